/*
 * Shows the player's running booster with a live countdown. A repeating task registered through
 * Sched rebuilds the potion icon on each run, ending its lore with the time left from
 * getRemainingTime, and cancels itself once onClose sets the closed flag. A back arrow leads to
 * BoostersGui.
 */
package ixririo.plugins.forine.boosters.bukkit.gui.errors;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Rand;
import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.data.Booster;
import ixririo.plugins.forine.boosters.bukkit.data.BoosterType;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.gui.BoostersGui;

public class ActivatedBoosterGui extends Gui {
	
	private final PlayerBoosters boosters;
	
	/**
	 * Written by onClose and read by the repeating task, which cancels itself on its first run
	 * after this becomes true.
	 */
	private boolean closed;
	
	protected void onClose() {
		this.closed = true;
	}
	
	public ActivatedBoosterGui(Player player, Booster booster, PlayerBoosters boosters) {
		super(player, "Бустеры", 6);
		
		this.boosters = boosters;
		
		BoosterType type = booster.getType();
		
		Sched.repeatAndRemember(new Runnable() { 
			
			@Override
			public void run() { 
				// Without this check, the task would keep running and adding items after the
				// player has closed the menu.
				if (closed) { 
					Sched.cancel(this);
					return;
				}
				
				String expiresString = "§eИстекает через " + getRemainingTime(booster.getExpires());
					ItemStack icon;

					if (type != BoosterType.GLOBAL) {
					icon = ItemUtils.getItem(
							Material.POTION,
							randomData(type),
							"§aАктивированный персональный бустер",
							new String[] {
									"§7Бустер увеличения монет и опыта",
									"§7Сила: §f" + type.mul + "x",
									"§7Длительность: §f" + Utils.numeralInCase(type.hours, "час", "часа", "часов"),
									expiresString
							}
							);
					} else { 
						throw new IllegalArgumentException("global");
					}

					// The icon is added again at the same slot on every run, carrying the freshly
					// computed expiry line.
					add(icon, Utils.toSlot(4, 1));
			}
			
		}, 20L);
		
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
	 * Picks one of four fixed data values with Rand.om.nextInt(4); which set of four is used
	 * depends on whether the type is GLOBAL.
	 */
	private int randomData(BoosterType type) {
		if (type != BoosterType.GLOBAL) { 
			switch (Rand.om.nextInt(4)) {
			case 0: return 8193;
			case 1: return 8194;
			case 2: return 8227;
			default: return 8261;
			}
		} else {
			switch (Rand.om.nextInt(4)) {
			case 0: return 16385;
			case 1: return 16386;
			case 2: return 16453;
			default: return 16422;
			}
		}
	}
	
	/**
	 * Formats the time left until expires (milliseconds compared with System.currentTimeMillis) as
	 * DD:HH:MM:SS, padding each part to two digits; a day count above 99 prints in full and any
	 * leftover under a second is dropped. A past or current expiry gives 00:00:00:00. Example:
	 * 90061000 ms left is one day, one hour, one minute and one second, giving 01:01:01:01.
	 */
	public static String getRemainingTime(long expires) { 
		StringBuilder result = new StringBuilder();
		
		long interval = expires - System.currentTimeMillis();

		if (interval <= 0L) {
			return "00:00:00:00";
		}
		
		if (interval >= 86400000L) {
			long days = interval / 86400000L;
			interval %= 86400000L;
			result.append(days < 10L ? ("0" + days) : days).append(":");
		} else {
			result.append("00:");
		}
		
		if (interval >= 3600000L) {
			long hours = interval / 3600000L;
			interval %= 3600000L;
			result.append(hours < 10L ? ("0" + hours) : hours).append(":");
		} else {
			result.append("00:");
		}
		
		if (interval >= 60000L) {
			long mins = interval / 60000L;
			interval %= 60000L;
			result.append(mins < 10L ? ("0" + mins) : mins).append(":");
		} else {
			result.append("00:");
		}
		
		if (interval >= 1000L) {
			long sec = interval / 1000L;
			result.append(sec < 10L ? ("0" + sec) : sec);
		} else {
			result.append("00");
		}
		
		return result.toString();
	}
	
}
