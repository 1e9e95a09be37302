/*
 * Sets world game rules from configured name/value strings on both older and newer Bukkit APIs.
 * The constructor looks up the typed GameRule API by reflection. If that API is absent, apply
 * falls back to the string-based setGameRuleValue. Otherwise apply resolves each rule name once,
 * by direct lookup, a legacy rename table with optional boolean inversion, a doFireTick mapping or
 * a snake_case guess. It then parses the value to the rule's Boolean or Integer type, caches the
 * result, and writes it only when it differs from the world's current value.
 */
package com.caldato.overallgamerule.task;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;

final class GameRuleAccess {

    /**
     * Outcome of apply: UNKNOWN_RULE means no rule could be resolved, and INVALID_VALUE means the
     * rule exists but the value did not parse to its type.
     */
    enum Result {
        OK,
        UNKNOWN_RULE,
        INVALID_VALUE
    }

    // Legacy camelCase rule names mapped to their newer snake_case names
    private static final Map<String, String> RENAMED = new HashMap<>();
    // Legacy rules whose boolean meaning is the opposite of the renamed rule
    private static final Set<String> INVERTED = new HashSet<>(Arrays.asList(
            "disableElytraMovementCheck", "disablePlayerMovementCheck", "disableRaids"));

    static {
        // Flat array of alternating old name and new name. Several old names may share one new
        // name, as enableCommandBlocks and commandBlocksEnabled both map to command_blocks_work.
        String[] pairs = {
                "allowEnteringNetherUsingPortals", "allow_entering_nether_using_portals",
                "announceAdvancements", "show_advancement_messages",
                "enableCommandBlocks", "command_blocks_work",
                "commandBlocksEnabled", "command_blocks_work",
                "commandModificationBlockLimit", "max_block_modifications",
                "disableElytraMovementCheck", "elytra_movement_check",
                "disablePlayerMovementCheck", "player_movement_check",
                "disableRaids", "raids",
                "doDaylightCycle", "advance_time",
                "doEntityDrops", "entity_drops",
                "doImmediateRespawn", "immediate_respawn",
                "doInsomnia", "spawn_phantoms",
                "doLimitedCrafting", "limited_crafting",
                "doMobLoot", "mob_drops",
                "doMobSpawning", "spawn_mobs",
                "doPatrolSpawning", "spawn_patrols",
                "doTileDrops", "block_drops",
                "doTraderSpawning", "spawn_wandering_traders",
                "doVinesSpread", "spread_vines",
                "doWardenSpawning", "spawn_wardens",
                "doWeatherCycle", "advance_weather",
                "maxCommandChainLength", "max_command_sequence_length",
                "maxCommandForkCount", "max_command_forks",
                "minecartMaxSpeed", "max_minecart_speed",
                "naturalRegeneration", "natural_health_regeneration",
                "snowAccumulationHeight", "max_snow_accumulation_height",
                "spawnRadius", "respawn_radius",
                "spawnerBlocksEnabled", "spawner_blocks_work",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            RENAMED.put(pairs[i], pairs[i + 1]);
        }
    }

    private final Method getByName;
    private final Method getType;
    private final Method setGameRule;
    private final Method getGameRuleValue;
    // Cache per rule name: {raw config value, GameRule or null, parsed value or null}
    private final Map<String, Object[]> resolved = new HashMap<>();

    /**
     * The four reflective handles succeed or fail together. Any failure leaves every handle null,
     * because the fields below are gated on byName, so a handle found before a later lookup threw
     * is discarded.
     */
    GameRuleAccess() {
        Method byName = null, type = null, set = null, get = null;
        try {
            Class<?> gameRule = Class.forName("org.bukkit.GameRule");
            byName = gameRule.getMethod("getByName", String.class);
            type = gameRule.getMethod("getType");
            set = World.class.getMethod("setGameRule", gameRule, Object.class);
            get = World.class.getMethod("getGameRuleValue", gameRule);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            byName = null;
        }
        this.getByName = byName;
        this.getType = byName == null ? null : type;
        this.setGameRule = byName == null ? null : set;
        this.getGameRuleValue = byName == null ? null : get;
    }

    Result apply(World world, String rule, String value) throws Exception {
        if (getByName == null) {
            // In legacy mode the server parses the value itself. Any false result is reported as
            // UNKNOWN_RULE, so INVALID_VALUE never comes from this path.
            return world.setGameRuleValue(rule, value) ? Result.OK : Result.UNKNOWN_RULE;
        }

        Object[] entry = resolved.get(rule);
        // A cached entry is reused only while the configured value is unchanged. A new value for
        // the same rule re-resolves and replaces the entry, and failed resolutions are cached too.
        if (entry == null || !value.equals(entry[0])) {
            entry = resolve(rule, value);
            resolved.put(rule, entry);
        }
        if (entry[1] == null) {
            return Result.UNKNOWN_RULE;
        }
        if (entry[2] == null) {
            return Result.INVALID_VALUE;
        }
        // Comparing with the current value first means an unchanged rule is not rewritten on every
        // run.
        if (!entry[2].equals(getGameRuleValue.invoke(world, entry[1]))) {
            setGameRule.invoke(world, entry[1], entry[2]);
        }
        return Result.OK;
    }

    /**
     * Example: if disableRaids is not found by name, it maps to raids, true is inverted to false,
     * and the value parses to Boolean.FALSE when raids is a boolean rule.
     */
    private Object[] resolve(String rule, String value) {
        Object gameRule = byName(rule);
        String converted = value;
        if (gameRule == null) {
            String renamed = RENAMED.get(rule);
            if (renamed != null) {
                gameRule = byName(renamed);
                if (INVERTED.contains(rule)) {
                    converted = invertBoolean(value);
                }
            } else if ("doFireTick".equals(rule)) {
                // doFireTick is mapped to a radius rule: true becomes 128 and false becomes 0. Any
                // other text leaves converted null, which yields INVALID_VALUE.
                gameRule = byName("fire_spread_radius_around_player");
                Boolean on = parseBoolean(value);
                converted = on == null ? null : (on ? "128" : "0");
            } else {
                // Last resort for names not in the table, so keepInventory is looked up as
                // keep_inventory.
                gameRule = byName(toSnakeCase(rule));
            }
        }
        if (gameRule == null) {
            return new Object[]{value, null, null};
        }
        return new Object[]{value, gameRule, converted == null ? null : parseValue(gameRule, converted)};
    }

    private Object byName(String name) {
        try {
            return getByName.invoke(null, name);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only Boolean and Integer rules are supported. Any other type, a non-numeric or out-of-range
     * integer, or a reflection failure returns null.
     */
    private Object parseValue(Object gameRule, String value) {
        try {
            Class<?> type = (Class<?>) getType.invoke(gameRule);
            if (type == Boolean.class) {
                return parseBoolean(value);
            }
            if (type != Integer.class) {
                return null;
            }
            return Integer.valueOf(value.trim());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Accepts only true or false, ignoring case and surrounding whitespace. Anything else, such as
     * yes or 1, returns null.
     */
    private static Boolean parseBoolean(String value) {
        String v = value.trim();
        if (v.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (v.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        return null;
    }

    private static String invertBoolean(String value) {
        Boolean b = parseBoolean(value);
        return b == null ? null : String.valueOf(!b);
    }

    /**
     * A leading capital gives a leading underscore, so KeepInventory becomes _keep_inventory.
     */
    private static String toSnakeCase(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 8);
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }
}
