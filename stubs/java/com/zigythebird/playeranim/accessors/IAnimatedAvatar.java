package com.zigythebird.playeranim.accessors;

import com.zigythebird.playeranim.animation.AvatarAnimManager;

/** Stand-in for PAL's view of a player; PAL's mixin gives every client player this type. */
public interface IAnimatedAvatar {
    AvatarAnimManager playerAnimLib$getAnimManager();
}
