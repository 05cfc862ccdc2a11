package dev.tr7zw.notenoughanimations.api;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.versionless.animations.BodyPart;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

/** Stand-in for NEA's animation type: which parts it poses, at which priority, and how. */
public abstract class BasicAnimation {
    public abstract boolean isValid(AbstractClientPlayer player, PlayerData data);

    public abstract BodyPart[] getBodyParts(AbstractClientPlayer player, PlayerData data);

    public abstract int getPriority(AbstractClientPlayer player, PlayerData data);

    public abstract void apply(AbstractClientPlayer player, PlayerData data, PlayerModel model, BodyPart part,
                               float delta, float tickCounter);
}
