// Stand-in for the Bukkit server. It runs in the folder that it is started in: it loads the Vault
// stand-in, then each plugin jar in plugins/, enables them, and reads console lines from standard
// input until "stop" or the end of input, one tick a line:
//   <command> [args...]  runs a command as the console, which holds every permission
//   join <name>          connects a player (the same UUID for the same name)
//   chat <name> <text>   the player chats, or runs a command when the text starts with /
//   quit <name>          takes the player offline
//   list                 the tab list: each online player with the prefix and suffix of its team
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Server {

	private final PrintStream out;
	private final Logger logger = newLogger("Server");
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	/** Online players by their name in lower case. */
	private final Map<String, Player> online = new LinkedHashMap<>();
	/** The names of the players who have joined, by UUID, kept in the server folder. */
	private final Properties known = new Properties();
	private final File knownFile = new File("known-players.properties");
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}
	};

	public Server(PrintStream out) throws IOException {
		this.out = out;
		if (knownFile.isFile()) {
			try (Reader reader = Files.newBufferedReader(knownFile.toPath())) {
				known.load(reader);
			}
		}
		Bukkit.server = this;
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(System.out);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		server.start(jars == null ? new File[0] : jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.stop();
	}

	/** Loads the Vault stand-in, then the plugins of the given jars or classes folders, and enables them. */
	public void start(File... sources) {
		try {
			pluginManager.loadPlugin(new URLClassLoader(new URL[0], getClass().getClassLoader()), Map.of("name", "Vault", "main", Vault.class.getName()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (File source : sources) {
			try {
				pluginManager.loadPlugin(source);
			} catch (IOException | ReflectiveOperationException | RuntimeException e) {
				logger.log(Level.SEVERE, "Could not load " + source, e);
			}
		}
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	/** Disables the plugins, the last loaded first. */
	public void stop() {
		List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
		Collections.reverse(plugins);
		for (JavaPlugin plugin : plugins) {
			pluginManager.disablePlugin(plugin);
		}
	}

	/** Runs one console line, then ends the tick. */
	public void console(String line) {
		String[] words = line.trim().split(" +", 3);
		run(line, () -> {
			switch (words[0]) {
			case "join" -> join(words[1]);
			case "chat" -> chat(player(words[1]), words[2]);
			case "quit" -> quit(player(words[1]));
			case "list" -> list();
			default -> dispatch(console, line);
			}
		});
		run("a scheduled task", scheduler::tick);
	}

	private void run(String what, Runnable runnable) {
		try {
			runnable.run();
		} catch (NoSuchElementException e) {
			out.println(e.getMessage());
		} catch (RuntimeException e) {
			logger.log(Level.SEVERE, "Error in " + what, e);
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(words[0]);
			if (command != null && plugin.isEnabled()) {
				command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	private Player player(String name) {
		Player player = online.get(name.toLowerCase());
		if (player == null) {
			throw new NoSuchElementException(name + " is not online");
		}
		return player;
	}

	private void join(String name) {
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		Player player = new Player(uuid, name, out);
		online.put(name.toLowerCase(), player);
		known.setProperty(uuid.toString(), name);
		try (Writer writer = Files.newBufferedWriter(knownFile.toPath())) {
			known.store(writer, "Players who have joined, by UUID");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private void chat(Player player, String message) {
		if (message.startsWith("/")) {
			dispatch(player, message);
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		String text = String.format(event.getFormat(), player.getName(), event.getMessage());
		out.println(text);
		for (Player receiver : online.values()) {
			receiver.sendMessage(text);
		}
	}

	private void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getName().toLowerCase());
		out.println(player.getName() + " left the game");
	}

	private void list() {
		out.println(online.size() + " online:");
		for (Player player : online.values()) {
			Team team = player.getScoreboard() == null ? null : player.getScoreboard().getEntryTeam(player.getName());
			out.println(team == null ? player.getName() : team.getPrefix() + player.getName() + team.getSuffix());
		}
	}

	/** A logger that prints "[LEVEL] [name] message" and the stack trace of what was thrown. */
	public Logger newLogger(String name) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	public Player getPlayer(UUID uuid) {
		for (Player player : online.values()) {
			if (player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	/** The online player, else the record of a player who has joined before, else null. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = online.get(name.toLowerCase());
		if (player != null) {
			return player;
		}
		for (String uuid : known.stringPropertyNames()) {
			if (known.getProperty(uuid).equalsIgnoreCase(name)) {
				return new OfflinePlayer(UUID.fromString(uuid), known.getProperty(uuid));
			}
		}
		return null;
	}

	/** Never null: the name is null when the player is unknown. */
	public OfflinePlayer getOfflinePlayer(UUID uuid) {
		Player player = getPlayer(uuid);
		return player != null ? player : new OfflinePlayer(uuid, known.getProperty(uuid.toString()));
	}
}
