package standin.mixin.pal;

import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranim.accessors.IAvatarAnimationState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** PAL stand-in's mixin: the player's animation is applied to the model after the rest of its setup. */
@Mixin(value = PlayerModel.class, priority = 2000)
public abstract class PlayerModelMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("RETURN"))
    private void pal$applyBones(AvatarRenderState state, CallbackInfo ci) {
        if (Minecraft.getInstance().level.getEntity(state.id) instanceof IAnimatedAvatar avatar) {
            avatar.playerAnimLib$getAnimManager().applyBones((PlayerModel) (Object) this,
                    ((IAvatarAnimationState) state).playerAnimLib$isFirstPersonPass());
        }
    }
}
