/*
 * Stand-in for the server API (org.bukkit), not the real server: a configuration that is read from
 * and written to a file, with defaults for the values it lacks.
 */
package org.bukkit.configuration.file;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {

    /**
     * @param path a dotted path
     * @param value the default value there
     */
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    /**
     * @param newDefaults where values missing from this configuration are looked up
     */
    public void setDefaults(Configuration newDefaults) {
        this.defaults = newDefaults;
    }
}
