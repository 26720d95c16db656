// Part of the stand-in server (not Paper): an online player with a position and a client locale.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Stands in for a Paper player with fixed coordinates, a settable locale, and name setters that
 * also print the name as MiniMessage.
 */
public class StandInPlayer extends StandInSender implements Player {
    private final StandInServer server;
    private final UUID uuid;
    private final double x, y, z;
    private String locale = "en_us";
    private Component displayName;
    private Component playerListName;

    public StandInPlayer(StandInServer server, String name, double x, double y, double z) {
        super(server, name);
        this.server = server;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    // The other online players within the given distance on each axis
    @Override
    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        List<Entity> nearby = new ArrayList<>();
        for (StandInPlayer other : server.getOnlinePlayers()) {
            // Only other online players count here, whereas Paper returns every kind of nearby
            // entity.
            if (other != this && Math.abs(other.x - x) <= dx && Math.abs(other.y - y) <= dy && Math.abs(other.z - z) <= dz)
                nearby.add(other);
        }
        return nearby;
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
        System.out.println(getName() + " display name: " + MiniMessage.miniMessage().serialize(displayName));
    }

    public Component displayName() {
        return displayName;
    }

    @Override
    public void playerListName(Component name) {
        this.playerListName = name;
        System.out.println(getName() + " tab-list name: " + MiniMessage.miniMessage().serialize(name));
    }

    public Component playerListName() {
        return playerListName;
    }
}
