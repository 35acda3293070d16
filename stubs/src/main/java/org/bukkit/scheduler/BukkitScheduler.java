// Stand-in for the Minecraft server: runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Long> dueTicks = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long tick;

    /** Runs the task once, when delay ticks have passed. */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        // Returns no BukkitTask, unlike Bukkit, so the task cannot be cancelled.
        dueTicks.add(tick + delay);
        tasks.add(task);
    }

    /** One server tick, called by the stand-in server: runs each task whose tick has come. */
    public void tick() {
        tick++;
        for (int i = 0; i < tasks.size(); i++) {
            if (dueTicks.get(i) <= tick) {
                dueTicks.remove(i);
                tasks.remove(i--).run();
            }
        }
    }
}
