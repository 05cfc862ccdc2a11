/*
 * After renderModel draws a submitted model, looks up the entity stored on the submit's render
 * state and calls EMFCompat.resume for it. This closes the pause that LivingEntityRendererMixin
 * opens at the head of submit. Submits whose state lacks the bridge or an entity are left alone.
 */
package com.priraro.mixin.client;

import com.priraro.compat.EMFCompat;
import com.priraro.player.IRenderStateEntityBridge;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Resumes the pack once the submitted model has been drawn.
 */
@Mixin(SubmitNodeCollector.class)
public abstract class SubmitNodeCollectorMixin {
	/**
	 * Hooked at RETURN, so the paused pose is still in place while the vertices are written.
	 */
	@Inject(method = "renderModel", at = @At("RETURN"))
	private void epc$resume(SubmitNodeCollector.ModelSubmit<?> submit, VertexConsumer buffer, CallbackInfo ci) {
		// Submits for any model pass through here, so the state is checked by type; the entity is
		// null when no LivingEntityRenderer.extractRenderState filled it in.
		if (submit.state() instanceof IRenderStateEntityBridge bridge && bridge.epc$getEntity() != null) {
			EMFCompat.resume(bridge.epc$getEntity());
		}
	}
}
