package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for NeoForge's ModConfigSpec over NightConfig: typed values in sections, read from and
 * saved to a TOML file once {@link #load} opened it; missing values get their defaults and
 * out-of-range numbers are clamped into their range, as NeoForge does.
 */
public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    @Nullable
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> value : values) value.spec = this;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void save() {
        config.save();
    }

    /** Opens the file, writing the defaults and comments where they are missing or wrong. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
        loaded.load();
        // Keys the spec does not define stay in the file, whereas NeoForge's correction removes
        // them.
        for (ConfigValue<?> value : values) {
            Object raw = loaded.get(value.path);
            Object corrected = value.correct(raw);
            if (!corrected.equals(raw)) loaded.set(value.path, corrected);
            if (value.comment != null) loaded.setComment(value.path, value.comment);
        }
        loaded.save();
        config = loaded;
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        @Nullable
        final String comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, @Nullable String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        @Override
        public T get() {
            // This reads the file's value on every call and throws a NullPointerException before
            // load. NeoForge caches the value and throws an IllegalStateException while the config
            // is not loaded.
            return spec.config.get(path);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }

        public T getDefault() {
            return defaultValue;
        }

        Object correct(@Nullable Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean defaultValue, @Nullable String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static final class IntValue extends ConfigValue<Integer> implements IntSupplier {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, @Nullable String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        public Integer get() {
            return ((Number) super.get()).intValue();
        }

        @Override
        public int getAsInt() {
            return get();
        }

        @Override
        Object correct(@Nullable Object raw) {
            return raw instanceof Number number ? Math.max(min, Math.min(max, number.intValue())) : getDefault();
        }
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        @Nullable
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** The key NeoForge's configuration screen labels the next entry with; the file does not keep it. */
        public Builder translation(String key) {
            return this;
        }

        /**
         * This drops a pending comment, whereas NeoForge's push keeps it as the new section's
         * comment.
         */
        public Builder push(String name) {
            section.add(name);
            comment = null;
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max, comment + "\nRange: " + min + " ~ " + max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }
}
