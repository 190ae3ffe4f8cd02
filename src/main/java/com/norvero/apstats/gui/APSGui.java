/*
 * Builds a per-player statistics menu as an ender-chest-sized inventory with one icon per enabled
 * stat, each icon showing the player's rank and total. Clicks in any inventory whose title
 * contains "Statistics" are cancelled. The clicked icon's name is then mapped back to a stat key,
 * and Leaderboard.printLeaderboard is called for it. The two halves depend on each other through
 * text: loadStatMenu names icons with the stat keys, and onInventoryClick matches those names
 * after lowercasing them. Ranks come from the static leaderboard maps in APStats, and icons are
 * shown or hidden by APStats.toggles.
 */
package com.norvero.apstats.gui;

import com.norvero.apstats.APSUser;
import com.norvero.apstats.APStats;
import com.norvero.apstats.Toggle;
import com.norvero.apstats.data.Leaderboard;
import com.norvero.apstats.util.ConversionUtil;
import com.norvero.apstats.util.Ref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class APSGui implements Listener {

    /**
     * Holds the most recently built menu. Each loadStatMenu call replaces it, so with one shared
     * instance getInv returns the last player's menu.
     */
    private Inventory inv;
    public List<Object> list;

    public void loadStatMenu(Player p) {
        // ENDER_CHEST inventories have 27 slots. The title ends in "'s Statistics", which is the
        // text the click handler checks for.
        inv = Bukkit.createInventory(p, InventoryType.ENDER_CHEST, Ref.prefix + p.getDisplayName() + "'s Statistics");

        // Totals are read from a new APSUser built from the player, not from the entry in
        // APStats.cachedUsers.
        APSUser user = new APSUser(p);

        // Icons appear in the order of the keys in getStats, filling slots from the first. Keys
        // with no case below, and stats whose toggle is off, add nothing.
        for (String s : user.getStats().keySet()) {
            switch (s) {
                case "Ore Mined":
                    if (APStats.toggles.get(Toggle.ORE_MINED)) {
                        // The display name is the stat key in green. onInventoryClick strips the
                        // colour and lowercases it, so "Ore Mined" is matched as "ore mined".
                        inv.addItem(createGuiItem(Material.DIAMOND_ORE, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.oreMinedLB), ChatColor.AQUA + "Total Ore Mined: " + user.toLong(user.getOreMined())));
                    }
                    break;
                case "Play Time":
                    if (APStats.toggles.get(Toggle.PLAY_TIME)) {
                        inv.addItem(createGuiItem(Material.CLOCK, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.playTimeLB), ChatColor.AQUA + "Total Play Time: " + ConversionUtil.convertPlayTime(user.getPlayTime())));
                    }
                    break;
                case "Distance Traveled":
                    if (APStats.toggles.get(Toggle.DISTANCE_TRAVELED)) {
                        inv.addItem(createGuiItem(Material.COMPASS, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.distanceTraveledLB), ChatColor.AQUA + "Total Distance Traveled: " + ConversionUtil.convertDistanceTraveled(user.getDistanceTraveled())));
                    }
                    break;
                case "Blocks Placed":
                    if (APStats.toggles.get(Toggle.BLOCKS_PLACED)) {
                        inv.addItem(createGuiItem(Material.GRASS_BLOCK, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.blocksPlacedLB), ChatColor.AQUA + "Total Blocks Placed: " + user.toLong(user.getBlocksPlaced())));
                    }
                    break;
                case "Blocks Broken":
                    if (APStats.toggles.get(Toggle.BLOCKS_BROKEN)) {
                        inv.addItem(createGuiItem(Material.DIRT, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.blocksBrokenLB), ChatColor.AQUA + "Total Blocks Broken: " + user.toLong(user.getBlocksBroken())));
                    }
                    break;
                case "Logs Chopped":
                    if (APStats.toggles.get(Toggle.LOGS_CHOPPED)) {
                        inv.addItem(createGuiItem(Material.OAK_LOG, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.logsChoppedLB), ChatColor.AQUA + "Total Logs Chopped: " + user.toLong(user.getLogsChopped())));
                    }
                    break;
                case "Seeds Planted":
                    if (APStats.toggles.get(Toggle.SEEDS_PLANTED)) {
                        inv.addItem(createGuiItem(Material.WHEAT_SEEDS, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.seedsPlantedLB), ChatColor.AQUA + "Total Seeds Planted: " + user.toLong(user.getSeedsPlanted())));
                    }
                    break;
                case "Fish Caught":
                    if (APStats.toggles.get(Toggle.FISH_CAUGHT)) {
                        inv.addItem(createGuiItem(Material.FISHING_ROD, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.fishCaughtLB), ChatColor.AQUA + "Total Fish Caught: " + user.toLong(user.getFishCaught())));
                    }
                    break;
                case "Animals Bred":
                    if (APStats.toggles.get(Toggle.ANIMALS_BRED)) {
                        inv.addItem(createGuiItem(Material.MOOSHROOM_SPAWN_EGG, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.animalsBredLB), ChatColor.AQUA + "Total Animals Bred: " + user.toLong(user.getAnimalsBred())));
                    }
                    break;
                case "Player Kills":
                    if (APStats.toggles.get(Toggle.PLAYER_KILLS)) {
                        inv.addItem(createGuiItem(Material.PLAYER_HEAD, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.playerKillsLB), ChatColor.AQUA + "Total Player Kills: " + user.toLong(user.getPlayerKills())));
                    }
                    break;
                case "Mob Kills":
                    if (APStats.toggles.get(Toggle.MOB_KILLS)) {
                        inv.addItem(createGuiItem(Material.CREEPER_HEAD, ChatColor.GREEN + s, ChatColor.AQUA + "Player Rank: " + getLeaderboardPosition(p, APStats.mobKillsLB), ChatColor.AQUA + "Total Mob Kills: " + user.toLong(user.getMobKills())));
                    }
                    break;
                default:
                    break;
            }
        }

        // The menu opens only after every icon has been added.
        p.openInventory(inv);
    }

    /**
     * Makes a single-item stack whose name is the given text and whose lore lines appear in the
     * order passed.
     */
    private ItemStack createGuiItem(Material material, String name, String...lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        ArrayList<String> metaLore = new ArrayList<String>(Arrays.asList(lore));
        meta.setLore(metaLore);
        item.setItemMeta(meta);
        return item;
    }

    private Integer getLeaderboardPosition(Player p, LinkedHashMap<String, Long> hashMap) {
        // The rank is the player's 1-based place in the map's iteration order. For keys [A, B, C]
        // and a player with UUID C, the loop returns 3.
        int count = 1;
        for (String s : hashMap.keySet()) {
            if (p.getUniqueId().toString().equalsIgnoreCase(s)) {
                return count;
            }
            count++;
        }
        // A player missing from the map gets null. String concatenation then shows it as "null"
        // after "Player Rank: ".
        return null;

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // The clicker is cast to Player before the title check, so this cast runs for every
        // inventory click on the server.
        Player p = (Player) e.getWhoClicked();
        String title = e.getView().getTitle();
        ItemStack clicked = e.getCurrentItem();
        // The match is on the word anywhere in the uncoloured title. Any inventory whose title
        // contains "Statistics" is therefore treated as this menu.
        if (!ChatColor.stripColor(title).contains("Statistics")) return;
        // Every click in the menu is cancelled, so no item moves into or out of it. Clicks on
        // empty slots or on items without meta stop here.
        e.setCancelled(true);
        if (clicked != null && !clicked.hasItemMeta()) return;
        if (clicked == null) return;

        ItemMeta im = clicked.getItemMeta();
        // The name is lowercased and stripped of colour codes, so the labels below must match the
        // stat keys used in loadStatMenu, in lowercase. Unmatched names fall to default.
        String display = ChatColor.stripColor(im.getDisplayName().toLowerCase());
        // Each match closes the menu first and then asks Leaderboard for the stat's key, written
        // as the label without spaces, such as "PlayTime".
        switch (display) {
            case "play time":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "PlayTime");
                break;
            case "distance traveled":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "DistanceTraveled");
                break;
            case "blocks placed":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "BlocksPlaced");
                break;
            case "blocks broken":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "BlocksBroken");
                break;
            case "ore mined":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "OreMined");
                break;
            case "logs chopped":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "LogsChopped");
                break;
            case "seeds planted":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "SeedsPlanted");
                break;
            case "fish caught":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "FishCaught");
                break;
            case "animals bred":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "AnimalsBred");
                break;
            case "player kills":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "PlayerKills");
                break;
            case "mob kills":
                e.setCancelled(true);
                p.closeInventory();
                Leaderboard.printLeaderboard(p, "MobKills");
                break;
            // Names that match no stat leave the click cancelled and do nothing more.
            default:
                break;
        }
    }

    /**
     * Returns null until loadStatMenu has run on this instance.
     */
    public Inventory getInv() {
        return this.inv;
    }

    public List<Object> getList() {
        return this.list;
    }
}
