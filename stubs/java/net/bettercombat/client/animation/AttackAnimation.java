package net.bettercombat.client.animation;

import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.layered.ModifierLayer;
import com.zigythebird.playeranimcore.animation.layered.modifier.AdjustmentModifier;

import java.util.Optional;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

/**
 * Stand-in for Better Combat's attack animation: a PAL layer with its own controller, and an
 * adjustment that tilts the body by the player's pitch and turns the legs back upright.
 */
public final class AttackAnimation {
    private AttackAnimation() {
    }

    public static Controller attack(AbstractClientPlayer player, Animation swing) {
        Controller controller = new Controller();
        ModifierLayer<Controller> layer = new ModifierLayer<>(controller);
        layer.addModifier(new AdjustmentModifier((partName, data) -> {
            float pitch = player.getXRot() * Mth.DEG_TO_RAD;
            return switch (partName) {
                case "body" -> Optional.of(new AdjustmentModifier.PartModifier(new Vector3f(pitch, 0.0F, 0.0F), new Vector3f(1.0F), new Vector3f()));
                case "left_leg", "right_leg" -> Optional.of(new AdjustmentModifier.PartModifier(new Vector3f(-pitch, 0.0F, 0.0F), new Vector3f(1.0F), new Vector3f()));
                default -> Optional.empty();
            };
        }));
        ((IAnimatedAvatar) player).playerAnimLib$getAnimManager().addAnimLayer(1000, layer);
        controller.triggerAnimation(swing);
        return controller;
    }

    /** Better Combat's attack controller. */
    public static final class Controller extends AnimationController {
    }
}
