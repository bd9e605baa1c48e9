/*
 * Gives each group a scoreboard team carrying its prefix and suffix, all on one scoreboard shared
 * by every player. The constructor registers the join listener and creates teams for the groups
 * present at that moment. Each join schedules a task one tick later that puts the player on their
 * primary group's team and shows them the board.
 */
package de.landevel.permissions.plugin;

import de.landevel.permissions.util.PermissionsGroup;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.Scoreboard;

public final class TabManager implements Listener {

	private Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
	private EZPermissions plugin;
	
	TabManager(EZPermissions plugin) {
		this.plugin = plugin;
		init();
	}
	
	private void init() {
		Bukkit.getPluginManager().registerEvents(this, plugin);
		for (PermissionsGroup group : plugin.getRepo().getGroups()) {
			group.registerTeam(board);
		}
	}
	
	public Scoreboard getScoreboard() {
		return board;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// The one-tick delay runs after every join handler, so a default-group membership added
		// during the join is already visible.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				PermissionsGroup group = plugin.getRepo().getPrimaryGroup(event.getPlayer());
				if (group != null) {
					// Re-registering refreshes the team's prefix and suffix and creates the team
					// for groups added after init.
					group.registerTeam(board);
					group.getTeam().addPlayer(event.getPlayer());
				}
				event.getPlayer().setScoreboard(board);
			}
		}, 1);
	}
	
}
