/*
 * Reports which player body parts an entity currently has animated, merging results from
 * PlayerAnimator and, when it is installed, Player Animation Library. Results are cached per
 * entity and reused until the tick value read from the entity changes. The library check runs once
 * at class load. Short-circuit evaluation keeps the bridge class untouched when the library is
 * missing.
 */
package com.priraro.player;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1309;

public final class AnimatedParts {
    /**
     * Class.forName with initialize set to false only checks that the class can be found, without
     * running its static setup.
     */
    private static final boolean PLAYER_ANIMATION_LIBRARY =
        isClassPresent("com.zigythebird.playeranim.accessors.IAnimatedPlayer");

    /**
     * Holds the entities queried during the current tick only, because the whole map is cleared
     * whenever the tick changes.
     */
    private static final Map<class_1309, Set<PlayerAnimatorBodyPart>> CACHE = new HashMap<>();
    /**
     * Long.MIN_VALUE serves as a sentinel, so the first get() after start-up or clearCache() drops
     * the map and records the real tick.
     */
    private static long cacheTick = Long.MIN_VALUE;

    private AnimatedParts() {
    }

    public static void clearCache() {
        CACHE.clear();
        cacheTick = Long.MIN_VALUE;
    }

    public static boolean isActive(class_1309 entity) {
        return PlayerAnimatorParts.isActive(entity)
            || PLAYER_ANIMATION_LIBRARY && PlayerAnimationLibraryParts.isActive(entity);
    }

    public static Set<PlayerAnimatorBodyPart> get(class_1309 entity) {
        long currentTick = entity.method_37908().method_8510();
        // Any query at a new tick discards every cached entry. For example, a lookup at tick 100
        // after entries were stored at tick 99 starts again from an empty map.
        if (currentTick != cacheTick) {
            CACHE.clear();
            cacheTick = currentTick;
        }

        Set<PlayerAnimatorBodyPart> parts = CACHE.get(entity);
        if (parts == null) {
            EnumSet<PlayerAnimatorBodyPart> collected = EnumSet.noneOf(PlayerAnimatorBodyPart.class);
            PlayerAnimatorParts.collect(entity, collected);
            if (PLAYER_ANIMATION_LIBRARY) {
                PlayerAnimationLibraryParts.collect(entity, collected);
            }
            // When nothing is found, a shared empty set is cached instead of the empty EnumSet.
            parts = collected.isEmpty() ? Collections.emptySet() : collected;
            CACHE.put(entity, parts);
        }
        return parts;
    }

    private static boolean isClassPresent(String name) {
        try {
            Class.forName(name, false, AnimatedParts.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }
}
