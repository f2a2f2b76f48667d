/*
 * Exercises the plugin against the stub server: before each test a fresh server and plugin are
 * loaded, and after it the plugin is disabled. Tests join and quit players, run scheduler ticks
 * and read the entity status values that left each player's channel. They check that a named
 * pipeline handler is added and removed, and which statuses players with and without F3NPerm.use
 * receive.
 */
package me.rodney.f3nperm;

import static java.util.Arrays.asList;
import static org.bukkit.Bukkit.*;
import static org.junit.Assert.*;

import net.minecraft.server.v1_12_R1.*;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.*;

public class MainTest {
	private JavaPlugin plugin;

	@Before
	public void start() throws Exception {
		plugin = load();
	}

	@After
	public void stop() {
		plugin.onDisable();
	}

	private static boolean injected(CraftPlayer p) {
		// A player counts as injected exactly when this handler name is present in their channel
		// pipeline.
		return p.getHandle().playerConnection.networkManager.channel.pipeline().get("packetreader_plugin_handler") != null;
	}

	@Test
	public void enable() throws Exception {
		CraftPlayer alice = join();
		plugin.onEnable();
		assertTrue(injected(alice));
		// Alice was online before enabling and has no permission, so she gets a single 24; a
		// player who joins afterwards first gets 28.
		assertEquals(asList(24), received(alice));
		assertEquals(asList(28), received(join()));
	}

	@Test
	public void joining() throws Exception {
		plugin.onEnable();
		CraftPlayer alice = join(), bob = join();
		// The permission is granted after joining, so after two ticks alice has read two 28s while
		// bob gets a 24.
		alice.permissions.add("F3NPerm.use");
		tick(1);
		assertEquals(asList(28), received(bob));
		tick(1);
		assertEquals(asList(28, 28), received(alice));
		assertEquals(asList(24), received(bob));
	}

	@Test
	public void statusFilter() throws Exception {
		EntityPlayer bob = join().getHandle();
		PacketManager.inject(bob);
		// The packet is sent as 26 but read back as 24, and a non-status object passes through
		// untouched.
		bob.playerConnection.sendPacket(new PacketPlayOutEntityStatus(bob, (byte) 26));
		assertEquals(asList(24), received(bob.getBukkitEntity()));
		bob.playerConnection.sendPacket("chat");
		assertEquals("chat", bob.playerConnection.networkManager.channel.readOutbound());
	}

	@Test
	public void quitting() throws Exception {
		plugin.onEnable();
		CraftPlayer alice = join();
		quit(alice);
		assertFalse(injected(alice));
	}

	@Test
	public void disable() throws Exception {
		plugin.onEnable();
		CraftPlayer alice = join(), bob = join();
		plugin.onDisable();
		assertNull(Main.instance);
		assertFalse(injected(alice) || injected(bob));
	}

	@Test
	public void callsForOtherPlugins() throws Exception {
		CraftPlayer alice = join(), bob = join();
		PacketManager.inject(alice.getHandle());
		// Injecting twice and uninjecting a player that was never injected must not fail or leave
		// any handler behind.
		PacketManager.inject(alice.getHandle());
		PacketManager.uninject(bob);
		PacketManager.uninject(alice);
		assertFalse(injected(alice) || injected(bob));
	}
}
