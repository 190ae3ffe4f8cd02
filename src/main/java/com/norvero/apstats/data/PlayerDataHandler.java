/*
 * Copies a player's built-in server statistics into that player's entry in APStats.cachedUsers,
 * and counts blocks broken, blocks placed and seeds planted from Bukkit events. updateStatistics
 * overwrites play time, distance, kills, fish and breeding with the server's running totals each
 * time it is called. The event handlers instead add one to the cached counters for each event.
 * Every path first looks the player up by UUID string and does nothing when there is no cached
 * entry.
 */
package com.norvero.apstats.data;

import com.norvero.apstats.APSUser;
import com.norvero.apstats.APStats;
import com.norvero.apstats.util.BlockUtil;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerDataHandler implements Listener {

    /**
     * Each updater reads and writes a separate field, so the order of these calls does not change
     * the result. The values are overwritten, not added, so calling this repeatedly is harmless.
     */
    public static void updateStatistics(Player p) {
        updatePlayTime(p);
        updateDistanceTraveled(p);
        updatePlayerKills(p);
        updateMobKills(p);
        updateFishCaught(p);
        updateAnimalsBred(p);
    }

    private static void updatePlayTime(Player p)  {
        // Players with no cached entry are skipped here and in every method below, so no new cache
        // entry is ever created by this class.
        if (APStats.cachedUsers.containsKey(p.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(p.getUniqueId().toString());
            // PLAY_ONE_MINUTE is read as game ticks, at 20 per second. For example, 72,000 ticks /
            // 20 = 3,600, and Math.round returns a long that widens back to double, so whole
            // seconds are stored.
            double playTime = p.getStatistic(Statistic.PLAY_ONE_MINUTE);
            //Convert Minecraft Ticks to seconds
            playTime = Math.round(playTime / 20);
            user.setPlayTime(playTime);
            // Map.replace writes only if user.getUuid() is already a key; otherwise the map is
            // left unchanged.
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }

    private static void updateDistanceTraveled(Player p) {

        if (APStats.cachedUsers.containsKey(p.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(p.getUniqueId().toString());
            double crouch = p.getStatistic(Statistic.CROUCH_ONE_CM);
            double walk = p.getStatistic(Statistic.WALK_ONE_CM);
            double sprint = p.getStatistic(Statistic.SPRINT_ONE_CM);

            //Convert cm to meters;
            crouch = Math.round(crouch / 100);
            walk = Math.round(walk / 100);
            sprint = Math.round(sprint / 100);

            // Each distance is rounded to whole metres before adding, so the sum can differ from
            // rounding the total. Crouch 150 cm gives 2, walk 149 cm gives 1, so the stored total
            // is 3 m, where 299 cm rounded once would give 3 as well but 149 + 149 + 149 cm gives
            // 3 instead of 4.
            user.setDistanceTraveled(walk + sprint + crouch);
            APStats.cachedUsers.replace(user.getUuid(), user);
        }

    }

    private static void updatePlayerKills(Player p) {
        if (APStats.cachedUsers.containsKey(p.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(p.getUniqueId().toString());
            user.setPlayerKills(p.getStatistic(Statistic.PLAYER_KILLS));
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }

    private static void updateMobKills(Player p) {
        if (APStats.cachedUsers.containsKey(p.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(p.getUniqueId().toString());
            user.setMobKills(p.getStatistic(Statistic.MOB_KILLS));
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }

    private static void updateFishCaught(Player p) {
        if (APStats.cachedUsers.containsKey(p.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(p.getUniqueId().toString());
            user.setFishCaught(p.getStatistic(Statistic.FISH_CAUGHT));
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }

    private static void updateAnimalsBred(Player p) {
        if (APStats.cachedUsers.containsKey(p.getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(p.getUniqueId().toString());
            user.setAnimalsBred(p.getStatistic(Statistic.ANIMALS_BRED));
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }


    @EventHandler
    private void updateBlocksBroken(BlockBreakEvent e) {
        if (APStats.cachedUsers.containsKey(e.getPlayer().getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(e.getPlayer().getUniqueId().toString());
            // Every break counts toward blocks broken. A block that BlockUtil treats as both ore
            // and log counts as ore only, because the ore test runs first.
            user.setBlocksBroken(user.getBlocksBroken() + 1);
            if (BlockUtil.isOre(e.getBlock().getType())) {
                user.setOreMined(user.getOreMined() + 1);
            } else if (BlockUtil.isLog(e.getBlock().getType())) {
                user.setLogsChopped(user.getLogsChopped() + 1);
            }
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }

    @EventHandler
    private void updateBlocksPlaced(BlockPlaceEvent e) {
        if (APStats.cachedUsers.containsKey(e.getPlayer().getUniqueId().toString())) {
            APSUser user = APStats.cachedUsers.get(e.getPlayer().getUniqueId().toString());
            user.setBlocksPlaced(user.getBlocksPlaced() + 1);
            APStats.cachedUsers.replace(user.getUuid(), user);
        }
    }

    @EventHandler
    private void updateSeedsPlanted(PlayerInteractEvent e) {
        // Only right-clicks on a block can plant. Clicks whose block use another handler has set
        // to DENY are not counted.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (Objects.requireNonNull(e.getClickedBlock()).getType() == Material.FARMLAND && e.useInteractedBlock() != Event.Result.DENY) {
            // The held item's material name must contain "SEEDS", as in WHEAT_SEEDS. Other
            // plantable items, such as carrots or potatoes, are not counted.
            if (!e.getMaterial().toString().contains("SEEDS")) {
                return;
            }
            if (APStats.cachedUsers.containsKey(e.getPlayer().getUniqueId().toString())) {
                APSUser user = APStats.cachedUsers.get(e.getPlayer().getUniqueId().toString());
                user.setSeedsPlanted(user.getSeedsPlanted() + 1);
                APStats.cachedUsers.replace(user.getUuid(), user);
            }
        }
    }

}
