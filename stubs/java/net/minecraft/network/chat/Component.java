package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's text component: literal text or a translation key with arguments. */
public final class Component {
    @Nullable
    private final String key;
    private final Object[] args;
    @Nullable
    private ChatFormatting style;

    private Component(@Nullable String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component literal(String text) {
        return new Component(null, new Object[] {text});
    }

    /**
     * Keeps only the last formatting given; Minecraft's withStyle merges each formatting into the
     * component's style.
     */
    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Nullable
    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        if (key == null) return (String) args[0];
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        // Formats with String.format; Minecraft's own parser accepts only %s, its positional form
        // and %%.
        return String.format(Language.getOrDefault(key), resolved);
    }
}
