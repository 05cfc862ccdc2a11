package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity: head and body yaw, walking and fall flying. */
public abstract class LivingEntity extends Entity {
    public float yHeadRot;
    public float yBodyRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    private boolean fallFlying;

    protected LivingEntity(Level level) {
        super(level);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void stopFallFlying() {
        fallFlying = false;
    }
}
