package de.landevel.permissions.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * One test a job, through the plugin as the stand-in server loads it.
 */
class JobsTest {

	@Test
	void enableLoadsThePluginAndAnswersEzp() throws Exception {
		TestServer server = TestServer.fresh();
		String started = server.run();
		assertTrue(started.contains("[Vault] [Permission] eZPermissions found: Loaded"), started);
		assertTrue(started.contains("[Vault] [Chat] eZPermissions found: Loaded"), started);
		assertTrue(server.run("ezp").contains("§eType §c\"/ezp help\"§e for more information!"));
		server.stop();
	}

	@Test
	void removedNodesLeaveAnOnlinePlayerAtOnce() throws Exception {
		TestServer server = TestServer.fresh();
		server.run("join Alice", "ezp creategroup admin", "ezp add Alice admin", "ezp addpermsg admin a.b", "ezp addpermsp Alice c.d");
		assertTrue(server.has("Alice", "a.b") && server.has("Alice", "c.d"));
		server.run("ezp removepermsg admin a.b", "ezp removepermsp Alice c.d");
		assertFalse(server.has("Alice", "a.b"));
		assertFalse(server.has("Alice", "c.d"));
	}

	@Test
	void membershipAndParentTakeEffectAtOnce() throws Exception {
		TestServer server = TestServer.fresh();
		server.run("join Alice", "ezp creategroup admin", "ezp addpermsg admin a.b", "ezp add Alice admin");
		assertTrue(server.has("Alice", "a.b"));
		server.run("ezp creategroup base", "ezp addpermsg base p.q", "ezp setparent admin base");
		assertTrue(server.has("Alice", "p.q"));
	}

	@Test
	void setgroupAsHelpOffersItAndAddMakeMembers() throws Exception {
		TestServer server = TestServer.fresh();
		server.run("join Alice", "join Bob", "ezp creategroup admin");
		assertTrue(server.run("ezp help").contains("/ezp setgroup <player> <group>"));
		server.run("ezp setgroup Alice admin", "ezp add Bob admin");
		assertTrue(server.run("ezp group Alice").contains("§cAlice§e is member of group: §cadmin"));
		assertTrue(server.run("ezp group Bob").contains("§cBob§e is member of group: §cadmin"));
	}
}
