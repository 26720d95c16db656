/*
 * Collects translations into a Guava table indexed by locale and key, together with a default
 * locale, and build() passes both to LocalizationServiceFactory. Entries can come one at a time,
 * from maps, or from LocalizationResource objects that Gson reads out of JSON files. Every one of
 * these routes ends in addEntry, so a later put for the same locale and key replaces the earlier
 * value. The static loaders can also be used on their own to read resources without a builder.
 */
package io.github.lormeto.localizationlib;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.common.collect.Tables;
import com.google.gson.Gson;

import io.github.lormeto.localizationlib.entities.LocalizationResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalizationServiceFactoryBuilder {

    /**
     * Both constructors start from Locale.US until setDefaultLocale changes it.
     */
    public static final Locale DEFAULT_LOCALE = Locale.US;

    private static final Gson GSON = new Gson();

    /**
     * Rows are locales, columns are message keys and cells hold the text. This initializer serves
     * the no-argument constructor; the other constructor and setEntries replace it with a copy.
     */
    private Table<Locale, String, String> entries = HashBasedTable.create();
    private Locale defaultLocale;

    public LocalizationServiceFactoryBuilder(Table<Locale, String, String> entries) {
        // Because the table is copied, later edits through this builder leave the caller's table
        // unchanged, and the reverse also holds.
        this.entries = HashBasedTable.create(entries);
        this.defaultLocale = DEFAULT_LOCALE;
    }

    public LocalizationServiceFactoryBuilder() {
        this.defaultLocale = DEFAULT_LOCALE;
    }

    public Table<Locale, String, String> getEntries() {
        // Returns a read-only view that shows later additions but rejects changes, so all edits
        // must go through the builder methods.
        return Tables.unmodifiableTable(this.entries);
    }

    public LocalizationServiceFactoryBuilder setEntries(Table<Locale, String, String> entries) {
        this.entries = HashBasedTable.create(entries);
        return this;
    }

    public Locale getDefaultLocale() {
        return this.defaultLocale;
    }

    public LocalizationServiceFactoryBuilder setDefaultLocale(Locale defaultLocale) {
        this.defaultLocale = defaultLocale;
        return this;
    }

    public LocalizationServiceFactoryBuilder addEntry(Locale locale, String key, String value) {
        this.entries.put(locale, key, value);
        return this;
    }

    public LocalizationServiceFactoryBuilder addEntries(Locale locale, Map<String, String> keyValueMap) {
        keyValueMap.forEach((key, value) -> this.addEntry(locale, key, value));
        return this;
    }

    public LocalizationServiceFactoryBuilder addEntries(LocalizationResource resource) {
        // The locale comes from the resource's meta block and applies to every entry in its map.
        return this.addEntries(resource.getMeta().getLocale(), resource.getEntries());
    }

    public LocalizationServiceFactoryBuilder addEntries(List<LocalizationResource> resources) {
        for (LocalizationResource resource : resources) {
            this.addEntries(resource);
        }
        return this;
    }

    public LocalizationServiceFactoryBuilder removeEntry(Locale locale, String key) {
        this.entries.remove(locale, key);
        return this;
    }

    public LocalizationServiceFactoryBuilder clearEntries() {
        this.entries.clear();
        return this;
    }

    public LocalizationServiceFactoryBuilder addDirectory(String directoryPath) throws IOException {
        this.addDirectory(Paths.get(directoryPath));
        return this;
    }

    public LocalizationServiceFactoryBuilder addDirectory(Path directoryPath) throws IOException {
        // Files are merged in the order the directory stream returns them. If two files hold the
        // same locale and key, which one wins is not fixed.
        this.addEntries(loadDirectory(directoryPath));
        return this;
    }

    public LocalizationServiceFactoryBuilder addFile(String filePath) throws IOException {
        this.addFile(Paths.get(filePath));
        return this;
    }

    public LocalizationServiceFactoryBuilder addFile(Path filePath) throws IOException {
        LocalizationResource file = loadFile(filePath);
        // Gson returns null for an empty file, and such a file is skipped instead of causing a
        // failure.
        if (file != null) {
            this.addEntries(file);
        }
        return this;
    }

    public static List<LocalizationResource> loadDirectory(Path directoryPath) throws IOException {
        ArrayList<LocalizationResource> result = new ArrayList<>();

        // Only the *.json files directly inside the directory are read
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(directoryPath, "*.json")) {
            for (Path entry : stream) {
                LocalizationResource file = loadFile(entry);
                if (file != null) {
                    result.add(file);
                }
            }
        }

        return result;
    }

    public static LocalizationResource loadFile(Path filePath)
            throws IOException {
        try (
                BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8);
        ) {
            // Malformed JSON is raised as a Gson runtime exception, not as an IOException.
            return GSON.fromJson(reader, LocalizationResource.class);
        }
    }

    public LocalizationServiceFactory build() {
        return new LocalizationServiceFactory(this.entries, this.defaultLocale);
    }

}
