package ixririo.plugins.forine.boosters.bukkit.utils;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {

	/**
	 * Builds a map from key, value pairs: map("count", 2, "expires", 0L).
	 */
	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> result = new HashMap<>();
		// Keys must be Strings and the argument count even; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key. A repeated key keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2)
			result.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return result;
	}

}
