// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The base of a plug-in's main class; JavaPluginLoader creates it and hands it what the server gives it.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private URLClassLoader classLoader;
    private Logger logger;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    final void init(Server server, File dataFolder, URLClassLoader classLoader, Logger logger,
                    Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = logger;
        this.commands = commands;
    }

    /**
     * Called when the server enables the plug-in.
     */
    public void onEnable() {
    }

    /**
     * Called when the server stops.
     */
    public void onDisable() {
    }

    /**
     * Copies the jar's config.yml into the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        URL defaults = classLoader.findResource("config.yml");
        if (file.exists() || defaults == null) {
            return;
        }
        try (InputStream in = defaults.openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The data folder's config.yml, with the jar's config.yml as its defaults.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                File file = new File(dataFolder, "config.yml");
                config = new FileConfiguration(read(file.exists() ? file.toURI().toURL() : null),
                        read(classLoader.findResource("config.yml")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    private static Map<?, ?> read(URL url) throws IOException {
        if (url == null) {
            return Map.of();
        }
        try (InputStream in = url.openStream()) {
            Object yaml = new Yaml().load(in);
            return yaml instanceof Map<?, ?> map ? map : Map.of();
        }
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The folder plugins/NAME.
     */
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    /**
     * The command declared in plugin.yml, or null.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
