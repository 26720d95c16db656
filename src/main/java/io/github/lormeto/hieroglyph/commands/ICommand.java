/*
 * Contract for command classes: each one supplies its CommandAPI command definition.
 */
package io.github.lormeto.hieroglyph.commands;

import dev.jorel.commandapi.CommandAPICommand;

public interface ICommand {
    CommandAPICommand command();
}
