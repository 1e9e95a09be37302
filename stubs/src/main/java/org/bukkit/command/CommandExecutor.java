/*
 * Stand-in for the server API (org.bukkit), not the real server: runs a plug-in's command.
 */
package org.bukkit.command;

public interface CommandExecutor {

    /**
     * @param sender who runs the command
     * @param command the command
     * @param label the name it was typed as
     * @param args the words after the name
     * @return whether the command was used correctly
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
