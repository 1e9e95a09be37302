/*
 * Stand-in for the YukinoaAPI library, not the real one: runs tasks through the server's
 * scheduler, in ticks of 1/20 s.
 */
package pers.tany.yukinoaapi.interfacepart.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public interface IScheduler {

    /**
     * A running task.
     */
    interface Task {

        /**
         * Stops the task from running again.
         */
        void cancel();
    }

    /**
     * Runs the task off the main thread after the delay and then every period, until cancelled.
     *
     * @param plugin the plug-in that owns the task
     * @param task what to run; it is handed its own Task
     * @param delay ticks before the first run
     * @param period ticks between runs
     * @return the task
     */
    static Task runAsyncTimer(Plugin plugin, Consumer<Task> task, long delay, long period) {
        BukkitTask[] handle = new BukkitTask[1];
        Task running = () -> handle[0].cancel();
        handle[0] = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> task.accept(running), delay, period);
        return running;
    }

    /**
     * Runs the task on the server's main thread.
     *
     * @param plugin the plug-in that owns the task
     * @param task what to run
     */
    static void runGlobal(Plugin plugin, Runnable task) {
        Bukkit.getScheduler().runTask(plugin, task);
    }
}
