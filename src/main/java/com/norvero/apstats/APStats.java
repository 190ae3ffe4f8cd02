/*
 * Starts the plugin and owns its shared static state: the per-player stat cache, the leaderboard
 * toggles read from config, one LinkedHashMap per leaderboard and a pretty-printing Gson. onEnable
 * must build these before commands and listeners are registered, since APSCommand and the
 * listeners read them as statics. Player data moves through JSONWrapper: update runs on quit and
 * on disable, and the cache is either loaded once at enable or refreshed by a repeating async task
 * calling Leaderboard.loadLeaderboardCache.
 */
package com.norvero.apstats;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvero.apstats.data.Leaderboard;
import com.norvero.apstats.data.PlayerDataHandler;
import com.norvero.apstats.gui.APSGui;
import com.norvero.apstats.util.JSONWrapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class APStats extends JavaPlugin implements Listener {

    /**
     * Set in onEnable; getInstance returns null before that.
     */
    static APStats inst;
    /**
     * Keyed by the player's UUID string; APSUser(Player) looks players up by that key.
     */
    public static ConcurrentHashMap<String, APSUser> cachedUsers;
    public static ConcurrentHashMap<String, APSUser> backupCache;
    /**
     * Filled by loadToggles in Toggle declaration order, which loadAvailLeaderboards relies on for
     * its listing order.
     */
    public static LinkedHashMap<Toggle, Boolean> toggles;
    public static LinkedHashMap<String, Long> playTimeLB;
    public static LinkedHashMap<String, Long> distanceTraveledLB;
    public static LinkedHashMap<String, Long> blocksBrokenLB;
    public static LinkedHashMap<String, Long> blocksPlacedLB;
    public static LinkedHashMap<String, Long> oreMinedLB;
    public static LinkedHashMap<String, Long> logsChoppedLB;
    public static LinkedHashMap<String, Long> seedsPlantedLB;
    public static LinkedHashMap<String, Long> fishCaughtLB;
    public static LinkedHashMap<String, Long> animalsBredLB;
    public static LinkedHashMap<String, Long> playerKillsLB;
    public static LinkedHashMap<String, Long> mobKillsLB;

    public static Map<String, Object> readGsonMap = new HashMap<>();

    public static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static APStats getInstance() {
        return inst;
    }

    @Override
    @SneakyThrows
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, so the getConfig reads below find the
        // Leaderboard keys.
        saveDefaultConfig();
        getLogger().info("Developed by: Stormbrook");

        // Assigned before the scheduler is started, because leaderboardCacheScheduler reaches the
        // plugin only through getInstance.
        inst = this;

        cachedUsers = new ConcurrentHashMap<String, APSUser>();

        playTimeLB = new LinkedHashMap<>();
        distanceTraveledLB = new LinkedHashMap<>();
        blocksPlacedLB = new LinkedHashMap<>();
        blocksBrokenLB = new LinkedHashMap<>();
        oreMinedLB = new LinkedHashMap<>();
        logsChoppedLB = new LinkedHashMap<>();
        seedsPlantedLB = new LinkedHashMap<>();
        fishCaughtLB = new LinkedHashMap<>();
        animalsBredLB = new LinkedHashMap<>();
        playerKillsLB = new LinkedHashMap<>();
        mobKillsLB = new LinkedHashMap<>();

        // Toggles are loaded before commands are registered, since APSCommand unboxes their values
        // without a null check.
        loadToggles();

        if (getConfig().getBoolean("Leaderboard.Periodic-Updates.Enabled")) {
            leaderboardCacheScheduler();
        } else {
            JSONWrapper.loadPlayerCache();
        }

        // Listeners and the command come last, so no event or command runs against the statics
        // before they are set.
        registerEvents();
        registerCommands();
    }

    @Override
    @SneakyThrows
    public void onDisable() {
        JSONWrapper.update(true);
    }

    private void registerEvents() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerDataHandler(), this);
        pm.registerEvents(new APSGui(), this);
        pm.registerEvents(this, this);
    }

    private void registerCommands() {
        getCommand("aps").setExecutor(new APSCommand());
    }

    @EventHandler
    public void onPlayerJoin(PlayerLoginEvent event) throws IOException {
        // Create a data file for players who don't have one yet.
        File file = new File(getDataFolder() + "/PlayerData/" + event.getPlayer().getUniqueId().toString() + ".json");
        if (!file.exists()) {
            // The new file reloads the cache from disk, so what online players counted is saved first.
            JSONWrapper.update(false);
            JSONWrapper.createNewPlayerFile(event.getPlayer().getUniqueId().toString());
        }
    }

    /**
     * Statistics for the leaving player are gathered first so the following update includes them.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) throws IOException {
        PlayerDataHandler.updateStatistics(event.getPlayer());
        JSONWrapper.update(false);
    }

    private void loadToggles() {
        toggles = new LinkedHashMap<>();
        toggles.put(Toggle.PLAY_TIME, getConfig().getBoolean("Leaderboard.Toggles.PlayTime"));
        toggles.put(Toggle.DISTANCE_TRAVELED, getConfig().getBoolean("Leaderboard.Toggles.DistanceTraveled"));
        toggles.put(Toggle.BLOCKS_PLACED, getConfig().getBoolean("Leaderboard.Toggles.BlocksPlaced"));
        toggles.put(Toggle.BLOCKS_BROKEN, getConfig().getBoolean("Leaderboard.Toggles.BlocksBroken"));
        toggles.put(Toggle.ORE_MINED, getConfig().getBoolean("Leaderboard.Toggles.OreMined"));
        toggles.put(Toggle.LOGS_CHOPPED, getConfig().getBoolean("Leaderboard.Toggles.LogsChopped"));
        toggles.put(Toggle.SEEDS_PLANTED, getConfig().getBoolean("Leaderboard.Toggles.SeedsPlanted"));
        toggles.put(Toggle.FISH_CAUGHT, getConfig().getBoolean("Leaderboard.Toggles.FishCaught"));
        toggles.put(Toggle.ANIMALS_BRED, getConfig().getBoolean("Leaderboard.Toggles.AnimalsBred"));
        toggles.put(Toggle.PLAYER_KILLS, getConfig().getBoolean("Leaderboard.Toggles.PlayerKills"));
        toggles.put(Toggle.MOB_KILLS, getConfig().getBoolean("Leaderboard.Toggles.MobKills"));
    }

    /**
     * Runs Leaderboard.loadLeaderboardCache off the main thread at once (delay 0) and then every
     * Update-Timer ticks; with a value of 1200 and the usual 20 ticks per second, that is once a
     * minute. An IOException is only printed, so it does not escape the task.
     */
    private static void leaderboardCacheScheduler() {
        BukkitScheduler scheduler = getInstance().getServer().getScheduler();
        scheduler.scheduleAsyncRepeatingTask(getInstance(), () -> {
            try {
                Leaderboard.loadLeaderboardCache();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, 0L, getInstance().getConfig().getLong("Leaderboard.Periodic-Updates.Update-Timer"));
    }

}
