package com.priraro.mixin.compat;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.AnimationContainer;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;

import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Scales down the body rotation that an adjustment modifier sitting above a
 * Better Combat animation applies, outside the first-person pass.
 *
 * <p>Better Combat is detected by walking the modifier's animation chain for a
 * class in the {@code net.bettercombat.} package; other animators are unaffected.</p>
 */
@Mixin(value = AdjustmentModifier.class, remap = false)
public abstract class AdjustmentModifierMixin {

    /** Fraction of the body rotation kept. */
    @Unique private static final float EPC$BODY_TILT_KEPT = 0.06666667F;

    /**
     * This stays null until an animation is present. After that the answer is fixed for this
     * modifier, even if its animation changes.
     */
    @Unique private @Nullable Boolean epc$isBetterCombatModifier;

    @WrapOperation(method = "get3DTransform",
            at = @At(value = "INVOKE", target = "Ljava/util/function/Function;apply(Ljava/lang/Object;)Ljava/lang/Object;"))
    private Object epc$reduceBetterCombatBodyTilt(Function<String, Optional<AdjustmentModifier.PartModifier>> adjuster,
                                                  Object key, Operation<Object> original) {
        // The original lookup always runs; only its result may be replaced.
        Object result = original.call(adjuster, key);
        if ("body".equals(key) && !FirstPersonMode.isFirstPersonPass()
                && epc$isBetterCombat() && result instanceof Optional<?> opt && opt.isPresent()
                && opt.get() instanceof AdjustmentModifier.PartModifier pm) {
            // Only rotation is scaled and the offset is kept. For example, a body rotation of 30
            // becomes about 2 (30 × 0.0667).
            return Optional.of(new AdjustmentModifier.PartModifier(
                    pm.rotation().scale(EPC$BODY_TILT_KEPT), pm.offset()));
        }
        return result;
    }

    /** Does this modifier sit above a {@code net.bettercombat.} animation? Cached once an animation is present. */
    @Unique
    private boolean epc$isBetterCombat() {
        Boolean known = this.epc$isBetterCombatModifier;
        if (known == null) {
            IAnimation a = ((AbstractModifier) (Object) this).getAnim();
            // With no animation yet, the method returns false without caching, so the check is
            // repeated on a later call.
            if (a == null) return false;
            known = Boolean.FALSE;
            // The walk stops after 8 levels of nesting, even if deeper animations exist.
            for (int depth = 0; a != null && depth < 8; depth++) {
                if (a.getClass().getName().startsWith("net.bettercombat.")) {
                    known = Boolean.TRUE;
                    break;
                }
                // Only an AnimationContainer exposes an inner animation; any other type ends the
                // walk.
                a = (a instanceof AnimationContainer<?> c) ? c.getAnim() : null;
            }
            this.epc$isBetterCombatModifier = known;
        }
        return known;
    }
}
