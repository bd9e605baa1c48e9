package de.landevel.permissions.plugin;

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
}
