/*
 * Checks PlayerBoosters on its own: the order of the multipliers in calculate, a save and reload
 * through BoostersDatabase, and the arguments that give and take refuse. Tests that call calculate
 * set the weekend through Server.weekend and turn it off again in finally, because the one started
 * plug-in shares that flag with every test.
 */
package ixririo.plugins.forine.boosters.bukkit;

import static ixririo.plugins.forine.boosters.bukkit.Server.*;
import static org.junit.Assert.*;

import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import ixririo.plugins.forine.boosters.bukkit.data.BoosterType;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.data.boosters.BoostersDatabase;

public class PlayerBoostersTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	@Test
	public void calculateMultipliesByPersonalGlobalHookThenWeekend() {
		// A fresh object not read from the table: one TYPE_2_2 personal and one skywars global
		// booster, each given and then taken so that it runs.
		PlayerBoosters boosters = new PlayerBoosters();
		boosters.givePersonalBoosters(BoosterType.TYPE_2_2, 1);
		boosters.takePersonalBooster(BoosterType.TYPE_2_2);
		boosters.giveGlobalBoosters("skywars", 1);
		boosters.takeGlobalBooster("skywars");
		try {
			weekend(false);
			// 10 with the 2x personal booster gives 20; bedwars has no global booster, so it also
			// gives 20.
			assertEquals(20, boosters.calculate(10));
			assertEquals(20, boosters.calculate("bedwars", 10, null));
			// skywars adds its 3x global booster: 10 * 2 * 3 = 60.
			assertEquals(60, boosters.calculate("skywars", 10, null));
			// The hook runs after the boosters: 60 + 1 = 61.
			assertEquals(61, boosters.calculate("skywars", 10, v -> v + 1));
			weekend(true);
			// The weekend doubles last: (60 + 1) * 2 = 122. A result of 121 would instead mean the
			// hook ran after the weekend.
			assertEquals(122, boosters.calculate("skywars", 10, v -> v + 1));
		} finally {
			weekend(false);
		}
	}

	@Test
	public void givenBoostersComeBackFromTheTable() {
		Player player = player(null, false);
		PlayerBoosters boosters = boosters(player);
		boosters.givePersonalBoosters(BoosterType.TYPE_3_3, 2);
		boosters.giveGlobalBoosters("skywars", 3);
		boosters.takeGlobalBooster("skywars");
		boosters.save();
		// save runs asynchronously, so the test waits for the data column to be filled.
		await(() -> column(player, "data") != null);

		// The running skywars booster is what puts this player in the active list, and the row
		// read back must hold 2 personal boosters, 3 - 1 = 2 skywars and the same expiry.
		PlayerBoosters loaded = BoostersDatabase.getActiveGlobalBoosters().stream()
				.filter(b -> b.getUuid().equals(player.getUniqueId())).findFirst().get();
		assertEquals(2, loaded.getPersonalBoostersCount(BoosterType.TYPE_3_3));
		assertEquals(2, loaded.getGlobalBoostersCount("skywars"));
		assertEquals(boosters.getGlobalBoosters().get("skywars").getExpires(), loaded.getGlobalBoosters().get("skywars").getExpires());
	}

	@Test
	public void refusedGivesAndTakes() {
		PlayerBoosters boosters = new PlayerBoosters();
		// GLOBAL is not a personal type, so both calls throw IllegalArgumentException before any
		// count is looked at.
		assertThrows(IllegalArgumentException.class, () -> boosters.givePersonalBoosters(BoosterType.GLOBAL, 1));
		assertThrows(IllegalArgumentException.class, () -> boosters.takePersonalBooster(BoosterType.GLOBAL));
		// Taking with nothing given fails with IllegalStateException, for personal and global
		// alike.
		assertThrows(IllegalStateException.class, () -> boosters.takePersonalBooster(BoosterType.TYPE_2_2));
		assertThrows(IllegalStateException.class, () -> boosters.takeGlobalBooster("skywars"));
		// Giving 0 is accepted but leaves nothing to take.
		boosters.givePersonalBoosters(BoosterType.TYPE_2_4, 0);
		assertThrows(IllegalStateException.class, () -> boosters.takePersonalBooster(BoosterType.TYPE_2_4));
		boosters.givePersonalBoosters(BoosterType.TYPE_2_2, 2);
		boosters.takePersonalBooster(BoosterType.TYPE_2_2);
		// After giving 2 and taking 1, a second take of the same type is still refused, and the
		// count stays at 1.
		assertThrows(IllegalStateException.class, () -> boosters.takePersonalBooster(BoosterType.TYPE_2_2));
		assertEquals(1, boosters.getPersonalBoostersCount(BoosterType.TYPE_2_2));
	}

}
