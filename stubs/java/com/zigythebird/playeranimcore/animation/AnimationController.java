package com.zigythebird.playeranimcore.animation;

import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.bones.AdvancedPlayerAnimBone;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Stand-in for PAL's animation controller: plays one animation through a bone for each part it animates. */
public class AnimationController implements IAnimation {
    private final Map<String, AdvancedPlayerAnimBone> bones = new HashMap<>();
    @Nullable
    private Animation currentAnimation;

    public void triggerAnimation(Animation animation) {
        currentAnimation = animation;
        setupNewAnimation();
    }

    public void stop() {
        currentAnimation = null;
        bones.clear();
    }

    /** Makes the bones of the new animation, with its rotations enabled. */
    protected void setupNewAnimation() {
        bones.clear();
        currentAnimation.boneAnimations().forEach((name, rotation) -> {
            AdvancedPlayerAnimBone bone = new AdvancedPlayerAnimBone(name);
            bone.rotation.set(rotation);
            bone.setRotationEnabled(true);
            bones.put(name, bone);
        });
    }

    @Nullable
    public Animation getCurrentAnimationInstance() {
        return currentAnimation;
    }

    @Nullable
    public AdvancedPlayerAnimBone getBone(String boneName) {
        return bones.get(boneName);
    }

    @Override
    public boolean isActive() {
        return currentAnimation != null;
    }

    @Override
    public PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        AdvancedPlayerAnimBone own = bones.get(bone.getName());
        if (own != null) own.copyEnabledTo(bone);
        return bone;
    }
}
