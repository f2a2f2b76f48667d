package me.rodney.f3nperm;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityStatus;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketManager {

	/**
	 * Adds the player to listen to outgoing packets
	 *
	 * @param p
	 *            The player to inject
	 */
	public static void inject(final EntityPlayer p) {
		// The fixed handler name marks a channel that is already injected, so repeated calls add
		// nothing.
		ChannelHandler packetreader_plugin_handler = p.playerConnection.networkManager.channel.pipeline()
				.get("packetreader_plugin_handler");
		if (packetreader_plugin_handler == null) {
			packetreader_plugin_handler = new ChannelDuplexHandler() {
				@Override
				public void write(ChannelHandlerContext context, Object packet, ChannelPromise channelPromise)
						throws Exception {
					if (packet instanceof PacketPlayOutEntityStatus) {
						// Field "b" holds the status byte. It is read unsigned so the comparison
						// sees values from 0 to 255.
						int value = Byte.toUnsignedInt((Byte) Reflection.getValue(packet, "b"));
						// Statuses 24 to 28 other than the one the permission decides are dropped here
						// and replaced by a fresh updateF3N for this player; that one passes.
						if ((value == 24 || value == 25 || value == 26 || value == 27 || value == 28)
								&& value != (Main.hasF3NPerm(p.getBukkitEntity().getPlayer()) ? 28 : 24))
							Main.updateF3N(p.getBukkitEntity().getPlayer());
						else
							super.write(context, packet, channelPromise);
					} else
						super.write(context, packet, channelPromise);
				}
			};
			// The handler sits before "packet_handler" under the name that uninject looks up.
			p.playerConnection.networkManager.channel.pipeline()
					.addBefore("packet_handler", "packetreader_plugin_handler", packetreader_plugin_handler);
		}
	}

	/**
	 * Uninjects the player
	 *
	 * @param p
	 *            The player
	 */
	public static void uninject(Player p) {
		ChannelHandler packetreader_plugin_handler = ((CraftPlayer) p).getHandle().playerConnection.networkManager.channel
				.pipeline().get("packetreader_plugin_handler");
		// If no handler is present, for example on a player never injected, nothing happens.
		if (packetreader_plugin_handler != null)
			((CraftPlayer) p).getHandle().playerConnection.networkManager.channel.pipeline()
					.remove(packetreader_plugin_handler);
	}

}
