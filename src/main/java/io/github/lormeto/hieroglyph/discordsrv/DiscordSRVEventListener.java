/*
 * Filters game chat before DiscordSRV relays it to Discord. One shared listener instance receives
 * each pre-process event and flattens the message to plain text. It cancels the relay unless the
 * text begins with the configured global prefix, and otherwise strips that prefix before handing
 * the message back.
 */
package io.github.lormeto.hieroglyph.discordsrv;

import github.scarsz.discordsrv.api.Subscribe;
import github.scarsz.discordsrv.api.events.GameChatMessagePreProcessEvent;
import github.scarsz.discordsrv.dependencies.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import io.github.lormeto.hieroglyph.HieroglyphConfig;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Accessors(fluent = true)
public class DiscordSRVEventListener {

    @Getter
    private static final DiscordSRVEventListener instance = new DiscordSRVEventListener();

    @Subscribe
    public void onGameChatMessagePreProcessEvent(GameChatMessagePreProcessEvent event) {
        PlainTextComponentSerializer pts = PlainTextComponentSerializer.plainText();
        String message = pts.serialize(event.getMessageComponent());

        String prefix = HieroglyphConfig.GlobalMessageConfig.prefix();

        // Any message without the prefix is cancelled here, so only prefixed chat is relayed.
        if (!message.startsWith(prefix)) {
            event.setCancelled(true);
            return;
        }
        // With prefix "!" the text "!hi" becomes "hi". Rebuilding from plain text drops any
        // styling the original component carried.
        message = message.substring(prefix.length());
        event.setMessageComponent(pts.deserialize(message));
    }
}
