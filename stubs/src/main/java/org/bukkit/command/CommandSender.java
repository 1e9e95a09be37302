/*
 * Stand-in for the server API (org.bukkit), not the real server: whoever runs a command.
 */
package org.bukkit.command;

public interface CommandSender {

    /**
     * Shows a message to this sender.
     *
     * @param message the message, with § colour codes
     */
    void sendMessage(String message);
}
