// Stand-in for Bukkit's ConfigurationSection: a named map of values; a nested section is a map in
// it, as SnakeYAML reads and writes it.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {

	private final String name;
	protected final Map<String, Object> map;

	public ConfigurationSection(String name, Map<String, Object> map) {
		this.name = name;
		this.map = map;
	}

	public String getName() {
		return name;
	}

	public String getString(String path) {
		Object value = map.get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(map.get(path));
	}

	/** A new list each time, empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (map.get(path) instanceof List<?> values) {
			for (Object value : values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = map.get(path);
		return value instanceof Map ? new ConfigurationSection(path, (Map<String, Object>) value) : null;
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<>();
		map.put(path, section);
		return new ConfigurationSection(path, section);
	}

	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<>(map);
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}
}
