/*
 * Intercepts every typed command. It routes the configured support command to Support.onCommand
 * and the configured log command to Log.onCommand, passing the words after the command as
 * arguments. The support command is tested first and returns once handled, and a message matching
 * neither goes on to the server.
 */
package de.zalbetro.events;

import de.zalbetro.commands.Log;
import de.zalbetro.commands.Support;
import de.zalbetro.util.ConfigManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Command implements Listener {

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {

        /*
         * Command to enter support
         */

        if (e.getMessage().toCharArray().length >= ConfigManager.getConfig("Command").toCharArray().length) {

            // Counts positions where message and command hold the same character, only at indices
            // below the command length, so it reaches that length only when the message starts
            // with the command; '/support end' against '/support' (8 chars) gives 8.
            Integer correct = 0;

            for (int i = 0; i != e.getMessage().toCharArray().length; i++) {

                if (i <= ConfigManager.getConfig("Command").length() - 1 && i <= e.getMessage().toCharArray().length - 1) {

                    if (ConfigManager.getConfig("Command").toCharArray()[i] == e.getMessage().toCharArray()[i]) {
                        correct++;
                    }

                }

            }

            // A match means the message starts with the configured command, followed by a space
            // or nothing, so "/supportx" is left to other plug-ins.
            if (correct >= ConfigManager.getConfig("Command").toCharArray().length && (e.getMessage() + " ").startsWith(ConfigManager.getConfig("Command") + " ")) {

                e.setCancelled(true);

                // Strips the command with its space, then any bare command, so '/support accept
                // Bob' becomes 'accept Bob' and '/support' becomes ''.
                String message = e.getMessage().replace(ConfigManager.getConfig("Command") + " ", "").replace(ConfigManager.getConfig("Command"), "");

                String[] words = message.split(" ");

                // Splitting '' yields one empty word, so a bare command becomes zero arguments.
                if (words[0].equalsIgnoreCase("")) {
                    words = new String[0];
                }

                Support.onCommand(e.getPlayer(), words);

                // Returning skips the log check, so one message is never handled by both commands.
                return;
            }

        }

        /*
         * Command to get support log
         */

        if (e.getMessage().toCharArray().length >= ConfigManager.getConfig("GetLog.Command").toCharArray().length) {

            // The same prefix check as above, for GetLog.Command.
            Integer correct = 0;

            for (int i = 0; i != e.getMessage().toCharArray().length; i++) {

                if (i <= ConfigManager.getConfig("GetLog.Command").length() - 1 && i <= e.getMessage().toCharArray().length - 1) {

                    if (ConfigManager.getConfig("GetLog.Command").toCharArray()[i] == e.getMessage().toCharArray()[i]) {
                        correct++;
                    }

                }

            }

            if (correct >= ConfigManager.getConfig("GetLog.Command").toCharArray().length && (e.getMessage() + " ").startsWith(ConfigManager.getConfig("GetLog.Command") + " ")) {

                e.setCancelled(true);

                String message = e.getMessage().replace(ConfigManager.getConfig("GetLog.Command") + " ", "").replace(ConfigManager.getConfig("GetLog.Command"), "");

                String[] words = message.split(" ");

                if (words[0].equalsIgnoreCase("")) {
                    words = new String[0];
                }

                Log.onCommand(e.getPlayer(), words);

            }

        }

    }

}
