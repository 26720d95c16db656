/*
 * Holds one player's chat profile: icon, name, layout and the badges the player owns and has
 * selected. Unset icon, name and layout fall back to config defaults at read time. Badges are
 * stored as keys and resolved to Badge objects through the shared badge registry. A profile
 * without a UUID, as made by consoleProfile, stands for the server console and reports "UNKNOWN"
 * for player details.
 */
package io.github.lormeto.hieroglyph.entities;

import io.github.lormeto.hieroglyph.Hieroglyph;
import io.github.lormeto.hieroglyph.HieroglyphConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.key.Keyed;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

@Accessors(fluent = true)
public class PlayerProfile implements Keyed {

    /**
     * Null only for the console profile, which is built with the no-argument constructor.
     */
    @Nullable
    @Getter
    private UUID uuid;
    @Getter
    private transient Key key;

    /**
     * Null means "use the config default"; the custom getter below applies it.
     */
    @Nullable
    @Setter
    @Accessors(fluent = true, chain = true)
    private String icon;

    @Accessors(fluent = true, chain = true)
    @Setter
    @Nullable
    private String name;

    @Setter
    @Accessors(fluent = true, chain = true)
    @Nullable
    private String layout;

    /**
     * Owned badge keys; a key with no registry entry is still kept here.
     */
    private final Set<Key> badges = new HashSet<>();

    /**
     * Meant to be a subset of badges: selectBadge checks ownership, but removeBadge does not touch
     * this set.
     */
    private final Set<Key> selectedBadges = new HashSet<>();

    /**
     * Lazily looked up, transient, and cached once found.
     */
    private transient Player player;

    public String icon() {
        if (icon == null) return HieroglyphConfig.PlayerProfile.icon();
        return icon;
    }

    public String name() {
        if (name == null) return HieroglyphConfig.PlayerProfile.name();
        return name;
    }

    public String layout() {
        if (layout == null) return HieroglyphConfig.PlayerProfile.layout();
        return layout;
    }

    /*** Badge management ***/
    public PlayerProfile addBadge(Badge badge) {
        Hieroglyph.BADGE_REGISTRY.add(badge);
        return addBadge(badge.key());
    }

    public PlayerProfile addBadge(Key badge) {
        badges.add(badge);
        return this;
    }

    public PlayerProfile removeBadge(Badge badge) {
        return removeBadge(badge.key());
    }

    public PlayerProfile removeBadge(Key badge) {
        badges.remove(badge);
        return this;
    }

    public PlayerProfile clearBadges() {
        badges.clear();
        return this;
    }

    public Collection<Badge> getBadges() {
        return Hieroglyph.BADGE_REGISTRY.getAll(badges);
    }

    public PlayerProfile selectBadge(Badge badge) {
        return selectBadge(badge.key());
    }

    public PlayerProfile selectBadge(Key badge) {
        // Keys the profile does not own are silently ignored, and selecting twice has no effect
        // because this is a set.
        if (badges.contains(badge)) selectedBadges.add(badge);
        return this;
    }

    public PlayerProfile deselectBadge(Badge badge) {
        return deselectBadge(badge.key());
    }

    public PlayerProfile deselectBadge(Key badge) {
        selectedBadges.remove(badge);
        return this;
    }

    public PlayerProfile clearSelectedBadges() {
        selectedBadges.clear();
        return this;
    }

    public Collection<Badge> getSelectedBadges() {
        return Hieroglyph.BADGE_REGISTRY.getAll(selectedBadges);
    }

    /*** Player stuff ***/
    @Nullable
    public Player player() {
        if (uuid == null) return null;
        // A null lookup, for an offline player, is not cached, so the next call tries again.
        if (player == null) player = Bukkit.getPlayer(uuid);
        return player;
    }

    public String playerName() {
        // Both the console profile and offline players yield "UNKNOWN".
        if (uuid == null) return "UNKNOWN";
        Player onlinePlayer = player();
        if (onlinePlayer == null) return "UNKNOWN";
        return onlinePlayer.getName();
    }

    public String playerUUID() {
        if (uuid == null) return "UNKNOWN";
        return uuid.toString();
    }

    /**
     * Leaves uuid and key null; only consoleProfile uses it.
     */
    private PlayerProfile() {
    }

    private PlayerProfile(UUID uuid) {
        this.uuid = uuid;
        // The key is derived from the UUID string, so one player always maps to the same registry
        // key.
        this.key = Key.key(uuid.toString());
    }

    public static PlayerProfile fromPlayer(OfflinePlayer player) {
        return new PlayerProfile(player.getUniqueId());
    }

    public static PlayerProfile fromPlayer(Player player) {
        return new PlayerProfile(player.getUniqueId());
    }

    public static PlayerProfile consoleProfile() {
        // Server-profile values are set explicitly, so the player-profile fallbacks in the getters
        // apply only if these config values are null.
        return new PlayerProfile()
                .layout(HieroglyphConfig.ServerProfile.layout())
                .name(HieroglyphConfig.ServerProfile.name())
                .icon(HieroglyphConfig.ServerProfile.icon());
    }
}
