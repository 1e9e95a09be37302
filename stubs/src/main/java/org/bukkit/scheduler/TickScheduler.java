/*
 * Stand-in for the server API (org.bukkit), not the real server: the server's scheduler. Each call
 * of tick() is one tick on the calling thread, the main thread: it first waits for the async runs
 * of the tick before, then runs the main-thread tasks that are due and starts the async ones.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public class TickScheduler implements BukkitScheduler {

    /** Scheduled tasks; locked, since async tasks schedule main-thread work. */
    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> running = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler-Async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final boolean async;
        private final long period;
        private long nextTick;
        private volatile boolean cancelled;

        Task(Runnable runnable, boolean async, long nextTick, long period) {
            this.runnable = runnable;
            this.async = async;
            this.nextTick = nextTick;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, false, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, true, Math.max(delay, 1), Math.max(period, 1));
    }

    private BukkitTask schedule(Runnable runnable, boolean isAsync, long delay, long period) {
        synchronized (tasks) {
            Task task = new Task(runnable, isAsync, currentTick + delay, period);
            tasks.add(task);
            return task;
        }
    }

    /**
     * Runs one tick.
     */
    public void tick() {
        for (Future<?> future : running) {
            try {
                future.get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        running.clear();
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            currentTick++;
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (task.cancelled) {
                    it.remove();
                } else if (task.nextTick <= currentTick) {
                    due.add(task);
                    if (task.period > 0) {
                        task.nextTick = currentTick + task.period;
                    } else {
                        it.remove();
                    }
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            } else if (task.async) {
                running.add(async.submit(task.runnable));
            } else {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the async threads; nothing runs after this.
     */
    public void shutdown() {
        async.shutdownNow();
    }
}
