/*
 * Opens the mod's settings screen the way Mod Menu does and checks its layout, that clicking a
 * toggle and the slider changes PriraRoConfig, and that Done writes the TOML file and returns to
 * the parent. A last test starts a new JVM with Forge Config API Port marked absent and checks
 * from its output that Mod Menu gets no screen. open starts the mod at most once and resets the
 * settings first, so each test begins from the defaults.
 */
package com.priraro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.priraro.config.PriraRoConfig;
import com.priraro.config.PriraRoConfigScreen;
import com.priraro.config.TestSettings;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.junit.jupiter.api.Test;

import standin.loader.Loaders;

/** Mod Menu's settings screen on Fabric; its factory without Forge Config API Port. */
class SettingsScreenTest {
	private static PriraRoConfigScreen open(Screen parent) throws Exception {
		TestClient.startNeoForge();
		TestSettings.reset();
		Screen screen = Loaders.openModMenuScreen(parent);
		// Setting the screen initialises it, which fills children() with its widgets.
		Minecraft.getInstance().setScreen(screen);
		return assertInstanceOf(PriraRoConfigScreen.class, screen);
	}

	@Test
	void modMenuOpensTheScreenWithThreeSectionsFiveTogglesAndTheSlider() throws Exception {
		List<AbstractWidget> widgets = open(null).children();

		List<String> headers = new ArrayList<>();
		int toggles = 0;
		for (AbstractWidget widget : widgets) {
			// A section header is a StringWidget styled yellow; only CycleButtons carrying a
			// tooltip are counted as toggles.
			if (widget instanceof StringWidget header) {
				headers.add(header.getMessage().getString());
				assertEquals(ChatFormatting.YELLOW, header.getMessage().getStyle());
			}
			if (widget instanceof CycleButton<?> toggle && toggle.getTooltip() != null) toggles++;
		}
		assertEquals(List.of("Animations", "Better Combat", "Not Enough Animations"), headers);
		assertEquals(5, toggles);
		// Widget order: index 1 is the head rotation toggle, 2 the blend slider and the last
		// widget the Done button.
		assertEquals("Keep Vanilla Head Rotation: ON", widgets.get(1).getMessage().getString());
		assertEquals("Blend Back Time (ms): 250", widgets.get(2).getMessage().getString());
		assertTrue(widgets.get(2).getTooltip().message().getString().startsWith("Milliseconds"));
		assertInstanceOf(Button.class, widgets.get(widgets.size() - 1));
	}

	@Test
	void togglesAndTheSliderSetTheValuesAndDoneSavesAndReturnsToTheParent() throws Exception {
		Screen parent = new ConfigurationScreen("parent", null);
		List<AbstractWidget> widgets = open(parent).children();
		AbstractWidget slider = widgets.get(2);

		widgets.get(1).onClick(0, 0);
		// Clicks 45.67% along the slider's track between its 4-pixel ends; the expected 460 shows
		// the position is mapped onto the setting's range and stepped.
		slider.onClick(slider.getX() + 4 + 0.4567 * (slider.getWidth() - 8), 0);

		assertFalse(PriraRoConfig.keepVanillaHeadRotation());
		assertEquals(460, PriraRoConfig.transitionMillis());
		assertEquals("Blend Back Time (ms): 460", slider.getMessage().getString());
		// Done saves the config to disk and puts the parent screen back.
		widgets.get(widgets.size() - 1).onClick(0, 0);
		String file = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("entity_player_compat-client.toml"));
		assertTrue(file.contains("keepVanillaHeadRotation = false") && file.contains("transitionMillis = 460"));
		assertSame(parent, Minecraft.getInstance().screen);
	}

	@Test
	void withoutForgeConfigApiPortModMenuGetsNoScreen() throws Exception {
		// Takes this JVM's -javaagent argument so the child process runs with the same agent;
		// orElseThrow fails the test when there is none.
		String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
				.filter(argument -> argument.startsWith("-javaagent:")).findFirst().orElseThrow();
		// Runs standin.loader.Main for fabric in a new JVM with forgeconfigapiport marked absent
		// and a new game directory, merging its error stream into its output.
		Process example = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", agent,
				"-Dstandin.absent=forgeconfigapiport", "-Dstandin.gameDir=" + Files.createTempDirectory("game"),
				"-cp", System.getProperty("java.class.path"), "standin.loader.Main", "fabric").redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String output = new String(example.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		// Exit code 0 and the printed marker are both required, with the full output as the
		// failure message.
		assertEquals(0, example.waitFor(), output);
		assertTrue(output.contains("== Settings screen from Mod Menu: none"), output);
	}
}
