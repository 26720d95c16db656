/*
 * Badge data created through a builder and read through fluent getters. Its key is transient, so
 * serializers that honour that modifier skip it.
 */
package io.github.lormeto.hieroglyph.entities;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

@Accessors(fluent = true)
@Builder
@Getter
public class Badge implements Keyed {
    private transient Key key;
    private String name;
    private String description;
    private String icon;
}
