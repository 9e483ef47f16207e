// Stand-in for the Bukkit API: a player, whose messages go to the server's output.
package org.bukkit.entity;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Consumer<String> out;
	private Location location;
	
	public Player(String name, Location location, boolean op, Consumer<String> out) {
		this.name = name;
		this.location = location;
		this.op = op;
		this.out = out;
	}
	
	public boolean isOp() {
		return op;
	}
	
	public World getWorld() {
		return location.getWorld();
	}
	
	public Location getLocation() {
		return location;
	}
	
	/**
	 * This always succeeds, whereas Bukkit's teleport returns false when it is cancelled.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}
	
	public void sendMessage(String message) {
		out.accept("[" + name + "] " + message);
	}
}
