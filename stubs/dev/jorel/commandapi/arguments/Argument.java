// Stand-in for CommandAPI's dev.jorel.commandapi.arguments.Argument: a named argument that parses its input.
package dev.jorel.commandapi.arguments;

import org.bukkit.command.CommandSender;

public abstract class Argument<T> {
    private final String nodeName;

    protected Argument(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    // The parsed value, or null when the input names nothing valid
    public abstract T parse(CommandSender sender, String input);
}
