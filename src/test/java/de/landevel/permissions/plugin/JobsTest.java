/*
 * Drives the plugin end to end through a test server. Each test starts from an emptied plugins
 * folder and feeds console lines (commands, join, chat, quit, list) through TestServer.run. It
 * then checks the printed text, the files under plugins/eZPermissions, or the repository and Vault
 * providers. Tests that check persistence stop the server and build a new TestServer on the same
 * folder, so only what is on disk carries over. Bukkit's static calls answer for whichever
 * TestServer was built last, because each Server sets itself there when it is constructed.
 */
package de.landevel.permissions.plugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landevel.permissions.util.PermissionsGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job, through the plugin as the stand-in server loads it.
 */
class JobsTest {

	/**
	 * Replaced in the tests that restart, so later run and has calls reach the new server rather
	 * than the stopped one.
	 */
	private TestServer server;

	/**
	 * Runs before each test. fresh() deletes plugins/ and known-players.properties first, so no
	 * groups, config or known players carry over from the previous test.
	 */
	@BeforeEach
	void start() throws Exception {
		server = TestServer.fresh();
	}

	@Test
	void enableLoadsThePluginAndAnswersEzp() {
		// A run with no lines returns only what start-up printed, including the lines Vault logs
		// as each provider registers.
		String started = server.run();
		assertTrue(started.contains("[Vault] [Permission] eZPermissions found: Loaded"), started);
		assertTrue(started.contains("[Vault] [Chat] eZPermissions found: Loaded"), started);
		// The config exists after one start, and the backend test relies on this file to rewrite
		// it.
		assertTrue(new File("plugins/eZPermissions/config.yml").isFile());
		assertTrue(server.run("ezp").contains("by §cMakerOne §eand §cMakerTwo!\n§eType §c\"/ezp help\"§e for more information!"));
	}

	@Test
	void anotherBackendLogsAndDisablesThePlugin() throws Exception {
		// Stopping first lets the plugin disable before its config is edited. Only the Backend
		// line is swapped, in the file that the start in start() left behind.
		server.stop();
		File config = new File("plugins/eZPermissions/config.yml");
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Backend: file", "Backend: mysql"));
		// Built without fresh(), so the edited config stays in place and is read on enable.
		server = new TestServer();
		assertTrue(server.run().contains("Database with type mysql not found!"));
		assertFalse(Bukkit.getPluginManager().getPlugin("eZPermissions").isEnabled());
		// The disabled plugin's command is skipped by dispatch, which then answers with its own
		// Unknown command line.
		assertEquals("Unknown command\n", server.run("ezp"));
	}

	@Test
	void stopAndStartKeepGroupsAndPlayersNodes() throws Exception {
		// Alice joins before addpermsp so her name is in known-players.properties and can be
		// resolved. This gives a default admin group with a prefix, a suffix, one node and the
		// parent base, plus one node of Alice's own.
		server.run("ezp creategroup base", "ezp creategroup admin", "ezp setdefault admin", "ezp setprefix admin &c[A]", "ezp setsuffix admin &7!",
				"ezp addpermsg admin a.b", "ezp setparent admin base", "join Alice", "ezp addpermsp Alice c.d");
		// The new server reads only the folder, so what the assertions find must have been on disk
		// by the time stop returned.
		server.stop();
		server = new TestServer();
		Repository repo = EZPermissions.getInstance().getRepo();
		PermissionsGroup admin = repo.getGroup("admin");
		// The parent is compared by name because the loaded group is a different object. Mixing
		// strings and a boolean in one List.of reports all five fields together on failure.
		assertEquals(List.of("&c[A]", "&7!", true, List.of("a.b"), "base"),
				List.of(admin.getPrefix(), admin.getSuffix(), admin.isDefaultGroup(), admin.getPermissions(), admin.getParent().getName()));
		// Alice is offline by now, so her UUID comes from the known-players record written at
		// join; members are compared as UUIDs.
		assertEquals(List.of(Bukkit.getOfflinePlayer("Alice").getUniqueId()), admin.getMembers());
		assertEquals(List.of("c.d"), repo.getPermissionsPlayer(Bukkit.getOfflinePlayer("Alice")).getPermissions());
	}

	@Test
	void joinAppliesGroupParentAndOwnNodes() {
		// Alice joins after user became the default, so she lands in user. The quit and second
		// join check that group, parent and own nodes are all applied again from the repository on
		// a fresh join.
		server.run("ezp creategroup base", "ezp addpermsg base p.q", "ezp creategroup user", "ezp addpermsg user a.b", "ezp setparent user base",
				"ezp setdefault user", "join Alice", "ezp addpermsp Alice c.d", "quit Alice", "join Alice");
		assertEquals("user", EZPermissions.getInstance().getRepo().getPrimaryGroup(Bukkit.getOfflinePlayer("Alice")).getName());
		// a.b comes from user, p.q from its parent base, and c.d from Alice herself.
		assertTrue(server.has("Alice", "a.b") && server.has("Alice", "p.q") && server.has("Alice", "c.d"));
		// With the default group deleted, Bob joins without any group, and his own node must still
		// apply after he rejoins.
		server.run("ezp deletegroup user", "join Bob", "ezp addpermsp Bob c.d", "quit Bob", "join Bob");
		assertTrue(server.has("Bob", "c.d"));
	}

	@Test
	void quitRemovesTheAttachment() {
		server.run("ezp creategroup user", "ezp addpermsg user a.b", "ezp setdefault user", "join Alice");
		// The cast holds only while Alice is online, because getOfflinePlayer returns the Player
		// object first. The reference is kept so it can still be checked after she quits.
		Player alice = (Player) Bukkit.getOfflinePlayer("Alice");
		assertTrue(alice.hasPermission("a.b"));
		server.run("quit Alice");
		// Checked on the kept object: the node is gone from the Player itself, not just from the
		// plugin's records.
		assertFalse(alice.hasPermission("a.b"));
		// The test shares the plugin's package so it can read this package-visible map directly.
		assertFalse(EZPermissions.getInstance().getRepo().playerAttachments.containsKey(alice));
	}

	@Test
	void chatFollowsTheFormatWithThePrimaryGroup() {
		server.run("ezp creategroup admin", "ezp setprefix admin &c[A]", "ezp setsuffix admin &7!", "ezp setdefault admin", "join Alice");
		// The first line is the console echo of the formatted message and the second is the copy
		// sent to Alice, the only receiver, tagged with her name. The & codes in prefix and suffix
		// come out as § codes.
		assertTrue(server.run("chat Alice hello").startsWith("§c[A]Alice§7! §8>> §fhello\n[Alice] §c[A]Alice§7! §8>> §fhello\n"));
	}

	@Test
	void tabListShowsThePrimaryGroupsTeam() {
		server.run("ezp creategroup admin", "ezp setprefix admin &c[A]", "ezp setsuffix admin &7!", "ezp setdefault admin", "join Alice");
		// list prints each player's team prefix and suffix around the name, so this proves Alice
		// was put on a team carrying admin's translated prefix and suffix.
		assertEquals("1 online:\n§c[A]Alice§7!\n", server.run("list"));
	}

	@Test
	void helpListsTheCommandsForHoldersOfTheNode() {
		// The console holds every node, so help lists all subcommands; Alice holds none and is
		// refused.
		assertTrue(server.run("ezp help").contains("§e/ezp removepermsp <player> <permission1> <...>"));
		server.run("join Alice");
		assertTrue(server.run("chat Alice /ezp help").contains("§cYou don't have permission to use this command!"));
	}

	@Test
	void groupShowsOwnOrAnothersPrimaryGroup() {
		// Alice is given ezp.cmd.group as her own node so her chat command passes the permission
		// check.
		server.run("ezp creategroup admin", "join Alice", "ezp add Alice admin", "ezp addpermsp Alice ezp.cmd.group");
		assertTrue(server.run("chat Alice /ezp group").contains("You are in group: admin"));
		assertTrue(server.run("ezp group Alice").contains("§cAlice§e is member of group: §cadmin"));
		// From the console without a name there is no player to look up, so the reply asks to
		// retry as a player.
		assertTrue(server.run("ezp group").contains("Try it again as a player"));
		assertTrue(server.run("ezp group Nobody").contains("§cNobody§e is not member of a group!"));
	}

	@Test
	void listgroupsNamesEveryGroup() {
		assertTrue(server.run("ezp listgroups").contains("There are no groups yet."));
		server.run("ezp creategroup admin", "ezp creategroup base");
		// The leading and trailing newlines pin the names to a line of their own, joined by a
		// comma and space in the order admin, base.
		assertTrue(server.run("ezp listgroups").contains("\n§eadmin, base\n"));
	}

	@Test
	void showgAndShowpListNodesAndMembers() {
		server.run("ezp creategroup admin", "ezp addpermsg admin a.b", "join Alice", "ezp add Alice admin", "ezp addpermsp Alice c.d");
		assertTrue(server.run("ezp showg admin").contains("§ePermissions:\n  §e- a.b\n§eMembers:\n  §e- Alice\n"));
		assertTrue(server.run("ezp showp Alice").contains("§eName: Alice\n§ePermissions:\n  §e- c.d\n"));
		assertTrue(server.run("ezp showg none").contains("Group §cnone §edoes not exist!"));
		assertTrue(server.run("ezp showp Nobody").contains("Player §cNobody §enot found!"));
	}

	@Test
	void creategroupSavesAtOnceAndRefusesTakenOrLongNames() {
		assertTrue(server.run("ezp creategroup admin").contains("Group §cadmin §ecreated!"));
		assertTrue(new File("plugins/eZPermissions/groups/admin.yml").isFile());
		// ADMIN is refused as taken, so names are matched ignoring case, and the reply shows the
		// stored lower-case name.
		assertTrue(server.run("ezp creategroup ADMIN").contains("Group §cadmin §ealready exists!"));
		// Seventeen letters, one over the 16-character limit.
		assertTrue(server.run("ezp creategroup abcdefghijklmnopq").contains("exceeds the limit of 16 characters!"));
		// Only admin exists, so neither refused call created a group.
		assertEquals(1, EZPermissions.getInstance().getRepo().getGroups().size());
	}

	@Test
	void deletegroupDeletesTheFileAndTakesNodesAndTeamFromMembers() {
		server.run("ezp creategroup admin", "ezp addpermsg admin a.b", "ezp setprefix admin &c[A]", "join Alice", "ezp add Alice admin");
		assertTrue(server.has("Alice", "a.b"));
		assertTrue(server.run("ezp deletegroup admin").contains("Group §cadmin §edeleted!"));
		assertFalse(new File("plugins/eZPermissions/groups/admin.yml").exists());
		assertFalse(server.has("Alice", "a.b"));
		// Alice is listed without a prefix, so her team went away with the group.
		assertEquals("1 online:\nAlice\n", server.run("list"));
	}

	@Test
	void setdefaultMovesTheFlagAndTakesInGrouplessPlayers() {
		// Alice joins before any default group exists, so setdefault must pull the groupless
		// online player into user for a.b to apply.
		server.run("join Alice", "ezp creategroup user", "ezp addpermsg user a.b", "ezp setdefault user");
		assertTrue(server.has("Alice", "a.b"));
		server.run("ezp creategroup other", "ezp setdefault other");
		Repository repo = EZPermissions.getInstance().getRepo();
		assertEquals("other", repo.getDefaultGroup().getName());
		// Setting a second default clears the flag on the first, leaving a single default group.
		assertFalse(repo.getGroup("user").isDefaultGroup());
	}

	@Test
	void removedNodesLeaveAnOnlinePlayerAtOnce() {
		// admin gets a.b only after Alice is a member, so the node has to reach her when it is
		// added, not only on join.
		server.run("join Alice", "ezp creategroup admin", "ezp add Alice admin", "ezp addpermsg admin a.b", "ezp addpermsp Alice c.d");
		assertTrue(server.has("Alice", "a.b") && server.has("Alice", "c.d"));
		server.run("ezp removepermsg admin a.b", "ezp removepermsp Alice c.d");
		assertFalse(server.has("Alice", "a.b"));
		assertFalse(server.has("Alice", "c.d"));
	}

	@Test
	void membershipAndParentTakeEffectAtOnce() {
		server.run("join Alice", "ezp creategroup admin", "ezp addpermsg admin a.b", "ezp add Alice admin");
		assertTrue(server.has("Alice", "a.b"));
		// The parent is linked after Alice is already a member, yet its node applies to her at
		// once.
		server.run("ezp creategroup base", "ezp addpermsg base p.q", "ezp setparent admin base");
		assertTrue(server.has("Alice", "p.q"));
	}

	@Test
	void setgroupAsHelpOffersItAndAddMakeMembersAndRemoveTakesThemOut() {
		server.run("join Alice", "join Bob", "ezp creategroup admin");
		assertTrue(server.run("ezp help").contains("/ezp setgroup <player> <group>"));
		// Bob is added twice. The first remove takes him out and the second finds him missing, so
		// the repeated add stored no second membership.
		server.run("ezp setgroup Alice admin", "ezp add Bob admin", "ezp add Bob admin");
		assertTrue(server.run("ezp group Alice").contains("§cAlice§e is member of group: §cadmin"));
		assertTrue(server.run("ezp group Bob").contains("§cBob§e is member of group: §cadmin"));
		assertTrue(server.run("ezp remove Bob admin").contains("Group §cadmin §ehas one less member"));
		assertTrue(server.run("ezp remove Bob admin").contains("§cBob §eis not member of this group!"));
		// Adding an unknown name is refused because no known-players record exists for it.
		assertTrue(server.run("ezp add Nobody admin").contains("The Player §cNobody §ehas never joined the server!"));
	}

	@Test
	void setprefixAndSetsuffixJoinWordsClearAndIgnoreLongText() {
		// The console splits on runs of spaces, so the prefix is the remaining words joined with
		// one space.
		server.run("ezp creategroup admin", "ezp setprefix admin &c[Admin] Staff", "ezp setsuffix admin &7*");
		PermissionsGroup admin = EZPermissions.getInstance().getRepo().getGroup("admin");
		assertEquals("&c[Admin] Staff", admin.getPrefix());
		// A 17-character prefix is ignored and the old one stays; the quoted empty text "" clears
		// the suffix.
		server.run("ezp setprefix admin abcdefghijklmnopq", "ezp setsuffix admin \"\"");
		assertEquals("&c[Admin] Staff", admin.getPrefix());
		assertEquals("", admin.getSuffix());
		// Single quotes clear the prefix the same way.
		server.run("ezp setprefix admin ''");
		assertEquals("", admin.getPrefix());
	}

	@Test
	void unknownSubcommandsAndWrongCountsGetTheExecutorsReplies() {
		// The exact reply for a subcommand that takes arguments but gets the wrong number of them.
		String wrong = "§f[§ceZP§f] §eCommand not found or wrong number of arguments!\n";
		// Discards the start-up output so the following equality checks see only each command's
		// reply.
		server.run();
		assertEquals("§f[§ceZP§f] §eCommand not found!\n", server.run("ezp bogus"));
		// showg with no argument gets the same reply as an unknown name, not the wrong-count one.
		assertEquals("§f[§ceZP§f] §eCommand not found!\n", server.run("ezp showg"));
		assertEquals(wrong, server.run("ezp bogus a"));
		assertEquals(wrong, server.run("ezp bogus a b"));
		server.run("join Alice");
		// Run as a player, the reply goes only to Alice's sendMessage, tagged with her name. The
		// §e§c pair is the prefix's colour running straight into the refusal's colour.
		assertEquals("[Alice] §f[§ceZP§f] §e§cYou don't have permission to use this command!\n", server.run("chat Alice /ezp listgroups"));
	}

	@Test
	void permissionProviderServesGroupsNodesAndMembership() {
		// Looked up through the services manager as another plugin would; the world argument is
		// null in every call below.
		Permission perms = TestServer.provider(Permission.class);
		server.run("join Alice", "ezp creategroup admin", "ezp creategroup base");
		assertTrue(perms.playerAddGroup(null, "Alice", "admin"));
		assertTrue(perms.playerInGroup(null, "Alice", "admin"));
		// Expected in the order admin, base, which is also the order they were created.
		assertArrayEquals(new String[] { "admin", "base" }, perms.getGroups());
		assertArrayEquals(new String[] { "admin" }, perms.getPlayerGroups(null, "Alice"));
		assertEquals("admin", perms.getPrimaryGroup(null, "Alice"));
		assertTrue(perms.groupAdd(null, "admin", "a.b") && perms.groupHas(null, "admin", "a.b") && perms.playerHas(null, "Alice", "a.b"));
		assertTrue(perms.playerAdd(null, "Alice", "c.d") && perms.playerHas(null, "Alice", "c.d"));
		// Each removal must answer true; the next assertion checks that no node or membership is
		// left behind.
		assertTrue(perms.groupRemove(null, "admin", "a.b") && perms.playerRemove(null, "Alice", "c.d") && perms.playerRemoveGroup(null, "Alice", "admin"));
		assertFalse(perms.playerHas(null, "Alice", "a.b") || perms.playerHas(null, "Alice", "c.d") || perms.playerInGroup(null, "Alice", "admin"));
	}

	@Test
	void chatProviderServesGroupAndPlayerPrefixes() {
		Chat chat = TestServer.provider(Chat.class);
		server.run("join Alice", "ezp creategroup admin", "ezp add Alice admin");
		chat.setGroupPrefix(null, "admin", "&c[A]");
		chat.setGroupSuffix(null, "admin", "&7!");
		// Alice has no prefix or suffix of her own, so her player values are her primary group's.
		assertEquals(List.of("&c[A]", "&7!", "&c[A]", "&7!"), List.of(chat.getGroupPrefix(null, "admin"), chat.getGroupSuffix(null, "admin"),
				chat.getPlayerPrefix(null, "Alice"), chat.getPlayerSuffix(null, "Alice")));
		// An unknown group gives null, not an empty string.
		assertNull(chat.getGroupPrefix(null, "none"));
	}
}
