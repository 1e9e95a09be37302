/*
 * Stand-in for the server API (org.bukkit), not the real server: a command that can be run.
 */
package org.bukkit.command;

public abstract class Command {

    /**
     * Runs the command.
     *
     * @param sender who runs it
     * @param label the name it was typed as
     * @param args the words after the name
     * @return whether the command was used correctly
     */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
