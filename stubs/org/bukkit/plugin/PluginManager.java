package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plug-in manager: enables and disables plug-ins and calls the registered
 * event handlers in priority order.
 */
public class PluginManager {

	private final List<Entry<Method, Listener>> handlers = new ArrayList<>();

	/**
	 * The plugin argument is ignored, so this stub registers handlers even for a disabled plug-in,
	 * which Bukkit refuses.
	 */
	public synchronized void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				method.setAccessible(true);
				handlers.add(new SimpleEntry<>(method, listener));
			}
		}
		handlers.sort(Comparator.comparing(h -> h.getKey().getAnnotation(EventHandler.class).priority()));
	}

	public void callEvent(Object event) {
		List<Entry<Method, Listener>> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<>(handlers);
		}
		for (Entry<Method, Listener> handler : snapshot) {
			if (!handler.getKey().getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.getKey().invoke(handler.getValue(), event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/**
	 * Unlike Bukkit, this stub leaves the plug-in's event handlers registered after disabling it.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

}
