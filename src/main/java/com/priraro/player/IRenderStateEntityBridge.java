/*
 * Lets an implementing object store and return one associated living entity, or null.
 */
package com.priraro.player;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public interface IRenderStateEntityBridge {
    void epc$setEntity(@Nullable LivingEntity entity);

    @Nullable LivingEntity epc$getEntity();
}
