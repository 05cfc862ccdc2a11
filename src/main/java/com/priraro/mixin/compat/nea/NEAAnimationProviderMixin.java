/*
 * Tracks which player model parts Not Enough Animations actually moves during applyAnimations. The
 * head injection starts a capture for the player; then each BasicAnimation.apply call is wrapped.
 * For high-priority parts that map to a known body part, the part's position and rotation are
 * snapshotted, the animation runs, and any change records the part for that player through
 * ExternalAnimationParts. The class is a pseudo mixin with require = 0, so an absent target does
 * not stop loading.
 */
package com.priraro.mixin.compat.nea;

import com.priraro.config.PriraRoConfig;
import com.priraro.player.ExternalAnimationParts;
import com.priraro.player.PlayerAnimatorBodyPart;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.api.BasicAnimation;
import dev.tr7zw.notenoughanimations.versionless.animations.BodyPart;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.tr7zw.notenoughanimations.logic.AnimationProvider", remap = false)
public abstract class NEAAnimationProviderMixin {
	@Inject(method = "applyAnimations", at = @At("HEAD"), require = 0)
	private void epc$beginCapture(
			AbstractClientPlayer player,
			PlayerModel model,
			float tickDelta,
			float limbAmount,
			CallbackInfo callback) {
		ExternalAnimationParts.beginNotEnoughAnimationsCapture(player);
	}

	@WrapOperation(
			method = "applyAnimations",
			at = @At(
					value = "INVOKE",
					target = "Ldev/tr7zw/notenoughanimations/api/BasicAnimation;apply(Lnet/minecraft/client/player/AbstractClientPlayer;Ldev/tr7zw/notenoughanimations/access/PlayerData;Lnet/minecraft/client/model/player/PlayerModel;Ldev/tr7zw/notenoughanimations/versionless/animations/BodyPart;FF)V",
					remap = true
			),
			require = 0
	)
	private void epc$recordDrivenPart(
			BasicAnimation animation,
			AbstractClientPlayer player,
			PlayerData data,
			PlayerModel model,
			BodyPart base,
			float tickDelta,
			float limbAmount,
			Operation<Void> original,
			@Local int[] priority) {
		// Only a BodyPart whose priority entry is at least 1000, with the config enabled, is
		// considered, and a null mapping is handled like an untracked part.
		PlayerAnimatorBodyPart part = priority[base.ordinal()] >= 1_000 && PriraRoConfig.notEnoughAnimations()
				? ExternalAnimationParts.fromNotEnoughAnimations(base.name())
				: null;
		if (part == null) {
			original.call(animation, player, data, model, base, tickDelta, limbAmount);
			return;
		}
		ModelPart modelPart = ExternalAnimationParts.modelPart(model, part);
		// Scale is not snapshotted, so a scale-only change does not record the part.
		float x = modelPart.x;
		float y = modelPart.y;
		float z = modelPart.z;
		float xRot = modelPart.xRot;
		float yRot = modelPart.yRot;
		float zRot = modelPart.zRot;
		original.call(animation, player, data, model, base, tickDelta, limbAmount);
		// Exact float comparison: any difference, however small, counts as driven, while an apply
		// that writes back identical values records nothing.
		if (modelPart.x != x
				|| modelPart.y != y
				|| modelPart.z != z
				|| modelPart.xRot != xRot
				|| modelPart.yRot != yRot
				|| modelPart.zRot != zRot) {
			ExternalAnimationParts.recordNotEnoughAnimationsPart(player, part);
		}
	}
}
