/*
 * Lets a model part store and hand back another part it follows, along with a follow reference;
 * either may be null.
 */
package com.priraro.player;

import com.priraro.compat.FollowReference;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;

public interface IModelPartBridge {
    void epc$setFollowTarget(@Nullable ModelPart target, @Nullable FollowReference reference);

    @Nullable ModelPart epc$getFollowTarget();

    @Nullable FollowReference epc$getFollowReference();
}
