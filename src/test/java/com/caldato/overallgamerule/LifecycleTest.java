/*
 * Enabling and disabling the plug-in: the files it copies, the summary, config validation,
 * languages and the config version check.
 */
package com.caldato.overallgamerule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.bukkit.GameRule;
import org.junit.jupiter.api.Test;

/**
 * Each case starts from an empty data folder, so files exist only if the test writes them or
 * enable copies them.
 */
class LifecycleTest extends PluginTestBase {

    @Test
    void enableCopiesFilesAndPrintsSummary() throws Exception {
        // With no config.yml, enable writes the bundled config and both language files, and the
        // summary shows those defaults: 4 rules and 100 ticks.
        enable();
        String out = console();
        assertTrue(data("config.yml").isFile() && data("lang/en_us.yml").isFile() && data("lang/zh_cn.yml").isFile());
        assertTrue(out.contains("Filter mode: Blacklist"), out);
        assertTrue(out.contains("Game rules configured: 4"), out);
        assertTrue(out.contains("Difficulty control: enabled"), out);
        assertTrue(out.contains("Task interval: 100 ticks"), out);
        // No message may come out marked as missing from the language file.
        assertFalse(out.contains("[Missing:"), out);
    }

    @Test
    void disableStopsTimerAndMetrics() throws Exception {
        config("GameRules:\n  keep_inventory: true\nTaskInterval: 5\n");
        enable();
        server.getPluginManager().disablePlugin(plugin);
        assertTrue(console().contains("Plugin disabled"));
        // Forty ticks would cover several 5-tick runs, so keep_inventory still being false shows
        // that the timer stopped.
        ticks(40);
        assertEquals(false, world("world").getGameRuleValue(GameRule.getByName("keep_inventory")));
        // The metrics thread is found by its name, and the loop waits up to 100 × 20 ms = 2 s for
        // it to end.
        BooleanSupplier metricsRunning = () -> Thread.getAllStackTraces().keySet().stream()
            .anyMatch(t -> t.getName().equals("bStats-Metrics"));
        for (int i = 0; i < 100 && metricsRunning.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertFalse(metricsRunning.getAsBoolean());
    }

    @Test
    void invalidSettingsAreWarnedAndReplaced() throws Exception {
        // Each value is invalid: allow is no filter mode, 0 is below the minimum of 1, and insane
        // is no difficulty. No GameRules together with Enabled false also warns that nothing will
        // be done.
        config("FilterMode: allow\nTaskInterval: 0\nDifficulty:\n  Enabled: false\n  Global: insane\n");
        enable();
        String out = console();
        assertTrue(out.contains("[WARNING] Invalid FilterMode"), out);
        assertTrue(out.contains("[WARNING] TaskInterval must be at least 1"), out);
        assertTrue(out.contains("[WARNING] Invalid difficulty: insane"), out);
        assertTrue(out.contains("[WARNING] No game rules configured"), out);
        assertTrue(out.contains("[WARNING] No game rules are configured and difficulty control is disabled"), out);
        // The replacements are blacklist mode and 20 ticks, not the bundled 100.
        assertTrue(out.contains("Filter mode: Blacklist") && out.contains("Task interval: 20 ticks"), out);
    }

    @Test
    void unreadableConfigOnFirstEnableKeepsDefaults() throws Exception {
        // A directory in place of config.yml makes loading it fail.
        assertTrue(data("config.yml/keep").mkdirs());
        enable();
        String out = console();
        assertTrue(out.contains("[ERROR] Failed to load config.yml"), out);
        assertTrue(out.contains("Filter mode: Blacklist") && out.contains("Task interval: 20 ticks"), out);
        // After that failure the fallback blacklist still targets world.
        assertTrue(plugin.getConfigManager().shouldApplyToWorld("world"));
    }

    @Test
    void languageIsChosenWithFallbacks() throws Exception {
        config("Language: zh_cn\n");
        // The zh_cn file holds only plugin.enabled, so the other lines, such as the filter mode,
        // stay in English.
        write("lang/zh_cn.yml", "plugin:\n  enabled: '插件已启用'\n");
        enable();
        String out = console();
        assertTrue(out.contains("插件已启用") && out.contains("Filter mode: Blacklist"), out);

        // fr_fr has no language file; the reload reports this and still prints the summary.
        Files.writeString(data("config.yml").toPath(), "ConfigVersion: '1.0.0'\nLanguage: fr_fr\n");
        command("reload");
        out = console();
        assertTrue(out.contains("Failed to load language file 'fr_fr'") && out.contains("Task interval"), out);

        Locale locale = Locale.getDefault();
        // Language default follows the JVM's default locale, which is changed only for this reload
        // and restored in finally so that later tests are unaffected.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            Files.writeString(data("config.yml").toPath(), "ConfigVersion: '1.0.0'\nLanguage: default\n");
            command("reload");
        } finally {
            Locale.setDefault(locale);
        }
        out = console();
        assertTrue(out.contains("Auto-detected system language: zh_cn"), out);
        assertEquals("zh_cn", plugin.getLanguageManager().getCurrentLanguage());
    }

    @Test
    void onlyAnotherMajorVersionOverwritesFiles() throws Exception {
        // 1.9.0 shares major version 1, so the user's config and the edited en_us.yml are kept.
        write("config.yml", "ConfigVersion: '1.9.0'\nTaskInterval: 7\n");
        write("lang/en_us.yml", "plugin:\n  enabled: 'Kept'\n");
        enable();
        assertTrue(console().contains("Kept"));
        assertEquals(7, plugin.getConfigManager().getTaskInterval());
        server.getPluginManager().disablePlugin(plugin);

        // Major 0 differs, so the bundled config replaces the file and TaskInterval returns to
        // 100.
        write("config.yml", "ConfigVersion: '0.9.0'\nTaskInterval: 7\n");
        enable();
        String out = console();
        assertTrue(out.contains("Major version changed (0.9.0") && out.contains("Plugin enabled"), out);
        assertTrue(Files.readString(data("config.yml").toPath()).contains("GameRules:"));
        assertEquals(100, plugin.getConfigManager().getTaskInterval());
    }
}
