package net.minecraft.client.renderer.entity.state;

/** Stand-in for Minecraft's LivingEntityRenderState: what a frame extracted from a living entity. */
public class LivingEntityRenderState {
    /** Pitch, in degrees. */
    public float xRot;
    /** Head yaw relative to the body, in degrees. */
    public float yRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
