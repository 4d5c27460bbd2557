// Stand-in for the Bukkit API, not the real server (see README): runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static class Task {
        JavaPlugin plugin;
        Runnable runnable;
        long next;
        long period;
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private int lastId = 0;
    private long tick = 0;

    /** First run after delay ticks (at least one, never inside this call), then every period ticks. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.plugin = plugin;
        task.runnable = runnable;
        task.next = tick + Math.max(1, delay);
        task.period = Math.max(1, period);
        tasks.put(++lastId, task);
        return lastId;
    }

    public boolean isQueued(int id) {
        return tasks.containsKey(id);
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /** The server's part: one tick passes, and each task that is due runs. */
    public void tick() {
        tick++;
        for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task != null && task.next == tick) {
                task.next += task.period;
                task.runnable.run();
            }
        }
    }
}
