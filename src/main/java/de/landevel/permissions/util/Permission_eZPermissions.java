/*
 * Vault Permission provider backed by the Repository, reached through the static EZPermissions
 * instance. Groups are looked up by name ignoring case; players are resolved by name through
 * Bukkit.getOfflinePlayer and matched by UUID. Edits to group nodes, personal nodes and
 * memberships change the in-memory lists only; they reach an online player's attachment only when
 * Repository.reloadPermissions runs again, for example on the next join. The world argument is
 * ignored everywhere.
 */
package de.landevel.permissions.util;

import de.landevel.permissions.plugin.EZPermissions;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class Permission_eZPermissions extends Permission {

	public Permission_eZPermissions(Plugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public String[] getGroups() {
		// Names come out in repository list order.
		String[] groups = new String[EZPermissions.getInstance().getRepo().getGroups().size()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = EZPermissions.getInstance().getRepo().getGroups().get(i).getName();
		}
		return groups;
	}

	@Override
	public String getName() {
		return "eZPermissions";
	}

	@Override
	public String[] getPlayerGroups(String world, String playerName) {
		OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
		if (player != null) {
			String[] playerGroups = new String[EZPermissions.getInstance().getRepo().getGroups(player).size()];
			for (int i = 0; i < playerGroups.length; i++) {
				// Group order matches Repository.getGroups, so the first entry is the primary
				// group.
				playerGroups[i] = EZPermissions.getInstance().getRepo().getGroups(player).get(i).getName();
			}
			return playerGroups;
		}
		return null;
	}

	@Override
	public String getPrimaryGroup(String world, String playerName) {
		OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
		if (player != null) {
			PermissionsGroup primary = EZPermissions.getInstance().getRepo().getPrimaryGroup(player);
			return primary != null ? primary.getName() : null;
		}
		return null;
	}

	@Override
	public boolean groupAdd(String world, String group, String permission) {
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			// Duplicates are not checked, so adding a node twice stores it twice.
			pGroup.getPermissions().add(permission);
			return true;
		}
		return false;
	}

	@Override
	public boolean groupHas(String world, String group, String permission) {
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			// Nodes match ignoring case.
			return pGroup.getPermissions().stream().anyMatch(permission::equalsIgnoreCase);
		}
		return false;
	}

	@Override
	public boolean groupRemove(String world, String group, String permission) {
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			// List.remove drops only the first exact, case-sensitive match, and true is returned
			// whenever the group exists, even if the node was absent.
			pGroup.getPermissions().remove(permission);
			return true;
		}
		return false;
	}

	@Override
	public boolean hasGroupSupport() {
		return true;
	}

	@Override
	public boolean hasSuperPermsCompat() {
		// Bukkit superperms are not consulted; answers come from the stored lists only.
		return false;
	}

	@Override
	public boolean isEnabled() {
		return EZPermissions.getInstance() != null;
	}

	@Override
	public boolean playerAdd(String world, String player, String permission) {
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			// Requires an existing player record, which is created when the player first joins.
			EZPermissions.getInstance().getRepo().getPermissionsPlayer(offline).getPermissions().add(permission);
			return true;
		}
		return false;
	}

	@Override
	public boolean playerAddGroup(String world, String player, String group) {
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
			if (pGroup != null) {
				// Membership is not duplicated; true is returned both when the player is added and
				// when already a member.
				if (!pGroup.getMembers().contains(offline.getUniqueId())) {
					pGroup.getMembers().add(offline.getUniqueId());
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean playerHas(String world, String player, String permission) {
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			// Group nodes are checked first, then personal nodes; parent groups are not consulted
			// here, unlike in reloadPermissions.
			boolean has = false;
			// taking all group permissions into account
			for (PermissionsGroup group : EZPermissions.getInstance().getRepo().getGroups(offline)) {
				if (group.getPermissions().stream().anyMatch(permission::equalsIgnoreCase)) {
					has = true;
				}
			}
			PermissionsPlayer pp = EZPermissions.getInstance().getRepo().getPermissionsPlayer(offline);
			if (!has) {
				// Personal nodes are only checked when no group granted the node.
				has = pp.getPermissions().stream().anyMatch(permission::equalsIgnoreCase);
			}
			return has;
		} else {
			return false;
		}
	}

	@Override
	public boolean playerInGroup(String world, String player, String group) {
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
			// False when the group name is unknown.
			return pGroup != null && pGroup.getMembers().contains(offline.getUniqueId());
		}
		return false;
	}

	@Override
	public boolean playerRemove(String world, String player, String permission) {
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			EZPermissions.getInstance().getRepo().getPermissionsPlayer(offline).getPermissions().remove(permission);
			return true;
		}
		return false;
	}

	@Override
	public boolean playerRemoveGroup(String world, String player, String group) {
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
			if (pGroup != null) {
				if (pGroup.getMembers().contains(offline.getUniqueId())) {
					// Returns true whenever the group exists, member or not.
					pGroup.getMembers().remove(offline.getUniqueId());
				}
				return true;
			}
		}
		return false;
	}

}
