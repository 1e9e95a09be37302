/*
 * Stand-in for the server API (org.bukkit), not the real server: the game rules of a current
 * server, whose names are snake_case. Each rule is Boolean or Integer and has a default value that
 * every world starts with.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class GameRule<T> {

    private static final Map<String, GameRule<?>> BY_NAME = new HashMap<>();

    static {
        String[] on = {
            "allow_entering_nether_using_portals", "show_advancement_messages", "command_blocks_work",
            "elytra_movement_check", "player_movement_check", "raids", "advance_time", "entity_drops",
            "spawn_phantoms", "mob_drops", "spawn_mobs", "spawn_patrols", "block_drops",
            "spawn_wandering_traders", "spread_vines", "spawn_wardens", "advance_weather",
            "natural_health_regeneration", "spawner_blocks_work", "mob_griefing",
        };
        for (String name : on) {
            new GameRule<>(name, Boolean.class, Boolean.TRUE);
        }
        for (String name : new String[]{"immediate_respawn", "limited_crafting", "keep_inventory"}) {
            new GameRule<>(name, Boolean.class, Boolean.FALSE);
        }
        Object[] numeric = {
            "max_block_modifications", 32768, "max_command_sequence_length", 65536,
            "max_command_forks", 65536, "max_minecart_speed", 8, "max_snow_accumulation_height", 1,
            "respawn_radius", 10, "fire_spread_radius_around_player", 128, "random_tick_speed", 3,
        };
        for (int i = 0; i < numeric.length; i += 2) {
            new GameRule<>((String) numeric[i], Integer.class, (Integer) numeric[i + 1]);
        }
    }

    private final String name;
    private final Class<T> type;
    /** The value a world has until the rule is set. */
    final T defaultValue;

    private GameRule(String name, Class<T> type, T defaultValue) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        BY_NAME.put(name, this);
    }

    /**
     * @param name the rule's name
     * @return the rule, or null when no rule has that name
     */
    public static GameRule<?> getByName(String name) {
        return BY_NAME.get(name);
    }

    /**
     * @return the rule's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Boolean.class or Integer.class
     */
    public Class<T> getType() {
        return type;
    }
}
