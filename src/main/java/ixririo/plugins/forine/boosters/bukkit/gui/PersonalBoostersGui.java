/*
 * Builds a six-row menu with one potion item for each personal booster the player owns, counting
 * getPersonalBoostersCount for every BoosterType. Clicking a potion opens a ChoiceGui: "no"
 * reopens this menu with fresh counts, while "yes" uses up that booster type, saves, and switches
 * to ActivatedBoosterGui. A back arrow returns to BoostersGui.
 */
package ixririo.plugins.forine.boosters.bukkit.gui;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Rand;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.data.BoosterType;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.gui.dialogs.ChoiceGui;
import ixririo.plugins.forine.boosters.bukkit.gui.errors.ActivatedBoosterGui;

public class PersonalBoostersGui extends Gui {

	private final PlayerBoosters boosters;

	public PersonalBoostersGui(Player player, PlayerBoosters boosters) {
		super(player, "Персональные бустеры", 6);

		this.boosters = boosters;

		// Next free slot, shared across all booster types so their items follow one another.
		int slot = 0;

		outer:
			for (BoosterType type : BoosterType.values()) {
				for (int i = 0; i < boosters.getPersonalBoostersCount(type); i++) {
					add(
							ItemUtils.getItem(
									Material.POTION,
									randomData(),
									"§aПерсональный бустер",
									new String[] {
											"§7Бустер увеличения монет и опыта",
											"§7Сила: §e" + type.mul + "x",
											"§7Длительность: §e" + Utils.numeralInCase(type.hours, "час", "часа", "часов"),
											"§7Нажми, чтобы активировать"
									}
									),
							slot,
							e -> new ChoiceGui(player, "Активировать бустер?", "§cНет", "§aДа",
									e1 -> new PersonalBoostersGui(player, boosters),
									e1 -> {
										// The booster is taken before save, so the saved data no
										// longer holds it. ActivatedBoosterGui then shows whatever
										// getActivePersonalBooster returns after the take.
										boosters.takePersonalBooster(type);
										boosters.save();

										player.sendMessage("§aВы активировали персональный бустер " + type.mul + "x на " + Utils.numeralInCase(type.hours, "час", "часа", "часов"));

										new ActivatedBoosterGui(player, boosters.getActivePersonalBooster(), boosters);
									}
									)
							);

					// Only slots 0 to 35 are used. After the 36th item, slot becomes 36 and both
					// loops stop, so any further boosters are not listed.
					if (++slot > 35) break outer;
				}
			}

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

	/**
	 * Returns one of four fixed data values chosen by Rand.om.nextInt(4), so the potion looks vary
	 * between openings.
	 */
	private int randomData() { 
		switch (Rand.om.nextInt(4)) {
		case 0: return 8193;
		case 1: return 8194;
		case 2: return 8227;
		default: return 8261;
		}
	}

}
