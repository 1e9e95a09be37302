/*
 * Reads config.yml into typed settings that the rest of the plugin queries. These are a filter
 * mode plus world list deciding which worlds get rules, rule names mapped to text values, the task
 * interval in ticks, and an optional global difficulty with per-world overrides. loadConfig must
 * run before the getters, and each successful call re-parses everything, clearing the rule and
 * difficulty maps first. Bad or missing values are reported through the plugin's localized
 * warnings and replaced by defaults instead of throwing. The map and list getters hand out copies,
 * so callers cannot change the stored settings.
 */
package com.caldato.overallgamerule.config;

import com.caldato.overallgamerule.OverallGamerule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import pers.tany.yukinoaapi.interfacepart.configuration.IConfig;

/**
 * 配置管理器
 * 负责加载和解析 config.yml
 * 使用 YukinoaAPI 的 IConfig 加载配置文件
 */
public class ConfigManager {

    /** 插件实例 */
    private final OverallGamerule plugin;

    /** 配置文件对象 */
    private YamlConfiguration config;

    /** 过滤模式 */
    private FilterMode filterMode = FilterMode.BLACKLIST;

    /** 世界列表 */
    private List<String> worldList = new ArrayList<>();

    /** 游戏规则映射 */
    private Map<String, String> gameRules;

    /** 任务执行间隔（Tick） */
    private long taskInterval = 20L;

    // 难度相关配置
    /** 难度功能是否启用 */
    private boolean difficultyEnabled;

    /** 全局难度 */
    private Difficulty globalDifficulty;

    /** 单世界难度映射 */
    private Map<String, Difficulty> perWorldDifficulty;

    /**
     * 过滤模式枚举
     */
    public enum FilterMode {
        /**
         * Default when FilterMode is absent or not recognised.
         */
        BLACKLIST,  // 黑名单模式：不在列表中的世界应用规则
        /**
         * shouldApplyToWorld also takes this branch for any mode other than BLACKLIST.
         */
        WHITELIST   // 白名单模式：只有列表中的世界应用规则
    }

    /**
     * 构造函数
     *
     * @param plugin 插件实例
     */
    public ConfigManager(OverallGamerule plugin) {
        this.plugin = plugin;
        // The maps are created once and cleared on each load rather than replaced.
        this.gameRules = new HashMap<>();
        this.perWorldDifficulty = new HashMap<>();
    }

    /**
     * 加载配置文件
     * 加载失败时使用空配置并直接返回
     */
    public void loadConfig() {
        // 使用 IConfig 加载配置文件
        config = IConfig.loadConfig(plugin, "", "config");

        // A null result returns early, leaving the filter mode, world list, interval, difficulty
        // settings and previous rules untouched (on a first load: blacklist, an empty list, 20
        // ticks, difficulty off and no rules).
        if (config == null) {
            plugin.sendError(plugin.getLanguageManager().getMessage("error.config-load-failed"));
            config = new YamlConfiguration(); // 使用空配置继续运行
            return;
        }

        // 加载过滤模式
        loadFilterMode();

        // 加载世界列表
        this.worldList = config.getStringList("WorldList");
        // Keeps worldList non-null so shouldApplyToWorld can call contains directly.
        if (worldList == null) {
            worldList = new ArrayList<>();
        }

        // 加载游戏规则
        loadGameRules();

        // 加载任务间隔
        loadTaskInterval();

        // 加载难度配置
        loadDifficultyConfig();

        // 验证配置
        validateConfig();
    }

    /**
     * 加载过滤模式配置
     */
    private void loadFilterMode() {
        // The text is upper-cased before matching, so "whitelist" gives WHITELIST, while a value
        // such as "allow" warns and falls back to BLACKLIST.
        String modeStr = config.getString("FilterMode", "BLACKLIST");
        try {
            this.filterMode = FilterMode.valueOf(modeStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.sendWarning(plugin.getLanguageManager().getMessage("config.invalid-filter-mode"));
            this.filterMode = FilterMode.BLACKLIST;
        }
    }

    /**
     * 加载游戏规则配置
     */
    private void loadGameRules() {
        // Cleared first so a reload drops rules that were removed from the file.
        gameRules.clear();
        ConfigurationSection rulesSection = config.getConfigurationSection("GameRules");

        if (rulesSection != null && !rulesSection.getKeys(false).isEmpty()) {
            for (String ruleName : rulesSection.getKeys(false)) {
                // getString returns the value as text, so a YAML boolean such as true is stored as
                // "true"; null or empty values are skipped.
                String ruleValue = rulesSection.getString(ruleName);
                if (ruleValue != null && !ruleValue.isEmpty()) {
                    gameRules.put(ruleName, ruleValue);
                }
            }
        } else {
            // Warns only when the section is absent or has no keys; a section whose values are all
            // empty leaves the map empty without this warning, though validateConfig may still
            // warn.
            plugin.sendWarning(plugin.getLanguageManager().getMessage("gamerule.no-rules-configured"));
        }
    }

    /**
     * 加载任务间隔配置
     */
    private void loadTaskInterval() {
        // Absent means 20 ticks; 0 or a negative value also becomes 20, with a warning.
        this.taskInterval = config.getLong("TaskInterval", 20L);
        if (taskInterval < 1) {
            plugin.sendWarning(plugin.getLanguageManager().getMessage("config.task-interval-too-small"));
            this.taskInterval = 20L;
        }
    }

    /**
     * 加载难度配置
     */
    private void loadDifficultyConfig() {
        perWorldDifficulty.clear();

        // Difficulty handling stays on unless Difficulty.Enabled is false; Global defaults to
        // NONE, which parses to null, meaning no global difficulty.
        this.difficultyEnabled = config.getBoolean("Difficulty.Enabled", true);
        String globalDiffStr = config.getString("Difficulty.Global", "NONE");
        this.globalDifficulty = parseDifficulty(globalDiffStr);

        ConfigurationSection perWorldSection = config.getConfigurationSection("Difficulty.PerWorld");
        if (perWorldSection != null) {
            for (String worldName : perWorldSection.getKeys(false)) {
                String diffStr = perWorldSection.getString(worldName);
                // Worked case: with Global HARD and PerWorld world_nether set to NONE,
                // world_nether is not stored, so getDifficultyForWorld returns HARD for it.
                Difficulty difficulty = parseDifficulty(diffStr);
                if (difficulty != null) {
                    perWorldDifficulty.put(worldName, difficulty);
                }
            }
        }
    }

    /**
     * 解析难度字符串
     *
     * @param difficultyStr 难度字符串
     * @return Difficulty 枚举值，如果为 NONE 或解析失败则返回 null
     */
    private Difficulty parseDifficulty(String difficultyStr) {
        // NONE in any letter case gives null without a warning; other names match
        // case-insensitively, so "easy" gives EASY.
        if (difficultyStr == null || difficultyStr.equalsIgnoreCase("NONE")) {
            return null;
        }
        try {
            return Difficulty.valueOf(difficultyStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            // An unknown name such as "insane" is reported through the {difficulty} placeholder
            // and treated like NONE.
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("difficulty", difficultyStr);
            plugin.sendWarning(plugin.getLanguageManager().getMessage("config.invalid-difficulty", placeholders));
            return null;
        }
    }

    /**
     * 验证配置有效性
     */
    private void validateConfig() {
        if (taskInterval < 1) {
            plugin.sendWarning(plugin.getLanguageManager().getMessage("config.task-interval-too-small"));
            taskInterval = 20L;
        }

        // Warns only when no usable game rule exists and difficulty handling is off.
        if (gameRules.isEmpty() && !difficultyEnabled) {
            plugin.sendWarning(plugin.getLanguageManager().getMessage("config.no-function-enabled"));
        }
    }

    /**
     * 判断世界是否应该应用游戏规则
     *
     * @param worldName 世界名称
     * @return 如果应该应用返回 true
     */
    public boolean shouldApplyToWorld(String worldName) {
        // Matching is exact and case-sensitive. With WorldList [world_nether] in BLACKLIST mode,
        // "world" gives true and "world_nether" false; WHITELIST mode flips both results.
        boolean inList = worldList.contains(worldName);

        if (filterMode == FilterMode.BLACKLIST) {
            return !inList;
        } else {
            return inList;
        }
    }

    /**
     * 获取指定世界的难度设置
     *
     * @param worldName 世界名称
     * @return Difficulty 枚举值，如果不需要检查则返回 null
     */
    public Difficulty getDifficultyForWorld(String worldName) {
        // null means no difficulty applies. It comes back when the feature is off, or when neither
        // a per-world entry nor a global difficulty is set, since stored map values are never
        // null.
        if (!difficultyEnabled) {
            return null;
        }

        if (perWorldDifficulty.containsKey(worldName)) {
            return perWorldDifficulty.get(worldName);
        }

        return globalDifficulty;
    }

    /**
     * 获取难度功能是否启用
     *
     * @return 如果启用返回 true
     */
    public boolean isDifficultyEnabled() {
        return difficultyEnabled;
    }

    /**
     * 获取全局难度
     *
     * @return Difficulty 枚举值
     */
    public Difficulty getGlobalDifficulty() {
        return globalDifficulty;
    }

    /**
     * 获取游戏规则映射
     *
     * @return 游戏规则映射的副本
     */
    public Map<String, String> getGameRules() {
        // A fresh HashMap on each call, so callers' changes never reach the stored rules.
        return new HashMap<>(gameRules);
    }

    /**
     * 获取过滤模式
     *
     * @return 过滤模式
     */
    public FilterMode getFilterMode() {
        return filterMode;
    }

    /**
     * 获取世界列表
     *
     * @return 世界列表的副本
     */
    public List<String> getWorldList() {
        return new ArrayList<>(worldList);
    }

    /**
     * 获取任务间隔
     *
     * @return 任务间隔（Tick）
     */
    public long getTaskInterval() {
        return taskInterval;
    }

    /**
     * 获取配置对象
     *
     * @return Configuration 对象
     */
    public YamlConfiguration getConfig() {
        // Returns the live object, which is an empty YamlConfiguration after a failed load.
        return config;
    }
}
