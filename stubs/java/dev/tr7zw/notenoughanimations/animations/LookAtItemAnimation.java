package dev.tr7zw.notenoughanimations.animations;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.api.BasicAnimation;
import dev.tr7zw.notenoughanimations.versionless.animations.BodyPart;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

/** Stand-in for one of NEA's animations: the right arm lifts a held item to look at it. */
public class LookAtItemAnimation extends BasicAnimation {
    @Override
    public boolean isValid(AbstractClientPlayer player, PlayerData data) {
        return player.rightArmPose == HumanoidModel.ArmPose.ITEM;
    }

    @Override
    public BodyPart[] getBodyParts(AbstractClientPlayer player, PlayerData data) {
        return new BodyPart[] {BodyPart.RIGHT_ARM};
    }

    @Override
    public int getPriority(AbstractClientPlayer player, PlayerData data) {
        return 1500;
    }

    @Override
    public void apply(AbstractClientPlayer player, PlayerData data, PlayerModel model, BodyPart part, float delta,
                      float tickCounter) {
        model.rightArm.xRot = -1.0F;
        model.rightArm.yRot = -0.3F;
    }
}
