/*
 * Pairs a player's UUID with a list of permission strings; getPermissions returns the list itself,
 * so callers edit it in place, and setPermissions replaces the reference outright.
 */
package de.landevel.permissions.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PermissionsPlayer {
	
	private UUID uuid;
	private List<String> perms = new ArrayList<>();
	
	public PermissionsPlayer(UUID uuid) {
		this.uuid = uuid;
	}
	
	public UUID getUUID() {
		return uuid;
	}
	
	public List<String> getPermissions() {
		return perms;
	}
	
	public void setPermissions(List<String> permissions) {
		perms = permissions;
	}

}
