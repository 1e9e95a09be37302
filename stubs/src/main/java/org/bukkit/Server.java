/*
 * Stand-in for the server API (org.bukkit), not the real server: holds the worlds, the console,
 * the plug-in manager (plug-ins live in plugins/ under the working directory) and the scheduler.
 */
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.TickScheduler;

public class Server {

    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<World> worlds;
    private final PluginManager pluginManager;
    private final TickScheduler scheduler = new TickScheduler();

    /**
     * @param workDir the server's working directory
     * @param worldNames the names of the worlds to load
     */
    public Server(File workDir, List<String> worldNames) {
        this.worlds = worldNames.stream().map(World::new).toList();
        this.pluginManager = new PluginManager(this, new File(workDir, "plugins"));
    }

    /**
     * @return the server console
     */
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * @return the plug-in manager
     */
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * @return the loaded worlds
     */
    public List<World> getWorlds() {
        return worlds;
    }

    /**
     * @return the scheduler
     */
    public TickScheduler getScheduler() {
        return scheduler;
    }
}
