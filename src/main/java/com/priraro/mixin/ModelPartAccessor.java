package com.priraro.mixin;

import java.util.Map;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes {@link class_630}'s private children map. */
@Mixin(class_630.class)
public interface ModelPartAccessor {
    /**
     * The generated getter returns the field's own map, so changes to it reach the part.
     */
    @Accessor("children")
    Map<String, class_630> epc$getChildren();
}
