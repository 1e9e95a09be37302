/*
 * Stand-in for the server API (org.bukkit), not the real server: schedules tasks in ticks of 1/20 s.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /**
     * Runs the task on the main thread at the next tick.
     *
     * @param plugin the plug-in that owns the task
     * @param task what to run
     * @return the task
     */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /**
     * Runs the task off the main thread after the delay and then every period, until cancelled.
     *
     * @param plugin the plug-in that owns the task
     * @param task what to run
     * @param delay ticks before the first run
     * @param period ticks between runs
     * @return the task
     */
    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
}
