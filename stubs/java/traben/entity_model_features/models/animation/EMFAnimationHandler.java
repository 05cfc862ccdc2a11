package traben.entity_model_features.models.animation;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

import traben.entity_model_features.models.animation.math.asm.ASMAnimationHandler;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

/**
 * Stand-in for EMF's animation of one model: the pack's lines, compiled into writes, evaluated and
 * written on each animate. The parts paused for the entity are handed to animate.
 */
public class EMFAnimationHandler {
    private final List<AnimLineData> floatLines;
    private final List<AnimLineData> boolLines;
    private final List<ASMAnimationHandler.FloatConsumerAsm> floatWrites;
    private final List<ASMAnimationHandler.BoolConsumerAsm> boolWrites;

    public EMFAnimationHandler(List<AnimLineData> lines) {
        floatLines = lines.stream().filter(line -> !line.isBool()).toList();
        boolLines = lines.stream().filter(AnimLineData::isBool).toList();
        ASMAnimationHandler compiler = new ASMAnimationHandler();
        floatWrites = compiler.buildFloatConsumers(floatLines);
        boolWrites = compiler.buildBoolConsumers(boolLines);
    }

    public void animate(@Nullable ModelPart[] pausedParts) {
        float[] values = new float[floatLines.size()];
        for (int i = 0; i < values.length; i++) values[i] = floatLines.get(i).expression.evaluate();
        boolean[] flags = new boolean[boolLines.size()];
        for (int i = 0; i < flags.length; i++) flags[i] = boolLines.get(i).expression.evaluate() != 0.0F;
        for (int i = 0; i < values.length; i++) floatWrites.get(i).accept(values, i);
        for (int i = 0; i < flags.length; i++) boolWrites.get(i).accept(flags, i);
    }

    /**
     * One line of a pack: {@code part.channel = expression}. Channels are tx, ty, tz, rx, ry, rz,
     * sx, sy, sz and visible.
     */
    public static final class AnimLineData {
        @Nullable
        public final Object partToApplyTo;
        public final String partName;
        public final String channel;
        public final Expression expression;

        public AnimLineData(String partName, String channel, Expression expression) {
            this(null, partName, channel, expression);
        }

        private AnimLineData(@Nullable Object partToApplyTo, String partName, String channel, Expression expression) {
            this.partToApplyTo = partToApplyTo;
            this.partName = partName;
            this.channel = channel;
            this.expression = expression;
        }

        public boolean isBool() {
            return channel.equals("visible");
        }

        /** This line aimed at the root's part of that name. */
        public AnimLineData bake(EMFModelPartRoot root) {
            return new AnimLineData(root.getVanillaPart(partName), partName, channel, expression);
        }
    }

    /** A line's expression; it may read registered variables through EMFAnimationApi.variable. */
    @FunctionalInterface
    public interface Expression {
        float evaluate();
    }
}
