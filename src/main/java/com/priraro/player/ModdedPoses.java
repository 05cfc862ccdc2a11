/*
 * Detects which body parts outside code moved by snapshotting six floats per part (position and
 * rotation) and comparing a later state against the snapshot. Each changed part is reported to
 * ExternalAnimationParts as driven. captureVanillaPose and recordChangesSinceVanillaPose form a
 * pair on one shared buffer for a single model; capture and recordChanges do the same with a
 * caller-held array.
 */
package com.priraro.player;

import com.priraro.config.PriraRoConfig;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public final class ModdedPoses {
    private static final PlayerAnimatorBodyPart[] PARTS = PlayerAnimatorBodyPart.values();
    private static final int VALUES_PER_PART = 6;
    /**
     * Six parts times six values gives 36 floats, shared by every captureVanillaPose call.
     */
    private static final float[] VANILLA_POSE = new float[PARTS.length * VALUES_PER_PART];
    private static @Nullable HumanoidModel<?> vanillaPoseModel;

    public static void captureVanillaPose(HumanoidModel<?> model) {
        vanillaPoseModel = model;
        capture(model, VANILLA_POSE);
    }

    public static void recordChangesSinceVanillaPose(HumanoidModel<?> model, @Nullable LivingEntity avatar) {
        // Runs once per capture and only for the same model instance; clearing the field makes
        // repeated calls do nothing until the next capture.
        if (vanillaPoseModel != model) {
            return;
        }

        vanillaPoseModel = null;
        recordChanges(model, avatar, VANILLA_POSE);
    }

    public static float[] capture(HumanoidModel<?> model) {
        float[] pose = new float[PARTS.length * VALUES_PER_PART];
        capture(model, pose);
        return pose;
    }

    public static void recordChanges(HumanoidModel<?> model, @Nullable LivingEntity avatar, float[] before) {
        // Only players are tracked, and nothing is recorded while the config turns modded poses
        // off.
        if (!(avatar instanceof Player) || !PriraRoConfig.keepModdedPoses()) {
            return;
        }

        for (int i = 0; i < PARTS.length; i++) {
            ModelPart part = ExternalAnimationParts.modelPart(model, PARTS[i]);
            int offset = i * VALUES_PER_PART;

            // Uses exact float comparison, so any change marks the part; e.g. part index 2 reads
            // before[12] to before[17].
            if (part.x != before[offset]
                || part.y != before[offset + 1]
                || part.z != before[offset + 2]
                || part.xRot != before[offset + 3]
                || part.yRot != before[offset + 4]
                || part.zRot != before[offset + 5]) {
                ExternalAnimationParts.recordDrivenPart(avatar, PARTS[i]);
            }
        }
    }

    // Stores x, y, z, xRot, yRot, zRot of each part in order.
    private static void capture(HumanoidModel<?> model, float[] pose) {
        for (int i = 0; i < PARTS.length; i++) {
            ModelPart part = ExternalAnimationParts.modelPart(model, PARTS[i]);
            int offset = i * VALUES_PER_PART;
            pose[offset] = part.x;
            pose[offset + 1] = part.y;
            pose[offset + 2] = part.z;
            pose[offset + 3] = part.xRot;
            pose[offset + 4] = part.yRot;
            pose[offset + 5] = part.zRot;
        }
    }

    private ModdedPoses() {
    }
}
