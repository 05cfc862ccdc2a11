package traben.entity_model_features.models.animation.math.asm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import traben.entity_model_features.models.animation.EMFAnimationHandler;

/**
 * Stand-in for EMF's compiler of pack lines: each line becomes a write of its evaluated value
 * into its part's channel. Lines whose part the model lacks write nothing.
 */
public class ASMAnimationHandler {
    public List<FloatConsumerAsm> buildFloatConsumers(List<EMFAnimationHandler.AnimLineData> lines) {
        List<FloatConsumerAsm> consumers = new ArrayList<>();
        for (EMFAnimationHandler.AnimLineData line : lines) {
            consumers.add(floatWrite(line.partToApplyTo instanceof ModelPart part ? part : null, line.channel));
        }
        return consumers;
    }

    public List<BoolConsumerAsm> buildBoolConsumers(List<EMFAnimationHandler.AnimLineData> lines) {
        List<BoolConsumerAsm> consumers = new ArrayList<>();
        for (EMFAnimationHandler.AnimLineData line : lines) {
            ModelPart part = line.partToApplyTo instanceof ModelPart modelPart ? modelPart : null;
            consumers.add((values, index) -> {
                if (part != null) part.visible = values[index];
            });
        }
        return consumers;
    }

    private static FloatConsumerAsm floatWrite(ModelPart part, String channel) {
        if (part == null) return (values, index) -> { };
        return switch (channel) {
            case "tx" -> (values, index) -> part.x = values[index];
            case "ty" -> (values, index) -> part.y = values[index];
            case "tz" -> (values, index) -> part.z = values[index];
            case "rx" -> (values, index) -> part.xRot = values[index];
            case "ry" -> (values, index) -> part.yRot = values[index];
            case "rz" -> (values, index) -> part.zRot = values[index];
            case "sx" -> (values, index) -> part.xScale = values[index];
            case "sy" -> (values, index) -> part.yScale = values[index];
            case "sz" -> (values, index) -> part.zScale = values[index];
            default -> throw new IllegalArgumentException("Unknown channel " + channel);
        };
    }

    /** A compiled float write: the value at {@code index} into the line's channel. */
    public interface FloatConsumerAsm {
        void accept(float[] values, int index);
    }

    /** A compiled boolean write: the flag at {@code index} into the line's part visibility. */
    public interface BoolConsumerAsm {
        void accept(boolean[] values, int index);
    }
}
