package ixririo.plugins.commons.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.Utils;

/**
 * Stand-in for the Commons inventory menu. Once created it is the player's open screen, and the
 * screen it replaces is closed.
 */
public abstract class Gui {

	private static final Map<Player, Gui> open = new ConcurrentHashMap<>();

	protected final Player player;
	@Getter
	private final String title;
	@Getter
	private final ItemStack[] items;
	private final ClickAction[] actions;

	public Gui(Player player, String title, int rows) {
		this.player = player;
		this.title = title;
		this.items = new ItemStack[rows * 9];
		this.actions = new ClickAction[rows * 9];
		Gui previous = open.put(player, this);
		if (previous != null)
			previous.onClose();
	}

	public static Gui getOpen(Player player) {
		return open.get(player);
	}

	public void add(ItemStack item, int slot) {
		add(item, slot, null);
	}

	public void add(ItemStack item, int slot, ClickAction action) {
		items[slot] = item;
		actions[slot] = action;
	}

	protected int toSlot(int x, int y) {
		return Utils.toSlot(x, y);
	}

	public void click(int slot) {
		if (actions[slot] != null)
			actions[slot].onClick(slot);
	}

	public void close() {
		if (open.remove(player, this))
			onClose();
	}

	protected void onClose() {
	}

}
