// Stand-in for the DiscordSRV plug-in: no Discord connection. It takes each chat line that the server lets
// through, hands it to the subscribed listeners as a GameChatMessagePreProcessEvent and, unless one of them
// cancels it, records and prints what it would relay to Discord.
package github.scarsz.discordsrv;

import github.scarsz.discordsrv.api.ApiManager;
import github.scarsz.discordsrv.api.events.GameChatMessagePreProcessEvent;
import github.scarsz.discordsrv.dependencies.kyori.adventure.text.Component;
import github.scarsz.discordsrv.dependencies.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class DiscordSRV extends JavaPlugin implements Listener {
    public static final ApiManager api = new ApiManager();

    private final List<String> relayed = new ArrayList<>();

    public List<String> relayed() {
        return relayed;
    }

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChat(AsyncChatEvent event) {
        if (event.isCancelled()) return;
        String line = net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText().serialize(event.message());
        GameChatMessagePreProcessEvent preProcess = api.callEvent(new GameChatMessagePreProcessEvent(Component.text(line)));
        if (preProcess.isCancelled()) return;
        String message = PlainTextComponentSerializer.plainText().serialize(preProcess.getMessageComponent());
        relayed.add(message);
        System.out.println("Discord <- " + message);
    }
}
