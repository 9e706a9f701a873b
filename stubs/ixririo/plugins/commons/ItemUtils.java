package ixririo.plugins.commons;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Commons item builders.
 */
public class ItemUtils {

	public static ItemStack getItem(Material type, String name, String... lore) {
		return getItem(type, 0, name, lore);
	}

	public static ItemStack getItem(Material type, int data, String name, String... lore) {
		ItemStack item = new ItemStack(type, data);
		item.setName(name);
		item.setLore(Arrays.asList(lore));
		return item;
	}

	public static ItemStack assignTexture(ItemStack item, String texture) {
		item.setTexture(texture);
		return item;
	}

}
