/*
 * Holds one player's eleven statistics as doubles, together with a UUID string, and offers them as
 * an ordered map for display. Instances come either from explicit values or by copying the entry
 * for a player in APStats.cachedUsers, so a copy is a snapshot: setters on it leave the cached
 * object unchanged. getStats fixes the display labels and order, and toLong turns a stat into a
 * whole number by truncation.
 */
package com.norvero.apstats;

import java.util.LinkedHashMap;

import org.bukkit.entity.Player;

public class APSUser {
    private String uuid;
    /**
     * Every stat is a double, counts included; toLong exists to show such values as whole numbers.
     */
    private double playTime;
    private double distanceTraveled;
    private double blocksPlaced;
    private double blocksBroken;
    private double oreMined;
    private double logsChopped;
    private double seedsPlanted;
    private double fishCaught;
    private double animalsBred;
    private double playerKills;
    private double mobKills;

    /**
     * Takes boxed Doubles and stores them in primitive fields, so any null argument throws a
     * NullPointerException on unboxing here.
     */
    public APSUser(String uuid, Double playTime, Double distanceTraveled, Double blocksPlaced,
                   Double blocksBroken, Double oreMined, Double logsChopped, Double seedsPlanted,
                   Double fishCaught, Double animalsBred, Double playerKills, Double mobKills) {
        this.uuid = uuid;
        this.playTime = playTime;
        this.distanceTraveled = distanceTraveled;
        this.blocksPlaced = blocksPlaced;
        this.blocksBroken = blocksBroken;
        this.oreMined = oreMined;
        this.logsChopped = logsChopped;
        this.seedsPlanted = seedsPlanted;
        this.fishCaught = fishCaught;
        this.animalsBred = animalsBred;
        this.playerKills = playerKills;
        this.mobKills = mobKills;
    }

    /**
     * Copies field by field from the cached user under this player's UUID string. When the player
     * is not in the cache, nothing is assigned: uuid stays null and every stat stays 0.0.
     */
    public APSUser(Player player) {
        if (APStats.cachedUsers.containsKey(player.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(player.getUniqueId().toString());
            this.uuid = user.getUuid();
            this.playTime = user.getPlayTime();
            this.distanceTraveled = user.getDistanceTraveled();
            this.blocksPlaced = user.getBlocksPlaced();
            this.blocksBroken = user.getBlocksBroken();
            this.oreMined = user.getOreMined();
            this.logsChopped = user.getLogsChopped();
            this.seedsPlanted = user.getSeedsPlanted();
            this.fishCaught = user.getFishCaught();
            this.animalsBred = user.getAnimalsBred();
            this.playerKills = user.getPlayerKills();
            this.mobKills = user.getMobKills();
        }
    }

    /**
     * A LinkedHashMap keeps insertion order, so callers iterating the result see the stats in the
     * order put below, each label mapped to its value boxed as a Double.
     */
    public LinkedHashMap<String, Object> getStats() {
        LinkedHashMap<String, Object> stats = new LinkedHashMap<>();
        stats.put("Play Time", getPlayTime());
        stats.put("Distance Traveled", getDistanceTraveled());
        stats.put("Blocks Placed", getBlocksPlaced());
        stats.put("Blocks Broken", getBlocksBroken());
        stats.put("Ore Mined", getOreMined());
        stats.put("Logs Chopped", getLogsChopped());
        stats.put("Seeds Planted", getSeedsPlanted());
        stats.put("Fish Caught", getFishCaught());
        stats.put("Animals Bred", getAnimalsBred());
        stats.put("Player Kills", getPlayerKills());
        stats.put("Mob Kills", getMobKills());
        return stats;
    }

    /**
     * longValue truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3; a null stat throws
     * a NullPointerException.
     */
    public Long toLong(Double stat) {
        return stat.longValue();
    }

    // Getters and Setters
    public String getUuid() {
        return uuid;
    }

    public double getPlayTime() {
        return playTime;
    }

    public double getDistanceTraveled() {
        return distanceTraveled;
    }

    public double getBlocksPlaced() {
        return blocksPlaced;
    }

    public double getBlocksBroken() {
        return blocksBroken;
    }

    public double getOreMined() {
        return oreMined;
    }

    public double getLogsChopped() {
        return logsChopped;
    }

    public double getSeedsPlanted() {
        return seedsPlanted;
    }

    public double getFishCaught() {
        return fishCaught;
    }

    public double getAnimalsBred() {
        return animalsBred;
    }

    public double getPlayerKills() {
        return playerKills;
    }

    public double getMobKills() {
        return mobKills;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPlayTime(double playTime) {
        this.playTime = playTime;
    }

    public void setDistanceTraveled(double distanceTraveled) {
        this.distanceTraveled = distanceTraveled;
    }

    public void setBlocksPlaced(double blocksPlaced) {
        this.blocksPlaced = blocksPlaced;
    }

    public void setBlocksBroken(double blocksBroken) {
        this.blocksBroken = blocksBroken;
    }

    public void setOreMined(double oreMined) {
        this.oreMined = oreMined;
    }

    public void setLogsChopped(double logsChopped) {
        this.logsChopped = logsChopped;
    }

    public void setSeedsPlanted(double seedsPlanted) {
        this.seedsPlanted = seedsPlanted;
    }

    public void setFishCaught(double fishCaught) {
        this.fishCaught = fishCaught;
    }

    public void setAnimalsBred(double animalsBred) {
        this.animalsBred = animalsBred;
    }

    public void setPlayerKills(double playerKills) {
        this.playerKills = playerKills;
    }

    public void setMobKills(double mobKills) {
        this.mobKills = mobKills;
    }
}
