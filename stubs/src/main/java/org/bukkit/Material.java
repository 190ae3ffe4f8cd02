// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit;

/**
 * The block and item types the plug-in names.
 */
public enum Material {
    DIAMOND_ORE, CLOCK, COMPASS, GRASS_BLOCK, DIRT, OAK_LOG, WHEAT_SEEDS, FISHING_ROD, MOOSHROOM_SPAWN_EGG,
    PLAYER_HEAD, CREEPER_HEAD, FARMLAND
}
