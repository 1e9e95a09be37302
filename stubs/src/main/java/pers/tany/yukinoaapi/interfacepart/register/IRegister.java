/*
 * Stand-in for the YukinoaAPI library, not the real one: registers a plug-in's commands.
 */
package pers.tany.yukinoaapi.interfacepart.register;

import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public interface IRegister {

    /**
     * @param plugin the plug-in
     * @param name a command declared in its plugin.yml
     * @param executor what runs the command
     */
    static void registerCommands(JavaPlugin plugin, String name, CommandExecutor executor) {
        plugin.getCommand(name).setExecutor(executor);
    }
}
