// Stand-in for Bukkit's JavaPlugin: a plugin's base class. The stand-in server gives it the name
// and commands of its plugin.yml, a logger, and the data folder plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private String name;
	private URLClassLoader loader;
	private Logger logger;
	/** The commands of plugin.yml by name and by alias, in lower case. */
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the stand-in server once it has made the plugin from its plugin.yml. */
	@SuppressWarnings("unchecked")
	public final void init(Map<String, Object> description, URLClassLoader loader, Logger logger) {
		this.name = (String) description.get("name");
		this.loader = loader;
		this.logger = logger;
		Map<String, Map<String, Object>> entries = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		for (String label : entries.keySet()) {
			Command command = new Command();
			commands.put(label.toLowerCase(), command);
			Map<String, Object> properties = entries.get(label);
			if (properties != null) {
				for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of())) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** The flag is set first, as a server does, so that a plugin may disable itself while enabling. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			logger.info((enabled ? "Enabling " : "Disabling ") + name);
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	/** The command of plugin.yml by its name or an alias, or null. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Copies the jar's config.yml into the data folder when it is not there yet. */
	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		}
		return config;
	}
}
