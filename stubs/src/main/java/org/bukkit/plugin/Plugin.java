/*
 * Stand-in for the server API (org.bukkit), not the real server: a loaded plug-in.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {

    /**
     * @return the plug-in's folder, plugins/&lt;name&gt; under the server's working directory
     */
    File getDataFolder();

    /**
     * @return the plug-in's plugin.yml
     */
    PluginDescriptionFile getDescription();

    /**
     * @return the plug-in's logger
     */
    Logger getLogger();

    /**
     * @return whether the plug-in is enabled
     */
    boolean isEnabled();

    /**
     * @param path a path inside the plug-in jar
     * @return the resource, or null when the jar has none there
     */
    InputStream getResource(String path);
}
