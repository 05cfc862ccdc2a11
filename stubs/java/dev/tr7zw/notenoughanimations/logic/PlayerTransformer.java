package dev.tr7zw.notenoughanimations.logic;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

/** Stand-in for NEA's transformer: eases each arm's rotation from the last frame's towards this frame's. */
public class PlayerTransformer {
    public static final PlayerTransformer INSTANCE = new PlayerTransformer();
    /** Per player: the last rotations of the right and left arm, and the time of the last update. */
    private final Map<AbstractClientPlayer, float[]> lastRotations = new WeakHashMap<>();
    private final Map<AbstractClientPlayer, Long> lastUpdate = new WeakHashMap<>();

    public void updateModel(AbstractClientPlayer player, PlayerModel model, float limbSwing, float limbSwingAmount) {
        long now = System.nanoTime();
        Long last = lastUpdate.put(player, now);
        float[] rotations = lastRotations.get(player);
        if (last == null || rotations == null) {
            lastRotations.put(player, new float[] {model.rightArm.xRot, model.rightArm.yRot, model.rightArm.zRot,
                    model.leftArm.xRot, model.leftArm.yRot, model.leftArm.zRot});
            return;
        }
        float deltaTicks = (now - last) / 50_000_000.0F;
        interpolate(model.rightArm, rotations, 0, deltaTicks, false, limbSwing, limbSwingAmount);
        interpolate(model.leftArm, rotations, 3, deltaTicks, false, limbSwing, limbSwingAmount);
    }

    void interpolate(ModelPart part, float[] rotations, int offset, float deltaTime, boolean fastAnimation,
                             float limbSwing, float limbSwingAmount) {
        float amount = Math.min(1.0F, deltaTime * (fastAnimation ? 0.5F : 0.25F));
        rotations[offset] += (part.xRot - rotations[offset]) * amount;
        rotations[offset + 1] += (part.yRot - rotations[offset + 1]) * amount;
        rotations[offset + 2] += (part.zRot - rotations[offset + 2]) * amount;
        part.xRot = rotations[offset];
        part.yRot = rotations[offset + 1];
        part.zRot = rotations[offset + 2];
    }
}
