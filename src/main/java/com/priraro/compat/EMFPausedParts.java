package com.priraro.compat;

import net.minecraft.class_630;

import org.jetbrains.annotations.Nullable;

import traben.entity_model_features.models.animation.EMFAnimationEntityContext;
import traben.entity_model_features.utils.EMFAnimationPauseHandler;

/**
 * Accessor for EMF's "currently paused animation parts" array that works with both
 * the newer {@code EMFAnimationPauseHandler} and the older
 * {@code EMFAnimationEntityContext} location of {@code getEntityPartsAnimPaused()}.
 */
public final class EMFPausedParts {

    private EMFPausedParts() {}

    /**
     * Resolver chosen once at class initialisation, depending on which EMF class is present.
     */
    private static final Lookup LOOKUP = resolveLookup();

    /** Returns EMF's paused part array, or null when EMF reports none. */
    @Nullable
    public static class_630[] get() {
        return LOOKUP.pausedParts();
    }

    /** Is {@code part} (compared by identity) currently in EMF's paused part array? */
    public static boolean isPaused(Object part) {
        // The array is fetched again on every call; only the choice of accessor is fixed, so pause
        // changes show up immediately.
        class_630[] paused = get();
        if (paused == null) {
            return false;
        }
        // This is a linear scan by reference, so a part that is equal to but not the same object
        // as a paused part does not count.
        for (Object candidate : paused) {
            if (candidate == part) {
                return true;
            }
        }
        return false;
    }

    private interface Lookup {
        @Nullable class_630[] pausedParts();
    }

    private static Lookup resolveLookup() {
        try {
            // Probe without initialising; ModernPausedParts only touches the class inside read().
            Class.forName("traben.entity_model_features.utils.EMFAnimationPauseHandler", false,
                    EMFPausedParts.class.getClassLoader());
            // This branch is chosen only when the newer class exists, and the choice holds for as
            // long as this class is loaded.
            return ModernPausedParts::read;
        } catch (ClassNotFoundException ignored) {
            // Any other failure from the probe still propagates and fails class initialisation.
            return LegacyPausedParts::read;
        }
    }

    /** Resolver wrapping the static accessor on {@code EMFAnimationPauseHandler}. */
    private static final class ModernPausedParts {
        @Nullable
        static class_630[] read() {
            return EMFAnimationPauseHandler.getEntityPartsAnimPaused();
        }
    }

    /** Resolver wrapping the static accessor on {@code EMFAnimationEntityContext}. */
    private static final class LegacyPausedParts {
        @Nullable
        static class_630[] read() {
            return EMFAnimationEntityContext.getEntityPartsAnimPaused();
        }
    }
}
