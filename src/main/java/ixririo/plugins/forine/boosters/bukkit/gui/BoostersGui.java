/*
 * Builds the three-row boosters menu with a personal-booster button, an info head and a
 * global-booster button, each opening a further menu chosen from the player's booster data. That
 * data comes in preloaded, as when returning from a submenu, or is loaded off the main thread. A
 * click made before loading ends is kept in onLoad and run on the main thread once the data
 * arrives.
 */
package ixririo.plugins.forine.boosters.bukkit.gui;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.data.Booster;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.data.boosters.BoostersDatabase;
import ixririo.plugins.forine.boosters.bukkit.gui.errors.ActivatedBoosterGui;
import ixririo.plugins.forine.boosters.bukkit.gui.errors.NoBoostersGui;

public class BoostersGui extends Gui {

	private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2FhYjI3Mjg0MGQ3OTBjMmVkMmJlNWM4NjAyODlmOTVkODhlMzE2YjY1YzQ1NmZmNmEzNTE4MGQyZTViZmY2In19fQ==";

	private PlayerBoosters boosters;

	/**
	 * Volatile and written after boosters, so a click handler that reads true also sees the loaded
	 * data.
	 */
	private volatile boolean loaded;
	/**
	 * Holds only the latest early click; a second click before loading ends replaces the first.
	 */
	private Runnable onLoad;

	public BoostersGui(Player player) {
		this(player, null);
	}

	public BoostersGui(Player player, PlayerBoosters preloaded) {
		super(player, "Бустеры", 3);

		add(ItemUtils.getItem(Material.POTION, 8203, "§eПерсональные бустеры"),
				toSlot(2, 1), e -> {
					// An active personal booster is checked first; otherwise a count of zero opens
					// the empty-state menu and any other count opens the list.
					Runnable task = () -> {
						Booster booster = boosters.getActivePersonalBooster();

						if (booster != null) {
							new ActivatedBoosterGui(player, booster, boosters);
						} else {
							if (boosters.getPersonalBoostersCount() == 0) {
								new NoBoostersGui(player, "Нет персональных бустеров", boosters);
							} else {
								new PersonalBoostersGui(player, boosters);
							}
						}
					};

					if (!loaded) {
						onLoad = task;
					} else {
						task.run();
					}
				});

		// The head's skin comes from TEXTURE, and its lore explains the two booster kinds.
		add(ItemUtils.assignTexture(ItemUtils.getItem(Material.SKULL_ITEM, 3, "§eЧто такое бустеры?",
				"§7Бустеры, или же усиления, - это способ",
				"§7заработать больше монет и опыта на",
				"§7миниииграх!".replace("иии", "ии"),
				"",
				"§7Бустеры бывают двух видов - персональные и",
				"§7глобальные.",
				"§7Персональные действуют на всех играх и",
				"§7распространяются только на вас.",
				"§7Глобальные бустеры распространяются на",
				"§7всех игроков, находящихся на режиме, для",
				"§7которого вы приобрели бустер.",
				"",
				"§7Бустеры можно получить, купив их",
				"§7в нашем онлайн магазине. Адрес",
				"§7нашего магазина §b§l&nboostershop.example"),
				TEXTURE),
				toSlot(4, 1));

		add(ItemUtils.getItem(Material.POTION, 16395, "§eГлобальные бустеры"),
				toSlot(6, 1), e -> {
					Runnable task = () -> {
						if (boosters.getGlobalBoostersCount() == 0) {
							new NoBoostersGui(player, "Нет глобальных бустеров", boosters);
						} else {
							new GlobalBoostersGui(player, boosters, 0);
						}
					};

					if (!loaded) {
						onLoad = task;
					} else {
						task.run();
					}
				});

		if (preloaded != null) {
			boosters = preloaded;
			loaded = true;
		} else {
			Sched.async(() -> {
				boosters = BoostersDatabase.getBoosters(player.getUniqueId(), player.getName());
				loaded = true;
				// The pending click runs back on the main thread and is then cleared so it cannot
				// run twice.
				Sched.sync(() -> {
					if (onLoad != null) {
						onLoad.run();
						onLoad = null;
					}
				});
			});
		}
	}

}
