package com.priraro.mixin.client;

import com.priraro.player.IRenderStateEntityBridge;
import com.priraro.player.ModdedPoses;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A priority above other mods' 1000 and below EMF's animation, so the changes other mods made to
 * the vanilla pose are recorded before the pack animates.
 */
@Mixin(value = HumanoidModel.class, priority = 1100)
public abstract class HumanoidModelModdedPoseMixin {
	@Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("RETURN"))
	private void epc$recordModdedPoses(HumanoidRenderState state, CallbackInfo ci) {
		ModdedPoses.recordChangesSinceVanillaPose((HumanoidModel<?>) (Object) this,
				((IRenderStateEntityBridge) state).epc$getEntity());
	}
}
