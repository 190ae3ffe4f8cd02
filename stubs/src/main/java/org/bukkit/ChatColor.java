// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Chat colour codes: the section sign followed by one code character.
 */
public enum ChatColor {
    RED('c'), GREEN('a'), AQUA('b'), DARK_GREEN('2'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern CODE = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9a-fk-or]");

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    /**
     * Turns altColorChar into the section sign wherever it stands before a colour or format code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
            }
        }
        return new String(chars);
    }

    /**
     * The text without its colour and format codes; null stays null.
     */
    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }
}
