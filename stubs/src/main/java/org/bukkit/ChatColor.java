// Stand-in for Bukkit: colour codes, written as the section sign and a code character.
package org.bukkit;

public final class ChatColor {

    private static final String CODES = "[0-9a-fk-orA-FK-OR]";

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Bukkit also lowercases the code and accepts x.
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")", "\u00a7");
    }

    public static String stripColor(String input) { return input.replaceAll("\u00a7" + CODES, ""); }
}
