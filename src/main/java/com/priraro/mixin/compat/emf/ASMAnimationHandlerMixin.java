/*
 * Redirects the list.add calls that build ASMAnimationHandler's compiled float and bool consumers,
 * storing a wrapper in place of each consumer whose line targets a part. When a wrapper runs, it
 * consults EMFCompat: for paused parts, bool writes are dropped and float writes go only through
 * the part's pack-pose FollowReference. For other ModelParts, float writes may be blended by
 * TransitionBlend or have their rotation restored. Both redirects use require = 0, so loading
 * continues if the targets are not found.
 */
package com.priraro.mixin.compat.emf;

import com.priraro.compat.EMFCompat;
import com.priraro.compat.FollowReference;
import com.priraro.compat.TransitionBlend;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import traben.entity_model_features.models.animation.EMFAnimationHandler;
import traben.entity_model_features.models.animation.math.asm.ASMAnimationHandler;

@Mixin(value = ASMAnimationHandler.class, remap = false)
public abstract class ASMAnimationHandlerMixin {

	/**
	 * Wraps each compiled pose write: a paused part is only written through its pack pose
	 * {@link FollowReference}, and while write overrides are active a {@link ModelPart} is blended by
	 * its transition alpha and may keep its previous rotation.
	 */
	@Redirect(
		method = "buildFloatConsumers",
		at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"),
		require = 0
	)
	private boolean epc$wrapFloatConsumer(
		List<ASMAnimationHandler.FloatConsumerAsm> list,
		Object consumerObj,
		@Local(name = "line") EMFAnimationHandler.AnimLineData line
	) {
		final ASMAnimationHandler.FloatConsumerAsm original = (ASMAnimationHandler.FloatConsumerAsm) consumerObj;
		final Object part = line.partToApplyTo;
		// Lines with no target part are stored unwrapped and run without any per-call checks.
		if (part == null) {
			return list.add(original);
		}
		// Resolved once at build time; a target that is not a ModelPart still gets pause handling
		// but skips blending.
		final ModelPart modelPart = part instanceof ModelPart mp ? mp : null;
		return list.add((values, index) -> {
			if (EMFCompat.isPaused(part)) {
				FollowReference packRef = EMFCompat.packPoseReference(part);
				// With no pack reference, the write is dropped; with one, begin and end bracket
				// just this consumer's call.
				if (packRef != null) {
					packRef.beginPackWrite();
					original.accept(values, index);
					packRef.endPackWrite();
				}
				return;
			}
			if (modelPart != null && EMFCompat.hasWriteOverrides()) {
				boolean rotOnly = EMFCompat.isRotationPaused(modelPart);
				float alpha = TransitionBlend.alphaFor(modelPart);
				// Full alpha with no rotation pause needs no snapshot, so the write runs directly.
				if (!rotOnly && alpha >= 1.0F) {
					original.accept(values, index);
					return;
				}
				// Snapshot the pose before the write so it can be mixed with, or restored over,
				// the written values.
				float x = modelPart.x, y = modelPart.y, z = modelPart.z;
				float rx = modelPart.xRot, ry = modelPart.yRot, rz = modelPart.zRot;
				float sx = modelPart.xScale, sy = modelPart.yScale, sz = modelPart.zScale;
				original.accept(values, index);
				// Angles go through blendAngle, while position and scale use plain blend.
				if (alpha < 1.0F) {
					modelPart.x = TransitionBlend.blend(alpha, x, modelPart.x);
					modelPart.y = TransitionBlend.blend(alpha, y, modelPart.y);
					modelPart.z = TransitionBlend.blend(alpha, z, modelPart.z);
					modelPart.xRot = TransitionBlend.blendAngle(alpha, rx, modelPart.xRot);
					modelPart.yRot = TransitionBlend.blendAngle(alpha, ry, modelPart.yRot);
					modelPart.zRot = TransitionBlend.blendAngle(alpha, rz, modelPart.zRot);
					modelPart.xScale = TransitionBlend.blend(alpha, sx, modelPart.xScale);
					modelPart.yScale = TransitionBlend.blend(alpha, sy, modelPart.yScale);
					modelPart.zScale = TransitionBlend.blend(alpha, sz, modelPart.zScale);
				}
				// Applied after blending, so a rotation pause overrides any blended rotation,
				// while position and scale keep the write.
				if (rotOnly) {
					modelPart.xRot = rx;
					modelPart.yRot = ry;
					modelPart.zRot = rz;
				}
				return;
			}
			original.accept(values, index);
		});
	}

	@Redirect(
		method = "buildBoolConsumers",
		at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"),
		require = 0
	)
	private boolean epc$wrapBoolConsumer(
		List<ASMAnimationHandler.BoolConsumerAsm> list,
		Object consumerObj,
		@Local(name = "line") EMFAnimationHandler.AnimLineData line
	) {
		final ASMAnimationHandler.BoolConsumerAsm original = (ASMAnimationHandler.BoolConsumerAsm) consumerObj;
		final Object part = line.partToApplyTo;
		if (part == null) {
			return list.add(original);
		}
		// Bool consumers are skipped for paused parts; they have no pack-reference route or
		// blending.
		return list.add((values, index) -> {
			if (!EMFCompat.isPaused(part)) {
				original.accept(values, index);
			}
		});
	}
}
