package com.zigythebird.playeranimcore.bones;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** Stand-in for PAL's bone: an offset, a rotation and a scale for one named part. */
public class PlayerAnimBone {
    private final String name;
    public final Vector3f position = new Vector3f();
    public final Vector3f rotation = new Vector3f();
    public final Vector3f scale = new Vector3f(1.0F);

    public PlayerAnimBone(String name) {
        this.name = name;
    }

    /** A bone starting from the part's current rotation and scale, with no offset. */
    public PlayerAnimBone(String name, ModelPart part) {
        this(name);
        rotation.set(part.xRot, part.yRot, part.zRot);
        scale.set(part.xScale, part.yScale, part.zScale);
    }

    public String getName() {
        return name;
    }

    public void applyTo(ModelPart part) {
        part.x += position.x;
        part.y += position.y;
        part.z += position.z;
        part.xRot = rotation.x;
        part.yRot = rotation.y;
        part.zRot = rotation.z;
        part.xScale = scale.x;
        part.yScale = scale.y;
        part.zScale = scale.z;
    }
}
