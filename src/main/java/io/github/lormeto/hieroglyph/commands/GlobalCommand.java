/*
 * Handles the global chat command. It strips the configured prefix from the message and removes
 * MiniMessage tags unless the sender has the allow permission. It formats the message once for
 * chat and sends it to every online player. It then logs a separately formatted CONSOLE-context
 * version, which has no badges or icons.
 */
package io.github.lormeto.hieroglyph.commands;

import dev.jorel.commandapi.CommandAPICommand;
import dev.jorel.commandapi.arguments.GreedyStringArgument;

import io.github.lormeto.hieroglyph.Hieroglyph;
import io.github.lormeto.hieroglyph.HieroglyphConfig;
import io.github.lormeto.hieroglyph.HieroglyphFormatter;
import io.github.lormeto.hieroglyph.utils.Formatter;
import io.github.lormeto.hieroglyph.utils.FormatterContext;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class GlobalCommand implements ICommand {
    public static void globalMessage(CommandSender sender, String message) {
        String prefix = HieroglyphConfig.GlobalMessageConfig.prefix();
        // Removes the prefix only when present. With prefix "!" the message "!hi" becomes "hi",
        // while "hi" is left unchanged.
        if (message.startsWith(prefix)) message = message.substring(prefix.length());

        if (!sender.hasPermission(Hieroglyph.ALLOW_MINIMESSAGE_PERMISSION)) {
            message = MiniMessage.miniMessage().stripTags(message);
        }

        Server server = sender.getServer();

        Formatter formatter = HieroglyphFormatter.globalMessage(sender, message);
        // Formatted once and shared, so every recipient receives the same component.
        Component globalMessage = formatter.formatComponent();

        server.getOnlinePlayers().forEach(x -> x.sendMessage(globalMessage));

        // Formatting again in the CONSOLE context drops badges and icons, so the log line differs
        // from what players see.
        server.getConsoleSender().sendMessage(formatter.formatComponent(FormatterContext.CONSOLE));
    }

    @Override
    public CommandAPICommand command() {
        return new CommandAPICommand("global")
                .withArguments(new GreedyStringArgument("message"))
                .withAliases("g", "glb")
                .executes((sender, args) -> {
                    // Greedy argument, so the text holds everything after the command name, spaces
                    // included.
                    String message = (String) args.get("message");
                    globalMessage(sender, message);
                });
    }
}
