/*
 * Formats raw counts as readable strings: seconds into days, hours, minutes and seconds, meters
 * into kilometers and meters, and ampersand color codes into chat colors. The Double overloads
 * truncate toward zero with longValue and then run the same arithmetic as the Long ones, so a
 * fraction is dropped, not rounded.
 */
package com.norvero.apstats.util;

import org.bukkit.ChatColor;

public class ConversionUtil {

    /**
     * Picks the largest unit by strict comparison, so exactly 86400 seconds falls into the hours
     * branch and prints "24h 0m 0s", and exactly 60 prints "60s". Each unit is the value minus its
     * remainder, divided by the unit size, so 90061 gives "1d 1h 1m 1s". A null argument throws on
     * unboxing.
     */
    public static String convertPlayTime(Long playtime) {
        if(playtime > 86400) {
            long tmp = playtime;

            long days = ((tmp - tmp % 86400) / 86400);
            tmp = tmp % 86400;

            long hours = ((tmp - tmp % 3600) / 3600);
            tmp = tmp % 3600;

            long minutes = ((tmp - tmp % 60) / 60);
            tmp = tmp % 60;

            long seconds = tmp;

            return days + "d " + hours + "h " + minutes + "m " + seconds + "s";

        } else if(playtime > 3600) {
            long tmp = playtime;

            long hours = ((tmp - tmp % 3600) / 3600);
            tmp = tmp % 3600;

            long minutes = ((tmp - tmp % 60) / 60);
            tmp = tmp % 60;

            long seconds = tmp;

            return hours + "h " + minutes + "m " + seconds + "s";

        } else if(playtime > 60) {
            long tmp = playtime;

            long minutes = ((tmp - tmp % 60) / 60);
            tmp = tmp % 60;

            long seconds = tmp;

            return minutes + "m " + seconds + "s";

        } else {
            return playtime + "s";
        }
    }
    public static String convertPlayTime(Double pt) {

        // longValue truncates, so 59.9 becomes 59 and prints "59s".
        Long playtime = pt.longValue();

        if(playtime > 86400) {
            long tmp = playtime;

            long days = ((tmp - tmp % 86400) / 86400);
            tmp = tmp % 86400;

            long hours = ((tmp - tmp % 3600) / 3600);
            tmp = tmp % 3600;

            long minutes = ((tmp - tmp % 60) / 60);
            tmp = tmp % 60;

            long seconds = tmp;

            return days + "d " + hours + "h " + minutes + "m " + seconds + "s";

        } else if(playtime > 3600) {
            long tmp = playtime;

            long hours = ((tmp - tmp % 3600) / 3600);
            tmp = tmp % 3600;

            long minutes = ((tmp - tmp % 60) / 60);
            tmp = tmp % 60;

            long seconds = tmp;

            return hours + "h " + minutes + "m " + seconds + "s";

        } else if(playtime > 60) {
            long tmp = playtime;

            long minutes = ((tmp - tmp % 60) / 60);
            tmp = tmp % 60;

            long seconds = tmp;

            return minutes + "m " + seconds + "s";

        } else {
            return playtime + "s";
        }
    }
    /**
     * The comparison is strict, so exactly 1000 stays in the else branch and prints "1000m", while
     * 1500 prints "1km 500m".
     */
    public static String convertDistanceTraveled(Long distance) {

        if(distance > 1000) {
            long tmp = distance;

            long kilo = ((tmp - tmp % 1000) / 1000);
            tmp = tmp % 1000;

            long meter = tmp;

            return kilo + "km " + meter + "m";

        } else {
            return distance + "m";
        }
    }
    public static String convertDistanceTraveled(Double d) {

        Long distance = d.longValue();

        if(distance > 1000) {
            long tmp = distance;

            long kilo = ((tmp - tmp % 1000) / 1000);
            tmp = tmp % 1000;

            long meter = tmp;

            return kilo + "km " + meter + "m";

        } else {
            return distance + "m";
        }
    }

    /**
     * Replaces '&' followed by a valid color or format code with the section-sign form that chat
     * renders; other ampersands are left as they are.
     */
    public static String convertChatColor(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
