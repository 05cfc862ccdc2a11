/*
 * Two redirects replace the List.add calls inside ASMAnimationHandler's consumer-building methods,
 * so every consumer built for an animation line with a target part is stored wrapped. The wrapper
 * checks EMF's paused array each time it runs, not when it is built, so pausing a part later still
 * takes effect. Float consumers on vanilla parts snapshot the part's fields, run the original
 * consumer, then blend toward the new values and/or restore the snapshot rotation.
 */
package com.priraro.mixin.compat;

import com.priraro.compat.EMFCompat;
import com.priraro.compat.EMFPausedParts;
import com.priraro.compat.TransitionBlend;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import traben.entity_model_features.models.animation.EMFAnimationHandler;
import traben.entity_model_features.models.animation.math.asm.ASMAnimationHandler;

/**
 * Wraps each ASM-compiled animation consumer that targets a part so that it is skipped
 * while the part is paused by EMF (checked via {@link EMFPausedParts}). For vanilla
 * {@link class_630} parts, float consumers additionally blend their result with the
 * previous pose via {@link TransitionBlend} and keep the rotation when
 * {@link EMFCompat#isRotationPaused} says so.
 * <p>
 * {@link Redirect#require()} is 0 so a target mismatch skips the wrapping instead of
 * failing the mixin apply.
 */
@Mixin(value = ASMAnimationHandler.class, remap = false)
public abstract class ASMAnimationHandlerMixin {

    @Redirect(
            method = "buildFloatConsumers",
            at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"),
            require = 0)
    private boolean epc$wrapAndAddFloatConsumer(
            List<ASMAnimationHandler.FloatConsumerAsm> self,
            Object wildcard,
            @Local(name = "line") EMFAnimationHandler.AnimLineData lineData) {
        Object part = lineData.partToApplyTo;
        // A line without a target part has nothing to pause or blend, so its consumer is stored
        // unwrapped.
        if (part == null) {
            return self.add((ASMAnimationHandler.FloatConsumerAsm) wildcard);
        }
        // Parts that are not class_630 still get the pause check, but they skip the snapshot and
        // blending because their fields are not accessible here.
        class_630 vanillaPart = part instanceof class_630 asModelPart ? asModelPart : null;
        ASMAnimationHandler.FloatConsumerAsm original = (ASMAnimationHandler.FloatConsumerAsm) wildcard;

        ASMAnimationHandler.FloatConsumerAsm wrapped = (isLeft, v) -> {
            if (EMFPausedParts.isPaused(part)) return;
            if (vanillaPart == null) {
                original.accept(isLeft, v);
                return;
            }
            // The rotation flag and the blend factor are read on every call, so they can change
            // from frame to frame.
            boolean keepRotation = EMFCompat.isRotationPaused(vanillaPart);
            float alpha = TransitionBlend.alphaFor(vanillaPart);
            // This is the fast path: with no rotation to keep and alpha at or above 1, the
            // consumer's output stands as written and no snapshot is needed.
            if (!keepRotation && alpha >= 1.0F) {
                original.accept(isLeft, v);
                return;
            }
            // Snapshot the pose before the consumer writes to the part.
            float x = vanillaPart.field_3657;
            float y = vanillaPart.field_3656;
            float z = vanillaPart.field_3655;
            float xRot = vanillaPart.field_3654;
            float yRot = vanillaPart.field_3675;
            float zRot = vanillaPart.field_3674;
            float xScale = vanillaPart.field_37938;
            float yScale = vanillaPart.field_37939;
            float zScale = vanillaPart.field_37940;
            original.accept(isLeft, v);
            // Mid-transition: blend from the snapshot toward the newly written values.
            if (alpha < 1.0F) {
                vanillaPart.field_3657 = TransitionBlend.blend(alpha, x, vanillaPart.field_3657);
                vanillaPart.field_3656 = TransitionBlend.blend(alpha, y, vanillaPart.field_3656);
                vanillaPart.field_3655 = TransitionBlend.blend(alpha, z, vanillaPart.field_3655);
                // The three rotation fields use blendAngle rather than blend, while translation
                // and scale use plain blend.
                vanillaPart.field_3654 = TransitionBlend.blendAngle(alpha, xRot, vanillaPart.field_3654);
                vanillaPart.field_3675 = TransitionBlend.blendAngle(alpha, yRot, vanillaPart.field_3675);
                vanillaPart.field_3674 = TransitionBlend.blendAngle(alpha, zRot, vanillaPart.field_3674);
                vanillaPart.field_37938 = TransitionBlend.blend(alpha, xScale, vanillaPart.field_37938);
                vanillaPart.field_37939 = TransitionBlend.blend(alpha, yScale, vanillaPart.field_37939);
                vanillaPart.field_37940 = TransitionBlend.blend(alpha, zScale, vanillaPart.field_37940);
            }
            // This restore runs after blending, so a kept rotation overrides any blended rotation.
            // For example, with alpha 1 and keepRotation true, translation and scale take the
            // consumer's values while rotation reverts to the snapshot.
            if (keepRotation) {
                vanillaPart.field_3654 = xRot;
                vanillaPart.field_3675 = yRot;
                vanillaPart.field_3674 = zRot;
            }
        };
        // The boolean from add is passed back, so the redirected call site sees the same result it
        // would without the wrapper.
        return self.add(wrapped);
    }

    @Redirect(
            method = "buildBoolConsumers",
            at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"),
            require = 0)
    private boolean epc$wrapAndAddBoolConsumer(
            List<ASMAnimationHandler.BoolConsumerAsm> self,
            Object wildcard,
            @Local(name = "line") EMFAnimationHandler.AnimLineData lineData) {
        Object part = lineData.partToApplyTo;
        if (part == null) {
            return self.add((ASMAnimationHandler.BoolConsumerAsm) wildcard);
        }
        ASMAnimationHandler.BoolConsumerAsm original = (ASMAnimationHandler.BoolConsumerAsm) wildcard;

        // Boolean consumers only get the pause check, with no snapshot or blending.
        ASMAnimationHandler.BoolConsumerAsm wrapped = (isLeft, v) -> {
            if (EMFPausedParts.isPaused(part)) return;
            original.accept(isLeft, v);
        };
        return self.add(wrapped);
    }
}
