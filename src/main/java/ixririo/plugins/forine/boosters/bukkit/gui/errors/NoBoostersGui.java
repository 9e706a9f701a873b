/*
 * A six-row notice screen for when there is nothing to show. It has a barrier item repeating the
 * title and a back arrow to BoostersGui, and refreshes the inventory after both are added.
 */
package ixririo.plugins.forine.boosters.bukkit.gui.errors;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.gui.BoostersGui;

public class NoBoostersGui extends Gui {
	
	private final PlayerBoosters boosters;
	
	public NoBoostersGui(Player player, String title, PlayerBoosters boosters) {
		super(player, title, 6);
		
		this.boosters = boosters;
		
		// No ClickAction is passed here, unlike the arrow below, so this item only displays the
		// title.
		this.add(
				ItemUtils.getItem(
						Material.BARRIER,
						"§e" + title
						),
				Utils.toSlot(4, 1)
				);
		
		this.add(
				ItemUtils.getItem(
						Material.ARROW,
						"§eНазад"
						),
				Utils.toSlot(4, 4),
				e -> new BoostersGui(player, boosters)
				);
		
		this.player.updateInventory();
	}

}
