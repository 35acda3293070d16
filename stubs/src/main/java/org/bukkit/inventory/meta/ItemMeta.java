// Stand-in for the Minecraft server: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
    private String displayName;
    private List<String> lore = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        // A null lore throws here; Bukkit clears the lore.
        this.lore = new ArrayList<>(lore);
    }

    /** ' "DISPLAY NAME" (LORE1 / LORE2)', each part only when set. */
    @Override
    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"")
                + (lore.isEmpty() ? "" : " (" + String.join(" / ", lore) + ")");
    }
}
