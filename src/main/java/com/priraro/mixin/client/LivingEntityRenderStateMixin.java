/*
 * Adds a nullable living-entity slot to each LivingEntityRenderState so code holding only the
 * render state can store and read back an entity through IRenderStateEntityBridge; the getter
 * returns whatever the setter last stored, or null if nothing was set.
 */
package com.priraro.mixin.client;

import com.priraro.player.IRenderStateEntityBridge;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every {@link LivingEntityRenderState} an entity field, exposed through
 * {@link IRenderStateEntityBridge}.
 */
@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateMixin implements IRenderStateEntityBridge {

	/**
	 * Marked unique so this added field cannot clash with fields of the target class.
	 */
	@Unique
	@Nullable private LivingEntity epc$entity;

	@Override
	public void epc$setEntity(@Nullable LivingEntity entity) {
		epc$entity = entity;
	}

	@Override
	@Nullable
	public LivingEntity epc$getEntity() {
		return epc$entity;
	}
}
