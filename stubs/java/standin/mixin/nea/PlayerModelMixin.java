package standin.mixin.nea;

import dev.tr7zw.notenoughanimations.logic.AnimationProvider;
import dev.tr7zw.notenoughanimations.logic.PlayerTransformer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** NEA stand-in's mixin: its animations and smoothing run after the player model's vanilla setup. */
@Mixin(value = PlayerModel.class, priority = 1000)
public abstract class PlayerModelMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("RETURN"))
    private void nea$animate(AvatarRenderState state, CallbackInfo ci) {
        if (Minecraft.getInstance().level.getEntity(state.id) instanceof AbstractClientPlayer player) {
            PlayerModel model = (PlayerModel) (Object) this;
            AnimationProvider.INSTANCE.applyAnimations(player, model, 0.0F, state.walkAnimationSpeed);
            PlayerTransformer.INSTANCE.updateModel(player, model, state.walkAnimationPos, state.walkAnimationSpeed);
        }
    }
}
