package standin.loader;

import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.layered.ModifierLayer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.priraro.api.PriraRoApi;
import com.priraro.player.ExternalAnimationParts;

import io.redspace.irons_artifice.client.gun.GunInHandRenderer;

import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.bettercombat.client.animation.AttackAnimation;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.neoforged.fml.ModContainer;

import org.joml.Vector3f;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.EMFManager;
import traben.entity_model_features.models.animation.EMFAnimationHandler;

/**
 * The example: starts the mod the way the loader named by the first argument does ({@code fabric},
 * the default, or {@code neoforge}), then prints what each of the mod's jobs produced.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        boolean neoForge = args.length > 0 && args[0].equals("neoforge");
        ModContainer container = neoForge ? Loaders.startNeoForge() : null;
        if (!neoForge) Loaders.startFabric();
        System.out.println("== Started the mod the " + (neoForge ? "NeoForge" : "Fabric") + " way");
        System.out.println("EMF variables: " + EMFAnimationApi.getRegisteredVariables());
        Path config = FabricLoader.getInstance().getConfigDir().resolve("entity_player_compat-client.toml");
        System.out.println("Config file " + config + ":\n" + (Files.exists(config) ? Files.readString(config).strip() : "(none)"));
        EMFManager.loadPack(ModelLayerLocation.PLAYER, List.of(line("head", "rx", 0.1F), line("body", "rx", 0.2F),
                line("right_arm", "rx", 0.3F), line("right_arm", "rz", 0.7F), line("left_arm", "rx", 0.4F), line("right_leg", "rx", 0.5F),
                line("left_leg", "rx", 0.6F), new EMFAnimationHandler.AnimLineData("left_arm", "rz",
                        () -> EMFAnimationApi.variable("entity_player_compat:is_playeranimator_right_arm_active"))));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.reloadResourcePacks();
        minecraft.joinWorld();
        AbstractClientPlayer player = minecraft.player;
        PlayerModel model = minecraft.getPlayerRenderer().getModel();
        AnimationController controller = new AnimationController();
        ((IAnimatedAvatar) player).playerAnimLib$getAnimManager().addAnimLayer(1, new ModifierLayer<>(controller));

        System.out.println("== The pack (rx 0.1 head, 0.2 body, 0.3/0.4 arms, rz 0.7 right arm, 0.5/0.6 legs; left arm rz = right arm variable)");
        print(frame(minecraft), model);
        System.out.println("== PAL drives the right arm (rx -1.5): paused there, followed onto the body, head keeps vanilla");
        controller.triggerAnimation(new Animation(Map.of("right_arm", new Vector3f(-1.5F, 0, 0))));
        print(frame(minecraft), model);
        System.out.println("== PAL drives the torso (rx 0.8): head paused too, the legs follow the driven body");
        controller.triggerAnimation(new Animation(Map.of("torso", new Vector3f(0.8F, 0, 0))));
        frame(minecraft);
        print(frame(minecraft), model);
        System.out.println("== The animation stops: the torso blends back into the pack over transitionMillis");
        controller.stop();
        for (int i = 0; i < 3; i++) {
            print(frame(minecraft), model);
            Thread.sleep(100);
        }

        System.out.println("== A Better Combat attack at 30 degrees pitch (swing: torso 0.5, right arm -1.0, legs 0.7)");
        player.setXRot(30.0F);
        AttackAnimation.attack(player, new Animation(Map.of("torso", new Vector3f(0.5F, 0, 0),
                "right_arm", new Vector3f(-1.0F, 0, 0), "left_leg", new Vector3f(0.7F, 0, 0), "right_leg", new Vector3f(0.7F, 0, 0))));
        VertexConsumer drawn = frame(minecraft);
        System.out.printf("  body tilt %.3f (Better Combat's %.3f); legs rx %.2f/%.2f%n", drawn.drawn(model.root()).xRot(),
                30.0F * Mth.DEG_TO_RAD, drawn.drawn(model.rightLeg).xRot(), drawn.drawn(model.leftLeg).xRot());

        minecraft.disconnect();
        minecraft.joinWorld();
        player = minecraft.player;
        player.rightArmPose = HumanoidModel.ArmPose.ITEM;
        frame(minecraft);
        System.out.println("== Not Enough Animations looks at the held item: parts it drives "
                + ExternalAnimationParts.getDrivenParts(player));

        player.rightArmPose = HumanoidModel.ArmPose.EMPTY;
        AvatarRenderState state = minecraft.getPlayerRenderer().createRenderState();
        minecraft.getPlayerRenderer().extractRenderState(player, state, 0);
        drawn = new VertexConsumer();
        new GunInHandRenderer().renderFirstPersonHand(new PoseStack(), drawn, state, model, model.rightArm);
        System.out.printf("== Iron's gun hand: arm rx %.2f (aimed) rz %.2f (the pack's 0.70 is not written)%n",
                drawn.drawn(model.rightArm).xRot(), drawn.drawn(model.rightArm).zRot());

        Screen screen = neoForge ? Loaders.openModListScreen(container, null) : Loaders.openModMenuScreen(null);
        System.out.println("== Settings screen from " + (neoForge ? "NeoForge's mod list: " : "Mod Menu: ")
                + (screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\""));
        if (screen != null) {
            minecraft.setScreen(screen);
            for (AbstractWidget widget : screen.children()) {
                System.out.println("  " + widget.getClass().getSimpleName() + " \"" + widget.getMessage().getString() + "\""
                        + (widget.getTooltip() == null ? "" : " (" + widget.getTooltip().message().getString() + ")"));
            }
            if (!neoForge) {
                screen.children().get(1).onClick(0, 0);
                AbstractWidget slider = screen.children().get(2);
                slider.onClick(slider.getX() + 4 + 0.4567 * (slider.getWidth() - 8), 0);
                System.out.println("  clicked the first toggle and slid to 0.4567: \"" + screen.children().get(1).getMessage().getString()
                        + "\", \"" + slider.getMessage().getString() + "\"");
            }
            screen.children().get(screen.children().size() - 1).onClick(0, 0);
            System.out.println("  Done: back to " + minecraft.screen + "; the file now reads:\n" + Files.readString(config).strip());
        }

        PriraRoApi.reportDrivenParts(player, PriraRoApi.DrivenPart.HEAD);
        System.out.println("== Leaving the world: parts reported through the API before " + ExternalAnimationParts.getDrivenParts(player));
        minecraft.disconnect();
        System.out.println("  and after " + ExternalAnimationParts.getDrivenParts(player));
    }

    /** A game tick, then a frame. */
    private static VertexConsumer frame(Minecraft minecraft) {
        minecraft.level.tickTime();
        return minecraft.renderFrame(0);
    }

    private static EMFAnimationHandler.AnimLineData line(String part, String channel, float value) {
        return new EMFAnimationHandler.AnimLineData(part, channel, () -> value);
    }

    private static void print(VertexConsumer drawn, PlayerModel model) {
        String[] names = {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        ModelPart[] parts = {model.head, model.body, model.rightArm, model.leftArm, model.rightLeg, model.leftLeg};
        StringBuilder line = new StringBuilder("  drawn");
        for (int i = 0; i < parts.length; i++) {
            VertexConsumer.Drawn pose = drawn.drawn(parts[i]);
            line.append(String.format(" %s(rx %.2f rz %.2f y %.1f z %.1f)", names[i], pose.xRot(), pose.zRot(), pose.y(), pose.z()));
        }
        System.out.println(line);
    }
}
