// Part of the stand-in server (not Paper): a command sender that records and prints every component it is sent.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
    private final Server server;
    private final String name;
    private final List<Component> received = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    public StandInSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public void sendMessage(Component message) {
        received.add(message);
        System.out.println(name + " <- " + MiniMessage.miniMessage().serialize(message));
    }

    public List<Component> received() {
        return received;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void grant(String permission) {
        permissions.add(permission);
    }

    // Bukkit's default for a permission that no plugin.yml declares: operators have it
    @Override
    public boolean hasPermission(String permission) {
        // Declared permission defaults are ignored, unlike Bukkit, which applies the defaults
        // plugin.yml gives.
        return op || permissions.contains(permission);
    }
}
