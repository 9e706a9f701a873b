/*
 * Checks the started plug-in from outside. It expects enable to create its tables and register the
 * ForineGames outgoing channel, and pre-login to load booster rows only for allowed players. It
 * also checks the global refresh, both on its timer and on an "update-global" notify, and that the
 * weekend flag follows its table. Each test makes players with random names, so the tests share
 * only the one plug-in and the weekend state, which weekendFollowsTheTable sets back to off.
 */
package ixririo.plugins.forine.boosters.bukkit;

import static ixririo.plugins.forine.boosters.bukkit.Server.*;
import static org.junit.Assert.*;

import org.bukkit.Bukkit;
import org.bukkit.Host;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import ixririo.apps.forine.notifyserver.api.NotifyAPI;
import ixririo.plugins.forine.boosters.bukkit.data.BoosterType;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;

public class ForineBoostersTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	@Test
	public void enableMakesTablesAndStartsTheRefresh() {
		// The count must still be "1" after other tests have called weekend(...), so changing the
		// weekend updates one row rather than adding rows.
		assertEquals("1", query("SELECT COUNT(*) FROM `weekend`"));
		assertTrue(Bukkit.getMessenger().isOutgoingChannelRegistered(ForineBoosters.getInstance(), "ForineGames"));
		// The 5-second refresh resets a stale globalActive row by itself.
		Player stale = player(TWO_TYPE_2_2, true);
		// await allows about ten seconds, twice the refresh period, before it fails.
		await(() -> "0".equals(column(stale, "globalActive")));
	}

	@Test
	public void preLoginLoadsAllowedPlayersOnly() {
		Player allowed = player(TWO_TYPE_2_2, false);
		Player refused = player(TWO_TYPE_2_2, false);
		Bukkit.getPluginManager().registerEvents(new Listener() {

			// Bukkit calls LOWEST handlers first, so the refusal is already set when later
			// handlers see the event, and the test expects the plug-in then to load nothing for
			// that name.
			@EventHandler(priority = EventPriority.LOWEST)
			public void refuse(AsyncPlayerPreLoginEvent e) {
				if (e.getName().equals(refused.getName()))
					e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
			}

		}, ForineBoosters.getInstance());

		assertNotNull(Host.join(allowed.getName()));
		assertNull(Host.join(refused.getName()));
		// Clearing the rows after the joins shows where the counts below come from: allowed keeps
		// the 2 it loaded at pre-login, while refused had nothing loaded, reads the cleared row
		// and gets 0.
		update("UPDATE `boosters` SET `data`=NULL WHERE `uuid` IN (?, ?)", allowed.getUniqueId().toString(), refused.getUniqueId().toString());

		assertEquals(2, boosters(allowed).getPersonalBoostersCount(BoosterType.TYPE_2_2));
		assertEquals(0, boosters(refused).getPersonalBoostersCount(BoosterType.TYPE_2_2));
	}

	@Test
	public void updateGlobalListsRunningBoostersAndResetsStaleRows() {
		Player stale = player(TWO_TYPE_2_2, true);
		Player running = player(null, false);
		PlayerBoosters boosters = boosters(running);
		boosters.giveGlobalBoosters("skywars", 1);
		boosters.takeGlobalBooster("skywars");
		boosters.save();
		// Taking the one given booster starts it, and the flag reaching "1" shows the save landed
		// before the notify is sent.
		await(() -> "1".equals(column(running, "globalActive")));

		// The notify is handled on another thread, so each result is awaited, not checked at once.
		NotifyAPI.notify(ForineBoosters.CHANNEL, "update-global");

		await(() -> cached(running));
		// Checked without await: the test relies on the stale row being reset by the time the
		// running player shows up in the cache.
		assertEquals("0", column(stale, "globalActive"));
		assertFalse(cached(stale));
	}

	@Test
	public void weekendFollowsTheTable() {
		// finally turns the weekend off even when the assertion fails, so calculate in the other
		// tests keeps its weekday results.
		try {
			weekend(true);
			assertTrue(ForineBoosters.getInstance().isWeekend());
		} finally {
			weekend(false);
		}
		assertFalse(ForineBoosters.getInstance().isWeekend());
	}

}
