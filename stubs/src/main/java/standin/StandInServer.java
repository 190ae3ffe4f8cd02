// Stand-in for the server that loads a plug-in (no registry here serves one): the server and its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A server without a world: it loads the plug-ins in plugins/, then reads one player or console action a line
 * from standard input and prints what the players receive. The players it has seen, with their game statistics,
 * are kept in players.properties, so they outlast a restart. Each action waits for any scheduled run under way.
 */
public final class StandInServer implements Server {
    private final File folder;
    private final PrintStream out;
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, StandInPlayer> online = new ConcurrentHashMap<>();
    private final Properties seen = new Properties();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final CommandSender console;

    /**
     * A server in the folder, printing to out; it becomes the server that Bukkit answers for.
     */
    public StandInServer(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        this.console = message -> out.println("[Console] " + message);
        File players = new File(folder, "players.properties");
        if (players.exists()) {
            try (FileReader reader = new FileReader(players, StandardCharsets.UTF_8)) {
                seen.load(reader);
            }
        }
        Bukkit.setServer(this);
    }

    /**
     * Starts a server in the working folder with every jar in plugins/, and runs the console on standard input
     * until "stop" or its end.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null || jars.length == 0) {
            System.out.println("No plug-in jars in " + new File("plugins").getAbsolutePath());
        }
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.enable(jar);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Could not load " + jar);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
            // Each line is one action.
        }
        server.stop();
    }

    /**
     * Loads the plug-in in the jar (or class folder) and enables it.
     */
    public void enable(File plugin) throws Exception {
        JavaPlugin loaded = JavaPluginLoader.load(this, plugin, new File(folder, "plugins"), out, commands);
        plugins.add(loaded);
        loaded.onEnable();
    }

    /**
     * Runs one console action, printing one line for one it cannot read; false for "stop".
     */
    public boolean run(String line) throws Exception {
        scheduler.awaitDueRuns();
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("stop")) {
                return false;
            } else if (words[0].startsWith("/")) {
                dispatch(console, line.trim());
            } else if (words.length == 2 && words[0].equals("join")) {
                join(words[1]);
            } else if (words.length == 2 && words[0].equals("quit")) {
                StandInPlayer player = player(words[1]);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                online.remove(player.getName());
            } else if (words.length > 1 && words[1].startsWith("/")) {
                dispatch(player(words[0]), line.trim().substring(words[0].length()).trim());
            } else if (!words[0].isEmpty()) {
                act(player(words[0]), words);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("Cannot read \"" + line + "\": " + e.getMessage());
        }
        return true;
    }

    private void act(StandInPlayer player, String[] words) throws IOException {
        String verb = words.length > 1 ? words[1] : "";
        if (verb.equals("break") && words.length == 3) {
            pluginManager.callEvent(new BlockBreakEvent(block(words[2]), player));
        } else if (verb.equals("place") && words.length == 3) {
            block(words[2]); // refuses an unknown material
            pluginManager.callEvent(new BlockPlaceEvent(player));
        } else if (verb.equals("use") && words.length == 3) {
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, material(words[2]), null));
        } else if (verb.equals("use") && words.length == 5 && words[3].equals("on")) {
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, material(words[2]),
                    block(words[4])));
        } else if (verb.equals("stat") && words.length == 4) {
            Statistic statistic = Statistic.valueOf(words[2].toUpperCase(Locale.ROOT));
            seen.setProperty(player.getUniqueId() + "." + statistic, String.valueOf(Integer.parseInt(words[3])));
            saveSeen();
        } else if (verb.equals("click") && words.length == 3) {
            click(player.getName(), Integer.parseInt(words[2]));
        } else {
            throw new IllegalArgumentException("no such action");
        }
    }

    /**
     * Logs the player in with the offline-mode UUID of the name; the login event comes before it is online.
     */
    private void join(String name) throws IOException {
        if (online.containsKey(name)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandInPlayer player = new StandInPlayer(name, uniqueId, out, seen);
        if (seen.setProperty(uniqueId.toString(), name) == null) {
            saveSeen();
        }
        pluginManager.callEvent(new PlayerLoginEvent(player));
        online.put(name, player);
    }

    private void saveSeen() throws IOException {
        try (FileWriter writer = new FileWriter(new File(folder, "players.properties"), StandardCharsets.UTF_8)) {
            seen.store(writer, "Players this server has seen, and their game statistics as UUID.STATISTIC");
        }
    }

    /**
     * Fires the click on the slot of the inventory open before the player, and returns the event.
     */
    public InventoryClickEvent click(String name, int slot) {
        StandInPlayer player = player(name);
        StandInInventory inventory = player.getOpenInventory();
        if (inventory == null) {
            throw new IllegalArgumentException(name + " has no inventory open");
        }
        inventory.getItem(slot); // refuses a slot outside the inventory
        return pluginManager.callEvent(new InventoryClickEvent(player, inventory.getView(), inventory, slot));
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            try {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                e.printStackTrace();
                sender.sendMessage("An internal error occurred while running this command");
            }
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static Block block(String name) {
        Material type = material(name);
        return () -> type;
    }

    /**
     * Cancels the scheduled tasks, letting a run under way end, then disables the plug-ins.
     */
    public void stop() throws InterruptedException {
        scheduler.cancelTasks();
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        String name = seen.getProperty(id.toString());
        return () -> name;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new StandInInventory(type.getDefaultSize(), title);
    }
}
