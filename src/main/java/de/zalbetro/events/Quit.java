/*
 * Calls SupportManager.playerLeaved for each disconnecting player, the same call as the quit
 * sub-command, without config or state checks.
 */
package de.zalbetro.events;

import de.zalbetro.util.SupportManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Quit implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {

        Player p = e.getPlayer();

        SupportManager.playerLeaved(p);

    }

}
