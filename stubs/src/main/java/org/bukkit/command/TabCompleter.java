/*
 * Stand-in for the server API (org.bukkit), not the real server: completes a command's arguments.
 */
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /**
     * @param sender who types the command
     * @param command the command
     * @param alias the name it was typed as
     * @param args the words typed so far, the last one possibly partial
     * @return the candidates for the last word
     */
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
