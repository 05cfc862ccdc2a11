/*
 * Intercepts the BiFunction lookups that AdjustmentModifier.get3DTransform makes for a part's
 * adjustment and rewrites the answer only when the lookup function comes from a net.bettercombat
 * class. Leg lookups can be answered with no adjustment before the lookup even runs, while the
 * body lookup runs first and has its rotation scaled afterwards. Both changes are gated by config,
 * and first-person passes and other sources are passed through untouched.
 */
package com.priraro.mixin.compat.bettercombat;

import com.priraro.config.PriraRoConfig;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.layered.modifier.AdjustmentModifier;

import java.util.Optional;
import java.util.function.BiFunction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = AdjustmentModifier.class, remap = false)
public abstract class AdjustmentModifierMixin {
	/**
	 * Factor applied to the body modifier's rotation; its scale and offset are carried over as
	 * they are.
	 */
	@Unique
	private static final float EPC$BODY_TILT_KEPT = 0.06666667F;

	/**
	 * Outside the first-person pass, drops Better Combat's leg adjustments when its legs are separated
	 * and scales down its body tilt when configured.
	 */
	@WrapOperation(
			method = "get3DTransform",
			at = @At(value = "INVOKE", target = "Ljava/util/function/BiFunction;apply(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;")
	)
	private Object epc$adjustBetterCombat(
			BiFunction<String, AnimationData, Optional<AdjustmentModifier.PartModifier>> source,
			Object partName,
			Object data,
			Operation<Object> original) {
		// The source's class name is what identifies Better Combat, and data that is not an
		// AnimationData counts as not being a first-person pass.
		if (!source.getClass().getName().startsWith("net.bettercombat.")
				|| (data instanceof AnimationData animationData && animationData.isFirstPersonPass())) {
			return original.call(source, partName, data);
		}
		if (("left_leg".equals(partName) || "right_leg".equals(partName))
				&& PriraRoConfig.separateBetterCombatLegs()) {
			// Returning an empty Optional gives the leg no adjustment, and the original lookup is
			// never called for it.
			return Optional.empty();
		}

		Object result = original.call(source, partName, data);
		// Only a present PartModifier for the body is rebuilt; empty results, other parts and
		// results that are not Optionals are returned as the lookup gave them.
		if ("body".equals(partName)
				&& PriraRoConfig.reduceBetterCombatBodyTilt()
				&& result instanceof Optional<?> optional
				&& optional.isPresent()
				&& optional.get() instanceof AdjustmentModifier.PartModifier modifier) {
			return Optional.of(new AdjustmentModifier.PartModifier(
					modifier.rotation().mul(EPC$BODY_TILT_KEPT),
					modifier.scale(),
					modifier.offset()));
		}
		return result;
	}
}
