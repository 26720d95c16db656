// Stand-in for Paper's org.bukkit.command.CommandSender: an Adventure audience with permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Server;

public interface CommandSender extends Audience {
    String getName();

    Server getServer();

    boolean isOp();

    boolean hasPermission(String name);
}
