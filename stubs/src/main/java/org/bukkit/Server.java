// Stand-in for a Bukkit server: loads the plug-in named by plugin.yml and plays players' lines from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;
	private final Consumer<String> out;
	private final CommandSender console;
	
	/** Loads plugin.yml through the loader and enables its main class, whose data folder is in pluginsFolder. */
	public Server(ClassLoader loader, File pluginsFolder, Consumer<String> out) throws ReflectiveOperationException {
		final Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		this.commands = (Map<?, ?>) description.get("commands");
		this.out = out;
		this.console = message -> out.accept("[console] " + message);
		this.plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	/** Carries out one console line: join, move, respawn, where, or NAME /COMMAND [ARGS...], where NAME console is the server console. */
	public void handle(String line) {
		final String[] words = line.trim().split("\\s+");
		final Player player = players.get(words.length > 1 ? words[1] : "");
		try {
			switch(words[0]) {
				case "join":
					// Each join places the player at 0,64,0 in the named world, even a returning
					// one, unlike Bukkit, which restores a known player's saved position.
					final Player joined = new Player(words[1], new Location(new World(words[2]), 0, 64, 0, 0, 0), words.length > 3 && words[3].equals("op"), out);
					players.put(words[1], joined);
					pluginManager.callEvent(new PlayerJoinEvent(joined));
					where(words[1]);
					break;
				
				case "move":
					final float yaw = words.length > 7 ? Float.parseFloat(words[6]) : 0, pitch = words.length > 7 ? Float.parseFloat(words[7]) : 0;
					player.teleport(new Location(new World(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), yaw, pitch));
					break;
				
				case "respawn":
					// The respawn point offered to listeners is 0,64,0 in the player's current
					// world, not the bed or world spawn Bukkit would use.
					final PlayerRespawnEvent event = new PlayerRespawnEvent(player, new Location(player.getWorld(), 0, 64, 0, 0, 0));
					pluginManager.callEvent(event);
					player.teleport(event.getRespawnLocation());
					where(words[1]);
					break;
				
				case "where":
					where(words[1]);
					break;
				
				default:
					final CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
					final String name = words[1].substring(1).toLowerCase();
					if(words[1].startsWith("/") && commands.containsKey(name))
						plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
					else
						sender.sendMessage("Unknown command. Type \"/help\" for help.");
			}
		} catch(Exception e) {
			out.accept("An internal error occurred while attempting to perform this command: " + e);
		}
	}
	
	private void where(String name) {
		final Location loc = players.get(name).getLocation();
		out.accept(name + " is in " + loc.getWorld().getName() + " at " + loc.x + " " + loc.y + " " + loc.z);
	}
	
	/** Starts the server with the plug-in jar named first, reading console lines until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		final File jar = new File(args[0]).getAbsoluteFile();
		final Server server = new Server(new URLClassLoader(new URL[] {jar.toURI().toURL()}), jar.getParentFile(), line -> System.out.println(line.replaceAll("\u00a7.", "")));
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if(!line.isBlank())
				server.handle(line);
		}
		server.plugin.onDisable();
	}
}
