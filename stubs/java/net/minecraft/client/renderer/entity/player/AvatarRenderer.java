package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/** Stand-in for Minecraft's player renderer. */
public class AvatarRenderer extends LivingEntityRenderer<AbstractClientPlayer, AvatarRenderState, PlayerModel> {
    public AvatarRenderer(EntityModelSet models) {
        super(new PlayerModel(models.bakeLayer(ModelLayerLocation.PLAYER)));
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(AbstractClientPlayer player, AvatarRenderState state, float partialTick) {
        super.extractRenderState(player, state, partialTick);
        state.id = player.getId();
        // Arm poses are copied from fields on the player; Minecraft works them out from the items
        // in the player's hands.
        state.rightArmPose = player.rightArmPose;
        state.leftArmPose = player.leftArmPose;
    }
}
