package org.bukkit.inventory;

import java.util.List;

import lombok.Data;
import org.bukkit.Material;

/**
 * Stand-in for Bukkit's item: type, data value, display name, lore and a skull texture.
 */
@Data
public class ItemStack {

	private final Material type;
	private final int data;
	private String name;
	private List<String> lore;
	private String texture;

}
