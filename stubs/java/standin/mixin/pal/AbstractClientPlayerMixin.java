package standin.mixin.pal;

import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranim.animation.AvatarAnimManager;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** PAL stand-in's mixin: every client player has an animation stack. */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin implements IAnimatedAvatar {
    @Unique
    private final AvatarAnimManager pal$animManager = new AvatarAnimManager();

    @Override
    public AvatarAnimManager playerAnimLib$getAnimManager() {
        return pal$animManager;
    }
}
