/*
 * Works out which body parts the player animation library is currently animating on an entity.
 * getAnimatedParts walks the entity's animation tree and keeps bones whose names map to a body
 * part and have at least one enabled channel. The result is cached per entity for one game tick.
 * isActive only asks the entity's animation manager whether it is active. The cache is static,
 * shared by all callers, and reset whenever a call sees a different game time.
 */
package com.priraro.player;

import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranim.animation.AvatarAnimManager;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.layered.AnimationContainer;
import com.zigythebird.playeranimcore.animation.layered.AnimationStack;
import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.animation.layered.ModifierLayer;
import com.zigythebird.playeranimcore.bones.AdvancedPlayerAnimBone;

import it.unimi.dsi.fastutil.Pair;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public final class PlayerAnimatorParts {
    /**
     * Holds entities strongly, but is emptied whenever the game time moves on or clearCache runs.
     */
    private static final Map<LivingEntity, Set<PlayerAnimatorBodyPart>> CACHE = new HashMap<>();
    private static long cacheTick = Long.MIN_VALUE;

    public static void clearCache() {
        CACHE.clear();
        cacheTick = Long.MIN_VALUE;
    }

    public static boolean isActive(LivingEntity avatar) {
        if (avatar instanceof IAnimatedAvatar animated) {
            AvatarAnimManager manager = animated.playerAnimLib$getAnimManager();
            return manager != null && manager.isActive();
        }

        return false;
    }

    public static Set<PlayerAnimatorBodyPart> getAnimatedParts(LivingEntity avatar) {
        long currentTick = avatar.level().getGameTime();

        // A new tick, e.g. game time 100 after 99, discards every entity's cached parts before
        // this lookup.
        if (currentTick != cacheTick) {
            CACHE.clear();
            cacheTick = currentTick;
        }

        Set<PlayerAnimatorBodyPart> parts = CACHE.get(avatar);

        if (parts == null) {
            // Entities not implementing IAnimatedAvatar get an empty set, cached like any other
            // result so repeated calls in the same tick skip the walk.
            if (avatar instanceof IAnimatedAvatar animated) {
                EnumSet<PlayerAnimatorBodyPart> collected = EnumSet.noneOf(PlayerAnimatorBodyPart.class);
                collect(animated.playerAnimLib$getAnimManager(), collected);
                parts = collected;
            } else {
                parts = Collections.emptySet();
            }

            CACHE.put(avatar, parts);
        }

        return parts;
    }

    /**
     * Walks depth-first: wrappers and stacks recurse into their inner animations, and a null or
     * inactive node ends that branch, so nothing under it is collected.
     */
    private static void collect(@Nullable IAnimation animation, Set<PlayerAnimatorBodyPart> out) {
        if (animation == null || !animation.isActive()) {
            return;
        }

        if (animation instanceof AnimationController controller) {
            Animation current = controller.getCurrentAnimationInstance();

            if (current == null) {
                return;
            }

            // Only bones the current animation keys are checked, and a name mapping to no body
            // part is ignored.
            for (String boneName : current.boneAnimations().keySet()) {
                PlayerAnimatorBodyPart part = byBoneName(boneName);
                
                if (part != null && isEnabled(controller.getBone(boneName))) {
                    out.add(part);
                }
            }
        } else if (animation instanceof ModifierLayer<?> layer) {
            collect(layer.getAnimation(), out);
        } else if (animation instanceof AnimationContainer<?> container) {
            collect(container.getAnim(), out);
        } else if (animation instanceof AnimationStack stack) {
            // Every layer contributes, so parts from all active layers accumulate in the same
            // output set; null entries are skipped.
            for (Pair<Integer, IAnimation> entry : stack.getLayers()) {
                if (entry != null) {
                    collect(entry.right(), out);
                }
            }
        }
    }

    /**
     * A bone counts only if any position, rotation, scale or bend channel is enabled; a bone with
     * all ten off leaves its part out.
     */
    private static boolean isEnabled(@Nullable AdvancedPlayerAnimBone bone) {
        return bone != null
            && (bone.isPositionXEnabled()
                || bone.isPositionYEnabled()
                || bone.isPositionZEnabled()
                || bone.isRotXEnabled()
                || bone.isRotYEnabled()
                || bone.isRotZEnabled()
                || bone.isScaleXEnabled()
                || bone.isScaleYEnabled()
                || bone.isScaleZEnabled()
                || bone.isBendEnabled());
    }

    /**
     * Bone names are lower-case here, unlike the upper-case names ExternalAnimationParts accepts;
     * anything else maps to null.
     */
    private static @Nullable PlayerAnimatorBodyPart byBoneName(String name) {
        return switch (name) {
            case "head" -> PlayerAnimatorBodyPart.HEAD;
            case "torso" -> PlayerAnimatorBodyPart.TORSO;
            case "right_arm" -> PlayerAnimatorBodyPart.RIGHT_ARM;
            case "left_arm" -> PlayerAnimatorBodyPart.LEFT_ARM;
            case "right_leg" -> PlayerAnimatorBodyPart.RIGHT_LEG;
            case "left_leg" -> PlayerAnimatorBodyPart.LEFT_LEG;
            default -> null;
        };
    }

    private PlayerAnimatorParts() {
    }
}
