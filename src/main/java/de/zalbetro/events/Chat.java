/*
 * Listens to chat and passes every message to SupportManager.rate first. A message from a player
 * in a support session is cancelled, formatted with a supporter or player layout, logged and sent
 * only to the two partners. A message from a player waiting for help can be re-sent with a
 * NeedSupportMark prefix, to everyone or only to supporters.
 */
package de.zalbetro.events;

import de.zalbetro.util.ConfigManager;
import de.zalbetro.util.SupportManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {

        Player p = e.getPlayer();

        // rate gets every message, including those cancelled below.
        SupportManager.rate(e);

        if (SupportManager.inSupport(p)) {

            Player partner = SupportManager.supportWith(p);

            // Cancelling keeps session chat out of public chat, and the partners receive it
            // through the sendMessage calls below.
            e.setCancelled(true);

            String message = ConfigManager.getMessage("Support.Layout.Player")
            .replace("%player1%", p.getDisplayName())
            .replace("%player2%", partner.getDisplayName())
            .replace("%message%", e.getMessage().replace("&", "§"));

            // A logged-in supporter's message uses the supporter layout instead, with the same
            // %player1% sender and %player2% partner substitutions.
            if (SupportManager.aviableSupporter(p)) {

                message = ConfigManager.getMessage("Support.Layout.Supporter")
                .replace("%player1%", p.getDisplayName())
                .replace("%player2%", partner.getDisplayName())
                .replace("%message%", e.getMessage().replace("&", "§"));

            }

            // The formatted line is logged, not the raw text.
            SupportManager.addSupportLog(p, message);

            partner.sendMessage(message);
            p.sendMessage(message);

        } else {

            if (SupportManager.needsHelp(p)) {

                // With the mark disabled the event is left alone and goes out as normal chat.
                if (ConfigManager.config.getBoolean("NeedSupportMark.enabled")) {

                    if (ConfigManager.config.getBoolean("NeedSupportMark.OnlyTeam.Visible")) {

                        e.setCancelled(true);

                        for (Player all : Bukkit.getOnlinePlayers()) {

                            if (SupportManager.aviableSupporter(all)) {

                                // The layout takes the chat format through %message% first, and
                                // the format's %1$s name and %2$s text are filled afterwards,
                                // since the event is cancelled and re-sent by hand.
                                all.sendMessage(ConfigManager.getConfig("NeedSupportMark.LayOut").replace("&", "§").replace("%message%", e.getFormat()).replace("%1$s", p.getDisplayName()).replace("%2$s", e.getMessage()));

                            } else {

                                // Players who are not available supporters get the ordinary line
                                // without the mark.
                                all.sendMessage(e.getFormat().replace("%1$s", p.getDisplayName()).replace("%2$s", e.getMessage()));
                            }

                        }

                    } else {

                        e.setCancelled(true);

                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.sendMessage(ConfigManager.getConfig("NeedSupportMark.LayOut").replace("&", "§").replace("%message%", e.getFormat()).replace("%1$s", p.getDisplayName()).replace("%2$s", e.getMessage()));

                        }

                    }

                }

            }

        }

    }

}
