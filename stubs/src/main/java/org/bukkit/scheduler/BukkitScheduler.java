// Stand-in for Bukkit's scheduler: delayed tasks run on the tick that they fall due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private record Task(long due, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
		return tasks.size();
	}

	/** Ends the current tick: the clock moves on and the tasks due by then run. */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due() <= tick) {
				tasks.remove(task);
				task.runnable().run();
			}
		}
	}
}
