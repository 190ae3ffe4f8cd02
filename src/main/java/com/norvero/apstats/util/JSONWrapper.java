/*
 * Persists per-player statistics as one JSON file per UUID under the plugin's PlayerData folder
 * and rebuilds the shared APStats.cachedUsers map from those files. update refreshes online
 * players' stats, snapshots the cache, writes each snapshot entry, then reloads the cache from
 * disk unless the plugin is disabling; createNewPlayerFile writes a first file and also reloads.
 * loadPlayerCache parses each file into APStats.readGsonMap, a shared scratch map, and sends files
 * without exactly eleven entries to updateToNewVersion, which reads that same map before clearing
 * it. APStats.backupCache holds a copy of the cache, which loadPlayerCache puts back if loading
 * throws.
 */
package com.norvero.apstats.util;

import com.google.gson.JsonObject;
import com.norvero.apstats.APSUser;
import com.norvero.apstats.APStats;
import com.norvero.apstats.data.PlayerDataHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class JSONWrapper {

    /**
     * isDisabling decides whether the finally block clears the backup and reloads the cache;
     * passing true skips both, and a null value throws on unboxing there.
     */
    public static void update(Boolean isDisabling) throws IOException {

        try {
            for (Player p : Bukkit.getOnlinePlayers()) {
                PlayerDataHandler.updateStatistics(p);
            }

            // A copy, so clearing the backup below leaves the live cache alone, and the loop
            // writes these stats even after createNewPlayerFile reloads the cache.
            ConcurrentHashMap<String, APSUser> unsaved = new ConcurrentHashMap<>(APStats.cachedUsers);
            // The backup becomes the same object as the snapshot, so clearing the backup in the
            // finally block also empties unsaved; that happens only after the loop has finished.
            APStats.backupCache = unsaved;

            for (String s : unsaved.keySet()) {

                // The folder check runs on every iteration, and mkdirs also creates any missing
                // parent folders.
                File dataFolder = new File(APStats.getInstance().getDataFolder() + "/PlayerData");
                File file = new File(APStats.getInstance().getDataFolder() + "/PlayerData/" + s + ".json");

                if (!(dataFolder.exists())) {
                    dataFolder.mkdirs();
                }

                // Writes the file's first contents and reloads the cache. The writer below then
                // overwrites the file with the stats copied before the loop.
                if (!(file.exists())) {
                    createNewPlayerFile(s);
                }

                // FileWriter truncates the file, so this JSON replaces whatever
                // createNewPlayerFile wrote. An IOException here is printed and the loop continues
                // with the next user.
                try (FileWriter writer = new FileWriter(file)) {

                    APSUser user = unsaved.get(s);

                    JsonObject object = new JsonObject();

                    // These key names must match the ones loadPlayerCache reads, and all eleven
                    // together are what it accepts as the current format.
                    object.addProperty("PlayTime", user.getPlayTime());
                    object.addProperty("DistanceTraveled", user.getDistanceTraveled());
                    object.addProperty("BlocksPlaced", user.getBlocksPlaced());
                    object.addProperty("BlocksBroken", user.getBlocksBroken());
                    object.addProperty("OreMined", user.getOreMined());
                    object.addProperty("LogsChopped", user.getLogsChopped());
                    object.addProperty("SeedsPlanted", user.getSeedsPlanted());
                    object.addProperty("FishCaught", user.getFishCaught());
                    object.addProperty("AnimalsBred", user.getAnimalsBred());
                    object.addProperty("PlayerKills", user.getPlayerKills());
                    object.addProperty("MobKills", user.getMobKills());

                    APStats.gson.toJson(object, writer);

                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other exception stops the remaining writes, but the finally block still runs.
            e.printStackTrace();
        } finally {
            if(!isDisabling) {
                APStats.backupCache.clear();
                loadPlayerCache();
            }
        }
    }

    /**
     * If the UUID is cached, writes that user's stats; otherwise writes all eleven keys as 0. Both
     * branches reload the whole cache in their finally blocks, so each call rereads every file in
     * the folder.
     */
    public static void createNewPlayerFile(String uuid) throws IOException {

        File dataFolder = new File(APStats.getInstance().getDataFolder() + "/PlayerData");

        if(!(dataFolder.exists())) {
            dataFolder.mkdirs();
        }

        File file = new File(APStats.getInstance().getDataFolder() + "/PlayerData/" + uuid + ".json");

        if(APStats.cachedUsers.get(uuid) != null) {

            APSUser user = APStats.cachedUsers.get(uuid);

            try (FileWriter writer = new FileWriter(file)) {

                JsonObject object = new JsonObject();

                object.addProperty("PlayTime", user.getPlayTime());
                object.addProperty("DistanceTraveled", user.getDistanceTraveled());
                object.addProperty("BlocksPlaced", user.getBlocksPlaced());
                object.addProperty("BlocksBroken", user.getBlocksBroken());
                object.addProperty("OreMined", user.getOreMined());
                object.addProperty("LogsChopped", user.getLogsChopped());
                object.addProperty("SeedsPlanted", user.getSeedsPlanted());
                object.addProperty("FishCaught", user.getFishCaught());
                object.addProperty("AnimalsBred", user.getAnimalsBred());
                object.addProperty("PlayerKills", user.getPlayerKills());
                object.addProperty("MobKills", user.getMobKills());

                APStats.gson.toJson(object, writer);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                loadPlayerCache();
            }

        } else {

            // Returns false without error if the file already exists, and the FileWriter below
            // would create it anyway.
            file.createNewFile();

            try (FileWriter writer = new FileWriter(file)) {

                JsonObject object = new JsonObject();

                object.addProperty("PlayTime", 0);
                object.addProperty("DistanceTraveled", 0);
                object.addProperty("BlocksPlaced", 0);
                object.addProperty("BlocksBroken", 0);
                object.addProperty("OreMined", 0);
                object.addProperty("LogsChopped", 0);
                object.addProperty("SeedsPlanted", 0);
                object.addProperty("FishCaught", 0);
                object.addProperty("AnimalsBred", 0);
                object.addProperty("PlayerKills", 0);
                object.addProperty("MobKills", 0);

                APStats.gson.toJson(object, writer);

            } catch (IOException exception) {
                exception.printStackTrace();

            } finally {
                loadPlayerCache();
            }
        }
    }

    /**
     * Only the lines before the try can throw out of this method; any exception inside the try is
     * caught and restores the earlier cache.
     */
    public static void loadPlayerCache() throws FileNotFoundException {

        File dataFolder = new File(APStats.getInstance().getDataFolder() + "/PlayerData/");
        // listFiles returns null when the folder is missing or is not a directory; the cache is
        // then left unchanged.
        File[] playerData = dataFolder.listFiles();

        // The cache is copied before it is cleared, so the catch block can restore the state from
        // before the load.
        APStats.backupCache = new ConcurrentHashMap<>(APStats.cachedUsers);

        try {
            if(playerData != null) {

                // The cache is cleared only after the listing succeeds, so entries with no file on
                // disk are dropped.
                APStats.cachedUsers.clear();

                for (File f : playerData) {

                    try (FileReader reader = new FileReader(f)) {
                        // Gson parses numbers into an untyped map as Double, which is why the
                        // casts below are to Double. An empty file yields null, so the size check
                        // below throws and the catch restores the backup.
                        APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
                    }

                    // Strips the last five characters, the ".json" extension, so "abc.json" gives
                    // "abc"; every file in the folder is read, whatever its name.
                    String uuid = f.getName().substring(0, f.getName().length() - 5);

                    // Eleven keys is the current format. Any other count, for example a file with
                    // nine keys, goes to updateToNewVersion, which fills in the missing stats as
                    // 0.
                    if (APStats.readGsonMap.size() == 11) {

                        APSUser user = new APSUser(uuid,
                                (Double) APStats.readGsonMap.get("PlayTime"),
                                (Double) APStats.readGsonMap.get("DistanceTraveled"),
                                (Double) APStats.readGsonMap.get("BlocksPlaced"),
                                (Double) APStats.readGsonMap.get("BlocksBroken"),
                                (Double) APStats.readGsonMap.get("OreMined"),
                                (Double) APStats.readGsonMap.get("LogsChopped"),
                                (Double) APStats.readGsonMap.get("SeedsPlanted"),
                                (Double) APStats.readGsonMap.get("FishCaught"),
                                (Double) APStats.readGsonMap.get("AnimalsBred"),
                                (Double) APStats.readGsonMap.get("PlayerKills"),
                                (Double) APStats.readGsonMap.get("MobKills")
                        );

                        APStats.cachedUsers.put(user.getUuid(), user);

                        APStats.readGsonMap.clear();

                    } else {
                        JSONWrapper.updateToNewVersion(uuid);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            APStats.getInstance().getLogger().info(ChatColor.RED + "Cache restored from backup. Restart recommended!");
            // The backup object itself becomes the cache, so the two fields share one map until
            // one of them is reassigned.
            APStats.cachedUsers = APStats.backupCache;
        }
    }

    /**
     * Depends on APStats.readGsonMap still holding the file just parsed by loadPlayerCache. Keys
     * match case-insensitively and unknown keys are ignored, while a missing stat stays 0; a file
     * holding only PlayTime 120 yields a playtime of 120 and zeros elsewhere.
     */
    public static void updateToNewVersion(String uuid) {
        
        double playTime = 0;
        double distanceTraveled = 0;
        double blocksPlaced = 0;
        double blocksBroken = 0;
        double oreMined = 0;
        double logsChopped = 0;
        double seedsPlanted = 0;
        double fishCaught = 0;
        double animalsBred = 0;
        double playerKills = 0;
        double mobKills = 0;
        
        for(String s : APStats.readGsonMap.keySet()) {
            if(s.equalsIgnoreCase("PlayTime")) {
                playTime = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("DistanceTraveled")) {
                distanceTraveled = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("BlocksPlaced")) {
                blocksPlaced = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("BlocksBroken")) {
                blocksBroken = (Double) APStats.readGsonMap.get(s);

            } else if(s.equalsIgnoreCase("OreMined")) {
                oreMined = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("LogsChopped")) {
                logsChopped = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("SeedsPlanted")) {
                seedsPlanted = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("FishCaught")) {
                fishCaught = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("AnimalsBred")) {
                animalsBred = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("PlayerKills")) {
                playerKills = (Double) APStats.readGsonMap.get(s);
                
            } else if(s.equalsIgnoreCase("MobKills")) {
                mobKills = (Double) APStats.readGsonMap.get(s);
            }
        }

        APSUser user = new APSUser(uuid,
                playTime,
                distanceTraveled,
                blocksPlaced,
                blocksBroken,
                oreMined,
                logsChopped,
                seedsPlanted,
                fishCaught,
                animalsBred,
                playerKills,
                mobKills
        );

        // Only the cache changes here; the file on disk keeps its old keys until update rewrites
        // it with all eleven.
        APStats.cachedUsers.put(user.getUuid(), user);

        APStats.readGsonMap.clear();
    }

    /**
     * Replaces the file's contents with the object; write failures are printed, not thrown.
     */
    public static void writeToFile(File file, JsonObject object) {

        try (FileWriter writer = new FileWriter(file)) {

            APStats.gson.toJson(object, writer);

        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
