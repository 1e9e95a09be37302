/*
 * Pushes configured game rules and difficulty onto each loaded world that the config selects. Each
 * run reads the rule map and the difficulty flag once, then schedules one job per selected world
 * through IScheduler.runGlobal. That job applies the rules via GameRuleAccess and sets the
 * difficulty only when it differs. Game-rule problems are reported once per rule name for the life
 * of the task, while difficulty failures are reported every time.
 */
package com.caldato.overallgamerule.task;

import com.caldato.overallgamerule.OverallGamerule;
import com.caldato.overallgamerule.config.ConfigManager;
import com.caldato.overallgamerule.config.LanguageManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.World;

import pers.tany.yukinoaapi.interfacepart.scheduler.IScheduler;

public class GameruleTask implements Runnable {
    private final OverallGamerule plugin;
    private final ConfigManager configManager;
    private final LanguageManager languageManager;
    /**
     * Kept for the life of the task, so its per-rule resolution cache carries over between runs.
     */
    private final GameRuleAccess gameRuleAccess = new GameRuleAccess();
    private final Set<String> warnedRules = new HashSet<>();

    public GameruleTask(OverallGamerule plugin, ConfigManager configManager, LanguageManager languageManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.languageManager = languageManager;
    }

    @Override
    public void run() {
        Map<String, String> gameRules = configManager.getGameRules();
        boolean difficultyEnabled = configManager.isDifficultyEnabled();
        // Nothing is configured, so no world is visited and nothing is scheduled.
        if (gameRules.isEmpty() && !difficultyEnabled) {
            return;
        }

        for (World world : Bukkit.getWorlds()) {
            String worldName = world.getName();
            if (!configManager.shouldApplyToWorld(worldName)) {
                continue;
            }

            // The lambda captures the map and flag read at the top of this run, so every world in
            // one run uses the same settings.
            IScheduler.runGlobal(plugin, () -> {
                if (!gameRules.isEmpty()) {
                    applyGamerules(world, worldName, gameRules);
                }
                if (difficultyEnabled) {
                    applyDifficulty(world, worldName);
                }
            });
        }
    }

    private void applyGamerules(World world, String worldName, Map<String, String> gameRules) {
        for (Map.Entry<String, String> entry : gameRules.entrySet()) {
            String ruleName = entry.getKey();
            String ruleValue = entry.getValue();

            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("world", worldName);
            placeholders.put("rule", ruleName);
            placeholders.put("value", ruleValue);

            String messageKey;
            try {
                GameRuleAccess.Result result = gameRuleAccess.apply(world, ruleName, ruleValue);
                if (result == GameRuleAccess.Result.OK) {
                    continue;
                }
                messageKey = result == GameRuleAccess.Result.UNKNOWN_RULE
                        ? "gamerule.unknown-rule"
                        : "gamerule.invalid-value";
            } catch (Exception e) {
                // Reflective calls wrap the real exception in InvocationTargetException, so its
                // cause carries the useful message. String.valueOf turns a null message into the
                // text null.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                placeholders.put("error", String.valueOf(cause.getMessage()));
                messageKey = "gamerule.set-failed";
            }
            // Warn only once per rule name
            if (warnedRules.add(ruleName)) {
                // The set is keyed by rule name alone and never cleared here. A rule that fails in
                // several worlds or runs, or fails differently later, is reported only the first
                // time.
                plugin.sendWarning(languageManager.getMessage(messageKey, placeholders));
            }
        }
    }

    private void applyDifficulty(World world, String worldName) {
        Difficulty targetDifficulty = configManager.getDifficultyForWorld(worldName);
        if (targetDifficulty == null) {
            return;
        }

        // Skipping an unchanged difficulty avoids a redundant set on every run.
        if (world.getDifficulty() == targetDifficulty) {
            return;
        }

        try {
            world.setDifficulty(targetDifficulty);
        } catch (Exception e) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("world", worldName);
            placeholders.put("error", e.getMessage());
            plugin.sendWarning(languageManager.getMessage("difficulty-setting.set-failed", placeholders));
        }
    }
}
