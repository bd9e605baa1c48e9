// Stand-in for Bukkit's Player: an online player. What it receives is printed as
// "[name] message"; its permissions come from its attachments, a later one overriding an earlier.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends OfflinePlayer implements CommandSender {

	private final PrintStream out;
	private final List<PermissionAttachment> attachments = new ArrayList<>();
	private Scoreboard scoreboard;

	public Player(UUID uuid, String name, PrintStream out) {
		super(uuid, name);
		this.out = out;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		// An unset node gives false here, with no op status or permission defaults as in Bukkit.
		boolean has = false;
		for (PermissionAttachment attachment : attachments) {
			has = attachment.getPermissions().getOrDefault(node, has);
		}
		return has;
	}

	/**
	 * The plugin is ignored; Bukkit throws when that plugin is disabled.
	 */
	public PermissionAttachment addAttachment(Plugin plugin) {
		PermissionAttachment attachment = new PermissionAttachment();
		attachments.add(attachment);
		return attachment;
	}

	public void removeAttachment(PermissionAttachment attachment) {
		if (!attachments.remove(attachment)) {
			throw new IllegalArgumentException("The attachment is not on " + getName());
		}
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
