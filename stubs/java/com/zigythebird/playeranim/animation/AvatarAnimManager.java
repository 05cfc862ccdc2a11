package com.zigythebird.playeranim.animation;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.layered.AnimationStack;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;

/**
 * Stand-in for PAL's per-player animation stack, and for PAL applying its bones to the player
 * model: each bone starts from its part's pose, goes through the layers, and is written back.
 */
public class AvatarAnimManager extends AnimationStack {
    private static final String[] BONES = {"body", "head", "torso", "right_arm", "left_arm", "right_leg", "left_leg"};

    public void applyBones(PlayerModel model, boolean firstPersonPass) {
        if (!isActive()) return;
        setupAnim(new AnimationData(firstPersonPass));
        for (String name : BONES) {
            ModelPart part = switch (name) {
                case "body" -> model.root();
                case "head" -> model.head;
                case "torso" -> model.body;
                case "right_arm" -> model.rightArm;
                case "left_arm" -> model.leftArm;
                case "right_leg" -> model.rightLeg;
                default -> model.leftLeg;
            };
            get3DTransform(new PlayerAnimBone(name, part)).applyTo(part);
        }
    }
}
