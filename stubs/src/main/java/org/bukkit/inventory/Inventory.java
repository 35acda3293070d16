// Stand-in for the Minecraft server: a chest-like inventory with a title and numbered slots.
package org.bukkit.inventory;

public class Inventory {
    private final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    /** The title. */
    public String getName() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts each item into the first free slot; an item that finds none is left out. */
    public void addItem(ItemStack... add) {
        // Unlike Bukkit, this returns no map of leftovers and never merges stacks.
        for (ItemStack item : add) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    items[slot] = item;
                    break;
                }
            }
        }
    }

    /** "TITLE": SLOT=ITEM, ... for each filled slot. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\":");
        String separator = " ";
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append(separator).append(slot).append('=').append(items[slot]);
                separator = ", ";
            }
        }
        return text.toString();
    }
}
