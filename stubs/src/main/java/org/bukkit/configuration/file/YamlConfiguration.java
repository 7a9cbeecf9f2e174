// Stand-in for Bukkit: values of a YAML file by dotted path ("pvp-status.alice"), read and
// written with SnakeYAML. A value that is not set is looked up in the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private Map<String, Object> root = new LinkedHashMap<>();
    private YamlConfiguration defaults;
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** A file that does not exist or cannot be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // A YAML syntax error still throws, unlike Bukkit, which logs it and returns an empty
            // configuration.
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Map<String, Object> values = new Yaml().load(reader);
        if (values != null) {
            config.root = values;
        }
        return config;
    }

    private Object find(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public Object get(String path) {
        Object value = find(path);
        return value != null || defaults == null ? value : defaults.get(path);
    }

    /** A null value removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public boolean isSet(String path) { return find(path) != null; }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        // deep is ignored: only the section's own keys are listed, while Bukkit with true also
        // lists nested paths such as a.b.
        return value instanceof Map ? deep -> new LinkedHashSet<>(((Map<String, ?>) value).keySet()) : null;
    }

    public void setDefaults(YamlConfiguration defaults) { this.defaults = defaults; }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public YamlConfigurationOptions options() { return options; }

    public void save(File file) throws IOException {
        Map<String, Object> values = root;
        if (options.copyDefaults && defaults != null) {
            // Merges one level only: with default messages {a, b} and set messages {a}, messages
            // {a} is saved; Bukkit merges nested sections too.
            values = new LinkedHashMap<>(defaults.root);
            values.putAll(root);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
