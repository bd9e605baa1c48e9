/*
 * Holds one group: a name of at most 16 characters, member UUIDs, permission nodes, an optional
 * parent, a default flag, and a prefix and suffix stored with '&' codes. The group owns a
 * scoreboard team of the same name; the prefix and suffix setters update that team with translated
 * codes once it exists. getTeam creates the team on TabManager's board on first use. The member
 * and permission lists are handed out live, and callers edit them in place.
 */
package de.landevel.permissions.util;

import de.landevel.permissions.plugin.EZPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class PermissionsGroup {
	
	private PermissionsGroup parent;
	
	private List<UUID> members = new ArrayList<>();
	private List<String> permissions = new ArrayList<>();

	private Team team;
	
	private String name;
	private String prefix = "", suffix = "";
	private boolean defaultGroup;

	public PermissionsGroup(String name) {
		this(name, false);
	}
	
	/**
	 * Names over 16 characters throw; the name doubles as the team name.
	 */
	public PermissionsGroup(String name, boolean defaultGroup) throws IllegalArgumentException {
		if (name.length() > 16) {
			throw new IllegalArgumentException("Name '" + name + "' is longer than the limit of 16 characters!");
		}
		this.name = name;
		this.defaultGroup = defaultGroup;
	}
	
	public void registerTeam(Scoreboard board) {
		// reuse the team if it is already registered on this board
		team = board.getTeam(name);
		if (team == null) {
			team = board.registerNewTeam(name);
		}
		team.setPrefix(ChatColor.translateAlternateColorCodes('&', prefix));
		team.setSuffix(ChatColor.translateAlternateColorCodes('&', suffix));
	}
	
	public boolean isDefaultGroup() {
		return defaultGroup;
	}
	
	public void setDefaultGroup(boolean defaultGroup) {
		this.defaultGroup = defaultGroup;
	}

	public void setParent(PermissionsGroup group) {
		// equals is not overridden here, so only passing this very object is ignored.
		if (!equals(group)) {
			parent = group;
		}
	}

	public PermissionsGroup getParent() {
		return this.parent;
	}

	public Team getTeam() {
		if (team == null) {
			// Needs the plugin enabled, since the board comes from TabManager.
			registerTeam(EZPermissions.getInstance().getTabManager().getScoreboard());
		}
		return team;
	}

	public String getName() {
		return name;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		// Longer values are ignored without notice; "&c&lAdministrator" is 17 characters, '&'
		// codes included, so it is dropped.
		if (prefix.length() <= 16) {
			this.prefix = prefix;
			if (team != null) {
				team.setPrefix(ChatColor.translateAlternateColorCodes('&', prefix));
			}
		}
	}

	public String getSuffix() {
		return suffix;
	}
	
	public void setSuffix(String suffix) {
		if (suffix.length() <= 16) {
			this.suffix = suffix;
			if (team != null) {
				team.setSuffix(ChatColor.translateAlternateColorCodes('&', suffix));
			}
		}
	}

	public List<UUID> getMembers() {
		return members;
	}

	public void setMembers(List<UUID> members) {
		this.members = members;
	}

	/**
	 * Rebuilds attachments only for online members; offline UUIDs are skipped.
	 */
	public void reloadPermissions() {
		for (UUID  uuid : members) {
			Player player = Bukkit.getPlayer(uuid);
			if (player != null) {
				EZPermissions.getInstance().getRepo().reloadPermissions(player);
			}
		}
	}
}
