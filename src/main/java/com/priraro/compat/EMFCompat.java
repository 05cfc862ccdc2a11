/*
 * Coordinates EMF custom animations with the player animator, parts reported through the API, and
 * arm-pose overrides on humanoid models. Each render of an entity runs in this order: pause
 * collects the driven parts, sets follow targets and pauses EMF on them. beginAnimation then
 * captures the leg reference that pause created, bakeFollowTransforms composites followers onto
 * the body, and resume restores every saved pose and clears the state. Per-entity data sits in
 * maps keyed by UUID. frozenPart, animationPausedParts, legReference and ROTATION_PAUSED are
 * single static fields, so they describe only the entity currently being rendered.
 */
package com.priraro.compat;

import com.priraro.PriraRo;
import com.priraro.config.PriraRoConfig;
import com.priraro.mixin.ModelPartAccessor;
import com.priraro.mixin.compat.emf.EMFModelPartVanillaAccessor;
import com.priraro.player.ExternalAnimationParts;
import com.priraro.player.IModelPartBridge;
import com.priraro.player.PlayerAnimatorBodyPart;
import com.priraro.player.PlayerAnimatorParts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;
import traben.entity_model_features.utils.EMFEntity;

/**
 * Coordinates EMF custom animations with Player Animation Library and other
 * external animation systems: registers EMF variables, pauses driven parts and
 * makes undriven parts follow the body.
 */
public final class EMFCompat {

	/**
	 * Iterated by setFollowTargets to decide which legs follow the body part.
	 */
	private static final PlayerAnimatorBodyPart[] LEGS =
			{PlayerAnimatorBodyPart.LEFT_LEG, PlayerAnimatorBodyPart.RIGHT_LEG};

	/**
	 * Parts given a follow target during pause. resume removes the entry and clears each part's
	 * target.
	 */
	private static final Map<UUID, List<ModelPart>> FOLLOWED_PARTS = new HashMap<>();
	/**
	 * Poses saved just before bakeFollowTransforms moved the followers. resume restores them, so
	 * the composited pose lasts only for the current render.
	 */
	private static final Map<UUID, List<SavedPartPose>> BAKED_POSES = new HashMap<>();
	/**
	 * Snapshot taken by captureRenderedPose. It can be reapplied any number of times until resume
	 * drops it.
	 */
	private static final Map<UUID, List<SavedPartPose>> RENDERED_POSES = new HashMap<>();
	/**
	 * Parts paused for each entity during its current render, cached by {@link #pause}.
	 */
	private static final Map<UUID, ModelPart[]> PAUSED = new HashMap<>();

	/**
	 * Head parts that keep their vanilla rotation while an animation leaves the head
	 * unclaimed and the torso undriven.
	 */
	private static final Set<ModelPart> ROTATION_PAUSED = new HashSet<>();

	/** Parts paused for the animation currently being applied; {@code null} if none. */
	@Nullable
	private static ModelPart[] animationPausedParts;

	/** The part no custom animation writes until the next pause or clearCache; {@code null} if none. */
	@Nullable
	private static ModelPart frozenPart;

	/**
	 * Torso reference shared by the following legs. setFollowTargets sets it, beginAnimation
	 * captures it, and bakeFollowTransforms, resume and clearCache clear it.
	 */
	@Nullable
	private static FollowReference legReference;

	private EMFCompat() {
	}

	/**
	 * Registers eight EMF variables. "body" and "torso" both test TORSO, and "animation" (null
	 * part) reports whether any player animation is active.
	 */
	public static void init() {
		registerVariable("animation", null);
		registerVariable("head", PlayerAnimatorBodyPart.HEAD);
		registerVariable("body", PlayerAnimatorBodyPart.TORSO);
		registerVariable("torso", PlayerAnimatorBodyPart.TORSO);
		registerVariable("left_arm", PlayerAnimatorBodyPart.LEFT_ARM);
		registerVariable("right_arm", PlayerAnimatorBodyPart.RIGHT_ARM);
		registerVariable("left_leg", PlayerAnimatorBodyPart.LEFT_LEG);
		registerVariable("right_leg", PlayerAnimatorBodyPart.RIGHT_LEG);
	}

	/**
	 * Also clears the caches of PlayerAnimatorParts, ExternalAnimationParts and TransitionBlend,
	 * leaving no part frozen, paused or rotation-paused.
	 */
	public static void clearCache() {
		PlayerAnimatorParts.clearCache();
		ExternalAnimationParts.clearCache();
		TransitionBlend.clearCache();
		FOLLOWED_PARTS.clear();
		BAKED_POSES.clear();
		RENDERED_POSES.clear();
		PAUSED.clear();
		ROTATION_PAUSED.clear();
		animationPausedParts = null;
		frozenPart = null;
		legReference = null;
	}

	/**
	 * A new array replaces the previous one, and null leaves isPaused matching only the frozen
	 * part. capture returns early once captured, so the reference keeps the torso pose from the
	 * first call after pause.
	 */
	public static void beginAnimation(@Nullable ModelPart[] pausedParts) {
		animationPausedParts = pausedParts;
		if (legReference != null) legReference.capture();
	}

	/**
	 * Drops EMF's custom-animation writes to {@code part} until the next {@link #pause} or
	 * {@link #clearCache}.
	 */
	public static void freeze(ModelPart part) {
		frozenPart = part;
	}

	/**
	 * Whether {@code part} is frozen or among the parts paused for the current animation.
	 */
	public static boolean isPaused(Object part) {
		if (part == frozenPart) return true;
		// The field is read once into a local, so the loop scans a single array even if the field
		// is reassigned.
		ModelPart[] pausedParts = animationPausedParts;
		if (pausedParts != null) {
			for (ModelPart paused : pausedParts) {
				if (paused == part) return true;
			}
		}
		return false;
	}

	/**
	 * The leg {@link FollowReference} if it records the pack pose of {@code part},
	 * otherwise {@code null}.
	 */
	@Nullable
	public static FollowReference packPoseReference(Object part) {
		FollowReference reference = legReference;
		// Non-null only when the reference records pack writes, has been captured, and part is the
		// exact torso instance it was built on.
		return reference != null && reference.recordsPackPoseOf(part) ? reference : null;
	}

	/**
	 * Resets every part of an EMF-animated model whose pose became {@code NaN} or infinite.
	 */
	public static void discardNonFinitePoses(HumanoidModel<?> model) {
		if (!EMFAnimationApi.isModelAnimatedByEMF(model)) return;
		discardNonFinitePose(model.head);
		discardNonFinitePose(model.hat);
		discardNonFinitePose(model.body);
		discardNonFinitePose(model.rightArm);
		discardNonFinitePose(model.leftArm);
		discardNonFinitePose(model.rightLeg);
		discardNonFinitePose(model.leftLeg);
	}

	private static void discardNonFinitePose(ModelPart part) {
		// One sum covers all nine values, because any NaN or infinity makes it non-finite. Two
		// finite values near Float.MAX_VALUE also overflow to infinity and trigger the reset.
		float sum = part.x + part.y + part.z + part.xRot + part.yRot + part.zRot
				+ part.xScale + part.yScale + part.zScale;
		if (!Float.isFinite(sum)) {
			part.resetPose();
			// Scale is forced to 1 after the reset, so the part ends at unit scale whatever
			// resetPose restored.
			part.xScale = 1.0F;
			part.yScale = 1.0F;
			part.zScale = 1.0F;
		}
	}

	public static boolean hasWriteOverrides() {
		// True while any head part keeps vanilla rotation or TransitionBlend reports an active
		// blend.
		return !ROTATION_PAUSED.isEmpty() || TransitionBlend.isBlending();
	}

	public static boolean isRotationPaused(ModelPart part) {
		return ROTATION_PAUSED.contains(part);
	}

	public static boolean isCoordinating(LivingEntity entity) {
		UUID uuid = entity.getUUID();
		// True from pause (or captureRenderedPose) until resume removes this UUID from every map.
		return PAUSED.containsKey(uuid) || FOLLOWED_PARTS.containsKey(uuid)
				|| BAKED_POSES.containsKey(uuid) || RENDERED_POSES.containsKey(uuid);
	}

	/**
	 * Collects the parts driven for this entity, sets up follow targets for the
	 * undriven ones and pauses EMF custom animations on the driven parts and their
	 * descendants.
	 */
	public static void pause(LivingEntity entity, EntityModel<?> model,
							 Set<PlayerAnimatorBodyPart> armPoseParts) {
		// TransitionBlend.beginRender and clearing the frozen part happen for every entity, before
		// the EMF check can return early.
		TransitionBlend.beginRender(entity);
		frozenPart = null;
		if (!EMFAnimationApi.isModelAnimatedByEMF(model)) return;
		Set<PlayerAnimatorBodyPart> animatorParts =
				PlayerAnimatorParts.isActive(entity) ? PlayerAnimatorParts.getAnimatedParts(entity) : Set.of();
		Set<PlayerAnimatorBodyPart> externalParts = ExternalAnimationParts.getDrivenParts(entity);
		// With nothing driven, no state is recorded and EMF is left alone.
		if (animatorParts.isEmpty() && externalParts.isEmpty() && armPoseParts.isEmpty()) return;

		EMFModelPartRoot root = ((IEMFModel) model).emf$getEMFRootModel();
		if (root == null) return;

		EnumSet<PlayerAnimatorBodyPart> drivenParts = EnumSet.noneOf(PlayerAnimatorBodyPart.class);
		drivenParts.addAll(animatorParts);
		drivenParts.addAll(externalParts);
		drivenParts.addAll(armPoseParts);

		// Only animator or arm-pose activity can leave the head unclaimed; external reports alone
		// cannot. For example, if the animator drives TORSO and RIGHT_ARM, the head is unclaimed
		// and the torso is driven. The head is then added below and paused along with them.
		boolean headUnclaimed = (!animatorParts.isEmpty() || !armPoseParts.isEmpty())
				&& !drivenParts.contains(PlayerAnimatorBodyPart.HEAD);
		boolean torsoDriven = drivenParts.contains(PlayerAnimatorBodyPart.TORSO);
		if (headUnclaimed && torsoDriven) {
			drivenParts.add(PlayerAnimatorBodyPart.HEAD);
		}

		Map<String, EMFModelPartVanilla> partsByName = partsByName(root);

		// If the torso is free, the unclaimed head is not paused. Its parts keep their vanilla
		// rotation instead, when the config allows it.
		if (headUnclaimed && !torsoDriven && PriraRoConfig.keepVanillaHeadRotation()) {
			List<ModelPart> headParts = new ArrayList<>();
			collectParts(partsByName, PlayerAnimatorBodyPart.HEAD, headParts);
			ROTATION_PAUSED.addAll(headParts);
		}

		// Uses drivenParts after HEAD may have been added, so a head added this way is treated as
		// driven when follow targets are chosen.
		setFollowTargets(entity, drivenParts, externalParts, partsByName);

		List<ModelPart> partsToPause = new ArrayList<>();
		for (PlayerAnimatorBodyPart part : drivenParts) {
			collectParts(partsByName, part, partsToPause);
		}
		// The loop starts from the list's initial size, so it visits only the directly collected
		// parts. addDescendants recursively appends whole subtrees past that index.
		for (int i = partsToPause.size() - 1; i >= 0; i--) {
			addDescendants(partsToPause.get(i), partsToPause);
		}
		ModelPart[] pausedParts = partsToPause.toArray(ModelPart[]::new);
		// Stored even when empty, so isCoordinating stays true for this entity until resume.
		PAUSED.put(entity.getUUID(), pausedParts);
		if (pausedParts.length > 0) {
			TransitionBlend.markPaused(entity, partsToPause);
			EMFAnimationApi.pauseCustomAnimationsForThesePartsOfEntity(
					EMFAnimationApi.emfEntityOf(entity), pausedParts);
		}
	}

	/**
	 * Composites each followed part onto its follow target, saving the previous pose
	 * for {@link #resume}, and clears the follow target.
	 */
	public static boolean bakeFollowTransforms(LivingEntity entity) {
		// Cleared first, so packPoseReference returns null for the rest of the render, even on the
		// early return.
		legReference = null;
		List<ModelPart> followed = FOLLOWED_PARTS.get(entity.getUUID());
		if (followed == null) {
			return false;
		}
		List<SavedPartPose> saved = new ArrayList<>(followed.size());
		// Parts following a reference that records the pack pose; their custom animations are paused too.
		List<ModelPart> packAnimated = new ArrayList<>();
		for (ModelPart part : followed) {
			var bridge = (IModelPartBridge) (Object) part;
			ModelPart target = bridge.epc$getFollowTarget();
			// bakeFollowTransforms clears each target after baking it, so a second call in the
			// same render skips every part and returns false.
			if (target == null) {
				continue;
			}
			FollowReference reference = bridge.epc$getFollowReference();
			// The pose is saved before follow mutates it, so resume can undo the composite.
			saved.add(SavedPartPose.of(part));
			follow(part, target, reference);
			bridge.epc$setFollowTarget(null, null);
			// With a pack-recording reference (torso driven), the followers' own EMF animations
			// are paused as well.
			if (reference != null && reference.recordsPackPose()) {
				packAnimated.add(part);
			}
		}
		if (saved.isEmpty()) {
			return false;
		}
		BAKED_POSES.put(entity.getUUID(), saved);
		if (!packAnimated.isEmpty()) {
			// The follower legs are appended to the parts already paused. For example, 4 paused
			// parts plus 2 legs give an array of 6, with the legs at indices 4 and 5.
			ModelPart[] pausedParts = PAUSED.getOrDefault(entity.getUUID(), new ModelPart[0]);
			ModelPart[] withLegs = Arrays.copyOf(pausedParts, pausedParts.length + packAnimated.size());
			for (int i = 0; i < packAnimated.size(); i++) {
				withLegs[pausedParts.length + i] = packAnimated.get(i);
			}
			EMFAnimationApi.pauseCustomAnimationsForThesePartsOfEntity(
					EMFAnimationApi.emfEntityOf(entity), withLegs);
		}
		return true;
	}

	/**
	 * Snapshots the pose of every vanilla EMF part so {@link #reapplyRenderedPose} can
	 * restore it.
	 */
	public static void captureRenderedPose(LivingEntity entity, EntityModel<?> model) {
		// Models not animated by EMF, or without a root, store no snapshot, so reapplyRenderedPose
		// does nothing for them.
		EMFModelPartRoot root = EMFAnimationApi.isModelAnimatedByEMF(model)
				? ((IEMFModel) model).emf$getEMFRootModel() : null;
		if (root == null) {
			return;
		}
		List<SavedPartPose> pose = new ArrayList<>();
		for (EMFModelPartVanilla part : root.getAllVanillaPartsEMF()) {
			pose.add(SavedPartPose.of(part));
		}
		RENDERED_POSES.put(entity.getUUID(), pose);
	}

	public static void reapplyRenderedPose(LivingEntity entity) {
		List<SavedPartPose> pose = RENDERED_POSES.get(entity.getUUID());
		if (pose != null) {
			for (SavedPartPose part : pose) {
				part.restore();
			}
		}
	}

	/**
	 * Composites {@code part}'s pose onto {@code target}'s rotation point, rotation and
	 * scale. With a {@code reference}, the reference pose is removed from the target's
	 * first and only the target's rotation around the vertical axis is applied.
	 */
	public static void follow(ModelPart part, ModelPart target, @Nullable FollowReference reference) {
		// Before beginAnimation captures the reference, following is skipped and the part keeps
		// its own pose.
		if (reference != null && !reference.isCaptured()) {
			return;
		}

		// rotationZYX(z, y, x) uses the same ZYX order that eulerAnglesZYX decodes back into
		// angles.
		Quaternionf rotation = new Quaternionf().rotationZYX(target.zRot, target.yRot, target.xRot);
		Vector3f scale = new Vector3f(target.xScale, target.yScale, target.zScale);
		Vector3f origin = new Vector3f(target.x, target.y, target.z);
		if (reference != null) {
			// The reference rotation is divided out, scale becomes the ratio to the reference
			// scale, and the origin is moved back by the transformed reference position. If the
			// target still equals the reference exactly, rotation becomes identity, scale 1 and
			// origin (0,0,0), so the part keeps its own pose.
			rotation.mul(new Quaternionf().rotationZYX(reference.zRot, reference.yRot, reference.xRot).conjugate());
			scale.set(ratio(scale.x, reference.xScale), ratio(scale.y, reference.yScale),
					ratio(scale.z, reference.zScale));
			origin.sub(rotation.transform(new Vector3f(reference.x, reference.y, reference.z).mul(scale)));
		}

		// Worked case without a reference: target at (0,12,0) with no rotation and scale 1, part
		// at (2,0,0), gives a pivot of (2,12,0).
		Vector3f pivot = rotation.transform(new Vector3f(part.x, part.y, part.z).mul(scale)).add(origin);
		part.x = pivot.x;
		part.y = pivot.y;
		part.z = pivot.z;

		if (reference != null) {
			// The full rotation moved the pivot above, but with a reference only its twist about
			// the vertical axis turns the part.
			rotation = turnAroundVertical(rotation);
		}
		Quaternionf own = new Quaternionf().rotationZYX(part.zRot, part.yRot, part.xRot);
		if (reference != null && reference.recordsPackPose()) {
			// Multiplies the part's rotation by the inverse of its own vertical twist, so most of
			// its remaining heading comes from the torso's twist.
			own.mul(turnAroundVertical(own).conjugate());
		}
		rotation.mul(own);
		Vector3f euler = eulerAnglesZYX(rotation);
		part.xRot = euler.x;
		part.yRot = euler.y;
		part.zRot = euler.z;

		// Scales multiply, so a target at scale 2 doubles the part's own scale.
		part.xScale *= scale.x;
		part.yScale *= scale.y;
		part.zScale *= scale.z;
	}

	/**
	 * Keeps only the y and w components, normalised, which is the rotation's twist about the
	 * vertical axis. Near length zero, such as a half-turn about a horizontal axis, it falls back
	 * to identity.
	 */
	private static Quaternionf turnAroundVertical(Quaternionf rotation) {
		float length = (float) Math.sqrt(rotation.y * rotation.y + rotation.w * rotation.w);
		return length < 1.0E-6F ? new Quaternionf() : new Quaternionf(0.0F, rotation.y / length, 0.0F, rotation.w / length);
	}

	private static float ratio(float scale, float referenceScale) {
		// A zero reference scale gives 1 instead of dividing by zero. Otherwise, for example,
		// ratio(1.0, 0.5) is 2.0.
		return referenceScale == 0.0F ? 1.0F : scale / referenceScale;
	}

	public static void resume(LivingEntity entity) {
		TransitionBlend.endRender();
		ROTATION_PAUSED.clear();
		legReference = null;
		PAUSED.remove(entity.getUUID());
		RENDERED_POSES.remove(entity.getUUID());
		// Baked poses are restored before the follow targets are cleared.
		List<SavedPartPose> saved = BAKED_POSES.remove(entity.getUUID());
		if (saved != null) {
			for (SavedPartPose pose : saved) {
				pose.restore();
			}
		}
		List<ModelPart> followed = FOLLOWED_PARTS.remove(entity.getUUID());
		if (followed != null) {
			for (ModelPart part : followed) {
				((IModelPartBridge) (Object) part).epc$setFollowTarget(null, null);
			}
		}
		// Resumes every EMF custom animation on the entity, not only the ones paused here.
		EMFAnimationApi.resumeAllCustomAnimationsForEntity(EMFAnimationApi.emfEntityOf(entity));
	}

	private static void registerVariable(String name, @Nullable PlayerAnimatorBodyPart part) {
		// Each registration is wrapped on its own, so a failure is logged and the remaining
		// variables still register.
		try {
			EMFAnimationApi.registerSingletonAnimationVariable(PriraRo.MOD_ID,
					"is_playeranimator_" + name + "_active",
					part == null ? "Whether Player Animation Library is animating the entity"
							: "Whether Player Animation Library is animating the entity's " + name,
					() -> {
						// The supplier runs when EMF evaluates the variable, reading its current
						// entity. Non-living entities report false.
						EMFEntity current = EMFAnimationApi.getCurrentEntity();
						if (current instanceof LivingEntity living) {
							return part == null
									? PlayerAnimatorParts.isActive(living)
									: PlayerAnimatorParts.getAnimatedParts(living).contains(part);
						}
						return false;
					});
		} catch (Exception e) {
			PriraRo.LOGGER.error("Failed to register EMF variable is_playeranimator_{}_active", name, e);
		}
	}

	private static void setFollowTargets(LivingEntity entity, Set<PlayerAnimatorBodyPart> drivenParts,
										 Set<PlayerAnimatorBodyPart> externalParts,
										 Map<String, EMFModelPartVanilla> partsByName) {
		ModelPart bodyPart = partsByName.get("body");
		// Without a part named "body" nothing follows, and the method returns before legReference
		// is assigned.
		if (bodyPart == null) return;
		boolean torsoDriven = drivenParts.contains(PlayerAnimatorBodyPart.TORSO);
		List<ModelPart> followed = new ArrayList<>();
		List<ModelPart> candidates = new ArrayList<>();
		// When the torso is undriven, the driven head and arm parts follow the body. Driven legs
		// are handled only by the leg loop.
		if (!torsoDriven) {
			for (PlayerAnimatorBodyPart part : drivenParts) {
				if (part != PlayerAnimatorBodyPart.HEAD
						&& part != PlayerAnimatorBodyPart.LEFT_ARM
						&& part != PlayerAnimatorBodyPart.RIGHT_ARM) continue;
				addFollowers(partsByName, part, bodyPart, null, followed, candidates);
			}
		}
		// Legs never follow while the entity is a passenger, in the swimming pose or fall-flying.
		boolean legsCanFollow = !entity.isPassenger() && !entity.isVisuallySwimming() && !entity.isFallFlying();
		FollowReference reference = null;
		for (PlayerAnimatorBodyPart leg : LEGS) {
			if (!legsCanFollow) continue;
			// Torso-driven: undriven legs follow the driven body.
			// Otherwise: externally driven legs follow the body.
			if (torsoDriven ? !drivenParts.contains(leg) : externalParts.contains(leg)) {
				// One reference is created lazily and shared by both legs.
				if (reference == null) reference = new FollowReference(bodyPart, torsoDriven);
				addFollowers(partsByName, leg, bodyPart, reference, followed, candidates);
			}
		}
		legReference = reference;
		if (!followed.isEmpty()) FOLLOWED_PARTS.put(entity.getUUID(), followed);
	}

	private static void addFollowers(Map<String, EMFModelPartVanilla> partsByName,
			PlayerAnimatorBodyPart part, ModelPart bodyPart, @Nullable FollowReference reference,
			List<ModelPart> followed, List<ModelPart> candidates) {
		// candidates is a scratch buffer shared across calls and is emptied on each call.
		candidates.clear();
		collectParts(partsByName, part, candidates);
		for (ModelPart candidate : candidates) {
			// Parts inside the body already move with it, and parts under an earlier follower move
			// with that ancestor, so either would be transformed twice.
			if (isDescendantOrSelf(bodyPart, candidate)) continue;
			if (isCovered(followed, candidate)) continue;
			((IModelPartBridge) (Object) candidate).epc$setFollowTarget(bodyPart, reference);
			followed.add(candidate);
		}
	}

	private static boolean isCovered(List<ModelPart> followed, ModelPart candidate) {
		for (ModelPart ancestor : followed) {
			if (isDescendantOrSelf(ancestor, candidate)) return true;
		}
		return false;
	}

	private static boolean isDescendantOrSelf(ModelPart parent, ModelPart child) {
		// Compares by identity and searches children recursively, so the cost grows with the size
		// of the subtree.
		if (parent == child) return true;
		for (ModelPart part : ((ModelPartAccessor) (Object) parent).epc$getChildren().values()) {
			if (isDescendantOrSelf(part, child)) return true;
		}
		return false;
	}

	private static void addDescendants(ModelPart part, List<ModelPart> out) {
		for (ModelPart child : ((ModelPartAccessor) (Object) part).epc$getChildren().values()) {
			// A child already in the list is not added again but is still recursed into.
			if (!out.contains(child)) out.add(child);
			addDescendants(child, out);
		}
	}

	/**
	 * Inverts the ZYX composition into x, y and z angles. The asin argument is clamped to [-1, 1],
	 * so rounding just past 1 yields ±π/2 instead of NaN.
	 */
	private static Vector3f eulerAnglesZYX(Quaternionf q) {
		return new Vector3f(
				(float) Math.atan2(2.0 * (q.w * q.x + q.y * q.z), 1.0 - 2.0 * (q.x * q.x + q.y * q.y)),
				(float) Math.asin(Math.max(-1.0, Math.min(1.0, 2.0 * (q.w * q.y - q.z * q.x)))),
				(float) Math.atan2(2.0 * (q.w * q.z + q.x * q.y), 1.0 - 2.0 * (q.y * q.y + q.z * q.z)));
	}

	private static void collectParts(Map<String, EMFModelPartVanilla> partsByName,
									   PlayerAnimatorBodyPart part, List<ModelPart> out) {
		// Each body part maps to its base part and its overlay layer, and names missing from the
		// model are skipped.
		switch (part) {
			case HEAD -> { addByName(partsByName, "head", out); addByName(partsByName, "hat", out); }
			case TORSO -> { addByName(partsByName, "body", out); addByName(partsByName, "jacket", out); }
			case RIGHT_ARM -> { addByName(partsByName, "right_arm", out); addByName(partsByName, "right_sleeve", out); }
			case LEFT_ARM -> { addByName(partsByName, "left_arm", out); addByName(partsByName, "left_sleeve", out); }
			case RIGHT_LEG -> { addByName(partsByName, "right_leg", out); addByName(partsByName, "right_pants", out); }
			case LEFT_LEG -> { addByName(partsByName, "left_leg", out); addByName(partsByName, "left_pants", out); }
			default -> {}
		}
	}

	private static void addByName(Map<String, EMFModelPartVanilla> partsByName, String name, List<ModelPart> out) {
		ModelPart part = partsByName.get(name);
		if (part != null) {
			// The contains check keeps a part already collected for another body part from being
			// listed twice.
			if (!out.contains(part)) {
				out.add(part);
			}
		}
	}

	/**
	 * Rebuilt on each call from the root's vanilla parts. A later part with the same name replaces
	 * an earlier one.
	 */
	private static Map<String, EMFModelPartVanilla> partsByName(EMFModelPartRoot root) {
		Map<String, EMFModelPartVanilla> byName = new HashMap<>();
		for (EMFModelPartVanilla part : root.getAllVanillaPartsEMF()) {
			byName.put(((EMFModelPartVanillaAccessor) (Object) part).epc$getName(), part);
		}
		return byName;
	}
}
