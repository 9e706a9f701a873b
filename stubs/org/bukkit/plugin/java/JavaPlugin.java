package org.bukkit.plugin.java;

/**
 * Stand-in for Bukkit's JavaPlugin: the enabled state and the life cycle that the plug-in manager
 * drives.
 */
public abstract class JavaPlugin {

	private volatile boolean enabled;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

}
