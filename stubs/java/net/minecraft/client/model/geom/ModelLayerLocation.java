package net.minecraft.client.model.geom;

/** Stand-in for Minecraft's ModelLayerLocation: names one baked model layer. */
public record ModelLayerLocation(String model, String layer) {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation("player", "main");
}
