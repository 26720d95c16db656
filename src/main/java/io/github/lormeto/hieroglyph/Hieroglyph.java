/*
 * Defines the plugin namespace and the permission that lets a sender keep MiniMessage tags. It
 * also creates the shared player-profile and badge registries through HieroglyphRegistry when the
 * class first loads.
 */
package io.github.lormeto.hieroglyph;

import io.github.lormeto.hieroglyph.entities.Badge;
import io.github.lormeto.hieroglyph.entities.PlayerProfile;
import io.github.lormeto.registrylib.Registry;

public class Hieroglyph {
    public static final String NAMESPACE = "hieroglyph";
    public static final String ALLOW_MINIMESSAGE_PERMISSION = NAMESPACE + ".allow-miniMessage";

    public static Registry<PlayerProfile> PLAYER_PROFILE_REGISTRY = HieroglyphRegistry.initRegistry(PlayerProfile.class);
    public static Registry<Badge> BADGE_REGISTRY = HieroglyphRegistry.initRegistry(Badge.class);
}
