package com.zigythebird.playeranimcore.animation;

import java.util.Map;

import org.joml.Vector3f;

/** Stand-in for PAL's animation: a rotation, in radians, for each bone it animates. */
public record Animation(Map<String, Vector3f> boneAnimations) {
}
