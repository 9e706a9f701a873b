/*
 * Shows a six-row, paged menu of a player's global boosters grouped by game mode. parseLines turns
 * the boosters map into display lines. draw places four of them, starting at startIndex, on rows 0
 * to 3. The constructor then adds the back and page arrows once the line count is known.
 */
package ixririo.plugins.forine.boosters.bukkit.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.apps.forine.notifyserver.api.NotifyAPI;
import ixririo.commons.pairs.Pair;
import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Rand;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.ForineBoosters;
import ixririo.plugins.forine.boosters.bukkit.data.Booster;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.gui.dialogs.ChoiceGui;
import ixririo.plugins.forine.boosters.bukkit.gui.errors.ActivatedBoosterGui;
import ixririo.plugins.forine.games.bukkit.api.BukkitGamesAPI;

public class GlobalBoostersGui extends Gui {

	private final PlayerBoosters boosters;
	private final Map<String, Booster> global;

	/**
	 * Each pair is a mode and the potions its line holds, 0 to 9, or -1 for a mode whose booster
	 * is already taken.
	 */
	private final List<Pair<String, Integer>> lines = new ArrayList<>();

	private int startIndex;

	public GlobalBoostersGui(Player player, PlayerBoosters boosters, int startIndex) {
		super(player, "Глобальные бустеры", 6);

		this.boosters = boosters;
		this.global = boosters.getGlobalBoosters();

		this.startIndex = startIndex;

		add(ItemUtils.getItem(Material.ARROW, "§eНазад"), Utils.toSlot(4, 4), e -> new BoostersGui(player, boosters));

		// Must run before the next-page check, because it fills lines.
		draw();

		// Arrows move four rows back or on, so every row can be reached.
		if (startIndex > 0) {
			add(ItemUtils.getItem(Material.ARROW, "§eПредыдущая страница"), Utils.toSlot(0, 4), e -> new GlobalBoostersGui(player, boosters, startIndex - 4));
		}
		if (startIndex + 4 < lines.size()) {
			add(ItemUtils.getItem(Material.ARROW, "§eСледующая страница"), Utils.toSlot(8, 4), e -> new GlobalBoostersGui(player, boosters, startIndex + 4));
		}

		player.updateInventory();
	}

	private void parseLines() {
		lines.clear();

		for (String mode : global.keySet()) {
			if (global.get(mode).isTaken()) {
				lines.add(new Pair<>(mode, -1));
				continue;
			}

			int count = boosters.getGlobalBoostersCount(mode);

			// A count of 20 gives lines of 9, 9 and 2, while a count of 18 gives 9, 9 and a line
			// of 0 that draws as an empty row.
			int filledLines = count / 9;

			for (int i = 0; i < filledLines; i++) {
				lines.add(new Pair<>(mode, 9));
			}

			lines.add(new Pair<>(mode, count % 9));
		}
	}

	private void draw() {
		parseLines();

		int slot = 0;

		for (int i = startIndex; i < startIndex + 4; i++) {//Lines on screen
			// Indices outside lines are skipped, so a last page may fill fewer than four rows.
			if (!(i >= 0 && i < lines.size())) {
				continue;
			}

			Pair<String, Integer> pair = lines.get(i);

			String mode = pair.getA();

			// Looked up for every line but used only for the expiry shown on a taken mode's
			// barrier.
			Booster booster = boosters.getGlobalBoosters().get(mode);

			if (pair.getB() == -1) {
				add(ItemUtils.getItem(Material.BARRIER,
						"§aГлобальный бустер " + BukkitGamesAPI.findGame(mode).getName(),
						"§cУже взят",
						"§7Истекает через §a" + ActivatedBoosterGui.getRemainingTime(booster.getExpires())),
						slot);
			} else {
				// Potions fill the row from its first slot.
				int localSlot = slot;

				for (int j = 0; j < pair.getB(); j++) {//Slots in line
					// Each potion opens a yes/no dialog. No reopens this page. Yes takes the
					// mode's booster, saves, messages the player, sends a mode broadcast on the
					// ForineGames plugin channel, posts update-global through NotifyAPI and
					// reopens this page.
					add(ItemUtils.getItem(Material.POTION, randomData(),
							"§aГлобальный бустер " + BukkitGamesAPI.findGame(mode).getName(),
							"§7Бустер увеличения монет и опыта",
							"§7Сила: §e3x",
							"§7Длительность: §e2 часа на всю миниигру",
							"§7Нажми, чтобы активировать"),
							localSlot,
							e -> new ChoiceGui(player, "Активировать бустер?", "§cНет",
							"§aДа", e1 -> new GlobalBoostersGui(player, boosters, startIndex), e1 -> {
								boosters.takeGlobalBooster(mode);
								boosters.save();
								player.sendMessage("§aВы активировали глобальный бустер 3x на 2 часа");
								player.sendPluginMessage(ForineBoosters.getInstance(), "ForineGames", String.format("mode-broadcast/%s/§aИгрок %s активировал глобальный бустер 3x на 2 часа", mode, player.getName()).getBytes());
								NotifyAPI.notify(ForineBoosters.CHANNEL, "update-global");
								new GlobalBoostersGui(player, boosters, startIndex);
							}));
					localSlot++;
				}
			}

			// Every line, barrier or potions, takes its own inventory row.
			slot = slot + 9;
		}
	}

	private int randomData() {
		// Picks one of four fixed item data values with equal odds, so potions can look different
		// on each redraw.
		switch (Rand.om.nextInt(4)) {
			case 0:
				return 16385;
			case 1:
				return 16386;
			case 2:
				return 16453;
			default:
				return 16422;
		}
	}

}
