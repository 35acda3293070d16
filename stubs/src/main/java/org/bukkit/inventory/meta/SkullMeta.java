// Stand-in for the Minecraft server: the meta of a head, which shows its owner's face.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    /**
     * Always true here; Bukkit gives false for names over 16 characters.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
