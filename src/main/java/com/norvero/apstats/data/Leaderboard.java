/*
 * Builds and prints per-statistic top-10 leaderboards from the JSON player files in the plugin's
 * PlayerData folder. loadLeaderboardCache rereads every file once per statistic and collects that
 * statistic's values. It hands each list to loadValues, which sorts it from highest to lowest and
 * matches each value back to a user in APStats.cachedUsers. The winners go into the static
 * leaderboard maps on APStats. printLeaderboard only reads those maps, so it shows nothing new
 * until a load has run, and what it shows reflects the cache as of the last load.
 */
package com.norvero.apstats.data;

import com.norvero.apstats.APStats;
import com.norvero.apstats.util.ConversionUtil;
import com.norvero.apstats.util.JSONWrapper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Generates leaderboard data for every statistic
 */
public class Leaderboard {

    /**
     * Loads the leaderboard data onto the runtime cache
     * to be used whenever a player would like to analyze
     * for the top 10 players
     *
     * @throws IOException if a player data file cannot be read
     */
    public static void loadLeaderboardCache() throws IOException {
        JSONWrapper.update(false);

        // Every entry listed in this folder is parsed as JSON, so the folder is expected to hold
        // only player statistics files.
        File dataFolder = new File(APStats.getInstance().getDataFolder() + "/PlayerData");
        // listFiles returns null when the path is not a directory or cannot be read, rather than
        // an empty array.
        File[] playerData = dataFolder.listFiles();

        // One list is shared by all eleven statistic passes; it is cleared after each loadValues
        // call so values never carry over into the next statistic.
        List<Double> values = new ArrayList<>();

        // Returning here happens before any leaderboard map is cleared, so a missing folder leaves
        // the previous leaderboard contents in place.
        if (playerData == null) {
            return;
        }

        // Clearing first matters because loadValues only puts entries; without it a player who no
        // longer ranks would keep a stale entry from an earlier load.
        APStats.playTimeLB.clear();
        for (File f : playerData) {
            // try-with-resources closes the reader even if parsing throws. An IOException leaves
            // the method at this point, so this map stays cleared and the maps for later
            // statistics keep their old contents.
            try (FileReader reader = new FileReader(f)) {
                // Gson turns untyped JSON numbers into Double when filling a raw HashMap, which is
                // why the value below is cast to Double. The result sits in the shared static
                // APStats.readGsonMap.
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("PlayTime"));
            // Emptying the shared map after each file keeps a previous player's keys from being
            // seen if the next parse fills a different map.
            APStats.readGsonMap.clear();
        }
        // loadValues sorts this list in place, so its order here is highest first; the list is
        // then emptied below.
        loadValues("PlayTime", values);
        values.clear();

        // Each statistic repeats the same clear, read, collect and rank pass, so one full refresh
        // reads every player file eleven times.
        APStats.distanceTraveledLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("DistanceTraveled"));
            APStats.readGsonMap.clear();
        }
        loadValues("DistanceTraveled", values);
        values.clear();

        // The JSON key read in each pass must match both the label passed to loadValues and a case
        // in its switch; a mismatched label leaves the just-cleared map empty.
        APStats.blocksPlacedLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("BlocksPlaced"));
            APStats.readGsonMap.clear();
        }
        loadValues("BlocksPlaced", values);
        values.clear();

        APStats.blocksBrokenLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("BlocksBroken"));
            APStats.readGsonMap.clear();
        }
        loadValues("BlocksBroken", values);
        values.clear();

        // A file value with no cached user holding the same value produces no leaderboard entry,
        // so a player's data must already be in APStats.cachedUsers to rank.
        APStats.oreMinedLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("OreMined"));
            APStats.readGsonMap.clear();
        }
        loadValues("OreMined", values);
        values.clear();

        APStats.logsChoppedLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("LogsChopped"));
            APStats.readGsonMap.clear();
        }
        loadValues("LogsChopped", values);
        values.clear();

        APStats.seedsPlantedLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("SeedsPlanted"));
            APStats.readGsonMap.clear();
        }
        loadValues("SeedsPlanted", values);
        values.clear();

        APStats.fishCaughtLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("FishCaught"));
            APStats.readGsonMap.clear();
        }
        loadValues("FishCaught", values);
        values.clear();

        APStats.animalsBredLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("AnimalsBred"));
            APStats.readGsonMap.clear();
        }
        loadValues("AnimalsBred", values);
        values.clear();

        APStats.playerKillsLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("PlayerKills"));
            APStats.readGsonMap.clear();
        }
        loadValues("PlayerKills", values);
        values.clear();

        // This is the last pass. Afterwards every leaderboard map has been rebuilt from the
        // current files and cache, unless an earlier read threw.
        APStats.mobKillsLB.clear();
        for (File f : playerData) {
            try (FileReader reader = new FileReader(f)) {
                APStats.readGsonMap = APStats.gson.fromJson(reader, HashMap.class);
            }
            values.add((Double) APStats.readGsonMap.get("MobKills"));
            APStats.readGsonMap.clear();
        }
        loadValues("MobKills", values);
        values.clear();
    }

    /**
     * Used for loading the values onto the runtime cache by
     * fetching the corresponding statistics from the cached
     * lookup with the given UUID in a String format
     * @param label the type of statistic to load, eg: play time.
     * @param values the values as doubles.
     */
    private static void loadValues(String label, List<Double> values) {
        // Tracks users already placed for this one statistic. It is local, so every call starts
        // fresh and a user can appear on several leaderboards.
        List<String> loaded = new ArrayList<>();
        // Sorting highest first means entries are put into the leaderboard map in rank order. The
        // caller's list is reordered too.
        values.sort(Collections.reverseOrder());

        // The label is matched case-sensitively against these exact strings; any other label
        // leaves every map untouched.
        switch (label) {
            case "PlayTime" -> {
                // Each value scans the whole user cache, so the work grows with the number of
                // files times the number of cached users.
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        // The Double is unboxed for a numeric comparison with the getter's result.
                        // Ties: with values 50, 50, 20 and users A=50, B=50, C=20, the first 50
                        // places both A and B, the second 50 finds both already in loaded and adds
                        // nothing, and 20 places C.
                        if (APStats.cachedUsers.get(s).getPlayTime() == d && !loaded.contains(s)) {
                            // longValue drops any fraction, so 12.7 is stored as 12.
                            APStats.playTimeLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            // Uses the same matching as play time, against the distance getter. A fractional
            // distance such as 15.9 is stored as 15.
            case "DistanceTraveled" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getDistanceTraveled() == d && !loaded.contains(s)) {
                            APStats.distanceTraveledLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            // Block counts use the same highest-first matching; every user with the current value
            // is placed on that value's first occurrence.
            case "BlocksPlaced" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getBlocksPlaced() == d && !loaded.contains(s)) {
                            APStats.blocksPlacedLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            case "BlocksBroken" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getBlocksBroken() == d && !loaded.contains(s)) {
                            APStats.blocksBrokenLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            // Uses the same scheme as the other statistics. Only the getter and the target map
            // change from case to case.
            case "OreMined" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getOreMined() == d && !loaded.contains(s)) {
                            APStats.oreMinedLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            case "LogsChopped" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getLogsChopped() == d && !loaded.contains(s)) {
                            APStats.logsChoppedLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            case "SeedsPlanted" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getSeedsPlanted() == d && !loaded.contains(s)) {
                            APStats.seedsPlantedLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            case "FishCaught" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getFishCaught() == d && !loaded.contains(s)) {
                            APStats.fishCaughtLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            case "AnimalsBred" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getAnimalsBred() == d && !loaded.contains(s)) {
                            APStats.animalsBredLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            // Player kills follow the same matching, so tied killers are inserted in the order the
            // cache's key set yields them.
            case "PlayerKills" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getPlayerKills() == d && !loaded.contains(s)) {
                            APStats.playerKillsLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
            // This is the last case. A label that reaches none of the cases produces no entries,
            // and loaded stays empty.
            case "MobKills" -> {
                for (Double d : values) {
                    for (String s : APStats.cachedUsers.keySet()) {
                        if (APStats.cachedUsers.get(s).getMobKills() == d && !loaded.contains(s)) {
                            APStats.mobKillsLB.put(s, d.longValue());
                            loaded.add(s);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prints the leaderboard for a given statistic
     * in a top-10 format
     * @param p the player requesting the printed leaderboard
     * @param value the statistic needed to gather the leaderboard for
     */
    public static void printLeaderboard(Player p, String value) {
        // Counts the rows printed so far. It doubles as the zero-based rank and as the check for
        // an empty board.
        int leaderboardLimit = 0;
        // Lowercasing makes the statistic name case-insensitive. A name with no matching case
        // sends nothing, not even a header.
        switch (value.toLowerCase()) {
            case "playtime" -> {
                // The header is always sent first, even when the board turns out to be empty.
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nPlay Time Leaderboard"));

                // Ranks follow the order the map's key set yields entries. loadValues inserts from
                // highest to lowest, so printed rank matches score only when the map keeps
                // insertion order.
                for (String s : APStats.playTimeLB.keySet()) {
                    // The guard stops output after ten rows, but the loop still visits every
                    // remaining key without printing.
                    if (leaderboardLimit < 10) {
                        // UUID.fromString throws IllegalArgumentException on a string not in UUID
                        // form, so the keys must be UUID strings like those of cachedUsers.
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        // Ranks are one-based: the first row has leaderboardLimit 0 and prints
                        // "1)". The ampersand codes are turned into chat colours by
                        // ConversionUtil.
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + ConversionUtil.convertPlayTime(APStats.playTimeLB.get(s)));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                // Reached only when the map had no keys, since any key prints at least one row.
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "distancetraveled" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nDistance Traveled Leaderboard"));

                for (String s : APStats.distanceTraveledLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        // Distance is shown through ConversionUtil's formatter. Every statistic
                        // from here down to mob kills prints except play time prints the raw
                        // stored long.
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + ConversionUtil.convertDistanceTraveled(APStats.distanceTraveledLB.get(s)));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "blocksplaced" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nBlocks Placed Leaderboard"));

                for (String s : APStats.blocksPlacedLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.blocksPlacedLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "blocksbroken" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nBlocks Broken Leaderboard"));

                for (String s : APStats.blocksBrokenLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.blocksBrokenLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "oremined" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nOre Mined Leaderboard"));

                // Ore mined is printed like the other counts, with the same ten-row cap and the
                // same empty-board message.
                for (String s : APStats.oreMinedLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.oreMinedLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "logschopped" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nLogs Chopped Leaderboard"));

                for (String s : APStats.logsChoppedLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.logsChoppedLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "seedsplanted" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nSeeds Planted Leaderboard"));

                for (String s : APStats.seedsPlantedLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.seedsPlantedLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "fishcaught" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nFish Caught Leaderboard"));

                // Fish caught follows the same row format; a name is looked up per row through
                // Bukkit's offline player for that UUID.
                for (String s : APStats.fishCaughtLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.fishCaughtLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            case "animalsbred" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nAnimals Bred Leaderboard"));

                for (String s : APStats.animalsBredLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.animalsBredLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            // Player kills use the same layout. The count shown is the truncated long stored by
            // loadValues, not the original Double.
            case "playerkills" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nPlayer Kills Leaderboard"));

                for (String s : APStats.playerKillsLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.playerKillsLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
            // This is the last statistic. Any other name falls through the switch with no message.
            case "mobkills" -> {
                p.sendMessage(ConversionUtil.convertChatColor("&6&l&nMob Kills Leaderboard"));

                for (String s : APStats.mobKillsLB.keySet()) {
                    if (leaderboardLimit < 10) {
                        UUID uuid = UUID.fromString(s);
                        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                        String msg = ConversionUtil.convertChatColor("&o" + (leaderboardLimit+1) + ")&r &b" + op.getName()
                                + " &d>> &b" + APStats.mobKillsLB.get(s));
                        p.sendMessage(msg);
                        leaderboardLimit++;
                    }
                }
                if (leaderboardLimit == 0) {
                    p.sendMessage(ConversionUtil.convertChatColor("&oNo player data to analyze"));
                }
            }
        }
    }
}
