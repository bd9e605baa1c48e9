/*
 * Plugin entry point that builds the Repository plus the chat and tab managers, then picks a
 * storage backend from the config. Only once a backend exists does it update it, register the
 * command, warn online players and register its permission and chat providers with Vault through
 * reflection. Join events make sure each player has a PermissionsPlayer record and, if needed,
 * default-group membership before reloading permissions. Quit and disable both remove the
 * attachments kept in the repository's map, and disable saves the backend first.
 */
package de.landevel.permissions.plugin;

import de.landevel.permissions.backend.BackendFile;
import de.landevel.permissions.backend.Database;
import de.landevel.permissions.command.CommandEZPermissions;
import de.landevel.permissions.util.Chat_eZPermissions;
import de.landevel.permissions.util.Permission_eZPermissions;
import de.landevel.permissions.util.PermissionsPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class EZPermissions extends JavaPlugin implements Listener {

	/**
	 * Relative path, so it resolves against the server's working directory.
	 */
	public static final File GROUP_PATH = new File("plugins/eZPermissions/groups");
	/**
	 * Set in onEnable, so getInstance returns null until the plugin is enabled.
	 */
	private static EZPermissions instance;
	
	private Repository repo;

	ChatManager manager;
	TabManager tabmanager;
	
	Database database;

	@Override
	public void onDisable() {
		// Saving permissions; there is no database when the Backend is unknown.
		if (database != null) database.save();
		// An attachment that is already gone raises IllegalArgumentException, which is ignored.
		for (Player p : repo.playerAttachments.keySet()) {
			try {
				p.removeAttachment(repo.playerAttachments.get(p));
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	@Override
	public void onEnable() {
		// Assigned first so getInstance already works for everything constructed later in this
		// method.
		instance = this;
		// Must run before getConfig is read for Chat-Format and Backend, so a missing config file
		// falls back to the bundled default.
		saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
		repo = new Repository(this);
		// Ampersand codes become section-sign colour codes; for example "&a" becomes "§a".
		manager = new ChatManager(this, ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chat-Format")));
		tabmanager = new TabManager(this);
		loadDatabase();
		// loadDatabase has already disabled the plugin for an unknown backend, so the command and
		// Vault hooks are skipped.
		if (database == null) return;
		database.update();
		getCommand("ezpermissions").setExecutor(new CommandEZPermissions(this));
		for (Player player : Bukkit.getOnlinePlayers()) {
			player.sendMessage("§cIt's highly recommend that you reconnect to the server to prevent errors!");
		}
		hookPermission();
		hookChat();
	}
	
	/* Simple solution to hook in Vault-Chat
	 * This is just for the case, if you want to use Vault-Chat
	 */
	private void hookChat() {
		try {
			// initialisation
			Vault vault = (Vault) getServer().getPluginManager().getPlugin("Vault");
			// The method is found by name among Vault's declared methods and made accessible
			// before it is invoked.
			Method method = getVaultMethod(vault.getClass(), "hookChat");
			getLogger().info("Hooking into Vault-Chat, waiting for Vault's respond...");
			// Hook everything with reflection
			method.setAccessible(true);
			// Registers Chat_eZPermissions at High priority, while the permission provider uses
			// Normal.
			method.invoke(vault, "eZPermissions", Chat_eZPermissions.class, ServicePriority.High, new String[] { "de.landevel.permissions.plugin.EZPermissions" });
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// if you get an exception, something going wrong
			e.printStackTrace();
		}
	}
	
	private void hookPermission() {
		try {
			Vault vault = (Vault) getServer().getPluginManager().getPlugin("Vault");
			Method method = getVaultMethod(vault.getClass(), "hookPermission");
			getLogger().info("Hooking into Vault-Permission, waiting for Vault's respond...");
			method.setAccessible(true);
			method.invoke(vault, "eZPermissions", Permission_eZPermissions.class, ServicePriority.Normal, new String[] { "de.landevel.permissions.plugin.EZPermissions" });
		} catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first declared method with a matching name, whatever its parameters, and returns
	 * null when none matches; inherited methods are not searched.
	 */
	private static Method getVaultMethod(Class<? extends Vault> clazz, String name) {
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				return method;
			}
		}
		return null;
	}
	
	private void loadDatabase() {
		String type = getConfig().getString("Backend");
		// Only "file" is recognised, in any letter case. A missing key gives null, and
		// equalsIgnoreCase(null) is false, so that case also goes to the else branch.
		if ("file".equalsIgnoreCase(type)) {
			database = new BackendFile(this);
		} else {
			// For example, Backend "mysql" logs "Database with type mysql not found!" and disables
			// the plugin, leaving database null.
			getLogger().log(Level.SEVERE, "An error occured", new Throwable("Database with type " + type + " not found!"));
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}

	public static EZPermissions getInstance() {
		return instance;
	}
	
	public TabManager getTabManager() {
		return tabmanager;
	}
	
	public ChatManager getChatManager() {
		return manager;
	}
	
	public Database getBackend() {
		return database;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Creates the record only the first time this UUID is seen, so rejoining does not add
		// duplicates.
		if (repo.getPermissionsPlayer(event.getPlayer()) == null) {
			repo.players.add(new PermissionsPlayer(event.getPlayer().getUniqueId()));
		}
		if (repo.getPrimaryGroup(event.getPlayer()) != null) {
			repo.reloadPermissions(event.getPlayer());
		} else {
			// A player in no group joins the default group, if there is one.
			if (repo.getDefaultGroup() != null) {
				// Only membership changes here; the reload below then uses the updated groups.
				repo.getDefaultGroup().getMembers().add(event.getPlayer().getUniqueId());
			}
			repo.reloadPermissions(event.getPlayer());
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		if (repo.playerAttachments.containsKey(event.getPlayer())) {
			// remove both returns the attachment and drops the entry, so onDisable will not try to
			// remove it again.
			event.getPlayer().removeAttachment(repo.playerAttachments.remove(event.getPlayer()));
		}
	}

	public Repository getRepo() {
		return repo;
	}
	
}
