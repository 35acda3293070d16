// Stand-in for the Minecraft server: hands each event to the listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Calls, in the order the listeners were registered, each handler whose parameter type the event is. */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Unlike Bukkit, EventHandler priority and ignoreCancelled are not honoured;
                // handlers run in registration order.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // as on a server: the failure is reported on the console and the other handlers still run
                        Throwable cause = e.getCause() == null ? e : e.getCause();
                        Bukkit.getConsoleSender().sendMessage("Could not pass event " + event.getClass().getSimpleName()
                                + " to " + listener.getClass().getName() + ": " + cause);
                        cause.printStackTrace();
                    }
                }
            }
        }
    }
}
