// Stand-in for CraftBukkit's player.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.*;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	public final Set<String> permissions = new HashSet<>();
	private final EntityPlayer handle = new EntityPlayer(this);

	public EntityPlayer getHandle() {
		return handle;
	}

	public Player getPlayer() {
		return this;
	}

	/**
	 * Only names in the set give true; Bukkit also applies permission defaults.
	 */
	public boolean hasPermission(String name) {
		return permissions.stream().anyMatch(name::equalsIgnoreCase);
	}
}
