// Stand-in for the Vault plugin: its hooks, found and called by reflection, build a plugin's
// permission or chat provider and register it with the services manager.
package net.milkbowl.vault;

import java.util.logging.Level;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	private void hookPermission(String name, Class<? extends Permission> hook, ServicePriority priority, String... packages) {
		hook(name, Permission.class, hook, priority, packages, Plugin.class, this);
	}

	/** The chat hook is built with the permission provider registered so far. */
	private void hookChat(String name, Class<? extends Chat> hook, ServicePriority priority, String... packages) {
		RegisteredServiceProvider<Permission> permission = getServer().getServicesManager().getRegistration(Permission.class);
		hook(name, Chat.class, hook, priority, packages, Permission.class, permission == null ? null : permission.getProvider());
	}

	/** Registers hook's instance, made through its one-argument constructor, when the named classes load. */
	private <T> void hook(String name, Class<T> service, Class<? extends T> hook, ServicePriority priority, String[] packages, Class<?> argumentType, Object argument) {
		try {
			for (String className : packages) {
				Class.forName(className, false, hook.getClassLoader());
			}
			T provider = hook.getConstructor(argumentType).newInstance(argument);
			getServer().getServicesManager().register(service, provider, this, priority);
			getLogger().info("[" + service.getSimpleName() + "] " + name + " found: Loaded");
		} catch (ReflectiveOperationException e) {
			getLogger().log(Level.SEVERE, "[" + service.getSimpleName() + "] " + name + " could not be hooked", e);
		}
	}
}
