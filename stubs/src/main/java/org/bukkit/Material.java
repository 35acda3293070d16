// Stand-in for the Minecraft server: the item types that the plug-in and its default config name.
package org.bukkit;

public enum Material {
    SKULL_ITEM, REDSTONE_BLOCK, SIGN, GRASS
}
