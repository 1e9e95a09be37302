/*
 * Stand-in for the server API (org.bukkit), not the real server: a scheduled task.
 */
package org.bukkit.scheduler;

public interface BukkitTask {

    /**
     * Stops the task from running again.
     */
    void cancel();
}
