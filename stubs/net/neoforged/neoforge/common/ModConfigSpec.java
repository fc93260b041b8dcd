// Stand-in for NeoForge 21.1; not the loader's code.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        // A missing file leaves every default in place and writes nothing, whereas NeoForge
        // creates the file with the defaults.
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            Config config = new TomlParser().parse(reader);
            for (ConfigValue<?> value : values)
                if (config.contains(value.path)) value.set(config.get(value.path));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The text is dropped, whereas NeoForge writes it into the config file above the entry.
         */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    /** A value of the wrong type falls back to the default; a number outside its range is clamped into it. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final Function<Object, T> correct;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> correct) {
            this.path = path;
            this.correct = correct;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any load, whereas NeoForge throws until the config is loaded.
         */
        @Override
        public T get() {
            return value;
        }

        void set(Object raw) {
            value = correct.apply(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean value ? value : defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number value ? Math.clamp(value.longValue(), min, max) : defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number value ? Math.clamp(value.doubleValue(), min, max) : defaultValue);
        }
    }
}
