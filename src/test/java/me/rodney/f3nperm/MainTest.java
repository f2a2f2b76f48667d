package me.rodney.f3nperm;

import static org.bukkit.Bukkit.*;
import static org.junit.Assert.*;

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
		return p.getHandle().playerConnection.networkManager.channel.pipeline().get("packetreader_plugin_handler") != null;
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
		PacketManager.inject(alice.getHandle());
		PacketManager.uninject(bob);
		PacketManager.uninject(alice);
		assertFalse(injected(alice) || injected(bob));
	}
}
