/*
 * Passes the paused-parts array to EMFCompat.beginAnimation at the head of every
 * EMFAnimationHandler.animate call, so EMFCompat's per-animation state is set before the rest of
 * animate runs.
 */
package com.priraro.mixin.compat.emf;

import com.priraro.compat.EMFCompat;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import traben.entity_model_features.models.animation.EMFAnimationHandler;

@Mixin(value = EMFAnimationHandler.class, remap = false)
public abstract class EMFAnimationHandlerMixin {
	@Inject(method = "animate", at = @At("HEAD"))
	private void epc$beginAnimation(ModelPart[] pausedParts, CallbackInfo callback) {
		EMFCompat.beginAnimation(pausedParts);
	}
}
