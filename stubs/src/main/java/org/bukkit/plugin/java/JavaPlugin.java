/*
 * Stand-in for the server API (org.bukkit), not the real server: the base class of a plug-in. The
 * plug-in manager sets it up with init before enabling it; its config is config.yml in the data
 * folder, with the jar's config.yml as defaults.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Called by the plug-in manager once, before the plug-in is enabled.
     *
     * @param newServer the server
     * @param newDescription the plug-in's plugin.yml
     * @param newDataFolder the plug-in's data folder
     * @param newClassLoader the loader of the plug-in jar
     */
    public final void init(Server newServer, PluginDescriptionFile newDescription, File newDataFolder,
                           URLClassLoader newClassLoader) {
        this.server = newServer;
        this.description = newDescription;
        this.dataFolder = newDataFolder;
        this.classLoader = newClassLoader;
        this.logger = Logger.getLogger(newDescription.getName());
        for (String name : newDescription.getCommands()) {
            commands.put(name, new PluginCommand());
        }
    }

    /**
     * Called when the plug-in is enabled.
     */
    public void onEnable() {
    }

    /**
     * Called when the plug-in is disabled.
     */
    public void onDisable() {
    }

    /**
     * Enables or disables the plug-in, running onEnable or onDisable when the state changes.
     *
     * @param newEnabled the new state
     */
    public final void setEnabled(boolean newEnabled) {
        if (enabled != newEnabled) {
            enabled = newEnabled;
            if (newEnabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the config, loaded on first use
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads config.yml from the data folder again, with the jar's config.yml as defaults.
     */
    public void reloadConfig() {
        YamlConfiguration newConfig = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) {
                newConfig.setDefaults(YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaults, StandardCharsets.UTF_8)));
            }
        } catch (IOException ignored) {
            // the defaults were read; closing failed
        }
        config = newConfig;
    }

    @Override
    public InputStream getResource(String path) {
        URL url = classLoader.findResource(path);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * @param name a command declared in plugin.yml
     * @return the command, or null when plugin.yml does not declare it
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * @return the server
     */
    public final Server getServer() {
        return server;
    }
}
