package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphics: keeps the text drawn, one line per call. */
public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void drawString(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }
}
