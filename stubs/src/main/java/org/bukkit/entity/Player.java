// Stand-in for the Minecraft server: a player online, with the permissions given when joining.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender implements HumanEntity {
    private final Set<String> permissions;
    private Inventory openInventory;

    public Player(String name, PrintStream out, List<String> permissions) {
        super(name, out);
        this.permissions = new HashSet<>(permissions);
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean hasPermission(String permission) {
        // Only names given at join count here, while Bukkit also applies permission defaults such
        // as operator rights.
        return permissions.contains(permission);
    }

    /** The inventory this player has open, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        // Bukkit prints nothing here, but this stub prints a line that tests match.
        out.println("[" + getName() + "] opens " + inventory);
    }

    public void closeInventory() {
        if (openInventory != null) {
            out.println("[" + getName() + "] closes \"" + openInventory.getName() + "\"");
            openInventory = null;
        }
    }
}
