// Stand-in for DiscordSRV's GameChatMessagePreProcessEvent: a chat line on its way to Discord, cancellable.
package github.scarsz.discordsrv.api.events;

import github.scarsz.discordsrv.dependencies.kyori.adventure.text.Component;

/**
 * Holds only the message and the cancel flag; DiscordSRV's event also carries the player and
 * channel.
 */
public class GameChatMessagePreProcessEvent {
    private Component messageComponent;
    private boolean cancelled;

    public GameChatMessagePreProcessEvent(Component messageComponent) {
        this.messageComponent = messageComponent;
    }

    public Component getMessageComponent() {
        return messageComponent;
    }

    public void setMessageComponent(Component messageComponent) {
        this.messageComponent = messageComponent;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
