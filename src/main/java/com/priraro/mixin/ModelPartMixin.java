/*
 * Adds to ModelPart an optional part it follows and a FollowReference, and injects around
 * translateAndRotate. With a target and no reference, the target's transform is applied to the
 * pose stack first. With a reference, the part's own pose is saved, EMFCompat.follow adjusts it,
 * the original method runs, and the saved pose is restored on return, so the change lasts only for
 * that call.
 */
package com.priraro.mixin;

import com.priraro.compat.EMFCompat;
import com.priraro.compat.FollowReference;
import com.priraro.compat.SavedPartPose;
import com.priraro.player.IModelPartBridge;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelPart.class)
public abstract class ModelPartMixin implements IModelPartBridge {
	@Unique
	@Nullable
	private ModelPart epc$followTarget;

	@Unique
	@Nullable
	private FollowReference epc$followReference;

	@Unique
	@Nullable
	private SavedPartPose epc$unfollowedPose;

	@Override
	public void epc$setFollowTarget(@Nullable ModelPart target, @Nullable FollowReference reference) {
		this.epc$followTarget = target;
		this.epc$followReference = reference;
	}

	@Override
	@Nullable
	public ModelPart epc$getFollowTarget() {
		return this.epc$followTarget;
	}

	@Override
	@Nullable
	public FollowReference epc$getFollowReference() {
		return this.epc$followReference;
	}

	@Inject(method = "translateAndRotate", at = @At("HEAD"))
	private void epc$applyFollowTarget(PoseStack poseStack, CallbackInfo ci) {
		ModelPart target = this.epc$followTarget;
		if (target == null) {
			return;
		}
		if (this.epc$followReference == null) {
			target.translateAndRotate(poseStack);
			return;
		}
		ModelPart self = (ModelPart) (Object) this;
		// The snapshot is taken before EMFCompat.follow so that the RETURN hook puts back the pose
		// the part had before this call.
		this.epc$unfollowedPose = SavedPartPose.of(self);
		EMFCompat.follow(self, target, this.epc$followReference);
	}

	@Inject(method = "translateAndRotate", at = @At("RETURN"))
	private void epc$restoreUnfollowedPose(PoseStack poseStack, CallbackInfo ci) {
		if (this.epc$unfollowedPose != null) {
			this.epc$unfollowedPose.restore();
			this.epc$unfollowedPose = null;
		}
	}
}
