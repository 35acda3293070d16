/*
 * Handles clicks in the plug-in's two inventories and ignores all others. In the support list, a
 * left-click on a waiting player's item accepts them and a right-click declines them. In the topic
 * selector, clicking a configured topic queues the player for help with that topic.
 */
package de.zalbetro.events;

import de.zalbetro.util.ConfigManager;
import de.zalbetro.util.SupportManager;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class Inventory implements Listener {

    @EventHandler
    public void onInventory(InventoryClickEvent e) {

        Player p = (Player) e.getWhoClicked();

        // A click outside any inventory has no clicked inventory, so it is skipped.
        if (e.getClickedInventory() == null) {
            return;
        }

        // The support list is recognised by its title, SupportInventory.name from config.yml.
        if (e.getClickedInventory().getName().equalsIgnoreCase(SupportManager.invName)) {

            if (e.getCurrentItem() != null) {

                if (e.getCurrentItem().hasItemMeta()) {

                    // A copy, since accepting or declining takes the player out of needHelp.
                    for (Player waiting : new ArrayList<>(SupportManager.needHelp.keySet())) {

                        // A waiting player matches when their name appears anywhere in the item's
                        // display name.
                        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(waiting.getName())) {

                            if (e.getClick().isLeftClick()) {

                                SupportManager.addSupport(p, waiting);

                                // Only matching clicks are cancelled, which keeps the clicked item
                                // in the list.
                                e.setCancelled(true);

                            } else if (e.getClick().isRightClick()) {

                                SupportManager.removeNeedsHelp(waiting, p);

                                e.setCancelled(true);

                            }

                        }

                    }

                }

            }

        } else if (e.getClickedInventory().equals(SupportManager.selectTopicInv)) {

            if (e.getCurrentItem() != null) {

                if (e.getCurrentItem().hasItemMeta()) {

                    for (String topic : ConfigManager.getTopics()) {

                        // Only the part of each topic entry before its first ':' is compared.
                        String[] topiclist = topic.split("\\:");

                        // The display name is compared as shown, with '§', and with '§' turned
                        // back into '&', so topic names written either way in the config match.
                        if (topiclist[0].equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) || topiclist[0].equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName().replace("§", "&"))) {

                            e.setCancelled(true);

                            // The topic handed on is the display name with every '&' and '§'
                            // removed.
                            SupportManager.addNeedHelp(p, e.getCurrentItem().getItemMeta().getDisplayName().replace("&", "").replace("§", ""));
                            p.closeInventory();

                        }

                    }

                }

            }

        }

    }

}
