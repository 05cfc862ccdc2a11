package com.zigythebird.playeranimcore.animation.layered;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

/** Stand-in for PAL's animation layer type. */
public interface IAnimation {
    boolean isActive();

    default void setupAnim(AnimationData data) {
    }

    default PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        return bone;
    }
}
