/*
 * Handles the private message command. A message to oneself is rejected with a localized error.
 * Otherwise MiniMessage tags are stripped from the text unless the sender has the allow
 * permission. The text is formatted with the sender and receiver profiles. It is delivered to the
 * receiver and, when the sender is a player, to the sender. A CONSOLE-context copy is then logged.
 */
package io.github.lormeto.hieroglyph.commands;

import dev.jorel.commandapi.CommandAPICommand;
import dev.jorel.commandapi.arguments.EntitySelectorArgument;
import dev.jorel.commandapi.arguments.GreedyStringArgument;

import io.github.lormeto.hieroglyph.Hieroglyph;
import io.github.lormeto.hieroglyph.HieroglyphFormatter;
import io.github.lormeto.hieroglyph.minecraft.Plugin;
import io.github.lormeto.hieroglyph.utils.Formatter;
import io.github.lormeto.hieroglyph.utils.FormatterContext;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PrivateCommand implements ICommand {
    public static void privateMessage(CommandSender sender, Player receiver, String message) {
        // Reference comparison: a player naming themselves matches here. A console sender never
        // equals a Player, so the console can always message players.
        if (sender == receiver) {
            sender.sendMessage(Plugin.localizationFactory().getService(sender)
                    .getComponent("command.error.message_yourself"));
            return;
        }

        if (!sender.hasPermission(Hieroglyph.ALLOW_MINIMESSAGE_PERMISSION))
            message = MiniMessage.miniMessage().stripTags(message);

        Server server = sender.getServer();

        Formatter formatter = HieroglyphFormatter.privateMessage(sender, receiver, message);
        Component privateMessage = formatter.formatComponent();

        // A console sender gets no chat copy; its record is the console log line below.
        if (sender instanceof Player player) player.sendMessage(privateMessage);
        receiver.sendMessage(privateMessage);

        server.getConsoleSender().sendMessage(formatter.formatComponent(FormatterContext.CONSOLE));
    }

    @Override
    public CommandAPICommand command() {
        return new CommandAPICommand("message")
                .withArguments(
                        new EntitySelectorArgument.OnePlayer("receiver"),
                        new GreedyStringArgument("message")
                )
                .withAliases("m", "msg")
                .executes((sender, args) -> {
                    // The OnePlayer selector resolves to exactly one Player, which makes this cast
                    // valid.
                    Player player = (Player) args.get("receiver");
                    String message = (String) args.get("message");
                    privateMessage(sender, player, message);
                });
    }
}
