// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads a plug-in the way a server does: from its plugin.yml, in a class loader of its own.
 */
public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    /**
     * Creates the main class of the jar (or class folder) and hands it its data folder plugins/NAME, a logger
     * that prints "[NAME] message" to out, and its commands, which are also added to the server's commands.
     */
    public static JavaPlugin load(Server server, File file, File pluginsFolder, PrintStream out,
                                  Map<String, PluginCommand> serverCommands) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()},
                JavaPluginLoader.class.getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, properties) -> {
            Object usage = properties instanceof Map<?, ?> map ? map.get("usage") : null;
            commands.put(label.toString(), new PluginCommand(usage == null ? "" : usage.toString()));
        });
        serverCommands.putAll(commands);

        Logger logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + name + "] " + record.getMessage());
            }
        };
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, name), loader, logger, commands);
        return plugin;
    }
}
