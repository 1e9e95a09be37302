/*
 * Stand-in for the server API (org.bukkit), not the real server: a section of a configuration,
 * whose values are reached by dotted paths such as Difficulty.Global.
 */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    /**
     * @param deep ignored: only the keys of this section are given
     * @return the keys of this section, in file order
     */
    Set<String> getKeys(boolean deep);

    /**
     * @param path a dotted path
     * @return the value there, else the default there, else null
     */
    Object get(String path);

    /**
     * @param path a dotted path
     * @param value the new value, a Map giving a section; null removes the value
     */
    void set(String path, Object value);

    /**
     * @param path a dotted path
     * @return whether this section itself holds a value there
     */
    boolean isSet(String path);

    /**
     * @param path a dotted path
     * @return the value there as text (a YAML true gives "true"), or null
     */
    String getString(String path);

    /**
     * @param path a dotted path
     * @param def what to give when there is no value
     * @return the value there as text, or def
     */
    String getString(String path, String def);

    /**
     * @param path a dotted path
     * @return the list there as text, or an empty list
     */
    List<String> getStringList(String path);

    /**
     * @param path a dotted path
     * @param def what to give when there is no number
     * @return the number there, or def
     */
    long getLong(String path, long def);

    /**
     * @param path a dotted path
     * @param def what to give when there is no boolean
     * @return the boolean there, or def
     */
    boolean getBoolean(String path, boolean def);

    /**
     * @param path a dotted path
     * @return the section there, or null
     */
    ConfigurationSection getConfigurationSection(String path);
}
