/*
 * Moves players to configured locations when they join or respawn. It reads the "onJoin" and
 * "onRespawn" modes from the plugin's shared config on every event, so changes made with /ss apply
 * at once. The "spawn" mode uses the location saved under the current world's name, "hub" uses the
 * single "hubWorld" location, and "default" leaves the server's own behaviour alone.
 */
package snowman.serverspawns;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class Events implements Listener {
	Main main;
	
	public Events(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		// "default" ends early; any value other than spawn or hub also changes nothing, because no
		// switch case matches.
		if(main.config.getString("onRespawn").equalsIgnoreCase("default")) {
			return;
		}
		
		final Player player = event.getPlayer();
		
		switch(main.config.getString("onRespawn").toLowerCase()) {
			case "spawn":
				// The key is the name of the world the player is in when the event fires. If that
				// world has no saved spawn, the server's respawn point is kept.
				if(main.config.contains(player.getWorld().getName())) {
					final Location loc = (Location) main.config.get(player.getWorld().getName());
					event.setRespawnLocation(loc);
				}
				break;
			
			case "hub":
				if(main.config.contains("hubWorld")) {
					final Location loc = (Location) main.config.get("hubWorld");
					event.setRespawnLocation(loc);
				}
				break;
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		if(main.config.getString("onJoin").equalsIgnoreCase("default")) {
			return;
		}
		
		final Player player = event.getPlayer();
		
		switch(main.config.getString("onJoin").toLowerCase()) {
			case "spawn":
				// Unlike respawn, joining teleports the player after the join, from wherever the
				// server placed them.
				if(main.config.contains(player.getWorld().getName())) {
					final Location loc = (Location) main.config.get(player.getWorld().getName());
					player.teleport(loc);
				}
				break;
			
			case "hub":
				if(main.config.contains("hubWorld")) {
					final Location loc = (Location) main.config.get("hubWorld");
					player.teleport(loc);
				}
				break;
		}
	}
}
