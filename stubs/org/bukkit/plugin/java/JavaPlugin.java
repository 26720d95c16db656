// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin. As on a real server, the plug-in's name, data folder and
// server are known before its own constructor runs: the stand-in server that loads it hands them over.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    private final Server server = StandInServer.loading().server();
    private final String name = StandInServer.loading().name();
    private final Path dataPath = StandInServer.loading().dataPath();
    private final Logger logger = LoggerFactory.getLogger(name);
    private FileConfiguration config;

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getSLF4JLogger() {
        return logger;
    }

    public Path getDataPath() {
        return dataPath;
    }

    public File getDataFolder() {
        return dataPath.toFile();
    }

    public FileConfiguration getConfig() {
        // Unlike in Bukkit, the embedded config.yml is not set as defaults here, so keys missing
        // from the file read as null or 0.
        if (config == null) {
            config = new FileConfiguration() {
            };
            File file = new File(getDataFolder(), "config.yml");
            if (file.exists()) {
                try {
                    config.load(file);
                } catch (IOException | InvalidConfigurationException e) {
                    logger.error("Cannot load {}", file, e);
                }
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        Path target = dataPath.resolve(resourcePath);
        // An existing file is kept silently here, where Bukkit logs a warning.
        if (Files.exists(target) && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            Files.createDirectories(target.getParent());
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
