/*
 * Runs the plug-in the way the server does: loaded by the server stand-in from target/classes and
 * its plugin.yml, with a temporary working directory and three worlds, its console captured.
 */
package com.caldato.overallgamerule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

abstract class PluginTestBase {

    @TempDir
    File dir;
    Server server;
    OverallGamerule plugin;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream stdout;

    @BeforeEach
    void startServer() {
        stdout = System.out;
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        server = new Server(dir, List.of("world", "world_nether", "world_the_end"));
        Bukkit.setServer(server);
    }

    @AfterEach
    void stopServer() {
        if (plugin != null) {
            server.getPluginManager().disablePlugin(plugin);
        }
        server.getScheduler().shutdown();
        System.setOut(stdout);
    }

    File data(String path) {
        return new File(dir, "plugins/OverallGamerule/" + path);
    }

    /** Writes a config.yml of the plug-in's major version with the given lines. */
    void config(String yaml) throws IOException {
        write("config.yml", "ConfigVersion: '1.0.0'\n" + yaml);
    }

    void write(String path, String text) throws IOException {
        data(path).getParentFile().mkdirs();
        Files.writeString(data(path).toPath(), text);
    }

    void enable() throws Exception {
        plugin = (OverallGamerule) server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
    }

    /** Runs the ticks, then one more for the main-thread work that the last async run queued. */
    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.getScheduler().tick();
        }
        server.getScheduler().tick();
    }

    void command(String... args) {
        plugin.getCommand("overallgamerule").execute(server.getConsoleSender(), "overallgamerule", args);
    }

    World world(String name) {
        return server.getWorlds().stream().filter(w -> w.getName().equals(name)).findFirst().orElseThrow();
    }

    static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** The console output so far, cleared. */
    String console() {
        String text = console.toString(StandardCharsets.UTF_8);
        console.reset();
        return text;
    }
}
