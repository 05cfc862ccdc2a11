package com.priraro.player;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

/**
 * Answers "does player-animator have any active animation on this player?"
 */
public final class IsPlayerAnimatorActive {

    private IsPlayerAnimatorActive() {
    }

    /** {@code true} if {@code player} is an {@link IAnimatedPlayer} whose
     * animation stack is active. */
    public static boolean forPlayer(@Nullable class_1309 player) {
        // A null or non-animated entity fails the instanceof check and yields false without
        // touching any stack.
        if (player instanceof IAnimatedPlayer animated) {
            return animated.getAnimationStack().isActive();
        }
        return false;
    }
}
