/*
 * Stand-in for the server API (org.bukkit), not the real server: static access to the one running
 * Server, which the example host or a test creates and hands in with setServer.
 */
package org.bukkit;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /** The running server. */
    private static Server server;

    private Bukkit() {
    }

    /**
     * Makes the given server the one that the static methods answer for.
     *
     * @param newServer the running server
     */
    public static void setServer(Server newServer) {
        server = newServer;
    }

    /**
     * @return the running server
     */
    public static Server getServer() {
        return server;
    }

    /**
     * @return the server console
     */
    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    /**
     * @return the loaded worlds
     */
    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    /**
     * @return the server scheduler
     */
    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * @return the name of the server software
     */
    public static String getName() {
        return "StandIn";
    }

    /**
     * @return the version of the server software
     */
    public static String getVersion() {
        return "stand-in";
    }

    /**
     * @return whether players are authenticated
     */
    public static boolean getOnlineMode() {
        return true;
    }

    /**
     * @return the players online; a stand-in server has none
     */
    public static Collection<?> getOnlinePlayers() {
        return Collections.emptyList();
    }
}
