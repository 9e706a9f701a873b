/*
 * Holds one player's boosters for the "boosters" table, split into personal boosters keyed by
 * BoosterType and global boosters keyed by a mode string. loadPlayerData parses the data column's
 * JSON into both maps. flushData writes the maps back into data and recomputes globalActive, so
 * map changes reach data only through flushData. The give and take methods adjust counts and start
 * timers, and calculate multiplies a value by the running boosters and the weekend flag.
 */
package ixririo.plugins.forine.boosters.bukkit.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import ixririo.commons.pairs.Pair;
import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.forine.boosters.bukkit.ForineBoosters;
import ixririo.plugins.forine.boosters.bukkit.data.boosters.BoostersDatabase;
import ixririo.plugins.forine.boosters.bukkit.utils.JsonUtils;
import ixririo.plugins.forine.boosters.bukkit.utils.SimpleJson;
import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@DataTable(name = "boosters")
public class PlayerBoosters extends AbstractPlayerDataEntry {

	@DataField(sqlType = "BOOLEAN")
	private boolean globalActive;

	@DataField(sqlType = "TEXT")
	private String data;

	/**
	 * Never holds GLOBAL; the give and take methods reject it and personalBoostersToJson checks
	 * it.
	 */
	private final Map<BoosterType, Booster> personalBoosters = new EnumMap<>(BoosterType.class);
	/**
	 * Every value here is built with type GLOBAL, so its multiplier is 3.
	 */
	private final Map<String, Booster> globalBoosters = new HashMap<>();

	public boolean hasPersonalBooster(BoosterType type) {
		Booster booster = personalBoosters.get(type);
		return booster != null && booster.isTaken();
	}

	public boolean hasGlobalBooster(String mode) {
		Booster booster = globalBoosters.get(mode);
		return booster != null && booster.isTaken();
	}

	public Booster getActivePersonalBooster() {
		// The first running booster in declaration order wins. If TYPE_2_2 and TYPE_3_3 both run,
		// TYPE_2_2 with mul 2 is returned.
		for (BoosterType type : BoosterType.values()) {
			Booster booster = personalBoosters.get(type);
			if (booster == null)
				continue;
			if (booster.isTaken())
				return booster;
		}
		return null;
	}

	public Pair<String, Booster> getActiveGlobalBooster() {
		// HashMap order is unspecified, so with several modes running, which one is returned is
		// not fixed.
		for (String mode : globalBoosters.keySet()) {
			Booster booster = globalBoosters.get(mode);
			if (booster == null)
				continue;
			if (booster.isTaken())
				return new Pair<>(mode, booster);
		}
		return null;
	}

	public int getPersonalBoostersCount(BoosterType type) {
		Booster booster = personalBoosters.get(type);
		return booster != null ? booster.getCount() : 0;
	}

	public int getPersonalBoostersCount() {
		int result = 0;
		for (BoosterType type : BoosterType.values())
			result += getPersonalBoostersCount(type);
		return result;
	}

	public int getGlobalBoostersCount(String mode) {
		Booster booster = globalBoosters.get(mode);
		return booster != null ? booster.getCount() : 0;
	}

	public int getGlobalBoostersCount() {
		int result = 0;
		for (String mode : globalBoosters.keySet())
			result += globalBoosters.get(mode).getCount();
		return result;
	}

	public void takePersonalBooster(BoosterType type) {
		if (type == BoosterType.GLOBAL)
			throw new IllegalArgumentException("type can't be " + type);
		Booster booster = personalBoosters.get(type);
		if (booster == null)
			throw new IllegalStateException("Player hasn't personal booster of type " + type);
		// Throws if the booster is already running or its count is below 1.
		booster.take();
	}

	public void takeGlobalBooster(String mode) {
		Booster booster = globalBoosters.get(mode);
		if (booster == null)
			throw new IllegalStateException("Player hasn't global booster on mode " + mode);
		booster.take();
	}

	public void givePersonalBoosters(BoosterType type, int amount) {
		if (type == BoosterType.GLOBAL)
			throw new IllegalArgumentException("type can't be " + type);
		Booster booster = personalBoosters.get(type);
		if (booster == null)
			personalBoosters.put(type, booster = new Booster(type));
		// amount is unchecked; a negative amount lowers the count and can take it below zero.
		booster.setCount(booster.getCount() + amount);
	}

	public void giveGlobalBoosters(String mode, int amount) {
		Booster booster = globalBoosters.get(mode);
		if (booster == null)
			globalBoosters.put(mode, booster = new Booster(BoosterType.GLOBAL));
		booster.setCount(booster.getCount() + amount);
	}

	public long calculate(long value) {
		// With no mode, only the personal booster and the weekend apply.
		return calculate(null, value, null);
	}

	/**
	 * Boosts compound. With value 10, an active TYPE_2_2 personal booster gives 10 * 2 = 20,
	 * and an active global booster on mode gives 20 * 3 = 60. beforeWeekend runs next, then
	 * the weekend doubles the result to 120.
	 */
	public long calculate(String mode, long value, Function<Long, Long> beforeWeekend) {
		long result = value;

		// Only one personal booster multiplies, the one getActivePersonalBooster picks.
		Booster booster = getActivePersonalBooster();
		if (booster != null)
			result *= booster.getType().mul;

		if (mode != null) {
			booster = globalBoosters.get(mode);
			// A global booster only counts for the mode passed in, even if another mode's is
			// running.
			if (booster != null && booster.isTaken())
				result *= booster.getType().mul;
		}

		if (beforeWeekend != null)
			result = beforeWeekend.apply(result);

		// Needs the plugin instance set by onEnable; otherwise getInstance returns null and this
		// throws.
		if (ForineBoosters.getInstance().isWeekend())
			result *= 2;

		return result;
	}

	public void save() {
		BoostersDatabase.saveBoosters(this);
	}

	private Map<String, Object> personalBoostersToJson() {
		Map<String, Object> personal = new HashMap<>();
		for (BoosterType type : personalBoosters.keySet()) {
			if (type == BoosterType.GLOBAL)
				throw new IllegalStateException("Personal boosters can't contain GLOBAL booster");
			personal.put(type.name(), this.personalBoosters.get(type).toJson());
		}
		return personal;
	}

	private Map<String, Object> globalBoostersToJson() {
		Map<String, Object> global = new HashMap<>();
		for (String mode : globalBoosters.keySet())
			global.put(mode, globalBoosters.get(mode).toJson());
		return global;
	}

	@Override
	protected void loadPlayerData(ResultSet set) throws SQLException {
		// Boosters data
		this.globalActive = set.getBoolean("globalActive");
		this.data = set.getString("data");
		// A null column leaves both maps empty; a JSON object lacking "personal" or "global"
		// throws NullPointerException.
		if (data != null) {
			Map<String, Object> json = (Map) SimpleJson.parseJson(data);

			Map<String, Object> personal = (Map) json.get("personal");
			for (String key : personal.keySet())
				this.personalBoosters.put(BoosterType.valueOf(key), new Booster(key, (Map) personal.get(key)));

			Map<String, Object> global = (Map) json.get("global");
			for (String key : global.keySet())
				this.globalBoosters.put(key, new Booster(BoosterType.GLOBAL.name(), (Map) global.get(key)));
		}
	}

	@Override
	protected void createPlayerData(UUID key) {
	}

	public void flushData() {
		this.data = SimpleJson.toJson(JsonUtils.map(
				"personal", personalBoostersToJson(),
				"global", globalBoostersToJson()
		));
		// globalActive becomes true if any mode's booster is running now; isTaken also zeroes
		// expired timers before the JSON is next written.
		for (String mode : this.globalBoosters.keySet()) {
			Booster booster = this.globalBoosters.get(mode);
			if (booster.isTaken()) {
				this.globalActive = true;
				return;
			}
		}
		this.globalActive = false;
	}

}
