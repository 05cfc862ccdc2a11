package com.priraro.api;

import com.priraro.player.ExternalAnimationParts;
import com.priraro.player.PlayerAnimatorBodyPart;

import net.minecraft.world.entity.LivingEntity;

/**
 * Public API for mods that drive parts of an EMF-animated player with an
 * animation system of their own.
 */
public final class PriraRoApi {
	private PriraRoApi() {
	}

	/**
	 * Records that {@code entity} is being driven on these parts by an external
	 * animation system.
	 *
	 * @param entity the entity being animated.
	 * @param parts  the parts being driven.
	 */
	public static void reportDrivenParts(LivingEntity entity, DrivenPart... parts) {
		// Each part is recorded separately, in the order given. An empty call records nothing.
		for (DrivenPart part : parts) {
			ExternalAnimationParts.recordDrivenPart(entity, part.internal);
		}
	}

	/**
	 * A body part that can be reported as driven.
	 */
	public enum DrivenPart {
		HEAD(PlayerAnimatorBodyPart.HEAD),
		TORSO(PlayerAnimatorBodyPart.TORSO),
		LEFT_ARM(PlayerAnimatorBodyPart.LEFT_ARM),
		RIGHT_ARM(PlayerAnimatorBodyPart.RIGHT_ARM),
		LEFT_LEG(PlayerAnimatorBodyPart.LEFT_LEG),
		RIGHT_LEG(PlayerAnimatorBodyPart.RIGHT_LEG);

		/**
		 * Keeps the internal body-part enum out of the public API.
		 */
		private final PlayerAnimatorBodyPart internal;

		DrivenPart(PlayerAnimatorBodyPart internal) {
			this.internal = internal;
		}
	}
}
