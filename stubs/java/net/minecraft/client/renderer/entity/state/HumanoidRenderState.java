package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.model.HumanoidModel;

/** Stand-in for Minecraft's HumanoidRenderState: adds the arm poses. */
public class HumanoidRenderState extends LivingEntityRenderState {
    public HumanoidModel.ArmPose rightArmPose = HumanoidModel.ArmPose.EMPTY;
    public HumanoidModel.ArmPose leftArmPose = HumanoidModel.ArmPose.EMPTY;
}
