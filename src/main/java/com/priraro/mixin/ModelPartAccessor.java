/*
 * Mixin interface applied to ModelPart, so casting a part to it gives access to its child parts.
 */
package com.priraro.mixin;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes {@link ModelPart}'s private children map. */
@Mixin(ModelPart.class)
public interface ModelPartAccessor {
    /**
     * Mixin binds this getter to the field named children, so the string must match that field's
     * name.
     */
    @Accessor("children")
    Map<String, ModelPart> epc$getChildren();
}
