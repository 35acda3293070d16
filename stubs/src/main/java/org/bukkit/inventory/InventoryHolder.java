// Stand-in for the Minecraft server: what an inventory belongs to.
package org.bukkit.inventory;

/**
 * Empty here; Bukkit's declares getInventory().
 */
public interface InventoryHolder {
}
