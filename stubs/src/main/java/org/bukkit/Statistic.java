// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit;

/**
 * The game's own per-player counts that the plug-in reads.
 */
public enum Statistic {
    PLAY_ONE_MINUTE, CROUCH_ONE_CM, WALK_ONE_CM, SPRINT_ONE_CM, PLAYER_KILLS, MOB_KILLS, FISH_CAUGHT, ANIMALS_BRED
}
