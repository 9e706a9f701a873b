/*
 * A concrete yes/no dialog that puts "no" at position 2 and "yes" at position 6, then refreshes
 * the player's inventory once both items are in place.
 */
package ixririo.plugins.forine.boosters.bukkit.gui.dialogs;

import org.bukkit.entity.Player;

import ixririo.plugins.commons.gui.ClickAction;

public class ChoiceGui extends AbstractChoiceGui {

	public ChoiceGui(Player player, String title, String no, String yes, ClickAction noAction, ClickAction yesAction) {
		super(player, title, no, yes, noAction, yesAction);

		this.player.updateInventory();
	}

	@Override
	protected int getNoSlot() {
		return 2;
	}

	@Override
	protected int getYesSlot() {
		return 6;
	}

}
