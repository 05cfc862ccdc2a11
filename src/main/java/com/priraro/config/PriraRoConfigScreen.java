/*
 * Builds a single-column settings screen of on/off toggles and one millisecond slider, each bound
 * to a value in PriraRoConfigSpec. init lays rows out top to bottom, and each helper returns the y
 * of the next row. Widgets write their config value as soon as they change, and onClose saves the
 * spec once and returns to the screen that opened it.
 */
package com.priraro.config;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Vanilla-widget config screen. */
public final class PriraRoConfigScreen extends Screen {
    private static final int ROW_WIDTH = 310;
    private static final int ROW_HEIGHT = 20;

    private final Screen parent;

    public PriraRoConfigScreen(Screen parent) {
        super(Component.translatable(PriraRoConfigSpec.key("title")));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the fixed-width column; rows start at y 30, below the title drawn at y 12.
        int x = (this.width - ROW_WIDTH) / 2;
        int y = 30;

        // Animations
        y = this.addHeader("animations", x, y);
        y = this.addToggle("animations.keepVanillaHeadRotation",
                PriraRoConfigSpec.KEEP_VANILLA_HEAD_ROTATION, x, y);
        // The slider has no helper, so its row advance of ROW_HEIGHT plus 4 is done by hand to
        // match addToggle.
        this.addRenderableWidget(new TransitionSlider(x, y));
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
        // The returned y is not needed because the Done button is placed from the screen bottom,
        // not after the last row.
        this.addToggle("notEnoughAnimations.enabled",
                PriraRoConfigSpec.NOT_ENOUGH_ANIMATIONS, x, y);

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(this.width / 2 - 100, this.height - 27, 200, ROW_HEIGHT).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn before the widgets and the title last, so the title stays on
        // top.
        this.renderBackground(graphics);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        // Toggles and the slider only set values in memory; this is where they are saved, skipped
        // while the spec is not loaded.
        if (PriraRoConfigSpec.SPEC.isLoaded()) {
            PriraRoConfigSpec.SPEC.save();
        }
        this.minecraft.setScreen(this.parent);
    }

    private int addHeader(String section, int x, int y) {
        Component label = Component.translatable(PriraRoConfigSpec.key(section))
                .withStyle(ChatFormatting.YELLOW);
        this.addRenderableWidget(new StringWidget(x, y, ROW_WIDTH, 12, label, this.font));
        // The header label is 12 high plus a 2 pixel gap, so the next row starts 14 below.
        return y + 14;
    }

    private int addToggle(String name, ModConfigSpec.BooleanValue value, int x, int y) {
        String key = PriraRoConfigSpec.key(name);
        Tooltip tooltip = Tooltip.create(Component.translatable(key + ".tooltip"));
        // The button starts from the current config value, and the same tooltip is returned for
        // both states.
        this.addRenderableWidget(CycleButton.onOffBuilder(value.get())
                .withTooltip(current -> tooltip)
                .create(x, y, ROW_WIDTH, ROW_HEIGHT, Component.translatable(key),
                        (button, enabled) -> value.set(enabled)));
        return y + ROW_HEIGHT + 4;
    }

    private static final class TransitionSlider extends AbstractSliderButton {
        private static final int MAX_MILLIS = 1_000;
        private static final int STEP_MILLIS = 10;
        private final Component label = Component.translatable(PriraRoConfigSpec.key("animations.transitionMillis"));

        TransitionSlider(int x, int y) {
            // Maps stored milliseconds onto the slider's 0 to 1 range, so 250 becomes 0.25.
            super(x, y, ROW_WIDTH, ROW_HEIGHT, CommonComponents.EMPTY, PriraRoConfigSpec.TRANSITION_MILLIS.get() / (double) MAX_MILLIS);
            this.setTooltip(Tooltip.create(Component.translatable(
                    PriraRoConfigSpec.key("animations.transitionMillis.tooltip"))));
            this.updateMessage();
        }

        /** Slider value in milliseconds, snapped to STEP_MILLIS increments. */
        private int millis() {
            // Rounds to the nearest step: a slider value of 0.4567 gives 456.7 / 10 = 45.67,
            // rounded to 46, times 10 = 460.
            return (int) Math.round(this.value * MAX_MILLIS / STEP_MILLIS) * STEP_MILLIS;
        }

        @Override
        protected void updateMessage() {
            this.setMessage(CommonComponents.optionNameValue(this.label, Component.literal(Integer.toString(this.millis()))));
        }

        @Override
        protected void applyValue() {
            // Stores the snapped value, so the setting matches the number shown.
            PriraRoConfigSpec.TRANSITION_MILLIS.set(this.millis());
        }
    }
}
