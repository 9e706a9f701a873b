/*
 * Tracks one booster kind's remaining count and its expiry time in epoch milliseconds. take spends
 * one and starts the timer, and isTaken reports whether that timer is still running. toJson and
 * the map constructor round-trip only count and expires, so the type comes from the caller's key.
 */
package ixririo.plugins.forine.boosters.bukkit.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import ixririo.plugins.forine.boosters.bukkit.utils.JsonUtils;

@Data
public class Booster {

	private BoosterType type;
	private int count;
	private long expires;

	public Booster(BoosterType type) {
		this.type = type;
	}

	public Booster(String typeName, Map<String, Object> json) {
		this.type = BoosterType.valueOf(typeName);
		// A missing "count" or "expires" key makes the unboxing throw NullPointerException.
		this.count = ((Number) json.get("count")).intValue();
		this.expires = ((Number) json.get("expires")).longValue();
	}

	public void take() {
		if (isTaken())
			throw new IllegalStateException("Booster " + this + " is already taken");
		if (this.count < 1)
			throw new IllegalStateException("Booster " + this + " has count less than 1");
		this.count--;
		// Example: taking TYPE_2_4 at time t sets expires to t + 14,400,000 ms.
		this.expires = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(type.hours);
	}

	public boolean isTaken() {
		// An expiry of 0 means never started or already expired; expired boosters are reset to 0
		// here, so later saves store 0.
		boolean expired = System.currentTimeMillis() >= this.expires;
		if (expired)
			this.expires = 0;
		return !expired;
	}

	public Map<String, Object> toJson() {
		return JsonUtils.map(
				"count", count,
				"expires", expires
		);
	}

}
