/*
 * Sends each player an entity-status packet of 28 when they hold the F3NPerm.use permission and 24
 * otherwise, and keeps that choice in force by hooking their network channel through
 * PacketManager. On enable, join and quit the player is hooked or unhooked and updateF3N reapplies
 * the choice, while the hook calls updateF3N whenever another status from 24 to 28 goes out.
 */
package me.rodney.f3nperm;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityStatus;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable and cleared in onDisable; updateF3N uses it to choose a delayed or immediate
	 * send.
	 */
	public static Main instance;

	@Override
	public void onEnable() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			PacketManager.inject(((CraftPlayer) p).getHandle());
			updateF3N(p);
		}
		// Set only after the loop, so updates sent for players already online during enabling go
		// out immediately.
		instance = this;
		Bukkit.getPluginManager().registerEvents(this, this);
		System.out.println("[F3NPerm] Plugin enabled!");
	}

	@Override
	public void onDisable() {
		instance = null;
		for (Player p : Bukkit.getOnlinePlayers())
			PacketManager.uninject(p);
		System.out.println("[F3NPerm] Plugin disabled!");
	}

	@EventHandler
	public void onJoin(final PlayerJoinEvent e) {
		EntityPlayer p = ((CraftPlayer) e.getPlayer()).getHandle();
		// Sent before the hook exists, so it is never filtered; the delayed update below replaces
		// it with 24 when the permission is missing.
		enableF3N(p);
		PacketManager.inject(p);
		updateF3N(e.getPlayer());
	}

	@EventHandler
	public void onQuit(final PlayerQuitEvent e) {
		PacketManager.uninject(e.getPlayer());
		updateF3N(e.getPlayer());
	}

	/**
	 * While the plugin is enabled the send waits 2 ticks, so it follows statuses the server sends
	 * meanwhile; otherwise it sends at once.
	 */
	public static void updateF3N(final Player p) {
		if (instance != null) {
			new BukkitRunnable() {
				@Override
				public void run() {
					if (hasF3NPerm(p))
						enableF3N(((CraftPlayer) p).getHandle());
					else
						disableF3N(((CraftPlayer) p).getHandle());
				}
			}.runTaskLater(instance, 2L);
		} else {
			if (hasF3NPerm(p))
				enableF3N(((CraftPlayer) p).getHandle());
			else
				disableF3N(((CraftPlayer) p).getHandle());
		}
	}

	public static boolean hasF3NPerm(Player p) {
		return p.hasPermission("F3NPerm.use");
	}

	public static void enableF3N(EntityPlayer p) {
		p.playerConnection.sendPacket(new PacketPlayOutEntityStatus(p, (byte) 28));
	}

	public static void disableF3N(EntityPlayer p) {
		p.playerConnection.sendPacket(new PacketPlayOutEntityStatus(p, (byte) 24));
	}
}
