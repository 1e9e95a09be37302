/*
 * The overallgamerule command: reload, usage and tab completion.
 */
package com.caldato.overallgamerule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameRule;
import org.junit.jupiter.api.Test;

class ReloadCommandTest extends PluginTestBase {

    @Test
    void reloadAppliesEditedConfig() throws Exception {
        config("FilterMode: WHITELIST\nWorldList: [world]\nTaskInterval: 100\nGameRules:\n  keep_inventory: true\n");
        enable();
        // The edited config drops FilterMode, so after reload blacklist mode applies with world
        // listed, and the zh_cn messages show that the language was read before the reply.
        config("Language: zh_cn\nWorldList: [world]\nTaskInterval: 10\nGameRules:\n  keep_inventory: false\n"
            + "  mob_griefing: false\n");
        command("reload");
        String out = console();
        assertTrue(out.contains("任务间隔: 10 tick") && out.contains("配置和语言文件已重载"), out);
        // With the interval now 10 ticks, 20 ticks are enough for a run.
        ticks(20);
        GameRule<?> griefing = GameRule.getByName("mob_griefing");
        assertEquals(false, world("world_the_end").getGameRuleValue(griefing));
        assertEquals(true, world("world").getGameRuleValue(griefing));
        // A hand-made change in a target world is undone by the next run.
        world("world_nether").setGameRuleValue("mob_griefing", "true");
        ticks(10);
        assertEquals(false, world("world_nether").getGameRuleValue(griefing));
    }

    @Test
    void usageAndTabCompletion() throws Exception {
        enable();
        console();
        // No argument and an unknown one each print the usage once, giving 2.
        command();
        command("foo");
        String out = console();
        assertEquals(2, count(out, "Usage: /overallgamerule reload"), out);
        String[] typed = {"re"};
        // "re" is a prefix of reload, but "x" is not, so it gets an empty list.
        assertEquals(List.of("reload"), plugin.getCommand("overallgamerule").tabComplete(server.getConsoleSender(), "ogr", typed));
        assertEquals(List.of(), plugin.getCommand("overallgamerule").tabComplete(server.getConsoleSender(), "ogr", new String[]{"x"}));
    }
}
