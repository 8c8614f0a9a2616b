// Stand-in for Minecraft Forge's net.minecraftforge.common.ForgeConfigSpec: holds only the members this mod calls.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

/** A set of config entries; values become readable once the host loads the spec from its TOML file. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Host side: reads the file (created when absent), puts the default in place of every missing or
     *  invalid entry, writes the file back with the comments, and makes the values readable. */
    public void load(Path path) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot create config folder for " + path, e);
        }
        CommentedFileConfig loaded = CommentedFileConfig.builder(path, TomlFormat.instance())
                .preserveInsertionOrder().writingMode(WritingMode.REPLACE).sync().build(); // saved before load returns
        loaded.load();
        for (ConfigValue<?> value : values) {
            Object raw = loaded.get(value.path);
            if (raw == null || !value.accepts(raw)) {
                loaded.set(value.path, value.defaultValue);
            }
            if (value.comment != null) {
                loaded.setComment(value.path, value.comment);
            }
        }
        this.file = loaded;
        this.config = loaded;
        loaded.save(); // writes the defaults and the comments
    }

    /** Host/tests: makes the values readable from memory only (defaults), with no file. */
    public void loadDefaults() {
        CommentedConfig mem = CommentedConfig.inMemory();
        for (ConfigValue<?> value : values) {
            mem.set(value.path, value.defaultValue);
        }
        this.file = null;
        this.config = mem;
    }

    /**
     * Before any load this does nothing, unlike Forge, which throws when no config is assigned;
     * with an in-memory config both skip the write.
     */
    public void save() {
        if (file != null) {
            file.save();
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] pendingComment;

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            // A comment given before push is dropped here, unlike Forge, where it becomes the
            // comment of the section being pushed.
            pendingComment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " levels when only " + currentPath.size() + " exist");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public Builder comment(String... comment) {
            this.pendingComment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            Predicate<Object> validator = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<List<? extends T>>(fullPath(path), defaultValue, validator, takeComment(null)));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return full;
        }

        private String takeComment(String extra) {
            List<String> lines = new ArrayList<>();
            if (pendingComment != null) {
                for (String line : pendingComment) {
                    lines.add(" " + line);
                }
            }
            if (extra != null) {
                lines.add(" " + extra);
            }
            pendingComment = null;
            return lines.isEmpty() ? null : String.join("\n", lines);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> validator;
        final String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        boolean accepts(Object raw) {
            return validator.test(raw);
        }

        /** Turns the stored object into this entry's type (TOML numbers come back as Integer/Long/Double). */
        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        /**
         * The value is read from the config on every call, unlike Forge, which caches it until the
         * config reloads.
         */
        @Override
        public T get() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before spec is built: " + String.join(".", path));
            }
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : convert(raw);
        }

        public void set(T value) {
            Objects.requireNonNull(spec, "spec not built");
            if (spec.config == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded: " + String.join(".", path));
            }
            spec.config.set(path, value);
        }

        public void save() {
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, o -> o instanceof Boolean, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max, comment);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, comment);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
