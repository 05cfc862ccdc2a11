package com.zigythebird.playeranimcore.bones;

/** Stand-in for PAL's controller bone: a bone whose channels can each be enabled or not. */
public class AdvancedPlayerAnimBone extends PlayerAnimBone {
    private final boolean[] enabled = new boolean[10];

    public AdvancedPlayerAnimBone(String name) {
        super(name);
    }

    public void setEnabled(boolean enabled) {
        java.util.Arrays.fill(this.enabled, enabled);
    }

    public void setRotationEnabled(boolean enabled) {
        this.enabled[3] = this.enabled[4] = this.enabled[5] = enabled;
    }

    public boolean isPositionXEnabled() { return enabled[0]; }
    public boolean isPositionYEnabled() { return enabled[1]; }
    public boolean isPositionZEnabled() { return enabled[2]; }
    public boolean isRotXEnabled() { return enabled[3]; }
    public boolean isRotYEnabled() { return enabled[4]; }
    public boolean isRotZEnabled() { return enabled[5]; }
    public boolean isScaleXEnabled() { return enabled[6]; }
    public boolean isScaleYEnabled() { return enabled[7]; }
    public boolean isScaleZEnabled() { return enabled[8]; }
    public boolean isBendEnabled() { return enabled[9]; }

    /** Writes this bone's enabled channels into {@code bone}. */
    public void copyEnabledTo(PlayerAnimBone bone) {
        if (isPositionXEnabled()) bone.position.x = position.x;
        if (isPositionYEnabled()) bone.position.y = position.y;
        if (isPositionZEnabled()) bone.position.z = position.z;
        if (isRotXEnabled()) bone.rotation.x = rotation.x;
        if (isRotYEnabled()) bone.rotation.y = rotation.y;
        if (isRotZEnabled()) bone.rotation.z = rotation.z;
        if (isScaleXEnabled()) bone.scale.x = scale.x;
        if (isScaleYEnabled()) bone.scale.y = scale.y;
        if (isScaleZEnabled()) bone.scale.z = scale.z;
    }
}
