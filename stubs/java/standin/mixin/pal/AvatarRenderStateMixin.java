package standin.mixin.pal;

import com.zigythebird.playeranim.accessors.IAvatarAnimationState;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** PAL stand-in's mixin: a player's render state knows whether it is PAL's first-person pass. */
@Mixin(AvatarRenderState.class)
public abstract class AvatarRenderStateMixin implements IAvatarAnimationState {
    @Unique
    private boolean pal$firstPersonPass;

    @Override
    public boolean playerAnimLib$isFirstPersonPass() {
        return pal$firstPersonPass;
    }

    @Override
    public void playerAnimLib$setFirstPersonPass(boolean firstPersonPass) {
        pal$firstPersonPass = firstPersonPass;
    }
}
