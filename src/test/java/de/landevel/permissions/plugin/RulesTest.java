/*
 * Checks the rules the jobs rest on. A player without nodes is refused every subcommand and leaves
 * the repository as it was. Group files with bad names are refused at load, and a second default
 * group is skipped. Chat is formatted without a group, and the Vault provider matches nodes
 * ignoring case and keeps one membership. The loading test wipes the folder again and writes group
 * files by hand before starting a server on them.
 */
package de.landevel.permissions.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.permission.Permission;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on: the executor's permission checks, the file backend's refusals,
 * chat without a group, and the Vault provider's case and duplicate rules.
 */
class RulesTest {

	private TestServer server;

	@BeforeEach
	void start() throws Exception {
		server = TestServer.fresh();
	}

	@Test
	void playersWithoutTheNodeAreRefusedAndNothingChanges() {
		server.run("ezp creategroup admin", "ezp creategroup base", "join Alice");
		for (String command : List.of("creategroup x", "deletegroup base", "setdefault admin", "addpermsg admin a.b", "addpermsp Alice a.b",
				"removepermsp Alice a.b", "add Alice admin", "setparent admin base", "setprefix admin x", "showg admin", "group Alice")) {
			// The subcommand is passed as the assertion message so a failure names it.
			assertTrue(server.run("chat Alice /ezp " + command).contains("§cYou don't have permission to use this command!"), command);
		}
		Repository repo = EZPermissions.getInstance().getRepo();
		// Nothing the refused commands would have set is present: still two groups, with no node,
		// prefix, parent, default or member.
		assertEquals(2, repo.getGroups().size());
		assertEquals(List.of(), repo.getGroup("admin").getPermissions());
		assertEquals("", repo.getGroup("admin").getPrefix());
		assertNull(repo.getGroup("admin").getParent());
		assertNull(repo.getDefaultGroup());
		assertTrue(repo.getGroup("admin").getMembers().isEmpty());
	}

	@Test
	void loadingRefusesBadGroupNamesAndSkipsASecondDefaultGroup() throws Exception {
		String group = "Prefix: ''\nSuffix: ''\nDefault: true\n";
		File groups = new File("plugins/eZPermissions/groups");
		// wipe removes plugins/ entirely, so the groups folder must be made again before writing
		// into it.
		TestServer.wipe();
		groups.mkdirs();
		Files.writeString(new File(groups, "two words.yml").toPath(), group);
		Files.writeString(new File(groups, "abcdefghijklmnopq.yml").toPath(), group);
		String started = new TestServer().run();
		assertTrue(started.contains("Group name has to be one word! two words.yml is an invalid group name!"), started);
		assertTrue(started.contains("The group couldn't be loaded: Name 'abcdefghijklmnopq' is longer than the limit of 16 characters!"), started);
		// Both files were refused, so no group was loaded at all.
		assertFalse(EZPermissions.getInstance().getRepo().existsAnyGroup());

		TestServer.wipe();
		groups.mkdirs();
		Files.writeString(new File(groups, "one.yml").toPath(), group);
		Files.writeString(new File(groups, "two.yml").toPath(), group);
		for (String name : List.of("a", "b", "c", "d", "e", "f")) {
			Files.writeString(new File(groups, name + ".yml").toPath(), "Permissions: [a.b]\n");
		}
		new TestServer();
		// Eight files but seven groups: one of the two files marked Default is not loaded, and the
		// other becomes the default.
		assertEquals(7, EZPermissions.getInstance().getRepo().getGroups().size());
		assertNotNull(EZPermissions.getInstance().getRepo().getDefaultGroup());
	}

	@Test
	void chatWithoutGroupIsGreyAndColoursNeedChatColored() {
		server.run("join Alice");
		// Without a group the name is grey and &c stays as typed; it only turns into §c once Alice
		// holds chat.colored.
		assertTrue(server.run("chat Alice &chi").startsWith("§7Alice §8>> §f&chi\n"));
		server.run("ezp addpermsp Alice chat.colored");
		assertTrue(server.run("chat Alice &chi").startsWith("§7Alice §8>> §f§chi\n"));
	}

	@Test
	void vaultNodesMatchIgnoringCaseAndMembershipHasNoDuplicates() {
		Permission perms = TestServer.provider(Permission.class);
		server.run("join Alice", "ezp creategroup admin");
		perms.groupAdd(null, "admin", "Up.Case");
		perms.groupAdd(null, "admin", "low.case");
		assertTrue(perms.groupHas(null, "admin", "Up.Case"));
		assertTrue(perms.groupHas(null, "admin", "LOW.CASE"));
		// ADMIN resolves to admin, and a repeated add still answers true while membership stays at
		// one.
		assertTrue(perms.playerAddGroup(null, "Alice", "admin") && perms.playerAddGroup(null, "Alice", "ADMIN"));
		assertEquals(1, EZPermissions.getInstance().getRepo().getGroup("admin").getMembers().size());
		assertTrue(perms.playerHas(null, "Alice", "LOW.CASE") && perms.playerHas(null, "Alice", "Up.Case"));
		// Removing an absent membership still answers true.
		assertTrue(perms.playerRemoveGroup(null, "Alice", "admin") && perms.playerRemoveGroup(null, "Alice", "admin"));
		// An unknown player yields null, not an empty array.
		assertNull(perms.getPlayerGroups(null, "Nobody"));
		assertFalse(perms.playerAddGroup(null, "Alice", "none") || perms.groupAdd(null, "none", "a.b") || perms.playerHas(null, "Nobody", "a.b"));
	}
}
