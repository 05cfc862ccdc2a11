/*
 * Maps held arm poses to the arms a modded pose claims, using a predicate set by install and gated
 * by config.
 */
package com.priraro.player;

import com.priraro.config.PriraRoConfig;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.model.HumanoidModel;

import org.jetbrains.annotations.Nullable;

public final class ModdedArmPoses {
    /**
     * Until install is called, no pose counts as modded, so drivenArms always returns an empty
     * set.
     */
    private static Predicate<HumanoidModel.ArmPose> isModded = pose -> false;

    public static void install(Predicate<HumanoidModel.ArmPose> predicate) {
        isModded = predicate;
    }

    public static Set<PlayerAnimatorBodyPart> drivenArms(@Nullable HumanoidModel.ArmPose rightPose, @Nullable HumanoidModel.ArmPose leftPose) {
        boolean right = rightPose != null && isModded.test(rightPose);
        boolean left = leftPose != null && isModded.test(leftPose);
        
        if ((!right && !left) || !PriraRoConfig.keepModdedPoses()) {
            return Collections.emptySet();
        }
        
        // Both arms are returned if both poses are modded or a modded pose is two-handed; e.g. a
        // modded one-handed right pose with an unmodded left gives only RIGHT_ARM.
        if (right && left || right && rightPose.isTwoHanded() || left && leftPose.isTwoHanded()) {
            return EnumSet.of(PlayerAnimatorBodyPart.LEFT_ARM, PlayerAnimatorBodyPart.RIGHT_ARM);
        }

        return EnumSet.of(right ? PlayerAnimatorBodyPart.RIGHT_ARM : PlayerAnimatorBodyPart.LEFT_ARM);
    }

    private ModdedArmPoses() {
    }
}
