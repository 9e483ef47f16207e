// Stand-in for the Bukkit API: a place in a world, kept in config.yml as a map marked "==: org.bukkit.Location".
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Location {
	private final World world;
	final double x, y, z;
	private final float yaw, pitch;
	
	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}
	
	public World getWorld() {
		return world;
	}
	
	public Map<String, Object> serialize() {
		final Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "org.bukkit.Location");
		map.put("world", world.getName());
		map.put("x", x);
		map.put("y", y);
		map.put("z", z);
		map.put("yaw", yaw);
		map.put("pitch", pitch);
		return map;
	}
	
	/**
	 * Builds a new World from the name alone; Bukkit's deserialize looks the world up and throws
	 * if it is not loaded.
	 */
	public static Location deserialize(Map<?, ?> map) {
		return new Location(new World(String.valueOf(map.get("world"))), number(map, "x"), number(map, "y"), number(map, "z"), (float) number(map, "yaw"), (float) number(map, "pitch"));
	}
	
	private static double number(Map<?, ?> map, String key) {
		return ((Number) map.get(key)).doubleValue();
	}
}
