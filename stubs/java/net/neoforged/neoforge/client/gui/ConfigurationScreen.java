package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

/** Stand-in for NeoForge's generic configuration screen: the mod's title and Done, back to the parent. */
public class ConfigurationScreen extends Screen {
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this(mod.getModId(), parent);
    }

    public ConfigurationScreen(String modId, Screen parent) {
        super(Component.translatable(modId + ".configuration.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Done is the only widget here. NeoForge's screen also offers a button for each of the
        // mod's config files.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
