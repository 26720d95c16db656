/*
 * Builds Formatter trees that turn profiles, badges and chat messages into text. It does this by
 * binding named tags to values or to functions of the FormatterContext. A message layout gets a
 * sender tag, and for private messages a receiver tag, whose value is a whole profile Formatter.
 * That profile Formatter in turn holds name, badges and icon tags. The badges tag expands through
 * badgesWrapper, which renders each badge with the badge layout. CommandSender overloads first
 * resolve a PlayerProfile: players come from the shared registry, and every other sender gets the
 * console profile.
 */
package io.github.lormeto.hieroglyph;

import io.github.lormeto.hieroglyph.entities.Badge;
import io.github.lormeto.hieroglyph.entities.PlayerProfile;
import io.github.lormeto.hieroglyph.utils.Formatter;
import io.github.lormeto.hieroglyph.utils.FormatterContext;
import io.github.lormeto.hieroglyph.utils.FormatterTag;

import java.util.Collection;
import java.util.StringJoiner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class HieroglyphFormatter {
    /**
     * The outer tag that the profile layout uses, filled by a nested Formatter over the profile's
     * name template.
     */
    public final static String PROFILE_NAME_TAG = "name";
    /**
     * Same text as PROFILE_NAME_TAG, but used inside the name template itself, where it is
     * replaced by the player's name.
     */
    public final static String PROFILE_NAME_NAME_TAG = "name";
    public final static String PROFILE_BADGES_TAG = "badges";
    public final static String PROFILE_ICON_TAG = "icon";
    public final static String PROFILE_ICON_UUID_TAG = "uuid";
    public final static String BADGE_ICON_TAG = "icon";
    public final static String BADGE_NAME_TAG = "name";
    public final static String BADGE_DESCRIPTION_TAG = "description";
    public final static String BADGES_WRAPPER_TAG = "badges";
    public final static String MESSAGE_SENDER_TAG = "sender";
    public final static String MESSAGE_RECEIVER_TAG = "receiver";
    public final static String MESSAGE_MESSAGE_TAG = "message";

    private static FormatterTag profileNameTag(PlayerProfile profile) {
        return new FormatterTag(PROFILE_NAME_TAG, new Formatter(profile.name())
                .addTag(PROFILE_NAME_NAME_TAG, profile.playerName()));
    }

    private static FormatterTag profileBadgesTag(PlayerProfile profile) {
        return new FormatterTag(PROFILE_BADGES_TAG, ctx -> {
            // The console output carries no badges, so the tag renders as an empty string in the
            // CONSOLE context.
            if (ctx == FormatterContext.CONSOLE) return "";
            Collection<Badge> badges = profile.getSelectedBadges();
            // A null or empty selection yields an empty string instead of an empty wrapper.
            if (badges == null || badges.isEmpty()) return "";
            return badgesWrapper(badges).formatString(ctx);
        });
    }

    private static FormatterTag profileIconTag(PlayerProfile profile) {
        return new FormatterTag(PROFILE_ICON_TAG, ctx -> {
            // Icons render only in the CHAT context; every other context, console included, gets
            // an empty string.
            if (ctx != FormatterContext.CHAT) return "";
            return new Formatter(profile.icon())
                    .addTag(PROFILE_ICON_UUID_TAG, profile.playerUUID())
                    .formatString(ctx);
        });
    }

    public static Formatter profile(CommandSender sender) {
        return profile(playerProfile(sender));
    }

    public static Formatter profile(PlayerProfile profile) {
        return new Formatter(profile.layout())
                .addTags(profileNameTag(profile), profileBadgesTag(profile), profileIconTag(profile));
    }

    private static FormatterTag badgeIconTag(Badge badge) {
        return new FormatterTag(BADGE_ICON_TAG, badge.icon());
    }

    private static FormatterTag badgeNameTag(Badge badge) {
        return new FormatterTag(BADGE_NAME_TAG, badge.name());
    }

    private static FormatterTag badgeDescriptionTag(Badge badge) {
        return new FormatterTag(BADGE_DESCRIPTION_TAG, badge.description());
    }

    public static Formatter badge(Badge badge) {
        return new Formatter(HieroglyphConfig.BadgeConfig.layout())
                .addTag(badgeIconTag(badge))
                .addTag(badgeNameTag(badge))
                .addTag(badgeDescriptionTag(badge));
    }

    /**
     * The badges tag is a function, so the joined text is computed each time the wrapper is
     * formatted. For two badges rendering as A and B with separator ", ", the tag becomes "A, B"
     * inside the wrapper layout.
     */
    public static Formatter badgesWrapper(Collection<Badge> badges) {
        return new Formatter(HieroglyphConfig.BadgeConfig.wrapper())
                .addTag(BADGES_WRAPPER_TAG, ctx -> {
                    // The separator is read from config at format time, not when the Formatter is
                    // built.
                    StringJoiner joiner = new StringJoiner(HieroglyphConfig.BadgeConfig.separator());
                    // Each badge is formatted in the same context as the wrapper, so console and
                    // chat output stay consistent.
                    badges.forEach(x -> joiner.add(badge(x).formatString(ctx)));
                    return joiner.toString();
                });
    }

    private static FormatterTag messageSenderTag(PlayerProfile profile) {
        // The value is a full profile Formatter, so the message layout embeds the sender's layout
        // with its own name, badges and icon tags.
        return new FormatterTag(MESSAGE_SENDER_TAG, profile(profile));
    }

    private static FormatterTag messageReceiverTag(PlayerProfile profile) {
        return new FormatterTag(MESSAGE_RECEIVER_TAG, profile(profile));
    }

    private static FormatterTag messageMessageTag(String message) {
        return new FormatterTag(MESSAGE_MESSAGE_TAG, message);
    }

    public static Formatter globalMessage(CommandSender sender, String message) {
        return globalMessage(playerProfile(sender), message);
    }
    public static Formatter globalMessage(PlayerProfile sender, String message) {
        return new Formatter(HieroglyphConfig.GlobalMessageConfig.layout())
                .addTag(messageSenderTag(sender))
                .addTag(messageMessageTag(message));
    }

    public static Formatter localMessage(CommandSender sender, String message) {
        return localMessage(playerProfile(sender), message);
    }
    public static Formatter localMessage(PlayerProfile sender, String message) {
        return new Formatter(HieroglyphConfig.LocalMessageConfig.layout())
                .addTag(messageSenderTag(sender))
                .addTag(messageMessageTag(message));
    }

    public static Formatter privateMessage(CommandSender sender, Player receiver, String message) {
        return privateMessage(playerProfile(sender), playerProfile(receiver), message);
    }
    public static Formatter privateMessage(PlayerProfile sender, PlayerProfile receiver, String message) {
        return new Formatter(HieroglyphConfig.PrivateMessageConfig.layout())
                .addTag(messageSenderTag(sender))
                .addTag(messageReceiverTag(receiver))
                .addTag(messageMessageTag(message));
    }

    /**
     * Senders that are neither a Player nor the console fall through to the console profile, as
     * the console does.
     */
    private static PlayerProfile playerProfile(CommandSender sender) {
        if (sender instanceof Player player) return playerProfile(player);
        else if (sender instanceof ConsoleCommandSender console) return playerProfile(console);
        return PlayerProfile.consoleProfile();
    }

    private static PlayerProfile playerProfile(ConsoleCommandSender ignored) {
        return PlayerProfile.consoleProfile();
    }

    private static PlayerProfile playerProfile(Player player) {
        // The registry is keyed by the player's UUID string. A profile is built from the player
        // only on first lookup and reused afterwards.
        return Hieroglyph.PLAYER_PROFILE_REGISTRY.getOrAdd(player.getUniqueId().toString(), () -> PlayerProfile.fromPlayer(player));
    }
}
