package net.minecraft.client.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client-side player, with the arm poses its held items ask for. */
public class AbstractClientPlayer extends Player {
    public HumanoidModel.ArmPose rightArmPose = HumanoidModel.ArmPose.EMPTY;
    public HumanoidModel.ArmPose leftArmPose = HumanoidModel.ArmPose.EMPTY;

    public AbstractClientPlayer(Level level) {
        super(level);
    }
}
