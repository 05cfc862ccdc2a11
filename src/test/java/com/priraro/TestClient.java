package com.priraro;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.priraro.config.TestSettings;
import com.zigythebird.playeranim.accessors.IAnimatedAvatar;
import com.zigythebird.playeranim.accessors.IAvatarAnimationState;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.layered.ModifierLayer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.neoforged.fml.ModContainer;

import org.joml.Vector3f;

import standin.loader.Loaders;
import traben.entity_model_features.EMFManager;
import traben.entity_model_features.models.animation.EMFAnimationHandler;

/** The started mod in a world with one player, an EMF pack on the player model, and frames. */
public final class TestClient {
	private static ModContainer container;

	private TestClient() {
	}

	/** Starts the mod the NeoForge way, once, in the game directory set or else a new one. */
	public static ModContainer startNeoForge() throws Exception {
		if (container == null) {
			if (System.getProperty("standin.gameDir") == null) {
				System.setProperty("standin.gameDir", Files.createTempDirectory("game").toString());
			}
			container = Loaders.startNeoForge();
		}
		return container;
	}

	/**
	 * Leaves any world, loads the pack ({@code part.channel} to a value, in pairs), joins a new
	 * world. Settings are the defaults, but no blending back unless a test turns it on.
	 */
	public static void joinWithPack(Object... lines) throws Exception {
		startNeoForge();
		TestSettings.reset();
		TestSettings.transitionMillis(0);
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.level != null) minecraft.disconnect();
		List<EMFAnimationHandler.AnimLineData> pack = new ArrayList<>();
		for (int i = 0; i < lines.length; i += 2) {
			String[] target = ((String) lines[i]).split("\\.");
			Object value = lines[i + 1];
			pack.add(new EMFAnimationHandler.AnimLineData(target[0], target[1],
					value instanceof EMFAnimationHandler.Expression expression ? expression : () -> (Float) value));
		}
		EMFManager.loadPack(ModelLayerLocation.PLAYER, pack);
		minecraft.reloadResourcePacks();
		minecraft.joinWorld();
	}

	public static AbstractClientPlayer player() {
		return Minecraft.getInstance().player;
	}

	public static PlayerModel model() {
		return Minecraft.getInstance().getPlayerRenderer().getModel();
	}

	/** A game tick, then a frame; returns what was drawn. */
	public static VertexConsumer frame() {
		Minecraft.getInstance().level.tickTime();
		return Minecraft.getInstance().renderFrame(0);
	}

	/** A game tick, then a frame drawn as PAL's first-person pass; returns what was drawn. */
	public static VertexConsumer firstPersonFrame() {
		Minecraft.getInstance().level.tickTime();
		AvatarRenderer renderer = Minecraft.getInstance().getPlayerRenderer();
		AvatarRenderState state = renderer.createRenderState();
		renderer.extractRenderState(player(), state, 0);
		((IAvatarAnimationState) state).playerAnimLib$setFirstPersonPass(true);
		SubmitNodeCollector collector = new SubmitNodeCollector();
		renderer.submit(state, new PoseStack(), collector);
		return collector.render();
	}

	/** Plays a PAL animation on the player: bone name to rotation, in pairs. */
	public static AnimationController animate(Object... bones) {
		AnimationController controller = new AnimationController();
		((IAnimatedAvatar) player()).playerAnimLib$getAnimManager().addAnimLayer(1, new ModifierLayer<>(controller));
		Map<String, Vector3f> rotations = new java.util.HashMap<>();
		for (int i = 0; i < bones.length; i += 2) rotations.put((String) bones[i], (Vector3f) bones[i + 1]);
		controller.triggerAnimation(new Animation(rotations));
		return controller;
	}
}
