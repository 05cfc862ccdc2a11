/*
 * Wraps each interpolate call in Not Enough Animations' PlayerTransformer.updateModel. The part's
 * rotation is saved before interpolation and restored afterwards when EMF animates the model and
 * ExternalAnimationParts does not report the part as driven for that player. This undoes only
 * interpolation's rotation change, leaving its other effects.
 */
package com.priraro.mixin.compat.nea;

import com.priraro.player.ExternalAnimationParts;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.tr7zw.notenoughanimations.logic.PlayerTransformer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

import traben.entity_model_features.EMFAnimationApi;

/**
 * On EMF-animated models, keeps the rotation a part had before interpolation unless the part is
 * driven by an external animation.
 */
@Pseudo
@Mixin(targets = "dev.tr7zw.notenoughanimations.logic.PlayerTransformer", remap = false)
public abstract class NEAPlayerTransformerMixin {
	@WrapOperation(
			method = "updateModel",
			at = @At(
					value = "INVOKE",
					target = "Ldev/tr7zw/notenoughanimations/logic/PlayerTransformer;interpolate(Lnet/minecraft/client/model/geom/ModelPart;[FIFZFF)V",
					remap = true
			),
			require = 0
	)
	private void epc$keepVanillaRotation(
			PlayerTransformer transformer,
			ModelPart part,
			float[] original,
			int index,
			float deltaTime,
			boolean fastAnimation,
			float limbSwing,
			float limbSwingAmount,
			Operation<Void> interpolate,
			@Local(argsOnly = true) AbstractClientPlayer player,
			@Local(argsOnly = true) PlayerModel model) {
		// Only the three rotation angles are saved, so position and scale changes made by
		// interpolate are kept either way.
		float x = part.xRot;
		float y = part.yRot;
		float z = part.zRot;
		interpolate.call(transformer, part, original, index, deltaTime, fastAnimation, limbSwing, limbSwingAmount);
		// Checked after the call, so interpolate always runs and only its rotation result can be
		// discarded.
		if (EMFAnimationApi.isModelAnimatedByEMF(model)
				&& !ExternalAnimationParts.isDriven(player, model, part)) {
			part.xRot = x;
			part.yRot = y;
			part.zRot = z;
		}
	}
}
