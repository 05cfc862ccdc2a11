/*
 * Keeps, per living entity, two sets of body parts posed by outside animation code. The sets are
 * recorded separately and read back merged through getDrivenParts, hasParts or isDriven.
 * beginNotEnoughAnimationsCapture empties only the second set before a fresh capture, while expire
 * and clearCache drop entries. Both maps are static and weakly keyed, so all callers share them
 * and an entry can vanish once nothing else holds its entity.
 */
package com.priraro.player;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public final class ExternalAnimationParts {
    /**
     * Values are mutable sets that the recording methods add to in place.
     */
    private static final Map<LivingEntity, EnumSet<PlayerAnimatorBodyPart>> DRIVEN = new WeakHashMap<>();

    private static final Map<LivingEntity, EnumSet<PlayerAnimatorBodyPart>> NOT_ENOUGH_ANIMATIONS = new WeakHashMap<>();

    public static void clearCache() {
        DRIVEN.clear();
        NOT_ENOUGH_ANIMATIONS.clear();
    }

    public static void beginNotEnoughAnimationsCapture(LivingEntity avatar) {
        EnumSet<PlayerAnimatorBodyPart> set = NOT_ENOUGH_ANIMATIONS.get(avatar);

        if (set != null) {
            set.clear();
        }
    }

    public static void recordNotEnoughAnimationsPart(LivingEntity avatar, PlayerAnimatorBodyPart part) {
        NOT_ENOUGH_ANIMATIONS
            .computeIfAbsent(avatar, a -> EnumSet.noneOf(PlayerAnimatorBodyPart.class))
            .add(part);
    }

    public static void recordDrivenPart(LivingEntity avatar, PlayerAnimatorBodyPart part) {
        DRIVEN.computeIfAbsent(avatar, a -> EnumSet.noneOf(PlayerAnimatorBodyPart.class))
            .add(part);
    }

    public static boolean hasParts(LivingEntity avatar) {
        return !isEmpty(DRIVEN.get(avatar)) || !isEmpty(NOT_ENOUGH_ANIMATIONS.get(avatar));
    }

    /**
     * Returns the union without copying when either set is empty, so the result may be a stored
     * set itself, and later recording changes it.
     */
    public static Set<PlayerAnimatorBodyPart> getDrivenParts(LivingEntity avatar) {
        EnumSet<PlayerAnimatorBodyPart> driven = DRIVEN.get(avatar);
        EnumSet<PlayerAnimatorBodyPart> notEnoughAnimations = NOT_ENOUGH_ANIMATIONS.get(avatar);

        if (isEmpty(notEnoughAnimations)) {
            return driven == null ? Collections.emptySet() : driven;
        }
        if (isEmpty(driven)) {
            return notEnoughAnimations;
        }

        // With both sets non-empty, e.g. driven {HEAD} and the other {LEFT_ARM}, a fresh copy
        // becomes {HEAD, LEFT_ARM} and the stored sets stay untouched.
        EnumSet<PlayerAnimatorBodyPart> parts = EnumSet.copyOf(driven);
        parts.addAll(notEnoughAnimations);
        return parts;
    }

    public static boolean isDriven(LivingEntity avatar, HumanoidModel<?> model, ModelPart modelPart) {
        for (PlayerAnimatorBodyPart part : getDrivenParts(avatar)) {
            // Compares by reference, so only the exact ModelPart instance held by this model
            // counts.
            if (modelPart(model, part) == modelPart) {
                return true;
            }
        }

        return false;
    }

    public static void expire(LivingEntity avatar) {
        DRIVEN.remove(avatar);
        NOT_ENOUGH_ANIMATIONS.remove(avatar);
    }

    /**
     * Accepts upper-case names for five parts; TORSO and any other string give null.
     */
    public static @Nullable PlayerAnimatorBodyPart fromNotEnoughAnimations(String partName) {
        return switch (partName) {
            case "HEAD" -> PlayerAnimatorBodyPart.HEAD;
            case "LEFT_ARM" -> PlayerAnimatorBodyPart.LEFT_ARM;
            case "RIGHT_ARM" -> PlayerAnimatorBodyPart.RIGHT_ARM;
            case "LEFT_LEG" -> PlayerAnimatorBodyPart.LEFT_LEG;
            case "RIGHT_LEG" -> PlayerAnimatorBodyPart.RIGHT_LEG;
            default -> null;
        };
    }

    public static ModelPart modelPart(HumanoidModel<?> model, PlayerAnimatorBodyPart part) {
        return switch (part) {
            case HEAD -> model.head;
            case TORSO -> model.body;
            case LEFT_ARM -> model.leftArm;
            case RIGHT_ARM -> model.rightArm;
            case LEFT_LEG -> model.leftLeg;
            case RIGHT_LEG -> model.rightLeg;
        };
    }
    
    private static boolean isEmpty(@Nullable Set<PlayerAnimatorBodyPart> parts) {
        return parts == null || parts.isEmpty();
    }

    private ExternalAnimationParts() {
    }
}
