// Stand-in for Vault's Chat service: the calls that a chat provider answers, beside a permission
// provider.
package net.milkbowl.vault.chat;

import net.milkbowl.vault.permission.Permission;

/**
 * Declares only the abstract calls taking a world and a name. Vault's own Chat also has concrete
 * overloads taking player objects that forward to these.
 */
public abstract class Chat {

	protected final Permission perms;

	public Chat(Permission perms) {
		this.perms = perms;
	}

	public abstract boolean getGroupInfoBoolean(String world, String group, String node, boolean defaultValue);

	public abstract double getGroupInfoDouble(String world, String group, String node, double defaultValue);

	public abstract int getGroupInfoInteger(String world, String group, String node, int defaultValue);

	public abstract String getGroupInfoString(String world, String group, String node, String defaultValue);

	public abstract String getGroupPrefix(String world, String group);

	public abstract String getGroupSuffix(String world, String group);

	public abstract String getName();

	public abstract boolean getPlayerInfoBoolean(String world, String player, String node, boolean defaultValue);

	public abstract double getPlayerInfoDouble(String world, String player, String node, double defaultValue);

	public abstract int getPlayerInfoInteger(String world, String player, String node, int defaultValue);

	public abstract String getPlayerInfoString(String world, String player, String node, String defaultValue);

	public abstract String getPlayerPrefix(String world, String player);

	public abstract String getPlayerSuffix(String world, String player);

	public abstract boolean isEnabled();

	public abstract void setGroupInfoBoolean(String world, String group, String node, boolean value);

	public abstract void setGroupInfoDouble(String world, String group, String node, double value);

	public abstract void setGroupInfoInteger(String world, String group, String node, int value);

	public abstract void setGroupInfoString(String world, String group, String node, String value);

	public abstract void setGroupPrefix(String world, String group, String prefix);

	public abstract void setGroupSuffix(String world, String group, String suffix);

	public abstract void setPlayerInfoBoolean(String world, String player, String node, boolean value);

	public abstract void setPlayerInfoDouble(String world, String player, String node, double value);

	public abstract void setPlayerInfoInteger(String world, String player, String node, int value);

	public abstract void setPlayerInfoString(String world, String player, String node, String value);

	public abstract void setPlayerPrefix(String world, String player, String prefix);

	public abstract void setPlayerSuffix(String world, String player, String suffix);
}
