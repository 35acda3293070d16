// Stand-in for the Minecraft server: an event that a listener can stop the server from acting on.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
