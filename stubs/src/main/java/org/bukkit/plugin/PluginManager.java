// Stand-in for the Bukkit API: keeps the listeners and hands each event to their @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}
	
	public void unregisterAll(JavaPlugin plugin) {
		listeners.values().removeIf(plugin::equals);
	}
	
	public void callEvent(Object event) throws ReflectiveOperationException {
		for(Listener listener : listeners.keySet()) {
			// Only public methods are scanned, whereas Bukkit also registers non-public
			// @EventHandler methods.
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
			}
		}
	}
}
