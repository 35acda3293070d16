// Stand-in for the Minecraft server: colour codes in chat text.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /** The text without its colour and format codes (§ and one of 0-9, a-f, k-o, r). */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9A-FK-OR]", "");
    }
}
