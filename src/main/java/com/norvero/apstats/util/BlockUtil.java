/*
 * Classifies a block material by a case-insensitive substring match on its enum name, for "ore" or
 * "log".
 */
package com.norvero.apstats.util;

import org.bukkit.Material;

public class BlockUtil {

    public static boolean isOre(Material block) {
        return block.toString().toLowerCase().contains("ore");
    }

    public static boolean isLog(Material block) {
        return block.toString().toLowerCase().contains("log");
    }
}
