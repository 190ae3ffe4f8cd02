/*
 * Handles the aps command for players: with no arguments it opens the stat menu, and with one
 * argument it matches a leaderboard name case-insensitively and prints that board if its toggle in
 * APStats.toggles is on. Any unknown or switched-off name gets the list of switched-on boards
 * built by loadAvailLeaderboards, so the names typed, the names printed and the names listed must
 * stay spelled alike. It reads only the shared toggles map, which APStats fills at enable time, so
 * it relies on that having run first.
 */
package com.norvero.apstats;

import com.norvero.apstats.data.Leaderboard;
import com.norvero.apstats.gui.APSGui;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class APSCommand implements CommandExecutor {
    /**
     * Non-player senders get no reply and true, so the server prints no usage text; two or more
     * arguments fall through to false, which Bukkit answers with the command's usage message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) return true;
        Player p = (Player) sender;

        if (args.length == 0) {
            APSGui gui = new APSGui();
            gui.loadStatMenu(p);
            return true;
        } else if (args.length == 1) {
            // Lowercasing the argument lets "PlayTime", "playtime" and "PLAYTIME" reach the same
            // case, so every case label must stay all lowercase.
            switch (args[0].toLowerCase()) {
                case "playtime":
                    // get returns a Boolean that is unboxed here; loadToggles puts every Toggle
                    // key, so the lookup finds a value once onEnable has run.
                    if(APStats.toggles.get(Toggle.PLAY_TIME)) {
                        Leaderboard.printLeaderboard(p, "PlayTime");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "distancetraveled":
                    if(APStats.toggles.get(Toggle.DISTANCE_TRAVELED)) {
                        Leaderboard.printLeaderboard(p, "DistanceTraveled");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "blocksplaced":
                    if(APStats.toggles.get(Toggle.BLOCKS_PLACED)) {
                        Leaderboard.printLeaderboard(p, "BlocksPlaced");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "blocksbroken":
                    if(APStats.toggles.get(Toggle.BLOCKS_BROKEN)) {
                        Leaderboard.printLeaderboard(p, "BlocksBroken");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "oremined":
                    if(APStats.toggles.get(Toggle.ORE_MINED)) {
                        Leaderboard.printLeaderboard(p, "OreMined");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "logschopped":
                    if(APStats.toggles.get(Toggle.LOGS_CHOPPED)) {
                        Leaderboard.printLeaderboard(p, "LogsChopped");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "seedsplanted":
                    if(APStats.toggles.get(Toggle.SEEDS_PLANTED)) {
                        Leaderboard.printLeaderboard(p, "SeedsPlanted");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "fishcaught":
                    if(APStats.toggles.get(Toggle.FISH_CAUGHT)) {
                        Leaderboard.printLeaderboard(p, "FishCaught");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "animalsbred":
                    if(APStats.toggles.get(Toggle.ANIMALS_BRED)) {
                        Leaderboard.printLeaderboard(p, "AnimalsBred");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "playerkills":
                    if(APStats.toggles.get(Toggle.PLAYER_KILLS)) {
                        Leaderboard.printLeaderboard(p, "PlayerKills");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                case "mobkills":
                    if(APStats.toggles.get(Toggle.MOB_KILLS)) {
                        Leaderboard.printLeaderboard(p, "MobKills");
                        return true;
                    }
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
                // Any name not listed above, typos included, gets the same list as a switched-off
                // board.
                default:
                    sender.sendMessage(loadAvailLeaderboards());
                    return true;
            }
        }
        return false;
    }

    /**
     * Builds the reply listing switched-on boards in the toggles map's insertion order, which
     * loadToggles sets to the enum's order. The count check places a comma only before the second
     * and later names: with only PLAY_TIME and ORE_MINED on, the text is the red prefix followed
     * by green "PlayTime, OreMined". With none on, only the prefix is returned.
     */
    private String loadAvailLeaderboards() {
        int count = 0;
        StringBuilder message = new StringBuilder(ChatColor.RED + "Optional Leaderboards> " + ChatColor.GREEN);
        for (Toggle toggle : APStats.toggles.keySet()) {
            if (APStats.toggles.get(toggle)) {
                // Every Toggle constant has a case below that raises count, so a separator added
                // here is always followed by a name.
                if(count > 0) message.append(", ");
                switch (toggle) {
                    case PLAY_TIME: message.append("PlayTime"); count++; break;
                    case DISTANCE_TRAVELED: message.append("DistanceTraveled"); count++; break;
                    case BLOCKS_PLACED: message.append("BlocksPlaced"); count++; break;
                    case BLOCKS_BROKEN: message.append("BlocksBroken"); count++; break;
                    case ORE_MINED: message.append("OreMined"); count++; break;
                    case LOGS_CHOPPED: message.append("LogsChopped"); count++; break;
                    case SEEDS_PLANTED: message.append("SeedsPlanted"); count++; break;
                    case FISH_CAUGHT: message.append("FishCaught"); count++; break;
                    case ANIMALS_BRED: message.append("AnimalsBred"); count++; break;
                    case PLAYER_KILLS: message.append("PlayerKills"); count++; break;
                    case MOB_KILLS: message.append("MobKills"); count++; break;
                }
            }
        }
        return message.toString();
    }
}
