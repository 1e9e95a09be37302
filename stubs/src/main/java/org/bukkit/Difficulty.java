/*
 * Stand-in for the server API (org.bukkit), not the real server: the difficulty of a world.
 */
package org.bukkit;

public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD
}
