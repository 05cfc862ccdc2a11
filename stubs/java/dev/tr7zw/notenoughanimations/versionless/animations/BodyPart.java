package dev.tr7zw.notenoughanimations.versionless.animations;

/** Stand-in for NEA's body parts. */
public enum BodyPart {
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG,
    BODY,
    HEAD
}
