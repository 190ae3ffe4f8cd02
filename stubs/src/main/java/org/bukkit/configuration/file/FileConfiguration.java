// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.configuration.file;

import java.util.Map;

/**
 * A plug-in's settings read from YAML, with the plug-in's own defaults behind them.
 */
public class FileConfiguration {
    private final Map<?, ?> values;
    private final Map<?, ?> defaults;

    /**
     * Settings from the maps that SnakeYAML reads; either may be empty.
     */
    public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /**
     * The boolean at the dotted path, else the default's, else false.
     */
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    /**
     * The number at the dotted path, else the default's, else 0.
     */
    public long getLong(String path) {
        return get(path) instanceof Number value ? value.longValue() : 0;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            if (!(section instanceof Map<?, ?> map)) {
                return null;
            }
            section = map.get(key);
        }
        return section;
    }
}
