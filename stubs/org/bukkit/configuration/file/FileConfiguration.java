// Stand-in for Paper's org.bukkit.configuration.file.FileConfiguration: values read by dotted path.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {
    private final Map<?, ?> root;

    protected FileConfiguration(Map<?, ?> root) {
        this.root = root;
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
