/*
 * Handles the local chat command, which only players can run. The message is formatted once after
 * any MiniMessage tags are stripped. A scheduled task then sends it to players near the sender and
 * to the sender. The CONSOLE-context version is logged straight away, so the console line may
 * appear before players receive the message.
 */
package io.github.lormeto.hieroglyph.commands;

import dev.jorel.commandapi.CommandAPICommand;
import dev.jorel.commandapi.arguments.GreedyStringArgument;

import io.github.lormeto.hieroglyph.Hieroglyph;
import io.github.lormeto.hieroglyph.HieroglyphConfig;
import io.github.lormeto.hieroglyph.HieroglyphFormatter;
import io.github.lormeto.hieroglyph.minecraft.Plugin;
import io.github.lormeto.hieroglyph.utils.Formatter;
import io.github.lormeto.hieroglyph.utils.FormatterContext;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class LocalCommand implements ICommand {
    public static void localMessage(Player sender, String message) {
        // Tags are stripped before formatting, so they never reach the layout as markup.
        if (!sender.hasPermission(Hieroglyph.ALLOW_MINIMESSAGE_PERMISSION))
            message = MiniMessage.miniMessage().stripTags(message);

        Server server = sender.getServer();

        Formatter formatter = HieroglyphFormatter.localMessage(sender, message);
        Component localMessage = formatter.formatComponent();

        // Read now and captured by the task. The same value is used on all three axes, so the
        // search area is a box, not a sphere.
        int localRadius = HieroglyphConfig.LocalMessageConfig.radius();

        // Nearby players are collected in a scheduled task on the main thread
        Bukkit.getScheduler().runTask(Plugin.instance(), () -> {
            // getNearbyEntities does not return the sender itself, which is why the sender is
            // added separately below.
            List<Entity> entities = sender.getNearbyEntities(localRadius, localRadius, localRadius);

            ArrayList<Player> players = new ArrayList<>();
            entities.forEach(x -> {
                // Only players are kept, since other nearby entities cannot usefully receive chat.
                if (x instanceof Player pl) players.add(pl);
            });
            // Without this the sender would never see their own message.
            players.add(sender);

            players.forEach(x -> x.sendMessage(localMessage));
        });

        // Runs before the scheduled task, so the console copy is sent even though player delivery
        // has not yet happened.
        server.getConsoleSender().sendMessage(formatter.formatComponent(FormatterContext.CONSOLE));
    }

    @Override
    public CommandAPICommand command() {
        return new CommandAPICommand("local")
                .withArguments(new GreedyStringArgument("message"))
                .withAliases("l", "lcl")
                .executesPlayer((sender, args) -> {
                    String message = (String) args.get("message");
                    localMessage(sender, message);
                });
    }
}
