/*
 * Stand-in for the server API (org.bukkit), not the real server: what a plug-in's plugin.yml says
 * of it.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;

    /**
     * @param stream the plugin.yml
     */
    public PluginDescriptionFile(InputStream stream) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(
            new InputStreamReader(stream, StandardCharsets.UTF_8));
        this.name = yaml.getString("name");
        this.version = yaml.getString("version");
        this.main = yaml.getString("main");
        ConfigurationSection section = yaml.getConfigurationSection("commands");
        this.commands = section == null ? Set.of() : section.getKeys(false);
    }

    /**
     * @return the plug-in's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the plug-in's version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return the full name of the plug-in's main class
     */
    public String getMain() {
        return main;
    }

    /**
     * @return the names of the commands that the plug-in declares
     */
    public Set<String> getCommands() {
        return commands;
    }
}
