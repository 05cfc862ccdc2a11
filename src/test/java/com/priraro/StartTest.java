/*
 * Runs first, in a fixed order: the config's built-in defaults before any start, a NeoForge start
 * over a file with an out-of-range value, a Fabric start in a new game directory, then a world
 * join and disconnect. Each start test points standin.gameDir at a new temporary directory before
 * starting, so it meets its own config file. The order matters because TestClient.startNeoForge
 * starts the mod only once and later tests reuse that container.
 */
package com.priraro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.priraro.api.PriraRoApi;
import com.priraro.config.PriraRoConfig;
import com.priraro.config.TestSettings;
import com.priraro.player.ExternalAnimationParts;
import com.priraro.player.ModdedArmPoses;
import com.priraro.player.PlayerAnimatorBodyPart;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.loader.Loaders;
import traben.entity_model_features.EMFAnimationApi;

/** Runs first: the settings before any start, then both loaders' starts and leaving a world. */
@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {
	private static Path configFile() {
		return FabricLoader.getInstance().getConfigDir().resolve("entity_player_compat-client.toml");
	}

	@Test
	@Order(1)
	void neoForgeStartLoadsAndCorrectsTheConfigAndRegistersTheRest() throws Exception {
		// Before any start the config answers with its defaults.
		assertEquals(250, PriraRoConfig.transitionMillis());
		assertTrue(PriraRoConfig.keepModdedPoses());
		System.setProperty("standin.gameDir", Files.createTempDirectory("game").toString());
		Files.createDirectories(configFile().getParent());
		// 5000 is over the allowed range: after the start it reads back as 1000 and the file is
		// rewritten with 1000, while keepModdedPoses = false is kept as written.
		Files.writeString(configFile(), "[animations]\ntransitionMillis = 5000\nkeepModdedPoses = false\n");

		ModContainer container = TestClient.startNeoForge();

		assertEquals(1000, PriraRoConfig.transitionMillis());
		assertFalse(PriraRoConfig.keepModdedPoses());
		assertTrue(Files.readString(configFile()).contains("transitionMillis = 1000"));
		assertInstanceOf(ConfigurationScreen.class, Loaders.openModListScreen(container, null));
		assertEquals(8, EMFAnimationApi.getRegisteredVariables().size());
		// The file turned modded poses off; the drivenArms checks below are made with them on.
		TestSettings.keepModdedPoses(true);
		// CARRYING on the right claims both arms even with EMPTY on the left, while BOW_AND_ARROW
		// and ITEM claim none.
		assertEquals(Set.of(PlayerAnimatorBodyPart.RIGHT_ARM, PlayerAnimatorBodyPart.LEFT_ARM),
				ModdedArmPoses.drivenArms(ArmPose.CARRYING, ArmPose.EMPTY));
		assertEquals(Set.of(), ModdedArmPoses.drivenArms(ArmPose.BOW_AND_ARROW, ArmPose.ITEM));
	}

	@Test
	@Order(2)
	void fabricStartCreatesTheConfigFileWithItsDefaultsAndComments() throws Exception {
		// A new game directory with no config file, so the Fabric start has to create it.
		System.setProperty("standin.gameDir", Files.createTempDirectory("game").toString());

		Loaders.startFabric();

		String file = Files.readString(configFile());
		assertTrue(file.contains("#Keep the vanilla head rotation while an animation mod drives other body parts."));
		assertTrue(file.contains("transitionMillis = 250"));
		assertTrue(file.contains("[notEnoughAnimations]"));
		// The values loaded from the new file replace the 1000 left by the NeoForge test.
		assertEquals(250, PriraRoConfig.transitionMillis());
		assertTrue(PriraRoConfig.keepModdedPoses());
	}

	@Test
	@Order(3)
	void leavingAWorldClearsEveryCache() throws Exception {
		// Comes after both starts, so joinWithPack reuses the container already started.
		TestClient.joinWithPack("head.rx", 0.1F);
		AbstractClientPlayer player = TestClient.player();
		PriraRoApi.reportDrivenParts(player, PriraRoApi.DrivenPart.HEAD);
		assertTrue(ExternalAnimationParts.hasParts(player));

		// Disconnecting alone clears the reported parts, with no frame drawn to expire them.
		Minecraft.getInstance().disconnect();

		assertFalse(ExternalAnimationParts.hasParts(player));
	}
}
