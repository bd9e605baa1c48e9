/*
 * Vault Chat provider that reads prefixes and suffixes from the plugin's Repository through the
 * static EZPermissions instance. Only prefix and suffix are supported: a group's come from the
 * group itself, a player's from their primary group. Info getters return fixed values and ignore
 * the default, and info setters do nothing; group prefix and suffix can be set, player ones
 * cannot. The world argument is ignored throughout.
 */
package de.landevel.permissions.util;

import de.landevel.permissions.plugin.EZPermissions;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Chat_eZPermissions extends Chat {
	
	/*
	 * Simple constructor
	 */
	public Chat_eZPermissions(Permission perms) {
		super(perms);
	}
	
	/*
	 * Group info values are not supported
	 */


	@Override
	public boolean getGroupInfoBoolean(String world, String group, String node, boolean defaultValue) {
		// Returns false whatever defaultValue is passed; the other info getters likewise return 0
		// or null.
		return false;
	}

	@Override
	public double getGroupInfoDouble(String world, String group, String node, double defaultValue) {
		return 0D;
	}

	@Override
	public int getGroupInfoInteger(String world, String group, String node, int defaultValue) {
		return 0;
	}

	@Override
	public String getGroupInfoString(String world, String group, String node, String defaultValue) {
		return null;
	}

	/*
	 * NO security guaranty that you HAVE the group, even if not null
	 * Please also see plugin Permission_eZPermissions to validate it
	 */

	@Override
	public String getGroupPrefix(String world, String group) {
		// Lookup is by name ignoring case; the prefix is returned with its '&' codes untranslated.
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			// A group whose prefix was never set returns the empty string, not null.
			return pGroup.getPrefix();
		}
		return null;
	}

	@Override
	public String getGroupSuffix(String world, String group) {
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			return pGroup.getSuffix();
		}
		return null;
	}

	@Override
	public String getName() {
		return "eZPermissions";
	}

	@Override
	public boolean getPlayerInfoBoolean(String world, String player, String node, boolean defaultValue) {
		return false;
	}

	@Override
	public double getPlayerInfoDouble(String world, String player, String node, double defaultValue) {
		return 0D;
	}

	@Override
	public int getPlayerInfoInteger(String world, String player, String node, int defaultValue) {
		return 0;
	}

	@Override
	public String getPlayerInfoString(String world, String player, String node, String defaultValue) {
		return null;
	}

	
	/*
	 * NO security guaranty that you HAVE the player. If player is null, then he's not the real name.
	 */

	@Override
	public String getPlayerPrefix(String world, String player) {
		// The name-based lookup is deprecated in Bukkit, hence the suppression.
		@SuppressWarnings("deprecation")
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			// The player's prefix is their primary group's prefix, so players in no group get
			// null.
			PermissionsGroup group = EZPermissions.getInstance().getRepo().getPrimaryGroup(offline);
			if (group != null) {
				return group.getPrefix();
			}
		}
		return null;
	}

	@Override
	public String getPlayerSuffix(String world, String player) {
		@SuppressWarnings("deprecation")
		OfflinePlayer offline = Bukkit.getOfflinePlayer(player);
		if (offline != null) {
			// Same path as getPlayerPrefix: the first group in list order that lists the player's
			// UUID.
			PermissionsGroup group = EZPermissions.getInstance().getRepo().getPrimaryGroup(offline);
			if (group != null) {
				return group.getSuffix();
			}
		}
		return null;
	}

	@Override
	public boolean isEnabled() {
		// True as soon as onEnable has stored the instance.
		return EZPermissions.getInstance() != null;
	}
	
	/*
	 * Setting info values does nothing
	 */

	@Override
	public void setGroupInfoBoolean(String world, String group, String node, boolean value) {
		// does nothing
	}

	@Override
	public void setGroupInfoDouble(String world, String group, String node, double value) {
		// does nothing
	}

	@Override
	public void setGroupInfoInteger(String world, String group, String node, int value) {
		// does nothing
	}

	@Override
	public void setGroupInfoString(String world, String group, String node, String value) {
		// does nothing
	}

	@Override
	public void setGroupPrefix(String world, String group, String prefix) {
		// PermissionsGroup.setPrefix ignores values over 16 characters, and the team prefix
		// changes only if a team already exists.
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			pGroup.setPrefix(prefix);
		}
	}

	@Override
	public void setGroupSuffix(String world, String group, String suffix) {
		PermissionsGroup pGroup = EZPermissions.getInstance().getRepo().getGroup(group);
		if (pGroup != null) {
			pGroup.setSuffix(suffix);
		}
	}

	@Override
	public void setPlayerInfoBoolean(String world, String player, String node, boolean value) {
		// does nothing
	}

	@Override
	public void setPlayerInfoDouble(String world, String player, String node, double value) {
		// does nothing
	}

	@Override
	public void setPlayerInfoInteger(String world, String player, String node, int value) {
		// does nothing
	}

	@Override
	public void setPlayerInfoString(String world, String player, String node, String value) {
		// does nothing
	}

	/**
	 * Player prefixes are derived from groups, so there is nothing to store here.
	 */
	@Override
	public void setPlayerPrefix(String world, String player, String prefix) {
		// does nothing
	}

	@Override
	public void setPlayerSuffix(String world, String player, String suffix) {
		// does nothing
	}

}
