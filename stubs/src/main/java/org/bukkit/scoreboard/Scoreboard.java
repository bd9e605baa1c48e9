// Stand-in for Bukkit's Scoreboard: its teams by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {

	private final Map<String, Team> teams = new LinkedHashMap<>();

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team " + name + " already exists");
		}
		Team team = new Team(this);
		teams.put(name, team);
		return team;
	}

	/** The team that holds the entry, or null. */
	public Team getEntryTeam(String entry) {
		for (Team team : teams.values()) {
			if (team.getEntries().contains(entry)) {
				return team;
			}
		}
		return null;
	}
}
