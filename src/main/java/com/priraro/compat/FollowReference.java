package com.priraro.compat;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

/**
 * Captured pose of the torso that following legs are framed against. See
 * {@link EMFCompat#follow} with a non-{@code null} reference; the pose is
 * captured once by {@link EMFCompat#beginAnimation}.
 */
public final class FollowReference {
	private final ModelPart torso;
	/**
	 * Whether the torso's transform-pack writes are recorded into this reference.
	 */
	private final boolean recordsPackPose;
	/**
	 * Set on the first capture. Later capture calls change nothing.
	 */
	private boolean captured;

	@Nullable
	private SavedPartPose beforePackWrite;

	/**
	 * Package-private so follow can read the captured pose directly.
	 */
	float x;
	float y;
	float z;
	float xRot;
	float yRot;
	float zRot;
	float xScale;
	float yScale;
	float zScale;

	FollowReference(ModelPart torso, boolean recordsPackPose) {
		this.torso = torso;
		this.recordsPackPose = recordsPackPose;
	}

	void capture() {
		if (captured) return;
		captured = true;
		this.x = torso.x;
		this.y = torso.y;
		this.z = torso.z;
		this.xRot = torso.xRot;
		this.yRot = torso.yRot;
		this.zRot = torso.zRot;
		this.xScale = torso.xScale;
		this.yScale = torso.yScale;
		this.zScale = torso.zScale;
	}

	boolean isCaptured() {
		return captured;
	}

	boolean recordsPackPose() {
		return recordsPackPose;
	}

	boolean recordsPackPoseOf(Object part) {
		// Applies only to the torso itself, and only after capture.
		return recordsPackPose && captured && part == torso;
	}

	/**
	 * Brackets a transform-pack write to the torso: {@link #endPackWrite} records the
	 * values that changed into this reference and restores the torso's previous pose.
	 */
	public void beginPackWrite() {
		this.beforePackWrite = SavedPartPose.of(this.torso);
	}

	public void endPackWrite() {
		SavedPartPose before = this.beforePackWrite;
		// An end without a matching begin does nothing.
		if (before == null) {
			return;
		}
		// Only fields the pack changed are copied, so the rest keep their captured values.
		// Comparison is exact, so a pack rewriting a field with the same value leaves it
		// unrecorded.
		if (torso.x != before.x()) this.x = torso.x;
		if (torso.y != before.y()) this.y = torso.y;
		if (torso.z != before.z()) this.z = torso.z;
		if (torso.xRot != before.xRot()) this.xRot = torso.xRot;
		if (torso.yRot != before.yRot()) this.yRot = torso.yRot;
		if (torso.zRot != before.zRot()) this.zRot = torso.zRot;
		if (torso.xScale != before.xScale()) this.xScale = torso.xScale;
		if (torso.yScale != before.yScale()) this.yScale = torso.yScale;
		if (torso.zScale != before.zScale()) this.zScale = torso.zScale;
		// The torso is put back, so the pack write lands only in this reference.
		before.restore();
		// Cleared so a second endPackWrite does nothing.
		this.beforePackWrite = null;
	}
}
