/*
 * Generated getter for the name field of EMFModelPartVanilla; callers read it by casting a part to
 * this interface.
 */
package com.priraro.mixin.compat.emf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import traben.entity_model_features.models.parts.EMFModelPartVanilla;

/** Exposes the name of vanilla-mode EMF parts. */
@Mixin(value = EMFModelPartVanilla.class, remap = false)
public interface EMFModelPartVanillaAccessor {
	@Accessor("name")
	String epc$getName();
}
