// Stand-in for CommandAPI's dev.jorel.commandapi.CommandPermission.
package dev.jorel.commandapi;

public enum CommandPermission {
    OP
}
