// Stand-in for the Minecraft entity status packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityStatus {
	private final byte b;

	/**
	 * Ignores entity, unlike the real packet.
	 */
	public PacketPlayOutEntityStatus(EntityPlayer entity, byte status) {
		b = status;
	}
}
