// Stand-in for CommandAPI's dev.jorel.commandapi.arguments.EntitySelectorArgument: one online player by name.
package dev.jorel.commandapi.arguments;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EntitySelectorArgument {
    public static class OnePlayer extends Argument<Player> {
        public OnePlayer(String nodeName) {
            super(nodeName);
        }

        @Override
        public Player parse(CommandSender sender, String input) {
            // Only an exact online player name matches; selectors such as @p give null.
            return sender.getServer().getOnlinePlayers().stream()
                    .filter(x -> x.getName().equals(input))
                    .findFirst().orElse(null);
        }
    }
}
