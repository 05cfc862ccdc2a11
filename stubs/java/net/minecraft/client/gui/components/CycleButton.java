package net.minecraft.client.gui.components;

import java.util.function.Function;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's CycleButton, for on/off values: a click flips the value. */
public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final Function<T, Component> valueText;
    private final Function<T, T> next;
    private final Function<T, Tooltip> tooltip;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, T value, Function<T, Component> valueText,
                        Function<T, T> next, Function<T, Tooltip> tooltip, OnValueChange<T> onValueChange) {
        super(x, y, width, height, CommonComponents.optionNameValue(name, valueText.apply(value)));
        this.name = name;
        this.valueText = valueText;
        this.next = next;
        this.tooltip = tooltip;
        this.onValueChange = onValueChange;
        this.value = value;
        setTooltip(tooltip.apply(value));
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(initialValue, on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, on -> !on);
    }

    public T getValue() {
        return value;
    }

    /**
     * A click always steps forward; Minecraft's CycleButton steps backward while Shift is held,
     * which gives the same flip for an on/off value.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        value = next.apply(value);
        setMessage(CommonComponents.optionNameValue(name, valueText.apply(value)));
        setTooltip(tooltip.apply(value));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final T initialValue;
        private final Function<T, Component> valueText;
        private final Function<T, T> next;
        private Function<T, Tooltip> tooltip = value -> null;

        private Builder(T initialValue, Function<T, Component> valueText, Function<T, T> next) {
            this.initialValue = initialValue;
            this.valueText = valueText;
            this.next = next;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, initialValue, valueText, next, tooltip, onValueChange);
        }
    }
}
