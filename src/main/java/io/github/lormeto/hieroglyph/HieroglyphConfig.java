/*
 * Maps dotted configuration paths to typed accessors, with one nested class for each section:
 * player profile, server profile, badge, and the local, global and private message sections. Every
 * accessor reads the shared CONFIG object on each call. A value therefore reflects whatever that
 * object holds at call time, and nothing is cached per key. Key constants are built by joining a
 * parent key and a child name with dots, so "messages" plus ".local" plus ".layout" gives the path
 * messages.local.layout.
 */
package io.github.lormeto.hieroglyph;

import io.github.lormeto.hieroglyph.minecraft.Plugin;

import org.bukkit.configuration.file.FileConfiguration;

public class HieroglyphConfig {
    /**
     * Taken from the plugin once, when this class initialises. Every accessor below reads through
     * this single reference.
     */
    public static final FileConfiguration CONFIG = Plugin.config();

    public final static String PLAYER_PROFILE_KEY = "player-profile";
    public final static String SERVER_PROFILE_KEY = "server-profile";
    public final static String BADGE_KEY = "badge";
    public final static String MESSAGES_KEY = "messages";
    /**
     * Nested under MESSAGES_KEY, so this resolves to messages.local and points into a subsection,
     * not a top-level key.
     */
    public final static String LOCAL_MESSAGE_KEY = MESSAGES_KEY + ".local";
    public final static String GLOBAL_MESSAGE_KEY = MESSAGES_KEY + ".global";
    public final static String PRIVATE_MESSAGE_KEY = MESSAGES_KEY + ".private";

    /**
     * Declared as an inner class but holds only static members, so it serves purely as a namespace
     * for the player-profile keys.
     */
    public class PlayerProfile {
        public static final String LAYOUT_KEY = PLAYER_PROFILE_KEY + ".layout";
        public static final String ICON_KEY = PLAYER_PROFILE_KEY + ".icon";
        public static final String NAME_KEY = PLAYER_PROFILE_KEY + ".name";

        /**
         * Bukkit's getString returns null when the path is absent and no default supplies it, so
         * callers may receive null.
         */
        public static String layout() {
            return CONFIG.getString(LAYOUT_KEY);
        }
        public static String icon() {
            return CONFIG.getString(ICON_KEY);
        }
        public static String name() {
            return CONFIG.getString(NAME_KEY);
        }
    }
    public class ServerProfile {
        public static final String LAYOUT_KEY = SERVER_PROFILE_KEY + ".layout";
        public static final String ICON_KEY = SERVER_PROFILE_KEY + ".icon";
        public static final String NAME_KEY = SERVER_PROFILE_KEY + ".name";

        public static String layout() {
            return CONFIG.getString(LAYOUT_KEY);
        }
        public static String icon() {
            return CONFIG.getString(ICON_KEY);
        }
        public static String name() {
            return CONFIG.getString(NAME_KEY);
        }
    }

    public class BadgeConfig {
        public static final String LAYOUT_KEY = BADGE_KEY + ".layout";
        public static final String SEPARATOR_KEY = BADGE_KEY + ".separator";
        public static final String WRAPPER_KEY = BADGE_KEY + ".wrapper";

        public static String layout() {
            return CONFIG.getString(LAYOUT_KEY);
        }
        public static String separator() {
            return CONFIG.getString(SEPARATOR_KEY);
        }
        public static String wrapper() {
            return CONFIG.getString(WRAPPER_KEY);
        }
    }

    public class LocalMessageConfig {
        public static final String LAYOUT_KEY = LOCAL_MESSAGE_KEY + ".layout";
        public static final String RADIUS_KEY = LOCAL_MESSAGE_KEY + ".radius";

        public static String layout() {
            return CONFIG.getString(LAYOUT_KEY);
        }
        /**
         * Bukkit's getInt yields 0 for a missing or non-numeric path unless a default is
         * configured, which would make the local radius zero.
         */
        public static int radius() {
            return CONFIG.getInt(RADIUS_KEY);
        }
    }

    public class GlobalMessageConfig {
        public static final String PREFIX_KEY = GLOBAL_MESSAGE_KEY + ".prefix";
        public static final String LAYOUT_KEY = GLOBAL_MESSAGE_KEY + ".layout";

        public static String prefix() {
            return CONFIG.getString(PREFIX_KEY);
        }
        public static String layout() {
            return CONFIG.getString(LAYOUT_KEY);
        }
    }

    public class PrivateMessageConfig {
        public static final String LAYOUT_KEY = PRIVATE_MESSAGE_KEY + ".layout";

        public static String layout() {
            return CONFIG.getString(LAYOUT_KEY);
        }
    }
}
