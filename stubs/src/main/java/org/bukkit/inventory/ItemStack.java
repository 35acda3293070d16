// Stand-in for the Minecraft server: an item of a type, with its meta once one is set.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemStack(Material type, int amount, short damage) {
        this(type);
    }

    /** The meta that was set, else a new one: a SkullMeta for SKULL_ITEM. */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            // Returns the stored meta itself; Bukkit returns a copy.
            return meta;
        }
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** MATERIAL, then the meta's display name and lore when set. */
    @Override
    public String toString() {
        return type + (meta == null ? "" : meta.toString());
    }
}
