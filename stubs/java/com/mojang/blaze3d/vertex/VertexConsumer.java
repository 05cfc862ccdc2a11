package com.mojang.blaze3d.vertex;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/** Stand-in for Minecraft's vertex buffer: the parts have no cubes, so it keeps the pose each part was drawn with. */
public class VertexConsumer {
    private final Map<ModelPart, Drawn> parts = new IdentityHashMap<>();

    public void addPart(ModelPart part) {
        parts.put(part, new Drawn(part.x, part.y, part.z, part.xRot, part.yRot, part.zRot,
                part.xScale, part.yScale, part.zScale));
    }

    public Drawn drawn(ModelPart part) {
        return parts.get(part);
    }

    public record Drawn(float x, float y, float z, float xRot, float yRot, float zRot,
                        float xScale, float yScale, float zScale) {
    }
}
