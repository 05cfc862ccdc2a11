package com.zigythebird.playeranimcore.animation.layered.modifier;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import java.util.Optional;
import java.util.function.BiFunction;

import org.joml.Vector3f;

/** Stand-in for PAL's adjustment modifier: asks its source, per part, for a rotation, scale and offset to add. */
public class AdjustmentModifier {
    private final BiFunction<String, AnimationData, Optional<PartModifier>> source;
    private AnimationData data = new AnimationData(false);

    public AdjustmentModifier(BiFunction<String, AnimationData, Optional<PartModifier>> source) {
        this.source = source;
    }

    public void setupAnim(AnimationData data) {
        this.data = data;
    }

    public PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        Optional<PartModifier> modifier = source.apply(bone.getName(), data);
        modifier.ifPresent(adjust -> {
            bone.rotation.add(adjust.rotation());
            bone.scale.mul(adjust.scale());
            bone.position.add(adjust.offset());
        });
        return bone;
    }

    public record PartModifier(Vector3f rotation, Vector3f scale, Vector3f offset) {
    }
}
