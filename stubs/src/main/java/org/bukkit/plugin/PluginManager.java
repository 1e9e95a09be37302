/*
 * Stand-in for the server API (org.bukkit), not the real server: loads a plug-in from its jar (or
 * classes folder) and plugin.yml, and enables and disables it.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final File pluginsFolder;

    /**
     * @param server the server the plug-ins run on
     * @param pluginsFolder where the plug-ins' data folders are made
     */
    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /**
     * Creates the plug-in's main class from its plugin.yml and sets up its data folder, config
     * and commands; the plug-in is not enabled yet.
     *
     * @param file the plug-in jar or classes folder
     * @return the plug-in
     * @throws Exception when the plug-in cannot be loaded
     */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException(file + " has no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
            .getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        return plugin;
    }

    /**
     * Runs the plug-in's onEnable.
     *
     * @param plugin the plug-in
     */
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Runs the plug-in's onDisable and marks it disabled.
     *
     * @param plugin the plug-in
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
