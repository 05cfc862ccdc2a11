package standin.mixin.emf;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

import traben.entity_model_features.utils.EMFEntity;

/** EMF stand-in's mixin: every entity is an EMFEntity. */
@Mixin(Entity.class)
public abstract class EntityMixin implements EMFEntity {
}
