package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the game server's API: the base class of a plug-in, with its data folder, its
 * config.yml and the commands of its plugin.yml.
 */
public abstract class JavaPlugin {
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;

    /**
     * Called by the stand-in server before onEnable, with what it read from plugin.yml.
     */
    public final void init(File dataFolder, Map<String, PluginCommand> commands, Logger logger) {
        this.dataFolder = dataFolder;
        this.commands = commands;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Copies the config.yml inside the plug-in jar into the data folder, unless one is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists())
            return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = FileConfiguration.load(new File(dataFolder, "config.yml"));
    }

    /**
     * Null for a name that plugin.yml does not declare.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return logger;
    }
}
