/*
 * The plug-in's bStats metrics: the served bstats-bukkit Metrics class under the plug-in's own
 * name. The build relocates org.bstats into this package, as bStats requires.
 */
package com.caldato.overallgamerule.bstats;

import org.bukkit.plugin.Plugin;

/**
 * bStats 统计
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * Starts the metrics; bStats keeps its settings in plugins/bStats/config.yml.
     *
     * @param plugin 插件实例
     * @param serviceId bStats 插件ID
     */
    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
