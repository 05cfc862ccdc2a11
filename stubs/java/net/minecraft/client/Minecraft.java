package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the Minecraft client: resources (the player renderer), a world with its players, the
 * frame (extract, submit, draw), the screen, and leaving the world, which fires Fabric API's and
 * NeoForge's disconnect events as those loaders do.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    @Nullable
    public Level level;
    @Nullable
    public AbstractClientPlayer player;
    @Nullable
    public Screen screen;
    @Nullable
    private ClientPacketListener connection;
    private AvatarRenderer playerRenderer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the client thread, which is the stand-in's only thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 854, 480);
    }

    /** Bakes the models again, as a resource reload does. */
    public void reloadResourcePacks() {
        playerRenderer = new AvatarRenderer(new EntityModelSet());
    }

    public AvatarRenderer getPlayerRenderer() {
        return playerRenderer;
    }

    public void joinWorld() {
        level = new Level();
        player = new AbstractClientPlayer(level);
        level.addEntity(player);
        connection = new ClientPacketListener();
    }

    /** One frame: each player is extracted and submitted, then the collector draws what was submitted. */
    public VertexConsumer renderFrame(float partialTick) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof AbstractClientPlayer avatar) {
                AvatarRenderState state = playerRenderer.createRenderState();
                playerRenderer.extractRenderState(avatar, state, partialTick);
                playerRenderer.submit(state, new PoseStack(), collector);
            }
        }
        return collector.render();
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        level = null;
        player = null;
        connection = null;
    }
}
