/*
 * Holds a translation file's meta block, whose only value is the locale of its entries.
 */
package io.github.lormeto.localizationlib.entities;

import java.io.Serializable;
import java.util.Locale;

public class LocalizationResourceMeta implements Serializable {

    private Locale locale;

    public Locale getLocale() {
        return locale;
    }

}
