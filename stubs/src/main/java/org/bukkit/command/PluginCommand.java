/*
 * Stand-in for the server API (org.bukkit), not the real server: a command declared in a plug-in's
 * plugin.yml, run by the executor and completed by the tab completer that the plug-in sets.
 */
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    /**
     * @param newExecutor what runs this command
     */
    public void setExecutor(CommandExecutor newExecutor) {
        this.executor = newExecutor;
    }

    /**
     * @param newCompleter what completes this command's arguments
     */
    public void setTabCompleter(TabCompleter newCompleter) {
        this.completer = newCompleter;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /**
     * @param sender who types the command
     * @param alias the name it was typed as
     * @param args the words typed so far
     * @return the candidates for the last word
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
