/*
 * Plugin entry point. onEnable stores static handles, writes the default config, and loads config,
 * locales and registries through reload. It then registers the four commands, the Bukkit listener
 * and the DiscordSRV hook. Badges and player profiles are read from the data folder on each reload
 * and written back on disable. The static getters serve other classes, so they are only valid
 * after onEnable has run.
 */
package io.github.lormeto.hieroglyph.minecraft;

import io.github.lormeto.hieroglyph.Hieroglyph;
import io.github.lormeto.hieroglyph.commands.GlobalCommand;
import io.github.lormeto.hieroglyph.commands.HieroglyphCommand;
import io.github.lormeto.hieroglyph.commands.ICommand;
import io.github.lormeto.hieroglyph.commands.LocalCommand;
import io.github.lormeto.hieroglyph.commands.PrivateCommand;
import io.github.lormeto.hieroglyph.discordsrv.DiscordSRVHook;
import io.github.lormeto.hieroglyph.entities.Badge;
import io.github.lormeto.hieroglyph.entities.PlayerProfile;
import io.github.lormeto.localizationlib.LocalizationServiceFactory;
import io.github.lormeto.localizationlib.LocalizationServiceFactoryBuilder;
import io.github.lormeto.registrylib.RegistryLoader;

import java.io.File;
import java.io.IOException;

import lombok.Getter;
import lombok.experimental.Accessors;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.slf4j.Logger;

@Accessors(fluent = true)
public final class Plugin extends JavaPlugin {

    @Getter
    private static Plugin instance;
    @Getter
    private static Logger logger;
    @Getter
    private static FileConfiguration config;
    @Getter
    private static LocalizationServiceFactory localizationFactory;

    /**
     * Built in a field initializer, so it exists before onEnable and reads and writes under the
     * "data" subfolder.
     */
    private RegistryLoader registryLoader = RegistryLoader.builder()
            .logger(getSLF4JLogger())
            .rootPath(getDataPath().resolve("data"))
            .build();

    private static final String BADGE_TYPE = "badge";
    private static final String PLAYER_PROFILE_TYPE = "player_profile";

    public Logger getPluginLogger() {
        return logger;
    }


    @Override
    public void onEnable() {
        // Must come first: DiscordSRVHook and the listeners read Plugin.instance(), and reload
        // uses logger.
        instance = this;
        logger = instance.getSLF4JLogger();

        // Writes config.yml only when it is absent, so the explicit load in reload finds a file on
        // first start.
        saveDefaultConfig();
        reload();

        registerCommands();

        PluginManager pluginManager = this.getServer().getPluginManager();
        pluginManager.registerEvents(MinecraftEventListener.instance(), this);

        DiscordSRVHook.subscribe();
    }

    /**
     * Registries are saved before unhooking; anything changed in memory since the last reload is
     * persisted here.
     */
    @Override
    public void onDisable() {
        saveRegistry();

        DiscordSRVHook.unsubscribe();
    }

    public void reload(){
        // Takes the plugin's config object, then reloads it from disk so edits made since startup
        // are picked up. A parse or read error aborts by rethrowing.
        config = getConfig();
        try {
            config.load(new File(getDataFolder(), "config.yml"));
        } catch (IOException | InvalidConfigurationException e) {
            logger.error("Error while loading config: {}", e.getMessage());
            throw new RuntimeException(e);
        }

        loadLocales();
        loadRegistry();
    }

    private void registerCommands(){
        registerCommand(new HieroglyphCommand());
        registerCommand(new GlobalCommand());
        registerCommand(new LocalCommand());
        registerCommand(new PrivateCommand());
    }

    private void registerCommand(ICommand command){
        command.command().register(this);
    }

    private void loadLocales(){
        LocalizationServiceFactoryBuilder builder = new LocalizationServiceFactoryBuilder();

        File localizationFolder = new File(getDataFolder().getAbsolutePath() + "/locales");

        // Defaults are copied only when the folder itself is missing; an existing but emptied
        // folder stays empty.
        if(!localizationFolder.exists()){
            saveDefaultLocales();
        }

        // Any IOException while reading the directory aborts loading by rethrowing, like config
        // errors.
        try {
            builder.addDirectory(localizationFolder.getAbsolutePath());
        } catch (IOException e) {
            logger.error("Error while loading locales: {}", e.getMessage());
            throw new RuntimeException(e);
        }

        localizationFactory = builder.build();
    }

    private void saveDefaultLocales(){
        saveResource("locales/en_US.json", false);
        saveResource("locales/ru_RU.json", false);
    }

    private void loadRegistry(){
        // Each registry is emptied before refilling, so a reload replaces entries rather than
        // merging duplicates.
        Hieroglyph.BADGE_REGISTRY.removeAll();
        Hieroglyph.BADGE_REGISTRY.addAll(registryLoader.loadAll(BADGE_TYPE, Badge.class));

        Hieroglyph.PLAYER_PROFILE_REGISTRY.removeAll();
        Hieroglyph.PLAYER_PROFILE_REGISTRY.addAll(registryLoader.loadAll(PLAYER_PROFILE_TYPE, PlayerProfile.class));
    }

    private void saveRegistry(){
        // Writes every in-memory badge and profile under the same type names used for loading, so
        // the next start reads them back.
        registryLoader.saveAll(Hieroglyph.BADGE_REGISTRY.getAll(), BADGE_TYPE);
        registryLoader.saveAll(Hieroglyph.PLAYER_PROFILE_REGISTRY.getAll(), PLAYER_PROFILE_TYPE);
    }
}
