/*
 * Stand-in for the server API (org.bukkit), not the real server: the root section of a
 * configuration.
 */
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
}
