/*
 * Provides the reload subcommand, restricted to operators. It asks the plugin instance to reload
 * and then replies with a localized confirmation.
 */
package io.github.lormeto.hieroglyph.commands;

import dev.jorel.commandapi.CommandAPICommand;
import dev.jorel.commandapi.CommandPermission;

import io.github.lormeto.hieroglyph.minecraft.Plugin;

import org.bukkit.command.CommandSender;

public class ReloadCommand implements ICommand {
    public static void reload(CommandSender sender) {
        // The reload runs before the reply, so the confirmation is looked up after the reload.
        Plugin.instance().reload();
        sender.sendMessage(Plugin.localizationFactory().getService(sender)
                .getComponent("command.reload"));
    }

    @Override
    public CommandAPICommand command() {
        return new CommandAPICommand("reload")
                .withPermission(CommandPermission.OP)
                .executes((sender, arguments) -> reload(sender));
    }
}
