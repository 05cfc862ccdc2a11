package com.zigythebird.playeranimcore.animation.layered;

import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import it.unimi.dsi.fastutil.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in for PAL's layer stack: layers applied in priority order, the highest last. */
public class AnimationStack implements IAnimation {
    private final List<Pair<Integer, IAnimation>> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(Pair.of(priority, layer));
        layers.sort(Comparator.comparing(Pair::left));
    }

    public List<Pair<Integer, IAnimation>> getLayers() {
        return layers;
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(layer -> layer.right().isActive());
    }

    @Override
    public void setupAnim(AnimationData data) {
        layers.forEach(layer -> layer.right().setupAnim(data));
    }

    @Override
    public PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        for (Pair<Integer, IAnimation> layer : layers) {
            if (layer.right().isActive()) bone = layer.right().get3DTransform(bone);
        }
        return bone;
    }
}
