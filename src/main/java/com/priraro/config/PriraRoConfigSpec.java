/*
 * Declares the client config as a NeoForge ModConfigSpec with three sections, animations,
 * betterCombat and notEnoughAnimations, and exposes each entry through a package-private getter
 * that PriraRoConfig calls. The static block builds all entries and then SPEC, which the Fabric
 * side registers. Until the spec is loaded, every getter returns the entry's default instead of
 * reading the value.
 */
package com.priraro.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Typed config built on {@link ModConfigSpec}; values fall back to their defaults until it is loaded.
 */
public final class PriraRoConfigSpec {
	public static final ModConfigSpec SPEC;

	static final ModConfigSpec.BooleanValue KEEP_VANILLA_HEAD_ROTATION;
	static final ModConfigSpec.IntValue TRANSITION_MILLIS;
	static final ModConfigSpec.BooleanValue KEEP_MODDED_POSES;
	static final ModConfigSpec.BooleanValue REDUCE_BETTER_COMBAT_BODY_TILT;
	static final ModConfigSpec.BooleanValue SEPARATE_BETTER_COMBAT_LEGS;
	static final ModConfigSpec.BooleanValue NOT_ENOUGH_ANIMATIONS;

	static {
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

		// Each push opens a section in the config file and must be matched by a pop before the
		// next section begins, otherwise the following entries would nest inside it.
		builder.translation(key("animations")).push("animations");
		KEEP_VANILLA_HEAD_ROTATION = builder
			.comment("Keep the vanilla head rotation while an animation mod drives other body parts.")
			.translation(key("animations.keepVanillaHeadRotation"))
			.define("keepVanillaHeadRotation", PriraRoConfig.DEFAULT_KEEP_VANILLA_HEAD_ROTATION);
		// Range-checked to 0..1000 ms; at 0, TransitionBlend.markPaused returns without recording
		// anything.
		TRANSITION_MILLIS = builder
			.comment("Milliseconds the resource pack takes to blend back in after an animation. 0 disables it.")
			.translation(key("animations.transitionMillis"))
			.defineInRange("transitionMillis", PriraRoConfig.DEFAULT_TRANSITION_MILLIS, 0, 1_000);
		KEEP_MODDED_POSES = builder
			.comment("Keep poses that other mods give the player, such as Carry On, gliders and Iron's Arms 'n Artifice guns.")
			.translation(key("animations.keepModdedPoses"))
			.define("keepModdedPoses", PriraRoConfig.DEFAULT_KEEP_MODDED_POSES);
		builder.pop();

		builder.translation(key("betterCombat")).push("betterCombat");
		REDUCE_BETTER_COMBAT_BODY_TILT = builder
			.comment("Reduce the body pitch Better Combat adds to attacks so it does not stack with the pack.")
			.translation(key("betterCombat.reduceBodyTilt"))
			.define("reduceBodyTilt", PriraRoConfig.DEFAULT_REDUCE_BETTER_COMBAT_BODY_TILT);
		SEPARATE_BETTER_COMBAT_LEGS = builder
			.comment("Leave the legs to the resource pack while Better Combat animates the rest of the body.")
			.translation(key("betterCombat.separateLegs"))
			.define("separateLegs", PriraRoConfig.DEFAULT_SEPARATE_BETTER_COMBAT_LEGS);
		builder.pop();

		builder.translation(key("notEnoughAnimations")).push("notEnoughAnimations");
		NOT_ENOUGH_ANIMATIONS = builder
			.comment("Pause the resource pack on the body parts Not Enough Animations is posing.")
			.translation(key("notEnoughAnimations.enabled"))
			.define("enabled", PriraRoConfig.DEFAULT_NOT_ENOUGH_ANIMATIONS);
		builder.pop();

		// SPEC is built last, after every entry is defined and every section popped, because the
		// spec holds only what was added to the builder before build.
		SPEC = builder.build();
	}

	private PriraRoConfigSpec() {
	}

	static boolean keepVanillaHeadRotation() {
		return get(KEEP_VANILLA_HEAD_ROTATION);
	}

	/**
	 * Uses getAsInt instead of the boolean helper, with the same loaded-or-default rule.
	 */
	static int transitionMillis() {
		return SPEC.isLoaded() ? TRANSITION_MILLIS.getAsInt() : TRANSITION_MILLIS.getDefault();
	}

	static boolean keepModdedPoses() {
		return get(KEEP_MODDED_POSES);
	}

	static boolean reduceBetterCombatBodyTilt() {
		return get(REDUCE_BETTER_COMBAT_BODY_TILT);
	}

	static boolean separateBetterCombatLegs() {
		return get(SEPARATE_BETTER_COMBAT_LEGS);
	}

	static boolean notEnoughAnimations() {
		return get(NOT_ENOUGH_ANIMATIONS);
	}

	private static boolean get(ModConfigSpec.BooleanValue value) {
		return SPEC.isLoaded() ? value.getAsBoolean() : value.getDefault();
	}

	/**
	 * Prefixes a name with the translation namespace, so key("animations") becomes
	 * entity_player_compat.configuration.animations.
	 */
	static String key(String name) {
		return "entity_player_compat.configuration." + name;
	}
}
