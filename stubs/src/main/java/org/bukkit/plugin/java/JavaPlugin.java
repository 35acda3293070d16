// Stand-in for the Minecraft server: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

public abstract class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> enabled = new HashMap<>();

    public void onEnable() {
    }

    /** Called by the stand-in server for each plug-in that it loads. */
    public final void enable() {
        enabled.put(getClass(), this);
        onEnable();
    }

    /** The enabled instance of that main class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> main) {
        // Gives null for a class that is not enabled; Bukkit throws.
        return main.cast(enabled.get(main));
    }
}
