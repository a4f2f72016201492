// Stand-in for Forge (host): config spec built by a Builder, loaded from and corrected into a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
        values.forEach(v -> v.spec = this);
    }

    /**
     * Reads the TOML file, or creates it if it is absent. Missing or wrong-typed values become
     * defaults and numbers are clamped, and the file is saved only when something changed. Forge
     * instead loads configs through its mod config tracking.
     */
    public void load(Path file) {
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build();
        boolean changed = !Files.exists(file);
        if (!changed) cfg.load();
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path), fixed = raw == null ? v.def : v.fix.apply(raw);
            if (!fixed.equals(raw)) {
                cfg.set(v.path, fixed);
                changed = true;
            }
        }
        comments.forEach((p, c) -> { if (!c.isEmpty()) cfg.setComment(p, c); });
        if (changed) {
            try {
                Files.createDirectories(file.toAbsolutePath().getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cfg.save();
        }
        config = cfg;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();

        public Builder comment(String line) {
            comment.add(line);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            key(null);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private List<String> key(String name) {
            List<String> p = new ArrayList<>(path);
            if (name != null) p.add(name);
            comments.put(p, String.join("\n", comment));
            comment.clear();
            return p;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            return v;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(key(name), def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            comment.add("Range: " + min + " ~ " + max);
            return add(new IntValue(key(name), def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            comment.add("Range: " + min + " ~ " + max);
            return add(new DoubleValue(key(name), def, min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values, comments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T def;
        final Function<Object, T> fix;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T def, Function<Object, T> fix) {
            this.path = path;
            this.def = def;
            this.fix = fix;
        }

        @Override
        public T get() {
            T v = spec == null || spec.config == null ? null : spec.config.get(path);
            return v == null ? def : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) {
            super(path, def, raw -> raw instanceof Boolean b ? b : def);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, raw -> raw instanceof Integer i ? Math.max(min, Math.min(max, i)) : def);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def, raw -> raw instanceof Double d ? Math.max(min, Math.min(max, d)) : def);
        }
    }
}
