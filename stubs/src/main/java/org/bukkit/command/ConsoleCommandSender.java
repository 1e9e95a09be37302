/*
 * Stand-in for the server API (org.bukkit), not the real server: the server console, which prints
 * each message as a line on standard output, without its § colour codes.
 */
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        System.out.println(message.replaceAll("§[0-9a-fk-orA-FK-OR]", ""));
    }
}
