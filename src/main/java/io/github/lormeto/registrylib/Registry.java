/*
 * Keeps values of one Keyed type in a hash map indexed by each value's own key. It offers chained
 * add and remove calls and lookup by Key or by key string.
 */
package io.github.lormeto.registrylib;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.experimental.Accessors;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

public class Registry<T extends Keyed> {

    private final Map<Key, T> map = new HashMap<>();

    @Accessors(fluent = true)
    private @Getter Class<T> typeClass;

    public Registry(Class<T> typeClass) {
        this.typeClass = typeClass;
    }

    public Registry<T> add(T value) {
        // A value whose key is already present replaces the old value.
        map.put(value.key(), value);
        return this;
    }

    public Registry<T> addAll(Collection<T> values) {
        values.forEach(x -> map.put(x.key(), x));
        return this;
    }

    public T get(String key) {
        return this.get(Key.key(key));
    }

    public T get(Key key) {
        return map.get(key);
    }

    public Collection<T> getAllByStrings(Collection<String> keys) {
        return this.getAll(
                keys.stream().map(Key::key).toList()
        );
    }

    public Collection<T> getAll(Collection<Key> keys) {
        // Collecting into a set drops duplicates, and each key that is not registered adds a null,
        // so the result can be smaller than the input.
        Set<T> result = new HashSet<>();
        for (Key key : keys) {
            result.add(this.get(key));
        }
        return result;
    }

    public Collection<T> getAll() {
        // Returns a live view of the map's values, so later adds and removes show up in it.
        return this.map.values();
    }

    public Registry<T> remove(Key key) {
        this.map.remove(key);
        return this;
    }

    public Registry<T> removeAll() {
        this.map.clear();
        return this;
    }

    public T getOrAdd(String key, Supplier<T> fallback) {
        return getOrAdd(Key.key(key), fallback);
    }

    public T getOrAdd(Key key, Supplier<T> fallback) {
        T result = this.map.get(key);
        if (result == null) {
            result = fallback.get();
            // The new value is stored under its own key(), which need not equal the key that was
            // requested.
            this.add(result);
        }
        return result;
    }

}
