// Stand-in for CommandAPI's dev.jorel.commandapi.executors.CommandExecutor.
package dev.jorel.commandapi.executors;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface CommandExecutor {
    /**
     * Unlike CommandAPI's, run declares no checked exception.
     */
    void run(CommandSender sender, CommandArguments args);
}
