/*
 * Bukkit listener singleton that styles joining players and routes chat. On join, the formatted
 * profile component becomes both the display name and the tab-list name. On chat, the normal
 * broadcast is suppressed and the message goes to the global-message path when it starts with the
 * configured prefix, otherwise to the local-message path.
 */
package io.github.lormeto.hieroglyph.minecraft;

import io.github.lormeto.hieroglyph.HieroglyphConfig;
import io.github.lormeto.hieroglyph.HieroglyphFormatter;
import io.github.lormeto.hieroglyph.commands.GlobalCommand;
import io.github.lormeto.hieroglyph.commands.LocalCommand;
import io.github.lormeto.hieroglyph.utils.Formatter;
import io.github.lormeto.hieroglyph.utils.FormatterContext;
import io.papermc.paper.event.player.AsyncChatEvent;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Accessors(fluent = true)
public class MinecraftEventListener implements Listener {

    @Getter
    private static final MinecraftEventListener instance = new MinecraftEventListener();

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Formatter formatter = HieroglyphFormatter.profile(player);
        // One component, formatted for the player-list context, is reused for both names below.
        Component component = formatter.formatComponent(FormatterContext.PLAYER_LIST);

        player.displayName(component);
        player.playerListName(component);
    }

    /**
     * MONITOR runs after every other priority, so the cancel check sees the final decision of
     * other plugins.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerSendChatMessage(AsyncChatEvent event) {
        if (event.isCancelled()) return;

        // Emptying the viewer set means the event itself reaches no one; delivery happens only
        // through the command helpers below.
        event.viewers().clear();

        String message = PlainTextComponentSerializer.plainText().serialize(event.message());
        Player player = event.getPlayer();

        // The prefix is not stripped here, so globalMessage receives the text with it attached.
        if (message.startsWith(HieroglyphConfig.GlobalMessageConfig.prefix())) {
            GlobalCommand.globalMessage(player, message);
            return;
        }

        LocalCommand.localMessage(player, message);
    }
}
