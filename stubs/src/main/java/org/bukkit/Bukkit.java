// Stand-in for the Minecraft server: the static entry to the running server.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final List<Player> players = new ArrayList<>();
    private static CommandSender console;
    private static BukkitScheduler scheduler;
    private static PluginManager pluginManager;

    private Bukkit() {
    }

    /** Called by the stand-in server as it starts: no one online, the console printing to out. */
    public static void start(PrintStream out) {
        players.clear();
        console = new CommandSender("console", out);
        scheduler = new BukkitScheduler();
        pluginManager = new PluginManager();
    }

    /** The players online, in the order they joined; the stand-in server adds and removes them. */
    public static List<Player> getOnlinePlayers() {
        return players;
    }

    /**
     * Only an exact name, case ignored, matches here; Bukkit also matches the start of a name.
     */
    public static Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
