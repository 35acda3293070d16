/*
 * When the server enables the plug-in, it first calls ConfigManager.load and then registers five
 * listeners with the server's plugin manager under this plug-in. On a fresh start that load writes
 * config.yml and messages.yml and prints the loaded lines, as StartTest checks.
 */
package de.zalbetro.main;

import de.zalbetro.events.Chat;
import de.zalbetro.events.Command;
import de.zalbetro.events.Inventory;
import de.zalbetro.events.Join;
import de.zalbetro.events.Quit;
import de.zalbetro.util.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	@Override
	public void onEnable() {
		// Runs before any listener is registered, so no event reaches the listeners ahead of it.
		ConfigManager.load();
		PluginManager pluginManager = Bukkit.getPluginManager();
		pluginManager.registerEvents(new Chat(), this);
		pluginManager.registerEvents(new Command(), this);
		pluginManager.registerEvents(new Inventory(), this);
		pluginManager.registerEvents(new Join(), this);
		pluginManager.registerEvents(new Quit(), this);
	}
}
