// Stand-in for CommandAPI's dev.jorel.commandapi.executors.PlayerCommandExecutor.
package dev.jorel.commandapi.executors;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface PlayerCommandExecutor {
    void run(Player sender, CommandArguments args);
}
