// Stand-in for the Minecraft server: one who clicks in an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
