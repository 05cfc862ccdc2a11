/*
 * Records, per entity and body part, when a part was last paused, and turns the time since then
 * into a blend factor from 0 to 1. markPaused stamps parts. beginRender prunes one entity's
 * finished stamps and puts its factors in one static slot that alphaFor and isBlending read until
 * endRender clears it, so each entity's render must sit between those two calls.
 */
package com.priraro.compat;

import com.priraro.config.PriraRoConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Eases a body part back in after it was last paused, over the configured transition time.
 */
public final class TransitionBlend {
	/**
	 * Keyed by entity UUID, then by part; the stamps come from System.nanoTime in milliseconds, so
	 * they compare only with each other and not with wall-clock time.
	 */
	private static final Map<UUID, Map<ModelPart, Long>> LAST_PAUSED = new HashMap<>();
	@Nullable
	private static Map<ModelPart, Float> activeAlphas;

	private TransitionBlend() {
	}

	public static void clearCache() {
		LAST_PAUSED.clear();
		activeAlphas = null;
	}

	/**
	 * Records the moment those parts were last paused.
	 */
	public static void markPaused(LivingEntity entity, Collection<ModelPart> pausedParts) {
		if (PriraRoConfig.transitionMillis() <= 0) {
			return;
		}
		Map<ModelPart, Long> byPart = LAST_PAUSED.computeIfAbsent(entity.getUUID(), uuid -> new HashMap<>());
		long now = System.nanoTime() / 1_000_000;
		for (ModelPart part : pausedParts) {
			byPart.put(part, now);
		}
	}

	/**
	 * Computes the blend factors for this frame; parts whose blend has finished are dropped.
	 */
	public static void beginRender(LivingEntity entity) {
		activeAlphas = null;
		Map<ModelPart, Long> byPart = LAST_PAUSED.get(entity.getUUID());
		if (byPart == null) {
			return;
		}
		long blendMillis = PriraRoConfig.transitionMillis();
		long now = System.nanoTime() / 1_000_000;
		Map<ModelPart, Float> alphas = null;
		for (Iterator<Map.Entry<ModelPart, Long>> it = byPart.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<ModelPart, Long> entry = it.next();
			// Example with 250 ms: a part stamped 100 ms ago gets 100/250 = 0.4, and once 250 ms
			// have passed its stamp is dropped; a setting of 0 drops every stamp.
			long elapsed = now - entry.getValue();
			if (elapsed >= blendMillis) {
				it.remove();
				continue;
			}
			if (alphas == null) {
				alphas = new HashMap<>();
			}
			alphas.put(entry.getKey(), (float) elapsed / (float) blendMillis);
		}
		// Dropping the emptied map keeps LAST_PAUSED from holding entities that no longer blend.
		if (byPart.isEmpty()) {
			LAST_PAUSED.remove(entity.getUUID());
		}
		activeAlphas = alphas;
	}

	public static void endRender() {
		activeAlphas = null;
	}

	public static boolean isBlending() {
		return activeAlphas != null;
	}

	public static float alphaFor(ModelPart part) {
		Map<ModelPart, Float> alphas = activeAlphas;
		if (alphas == null) {
			return 1.0F;
		}
		Float alpha = alphas.get(part);
		return alpha == null ? 1.0F : alpha;
	}

	/**
	 * Rotation lerp along the shortest turn.
	 */
	public static float blendAngle(float alpha, float from, float to) {
		// The radian difference is wrapped in degrees to [-180, 180), so going from 0 to 270
		// degrees turns -90 rather than +270, and the result is then scaled back to radians.
		float delta = Mth.wrapDegrees((float) Math.toDegrees(to - from));
		return from + alpha * delta * Mth.DEG_TO_RAD;
	}

	/**
	 * Plain linear interpolation.
	 */
	public static float blend(float alpha, float from, float to) {
		return from + alpha * (to - from);
	}
}
