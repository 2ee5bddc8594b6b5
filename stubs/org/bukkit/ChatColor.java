// Stand-in for the Bukkit API.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Unlike Bukkit, which lowercases the code letter, this stub keeps its case.
        return textToTranslate.replaceAll(altColorChar + "([0-9A-Fa-fK-Ok-oRr])", "\u00A7$1");
    }
}
