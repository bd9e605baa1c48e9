/*
 * Stores permission groups and players as YAML: one file per group in a groups folder, and one
 * players file keyed by UUID string. update() first loads every group file into the repository. It
 * then links each group to its parent, using the names that loadGroup recorded in rawParents, and
 * last it loads the players. Parents are linked only after all groups are loaded, so a group can
 * name a parent that is read later. Group members are stored as a player name and a UUID separated
 * by a space.
 */
package de.landevel.permissions.backend;

import de.landevel.permissions.plugin.EZPermissions;
import de.landevel.permissions.util.PermissionsGroup;
import de.landevel.permissions.util.PermissionsPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BackendFile implements Database {

	private EZPermissions plugin;
	/**
	 * Holds each loaded group's trimmed Parent name until the group is linked to its parent, which
	 * happens in updateParents or update(group).
	 */
	private Map<PermissionsGroup, String> rawParents = new HashMap<>();

	public BackendFile(EZPermissions plugin) {
		this.plugin = plugin;
	}

	@Override
	public void init() {

	}

	@Override
	public void save() {
		for (PermissionsGroup group : plugin.getRepo().getGroups()) {
			saveGroup(group);
		}

		// Reads the existing players file first, so entries for players not in the repository stay
		// in it when it is saved again.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(getPlayersFile());

		for (PermissionsPlayer player : plugin.getRepo().getPlayers()) {
			ConfigurationSection section = cfg.getConfigurationSection(player.getUUID().toString());
			if (section == null) {
				section = cfg.createSection(player.getUUID().toString());
			}

			// Name is written for people reading the file; loadPlayer reads only the section key
			// and Permissions.
			section.set("Name", Bukkit.getOfflinePlayer(player.getUUID()).getName());
			section.set("Permissions", player.getPermissions());
		}

		try {
			cfg.save(getPlayersFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		// Groups must be loaded before parents are resolved, because updateParents looks parents
		// up in the repository.
		loadGroups();
		updateParents();
		loadPlayers();
	}

	@Override
	public void update(PermissionsGroup group) {
		// Rereads the file and copies its values onto the existing object, so code holding a
		// reference to this group sees the new values.
		PermissionsGroup loaded = loadGroup(getGroupFile(group));
		group.setPrefix(loaded.getPrefix());
		group.setSuffix(loaded.getSuffix());
		group.setDefaultGroup(loaded.isDefaultGroup());
		group.setPermissions(loaded.getPermissions());
		group.setMembers(loaded.getMembers());
		// Looks up the parent name loadGroup just recorded, and remove takes that entry out of
		// rawParents.
		group.setParent(plugin.getRepo().getGroup(rawParents.remove(loaded)));
	}

	@Override
	public void delete(PermissionsGroup group) {
		getGroupFile(group).delete();
	}

	@Override
	public void save(PermissionsGroup group) {
		saveGroup(group);
	}

	private static PermissionsPlayer loadPlayer(ConfigurationSection section) {
		// The section key must be a UUID string; any other key makes fromString throw
		// IllegalArgumentException.
		PermissionsPlayer player = new PermissionsPlayer(UUID.fromString(section.getName()));

		player.setPermissions(section.getStringList("Permissions"));

		return player;
	}

	private void loadPlayers() {
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(getPlayersFile());

		// Passing false returns only top-level keys, which gives one key per player.
		for (String key : cfg.getValues(false).keySet()) {
			PermissionsPlayer player = loadPlayer(cfg.getConfigurationSection(key));
			plugin.getRepo().getPlayers().add(player);
		}
	}

	/**
	 * Load a group from File and remember its raw parent name.
	 * 
	 * @param file
	 *            The File that the Group is saved in
	 * @return the group the File contains
	 */
	public PermissionsGroup loadGroup(File file) {
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		// The group name comes from the file name, so "admin.yml" gives "admin".
		String name = file.getName().replace(".yml", "");
		String prefix = cfg.getString("Prefix");
		String suffix = cfg.getString("Suffix");
		String rawParent = cfg.getString("Parent");
		// A missing Prefix, Suffix or Parent becomes ""; updateParents skips an empty Parent.
		if (prefix == null)
			prefix = "";
		if (suffix == null)
			suffix = "";
		if (rawParent == null)
			rawParent = "";
		boolean defaultGroup = cfg.getBoolean("Default");
		List<String> permissions = cfg.getStringList("Permissions");

		PermissionsGroup group = new PermissionsGroup(name);
		// Trimming lets " admin " in the file match the group named "admin".
		this.rawParents.put(group, rawParent.trim());
		group.setDefaultGroup(defaultGroup);
		group.setPrefix(prefix);
		group.setSuffix(suffix);
		group.setPermissions(permissions);
		group.setMembers(uuidListFromString(cfg.getStringList("Members")));

		return group;
	}

	private void updateParents() {
		for (PermissionsGroup group : rawParents.keySet()) {
			if (rawParents.get(group) != null && !rawParents.get(group).equals("")) {
				PermissionsGroup parent = plugin.getRepo().getGroup(rawParents.get(group));
				
				// A Parent naming no loaded group leaves the group without a parent.
				if (parent != null) {
					group.setParent(parent);
				}
			}
		}
	}

	public void saveGroup(PermissionsGroup group) {
		File file = getGroupFile(group);

		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

			// Parent is written only when set; with no parent, an existing Parent entry loaded
			// from the file stays as it was.
			if (group.getParent() != null) {
				cfg.set("Parent", group.getParent().getName());
			}

			cfg.set("Prefix", group.getPrefix()); //$NON-NLS-1$
			cfg.set("Suffix", group.getSuffix()); //$NON-NLS-1$
			cfg.set("Default", group.isDefaultGroup()); //$NON-NLS-1$
			cfg.set("Permissions", group.getPermissions()); //$NON-NLS-1$
			// Each member becomes its player name, a space, then its UUID.
			cfg.set("Members", uuidListToString(group.getMembers()));

			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public File getGroupFile(PermissionsGroup group) {
		return new File("plugins/eZPermissions/groups", group.getName() + ".yml"); //$NON-NLS-1$
	}

	public File getPlayersFile() {
		return new File("plugins/eZPermissions", "players.yml");
	}

	private List<UUID> uuidListFromString(List<String> list) {
		List<UUID> result = new ArrayList<>();

		for (String s : list) {
			// Index 1 is the UUID part after the name; text that is not a UUID throws
			// IllegalArgumentException.
			result.add(UUID.fromString(s.split(" ")[1]));
		}

		return result;
	}

	private List<String> uuidListToString(List<UUID> list) {
		List<String> result = new ArrayList<>();

		for (UUID uuid : list) {
			result.add(Bukkit.getOfflinePlayer(uuid).getName() + " " + uuid.toString());
		}

		return result;
	}

	/**
	 * Load all Groups. For each file in GROUP_PATH loadGroup will be
	 * called!
	 * 
	 * @see #loadGroup(File)
	 */
	private void loadGroups() {
		EZPermissions.GROUP_PATH.mkdirs();

		for (File file : EZPermissions.GROUP_PATH.listFiles()) {
			// Check file name
			if (file.getName().split(" ").length == 1) { //$NON-NLS-1$
				try {
					PermissionsGroup group = loadGroup(file);

					// Check if the new group is a default group.
					// If so, check if there is already a default group.
					// If yes: skip this group -> to make sure
					// that there is just one default group!
					if (group.isDefaultGroup() && plugin.getRepo().getDefaultGroup() != null) {
						continue;
					} else if (plugin.getRepo().getGroup(group.getName()) == null) {
						plugin.getRepo().getGroups().add(group);
					}
				} catch (IllegalArgumentException ex) {
					// A group that fails to load is logged and skipped, and loading carries on
					// with the next file.
					plugin.getLogger().warning("The group couldn't be loaded: " + ex.getMessage());
				}
			} else {
				plugin.getLogger().warning("Group name has to be one word! " + file.getName() + " is an invalid group name!"); //$NON-NLS-1$
			}
		}
	}

}
