/*
 * Reads and writes Keyed registry values as pretty-printed JSON files under a root directory,
 * using a Gson instance that handles Key fields through KeyAdapter. A file's location decides its
 * key: getFileKey maps a path to a key, getKeyFile maps a key back to a path, and loadFile writes
 * the path-derived key into the object after parsing. Errors are logged through the
 * builder-supplied logger instead of being thrown, so callers get null or a partial collection.
 */
package io.github.lormeto.registrylib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

import org.slf4j.Logger;

@Builder
@Accessors(fluent = true)
public class RegistryLoader {

    private @Getter Logger logger;
    private @Getter Path rootPath;

    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Key.class, new KeyAdapter()).setPrettyPrinting().create();

    public <T extends Keyed> T loadFile(Path filePath, String type, Class<T> classType) {
        try (BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            T result = gson.fromJson(reader, classType);

            // The key comes from where the file sits and replaces whatever the JSON held for it.
            injectKey(result, getFileKey(filePath, type));

            return result;
        } catch (Exception e) {
            logger.error("Failed to load registry file {}: {}", filePath, e.getMessage());
            return null;
        }
    }

    // Sets the first field named "key" found in the class or its superclasses
    private void injectKey(Object target, Key key) throws Exception {
        Class<?> current = target.getClass();

        while (current != null) {
            try {
                Field field = current.getDeclaredField("key");
                field.setAccessible(true);
                field.set(target, key);
                return;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field 'key' not found in class hierarchy");
    }

    public <T extends Keyed> void saveFile(T value, String type) {
        Path filePath = getKeyFile(value.key(), type);
        try {
            // Creating the parent directories first lets keys with slashes in their value, such as
            // tools/axe, be saved in nested folders.
            Files.createDirectories(filePath.getParent());

            try (BufferedWriter writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
                gson.toJson(value, writer);
            }
        } catch (IOException e) {
            logger.error("Failed to save registry file {}: {}", filePath, e.getMessage());
        }
    }

    // Files are laid out as <root>/<namespace>/<type>/<value>.json
    public Key getFileKey(Path filePath, String type) {
        // Example: for root /data and file /data/foo/items/tools/axe.json, the relative path is
        // foo/items/tools/axe.json. The namespace is foo, and the names from index 2 give
        // tools/axe, so the key is foo:tools/axe. The second name is skipped whatever it is, and
        // backslashes become slashes so Windows paths give the same key.
        Path relative = rootPath.relativize(filePath);

        String namespace = relative.getName(0)
                .toString();

        String valuePath = relative.subpath(2, relative.getNameCount())
                .toString()
                .replace('\\', '/')
                .replace(".json", "");

        return Key.key(namespace, valuePath);
    }

    public Path getKeyFile(Key key, String type) {
        // Reverses getFileKey: foo:tools/axe with type items resolves to
        // <root>/foo/items/tools/axe.json.
        return rootPath
                .resolve(key.namespace())
                .resolve(type)
                .resolve(key.value() + ".json");
    }

    public <T extends Keyed> Collection<T> loadAll(String type, Class<T> classType) {
        if (!Files.exists(rootPath)) {
            return Collections.emptyList();
        }

        List<T> loaded = new ArrayList<>();

        // Paths from Files.list begin with rootPath, which keeps the relativize call in getFileKey
        // valid.
        try (Stream<Path> namespaces = Files.list(rootPath)) {
            for (Path nsPath : namespaces.filter(Files::isDirectory).toList()) {
                Path typePath = nsPath.resolve(type);

                if (!Files.exists(typePath)) {
                    continue;
                }

                // Files.walk descends into subfolders, so nested values are found as well.
                try (Stream<Path> files = Files.walk(typePath)) {
                    List<T> results = files.filter(Files::isRegularFile)
                            .filter(path -> path.toString().endsWith(".json"))
                            .map(path -> this.loadFile(path, type, classType))
                            .filter(Objects::nonNull)
                            .toList();

                    loaded.addAll(results);
                }
            }
        } catch (IOException e) {
            // An I/O error stops the walk, but whatever was loaded before it is still returned.
            logger.error("Error while walking through registry: {}", e.getMessage());
        }

        return loaded;
    }

    public <T extends Keyed> void saveAll(Collection<T> values, String type) {
        values.forEach(x -> saveFile(x, type));
    }

}
