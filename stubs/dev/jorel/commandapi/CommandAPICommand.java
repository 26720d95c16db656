// Stand-in for CommandAPI's dev.jorel.commandapi.CommandAPICommand. Real registration needs a running Minecraft
// server and Brigadier; here registered commands are kept by name and alias, and dispatch runs a typed line.
package dev.jorel.commandapi;

import dev.jorel.commandapi.arguments.Argument;
import dev.jorel.commandapi.arguments.GreedyStringArgument;
import dev.jorel.commandapi.executors.CommandArguments;
import dev.jorel.commandapi.executors.CommandExecutor;
import dev.jorel.commandapi.executors.PlayerCommandExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandAPICommand {
    private static final Map<String, CommandAPICommand> registered = new HashMap<>();

    private final String name;
    private final List<Argument<?>> arguments = new ArrayList<>();
    private final List<CommandAPICommand> subcommands = new ArrayList<>();
    private String[] aliases = {};
    private CommandPermission permission;
    private CommandExecutor executor;

    public CommandAPICommand(String name) {
        this.name = name;
    }

    public CommandAPICommand withArguments(Argument<?>... arguments) {
        this.arguments.addAll(List.of(arguments));
        return this;
    }

    public CommandAPICommand withAliases(String... aliases) {
        this.aliases = aliases;
        return this;
    }

    public CommandAPICommand withSubcommands(CommandAPICommand... subcommands) {
        this.subcommands.addAll(List.of(subcommands));
        return this;
    }

    public CommandAPICommand withPermission(CommandPermission permission) {
        this.permission = permission;
        return this;
    }

    public CommandAPICommand executes(CommandExecutor executor) {
        this.executor = executor;
        return this;
    }

    public CommandAPICommand executesPlayer(PlayerCommandExecutor executor) {
        this.executor = (sender, args) -> {
            if (!(sender instanceof Player player)) throw new CommandError("This command must be run by a player");
            executor.run(player, args);
        };
        return this;
    }

    /**
     * The plugin argument is ignored; the name and each alias go into one static map shared by all
     * commands, so a later command with the same name or alias replaces the earlier one.
     */
    public void register(JavaPlugin plugin) {
        registered.put(name, this);
        for (String alias : aliases) registered.put(alias, this);
    }

    // Runs "name arguments" as the sender; a line that cannot run answers the sender with an error line
    public static void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ", 2);
        try {
            CommandAPICommand command = registered.get(words[0]);
            if (command == null) throw new CommandError("Unknown command: " + words[0]);
            command.run(sender, words.length > 1 ? words[1] : "");
        } catch (CommandError e) {
            sender.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
        }
    }

    /**
     * Only OP is checked, against sender.isOp(); arguments are split on single spaces with no
     * quoting or Brigadier parsing, and a greedy string takes all of the remaining input.
     */
    private void run(CommandSender sender, String input) {
        if (permission == CommandPermission.OP && !sender.isOp())
            throw new CommandError("You do not have permission to run /" + name);
        String[] words = input.split(" ", 2);
        for (CommandAPICommand subcommand : subcommands) {
            if (subcommand.name.equals(words[0])) {
                subcommand.run(sender, words.length > 1 ? words[1] : "");
                return;
            }
        }
        if (executor == null) throw new CommandError("Unknown or incomplete command: /" + name);

        Map<String, Object> values = new HashMap<>();
        for (Argument<?> argument : arguments) {
            if (input.isEmpty()) throw new CommandError("Missing argument: " + argument.getNodeName());
            words = argument instanceof GreedyStringArgument ? new String[]{input} : input.split(" ", 2);
            Object value = argument.parse(sender, words[0]);
            if (value == null) throw new CommandError("Invalid " + argument.getNodeName() + ": " + words[0]);
            values.put(argument.getNodeName(), value);
            input = words.length > 1 ? words[1] : "";
        }
        executor.run(sender, new CommandArguments(values));
    }

    private static class CommandError extends RuntimeException {
        CommandError(String message) {
            super(message);
        }
    }
}
