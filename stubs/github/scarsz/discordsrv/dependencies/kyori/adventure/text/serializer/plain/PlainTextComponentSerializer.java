// Stand-in for DiscordSRV's relocated PlainTextComponentSerializer, for its stand-in Component.
package github.scarsz.discordsrv.dependencies.kyori.adventure.text.serializer.plain;

import github.scarsz.discordsrv.dependencies.kyori.adventure.text.Component;

public interface PlainTextComponentSerializer {
    static PlainTextComponentSerializer plainText() {
        return new PlainTextComponentSerializer() {
        };
    }

    default String serialize(Component component) {
        return component.content();
    }

    default Component deserialize(String input) {
        return Component.text(input);
    }
}
