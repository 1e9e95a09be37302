/*
 * Starts the plugin on enable and shuts it down on disable, and owns the single LanguageManager,
 * ConfigManager, repeating task handle and Metrics object. Startup runs in a fixed order: language
 * messages load first, because ConfigManager reports its problems through this class's
 * LanguageManager. Then come the scheduler check, config loading, command registration, the timer
 * and a console summary. The timer runs GameruleTask asynchronously at the configured tick
 * interval, and startTask can be called again to replace it. The send helpers write to the console
 * and add localized prefixes once a LanguageManager exists.
 */
package com.caldato.overallgamerule;

import com.caldato.overallgamerule.bstats.Metrics;
import com.caldato.overallgamerule.command.ReloadCommand;
import com.caldato.overallgamerule.config.ConfigManager;
import com.caldato.overallgamerule.config.LanguageManager;
import com.caldato.overallgamerule.task.GameruleTask;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import pers.tany.yukinoaapi.interfacepart.register.IRegister;
import pers.tany.yukinoaapi.interfacepart.scheduler.IScheduler;

/**
 * OverallGamerule 插件主类
 * - 使用 YukinoaAPI 的 IScheduler（异步定时任务）
 * - 使用 YukinoaAPI 的 IRegister（命令注册）
 */
public class OverallGamerule extends JavaPlugin {

    /** 插件实例（单例模式） */
    private static OverallGamerule instance;

    /** 配置管理器 */
    private ConfigManager configManager;

    /** 语言管理器 */
    private LanguageManager languageManager;

    /** 定时任务对象（使用 YukinoaAPI） */
    private IScheduler.Task gameruleTask;

    /** bStats 统计对象 */
    private Metrics metrics;

    /** bStats 插件ID */
    private static final int BSTATS_PLUGIN_ID = 28980;

    /**
     * Assigns the static instance first, so getInstance returns null until the plugin has been
     * enabled.
     */
    @Override
    public void onEnable() {
        // 设置单例
        instance = this;

        // 初始化语言管理器
        languageManager = new LanguageManager(this);
        // Must come before ConfigManager.loadConfig, whose warnings call
        // plugin.getLanguageManager().getMessage; it also copies config.yml and the lang files
        // into the data folder before anything reads them.
        languageManager.loadLanguage();

        // 检测 YukinoaAPI 是否提供 IScheduler
        if (!hasScheduler()) {
            // On this early return, configManager, gameruleTask and metrics stay null, which is
            // why onDisable checks them before use.
            sendError(languageManager.getMessage("error.yukinoaapi-outdated"));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // 初始化配置管理器
        configManager = new ConfigManager(this);
        configManager.loadConfig();

        // 注册命令（使用 YukinoaAPI）
        ReloadCommand commands = new ReloadCommand(this);
        // One ReloadCommand object serves both as the registered command handler and, on the next
        // line, as the tab completer.
        IRegister.registerCommands(this, "overallgamerule", commands);

        // 注册 TabCompleter
        getCommand("overallgamerule").setTabCompleter(commands);

        // 启动定时任务（使用 YukinoaAPI）
        startTask();

        // 显示启动信息
        sendMessage(languageManager.getMessage("plugin.enabled"));

        // Each message gets its own placeholder map; getMessage replaces every {mode} token with
        // the localized filter-mode label.
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("mode", languageManager.getFilterModeName(configManager.getFilterMode()));
        sendMessage(languageManager.getMessage("plugin.current-mode", placeholders));

        Map<String, String> rulesPlaceholders = new HashMap<>();
        // getGameRules returns a copy, so this is the number of non-empty rule entries kept by the
        // last load; three GameRules keys with one blank value print 2.
        rulesPlaceholders.put("count", String.valueOf(configManager.getGameRules().size()));
        sendMessage(languageManager.getMessage("plugin.rules-count", rulesPlaceholders));

        // 难度功能状态
        if (configManager.isDifficultyEnabled()) {
            sendMessage(languageManager.getMessage("plugin.difficulty-enabled"));
        } else {
            sendMessage(languageManager.getMessage("plugin.difficulty-disabled"));
        }

        // 初始化 bStats 统计
        metrics = new Metrics(this, BSTATS_PLUGIN_ID);
    }

    /**
     * Every step is null-guarded because onEnable may have stopped at the scheduler check;
     * languageManager is created before that check, so the disabled message still prints in that
     * case.
     */
    @Override
    public void onDisable() {
        // 停止定时任务（使用 YukinoaAPI）
        if (gameruleTask != null) {
            gameruleTask.cancel();
        }

        // 关闭 bStats 统计
        if (metrics != null) {
            metrics.shutdown();
        }

        if (languageManager != null) {
            sendMessage(languageManager.getMessage("plugin.disabled"));
        }
    }

    /**
     * 检测 YukinoaAPI 的 IScheduler 类是否存在
     *
     * @return 如果存在返回 true
     */
    private static boolean hasScheduler() {
        try {
            // Looks the interface up by its full name; a ClassNotFoundException means the
            // installed YukinoaAPI does not provide it.
            Class.forName("pers.tany.yukinoaapi.interfacepart.scheduler.IScheduler");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动定时修改任务
     * 每 X tick 执行一次任务
     */
    public void startTask() {
        // gameruleTask is null until the first call; cancelling the previous handle makes repeated
        // calls replace the timer instead of adding a second one that would run the task twice per
        // interval.
        if (gameruleTask != null) {
            gameruleTask.cancel();
        }

        // 创建任务实例
        GameruleTask task = new GameruleTask(this, configManager, languageManager);

        // 获取检查间隔
        long interval = configManager.getTaskInterval();

        // 启动异步定时任务（使用 YukinoaAPI）
        gameruleTask = IScheduler.runAsyncTimer(this, t -> task.run(), 20L, interval);

        sendMessage(languageManager.getMessage("plugin.task-started"));

        Map<String, String> placeholders = new HashMap<>();
        // Example: a TaskInterval of 40 turns the {interval} token into 40.
        placeholders.put("interval", String.valueOf(interval));
        sendMessage(languageManager.getMessage("plugin.task-interval", placeholders));
    }

    /**
     * 发送普通消息
     *
     * @param message 消息内容
     */
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage(message);
    }

    /**
     * 发送警告消息
     *
     * @param message 消息内容
     */
    public void sendWarning(String message) {
        // Uses the localized prefix once a LanguageManager exists, otherwise a fixed yellow
        // [WARNING] prefix with a colour code.
        if (languageManager != null) {
            String prefix = languageManager.getMessage("console.warning-prefix");
            Bukkit.getConsoleSender().sendMessage(prefix + message);
        } else {
            Bukkit.getConsoleSender().sendMessage("§e[WARNING] " + message);
        }
    }

    /**
     * 发送错误消息
     *
     * @param message 消息内容
     */
    public void sendError(String message) {
        // Same fallback scheme as sendWarning, with a red [ERROR] prefix when no LanguageManager
        // exists yet.
        if (languageManager != null) {
            String prefix = languageManager.getMessage("console.error-prefix");
            Bukkit.getConsoleSender().sendMessage(prefix + message);
        } else {
            Bukkit.getConsoleSender().sendMessage("§c[ERROR] " + message);
        }
    }

    /**
     * 获取插件实例
     *
     * @return 插件实例
     */
    public static OverallGamerule getInstance() {
        return instance;
    }

    /**
     * 获取配置管理器
     *
     * @return 配置管理器
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * 获取语言管理器
     *
     * @return 语言管理器
     */
    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /**
     * 获取 bStats 统计对象
     *
     * @return bStats 统计对象
     */
    public Metrics getMetrics() {
        return metrics;
    }
}
