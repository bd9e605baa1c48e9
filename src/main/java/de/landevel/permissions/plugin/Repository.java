/*
 * Keeps the in-memory permission state: the groups, the per-player records and the attachment
 * currently given to each online player. All lookups are linear scans in list order, so a player's
 * primary group is simply the first group in the list that lists their UUID. reloadPermissions
 * replaces a player's attachment with a fresh one built from their groups, each group's direct
 * parent and the player's own nodes. The lists are handed out live and also edited directly by
 * EZPermissions.
 */
package de.landevel.permissions.plugin;

import de.landevel.permissions.util.PermissionsGroup;
import de.landevel.permissions.util.PermissionsPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public final class Repository {

	private EZPermissions plugin;
	
	/**
	 * List order decides which group is primary and which group wins a name lookup.
	 */
	List<PermissionsGroup> groups = new ArrayList<>();
	List<PermissionsPlayer> players = new ArrayList<>();
	/**
	 * Holds at most one attachment per online player; reloadPermissions replaces it and
	 * onPlayerQuit removes it.
	 */
	Map<Player, PermissionAttachment> playerAttachments = new HashMap<>();
	
	Repository(EZPermissions ezPermissions) {
		this.plugin = ezPermissions;
	}
	
	/**
	 * Calls all groups to find player's groups
	 * @param p - OfflinePlayer
	 * @return List of PermissionsGroup
	 */
	public List<PermissionsGroup> getGroups(OfflinePlayer p) {
		List<PermissionsGroup> groups = new ArrayList<>();
		for (PermissionsGroup group : this.groups) {
			if (group.getMembers().contains(p.getUniqueId())) {
				groups.add(group);
			}
		}
		return groups;
	}
	
	public PermissionsGroup getPrimaryGroup(OfflinePlayer player) {
		if (getGroups(player).isEmpty()) return null;
		// Example: groups [admin, default] and a player in both gives admin.
		return getGroups(player).get(0);
	}

	/**
	 * Searches for a group containing this name.
	 * @param name - String
	 * @return - PermissionsGroup
	 */
	public PermissionsGroup getGroup(String name) {
		for (PermissionsGroup group : groups) {
			// Names match ignoring case, and the first match in list order is returned.
			if (group.getName().equalsIgnoreCase(name)) {
				return group;
			}
		}
		return null;
	}
	
	public List<PermissionsPlayer> getPlayers() {
		return players;
	}
	
	public PermissionsPlayer getPermissionsPlayer(OfflinePlayer player) {
		for (PermissionsPlayer pp : players) {
			if (pp.getUUID().equals(player.getUniqueId())) {
				return pp;
			}
		}
		return null;
	}
	
	/**
	 * Reload Permissions of the player
	 * @param player Player
	 */
	public void reloadPermissions(Player player) {
		// Requires a record for the player, which onPlayerJoin creates before calling this method.
		PermissionsPlayer pp = getPermissionsPlayer(player);
		if (playerAttachments.containsKey(player)) {
			// Removing the old attachment first makes nodes taken away since the last build
			// disappear.
			player.removeAttachment(playerAttachments.get(player));
		}
		PermissionAttachment attachment = player.addAttachment(plugin);
		for (PermissionsGroup group : getGroups(player)) {
			if (group != null) {
				for (String s : group.getPermissions()) {
					attachment.setPermission(s, true);
				}
				// Only the direct parent is read; a parent's own parent adds nothing.
				if (group.getParent() != null) {
					for (String s : group.getParent().getPermissions()) {
						attachment.setPermission(s, true);
					}
				}
			}
		}
		// Every node is granted as true, so applying personal nodes after group nodes cannot
		// revoke anything.
		for (String s : pp.getPermissions()) {
			attachment.setPermission(s, true);
		}
		playerAttachments.put(player, attachment);
	}

	public PermissionsGroup getDefaultGroup() {
		for (PermissionsGroup group : groups) {
			if (group.isDefaultGroup()) {
				return group;
			}
		}
		return null;
	}
	
	public boolean existsAnyGroup() {
		for (PermissionsGroup group : groups) {
			// Null entries are skipped, so a list holding only nulls counts as empty.
			if (group != null) {
				return true;
			}
		}
		return false;
	}
	
	public List<PermissionsGroup> getGroups() {
		return groups;
	}
}
