/*
 * Holds a dark-green bracketed chat prefix that resets the color after it.
 */
package com.norvero.apstats.util;

import org.bukkit.ChatColor;

public class Ref {

    public static String prefix = ChatColor.DARK_GREEN + "[APStats] " + ChatColor.RESET;
}
