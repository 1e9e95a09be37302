/*
 * Stand-in for the server API (org.bukkit), not the real server: a configuration in YAML, read and
 * written with SnakeYAML in UTF-8.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /**
     * @return how this configuration is saved
     */
    public YamlConfigurationOptions options() {
        return options;
    }

    /**
     * Replaces the values with those of the file.
     *
     * @param file a YAML file
     * @throws IOException when the file is missing or cannot be read
     */
    public void load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    /**
     * Replaces the values with those read.
     *
     * @param reader YAML text
     * @throws IllegalArgumentException when the text is not YAML or its top is not a mapping
     */
    public void load(Reader reader) {
        Object root = new Yaml().load(reader);
        if (root != null && !(root instanceof Map)) {
            throw new IllegalArgumentException("the top level is not a mapping");
        }
        map.clear();
        if (root != null) {
            putAll((Map<?, ?>) root);
        }
    }

    /**
     * Writes the header, the values and, if the options say so, the defaults missing from them.
     *
     * @param file where to write
     * @throws IOException when the file cannot be written
     */
    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            for (String key : defaults.getKeys(false)) {
                map.putIfAbsent(key, defaults.get(key));
            }
        }
        StringBuilder text = new StringBuilder();
        if (options.header() != null) {
            for (String line : options.header().split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dumper).dump(toMap()));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    /**
     * @param file a YAML file
     * @return its values; empty when the file is missing, and with an error printed when it
     *     cannot be read
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a missing file gives an empty configuration
        } catch (Exception e) {
            System.out.println("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    /**
     * @param reader YAML text
     * @return its values; empty, with an error printed, when it cannot be read
     */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception e) {
            System.out.println("Cannot load configuration: " + e.getMessage());
        }
        return config;
    }
}
