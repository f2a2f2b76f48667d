// Stand-in for Bukkit's task.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;

public abstract class BukkitRunnable implements Runnable {
	public long delay;

	/**
	 * Returns no task, unlike Bukkit's.
	 */
	public void runTaskLater(Object plugin, long delay) {
		this.delay = delay;
		Bukkit.tasks.add(this);
	}
}
