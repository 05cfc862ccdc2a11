/*
 * Hooks the end of AnimationController.setupNewAnimation so that, for Better Combat controllers
 * with leg separation enabled, both leg bones are switched off after each new animation is set up.
 * Running at the tail places the disable after the setup's own work.
 */
package com.priraro.mixin.compat.bettercombat;

import com.priraro.config.PriraRoConfig;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.bones.AdvancedPlayerAnimBone;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AnimationController.class, remap = false)
public abstract class AnimationControllerMixin {
	@Shadow
	@Nullable
	public abstract AdvancedPlayerAnimBone getBone(String boneName);

	/**
	 * After each animation setup of a Better Combat controller, disables its leg bones so the legs
	 * are left to the resource pack when configured.
	 */
	@Inject(method = "setupNewAnimation", at = @At("TAIL"))
	private void epc$leaveLegsToResourcePack(CallbackInfo callback) {
		// The config is read on every setup, so toggling it affects the next animation, and the
		// controller's class name is tested the same way as the adjustment lookup source.
		if (!PriraRoConfig.separateBetterCombatLegs()
				|| !getClass().getName().startsWith("net.bettercombat.")) {
			return;
		}
		epc$disable(getBone("left_leg"));
		epc$disable(getBone("right_leg"));
	}

	@Unique
	private static void epc$disable(@Nullable AdvancedPlayerAnimBone bone) {
		// getBone is nullable, so a missing leg bone is skipped.
		if (bone != null) {
			bone.setEnabled(false);
		}
	}
}
