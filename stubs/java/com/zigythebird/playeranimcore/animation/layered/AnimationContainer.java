package com.zigythebird.playeranimcore.animation.layered;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import org.jetbrains.annotations.Nullable;

/** Stand-in for PAL's container: a layer that holds one animation and passes it through. */
public class AnimationContainer<T extends IAnimation> implements IAnimation {
    @Nullable
    protected T anim;

    public AnimationContainer(@Nullable T anim) {
        this.anim = anim;
    }

    @Nullable
    public T getAnim() {
        return anim;
    }

    @Override
    public boolean isActive() {
        return anim != null && anim.isActive();
    }

    @Override
    public void setupAnim(AnimationData data) {
        if (anim != null) anim.setupAnim(data);
    }

    @Override
    public PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        return anim == null ? bone : anim.get3DTransform(bone);
    }
}
