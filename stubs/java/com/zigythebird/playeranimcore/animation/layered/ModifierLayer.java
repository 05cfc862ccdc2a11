package com.zigythebird.playeranimcore.animation.layered;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.layered.modifier.AdjustmentModifier;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Stand-in for PAL's modifier layer: an animation whose bones then pass through its modifiers. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AdjustmentModifier> modifiers = new ArrayList<>();
    @Nullable
    private final T animation;

    public ModifierLayer(@Nullable T animation) {
        this.animation = animation;
    }

    @Nullable
    public T getAnimation() {
        return animation;
    }

    public void addModifier(AdjustmentModifier modifier) {
        modifiers.add(modifier);
    }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }

    @Override
    public void setupAnim(AnimationData data) {
        if (animation != null) animation.setupAnim(data);
        modifiers.forEach(modifier -> modifier.setupAnim(data));
    }

    @Override
    public PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        if (animation != null) bone = animation.get3DTransform(bone);
        for (AdjustmentModifier modifier : modifiers) bone = modifier.get3DTransform(bone);
        return bone;
    }
}
