// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;

/**
 * A player logged in to the server.
 */
public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    UUID getUniqueId();

    String getDisplayName();

    int getStatistic(Statistic statistic);
}
