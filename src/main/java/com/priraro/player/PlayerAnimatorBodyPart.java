package com.priraro.player;

/**
 * The body parts of a player that an animation system may drive.
 */
public enum PlayerAnimatorBodyPart {
    HEAD,
    TORSO,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG
}
