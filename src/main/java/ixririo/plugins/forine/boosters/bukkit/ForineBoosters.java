/*
 * Keeps a shared list of players whose global booster is running, plus a weekend flag, both
 * refreshed from the database. The refresh runs from a polling loop started in onEnable and from
 * "update-global" messages on the ForineBoosters notify channel. Both paths go through
 * updateGlobalBoostersSync, which globalLock serialises. getCachedGlobalBoosters drops entries
 * whose global booster has stopped and returns a copy. onEnable sets the instance and database
 * connections before starting the loop, the listener and the pre-login handler.
 */
package ixririo.plugins.forine.boosters.bukkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ixririo.apps.forine.notifyserver.api.NotifyAPI;
import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.core.Commons;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.data.boosters.BoostersDatabase;
import ixririo.plugins.forine.boosters.bukkit.data.weekends.WeekendDatabase;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;

public class ForineBoosters extends JavaPlugin {

	public static final String CHANNEL = "ForineBoosters";
	private static ForineBoosters instance;

	/**
	 * Guarded by its own monitor; every read and write below synchronizes on this list.
	 */
	private final List<PlayerBoosters> cachedGlobalBoosters = new ArrayList<>();
	/**
	 * Serialises whole refreshes, so the poll loop and notify messages never interleave a fetch
	 * with a weekend read.
	 */
	private final Object globalLock = new Object();
	/**
	 * Volatile because the refresh thread writes it while calculate may read it from any thread.
	 */
	private volatile boolean isWeekend;

	public List<PlayerBoosters> getCachedGlobalBoosters() {
		synchronized (cachedGlobalBoosters) {
			// Pruning on read means the list can shrink between refreshes as boosters expire.
			cachedGlobalBoosters.removeIf(g -> g.getActiveGlobalBooster() == null);
			return new ArrayList<>(cachedGlobalBoosters);
		}
	}

	@Override
	public void onEnable() {
		// Set first because PlayerBoosters.calculate reaches the weekend flag through getInstance.
		instance = this;
		BoostersDatabase.setConnection(SQLConnectionAPI.getConnection(this));
		WeekendDatabase.setConnection(SQLConnectionAPI.getConnection(this));
		// Polls the database every 5 seconds until this plugin or the Commons plugin is disabled,
		// so global boosters and weekend state are never more than about 5 seconds stale.
		Sched.async(() -> {
			while (Commons.getInstance().isEnabled() && isEnabled()) {
				updateGlobalBoostersSync();
				Utils.sleep(5000);
			}
		});
		try {
			NotifyAPI.listen((channel, data) -> {
				if (channel.equals(CHANNEL))
					if (data[0].equals("update-global"))
						updateGlobalBoostersSync();
			});
		} catch (IOException e) {
			// Failing to subscribe aborts enabling with an unchecked exception.
			throw new IllegalStateException(e);
		}

		Bukkit.getPluginManager().registerEvents(new Listener() {

			@EventHandler(priority = EventPriority.HIGHEST)
			public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent e) {
				// HIGHEST runs after lower priorities, so logins already refused by other handlers
				// are skipped.
				if (e.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED)
					return;
				// The returned value is discarded here.
				BoostersDatabase.getBoosters(e.getUniqueId(), e.getName());
			}

		}, this);

		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "ForineGames");
	}

	public void updateGlobalBoostersSync() {
		synchronized (globalLock) {
			List<PlayerBoosters> boosters = BoostersDatabase.getActiveGlobalBoosters();
			// A null result keeps the previous cache, but the weekend flag is still refreshed
			// below.
			if (boosters != null) {
				// The swap is handed to Sched.sync, so the cache may change after this method
				// returns.
				Sched.sync(() -> {
					synchronized (cachedGlobalBoosters) {
						cachedGlobalBoosters.clear();
						cachedGlobalBoosters.addAll(boosters);
					}
				});
			}
			isWeekend = WeekendDatabase.isWeekend();
		}
	}

	public static ForineBoosters getInstance() {
		return instance;
	}

	public boolean isWeekend() {
		return isWeekend;
	}

}
