/*
 * A three-row yes/no dialog that places a "no" clay item and a "yes" clay item through
 * Utils.toSlot, at positions chosen by subclasses, each bound to a ClickAction supplied by the
 * caller.
 */
package ixririo.plugins.forine.boosters.bukkit.gui.dialogs;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.commons.gui.Gui;

public abstract class AbstractChoiceGui extends Gui {

	/**
	 * getNoSlot and getYesSlot are called from this constructor before subclass fields are set, so
	 * their results must not depend on subclass state.
	 */
	public AbstractChoiceGui(Player player, String title, String no, String yes, ClickAction noAction, ClickAction yesAction) {
		super(player, title, 3);

		add(
				ItemUtils.getItem(
						Material.STAINED_CLAY,
						14,
						no),
				Utils.toSlot(this.getNoSlot(), 1),
				noAction
				);

		add(
				ItemUtils.getItem(
						Material.STAINED_CLAY,
						5,
						yes),
				Utils.toSlot(this.getYesSlot(), 1),
				yesAction
				);
	}

	protected abstract int getNoSlot();

	protected abstract int getYesSlot();

	@Override
	protected void onClose() {}

}
