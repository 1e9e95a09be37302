/*
 * Stand-in for the server API (org.bukkit), not the real server: how a YamlConfiguration is saved.
 */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    /**
     * @param value the text written as comment lines at the top of the file
     * @return these options
     */
    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    /**
     * @param value whether the defaults are written with the values
     * @return these options
     */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    String header() {
        return header;
    }

    boolean copyDefaults() {
        return copyDefaults;
    }
}
