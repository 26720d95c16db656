// Stand-in for Paper's org.bukkit.configuration.file.FileConfiguration: values read by dotted path from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {
    private Map<?, ?> root = Map.of();

    // Replaces every value with those of the file.
    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // A top level that is not a map yields no values here, whereas Bukkit's
            // YamlConfiguration throws InvalidConfigurationException for it.
            root = new Yaml().load(reader) instanceof Map<?, ?> map ? map : Map.of();
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String part : path.split("\\.")) value = value instanceof Map<?, ?> section ? section.get(part) : null;
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }
}
