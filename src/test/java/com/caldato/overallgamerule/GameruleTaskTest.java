/*
 * The timer applying game rules and difficulty to the chosen worlds.
 */
package com.caldato.overallgamerule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.junit.jupiter.api.Test;

/**
 * Each case writes its config before enable(), then drives the timer by stepping the scheduler and
 * reads the results back from the worlds and the console.
 */
class GameruleTaskTest extends PluginTestBase {

    /**
     * getByName gives null for a name GameRule does not know, so only current snake_case names can
     * be read here; an unset rule reads as its default.
     */
    private Object rule(String world, String name) {
        return world(world).getGameRuleValue(GameRule.getByName(name));
    }

    @Test
    void rulesAreResolvedAndAppliedToWhitelistedWorlds() throws Exception {
        // doDaylightCycle, disableRaids and doFireTick are older names that the test expects
        // mapped to advance_time, raids (inverted) and a fire spread radius of 0;
        // random_tick_speed 3 equals its default.
        config("FilterMode: WHITELIST\nWorldList: [world, world_nether]\nTaskInterval: 5\n"
            + "Difficulty:\n  Enabled: false\nGameRules:\n  mob_griefing: false\n  doDaylightCycle: false\n"
            + "  disableRaids: true\n  doFireTick: false\n  keepInventory: true\n  random_tick_speed: 3\n"
            + "  noSuchRule: true\n  max_command_forks: lots\n");
        enable();
        // Clears the enable output so that the later read holds only what the timer did.
        console();
        // Twenty scheduler ticks (19 plus the extra one) leave the rule untouched, so despite
        // TaskInterval 5 the first run is expected later.
        ticks(19);
        assertEquals(true, rule("world", "mob_griefing"));
        ticks(1);
        for (String world : new String[]{"world", "world_nether"}) {
            assertEquals(false, rule(world, "mob_griefing"));
            assertEquals(false, rule(world, "advance_time"));
            assertEquals(false, rule(world, "raids"));
            assertEquals(0, rule(world, "fire_spread_radius_around_player"));
            assertEquals(true, rule(world, "keep_inventory"));
        }
        // world_the_end is not whitelisted, so it keeps the default true.
        assertEquals(true, rule("world_the_end", "mob_griefing"));
        ticks(20);
        // Several runs have passed, yet each line appears once: World logs only real changes, and
        // each warning is expected once, not on every run.
        String out = console();
        assertEquals(1, count(out, "[world] gamerule mob_griefing"), out);
        assertFalse(out.contains("random_tick_speed"), out);
        assertEquals(1, count(out, "Unknown game rule noSuchRule"), out);
        assertEquals(1, count(out, "Invalid value lots for game rule max_command_forks"), out);
    }

    @Test
    void difficultyFollowsGlobalPerWorldAndEnabled() throws Exception {
        // world_the_end's NONE falls back to Global, as its HARD result shows.
        config("Difficulty:\n  Global: HARD\n  PerWorld:\n    world_nether: PEACEFUL\n    world_the_end: NONE\n");
        enable();
        ticks(20);
        assertEquals(Difficulty.HARD, world("world").getDifficulty());
        assertEquals(Difficulty.PEACEFUL, world("world_nether").getDifficulty());
        assertEquals(Difficulty.HARD, world("world_the_end").getDifficulty());

        // With Global NONE, worlds without a PerWorld entry are left alone, so the hand-set EASY
        // survives.
        config("Difficulty:\n  Global: NONE\n  PerWorld:\n    world_nether: NORMAL\n");
        command("reload");
        world("world").setDifficulty(Difficulty.EASY);
        ticks(20);
        assertEquals(Difficulty.EASY, world("world").getDifficulty());
        assertEquals(Difficulty.NORMAL, world("world_nether").getDifficulty());

        // Enabled false stops difficulty control, so Global HARD is not applied.
        config("Difficulty:\n  Enabled: false\n  Global: HARD\n");
        command("reload");
        ticks(20);
        assertEquals(Difficulty.EASY, world("world").getDifficulty());
    }
}
