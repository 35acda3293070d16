/*
 * Creates the plugin's YAML config and message files with defaults on first run, then loads them
 * into shared static state. load() writes defaults for files that do not exist yet and reads the
 * prefix. It then fills MessagesFromFile over two delayed scheduler tasks, about three ticks in
 * total. Until those tasks finish, getMessage returns its error text for every key and getTopics
 * returns an empty list. The second task also passes the inventory name, topic list and log flag
 * to SupportManager.
 */
package de.zalbetro.util;

import de.zalbetro.main.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class ConfigManager {
	/**
	 * The static file paths below read this name once, when the class loads, so changing it later
	 * does not move the files.
	 */
	public static String name = "SupportChat+";
	private static List<String> topics = new ArrayList<>();
	
	
	/**
	 * The "//" separators make paths such as plugins//SupportChat+//config.yml, relative to the
	 * server's working directory.
	 */
	private static File configFile = new File("plugins//" + name + "//config.yml");
	/**
	 * Loaded when the class loads. setDefaults later fills this same object in memory when the
	 * file is absent, so the values can be read without loading again.
	 */
	public static YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
	
	private static File messagesFile = new File("plugins//" + name + "//messages.yml");
	private static YamlConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);
	
	public static File logFile = new File("plugins//" + name + "//logs//logs.yml");
	public static YamlConfiguration log = YamlConfiguration.loadConfiguration(logFile);
	
	/**
	 * Cache of translated messages keyed by their YAML path. Only load() fills it, and getMessage
	 * only reads it.
	 */
	private static HashMap<String, String> MessagesFromFile = new HashMap<>();
	
	/**
	 * Acts only when the file does not exist yet, so it never overwrites values an admin has
	 * changed. Which set of defaults to write is chosen by comparing the File paths. A File that
	 * matches neither field is ignored.
	 */
	public static void setDefaults(YamlConfiguration yml, File file) {
		if (!file.exists()) {
			if (file.equals(configFile)) {
				yml.set("Supporter.Permission", "Support.Supporter");
				yml.set("Command", "/support");
				yml.set("GetLog.Command", "/log");
				yml.set("GetLog.Permission", "Support.Log");
				
				yml.set("AutoLogIn", true);
				
				yml.set("PrioritySupport.enabled", true);
				yml.set("PrioritySupport.permission", "Support.Priority");
				yml.set("PrioritySupport.LayOut", "&6P &7| &6%player% &7| &6%topic%");
				
				yml.set("SupportInventory.LayOut", "&7%player% &7| &7%topic%");
				yml.set("SupportInventory.name", "&bSupport");
				
				yml.set("topics.enabled", true);
				
				yml.set("NeedSupportMark.enabled", true);
				yml.set("NeedSupportMark.OnlyTeam.Visible", true);
				yml.set("NeedSupportMark.LayOut", "&8[&cI&8] %message%");
				
				// Each entry is "Name:MATERIAL" and is stored under topicslist. That key is
				// separate from the topics section used for the enable flag and inventory
				// settings.
				List<String> topics = new ArrayList<>();
				topics.add("General:REDSTONE_BLOCK");
				topics.add("Plugins:SIGN");
				topics.add("Maps:GRASS");
				yml.set("topicslist", topics);
				// %topic% is a placeholder here, so one pattern such as Support.%topic%.support
				// covers every topic.
				yml.set("topics.topics.permission", "Support.%topic%.support");
				
				yml.set("topics.topicinv.name", "&bTopics");
				yml.set("topics.topicinv.item.name", "SIGN");
				
				yml.set("SupportLog", true);
				
				try {
					// A failed save is only printed. The values set above stay in memory, so the
					// plugin still runs with them for this session.
					yml.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (file.equals(messagesFile)) {
				List<String> ratingquestions = new ArrayList<String>();
				ratingquestions.add("[boolean]&aWurde dein Problem gelöst? (ja oder nein)");
				ratingquestions.add("[1-10]&aWie war dein Support? (1-10)");
				ratingquestions.add("[end]&aVielen Dank für dein Feedback");
				yml.set("Prefix", "&c" + name + "&7>");
				yml.set("NoPerms", "%prefix% &cDu hast nicht genug Rechte dazu!");
				yml.set("NeedSupport.Player.Waiting", "%prefix% &cDie Supporter werden Informiert, dass du Hilfe brauchst! Momentan sind %supportersonline% Supporter Online");
				yml.set("NeedSupport.Supporter", "%prefix% &c%player% benötigt Hilfe (%command%)!");
				yml.set("NeedSupport.Player.NoOnline", "%prefix% &cMomentan ist kein Supporter da um dir zu helfen!");
				yml.set("Supporter.SupporterJoined", "%prefix% &aDer Supporter  %player% &aist nun im Support aktiv!");
				yml.set("Supporter.SupporterLeaved", "%prefix% &aDer Supporter  %player% &aist nun nicht mehr im Support aktiv!");
				yml.set("Support.AlreadySupport", "%prefix% &cDu bist schon in einem Support gespräch");
				yml.set("FalseUsage", "%prefix% &cFalsche Nutzung! Nutze %usage%!");
				yml.set("PlayerNotOnline", "%prefix% &cDieser Spieler ist nicht online!");
				yml.set("PlayerDosntNeedHelp", "%prefix% &cDieser Spieler braucht keine Hilfe!");
				yml.set("Support.OpponentQuits", "%prefix% &cDie Person mit der du im Support warst ist vom Server gegangen!");
				yml.set("Support.Accepted", "%prefix% &aDu bist nun im Support mit %player%!");
				yml.set("Support.EndSupport.NoSupport", "%prefix% &aDu bist in keinem Support!");
				yml.set("Support.End", "%prefix% &aDein Support wurde beendet! &eID&7: &e%id%");
				yml.set("Support.Layout.Supporter", "%prefix% &7[&bS&7]&7%player1% &bzu &7%player2%§7: %message%");
				yml.set("Support.Layout.Player", "%prefix% &7%player1% &bzu &7[&bS&7]&7%player2%§7: %message%");
				yml.set("NeedSupport.Declined.Player", "%prefix% &cDeine Supportanfrage wurde abgelehnt!");
				yml.set("NeedSupport.Declined.Supporter", "%prefix% &cDu hast die Supportanfrage abgelehnt!");
				yml.set("NeedSupport.Player.isWaiting", "%prefix% &cDu hast schon eine Support Anfrage gestellt!");
				yml.set("Support.Head.Lore.1", "&aLinksklick zum annehmen!");
				yml.set("Support.Head.Lore.2", "&cRechtsklick zum ablehnen!");
				yml.set("Support.Status.NotOpen", "%prefix% &cDer Support ist nicht offen!");
				yml.set("SupportStatus.Closed", "%prefix% &cDer Support ist nun geschlossen!");
				yml.set("SupportStatus.Opened", "%prefix% &aDer Support ist nun offen!");
				yml.set("Supporter.NotLoggedIn", "%prefix% &cDu bist nicht im Support eingeloggt!");
				yml.set("Supporter.AlreadyLoggedIn", "%prefix% &aDu bist schon im Support eingeloggt!");
				yml.set("Log.NotExists", "%prefix% &aDieser Log existiert nicht!");
				yml.set("Log.LayOut", "&aLog am &6%date% &aum &6%time% &7(&bSupporter&7: &b%supporter%, &aSupported&7:&a %supported%)");
				
				try {
					yml.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void load() {
		// Messages get their defaults first, because the prefix read just below comes from that
		// file.
		setDefaults(messages, messagesFile);
		setDefaults(config, configFile);
		// If the file has no "Prefix" key, getString returns null and replace throws. The catch
		// then sets the default prefix and calls load again.
		try {
			// With the default value, "&cSupportChat+&7>" becomes "§cSupportChat+§7>".
			final String prefix = messages.getString("Prefix").replace("&", "§");
			// This delay is 2 ticks and the nested task adds 1 more, so the cache is ready about 3
			// ticks after load() is called.
			Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), new BukkitRunnable() {
				
				@Override
				public void run() {
					// Each key is copied raw. A key missing from the file is stored as null here
					// and removed in the next task.
					MessagesFromFile.put("SupportStatus.Closed", messages.getString("SupportStatus.Closed"));
					MessagesFromFile.put("SupportStatus.Opened", messages.getString("SupportStatus.Opened"));
					MessagesFromFile.put("NoPerms", messages.getString("NoPerms"));
					MessagesFromFile.put("NeedSupport.Player.Waiting", messages.getString("NeedSupport.Player.Waiting"));
					MessagesFromFile.put("NeedSupport.Supporter", messages.getString("NeedSupport.Supporter"));
					MessagesFromFile.put("NeedSupport.Player.NoOnline", messages.getString("NeedSupport.Player.NoOnline"));
					MessagesFromFile.put("Supporter.SupporterJoined", messages.getString("Supporter.SupporterJoined"));
					MessagesFromFile.put("Supporter.SupporterLeaved", messages.getString("Supporter.SupporterLeaved"));
					MessagesFromFile.put("Support.AlreadySupport", messages.getString("Support.AlreadySupport"));
					MessagesFromFile.put("FalseUsage", messages.getString("FalseUsage"));
					MessagesFromFile.put("PlayerNotOnline", messages.getString("PlayerNotOnline"));
					MessagesFromFile.put("PlayerDosntNeedHelp", messages.getString("PlayerDosntNeedHelp"));
					MessagesFromFile.put("Support.OpponentQuits", messages.getString("Support.OpponentQuits"));
					MessagesFromFile.put("Support.Accepted", messages.getString("Support.Accepted"));
					MessagesFromFile.put("Support.EndSupport.NoSupport", messages.getString("Support.EndSupport.NoSupport"));
					MessagesFromFile.put("Support.End", messages.getString("Support.End"));
					MessagesFromFile.put("Support.Layout.Player", messages.getString("Support.Layout.Player"));
					MessagesFromFile.put("Support.Layout.Supporter", messages.getString("Support.Layout.Supporter"));
					MessagesFromFile.put("NeedSupport.Declined.Player", messages.getString("NeedSupport.Declined.Player"));
					MessagesFromFile.put("NeedSupport.Declined.Supporter", messages.getString("NeedSupport.Declined.Supporter"));
					MessagesFromFile.put("NeedSupport.Player.isWaiting", messages.getString("NeedSupport.Player.isWaiting"));
					MessagesFromFile.put("Support.Head.Lore.1", messages.getString("Support.Head.Lore.1"));
					MessagesFromFile.put("Support.Head.Lore.2", messages.getString("Support.Head.Lore.2"));
					MessagesFromFile.put("Support.Status.NotOpen", messages.getString("Support.Status.NotOpen"));
					MessagesFromFile.put("Supporter.NotLoggedIn", messages.getString("Supporter.NotLoggedIn"));
					MessagesFromFile.put("Supporter.AlreadyLoggedIn", messages.getString("Supporter.AlreadyLoggedIn"));
					MessagesFromFile.put("Log.NotExists", messages.getString("Log.NotExists"));
					MessagesFromFile.put("Log.LayOut", messages.getString("Log.LayOut"));
					// The translation is kept in a second task, so it runs only after every key
					// above has been put.
					Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), new BukkitRunnable() {
						
						@Override
						public void run() {
							// %prefix% is replaced before '&' is turned into '§'. The prefix was
							// already translated at the start, so both end up with the same colour
							// codes. A key missing from the file is dropped, so getMessage gives its
							// error text.
							MessagesFromFile.values().removeAll(Collections.singleton(null));
							// put on a key that already exists does not change the map's
							// structure, so updating values while iterating keySet does not fail.
							for (String key : MessagesFromFile.keySet()) {
								MessagesFromFile.put(key, MessagesFromFile.get(key).replace("%prefix%", prefix).replace("&", "§"));
							}
							// The config must contain SupportInventory.name at this point. This
							// code runs in a scheduled task outside load's try block.
							SupportManager.invName = config.getString("SupportInventory.name").replace("&", "§");
							// The prefix is added after the loop because it was already translated
							// when load() started.
							MessagesFromFile.put("Prefix", prefix);
							// The shared list is swapped for a fresh list from readTopics, and
							// SupportManager's topic inventory is rebuilt right after this.
							topics = readTopics();
							SupportManager.setSelectTopicInv();
							SupportManager.SupportLog = config.getBoolean("SupportLog");
							Bukkit.getConsoleSender().sendMessage(getMessage("Prefix") + "§a Plugin successfully loaded!");
							Bukkit.getConsoleSender().sendMessage(getMessage("Prefix") + "§a SupportSystem made by SampleDev (server.example)");
						}
					}, 1);
				}
			}, 2);
		} catch (NullPointerException ex) {
			messages.set("Prefix", "&c" + name + "&7>");
			load();
		}
	}
	
	/**
	 * Returns the error text for a key that was never cached or is missing from the file, and
	 * null for a message set to "". Callers must handle null before sending.
	 */
	public static String getMessage(String key) {
		// This text is returned for Prefix too until load's second task has put that key.
		String m = "§cError, diese Nachricht existiert nicht!";
		if (MessagesFromFile.containsKey(key)) {
			m = MessagesFromFile.get(key);
			// an empty message counts as disabled
			if ("".equals(m)) {
				m = null;
			}
		}
		
		
		return m;
	}
	
	public static String getConfig(String key) {
		// A missing key gives "§cError!". Values returned here keep their '&' codes untranslated,
		// unlike messages and topics.
		String m = "§cError!";
		if (config.contains(key)) {
			m = config.getString(key);
		} 
		return m;
	}
	
	public static List<String> readTopics() {
		// getStringList gives an empty list when topicslist is missing, so the result is then
		// empty instead of null.
		List<String> list = config.getStringList("topicslist");
		List<String> arrayList = new ArrayList<>();
		for (String s: list) {
			// Only '&' is translated. "General:REDSTONE_BLOCK" has no '&' and is returned
			// unchanged.
			arrayList.add(s.replace("&", "§"));
		}
		return arrayList;
	}
	
	/**
	 * Returns the shared list itself, not a copy. It is empty until load's second task assigns a
	 * new list, and that assignment replaces it on each load.
	 */
	public static List<String> getTopics() {
		return topics;
	}
}
