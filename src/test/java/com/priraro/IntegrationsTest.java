/*
 * Drives the mod through frames with Better Combat, Not Enough Animations and the gun hand
 * renderer loaded, checking the rotations the model is drawn with. Each test starts from
 * joinWithPack, which resets settings and loads a fresh EMF pack of constant or expression
 * channels, then sets up another mod's animation and inspects drawn parts or the mod's recorded
 * driven parts. The NEA animation registered in the static block reads the mutable priority and
 * moves fields, so tests switch it by assigning them and set priority back to 0 so it is invalid
 * for later tests.
 */
package com.priraro;

import static com.priraro.TestClient.frame;
import static com.priraro.TestClient.joinWithPack;
import static com.priraro.TestClient.model;
import static com.priraro.TestClient.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.priraro.config.TestSettings;
import com.priraro.player.ExternalAnimationParts;
import com.priraro.player.PlayerAnimatorBodyPart;
import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.layered.ModifierLayer;
import com.zigythebird.playeranimcore.animation.layered.modifier.AdjustmentModifier;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.api.BasicAnimation;
import dev.tr7zw.notenoughanimations.logic.AnimationProvider;
import dev.tr7zw.notenoughanimations.versionless.animations.BodyPart;

import io.redspace.irons_artifice.client.gun.GunInHandRenderer;

import java.util.Map;
import java.util.Optional;

import net.bettercombat.client.animation.AttackAnimation;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import traben.entity_model_features.models.animation.EMFAnimationHandler.Expression;

/** Better Combat, Not Enough Animations and Iron's guns in the frame. */
class IntegrationsTest {
	/**
	 * Tolerance for rotations produced by scaling and tilt arithmetic rather than copied directly.
	 */
	private static final float EPSILON = 1.0E-4F;
	/**
	 * The 30 degree pitch that attack gives the player, in radians; the root is drawn with exactly
	 * this tilt when it is not reduced.
	 */
	private static final float PITCH = 30.0F * Mth.DEG_TO_RAD;
	/**
	 * A swing rotating torso, right arm and both legs about x, in radians; the legs' 0.7 is where
	 * the expected 0.7 - PITCH comes from when legs are not separated.
	 */
	private static final Animation SWING = new Animation(Map.of("torso", new Vector3f(0.5F, 0, 0),
			"right_arm", new Vector3f(-1.0F, 0, 0), "left_leg", new Vector3f(0.7F, 0, 0), "right_leg", new Vector3f(0.7F, 0, 0)));

	/** A test NEA animation posing the left arm at {@link #priority} (0 for none), moving it or not. */
	private static int priority;
	private static boolean moves;

	static {
		// Added to the global AnimationProvider once per class load, so it stays registered for
		// every later test in the JVM; only isValid, through priority, turns it off.
		AnimationProvider.INSTANCE.addAnimation(new BasicAnimation() {
			@Override
			public boolean isValid(AbstractClientPlayer player, PlayerData data) {
				return priority > 0;
			}

			@Override
			public BodyPart[] getBodyParts(AbstractClientPlayer player, PlayerData data) {
				return new BodyPart[] {BodyPart.LEFT_ARM};
			}

			@Override
			public int getPriority(AbstractClientPlayer player, PlayerData data) {
				return priority;
			}

			@Override
			public void apply(AbstractClientPlayer player, PlayerData data, PlayerModel model, BodyPart part, float delta, float tick) {
				// The arm pose changes only when moves is set, which lets a test tell a posed but
				// unmoved arm from a moved one.
				if (moves) model.leftArm.zRot = 0.5F;
			}
		});
	}

	/**
	 * Sets the player's pitch to 30 degrees before attacking so the swing carries a tilt of PITCH,
	 * and returns the controller for bone checks.
	 */
	private static AnimationController attack() throws Exception {
		player().setXRot(30.0F);
		return AttackAnimation.attack(player(), SWING);
	}

	@Test
	void betterCombatsBodyTiltIsReducedAndItsLegsAreLeftToThePack() throws Exception {
		joinWithPack("left_leg.rx", 0.6F);
		AnimationController controller = attack();

		VertexConsumer drawn = frame();

		// With reduction on, the root is drawn at PITCH times the factor here, far below the full
		// PITCH seen with the setting off.
		assertEquals(PITCH * 0.06666667F, drawn.drawn(model().root()).xRot(), EPSILON);
		// The pack's 0.6 replaces the swing's 0.7 on the left leg, and the controller's left_leg
		// bone has its x rotation disabled so it no longer writes that channel.
		assertEquals(0.6F, drawn.drawn(model().leftLeg).xRot(), EPSILON);
		assertFalse(controller.getBone("left_leg").isRotXEnabled());
	}

	@Test
	void withItsSettingsOffBetterCombatKeepsItsTiltAndLegs() throws Exception {
		joinWithPack("left_leg.rx", 0.6F);
		TestSettings.reduceBodyTilt(false);
		TestSettings.separateLegs(false);
		attack();

		VertexConsumer drawn = frame();

		// With both settings off the full tilt reaches the root, and the left leg keeps the
		// swing's 0.7 less PITCH instead of the pack's 0.6.
		assertEquals(PITCH, drawn.drawn(model().root()).xRot(), EPSILON);
		assertEquals(0.7F - PITCH, drawn.drawn(model().leftLeg).xRot(), EPSILON);
	}

	@Test
	void otherAdjustmentSourcesAndTheFirstPersonPassAreUntouched() throws Exception {
		joinWithPack();
		ModifierLayer<AnimationController> layer = new ModifierLayer<>(new AnimationController());
		// A separate layer's modifier tilts body by 0.4; the root must show that 0.4 unchanged, so
		// only Better Combat's tilt is reduced.
		layer.addModifier(new AdjustmentModifier((part, data) -> Optional.ofNullable(part.equals("body")
				? new AdjustmentModifier.PartModifier(new Vector3f(0.4F, 0, 0), new Vector3f(1.0F), new Vector3f()) : null)));
		((IAnimatedAvatar) player()).playerAnimLib$getAnimManager().addAnimLayer(2, layer);
		layer.getAnimation().triggerAnimation(new Animation(Map.of("head", new Vector3f())));
		assertEquals(0.4F, frame().drawn(model().root()).xRot(), EPSILON);

		// A fresh world, then an attack drawn as PAL's first-person pass, where the full PITCH
		// tilt is kept.
		joinWithPack();
		attack();
		assertEquals(PITCH, TestClient.firstPersonFrame().drawn(model().root()).xRot(), EPSILON);
	}

	@Test
	void neaPartsAreRecordedAsDrivenWhenPosedAtPriority1000OrMoreAndMoved() throws Exception {
		joinWithPack();
		moves = true;
		// Each row is a priority and whether the NEA setting is on: only 1000 with the setting on
		// records LEFT_ARM, while 999 or the setting off does not.
		for (int[] priorityAndSetting : new int[][] {{1000, 1}, {999, 1}, {1000, 0}}) {
			priority = priorityAndSetting[0];
			TestSettings.notEnoughAnimations(priorityAndSetting[1] == 1);
			frame();
			assertEquals(priority >= 1000 && priorityAndSetting[1] == 1,
					ExternalAnimationParts.getDrivenParts(player()).contains(PlayerAnimatorBodyPart.LEFT_ARM));
		}
		TestSettings.notEnoughAnimations(true);
		moves = false;
		// The loop left priority at 1000; with the setting back on but the arm no longer moved,
		// LEFT_ARM is still not recorded.
		frame();
		assertFalse(ExternalAnimationParts.getDrivenParts(player()).contains(PlayerAnimatorBodyPart.LEFT_ARM));
		// Makes the shared NEA animation invalid so later tests run without it.
		priority = 0;
	}

	@Test
	void neaInterpolationKeepsTheRotationOfUndrivenPartsOnEmfModels() throws Exception {
		// A one-element array lets the pack expression read a value the test changes between
		// frames.
		float[] packPose = {0.0F};
		joinWithPack("left_arm.rx", (Expression) () -> packPose[0]);
		// A first frame at pack value 0 before the pack moves the arm to 1.0.
		frame();
		packPose[0] = 1.0F;
		assertEquals(1.0F, frame().drawn(model().leftArm).xRot());

		priority = 1000;
		moves = true;
		packPose[0] = 0.0F;
		// NEA now claims the arm while the pack returns to 0; the drawn x rotation stays above 0,
		// carrying part of the previous 1.0.
		float interpolated = frame().drawn(model().leftArm).xRot();
		// Reset before asserting so a failure cannot leave the NEA animation valid for other
		// tests.
		priority = 0;
		assertTrue(interpolated > 0.0F, "NEA-driven part interpolated " + interpolated);
	}

	@Test
	void theGunHandsArmIsNotWrittenByThePackDuringItsRender() throws Exception {
		joinWithPack("right_arm.rz", 0.7F);
		AvatarRenderer renderer = Minecraft.getInstance().getPlayerRenderer();
		AvatarRenderState state = renderer.createRenderState();
		// extractRenderState stores the player on the state through the bridge, which the mod's
		// hooks read during the gun render.
		renderer.extractRenderState(player(), state, 0);
		VertexConsumer drawn = new VertexConsumer();

		// Renders only the first-person gun hand, with no frame around it.
		new GunInHandRenderer().renderFirstPersonHand(new PoseStack(), drawn, state, model(), model().rightArm);

		// The pack's 0.7 z rotation is absent from the right arm, while its x rotation is below
		// -1.5.
		assertEquals(0.0F, drawn.drawn(model().rightArm).zRot());
		assertTrue(drawn.drawn(model().rightArm).xRot() < -1.5F);
	}
}
