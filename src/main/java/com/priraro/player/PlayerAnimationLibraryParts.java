/*
 * Walks a Player Animation Library animation tree, starting from an entity's animation manager,
 * and records which of the six player body parts it drives. The recursion passes through modifier
 * layers, containers and every layer of a stack. At controller nodes it reads the bone names of
 * the current animation, maps them to body parts and keeps only bones with at least one enabled
 * channel. Null or inactive nodes stop the descent, so they add nothing.
 */
package com.priraro.player;

import com.zigythebird.playeranim.accessors.IAnimatedPlayer;
import com.zigythebird.playeranim.animation.PlayerAnimManager;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.layered.AnimationContainer;
import com.zigythebird.playeranimcore.animation.layered.AnimationStack;
import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.animation.layered.ModifierLayer;
import com.zigythebird.playeranimcore.bones.AdvancedPlayerAnimBone;

import it.unimi.dsi.fastutil.Pair;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

/**
 * Bridges to Player Animation Library only when it's on the classpath.
 * Kept in a separate class so it is only loaded when PLAYER_ANIMATION_LIBRARY in AnimatedParts is true.
 */
final class PlayerAnimationLibraryParts {
    private PlayerAnimationLibraryParts() {
    }

    static boolean isActive(class_1309 entity) {
        if (entity instanceof IAnimatedPlayer animated) {
            PlayerAnimManager manager = animated.playerAnimLib$getAnimManager();
            // A missing manager counts as not animating instead of failing.
            return manager != null && manager.isActive();
        }
        return false;
    }

    static void collect(class_1309 entity, Set<PlayerAnimatorBodyPart> out) {
        if (entity instanceof IAnimatedPlayer animated) {
            // The manager is passed to the recursive walk as its root node, and a null manager is
            // handled there.
            collect(animated.playerAnimLib$getAnimManager(), out);
        }
    }

    private static void collect(@Nullable IAnimation animation, Set<PlayerAnimatorBodyPart> out) {
        // An inactive layer hides its whole subtree, even if some children are active.
        if (animation == null || !animation.isActive()) {
            return;
        }

        // The first matching type wins. Any other IAnimation type adds no parts.
        if (animation instanceof AnimationController controller) {
            Animation current = controller.getCurrentAnimationInstance();
            if (current == null) {
                return;
            }

            // Only bones the current animation defines are considered. Names outside the six known
            // ones map to null and are skipped.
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
            // The raw cast reinterprets the stack's layers as fastutil pairs so that each layer's
            // animation can be read with right(). Null entries are skipped.
            List<Pair<Integer, IAnimation>> list = (List<Pair<Integer, IAnimation>>) (List) stack.getLayers();
            for (Pair<Integer, IAnimation> entry : list) {
                if (entry != null) {
                    collect(entry.right(), out);
                }
            }
        }
    }

    /**
     * A bone counts when any of its ten channels is enabled (three position axes, three rotation
     * axes, three scale axes, or bend). For example, a bone with only rotation Y enabled still
     * counts. A null bone never counts.
     */
    private static boolean isEnabled(@Nullable AdvancedPlayerAnimBone bone) {
        return bone != null && (
            bone.isPositionXEnabled() || bone.isPositionYEnabled() || bone.isPositionZEnabled()
                || bone.isRotXEnabled() || bone.isRotYEnabled() || bone.isRotZEnabled()
                || bone.isScaleXEnabled() || bone.isScaleYEnabled() || bone.isScaleZEnabled()
                || bone.isBendEnabled()
        );
    }

    @Nullable
    private static PlayerAnimatorBodyPart byBoneName(String name) {
        // Matching is exact and case-sensitive, so "Head" returns null.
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
}
