/*
 * Records the humanoid model's pose as setupAnim returns by handing the model to
 * ModdedPoses.captureVanillaPose. HumanoidModelModdedPoseMixin's hook on the same return then
 * calls recordChangesSinceVanillaPose, so this capture is the baseline that comparison needs in
 * each setupAnim call.
 */
package com.priraro.mixin.client;

import com.priraro.player.ModdedPoses;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A priority below other mods' 1000, so the vanilla pose is captured before they change it.
 */
@Mixin(value = HumanoidModel.class, priority = 900)
public abstract class HumanoidModelVanillaPoseMixin {
	@Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("RETURN"))
	private void epc$captureVanillaPose(HumanoidRenderState state, CallbackInfo ci) {
		// The cast through Object lets the mixin refer to the HumanoidModel instance it is merged
		// into.
		ModdedPoses.captureVanillaPose((HumanoidModel<?>) (Object) this);
	}
}
