package ixririo.plugins.forine.boosters.bukkit.data;

/**
 * mul multiplies the value, so a booster with mul 2 makes the result twice as large; hours is how
 * long one booster lasts once taken.
 */
public enum BoosterType {

	GLOBAL(3, 2),
	TYPE_2_2(2, 2),
	TYPE_2_4(2, 4),
	TYPE_3_3(3, 3),
	TYPE_4_2(4, 2);

	public final int mul;
	public final int hours;

	BoosterType(int mul, int hours) {
		this.mul = mul;
		this.hours = hours;
	}

}
