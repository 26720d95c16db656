/*
 * Registers the root hieroglyph command, whose only subcommand is reload.
 */
package io.github.lormeto.hieroglyph.commands;

import dev.jorel.commandapi.CommandAPICommand;

public class HieroglyphCommand implements ICommand {
    @Override
    public CommandAPICommand command() {
        return new CommandAPICommand("hieroglyph")
                .withSubcommands(new ReloadCommand().command());
    }
}
