// Stand-in for Bukkit's PermissionAttachment: nodes that a plugin sets on a player.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionAttachment {

	private final Map<String, Boolean> permissions = new HashMap<>();

	public Map<String, Boolean> getPermissions() {
		return permissions;
	}

	public void setPermission(String node, boolean value) {
		permissions.put(node, value);
	}
}
