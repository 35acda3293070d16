/*
 * On each login, when AutoLogIn is true, calls SupportManager.playerJoined, the same call as the
 * join sub-command, without checking permission or whether support is open.
 */
package de.zalbetro.events;

import de.zalbetro.util.ConfigManager;
import de.zalbetro.util.SupportManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        if (ConfigManager.config.getBoolean("AutoLogIn")) {
            SupportManager.playerJoined(p);
        }

    }

}
