// Stand-in for the Minecraft player; what leaves its channel reaches the client.
package net.minecraft.server.v1_12_R1;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class EntityPlayer {
	public final PlayerConnection playerConnection = new PlayerConnection();
	private final CraftPlayer bukkitEntity;

	public EntityPlayer(CraftPlayer bukkitEntity) {
		this.bukkitEntity = bukkitEntity;
	}

	public CraftPlayer getBukkitEntity() {
		return bukkitEntity;
	}

	public static class PlayerConnection {
		public final NetworkManager networkManager = new NetworkManager();

		/**
		 * Takes any object and writes it straight to the channel; the real method accepts only
		 * packets.
		 */
		public void sendPacket(Object packet) {
			networkManager.channel.writeAndFlush(packet);
		}
	}

	public static class NetworkManager {
		public final EmbeddedChannel channel = new EmbeddedChannel();
		{
			channel.pipeline().addLast("packet_handler", new ChannelDuplexHandler());
		}
	}
}
