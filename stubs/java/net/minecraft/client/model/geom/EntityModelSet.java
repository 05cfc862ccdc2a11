package net.minecraft.client.model.geom;

import net.minecraft.client.model.player.PlayerModel;

/** Stand-in for Minecraft's EntityModelSet: bakes the part tree of a model layer. */
public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (!layer.equals(ModelLayerLocation.PLAYER)) throw new IllegalArgumentException("No model for layer " + layer);
        return PlayerModel.createMesh();
    }
}
