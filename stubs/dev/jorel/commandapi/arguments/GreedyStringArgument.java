// Stand-in for CommandAPI's dev.jorel.commandapi.arguments.GreedyStringArgument: the rest of the line.
package dev.jorel.commandapi.arguments;

import org.bukkit.command.CommandSender;

public class GreedyStringArgument extends Argument<String> {
    public GreedyStringArgument(String nodeName) {
        super(nodeName);
    }

    @Override
    public String parse(CommandSender sender, String input) {
        return input;
    }
}
