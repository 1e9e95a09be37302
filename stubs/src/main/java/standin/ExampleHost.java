/*
 * The example host, a stand-in for the block-game server, not the real one: it loads a plug-in jar
 * on the server API stand-in, enables it, runs the scheduler's ticks on the main thread and hands
 * console lines from standard input to the plug-in's commands. "stop", or the end of input,
 * disables the plug-in and exits.
 *
 * Usage: ExampleHost <plugin jar> [working directory] [world names...]
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleHost {

    private ExampleHost() {
    }

    /**
     * @param args the plug-in jar, then optionally the working directory and the world names
     * @throws Exception when the plug-in cannot be loaded
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: ExampleHost <plugin jar> [working directory] [world names...]");
            return;
        }
        File workDir = new File(args.length > 1 ? args[1] : ".");
        List<String> worlds = args.length > 2
            ? Arrays.asList(args).subList(2, args.length)
            : List.of("world", "world_nether", "world_the_end");
        Server server = new Server(workDir, worlds);
        Bukkit.setServer(server);
        JavaPlugin plugin = server.getPluginManager().loadPlugin(new File(args[0]));
        server.getPluginManager().enablePlugin(plugin);
        System.out.println("Type a command of the plug-in, or stop.");

        AtomicBoolean running = new AtomicBoolean(true);
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
                    String command = line.trim();
                    server.getScheduler().runTask(plugin, () -> dispatch(server, plugin, command));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            server.getScheduler().runTask(plugin, () -> running.set(false));
        }, "Console");
        console.setDaemon(true);
        console.start();

        while (running.get()) {
            server.getScheduler().tick();
            Thread.sleep(50);
        }
        server.getPluginManager().disablePlugin(plugin);
        server.getScheduler().shutdown();
        System.out.println("Stopped.");
    }

    private static void dispatch(Server server, JavaPlugin plugin, String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] words = line.split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            System.out.println("Unknown command. Type a command of the plug-in, or stop.");
            return;
        }
        command.execute(server.getConsoleSender(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
