package ixririo.plugins.commons;

/**
 * Stand-in for the Commons helpers that the menus and the refresh loop call.
 */
public class Utils {

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static int toSlot(int column, int row) {
		return row * 9 + column;
	}

	/**
	 * The number and its word by the Russian plural rule: 1 час, 2 часа, 5 часов, 11 часов, 21 час.
	 */
	public static String numeralInCase(int number, String one, String few, String many) {
		int lastTwo = Math.abs(number) % 100;
		int last = lastTwo % 10;
		String word = lastTwo >= 11 && lastTwo <= 14 ? many : last == 1 ? one : last >= 2 && last <= 4 ? few : many;
		return number + " " + word;
	}

}
