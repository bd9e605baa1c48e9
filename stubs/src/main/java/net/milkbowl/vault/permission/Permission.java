// Stand-in for Vault's Permission service: the calls that a permission provider answers.
package net.milkbowl.vault.permission;

import org.bukkit.plugin.Plugin;

/**
 * Declares only the abstract string-based calls. Vault's own Permission also has concrete
 * overloads for player objects that forward to these.
 */
public abstract class Permission {

	protected Plugin plugin;

	public abstract String getName();

	public abstract boolean isEnabled();

	public abstract boolean hasSuperPermsCompat();

	public abstract boolean hasGroupSupport();

	public abstract String[] getGroups();

	public abstract String[] getPlayerGroups(String world, String player);

	public abstract String getPrimaryGroup(String world, String player);

	public abstract boolean groupAdd(String world, String group, String permission);

	public abstract boolean groupHas(String world, String group, String permission);

	public abstract boolean groupRemove(String world, String group, String permission);

	public abstract boolean playerAdd(String world, String player, String permission);

	public abstract boolean playerHas(String world, String player, String permission);

	public abstract boolean playerRemove(String world, String player, String permission);

	public abstract boolean playerAddGroup(String world, String player, String group);

	public abstract boolean playerInGroup(String world, String player, String group);

	public abstract boolean playerRemoveGroup(String world, String player, String group);
}
