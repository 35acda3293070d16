/*
 * Dispatches the support command by argument count. With no arguments, a logged-in supporter opens
 * the support list GUI, while any other player opens the topic selector or is queued for help
 * directly. One argument handles end, close, open, join and quit, and two let a logged-in
 * supporter accept or decline a named waiting player. All state is SupportManager's static fields,
 * so every branch reads supportOpen and the supporter and session checks afresh, and each path
 * ends by returning false.
 */
package de.zalbetro.commands;

import de.zalbetro.util.ConfigManager;
import de.zalbetro.util.SupportManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Support {

    public static boolean onCommand(Player p, String[] args) {

        // Read on each call, so it reflects whatever ConfigManager.config holds at that moment.
        boolean topics = ConfigManager.config.getBoolean("topics.enabled");

        if (args.length == 0) {

            if (SupportManager.supportOpen) {

                if (p.hasPermission(ConfigManager.getConfig("Supporter.Permission"))) {

                    // The permission alone is not enough: the supporter must also be logged in
                    // through join or AutoLogIn to get the list.
                    if (SupportManager.aviableSupporter(p)) {

                        if (!SupportManager.inSupport(p)) {

                            p.openInventory(SupportManager.SupportGui(p));

                        } else {
                            p.sendMessage(ConfigManager.getMessage("Support.AlreadySupport"));
                        }

                    } else {
                        p.sendMessage(ConfigManager.getMessage("Supporter.NotLoggedIn"));
                    }

                } else {

                    if (!SupportManager.inSupport(p)) {

                        if (topics) {
                            // The topic inventory is rebuilt before each opening, and Inventory
                            // recognises clicks in it by comparing against this same
                            // selectTopicInv object.
                            SupportManager.setSelectTopicInv();
                            p.openInventory(SupportManager.selectTopicInv);
                        } else {
                            // With topics disabled the player is queued with an empty topic
                            // string.
                            SupportManager.addNeedHelp(p, "");
                        }

                    } else {
                        p.sendMessage(ConfigManager.getMessage("Support.AlreadySupport"));
                    }

                }

            } else {
                p.sendMessage(ConfigManager.getMessage("Support.Status.NotOpen"));
            }

        } else if (args.length == 1) {

            // Players without the supporter permission may only use end, and any other single word
            // gets the plain usage message.
            if (!p.hasPermission(ConfigManager.getConfig("Supporter.Permission")) && !args[0].equalsIgnoreCase("end")) {
                p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command")));
                return false;
            }

            if (args[0].equalsIgnoreCase("end")) {
                // Ends p's session with the partner that supportWith(p) reports.
                SupportManager.removeSupport(p, SupportManager.supportWith(p));

            } else if (args[0].equalsIgnoreCase("close")) {
                // Closing also logs out every other available supporter, so they must join again
                // after a later open, while the sender stays in aviableSupporters.
                SupportManager.supportOpen = false;

                for (Player all : Bukkit.getOnlinePlayers()) {

                    if (SupportManager.aviableSupporter(all)) {
                        if (all != p) {
                            all.sendMessage(ConfigManager.getMessage("SupportStatus.Closed"));
                            SupportManager.aviableSupporters.remove(all);
                        }
                    }

                }

                p.sendMessage(ConfigManager.getMessage("SupportStatus.Closed"));

            } else if (args[0].equalsIgnoreCase("open")) {
                // Opening only sets the flag, and supporters removed by close are not restored.
                SupportManager.supportOpen = true;
                p.sendMessage(ConfigManager.getMessage("SupportStatus.Opened"));

            } else if (args[0].equalsIgnoreCase("join")) {

                if (SupportManager.supportOpen) {

                    if (!SupportManager.aviableSupporter(p)) {
                        // The same call Join makes on login when AutoLogIn is set, but here it
                        // needs support to be open and p not yet available.
                        SupportManager.playerJoined(p);

                        for (Player all : Bukkit.getOnlinePlayers()) {

                            if (all.hasPermission("Supporter.Permission")) {

                                if (all != p) {
                                    all.sendMessage(ConfigManager.getMessage("SupportStatus.Closed"));
                                }

                            }

                        }

                    } else {
                        p.sendMessage(ConfigManager.getMessage("Supporter.AlreadyLoggedIn"));
                    }

                } else {
                    p.sendMessage(ConfigManager.getMessage("Support.Status.NotOpen"));
                }

            } else if (args[0].equalsIgnoreCase("quit")) {

                if (SupportManager.supportOpen) {

                    if (SupportManager.aviableSupporter(p)) {
                        // Leaving needs support to be open, while Quit makes the same playerLeaved
                        // call on disconnect without these checks.
                        SupportManager.playerLeaved(p);
                    } else {
                        p.sendMessage(ConfigManager.getMessage("Supporter.NotLoggedIn"));
                    }

                } else {
                    p.sendMessage(ConfigManager.getMessage("Support.Status.NotOpen"));
                }

            } else {

                // An unknown word gets a usage hint that depends on whether p is in a session.
                if (SupportManager.inSupport(p)) {
                    p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command") + " <end>"));
                } else {
                    p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command") + " <accept, decline> <player>"));
                }

            }

        } else if (args.length == 2) {

            if (p.hasPermission(ConfigManager.getConfig("Supporter.Permission"))) {

                if (SupportManager.supportOpen) {

                    // Looked up before the sub-command is known, since both accept and decline
                    // need it.
                    Player target = Bukkit.getPlayer(args[1]);

                    if (args[0].equalsIgnoreCase("accept")) {

                        // Accepting needs p logged in as a supporter and not in a session, and the
                        // target online and waiting for help.
                        if (SupportManager.aviableSupporter(p)) {

                            if (!SupportManager.inSupport(p)) {

                                // target is null when the named player is not online.
                                if (target != null) {

                                    if (SupportManager.needsHelp(target)) {
                                        SupportManager.addSupport(p, target);
                                    } else {
                                        p.sendMessage(ConfigManager.getMessage("PlayerDosntNeedHelp"));
                                    }

                                } else {
                                    p.sendMessage(ConfigManager.getMessage("PlayerNotOnline"));
                                }

                            } else {
                                p.sendMessage(ConfigManager.getMessage("Support.AlreadySupport"));
                            }

                        } else {
                            p.sendMessage(ConfigManager.getMessage("Supporter.NotLoggedIn"));
                        }

                    } else if (args[0].equalsIgnoreCase("decline")) {

                        // Declining does not check whether p is in a session, so a busy supporter
                        // can still decline others, and p is passed along as the one declining.
                        if (SupportManager.aviableSupporter(p)) {

                            if (target != null) {

                                if (SupportManager.needsHelp(target)) {
                                    SupportManager.removeNeedsHelp(target, p);
                                } else {
                                    p.sendMessage(ConfigManager.getMessage("PlayerDosntNeedHelp"));
                                }

                            } else {
                                p.sendMessage(ConfigManager.getMessage("PlayerNotOnline"));
                            }

                        } else {
                            p.sendMessage(ConfigManager.getMessage("Supporter.NotLoggedIn"));
                        }

                    } else {

                        // Any other first word with two arguments falls back to the session-aware
                        // usage hint.
                        if (SupportManager.inSupport(p)) {
                            p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command") + " <end>"));
                        } else {
                            p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command") + " <accept, decline> <player>"));
                        }

                    }

                } else {
                    p.sendMessage(ConfigManager.getMessage("Support.Status.NotOpen"));
                }

            } else {

                // Non-supporters sending two words get the plain usage.
                p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command")));
            }

        } else {

            // Three or more words give supporters the session-aware hint and everyone else the
            // plain usage.
            if (p.hasPermission(ConfigManager.getConfig("Supporter.Permission"))) {

                if (SupportManager.inSupport(p)) {
                    p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command") + " <end>"));
                } else {
                    p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command") + " <accept, decline> <player>"));
                }

            } else {

                p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("Command")));
            }

        }

        return false;
    }

}
