package com.priraro.config;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5676;
import net.minecraft.class_7842;
import net.minecraft.class_7919;
import net.minecraftforge.common.ForgeConfigSpec;

/** Vanilla-widget config screen. */
public final class PriraRoConfigScreen extends class_437 {
    private static final int ROW_WIDTH = 310;
    private static final int ROW_HEIGHT = 20;

    private final class_437 parent;

    public PriraRoConfigScreen(class_437 parent) {
        super(class_2561.method_43471(PriraRoConfigSpec.key("title")));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Centres the fixed-width column horizontally; every row starts at this x.
        int x = (this.field_22789 - ROW_WIDTH) / 2;
        int y = 30;

        // Animations
        y = this.addHeader("animations", x, y);
        y = this.addToggle("animations.keepVanillaHeadRotation",
                PriraRoConfigSpec.KEEP_VANILLA_HEAD_ROTATION, x, y);
        // The slider is added directly rather than through a helper, so y is advanced by hand
        // using the same row spacing as addToggle.
        this.method_37063(new TransitionSlider(x, y));
        y += ROW_HEIGHT + 4;
        y = this.addToggle("animations.keepModdedPoses",
                PriraRoConfigSpec.KEEP_MODDED_POSES, x, y);

        // Integrations
        y = this.addHeader("betterCombat", x, y);
        y = this.addToggle("betterCombat.reduceBodyTilt",
                PriraRoConfigSpec.REDUCE_BETTER_COMBAT_BODY_TILT, x, y);
        y = this.addToggle("betterCombat.separateLegs",
                PriraRoConfigSpec.SEPARATE_BETTER_COMBAT_LEGS, x, y);
        y = this.addHeader("notEnoughAnimations", x, y);
        // The returned y is not needed because the Done button is anchored to the bottom edge, not
        // to the last row.
        this.addToggle("notEnoughAnimations.enabled",
                PriraRoConfigSpec.NOT_ENOUGH_ANIMATIONS, x, y);

        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 27, 200, ROW_HEIGHT).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn before the widgets so it does not cover them.
        this.method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The title is drawn after the widgets, at y=12, above the first row at y=30.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // The save is skipped when the spec has no loaded file behind it.
        if (PriraRoConfigSpec.SPEC.isLoaded()) {
            PriraRoConfigSpec.SPEC.save();
        }
        this.field_22787.method_1507(this.parent);
    }

    private int addHeader(String section, int x, int y) {
        class_2561 label = class_2561.method_43471(PriraRoConfigSpec.key(section))
                .method_27692(class_124.field_1054);
        this.method_37063(new class_7842(x, y, ROW_WIDTH, 12, label, this.field_22793));
        return y + 14;
    }

    private int addToggle(String name, ForgeConfigSpec.BooleanValue value, int x, int y) {
        String key = PriraRoConfigSpec.key(name);
        class_7919 tooltip = class_7919.method_47407(class_2561.method_43471(key + ".tooltip"));
        // Each click writes the value straight into the config entry; it is only written to disk
        // when the screen closes.
        this.method_37063(class_5676.method_32613(value.get())
                .method_32618(current -> tooltip)
                .method_32617(x, y, ROW_WIDTH, ROW_HEIGHT, class_2561.method_43471(key),
                        (button, enabled) -> value.set(enabled)));
        return y + ROW_HEIGHT + 4;
    }

    private static final class TransitionSlider extends class_357 {
        private static final int MAX_MILLIS = 1_000;
        private static final int STEP_MILLIS = 10;
        private final class_2561 label = class_2561.method_43471(PriraRoConfigSpec.key("animations.transitionMillis"));

        TransitionSlider(int x, int y) {
            // The start position is the stored value over 1000, e.g. 250 ms gives 0.25.
            super(x, y, ROW_WIDTH, ROW_HEIGHT, class_5244.field_39003, PriraRoConfigSpec.TRANSITION_MILLIS.get() / (double) MAX_MILLIS);
            this.method_47400(class_7919.method_47407(class_2561.method_43471(
                    PriraRoConfigSpec.key("animations.transitionMillis.tooltip"))));
            // Sets the label so it shows the current value before the slider is first moved.
            this.method_25346();
        }

        /** Slider value in milliseconds, snapped to STEP_MILLIS increments. */
        private int millis() {
            // Example: a slider value of 0.4567 gives 456.7 / 10 = 45.67, which rounds to 46,
            // times 10 = 460.
            return (int) Math.round(this.field_22753 * MAX_MILLIS / STEP_MILLIS) * STEP_MILLIS;
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_5244.method_32700(this.label, class_2561.method_43470(Integer.toString(this.millis()))));
        }

        @Override
        protected void method_25344() {
            // Stores the snapped value, so the saved number matches the label.
            PriraRoConfigSpec.TRANSITION_MILLIS.set(this.millis());
        }
    }
}
