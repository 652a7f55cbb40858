package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server's API: a YAML file read with SnakeYAML, looked up by dotted
 * paths such as messages.reloadconfig.
 */
public class FileConfiguration {
    private final Object root;

    private FileConfiguration(Object root) {
        this.root = root;
    }

    /**
     * A file that is not there gives an empty configuration.
     */
    public static FileConfiguration load(File file) {
        if (!file.exists())
            return new FileConfiguration(null);
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getString(String path, String def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map))
                return def;
            value = ((Map<?, ?>) value).get(key);
        }
        return value == null ? def : value.toString();
    }
}
