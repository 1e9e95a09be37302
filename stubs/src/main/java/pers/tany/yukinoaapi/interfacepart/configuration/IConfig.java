/*
 * Stand-in for the YukinoaAPI library, not the real one: files in a plug-in's data folder, through
 * the server API's YamlConfiguration.
 */
package pers.tany.yukinoaapi.interfacepart.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public interface IConfig {

    /**
     * @param plugin the plug-in
     * @param dir a folder in the data folder, or "" for the data folder itself
     * @param name the file name without .yml
     * @return the file's values, or null when it is missing or cannot be read
     */
    static YamlConfiguration loadConfig(Plugin plugin, String dir, String name) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(new File(new File(plugin.getDataFolder(), dir), name + ".yml"));
            return config;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @param plugin the plug-in
     * @param dir the folder to make in the data folder
     */
    static void createDir(Plugin plugin, String dir) {
        new File(plugin.getDataFolder(), dir).mkdirs();
    }

    /**
     * Copies the jar's resource dir/fileName to the same place in the data folder.
     *
     * @param plugin the plug-in
     * @param dir a folder of the jar, or "" for its top
     * @param fileName the file name, with its extension
     * @param overwrite whether an existing file is replaced
     * @return true when the file was written
     */
    static boolean createResource(Plugin plugin, String dir, String fileName, boolean overwrite) {
        String path = dir.isEmpty() ? fileName : dir + "/" + fileName;
        File target = new File(plugin.getDataFolder(), path);
        if (target.exists() && !overwrite) {
            return false;
        }
        try (InputStream in = plugin.getResource(path)) {
            if (in == null) {
                return false;
            }
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
