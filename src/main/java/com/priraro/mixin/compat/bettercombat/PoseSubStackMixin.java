/*
 * Adjusts Better Combat's pose setup so that, when the config asks for separate leg handling, its
 * pose layers stop driving the legs. It hooks the builder returned by
 * KeyframeAnimation.mutableCopy() inside PoseSubStack.setPose. @Pseudo and require = 0 let the
 * game load even if Better Combat or that call site is absent.
 */
package com.priraro.mixin.compat.bettercombat;

import com.priraro.config.PriraRoConfig;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Applied only when better-combat is present. Optional leg suppression for pose layers.
 */
@Pseudo
@Mixin(targets = "net.bettercombat.client.animation.PoseSubStack", remap = false)
public abstract class PoseSubStackMixin {

    @ModifyExpressionValue(
        method = "setPose",
        at = @At(value = "INVOKE", target = "Ldev/kosmx/playerAnim/core/data/KeyframeAnimation;mutableCopy()Ldev/kosmx/playerAnim/core/data/KeyframeAnimation$AnimationBuilder;"),
        require = 0
    )
    private KeyframeAnimation.AnimationBuilder epc$leaveLegsToResourcePack(KeyframeAnimation.AnimationBuilder pose) {
        // Both leg parts are disabled on the builder before setPose uses it, so other animations
        // can control the legs. When the flag is off, the builder passes through unchanged.
        if (PriraRoConfig.separateBetterCombatLegs()) {
            pose.leftLeg.setEnabled(false);
            pose.rightLeg.setEnabled(false);
        }
        return pose;
    }
}
