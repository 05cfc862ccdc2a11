package com.priraro.mixin.compat.irons;

import com.priraro.compat.EMFCompat;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Iron's Artifice 枪械第一人称手部兼容。
 *
 * <p>在 {@code renderFirstPersonHand} 开头用 {@link EMFCompat#freeze} 冻结传入的手臂部件。
 *
 * <p>用 {@code @Pseudo + remap=false + require=0}：该模组是可选依赖，缺席时本 Mixin 静默成 no-op。
 */
@Pseudo
@Mixin(targets = "io.redspace.irons_artifice.client.gun.GunInHandRenderer", remap = false)
public abstract class GunInHandRendererMixin {

    /**
     * require = 0 turns a missing or changed target into a no-op. argsOnly picks the limb by type,
     * so the target needs exactly one ModelPart parameter.
     */
    @Inject(method = "renderFirstPersonHand", at = @At("HEAD"), require = 0)
    private void epc$freezeHand(CallbackInfo ci, @Local(argsOnly = true) ModelPart limb) {
        // Freezing at HEAD happens before any of the method's own hand rendering.
        EMFCompat.freeze(limb);
    }
}
