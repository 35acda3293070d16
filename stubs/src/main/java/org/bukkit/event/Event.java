// Stand-in for the Minecraft server: something that happened, handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
