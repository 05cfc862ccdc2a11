package net.minecraft.client.renderer.entity.state;

/** Stand-in for Minecraft's AvatarRenderState: a player's render state, with the player's entity id. */
public class AvatarRenderState extends HumanoidRenderState {
    public int id;
}
