/*
 * Handles the log lookup command. After a permission check and a one-argument check, it looks the
 * ID up in ConfigManager.log and loads the YAML file at the stored path. It then sends the player
 * a header line followed by each saved Chat line.
 */
package de.zalbetro.commands;

import de.zalbetro.util.ConfigManager;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Log {

    public static boolean onCommand(Player p, String[] args) {

        if (p.hasPermission(ConfigManager.getConfig("GetLog.Permission"))) {

            if (args.length == 1) {

                if (ConfigManager.log.contains(args[0])) {

                    File file = new File(ConfigManager.log.getString(args[0]));
                    YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

                    List<String> list = yml.getStringList("Chat");

                    // The file name is split at '-': the part before the first dash fills
                    // %supporter% and the second part fills %supported%, so 'sup-user.yml' gives
                    // 'sup' and 'user.yml'.
                    p.sendMessage(ConfigManager.getMessage("Log.LayOut")
                    .replace("%supporter%", file.getName().split("-")[0])
                    .replace("%supported%", file.getName().split("-")[1])
                    .replace("%time%", yml.getString("SupportEndTime"))
                    .replace("%date%", yml.getString("SupportEndDate")));
                    for (String s : list) {
                        // Each '&' becomes the '§' section sign before sending, so '&' colour
                        // codes show as colours.
                        p.sendMessage(s.replace("&", "§"));
                    }

                } else {
                    p.sendMessage(ConfigManager.getMessage("Log.NotExists"));
                }

            } else {
                p.sendMessage(ConfigManager.getMessage("FalseUsage").replace("%usage%", ConfigManager.getConfig("GetLog.Command") + " <ID>"));
            }

        } else {
            p.sendMessage(ConfigManager.getMessage("NoPerms"));
        }

        // Always false, and Command ignores the result.
        return false;
    }

}
