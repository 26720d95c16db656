// The stand-in server, not Paper: it does the host's part for the API that Hieroglyph calls and no more. It loads
// plug-ins, lets players join, chat and type commands, calls event handlers in priority order and runs scheduled
// tasks on its own thread after each action. There are no worlds, ticks or network.
package standin;

import dev.jorel.commandapi.CommandAPICommand;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    // What a plug-in's constructor learns from the server that loads it
    public record Loading(Server server, String name, Path dataPath) {
    }

    private record Handler(EventPriority priority, Class<?> type, Method method, Listener listener) {
    }

    private static Loading loading;

    private final Path folder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final Console console = new Console(this);
    private final List<Handler> handlers = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public StandInServer(Path folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static Loading loading() {
        return loading;
    }

    /**
     * loading() answers this record only while the plug-in's constructor runs; it is cleared
     * afterward even when construction throws.
     */
    public JavaPlugin load(String name, String main) throws ReflectiveOperationException {
        loading = new Loading(this, name, folder.resolve("plugins").resolve(name));
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
            plugins.put(name, plugin);
            return plugin;
        } finally {
            loading = null;
        }
    }

    // Loads the plug-in that a plugin.yml on the classpath describes
    public JavaPlugin load(String pluginYml) throws ReflectiveOperationException, IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(pluginYml)) {
            Map<String, Object> description = new Yaml().load(in);
            return load((String) description.get("name"), (String) description.get("main"));
        }
    }

    public void start() {
        plugins.values().forEach(Plugin::onEnable);
        tick();
    }

    public void stop() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        Collections.reverse(enabled);
        enabled.forEach(Plugin::onDisable);
    }

    public StandInPlayer join(String name, double x, double y, double z) {
        StandInPlayer player = new StandInPlayer(this, name, x, y, z);
        players.put(player.getUniqueId(), player);
        callEvent(new PlayerJoinEvent(player));
        tick();
        return player;
    }

    public StandInPlayer player(String name) {
        return players.values().stream().filter(x -> x.getName().equals(name)).findFirst().orElse(null);
    }

    // A chat line: the handlers see it first, then the server delivers it to every viewer left
    public void chat(StandInPlayer player, String line) {
        // Unlike Paper, the event is raised synchronously on the caller's thread.
        AsyncChatEvent event = callEvent(new AsyncChatEvent(player, Component.text(line), new LinkedHashSet<>(players.values())));
        if (!event.isCancelled()) {
            Component delivered = Component.text("<" + player.getName() + "> " + line);
            event.viewers().forEach(x -> x.sendMessage(delivered));
        }
        tick();
    }

    // A command line without its slash
    public void command(CommandSender sender, String line) {
        CommandAPICommand.dispatch(sender, line);
        tick();
    }

    /**
     * Handlers run on the caller's thread and ignoreCancelled is disregarded, so a cancelled event
     * still reaches every matching handler; a throwing handler aborts the call with
     * IllegalStateException, where Bukkit logs the error and goes on.
     */
    public <E> E callEvent(E event) {
        for (Handler handler : handlers) {
            if (!handler.type().isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener(), e);
            }
        }
        return event;
    }

    private void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public StandInPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public Console getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            handlers.add(new Handler(annotation.priority(), method.getParameterTypes()[0], method, listener));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The plugin argument is ignored; the task runs when the current start, join, chat or
        // command call ends, not on a later server tick, and tasks that it queues run in that same
        // pass.
        tasks.add(task);
        return new BukkitTask() {
        };
    }

    public static class Console extends StandInSender implements ConsoleCommandSender {
        Console(Server server) {
            super(server, "CONSOLE");
            setOp(true);
        }
    }
}
