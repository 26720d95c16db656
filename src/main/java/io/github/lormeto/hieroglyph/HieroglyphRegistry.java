/*
 * Keeps one Registry per Keyed element type, in a static map keyed by the Class the registry
 * reports. initRegistry returns the existing registry for a type or creates and stores a new one,
 * so repeated calls for the same class share one instance.
 */
package io.github.lormeto.hieroglyph;

import io.github.lormeto.registrylib.Registry;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.key.Keyed;

public class HieroglyphRegistry {
    private static final Map<Class<?>, Registry<?>> map = new HashMap<>();

    public static <T extends Keyed> void addRegistry(Registry<T> value) {
        map.put(value.typeClass(), value);
    }

    public static <T extends Keyed> Registry<T> getRegistry(Class<T> typeClass) {
        // The unchecked cast holds because addRegistry always stores each registry under its own
        // typeClass(). A type never registered returns null.
        return (Registry<T>) map.get(typeClass);
    }

    static <T extends Keyed> Registry<T> initRegistry(Class<T> typeClass) {
        Registry<T> registry = (Registry<T>) map.get(typeClass);
        if (registry == null) {
            registry = new Registry<>(typeClass);
            // Stores the new registry under value.typeClass(), the key that the map.get above
            // uses, so the next call for this type finds it.
            addRegistry(registry);
        }
        return registry;
    }
}
