/*
 * Checks frame by frame how a pack's constant or expression channels combine with PAL animations,
 * other mods' poses, the public API and the settings, reading each part's drawn rotation, position
 * and scale from what the frame returns. Each test joins a new world with its own pack.
 * OtherMod.leftLegZRot is a static switch for another mod's leg pose, cleared after every test so
 * it cannot leak into the next.
 */
package com.priraro;

import static com.priraro.TestClient.animate;
import static com.priraro.TestClient.frame;
import static com.priraro.TestClient.joinWithPack;
import static com.priraro.TestClient.model;
import static com.priraro.TestClient.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.priraro.api.PriraRoApi;
import com.priraro.compat.TransitionBlend;
import com.priraro.config.TestSettings;
import com.zigythebird.playeranimcore.animation.AnimationController;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import othermod.OtherMod;
import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.animation.EMFAnimationHandler.Expression;

/** The mod in the frame: pause, head, follow, blend, draw pass, modded poses, the API. */
class RenderTest {
	/**
	 * Looser than the integration tests' tolerance, since positions here come from sine and cosine
	 * of pack angles.
	 */
	private static final float EPSILON = 1.0E-3F;

	@AfterEach
	void resetOtherMod() {
		OtherMod.leftLegZRot = null;
	}

	/**
	 * A pack expression reading the mod's EMF variable for one part, so a channel shows 1 or 0 as
	 * PAL animates that part or not.
	 */
	private static Expression variable(String part) {
		return () -> EMFAnimationApi.variable("entity_player_compat:is_playeranimator_" + part + "_active");
	}

	@Test
	void emfVariablesAnswerWhatPalAnimatesOnTheEntity() throws Exception {
		// rz follows the right_arm variable, ry the animation variable and rx the head variable;
		// with nothing animated all three read 0.
		joinWithPack("left_arm.rz", variable("right_arm"), "left_arm.ry", variable("animation"),
				"left_arm.rx", variable("head"));
		assertEquals(0.0F, frame().drawn(model().leftArm).zRot());

		// Animating only right_arm sets the right_arm and animation variables to 1 and leaves head
		// at 0.
		animate("right_arm", new Vector3f(-1.5F, 0, 0));
		VertexConsumer.Drawn leftArm = frame().drawn(model().leftArm);

		assertEquals(1.0F, leftArm.zRot());
		assertEquals(1.0F, leftArm.yRot());
		assertEquals(0.0F, leftArm.xRot());
	}

	@Test
	void drivenPartsAndTheirChildrenKeepTheirPoseWhileThePackAnimatesTheRest() throws Exception {
		// right_sleeve hangs under right_arm, so its pack rz is dropped along with the driven
		// arm's rx.
		joinWithPack("right_arm.rx", 0.3F, "right_sleeve.rz", 0.5F, "left_arm.rx", 0.4F, "right_leg.rx", 0.5F);
		animate("right_arm", new Vector3f(-1.5F, 0, 0));

		VertexConsumer drawn = frame();

		// The driven arm keeps PAL's -1.5 instead of the pack's 0.3, while the undriven left arm
		// and right leg take their pack values.
		assertEquals(-1.5F, drawn.drawn(model().rightArm).xRot(), EPSILON);
		assertEquals(0.0F, drawn.drawn(model().rightSleeve).zRot());
		assertEquals(0.4F, drawn.drawn(model().leftArm).xRot());
		assertEquals(0.5F, drawn.drawn(model().rightLeg).xRot());
		// No parts stay paused after the frame, because the pack is resumed once the model is
		// drawn.
		assertNull(EMFAnimationApi.getPausedParts(EMFAnimationApi.emfEntityOf(player())));
	}

	@Test
	void aDrivenTorsoPausesTheUnclaimedHead() throws Exception {
		joinWithPack("head.rx", 0.1F);
		animate("torso", new Vector3f(0.8F, 0, 0));

		// The torso is driven and the head is not, yet the pack's 0.1 head pitch is paused too.
		assertEquals(0.0F, frame().drawn(model().head).xRot());
	}

	@Test
	void withTheTorsoUndrivenTheHeadKeepsItsVanillaRotationWhenSetTo() throws Exception {
		// With only an arm driven, the head keeps its vanilla x rotation of 0 while the pack's y
		// of -1 still applies; with the setting off the pack's 0.1 comes through.
		joinWithPack("head.rx", 0.1F, "head.ty", -1.0F);
		animate("right_arm", new Vector3f(-1.5F, 0, 0));

		VertexConsumer.Drawn head = frame().drawn(model().head);
		assertEquals(0.0F, head.xRot());
		assertEquals(-1.0F, head.y());

		TestSettings.keepVanillaHeadRotation(false);
		assertEquals(0.1F, frame().drawn(model().head).xRot());
	}

	@Test
	void drivenArmsFollowTheUndrivenBody() throws Exception {
		// The undriven body is turned a quarter turn about y by the pack, and the driven right
		// arm's pivot is swung round with it to x 0, z 5.
		joinWithPack("body.ry", (float) Math.PI / 2);
		animate("right_arm", new Vector3f(-1.5F, 0, 0));

		VertexConsumer.Drawn rightArm = frame().drawn(model().rightArm);

		assertEquals(0.0F, rightArm.x(), EPSILON);
		assertEquals(5.0F, rightArm.z(), EPSILON);
	}

	@Test
	void undrivenLegsFollowTheDrivenTorsoFramedAgainstThePacksTorso() throws Exception {
		joinWithPack("body.rx", 0.2F, "left_leg.rx", 0.6F);
		animate("torso", new Vector3f(0.8F, 0, 0));

		VertexConsumer.Drawn leftLeg = frame().drawn(model().leftLeg);

		// Driven torso at 0.8, pack torso 0.2, pack leg 0.6: the pivot lies 12 units down a frame
		// turned by 0.6, so y = 12 cos 0.6 ≈ 9.904 and z = 12 sin 0.6 ≈ 6.776.
		assertEquals(12.0F * (float) Math.cos(0.6), leftLeg.y(), EPSILON);
		assertEquals(12.0F * (float) Math.sin(0.6), leftLeg.z(), EPSILON);
		assertEquals(0.6F, leftLeg.xRot(), EPSILON);
		// The live model reads the vanilla 12 again after the frame, so the baked offset lasts
		// only until resume.
		assertEquals(12.0F, model().leftLeg.y, "restored at resume");
	}

	@Test
	void legsDoNotFollowWhileRiding() throws Exception {
		joinWithPack("body.rx", 0.2F);
		animate("torso", new Vector3f(0.8F, 0, 0));
		// Riding an entity, here another client player, stops the legs following, so the leg is
		// drawn at its vanilla y of 12.
		player().startRiding(new AbstractClientPlayer(Minecraft.getInstance().level));

		assertEquals(12.0F, frame().drawn(model().leftLeg).y());
	}

	@Test
	void theCapturedPoseIsNotReappliedInPalsFirstPersonPass() throws Exception {
		joinWithPack("body.rx", 0.2F);
		animate("torso", new Vector3f(0.8F, 0, 0));

		// In PAL's first-person pass the captured pose is not reapplied, so the leg stays at 12
		// despite the driven torso.
		assertEquals(12.0F, TestClient.firstPersonFrame().drawn(model().leftLeg).y());
	}

	@Test
	void nonFinitePosesOnEmfModelsAreReset() throws Exception {
		// A NaN rotation and an infinite scale from the pack are drawn as 0 rotation and scale 1.
		joinWithPack("head.rx", Float.NaN, "head.sy", Float.POSITIVE_INFINITY);

		VertexConsumer.Drawn head = frame().drawn(model().head);

		assertEquals(0.0F, head.xRot());
		assertEquals(1.0F, head.yScale());
	}

	@Test
	void aReleasedPartEasesBackIntoThePackOverTheTransition() throws Exception {
		joinWithPack("right_arm.rx", 1.0F);
		TestSettings.transitionMillis(250);
		AnimationController controller = animate("right_arm", new Vector3f(-1.5F, 0, 0));
		// A frame while PAL holds the arm at -1.5, so the arm is known as driven before the
		// animation stops.
		frame();
		controller.stop();

		// After stop, the 250 ms transition gives a first frame between 0 and 0.5, not yet the
		// pack's 1.0; after a 300 ms sleep it has reached 1.0.
		float eased = frame().drawn(model().rightArm).xRot();
		assertTrue(eased >= 0.0F && eased < 0.5F, "eased " + eased);
		Thread.sleep(300);
		assertEquals(1.0F, frame().drawn(model().rightArm).xRot());

		// With a 0 ms transition the released arm goes straight to the pack's 1.0 on the first
		// frame.
		TestSettings.transitionMillis(0);
		controller = animate("right_arm", new Vector3f(-1.5F, 0, 0));
		frame();
		controller.stop();
		assertEquals(1.0F, frame().drawn(model().rightArm).xRot());
	}

	@Test
	void blendingTurnsTheShortWayRound() {
		// 170 and -170 degrees are 20 degrees apart across the ±180 seam; halfway the short way is
		// 180 degrees, not the long way's 0.
		float from = 170.0F * Mth.DEG_TO_RAD;
		float to = -170.0F * Mth.DEG_TO_RAD;

		assertEquals(180.0F * Mth.DEG_TO_RAD, TransitionBlend.blendAngle(0.5F, from, to), EPSILON);
	}

	@Test
	void aModdedArmPoseClaimsItsArmsUnlessModdedPosesAreOff() throws Exception {
		joinWithPack("right_arm.rx", 0.3F, "left_arm.rx", 0.4F);
		// CARRYING on the right claims both arms, so the right arm is drawn at the pose's -1.2
		// instead of 0.3 and the left at 0 instead of 0.4; with modded poses off both show the
		// pack.
		player().rightArmPose = ArmPose.CARRYING;

		VertexConsumer drawn = frame();
		assertEquals(-1.2F, drawn.drawn(model().rightArm).xRot(), EPSILON);
		assertEquals(0.0F, drawn.drawn(model().leftArm).xRot(), EPSILON);

		TestSettings.keepModdedPoses(false);
		drawn = frame();
		assertEquals(0.3F, drawn.drawn(model().rightArm).xRot());
		assertEquals(0.4F, drawn.drawn(model().leftArm).xRot());
	}

	@Test
	void anotherModsPoseDrivesItsPartFromTheNextFrameUnlessModdedPosesAreOff() throws Exception {
		joinWithPack("left_leg.rx", 0.6F);
		// OtherMod sets the left leg's z rotation to 0.3 in setupAnim; the first frame only
		// records that change, so the pack's 0.6 still shows.
		OtherMod.leftLegZRot = 0.3F;

		assertEquals(0.6F, frame().drawn(model().leftLeg).xRot());
		// From the second frame the leg is driven: the pack's x rotation is gone and the other
		// mod's 0.3 z rotation remains.
		VertexConsumer.Drawn leftLeg = frame().drawn(model().leftLeg);
		assertEquals(0.0F, leftLeg.xRot(), EPSILON);
		assertEquals(0.3F, leftLeg.zRot(), EPSILON);

		TestSettings.keepModdedPoses(false);
		// One frame lets the part recorded before the setting changed expire; the next shows the
		// pack's 0.6 again.
		frame();
		assertEquals(0.6F, frame().drawn(model().leftLeg).xRot());
	}

	@Test
	void partsReportedThroughTheApiAreDrivenForTheNextFrameOnly() throws Exception {
		joinWithPack("head.rx", 0.1F);

		// A report covers only the next frame: the head is paused for it, then the pack's 0.1
		// returns.
		PriraRoApi.reportDrivenParts(player(), PriraRoApi.DrivenPart.HEAD);
		assertEquals(0.0F, frame().drawn(model().head).xRot());
		assertEquals(0.1F, frame().drawn(model().head).xRot());
	}
}
