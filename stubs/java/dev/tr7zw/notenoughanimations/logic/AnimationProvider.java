package dev.tr7zw.notenoughanimations.logic;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.animations.LookAtItemAnimation;
import dev.tr7zw.notenoughanimations.api.BasicAnimation;
import dev.tr7zw.notenoughanimations.versionless.animations.BodyPart;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

/** Stand-in for NEA's animation provider: for each part, the valid animation of highest priority poses it. */
public class AnimationProvider {
    public static final AnimationProvider INSTANCE = new AnimationProvider();
    private final List<BasicAnimation> animations = new ArrayList<>(List.of(new LookAtItemAnimation()));
    private final PlayerData data = new PlayerData();

    public void addAnimation(BasicAnimation animation) {
        animations.add(animation);
    }

    public void applyAnimations(AbstractClientPlayer player, PlayerModel model, float tickDelta, float limbAmount) {
        BodyPart[] parts = BodyPart.values();
        int[] priority = new int[parts.length];
        BasicAnimation[] chosen = new BasicAnimation[parts.length];
        for (BasicAnimation animation : animations) {
            if (!animation.isValid(player, data)) continue;
            for (BodyPart part : animation.getBodyParts(player, data)) {
                int animationPriority = animation.getPriority(player, data);
                if (animationPriority > priority[part.ordinal()]) {
                    priority[part.ordinal()] = animationPriority;
                    chosen[part.ordinal()] = animation;
                }
            }
        }
        for (BodyPart part : parts) {
            BasicAnimation animation = chosen[part.ordinal()];
            if (animation != null) animation.apply(player, data, model, part, tickDelta, limbAmount);
        }
    }
}
