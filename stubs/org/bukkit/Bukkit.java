// Stand-in for the server behind Bukkit: its own steps and the start.
package org.bukkit;

import java.util.*;

import me.rodney.f3nperm.Reflection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Bukkit {
	public static final List<BukkitRunnable> tasks = new ArrayList<>();
	private static final List<CraftPlayer> players = new ArrayList<>();
	private static PluginManager pluginManager;

	/**
	 * Hands out the modifiable list itself, whereas Bukkit's returns a read-only view.
	 */
	public static List<CraftPlayer> getOnlinePlayers() {
		return players;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The start, with the players given as NAME or NAME:PERMISSION. */
	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = load();
		plugin.onEnable();
		for (String arg : args)
			join(arg.replaceFirst("^[^:]*:?", ""));
		tick(5);
		for (String arg : args) {
			System.out.println(arg + " received statuses " + received(players.get(0)));
			quit(players.get(0));
		}
		plugin.onDisable();
	}

	/** Starts an empty server; loads the class named by main: in plugin.yml. */
	public static JavaPlugin load() throws Exception {
		players.clear();
		tasks.clear();
		pluginManager = new PluginManager();
		Properties yml = new Properties();
		yml.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		// Reads plugin.yml as Java properties, not YAML as Bukkit does, so only simple key: value
		// lines are understood.
		return (JavaPlugin) Class.forName(yml.getProperty("main")).newInstance();
	}

	public static CraftPlayer join(String... permissions) throws Exception {
		CraftPlayer player = new CraftPlayer();
		Collections.addAll(player.permissions, permissions);
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public static void quit(CraftPlayer player) throws Exception {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
	}

	public static void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			for (BukkitRunnable task : new ArrayList<>(tasks))
				if (--task.delay <= 0 && tasks.remove(task))
					task.run();
	}

	public static List<Integer> received(CraftPlayer player) throws Exception {
		List<Integer> statuses = new ArrayList<>();
		for (Object packet; (packet = player.getHandle().playerConnection.networkManager.channel.readOutbound()) != null;)
			statuses.add((int) (byte) Reflection.getValue(packet, "b"));
		return statuses;
	}
}
