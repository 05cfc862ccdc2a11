package net.minecraft.network.chat;

/** Stand-in for Minecraft's CommonComponents. */
public final class CommonComponents {
    public static final Component EMPTY = Component.literal("");
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component OPTION_ON = Component.translatable("options.on");
    public static final Component OPTION_OFF = Component.translatable("options.off");

    private CommonComponents() {
    }

    public static Component optionNameValue(Component name, Component value) {
        return Component.translatable("options.generic_value", name, value);
    }
}
