// Stand-in for Bukkit's Team: a prefix and suffix for its entries, players' names. An entry is in
// one team of a scoreboard at a time.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {

	private final Scoreboard board;
	private final Set<String> entries = new HashSet<>();
	private String prefix = "";
	private String suffix = "";

	Team(Scoreboard board) {
		this.board = board;
	}

	Set<String> getEntries() {
		return entries;
	}

	public void addPlayer(OfflinePlayer player) {
		Team old = board.getEntryTeam(player.getName());
		if (old != null) {
			old.entries.remove(player.getName());
		}
		entries.add(player.getName());
	}

	public boolean removePlayer(OfflinePlayer player) {
		return entries.remove(player.getName());
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
