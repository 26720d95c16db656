// Stand-in for Paper's io.papermc.paper.event.player.AsyncChatEvent: a chat line, its viewers, cancellable.
package io.papermc.paper.event.player;

import java.util.Set;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class AsyncChatEvent {
    private final Player player;
    private final Component message;
    private final Set<Audience> viewers;
    private boolean cancelled;

    public AsyncChatEvent(Player player, Component message, Set<Audience> viewers) {
        this.player = player;
        this.message = message;
        this.viewers = viewers;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * There is no setter or renderer here, so handlers cannot replace the message as Paper's
     * message(Component) allows.
     */
    public Component message() {
        return message;
    }

    public Set<Audience> viewers() {
        return viewers;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
