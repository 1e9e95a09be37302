/*
 * Chooses the message language, keeps config.yml and the lang files in the data folder in step
 * with the plugin version, and turns message keys into display text. loadLanguage works in order.
 * First handleConfigVersion copies or overwrites config.yml and, on a major version change, the
 * bundled lang files. Then ensureAllLanguageFiles copies any still missing. Finally the Language
 * setting picks a file, with en_us as the fallback and the jar's en_us.yml attached as defaults.
 * getMessage never returns null: a missing key yields a marker string and a console notice. The
 * overloads fill {name} tokens, and the label helpers map FilterMode and Difficulty values to
 * localized text.
 */
package com.caldato.overallgamerule.config;

import com.caldato.overallgamerule.OverallGamerule;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import pers.tany.yukinoaapi.interfacepart.configuration.IConfig;

/**
 * 语言管理器
 * 负责管理多语言支持功能
 * 使用 YukinoaAPI 的 IConfig 处理语言文件
 */
public class LanguageManager {

    /** 插件实例 */
    private final OverallGamerule plugin;

    /** 当前语言代码 */
    private String currentLanguage;

    /** 语言配置对象 */
    private FileConfiguration langConfig;

    /** 默认语言代码 */
    private static final String DEFAULT_LANGUAGE = "en_us";

    /** 支持的语言列表 */
    private static final List<String> SUPPORTED_LANGUAGES = Arrays.asList("en_us", "zh_cn");

    /**
     * 构造函数
     *
     * @param plugin 插件实例
     */
    public LanguageManager(OverallGamerule plugin) {
        // Only stores the plugin; until loadLanguage assigns langConfig, getMessage answers every
        // key with a [Language Error] marker.
        this.plugin = plugin;
    }

    /**
     * 加载语言配置
     */
    public void loadLanguage() {
        // 首先检查并处理配置版本
        handleConfigVersion();

        // 确保所有语言文件都存在
        ensureAllLanguageFiles();

        // 读取配置中的语言设置
        String configLang = plugin.getConfig().getString("Language", DEFAULT_LANGUAGE);

        // 处理 "default" 选项
        if ("default".equalsIgnoreCase(configLang)) {
            // "default" in any letter case switches to the JVM default locale, matched against
            // files already present in the lang folder.
            currentLanguage = detectSystemLanguage();
            plugin.getServer().getConsoleSender().sendMessage(
                "§7[§3OverallGamerule§7] §7Auto-detected system language: §b" + currentLanguage
            );
        } else {
            // Other values are only lower-cased, so "ZH_CN" becomes "zh_cn"; whether that file
            // exists is found out by the load below.
            currentLanguage = configLang.toLowerCase();
        }

        // 使用 IConfig 加载语言配置
        YamlConfiguration targetLangConfig = IConfig.loadConfig(plugin, "lang", currentLanguage);

        // 如果加载失败，fallback 到默认语言
        if (targetLangConfig == null) {
            plugin.getServer().getConsoleSender().sendMessage(
                "§e[OverallGamerule] Failed to load language file '" + currentLanguage + "', using default"
            );
            // currentLanguage is reset as well, so getCurrentLanguage reports en_us rather than
            // the name that failed.
            currentLanguage = DEFAULT_LANGUAGE;
            targetLangConfig = IConfig.loadConfig(plugin, "lang", DEFAULT_LANGUAGE);
        }

        // 如果仍然为 null，使用空配置
        if (targetLangConfig == null) {
            plugin.getServer().getConsoleSender().sendMessage(
                "§c[OverallGamerule] Failed to load language file, using empty config"
            );
            // With an empty config, every getMessage call returns a [Missing: ...] marker; the
            // return also skips attaching the jar defaults.
            langConfig = new YamlConfiguration();
            return;
        }

        langConfig = targetLangConfig;

        // 加载默认语言作为 fallback
        try {
            // The en_us.yml bundled in the jar becomes the defaults of the loaded file, so a key
            // absent from zh_cn.yml is answered with the English text.
            InputStream defStream = plugin.getResource("lang/" + DEFAULT_LANGUAGE + ".yml");
            if (defStream != null) {
                FileConfiguration defConfig = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defStream, StandardCharsets.UTF_8)
                );
                langConfig.setDefaults(defConfig);
                defStream.close();
            }
        } catch (Exception e) {
            // A failure here is only reported; the chosen language stays loaded, just without
            // English defaults.
            plugin.getServer().getConsoleSender().sendMessage(
                "§e[OverallGamerule] Failed to load default language fallback: " + e.getMessage()
            );
        }
    }

    /**
     * 确保所有支持的语言文件都存在
     * 使用 IConfig 自动处理资源复制
     */
    private void ensureAllLanguageFiles() {
        // 创建 lang 目录
        IConfig.createDir(plugin, "lang");

        // 统计创建的文件
        List<String> createdFiles = new ArrayList<>();
        List<String> skippedFiles = new ArrayList<>();

        // 遍历所有支持的语言，确保文件存在
        for (String langCode : SUPPORTED_LANGUAGES) {
            String fileName = langCode + ".yml";
            File langFile = new File(plugin.getDataFolder(), "lang/" + fileName);

            // 如果文件不存在，尝试创建
            if (!langFile.exists()) {
                // Existing files are never touched here; a false result from the copy is listed as
                // skipped and reported as not present in the jar.
                boolean created = IConfig.createResource(plugin, "lang", fileName, false);
                if (created) {
                    createdFiles.add(fileName);
                } else {
                    skippedFiles.add(fileName);
                }
            }
        }

        // 有文件创建时显示一行简洁信息
        if (!createdFiles.isEmpty()) {
            plugin.getServer().getConsoleSender().sendMessage(
                "§a[OverallGamerule] Created language files: §b" + String.join(", ", createdFiles)
            );
        }

        // 显示未能创建的文件
        if (!skippedFiles.isEmpty()) {
            plugin.getServer().getConsoleSender().sendMessage(
                "§e[OverallGamerule] Skipped (not in jar): §7" + String.join(", ", skippedFiles)
            );
        }
    }

    /**
     * 自动检测系统语言
     *
     * @return 检测到的语言代码（如 zh_cn、en_us），如果不支持则返回 en_us
     */
    private String detectSystemLanguage() {
        // 获取系统默认语言环境
        Locale systemLocale = Locale.getDefault();
        // Both parts are lower-cased, so a zh_CN locale gives "zh_cn"; a locale without a country
        // gives a trailing underscore such as "fr_", which matches only a file literally named
        // that.
        String language = systemLocale.getLanguage().toLowerCase();
        String country = systemLocale.getCountry().toLowerCase();

        // 尝试匹配语言_国家格式（如 zh_cn、en_us）
        String langCode = language + "_" + country;

        // 检查该语言文件是否存在
        File langFile = new File(plugin.getDataFolder(), "lang/" + langCode + ".yml");
        // Any file in the data folder counts, so a user-added de_de.yml can be chosen as well as
        // the bundled ones.
        if (langFile.exists()) {
            return langCode;
        }

        // 如果完整匹配失败，尝试常见的语言变体
        String[] commonVariants = {
            language + "_" + language,  // 如 zh_zh
            language + "_cn",           // 如 zh_cn
            language + "_us",           // 如 en_us
            language + "_gb"            // 如 en_gb
        };

        // Variants are tried in array order: an en_AU locale misses en_au.yml, then tries en_en
        // and en_cn, and returns en_us if that file exists.
        for (String variant : commonVariants) {
            File variantFile = new File(plugin.getDataFolder(), "lang/" + variant + ".yml");
            if (variantFile.exists()) {
                return variant;
            }
        }

        // 如果都不支持，返回默认语言
        return DEFAULT_LANGUAGE;
    }

    /**
     * 处理配置版本（版本比对与覆盖逻辑）
     */
    private void handleConfigVersion() {
        String pluginVersion = plugin.getDescription().getVersion();
        File configFile = new File(plugin.getDataFolder(), "config.yml");

        boolean needOverwrite = false;

        // 检查配置文件是否存在
        if (configFile.exists()) {
            // 读取旧配置版本号
            YamlConfiguration oldConfig = YamlConfiguration.loadConfiguration(configFile);
            // A config without ConfigVersion yields "", which parses to -1 and differs from any
            // numeric plugin major version, forcing an overwrite.
            String oldVersion = oldConfig.getString("ConfigVersion", "");

            // 提取版本号主成分（如 "2.1.0" -> 2）
            int newMajor = extractMajorVersion(pluginVersion);
            int oldMajor = extractMajorVersion(oldVersion);

            // 如果主版本号不同，标记需要覆盖
            if (newMajor != oldMajor) {
                // Only the number before the first dot counts. Against plugin 2.1.0, ConfigVersion
                // 2.0.5 keeps the files and 1.5.3 overwrites them; if both versions fail to parse,
                // both are -1 and nothing is overwritten.
                needOverwrite = true;
                plugin.getServer().getConsoleSender().sendMessage(
                    "§e[OverallGamerule] Major version changed (" + oldVersion + " → " + pluginVersion + "), overwriting config files"
                );
            }
        } else {
            // No file means a first install, so the bundled config and each supported lang file
            // are copied.
            needOverwrite = true;
        }

        // 复制配置文件（根据 needOverwrite 决定是否覆盖）
        IConfig.createResource(plugin, "", "config.yml", needOverwrite);

        // 如果需要覆盖语言文件
        if (needOverwrite) {
            // Every bundled lang file is written with overwrite set, replacing any existing copy.
            IConfig.createDir(plugin, "lang");
            for (String lang : SUPPORTED_LANGUAGES) {
                IConfig.createResource(plugin, "lang", lang + ".yml", true);
            }

            if (configFile.exists()) {
                plugin.getServer().getConsoleSender().sendMessage(
                    "§a[OverallGamerule] Config files updated to new version"
                );
            }
        }
    }

    /**
     * 提取版本号主成分（如 "2.1.0" -> 2，"1.5.3" -> 1）
     *
     * @param version 版本字符串
     * @return 主版本号，解析失败返回 -1
     */
    private int extractMajorVersion(String version) {
        if (version == null || version.isEmpty()) {
            return -1;
        }

        try {
            // 提取第一个点之前的数字
            String[] parts = version.split("\\.");
            // split drops trailing empty strings, so "." yields no parts and returns -1, while
            // "2-SNAPSHOT" reaches parseInt, fails, is reported and also returns -1.
            if (parts.length > 0) {
                return Integer.parseInt(parts[0].trim());
            }
        } catch (NumberFormatException e) {
            // 解析失败，返回无效值
            plugin.getServer().getConsoleSender().sendMessage(
                "§e[OverallGamerule] Unable to parse version: " + version
            );
        }

        return -1;
    }

    /**
     * 获取语言消息
     *
     * @param path 消息路径
     * @return 消息内容
     */
    public String getMessage(String path) {
        if (langConfig == null) {
            return "§c[Language Error] " + path;
        }

        // getString also consults the jar defaults set in loadLanguage, so null means the key is
        // missing from both.
        String message = langConfig.getString(path);
        if (message == null) {
            // Logged on every miss; the returned marker carries the key, for example [Missing:
            // plugin.enabled].
            plugin.getServer().getConsoleSender().sendMessage(
                "§e[OverallGamerule] Missing message: §7" + path
            );
            return "§c[Missing: " + path + "]";
        }
        return message;
    }

    /**
     * 获取语言消息（带占位符替换）
     *
     * @param path 消息路径
     * @param placeholders 占位符映射（key: 占位符名称，value: 替换值）
     * @return 替换后的消息内容
     */
    public String getMessage(String path, Map<String, String> placeholders) {
        String message = getMessage(path);
        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                // Every occurrence of each {key} is replaced, and tokens without an entry stay
                // literal: "Every {interval} ticks" with interval 40 becomes "Every 40 ticks".
                message = message.replace("{" + entry.getKey() + "}", entry.getValue());
            }
        }
        return message;
    }

    /**
     * 获取语言消息（单个占位符替换）
     *
     * @param path 消息路径
     * @param placeholder 占位符名称
     * @param value 替换值
     * @return 替换后的消息内容
     */
    public String getMessage(String path, String placeholder, String value) {
        String message = getMessage(path);
        return message.replace("{" + placeholder + "}", value);
    }

    /**
     * 获取过滤模式名称（用于显示）
     *
     * @param mode 过滤模式
     * @return 模式名称（已本地化）
     */
    public String getFilterModeName(ConfigManager.FilterMode mode) {
        // Any mode other than BLACKLIST, including null, gets the whitelist label.
        return mode == ConfigManager.FilterMode.BLACKLIST
            ? getMessage("filter-mode.blacklist")
            : getMessage("filter-mode.whitelist");
    }

    /**
     * 获取难度名称（用于显示）
     *
     * @param difficulty 难度
     * @return 难度名称（已本地化）
     */
    public String getDifficultyName(Difficulty difficulty) {
        // null is how ConfigManager represents NONE; the default branch covers any other
        // Difficulty constant with the same label.
        if (difficulty == null) {
            return getMessage("difficulty.none");
        }
        switch (difficulty) {
            case PEACEFUL:
                return getMessage("difficulty.peaceful");
            case EASY:
                return getMessage("difficulty.easy");
            case NORMAL:
                return getMessage("difficulty.normal");
            case HARD:
                return getMessage("difficulty.hard");
            default:
                return getMessage("difficulty.none");
        }
    }

    /**
     * 获取当前语言代码
     *
     * @return 当前语言代码
     */
    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * 获取语言配置对象
     *
     * @return FileConfiguration 对象
     */
    public FileConfiguration getConfig() {
        return langConfig;
    }
}
