package dev.tr7zw.notenoughanimations.access;

/** Stand-in for NEA's per-player data, handed to its animations. */
public class PlayerData {
}
