/*
 * Runs when PlayerModel's setupAnim returns. It takes the living entity bridged onto the render
 * state and lays the compat layer's recorded pose back onto the model, except on a first-person
 * pass. It then strips non-finite transforms from the model parts.
 */
package com.priraro.mixin.client;

import com.priraro.compat.EMFCompat;
import com.priraro.player.IRenderStateEntityBridge;
import com.zigythebird.playeranim.accessors.IAvatarAnimationState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * PlayerModel 的兼容层收尾。
 *
 * <p>两层职责：
 *
 * <ol>
 *   <li>非第一人称遍时，把兼容层记录的渲染姿态叠回 PlayerModel。
 *   <li>把模型中非有限的 transform 清理掉。
 * </ol>
 */
@Mixin(value = PlayerModel.class, priority = 2100)
public abstract class PlayerModelBakeMixin {

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V",
            at = @At("RETURN"))
    private void epc$finishPose(AvatarRenderState renderState, CallbackInfo ci) {
        LivingEntity entity = ((IRenderStateEntityBridge) renderState).epc$getEntity();

        // 第一人称遍不叠回渲染姿态
        boolean firstPerson = renderState instanceof IAvatarAnimationState animationState
                && animationState.playerAnimLib$isFirstPersonPass();
        // A null entity or a first-person pass skips only the reapply step. The cleanup below
        // still runs.
        if (entity != null && !firstPerson) {
            EMFCompat.reapplyRenderedPose(entity);
        }

        // Runs on every pass and after the reapply, so non-finite values left by either step are
        // cleared. The double cast is needed because the mixin class is not statically a
        // HumanoidModel.
        EMFCompat.discardNonFinitePoses((HumanoidModel<?>) (Object) this);
    }
}
