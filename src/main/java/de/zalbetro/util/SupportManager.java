/*
 * Keeps the static state of a player help-desk system on a Bukkit server. Players queue for help
 * with a topic (addNeedHelp), permitted online supporters are told, and a supporter picks someone
 * from a 54-slot head inventory (SupportGui), which pairs the two (addSupport). While paired, chat
 * lines can be gathered per session (addSupportLog). Ending the pairing (removeSupport) writes
 * them to a YAML file under a random id (saveSupportLog) and, when rating is on, puts the
 * non-supporter into a question sequence handled from chat by rate.
 */
package de.zalbetro.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class SupportManager {
	/**
	 * Each pairing is stored in both directions by addSupport, so supportWith and inSupport work
	 * from either player.
	 */
	private static HashMap<Player, Player> inSupport = new HashMap<>();
	/**
	 * Rated player mapped to the supporter being rated; filled only by removeSupport when rating
	 * is on.
	 */
	private static HashMap<Player, Player> inRating = new HashMap<>();
	/**
	 * Index into ratingQuestions of the question a rated player is on; set to 0 alongside each
	 * inRating entry.
	 */
	private static HashMap<Player, Integer> ratingPhase = new HashMap<>();
	/**
	 * Filled by playerJoined for players holding the supporter permission and emptied by
	 * playerLeaved; addNeedHelp counts supporters from this list.
	 */
	public static ArrayList<Player> aviableSupporters = new ArrayList<Player>();
	public static ArrayList<String> ratingQuestions = new ArrayList<String>();
	/**
	 * Waiting player mapped to the chosen topic string, which SupportGui reads for permission
	 * checks and item names.
	 */
	public static HashMap<Player, String> needHelp = new HashMap<Player, String>();
	public static boolean SupportLog = true;
	public static Inventory selectTopicInv;
	public static boolean supportOpen = true;
	/**
	 * Id of the most recently saved log; saveSupportLog sets it and removeSupport reads it
	 * straight after for the end message.
	 */
	public static Integer currid = 0;
	public static String invName;
	public static boolean rating; 
	

	/**
	 * Key is the two-player list built by addSupport in the order [p, other]; the value collects
	 * that session's chat lines. Sessions are found by scanning the keys for a list containing the
	 * player.
	 */
	public static HashMap<ArrayList<Player>, ArrayList<String>> supports = new HashMap<>();

	/**
	 * Appends to every session list containing p. The time is not zero-padded, so "§aHi" at
	 * 14:05:09 is stored as "§7[14:5:9§7] &aHi", with the message's own colour codes turned into &
	 * form.
	 */
	public static void addSupportLog(Player p, String message) {
		if (!SupportLog) {
			return;
		}
		Date dat = new Date();
		for (ArrayList<Player> l : supports.keySet())
			if (l.contains(p))
				supports.get(l).add("§7[" + dat.getHours() + ":" + dat.getMinutes() + ":"
						+ dat.getSeconds() + "§7] " + message.replace("§", "&"));
	}
	

	/**
	 * Only the first session containing p is written and then dropped; the file is named after the
	 * two players in the order addSupport stored them.
	 */
	public static void saveSupportLog(Player p) {
		if (!SupportLog) {
			return;
		}
		Date dat = new Date();
		for (ArrayList<Player> l : supports.keySet())
			if (l.contains(p)) {
				// The folder is day.month/hour: getDate() is the day of the month and getMonth()
				// is zero-based.
				File file = new File("plugins//" + ConfigManager.name + "//logs//" + dat.getDate() + "."
						+ (dat.getMonth() + 1) + "//" + dat.getHours() + "//" + l.get(0).getName()
						+ "-" + l.get(1).getName() + "-0.yml");
				// pick the first file name that is not taken yet
				if (file.exists()) {
					// Counts up from 1 until a name is free, so if ...-0.yml and ...-1.yml exist
					// the log goes to ...-2.yml.
					int i = 0;
					while (file.exists()) {
						i++;
						file = new File("plugins//" + ConfigManager.name + "//logs//" + dat.getDate() + "."
								+ (dat.getMonth() + 1) + "//" + dat.getHours() + "//"
								+ l.get(0).getName() + "-"
								+ l.get(1).getName() + "-" + i + ".yml");
					}
				}
				Random r = new Random();
				// Draws ids from 0 to 9999998 until one is not yet a key in the log index, then
				// maps that id to the file path and saves the index.
				currid = r.nextInt(9999999);
				while (ConfigManager.log.contains(currid + "")) {
					currid = r.nextInt(9999999);
				}
				ConfigManager.log.set(currid + "", file.getPath());
				try {
					ConfigManager.log.save(ConfigManager.logFile);
				} catch (IOException e) {

					e.printStackTrace();
				}

				// The chosen file does not exist yet, so this yields an empty configuration that
				// is then filled and saved.
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

				yml.set("SupportEndTime",
						dat.getHours() + ":" + dat.getMinutes() + ":" + dat.getSeconds());

				yml.set("SupportEndDate", dat.getDate() + "." + (dat.getMonth() + 1));
				yml.set("Chat", supports.get(l));
				try {
					yml.save(file);
				} catch (IOException e) {

					e.printStackTrace();
				}
				// Breaking right after the removal stops iteration over a key set that has just
				// been changed.
				supports.remove(l);
				break;
			}
	}

	/**
	 * Counts every available supporter online, but messages only those holding the topic
	 * permission or its "*" form, and none when p is already waiting.
	 */
	public static void addNeedHelp(Player p, String topic) {
		int i = 0;
		for (Player all : Bukkit.getOnlinePlayers()) {
			if (!aviableSupporter(all))
				continue;
			i++;
			if ((needHelp.containsKey(p)) || ((!all
					.hasPermission(ConfigManager.getConfig("topics.topics.permission").replace("%topic%", topic)))
					&& (!all.hasPermission(
							ConfigManager.getConfig("topics.topics.permission").replace("%topic%", "*"))))) {
				continue;
			}
			all.sendMessage(ConfigManager.getMessage("NeedSupport.Supporter")
					.replace("%player%", p.getDisplayName())
					.replace("%command%", ConfigManager.getConfig("Command")));
		}

		// With no supporters online any earlier request is dropped; otherwise p joins the queue
		// once, and a repeat request only gets the already-waiting message.
		if (i == 0) {
			if (needHelp.containsKey(p)) {
				needHelp.remove(p);
			}
			p.sendMessage(ConfigManager.getMessage("NeedSupport.Player.NoOnline"));
		} else if (i > 0) {
			if (!needHelp.containsKey(p)) {
				needHelp.put(p, topic);
				p.sendMessage(ConfigManager.getMessage("NeedSupport.Player.Waiting")
						.replace("%supportersonline%", i + ""));
			} else {
				p.sendMessage(ConfigManager.getMessage("NeedSupport.Player.isWaiting"));
			}
		}
	}

	public static boolean needsHelp(Player p) {
		return needHelp.containsKey(p);
	}

	public static boolean inSupport(Player p) {
		return inSupport.containsKey(p);
	}

	public static Player supportWith(Player p) {
		return inSupport.get(p);
	}

	/**
	 * The supporter is added before the broadcast, so the joining supporter also gets the join
	 * message.
	 */
	public static void playerJoined(Player p) {
		String permission = ConfigManager.getConfig("Supporter.Permission");
		if (p.hasPermission(permission)) {
			aviableSupporters.add(p);
			String message = ConfigManager.getMessage("Supporter.SupporterJoined")
					.replace("%player%", p.getDisplayName());
			if ((message == null) || (message == "")) {
				return;
			}
			for (Player all : Bukkit.getOnlinePlayers())
				if (aviableSupporters.contains(all)) {
					all.sendMessage(message);
				}
		}
	}

	/**
	 * Announces the leave to available supporters, the leaver included, before removing them from
	 * the list.
	 */
	public static void playerLeaved(Player p) {
		String permission = ConfigManager.getConfig("Supporter.Permission");
		if (p.hasPermission(permission)) {
			String message = ConfigManager.getMessage("Supporter.SupporterJoined")
					.replace("%player%", p.getDisplayName());
			if ((message == null) || (message == "")) {
				return;
			}
			for (Player all : Bukkit.getOnlinePlayers())
				if (aviableSupporters.contains(all)) {
					all.sendMessage(ConfigManager.getMessage("Supporter.SupporterLeaved")
							.replace("%player%", p.getDisplayName()));
				}
			aviableSupporters.remove(p);
		}
		if (needsHelp(p)) {
			needHelp.remove(p);
		}
		// The partner is read twice before removeSupport clears the pairing, so the order of these
		// calls matters.
		if (inSupport(p)) {
			supportWith(p).sendMessage(ConfigManager.getMessage("Support.OpponentQuits"));
			removeSupport(p, supportWith(p));
		}
	}

	public static boolean aviableSupporter(Player p) {
		if (aviableSupporters.contains(p)) {
			return true;
		}
		return false;
	}

	/**
	 * Takes both players off the queue, closes whatever inventory each had open and tells each the
	 * other's name.
	 */
	public static void addSupport(Player p, Player other) {
		needHelp.remove(p);
		needHelp.remove(other);
		inSupport.put(p, other);
		inSupport.put(other, p);
		ArrayList<Player> playerArrayList = new ArrayList<Player>();
		playerArrayList.add(p);
		playerArrayList.add(other);
		supports.put(playerArrayList, new ArrayList<String>());
		p.closeInventory();
		other.closeInventory();
		other.sendMessage(ConfigManager.getMessage("Support.Accepted").replace("%player%", p.getDisplayName()));
		p.sendMessage(ConfigManager.getMessage("Support.Accepted").replace("%player%", other.getDisplayName()));
	}

	/**
	 * Needs both players to be in some session; the log is saved first so currid holds the new id
	 * when the end messages go out.
	 */
	public static boolean removeSupport(Player p, Player other) {

		if ((inSupport.containsKey(p)) && (inSupport.containsKey(other))) {
			saveSupportLog(p);
			// The rating entry is keyed on whichever of the two is not a free supporter, with the
			// supporter as value and phase 0; that player gets the first question, with
			// answer-type markers stripped.
			if(rating) {
				if (!aviableSupporter(p)) {
					inRating.put(p, inSupport.get(p));
					ratingPhase.put(p, 0);
					// Requires ratingQuestions to hold at least one entry whenever rating is on.
					p.sendMessage(ratingQuestions.get(0).replace("[1-5]", "").replace("[1-10]", "").replace("[boolean]", ""));
				} else {
					inRating.put(inSupport.get(p), p);
					ratingPhase.put(inSupport.get(p), 0);
					inSupport.get(p).sendMessage(ratingQuestions.get(0).replace("[1-5]", "").replace("[1-10]", "").replace("[boolean]", ""));
				}
			}
					p.sendMessage(ConfigManager.getMessage("Support.End")
							.replace("%id%", currid + ""));
					other.sendMessage(ConfigManager.getMessage("Support.End")
							.replace("%id%", currid + ""));
					
					inSupport.remove(p);
					inSupport.remove(other);
			
			
			return true;
		}
		p.sendMessage(ConfigManager.getMessage("Support.EndSupport.NoSupport"));
		return false;
	}

	/**
	 * Builds a fresh view for supporter p each call, showing only waiting players whose topic p
	 * may handle.
	 */
	public static Inventory SupportGui(Player p) {
		Inventory inv = Bukkit.createInventory(null, 54, invName);
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ConfigManager.getMessage("Support.Head.Lore.1"));
		lore.add(ConfigManager.getMessage("Support.Head.Lore.2"));
		int i = 0;

		ArrayList<Player> priority = new ArrayList<>();
		ArrayList<Player> normal = new ArrayList<>();
		// With priority on, players holding the priority permission go to the first group; group
		// order within each comes from the map's iteration order.
		boolean prioritysupport = ConfigManager.config.getBoolean("PrioritySupport.enabled");
		
		for (Player all : needHelp.keySet())
			if (prioritysupport && all.hasPermission(ConfigManager.getConfig("PrioritySupport.permission"))) {
				// A topic of "§aBugs" is checked as "topics.aBugs.permission" with "*"
				// substituted, or as the generic permission with "&aBugs" substituted, since the
				// two replaces leave every colour sign as &.
				if ((p.hasPermission(ConfigManager.getConfig("topics." + ChatColor.stripColor(needHelp.get(all)) + ".permission").replace("%topic%",
						"*")))
						|| (p.hasPermission(ConfigManager.getConfig("topics.topics.permission").replace("%topic%",
								needHelp.get(all).replace("&", "§").replace("§", "&")))))  {
					priority.add(all);
				}
			} else if ((p.hasPermission(ConfigManager.getConfig("topics." + ChatColor.stripColor(needHelp.get(all)) + ".permission").replace("%topic%",
					"*")))
					|| (p.hasPermission(ConfigManager.getConfig("topics.topics.permission").replace("%topic%",
							needHelp.get(all).replace("&", "§").replace("§", "&")))))  {
				normal.add(all);
			}
		for (Player all : priority) {
			// Slots 0 to 51 take at most 52 heads across both groups; anyone beyond that is
			// skipped and slots 52 and 53 stay empty.
			if (i > 51) {
				continue;
			}
			String name = all.getName();
			// Player-head variant, whose texture comes from the owner name set below.
			ItemStack stack = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta stackm = (SkullMeta) stack.getItemMeta();
			stackm.setDisplayName(
					ConfigManager.getConfig("PrioritySupport.LayOut").replace("%topic%", needHelp.get(all).replace("&", "§"))
							.replace("%player%", all.getName()).replace("&", "§").replace("%player%",
									ConfigManager.getConfig("SupportInventory.LayOut")
											.replace("&", "§")
											.replace("%topic%", needHelp.get(all).replace("&", "§"))
											.replace("%player%", all.getName())));
			stackm.setOwner(name);
			stackm.setLore(lore);
			stack.setItemMeta(stackm);
			inv.setItem(i, stack);
			i++;
		}
		for (Player all : normal) {
			if (i > 51) {
				continue;
			}
			String name = all.getName();
			ItemStack stack = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta stackm = (SkullMeta) stack.getItemMeta();
			stackm.setDisplayName(
					ConfigManager.getConfig("SupportInventory.LayOut").replace("%player%", name).replace("&", "§")
							.replace("%topic%",
									needHelp.get(all).replace("&", "§").replace("%player%", all.getName())));
			stackm.setOwner(name);
			stackm.setLore(lore);
			stack.setItemMeta(stackm);
			inv.setItem(i, stack);
			i++;
		}
		return inv;
	}

	/**
	 * Declines a request: the queue entry is dropped only if it exists; otherwise only the
	 * supporter gets a message.
	 */
	public static void removeNeedsHelp(Player player, Player supporter) {
		if (needsHelp(player)) {
			supporter.closeInventory();
			player.sendMessage(ConfigManager.getMessage("NeedSupport.Declined.Player"));
			supporter.sendMessage(ConfigManager.getMessage("NeedSupport.Declined.Supporter"));
			needHelp.remove(player);
		} else {
			supporter.sendMessage(ConfigManager.getMessage("PlayerDosntNeedHelp"));
		}
	}

	/**
	 * Each topic entry is read as "display name:MATERIAL"; an entry without a colon or with an
	 * unknown material name throws here. The 27-slot result is cached in selectTopicInv.
	 */
	public static void setSelectTopicInv() {
		Inventory inventory = Bukkit.createInventory(null, 27, ConfigManager
				.getConfig("topics.topicinv.name").replace("&", "§"));
		List<String> topics = ConfigManager.getTopics();
		for (String topic : topics) {
			String[] topiclist = topic.split(":");
			ItemStack stack = new ItemStack(Material.valueOf(topiclist[1]));

			ItemMeta stackm = stack.getItemMeta();
			stackm.setDisplayName(topiclist[0].replace("&", "§"));
			stack.setItemMeta(stackm);

			inventory.addItem(stack);
		}
		selectTopicInv = inventory;
	}
	
	/**
	 * Acts only for players in rating who are on the last question: with three questions, phase 2
	 * gives 3 > 2, and every question containing "[end]" is sent with the marker removed and &
	 * turned into §.
	 */
	public static void rate(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(rating) {
			if(inRating.containsKey(p)) {
				if(ratingPhase.get(p)+1 > ratingQuestions.size()-1) {
					for(String s : ratingQuestions) {
						if(s.contains("[end]"))
						p.sendMessage(s.replace("[end]", "").replace("&", "§"));
					}
				}
			}
		}
	}
}
