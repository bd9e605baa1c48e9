/*
 * Runs the /ezp subcommands. It picks a branch first by how many arguments there are (none, one,
 * two, or three or more), then by the first argument, compared without regard to case. Each branch
 * checks its own ezp.cmd.* permission on the sender and looks up groups or player records through
 * the plugin's repository. It changes them in place, then applies the change: it reloads
 * permissions for affected online players or groups, updates scoreboard teams, or saves and
 * deletes groups through the backend. Replies are chat lines built from the shared prefix fields.
 */
package de.landevel.permissions.command;

import de.landevel.permissions.plugin.EZPermissions;
import de.landevel.permissions.util.PermissionsGroup;
import de.landevel.permissions.util.PermissionsPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandEZPermissions implements CommandExecutor {

	/**
	 * Set once in the constructor. It gives access to the repository (getRepo), the persistence
	 * backend (getBackend) and the tab manager's scoreboard. Every branch reads and changes state
	 * through it.
	 */
	private EZPermissions plugin;

	/**
	 * Chat prefix, using Minecraft § formatting codes. It goes in front of most single-line
	 * replies.
	 */
	private final String eZP = "§f[§ceZP§f] §e";
	/**
	 * Frames the multi-line listings (help, listgroups, showg, showp) so they stand apart in chat.
	 */
	private final String sepLine = "§4]------------ §f[§ceZP§f] §e §4------------[";
	/**
	 * Always sent after eZP, so a denied command reads as one prefixed line.
	 */
	private final String noPerm = "§cYou don't have permission to use this command!";

	public CommandEZPermissions(EZPermissions plugin) {

		this.plugin = plugin;

	}

	/**
	 * args excludes the command label, so args[0] is the subcommand. Every return statement here
	 * returns true, so Bukkit never adds its own usage message; all error feedback comes from the
	 * sendMessage calls.
	 */
	@Override
	public boolean onCommand(CommandSender sender, @SuppressWarnings("NullableProblems") Command cmd, @SuppressWarnings("NullableProblems") String label, @SuppressWarnings("NullableProblems") String[] args) {

		// With no arguments, the sender gets an info line and a pointer to help. No permission is
		// checked.
		if (args.length == 0) {

			sender.sendMessage(this.eZP + "by §cMakerOne §eand §cMakerTwo!"
					+  "\n" + "§eType §c\"/ezp help\"§e for more information!");

		} else if (args.length == 1) {

			// help
			if (args[0].equalsIgnoreCase("help")) {

				// Each help entry is one message with an embedded newline, giving the syntax line
				// and an indented description. The setgroup entry is handled in the three-argument
				// branch, together with add.
				if (sender.hasPermission("ezp.cmd.help")) {

					sender.sendMessage(this.sepLine);
					sender.sendMessage(this.eZP + "All Commands:");
					sender.sendMessage("§e/ezp group [player]"
							+  "\n    " + "§f§oShows the group of [player].");
					sender.sendMessage("§e/ezp showg <group>"
							+ "\n    " + "§f§oShows all information about <group>.");
					sender.sendMessage("§e/ezp showp <player>"
							+ "\n    " + "§f§oShows all information about <player>");
					sender.sendMessage("§e/ezp listgroups"
							+ "\n    " + "§f§oLists all existing groups.");
					sender.sendMessage("§e/ezp creategroup <group>"
							+ "\n    " + "§f§oCreates <group>.");
					sender.sendMessage("§e/ezp deletegroup <group>"
							+ "\n    " + "§f§oDeletes <group>.");
					sender.sendMessage("§e/ezp setparent <group> <parent>"
							+ "\n    " + "§f§oSets <parent> as the parent of <group>.");
					sender.sendMessage("§e/ezp setgroup <player> <group>"
							+ "\n    " + "§f§oAssigns <group> to <player>.");
					sender.sendMessage("§e/ezp setprefix <group> <prefix>"
							+ "\n    " + "§f§oSets a <prefix> for <group>.");
					sender.sendMessage("§e/ezp setsuffix <group> <suffix>"
							+ "\n    " + "§f§oSets a <suffix> for <group>.");
					sender.sendMessage("§e/ezp setdefault <group>"
							+ "\n    " + "§f§oSets the default group to <group>.");
					sender.sendMessage("§e/ezp addpermsg <group> <permission1> <...>"
							+ "\n    " + "§f§oAdds (multiple) <permissions> to <group>.");
					sender.sendMessage("§e/ezp removepermsg <group> <permission1> <...>"
							+ "\n    " + "§f§oRemoves (multiple) <permissions> from <group>");
					sender.sendMessage("§e/ezp addpermsp <player> <permission1> <...>"
							+ "\n    " + "§f§oAdds (multiple) <permissions> to <player>.");
					sender.sendMessage("§e/ezp removepermsp <player> <permission1> <...>"
							+ "\n    " + "§f§oRemoves (multiple) <permissions> from <player>");
					sender.sendMessage(this.sepLine);

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// group
			} else if (args[0].equalsIgnoreCase("group")) {

				// The one-argument form looks up the sender's own group. Only a Player can be
				// passed to getPrimaryGroup here, so console and other senders get a fixed reply
				// instead.
				if (sender.hasPermission("ezp.cmd.group")) {

					if (sender instanceof Player) {

						Player p = (Player) sender;

						// getPrimaryGroup can return null, and the null case below handles a
						// player without a group.
						PermissionsGroup group = this.plugin.getRepo().getPrimaryGroup(p);

						if (group != null) sender.sendMessage(this.eZP + "You are in group: " + group.getName());
						else sender.sendMessage(this.eZP + "You are not member of a group!");

					} else {

						sender.sendMessage(this.eZP + "Attempt to find the group of §cIdiot§e failed badly." +
								" We are sorry for any inconvenience caused." +
								" Try it again as a player you noob." +
								" Learn to play!");

					}


				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// listgroups
			} else if (args[0].equalsIgnoreCase("listgroups")) {

				if (sender.hasPermission("ezp.cmd.listgroups")) {

					// Checked first so that an empty repository gets a hint to create a group,
					// instead of a list line with no names.
					if (!this.plugin.getRepo().existsAnyGroup()) {

						sender.sendMessage(this.eZP + "There are no groups yet."
								+ " Try to create one with \"/ezp creategroup <name>\"!");

					} else {

						// Starts as just the colour code. While it still equals "§e", no name has
						// been added yet, so the first name gets no leading comma. Example: groups
						// admin then mod give "§eadmin, mod".
						String groupString = "§e";

						for (PermissionsGroup group : this.plugin.getRepo().getGroups()) {

							if ("§e".equals(groupString)) groupString = groupString + group.getName();
							else groupString = groupString + ", " + group.getName();

						}

						sender.sendMessage(this.sepLine);
						sender.sendMessage(this.eZP + "All Groups:");
						sender.sendMessage(groupString);
						sender.sendMessage(this.sepLine);

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// ==============================================
			// ================ invalid input ===============
			// ==============================================

			} else {

				// Any other single word lands here, including subcommands that need more
				// arguments.
				sender.sendMessage(this.eZP + "Command not found!");

			}

		} else if (args.length == 2) {

			// showg [group]
			if (args[0].equalsIgnoreCase("showg")) {

				// showg and showp share the ezp.cmd.show permission.
				if (sender.hasPermission("ezp.cmd.show")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						sender.sendMessage(this.sepLine);
						sender.sendMessage("§eName: " + group.getName());
						sender.sendMessage("§ePrefix: " + group.getPrefix());
						sender.sendMessage("§eSuffix: " + group.getSuffix());
						sender.sendMessage("§ePermissions:");
						// Prints each entry of the group's permission list on its own indented
						// line, in the order getPermissions returns them.
						for (String s : group.getPermissions()) {

							sender.sendMessage("  §e- " + s);

						}
						sender.sendMessage("§eMembers:");
						// Members are stored as UUIDs. Each one is turned into a display name
						// through Bukkit's offline-player lookup at display time.
						for (UUID uuid : group.getMembers()) {

							sender.sendMessage("  §e- " + Bukkit.getOfflinePlayer(uuid).getName());

						}
						sender.sendMessage(this.sepLine);

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// showp [player]
			} else if (args[0].equalsIgnoreCase("showp")) {

				if (sender.hasPermission("ezp.cmd.show")) {

					// The player is resolved by name rather than UUID. The result is the key for
					// getPermissionsPlayer below.
					OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

					if (player != null) {

						// The player's own permission record. Only its directly assigned nodes are
						// listed; group nodes are not.
						PermissionsPlayer pp = this.plugin.getRepo().getPermissionsPlayer(player);

						sender.sendMessage(this.sepLine);
						sender.sendMessage("§eName: " + player.getName());
						sender.sendMessage("§ePermissions:");
						for (String s : pp.getPermissions()) {

							sender.sendMessage("  §e- " + s);

						}

					} else {

						sender.sendMessage(this.eZP + "Player §c" + args[1] + " §enot found!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// group [player]
			} else if (args[0].equalsIgnoreCase("group")) {

				if (sender.hasPermission("ezp.cmd.group")) {

					// The two-argument form of group asks about another player by name, and uses
					// the same ezp.cmd.group permission as the one-argument form.
					OfflinePlayer p = Bukkit.getOfflinePlayer(args[1]);

					if (p != null) {

						PermissionsGroup group = this.plugin.getRepo().getPrimaryGroup(p);

						if (group != null) sender.sendMessage(this.eZP + "§c" + p.getName() + "§e is member of group: §c" + group.getName());
						else sender.sendMessage(this.eZP + "§c" + p.getName() + "§e is not member of a group!");

					} else {

						sender.sendMessage(this.eZP + "§c" + args[1] + "§e is not member of a group!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// creategroup [name]
			} else if (args[0].equalsIgnoreCase("creategroup")) {

				if (sender.hasPermission("ezp.cmd.creategroup")) {

					// A group is created only when no group is found under the typed name. The
					// else branch prints the stored group's name, not the typed argument.
					if (this.plugin.getRepo().getGroup(args[1]) == null) {
						
						// The group constructor is the first step inside the try. So a name it
						// rejects (the catch reports a 16-character limit) leaves the repository,
						// backend and scoreboard untouched.
						try {
							
							PermissionsGroup group = new PermissionsGroup(args[1]);
							// Added to the repository list before saving, so later getGroup
							// lookups find it right away.
							this.plugin.getRepo().getGroups().add(group);
							this.plugin.getBackend().save(group);

							// Registers the group's team on the tab manager's scoreboard. getTeam
							// is used later by setgroup, remove and deletegroup to add and remove
							// players.
							group.registerTeam(this.plugin.getTabManager().getScoreboard());

							sender.sendMessage(this.eZP + "Group §c" + args[1] + " §ecreated!");
							
						} catch (IllegalArgumentException ex) {

							sender.sendMessage(this.eZP + "The groupname exceeds the limit of 16 characters!");
							
						}
						
					} else {

						sender.sendMessage(this.eZP + "Group §c" + this.plugin.getRepo().getGroup(args[1]).getName() + " §ealready exists!");
						
					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// deletegroup [name]
			} else if (args[0].equalsIgnoreCase("deletegroup")) {

				if (sender.hasPermission("ezp.cmd.deletegroup")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						// The member list is kept in a local before the group is removed, so
						// online members can still be found and refreshed afterwards.
						List<UUID> players = group.getMembers();

						// The group leaves the repository and the backend before any member is
						// reloaded. reloadPermissions then recomputes each player without the
						// deleted group.
						this.plugin.getRepo().getGroups().remove(group);

						this.plugin.getBackend().delete(group);

						sender.sendMessage(this.eZP + "Group §c" + group.getName() + " §edeleted!");

						for (UUID uuid : players) {

							// Only online members resolve here. Offline members get no reload or
							// team change in this step.
							Player p = Bukkit.getPlayer(uuid);
							
							if(p != null) {
								this.plugin.getRepo().reloadPermissions(p);
								group.getTeam().removePlayer(p);
							}
							
						}

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// setdefault [name]
			} else if (args[0].equalsIgnoreCase("setdefault")) {

				if (sender.hasPermission("ezp.cmd.setdefault")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						// Clears the flag on whatever group getDefaultGroup returns, and repeats
						// until it returns null. Only then is the new group flagged, so no earlier
						// default stays marked alongside it.
						while (this.plugin.getRepo().getDefaultGroup() != null) {

							this.plugin.getRepo().getDefaultGroup().setDefaultGroup(false);

						}

						group.setDefaultGroup(true);
						sender.sendMessage(this.eZP + "Default group set to §c" + group.getName());

						// Online players with no primary group join the new default group right
						// away, and get its nodes at once.
						for (Player player : Bukkit.getOnlinePlayers()) {

							PermissionsGroup g = this.plugin.getRepo().getPrimaryGroup(player);

							if (g == null) {

								// getDefaultGroup now returns the group just flagged. The UUID is
								// added before reloadPermissions so the reload sees the new
								// membership.
								this.plugin.getRepo().getDefaultGroup().getMembers().add(player.getUniqueId());
								this.plugin.getRepo().reloadPermissions(player);

							}

						}

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// ==============================================
			// ================ invalid input ===============
			// ==============================================

			} else {

				// Reached by an unknown subcommand, or by a known one given the wrong number of
				// arguments.
				sender.sendMessage(this.eZP + "Command not found or wrong number of arguments!");

			}

		} else if (args.length >= 3) {

			// addpermsp [player] [permission1] [...]
			if (args[0].equalsIgnoreCase("addpermsp")) {

				// Uses early return rather than nesting. Adding nodes to a player uses the same
				// ezp.cmd.addperms permission as adding them to a group.
				if (!sender.hasPermission("ezp.cmd.addperms")) {

					sender.sendMessage(this.eZP + this.noPerm);
					return true;

				}

				OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

				if (player != null) {
					
					PermissionsPlayer pp = this.plugin.getRepo().getPermissionsPlayer(player);

					List<String> perms = new ArrayList<String>();
					// Every argument from index 2 on is a node. Example: "/ezp addpermsp Steve a.b
					// c.d" gives args [addpermsp, Steve, a.b, c.d], so perms is [a.b, c.d].
					for (int i = 2; i < args.length; i++) {

						perms.add(args[i]);

					}

					pp.getPermissions().addAll(perms);
					sender.sendMessage(this.eZP + "Permissions added!");

					// The record's UUID is looked up among online players. Only an online player
					// gets the change applied now.
					Player p = Bukkit.getPlayer(pp.getUUID());
					if (p != null) { this.plugin.getRepo().reloadPermissions(p); }

				} else {

					sender.sendMessage(this.eZP + "Player §c" + args[1] + " §enot found!");

				}

			// removepermsp [player] [permission1] [...]
			} else if (args[0].equalsIgnoreCase("removepermsp")) {

				// Removing nodes from a player uses the same ezp.cmd.removeperms permission as
				// removing them from a group.
				if (!sender.hasPermission("ezp.cmd.removeperms")) {

					sender.sendMessage(this.eZP + this.noPerm);
					return true;

				}
				
				OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

				if (player != null) {
					
					PermissionsPlayer pp = this.plugin.getRepo().getPermissionsPlayer(player);

					List<String> perms = new ArrayList<String>();
					for (int i = 2; i < args.length; i++) {

						perms.add(args[i]);

					}

					// removeAll drops every entry equal to any listed node. Nodes the player
					// doesn't have are ignored without a message.
					pp.getPermissions().removeAll(perms);
					sender.sendMessage(this.eZP + "Permissions removed!");

					Player p = Bukkit.getPlayer(pp.getUUID());
					if (p != null) { this.plugin.getRepo().reloadPermissions(p); }

				} else {

					sender.sendMessage(this.eZP + "Player §c" + args[1] + " §enot found!");

				}
				
			// addpermsg [group] [permission1] [...]
			} else if (args[0].equalsIgnoreCase("addpermsg")) {

				// Changes the group's own node list, then calls reloadPermissions on the group so
				// the change is applied.
				if (sender.hasPermission("ezp.cmd.addperms")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						List<String> perms = new ArrayList<String>();
						for (int i = 2; i < args.length; i++) {

							perms.add(args[i]);

						}

						group.getPermissions().addAll(perms);
						sender.sendMessage(this.eZP + "Permissions added!");

						// Runs after addAll, so the reload sees the newly added nodes.
						group.reloadPermissions();

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// removepermsg [group] [permission1] [...]
			} else if (args[0].equalsIgnoreCase("removepermsg")) {

				// Mirrors addpermsg but uses removeAll, so every matching entry leaves the group's
				// list.
				if (sender.hasPermission("ezp.cmd.removeperms")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						List<String> perms = new ArrayList<String>();
						for (int i = 2; i < args.length; i++) {

							perms.add(args[i]);

						}

						group.getPermissions().removeAll(perms);
						sender.sendMessage(this.eZP + "Permissions removed!");

						group.reloadPermissions();

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// add [player] [group], which help calls setgroup
			} else if (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("setgroup")) {

				// Only args[1] (player) and args[2] (group) are read; any further arguments are
				// ignored.
				if (sender.hasPermission("ezp.cmd.add")) {

					OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

					if (player != null) {

						PermissionsGroup newGroup = this.plugin.getRepo().getGroup(args[2]);

						if (newGroup != null) {

							// The contains check keeps a UUID from being listed twice in one
							// group. Membership in other groups is left as it is.
							if (!newGroup.getMembers().contains(player.getUniqueId())) { newGroup.getMembers().add(player.getUniqueId()); }
							// Team membership is set even when the player was already a member, so
							// the scoreboard entry is restored in that case too.
							newGroup.getTeam().addPlayer(player);
							// Offline players get only the stored membership and team change;
							// their permissions are not reloaded here.
							if (player.isOnline()) { this.plugin.getRepo().reloadPermissions((Player) player); }
							sender.sendMessage(this.eZP + "Group §c" + newGroup.getName() + " §ehas a new member");

						} else {

							sender.sendMessage(this.eZP + "Group §c" + args[2] + " §edoes not exist!");

						}

					} else {

						sender.sendMessage(this.eZP + "The Player §c" + args[1] + " §ehas never joined the server!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// remove [player] [group]
			} else if (args[0].equalsIgnoreCase("remove")) {

				if (sender.hasPermission("ezp.cmd.remove")) {

					// Mirrors setgroup. The player must already be a member, and the UUID is
					// removed from the list and from the group's team.
					OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

					if (player != null) {

						PermissionsGroup group = this.plugin.getRepo().getGroup(args[2]);

						if (group != null) {

							if (group.getMembers().contains(player.getUniqueId())) {

								// List.remove with an object removes the first matching UUID.
								group.getMembers().remove(player.getUniqueId());
								group.getTeam().removePlayer(player);
								if (player.isOnline()) { this.plugin.getRepo().reloadPermissions((Player) player); }
								sender.sendMessage(this.eZP + "Group §c" + group.getName() + " §ehas one less member");

							} else {

								sender.sendMessage(this.eZP + "§c" + player.getName() + " §eis not member of this group!");

							}

						} else {

							sender.sendMessage(this.eZP + "§c" + player.getName() + " §eis not member of this group!");

						}

					} else {

						sender.sendMessage(this.eZP + "The Player §c" + args[1] + " §ehas never joined the server!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// setprefix [group] [prefix]
			} else if (args[0].equalsIgnoreCase("setprefix")) {

				if (sender.hasPermission("ezp.cmd.setprefix")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						// Joins every argument from index 2 on with single spaces, so prefixes may
						// contain spaces. Example: "/ezp setprefix admin [Admin] X" gives "[Admin]
						// X".
						String prefix = args[2];

						for (int i = 3; i < args.length; i++) {

							prefix = prefix + " " + args[i];

						}
						
						// Typing "" or '' as the whole prefix clears it. This is the only way to
						// set an empty prefix, since the branch needs at least one prefix
						// argument.
						if(prefix.equals("\"\"") || prefix.equals("''")) {
							
							prefix = "";
							
						}

						group.setPrefix(prefix);

						sender.sendMessage(this.eZP + "Updated prefix of group §c" + group.getName());

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// setparent [group] [parent]
			} else if (args[0].equalsIgnoreCase("setparent")) {

				// setparent is gated by ezp.cmd.addperms, not by a permission named after it.
				if (!sender.hasPermission("ezp.cmd.addperms")) {

					sender.sendMessage(this.eZP + this.noPerm);
					return true;

				}

				PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);
				// Both groups are looked up first. A missing group is reported before a missing
				// parent.
				PermissionsGroup parent = this.plugin.getRepo().getGroup(args[2]);

				if (group != null) {

					if (parent != null) {

						group.setParent(parent);
						// Refreshes the group after the parent change, the same step addpermsg and
						// removepermsg use after changing nodes.
						group.reloadPermissions();

						sender.sendMessage(this.eZP + "Parent of §c" + group.getName() + " §eset to §c" + parent.getName());

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[2] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

				}

			// setsuffix [group] [suffix]
			} else if (args[0].equalsIgnoreCase("setsuffix")) {

				if (sender.hasPermission("ezp.cmd.setsuffix")) {

					PermissionsGroup group = this.plugin.getRepo().getGroup(args[1]);

					if (group != null) {

						// Built exactly like the prefix: arguments from index 2 on joined with
						// spaces, and "" or '' clears the suffix.
						String suffix = args[2];

						for (int i = 3; i < args.length; i++) {

							suffix = suffix + " " + args[i];

						}
						
						if(suffix.equals("\"\"") || suffix.equals("''")) {
							
							suffix = "";
							
						}

						group.setSuffix(suffix);

						sender.sendMessage(this.eZP + "Updated suffix of group §c" + group.getName());

					} else {

						sender.sendMessage(this.eZP + "Group §c" + args[1] + " §edoes not exist!");

					}

				} else {

					sender.sendMessage(this.eZP + this.noPerm);

				}

			// ==============================================
			// ================ invalid input ===============
			// ==============================================

			} else {

				// Reached by unknown subcommands with three or more arguments, and by two-argument
				// commands given extra arguments.
				sender.sendMessage(this.eZP + "Command not found or wrong number of arguments!");

			}

		}

		// Reached after every branch that doesn't return early. Its true result tells Bukkit the
		// command was handled.
		return true;
	}
}
