package com.priraro.mixin.client;

import com.priraro.compat.EMFCompat;
import com.priraro.player.ExternalAnimationParts;
import com.priraro.player.IRenderStateEntityBridge;
import com.priraro.player.ModdedArmPoses;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins the mod to the frame: the render state learns its entity, the pack is paused on the driven
 * parts before the model is set up, and followed parts are baked right after.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
	@Shadow
	protected EntityModel<?> model;

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void epc$setEntity(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
		((IRenderStateEntityBridge) state).epc$setEntity(entity);
	}

	/**
	 * Parts recorded during the last frame drive this frame's pause, then expire, so a driver must
	 * record them again to go on.
	 */
	@Inject(method = "submit", at = @At("HEAD"))
	private void epc$pause(LivingEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CallbackInfo ci) {
		LivingEntity entity = ((IRenderStateEntityBridge) state).epc$getEntity();
		if (entity == null) return;
		HumanoidRenderState humanoid = state instanceof HumanoidRenderState humanoidState ? humanoidState : null;
		EMFCompat.pause(entity, model, ModdedArmPoses.drivenArms(humanoid == null ? null : humanoid.rightArmPose,
				humanoid == null ? null : humanoid.leftArmPose));
		ExternalAnimationParts.expire(entity);
	}

	/**
	 * The pose with followed parts baked is captured, so the draw's setupAnim can reapply it.
	 */
	@Inject(method = "submit", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Ljava/lang/Object;)V", shift = At.Shift.AFTER))
	private void epc$bakeFollowTransforms(LivingEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CallbackInfo ci) {
		LivingEntity entity = ((IRenderStateEntityBridge) state).epc$getEntity();
		if (entity != null && EMFCompat.bakeFollowTransforms(entity)) {
			EMFCompat.captureRenderedPose(entity, model);
		}
	}
}
