/*
 * Gives direct access to AnimationStack's private "layers" list of Integer and IAnimation pairs
 * through a Mixin-generated getter.
 */
package com.priraro.mixin.playeranimator;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Pair;

import java.util.ArrayList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AnimationStack.class, remap = false)
public interface AnimationStackAccessor {
    @Accessor("layers")
    ArrayList<Pair<Integer, IAnimation>> epc$getLayers();
}
