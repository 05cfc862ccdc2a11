package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font; text is kept as strings, so it holds nothing. */
public class Font {
}
