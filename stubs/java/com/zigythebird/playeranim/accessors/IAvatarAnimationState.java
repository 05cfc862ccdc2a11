package com.zigythebird.playeranim.accessors;

/** Stand-in for PAL's view of a player's render state: whether it is PAL's first-person pass. */
public interface IAvatarAnimationState {
    boolean playerAnimLib$isFirstPersonPass();

    void playerAnimLib$setFirstPersonPass(boolean firstPersonPass);
}
