/*
 * Plugin entry point. It loads config.yml, registers the Events listener, converts old boolean
 * settings to string modes and fills in missing settings. It then routes /hub, /spawn and /ss to
 * methods that read and write the same config. Each change is saved straight away. Per-world
 * spawns are stored as Locations keyed by world name, and the hub as one Location under
 * "hubWorld". The public config field is how Events sees these values.
 */
package snowman.serverspawns;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Replaced on each onEnable, including the one run by reset, so readers must always go through
	 * this field rather than keep their own copy.
	 */
	public FileConfiguration config;
	
	@Override
	public void onEnable() {
		// Rereads config.yml from disk, so after reset deletes the file the config starts without
		// the old settings.
		reloadConfig();
		this.config = getConfig();
		
		getServer().getPluginManager().registerEvents(new Events(this), this);
		
		// Migrate settings from the older config layout
		if(config.contains("hubCommandEnabled") || config.contains("spawnCommandEnabled") || config.contains("joinInHub") || config.contains("respawnAtSpawn") || config.contains("hubworld")) {
			// Old keys that are absent read as false. For example, if only "hubworld" exists, both
			// commands become "disable" and both modes become "default".
			if(config.getBoolean("hubCommandEnabled"))
				config.set("hubCommand", "enable");
			else
				config.set("hubCommand", "disable");
			// Setting a key to null removes it. Once saved, none of the old keys remain, so this
			// block runs only once.
			config.set("hubCommandEnabled", null);
			
			if(config.getBoolean("spawnCommandEnabled"))
				config.set("spawnCommand", "enable");
			else
				config.set("spawnCommand", "disable");
			config.set("spawnCommandEnabled", null);
			
			if(config.getBoolean("joinInHub"))
				config.set("onJoin", "hub");
			else
				config.set("onJoin", "default");
			config.set("joinInHub", null);
			
			if(config.getBoolean("respawnAtSpawn"))
				config.set("onRespawn", "spawn");
			else
				config.set("onRespawn", "default");
			config.set("respawnAtSpawn", null);
			
			// If the old key is missing, this sets null, which leaves "hubWorld" unset.
			config.set("hubWorld", config.get("hubworld"));
			config.set("hubworld", null);
			
			saveConfig();
		}
		
		// On a fresh file these give: both commands enabled, respawn at world spawn, join at hub.
		// Each missing key is saved on its own.
		if(!config.contains("hubCommand")) {
			config.set("hubCommand", "enable");
			saveConfig();
		}
		
		if(!config.contains("spawnCommand")) {
			config.set("spawnCommand", "enable");
			saveConfig();
		}
		
		if(!config.contains("onRespawn")) {
			config.set("onRespawn", "spawn");
			saveConfig();
		}
		
		if(!config.contains("onJoin")) {
			config.set("onJoin", "hub");
			saveConfig();
		}
	}
	
	@Override
	public void onDisable() {
		return;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a Player can be teleported or have a location, so the console is turned away.
		// Returning true stops the server from printing a usage message.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		
		final Player player = (Player) sender;
		
		// Switches on the command's name rather than the typed label, so an alias reaches the same
		// branch.
		switch(cmd.getName().toLowerCase()) {
			case "hub":
				return hub(player, args);
			
			case "spawn":
				return spawn(player, args);
			
			case "ss":
				return config(player, args);
		}
		
		return true;
	}
	
	/**
	 * Handles /ss. Non-operators get no reply at all. A recognised first word followed by an
	 * unrecognised or missing second or third word breaks out of the switch and ends in help.
	 */
	boolean config(Player player, String[] args) {
		if(!player.isOp())
			return true;
		
		if(args.length > 0) {
			switch(args[0].toLowerCase()) {
				case "reset":
					return reset(player);
				
				case "info":
					return info(player);
				
				case "command":
					// A missing word becomes "", which matches no case. For example, "/ss command
					// enable" has two args, so the inner switch gets "", breaks twice and ends in
					// help.
					switch(args.length > 1 ? args[1].toLowerCase() : "") {
						case "enable":
							switch(args.length > 2 ? args[2].toLowerCase() : "") {
								case "spawn":
									config.set("spawnCommand", "enable");
									saveConfig();
									player.sendMessage(ChatColor.GOLD + "Spawn command has been " + ChatColor.RED + "enabled");
									return true;
								
								case "hub":
									config.set("hubCommand", "enable");
									saveConfig();
									player.sendMessage(ChatColor.GOLD + "Hub command has been " + ChatColor.RED + "enabled");
									return true;
							}
							break;
						
						case "disable":
							switch(args.length > 2 ? args[2].toLowerCase() : "") {
								case "spawn":
									config.set("spawnCommand", "disable");
									saveConfig();
									player.sendMessage(ChatColor.GOLD + "Spawn command has been " + ChatColor.RED + "disabled");
									return true;
								
								case "hub":
									config.set("hubCommand", "disable");
									saveConfig();
									player.sendMessage(ChatColor.GOLD + "Hub command has been " + ChatColor.RED + "disabled");
									return true;
							}
							break;
					}
					break;
				
				case "onrespawn":
					switch(args.length > 1 ? args[1].toLowerCase() : "") {
						case "hub":
							config.set("onRespawn", "hub");
							saveConfig();
							player.sendMessage(ChatColor.GOLD + "Respawn point has been set to " + ChatColor.RED + "server hub");
							return true;
						
						case "spawn":
							config.set("onRespawn", "spawn");
							saveConfig();
							player.sendMessage(ChatColor.GOLD + "Respawn point has been set to " + ChatColor.RED + "world spawn");
							return true;
						
						case "disable":
							// "disable" is stored as "default", the value Events checks before
							// doing anything.
							config.set("onRespawn", "default");
							saveConfig();
							player.sendMessage(ChatColor.GOLD + "Respawning location set to " + ChatColor.RED + "default");
							return true;
					}
					break;
				
				case "onjoin":
					switch(args.length > 1 ? args[1].toLowerCase() : "") {
						case "hub":
							config.set("onJoin", "hub");
							saveConfig();
							player.sendMessage(ChatColor.GOLD + "Server join location has been set to " + ChatColor.RED + "hub");
							return true;
						
						case "spawn":
							config.set("onJoin", "spawn");
							saveConfig();
							player.sendMessage(ChatColor.GOLD + "Server join location has been set to " + ChatColor.RED + "spawn");
							return true;
						
						case "disable":
							config.set("onJoin", "default");
							saveConfig();
							player.sendMessage(ChatColor.GOLD + "Server join location is set to " + ChatColor.RED + "default");
							return true;
					}
					break;
				
				default:
					return help(player);
			}
		}
		
		return help(player);
	}
	
	/**
	 * Always returns true, so callers can return its result to end a command.
	 */
	boolean help(Player player) {
		player.sendMessage(ChatColor.YELLOW + "--------- " + ChatColor.WHITE + "Help: ServerSpawns Config" + ChatColor.YELLOW + " -------------");
		player.sendMessage(ChatColor.GRAY + "Below is a list of all ServerSpawns config commands:");
		player.sendMessage(ChatColor.GOLD + "/hub " + ChatColor.WHITE + "<" + ChatColor.RED + "set" + ChatColor.WHITE + ":" + ChatColor.RED + "remove" + ChatColor.WHITE + ">");
		player.sendMessage(ChatColor.GOLD + "/spawn " + ChatColor.WHITE + "<" + ChatColor.RED + "set" + ChatColor.WHITE + ":" + ChatColor.RED + "remove" + ChatColor.WHITE + ">");
		player.sendMessage(ChatColor.GOLD + "/ss " + ChatColor.WHITE + "<" + ChatColor.RED + "onjoin" + ChatColor.WHITE + ":" + ChatColor.RED + "onrespawn" + ChatColor.WHITE + "> <" + ChatColor.RED + "hub" + ChatColor.WHITE + ":" + ChatColor.RED + "spawn" + ChatColor.WHITE + ":" + ChatColor.RED + "disable" + ChatColor.WHITE + ">");
		player.sendMessage(ChatColor.GOLD + "/ss command " + ChatColor.WHITE + "<" + ChatColor.RED + "enable" + ChatColor.WHITE + ":" + ChatColor.RED + "disable" + ChatColor.WHITE + "> <" + ChatColor.RED + "spawn" + ChatColor.WHITE + ":" + ChatColor.RED + "hub" + ChatColor.WHITE + ">");
		player.sendMessage(ChatColor.GOLD + "/ss info");
		player.sendMessage(ChatColor.GOLD + "/ss reset" + ChatColor.RED + ChatColor.ITALIC + " This will delete all settings");
		
		return true;
	}
	
	boolean info(Player player) {
		String hubWorldName;
		
		if(config.contains("hubWorld"))
			hubWorldName = ((Location) config.get("hubWorld")).getWorld().getName();
		else
			hubWorldName = "not set";
		
		player.sendMessage(ChatColor.YELLOW + "--------- " + ChatColor.WHITE + "Current Settings" + ChatColor.YELLOW + " ---------------------");
		player.sendMessage(ChatColor.WHITE + "Hub World: " + ChatColor.RED + hubWorldName);
		player.sendMessage(ChatColor.WHITE + "On Join: " + ChatColor.RED + config.getString("onJoin"));
		player.sendMessage(ChatColor.WHITE + "On Respawn: " + ChatColor.RED + config.getString("onRespawn"));
		player.sendMessage(ChatColor.WHITE + "Hub Command: " + ChatColor.RED + config.getString("hubCommand"));
		player.sendMessage(ChatColor.WHITE + "Spawn Command: " + ChatColor.RED + config.getString("spawnCommand"));
		
		return true;
	}
	
	boolean reset(Player player) {
		// Deleting the file before onEnable means reloadConfig finds no saved settings. The
		// defaults and an empty spawn and hub list are then written again.
		new File(getDataFolder(), "config.yml").delete();
		// onEnable registers the listener again, so the earlier one is dropped first.
		HandlerList.unregisterAll(this);
		this.onEnable();
		player.sendMessage(ChatColor.RED + "ServerSpawns settings reset");
		
		return true;
	}
	
	boolean spawn(Player player, String[] args) {
		// To non-operators, a disabled command looks like one the server does not know. Operators
		// are told how to turn it back on.
		if(config.getString("spawnCommand").equalsIgnoreCase("disable")) {
			if(player.isOp())
				player.sendMessage(ChatColor.RED + "Spawn command is disabled. Enable in config or with \"/ss command enable spawn\"");
			else
				player.sendMessage(ChatColor.WHITE + "Unknown command. Type \"/help\" for help.");
			
			return true;
		}
		
		// With no arguments, any player may teleport, whatever their operator status.
		if(args.length==0) {
			if(config.contains(player.getWorld().getName())) {
				final Location loc = (Location) config.get(player.getWorld().getName());
				player.teleport(loc);
				player.sendMessage(ChatColor.GOLD + "Teleported to spawn");
				return true;
			} else {
				player.sendMessage(ChatColor.RED + "Spawn has not been set for this world");
				return true;
			}
		}
		
		// Non-operators who add arguments get the unknown-command reply. Operators with an
		// unrecognised first word get the help text.
		if(player.isOp()) {
			switch(args[0].toLowerCase()) {
				case "set":
					// Stores the full current position, including facing direction, and overwrites
					// any earlier spawn for this world.
					config.set(player.getWorld().getName(), player.getLocation());
					saveConfig();
					player.sendMessage(ChatColor.GOLD + "Set spawn for world \"" + ChatColor.RED + player.getWorld().getName() + ChatColor.GOLD + "\"");
					return true;
				case "remove":
					if(config.contains(player.getWorld().getName())) {
						config.set(player.getWorld().getName(), null);
						saveConfig();
						player.sendMessage(ChatColor.GOLD + "World spawn have been " + ChatColor.RED + "removed");
					} else
						player.sendMessage(ChatColor.RED + "Spawn has not been set for this world");
					return true;
			}
			
			return help(player);
		}
		
		player.sendMessage(ChatColor.WHITE + "Unknown command. Type \"/help\" for help.");
		return true;
	}
	
	/**
	 * Unlike spawn, there is one hub for the whole server, so /hub can move a player into another
	 * world.
	 */
	boolean hub(Player player, String[] args) {
		if(config.getString("hubCommand").equalsIgnoreCase("disable")) {
			if(player.isOp())
				player.sendMessage(ChatColor.RED + "Hub command is disabled. Enable in config or with \"/ss command enable hub\"");
			else
				player.sendMessage(ChatColor.WHITE + "Unknown command. Type \"/help\" for help.");
			
			return true;
		}
		
		if(args.length==0) {
			if(config.contains("hubWorld")) {
				final Location loc = (Location) config.get("hubWorld");
				player.teleport(loc);
				player.sendMessage(ChatColor.GOLD + "Teleported to hub");
			} else
				player.sendMessage(ChatColor.RED + "Hub has not been set for this server");
			
			return true;
		}
		
		if(player.isOp()) {
			switch(args[0].toLowerCase()) {
				case "set":
					// Although the key says world, the value is a full Location, which the
					// teleports and Events use directly.
					config.set("hubWorld", player.getLocation());
					saveConfig();
					player.sendMessage(ChatColor.GOLD + "Set hub in world \"" + ChatColor.RED + player.getWorld().getName() + ChatColor.GOLD + "\"");
					return true;
				
				case "remove":
					if(config.contains("hubWorld")) {
						config.set("hubWorld", null);
						saveConfig();
						player.sendMessage(ChatColor.GOLD + "Server hub has been " + ChatColor.RED + "removed");
					} else
						player.sendMessage(ChatColor.RED + "Hub has not been set for this server");
					
					return true;
			}
			
			return help(player);
		}
		
		player.sendMessage(ChatColor.WHITE + "Unknown command. Type \"/help\" for help.");
		return true;
	}
}
