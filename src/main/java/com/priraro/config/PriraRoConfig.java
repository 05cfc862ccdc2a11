/*
 * Gives every setting a single read point that works with or without NeoForge's config classes.
 * Each getter asks PriraRoConfigSpec when ModConfigSpec can be found, and otherwise returns the
 * matching DEFAULT_ constant, which PriraRoConfigSpec also uses as its own defaults.
 */
package com.priraro.config;

public final class PriraRoConfig {
	static final boolean DEFAULT_KEEP_VANILLA_HEAD_ROTATION = true;
	/**
	 * Milliseconds, inside the 0 to 1000 range the spec allows.
	 */
	static final int DEFAULT_TRANSITION_MILLIS = 250;
	static final boolean DEFAULT_KEEP_MODDED_POSES = true;
	static final boolean DEFAULT_REDUCE_BETTER_COMBAT_BODY_TILT = true;
	static final boolean DEFAULT_SEPARATE_BETTER_COMBAT_LEGS = true;
	static final boolean DEFAULT_NOT_ENOUGH_ANIMATIONS = true;

	/**
	 * Whether NeoForge's {@code ModConfigSpec} class is present, so that
	 * {@link PriraRoConfigSpec} is only touched when it can load.
	 */
	private static final boolean CONFIGURABLE = isClassPresent("net.neoforged.neoforge.common.ModConfigSpec");

	private PriraRoConfig() {
	}

	public static boolean keepVanillaHeadRotation() {
		return CONFIGURABLE ? PriraRoConfigSpec.keepVanillaHeadRotation() : DEFAULT_KEEP_VANILLA_HEAD_ROTATION;
	}

	public static int transitionMillis() {
		return CONFIGURABLE ? PriraRoConfigSpec.transitionMillis() : DEFAULT_TRANSITION_MILLIS;
	}

	public static boolean keepModdedPoses() {
		return CONFIGURABLE ? PriraRoConfigSpec.keepModdedPoses() : DEFAULT_KEEP_MODDED_POSES;
	}

	public static boolean reduceBetterCombatBodyTilt() {
		return CONFIGURABLE ? PriraRoConfigSpec.reduceBetterCombatBodyTilt() : DEFAULT_REDUCE_BETTER_COMBAT_BODY_TILT;
	}

	public static boolean separateBetterCombatLegs() {
		return CONFIGURABLE ? PriraRoConfigSpec.separateBetterCombatLegs() : DEFAULT_SEPARATE_BETTER_COMBAT_LEGS;
	}

	public static boolean notEnoughAnimations() {
		return CONFIGURABLE ? PriraRoConfigSpec.notEnoughAnimations() : DEFAULT_NOT_ENOUGH_ANIMATIONS;
	}

	/**
	 * Class.forName with initialize set to false only checks that the class can be found, without
	 * running its static initializer; a missing class lands in the catch and reads as false.
	 */
	private static boolean isClassPresent(String name) {
		try {
			Class.forName(name, false, PriraRoConfig.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
