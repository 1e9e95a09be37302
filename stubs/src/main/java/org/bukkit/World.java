/*
 * Stand-in for the server API (org.bukkit), not the real server: a world with its game-rule values
 * and difficulty. Every change that is really made prints one line on the console.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {

    private final String name;
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private Difficulty difficulty = Difficulty.EASY;

    /**
     * @param name the world's name
     */
    public World(String name) {
        this.name = name;
    }

    /**
     * @return the world's name
     */
    public String getName() {
        return name;
    }

    /**
     * @param rule the rule
     * @return its value in this world
     */
    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) gameRules.getOrDefault(rule, rule.defaultValue);
    }

    /**
     * @param rule the rule
     * @param newValue its new value
     * @return true when the value is of the rule's type and was set
     */
    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {
        if (!rule.getType().isInstance(newValue)) {
            return false;
        }
        Object old = getGameRuleValue(rule);
        gameRules.put(rule, newValue);
        if (!old.equals(newValue)) {
            log("gamerule " + rule.getName(), old, newValue);
        }
        return true;
    }

    /**
     * Sets a rule from text, as older servers do.
     *
     * @param rule the rule's name
     * @param value the value as text
     * @return false when no rule has that name or the value does not parse to its type
     */
    @SuppressWarnings("unchecked")
    public boolean setGameRuleValue(String rule, String value) {
        GameRule<Object> gameRule = (GameRule<Object>) GameRule.getByName(rule);
        if (gameRule == null) {
            return false;
        }
        Object parsed;
        if (Boolean.class.equals(gameRule.getType())) {
            parsed = "true".equalsIgnoreCase(value) ? Boolean.TRUE
                    : "false".equalsIgnoreCase(value) ? Boolean.FALSE : null;
        } else {
            try {
                parsed = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                parsed = null;
            }
        }
        return parsed != null && setGameRule(gameRule, parsed);
    }

    /**
     * @return the world's difficulty
     */
    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * @param newDifficulty the world's new difficulty
     */
    public void setDifficulty(Difficulty newDifficulty) {
        if (newDifficulty != difficulty) {
            log("difficulty", difficulty, newDifficulty);
        }
        difficulty = newDifficulty;
    }

    private void log(String what, Object old, Object now) {
        Bukkit.getConsoleSender().sendMessage("[" + name + "] " + what + ": " + old + " -> " + now);
    }
}
