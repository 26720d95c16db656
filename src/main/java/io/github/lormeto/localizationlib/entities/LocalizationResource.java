/*
 * Holds one translation file as Gson reads it: a meta block naming the locale and a map from
 * message key to text.
 */
package io.github.lormeto.localizationlib.entities;

import java.io.Serializable;
import java.util.Map;

public class LocalizationResource implements Serializable {

    private LocalizationResourceMeta meta;
    private Map<String, String> entries;

    public LocalizationResourceMeta getMeta() {
        return meta;
    }

    public Map<String, String> getEntries() {
        return entries;
    }

}
