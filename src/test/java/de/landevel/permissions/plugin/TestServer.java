package de.landevel.permissions.plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * The stand-in server with the plugin's compiled classes, run in the tests' working folder
 * (target/server), as a server owner runs it.
 */
final class TestServer {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Server server;

	/** Starts on the folder as it is, so what an earlier server saved is loaded. */
	TestServer() throws IOException {
		server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start(new File("../classes"));
	}

	/** Starts on an empty folder. */
	static TestServer fresh() throws IOException {
		wipe();
		return new TestServer();
	}

	/** Empties the folder of what a server and the plugin keep. */
	static void wipe() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		new File("known-players.properties").delete();
	}

	/** The provider that another plugin gets for a Vault service. */
	static <T> T provider(Class<T> service) {
		return Bukkit.getServicesManager().getRegistration(service).getProvider();
	}

	/** Runs console lines; returns what was printed since the last call. */
	String run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	/** Whether the online player holds the node. */
	boolean has(String player, String node) {
		return ((Player) Bukkit.getOfflinePlayer(player)).hasPermission(node);
	}

	String stop() {
		server.stop();
		return run();
	}
}
