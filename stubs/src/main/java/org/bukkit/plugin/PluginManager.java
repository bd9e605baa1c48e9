// Stand-in for Bukkit's PluginManager: loads plugins by their plugin.yml, enables and disables
// them, and hands events to the @EventHandler methods of enabled plugins' listeners. What a plugin
// throws there is logged, and the server goes on.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads the plugin that a jar or a classes folder holds, by the plugin.yml in it. */
	public void loadPlugin(File source) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null) {
			throw new IOException(source + " holds no plugin.yml");
		}
		try (InputStream in = description.openStream()) {
			loadPlugin(loader, new Yaml().load(in));
		}
	}

	/** Makes the plugin of a description (name, main, depend, commands) once its dependencies are loaded. */
	public void loadPlugin(URLClassLoader loader, Map<String, Object> description) throws ReflectiveOperationException {
		// Bukkit orders plugins by their dependencies itself; this stub needs each dependency
		// loaded beforehand and throws IllegalStateException otherwise.
		for (Object dependency : (List<?>) description.getOrDefault("depend", List.of())) {
			if (!plugins.containsKey(dependency)) {
				throw new IllegalStateException(description.get("name") + " depends on " + dependency + ", which is not loaded");
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(description, loader, server.newLogger((String) description.get("name")));
		plugins.put(plugin.getName(), plugin);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(Plugin plugin) {
		setEnabled(plugin, true);
	}

	public void disablePlugin(Plugin plugin) {
		setEnabled(plugin, false);
	}

	private void setEnabled(Plugin plugin, boolean enabled) {
		try {
			((JavaPlugin) plugin).setEnabled(enabled);
		} catch (RuntimeException | LinkageError e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while " + (enabled ? "enabling " : "disabling ") + plugin.getName(), e);
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are taken, unlike Bukkit, which also registers declared non-public
		// handlers; the plugin need not be enabled here.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	public void callEvent(Object event) {
		// Handlers run in the order they were registered, with no EventPriority or
		// ignoreCancelled, unlike Bukkit.
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
