package com.zigythebird.playeranimcore.animation;

/** Stand-in for PAL's per-render animation data. */
public class AnimationData {
    private final boolean firstPersonPass;

    public AnimationData(boolean firstPersonPass) {
        this.firstPersonPass = firstPersonPass;
    }

    public boolean isFirstPersonPass() {
        return firstPersonPass;
    }
}
