package io.redspace.irons_artifice.client.gun;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/** Stand-in for Iron's gun renderer: the first-person hand holding a gun, aimed forward. */
public class GunInHandRenderer {
    private static final float AIM_X_ROT = -(float) Math.PI / 2.0F;

    /** Sets the player model up (EMF animates it there), aims the arm and draws it into the buffer. */
    public void renderFirstPersonHand(PoseStack poseStack, VertexConsumer buffer, AvatarRenderState state,
                                      PlayerModel model, ModelPart arm) {
        model.setupAnim(state);
        arm.xRot = AIM_X_ROT;
        arm.render(poseStack, buffer);
    }
}
