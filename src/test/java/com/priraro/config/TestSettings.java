/*
 * Writes the mod's config values straight into the static fields of PriraRoConfigSpec: reset puts
 * each of the six listed values back to its default, and each setter changes one value, so a value
 * one test sets stays until reset runs.
 */
package com.priraro.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Sets the mod's settings in tests, as the settings screen does. */
public final class TestSettings {
	private TestSettings() {
	}

	public static void reset() {
		for (ModConfigSpec.ConfigValue<?> value : new ModConfigSpec.ConfigValue<?>[] {
				PriraRoConfigSpec.KEEP_VANILLA_HEAD_ROTATION, PriraRoConfigSpec.TRANSITION_MILLIS,
				PriraRoConfigSpec.KEEP_MODDED_POSES, PriraRoConfigSpec.REDUCE_BETTER_COMBAT_BODY_TILT,
				PriraRoConfigSpec.SEPARATE_BETTER_COMBAT_LEGS, PriraRoConfigSpec.NOT_ENOUGH_ANIMATIONS}) {
			resetValue(value);
		}
	}

	/**
	 * Generic so that each array entry's wildcard is captured as T; set needs the T that
	 * getDefault returns, which does not compile on a ConfigValue<?> directly.
	 */
	private static <T> void resetValue(ModConfigSpec.ConfigValue<T> value) {
		value.set(value.getDefault());
	}

	public static void keepVanillaHeadRotation(boolean on) {
		PriraRoConfigSpec.KEEP_VANILLA_HEAD_ROTATION.set(on);
	}

	public static void transitionMillis(int millis) {
		PriraRoConfigSpec.TRANSITION_MILLIS.set(millis);
	}

	public static void keepModdedPoses(boolean on) {
		PriraRoConfigSpec.KEEP_MODDED_POSES.set(on);
	}

	public static void reduceBodyTilt(boolean on) {
		PriraRoConfigSpec.REDUCE_BETTER_COMBAT_BODY_TILT.set(on);
	}

	public static void separateLegs(boolean on) {
		PriraRoConfigSpec.SEPARATE_BETTER_COMBAT_LEGS.set(on);
	}

	public static void notEnoughAnimations(boolean on) {
		PriraRoConfigSpec.NOT_ENOUGH_ANIMATIONS.set(on);
	}
}
