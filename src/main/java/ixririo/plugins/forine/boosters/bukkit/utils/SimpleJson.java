package ixririo.plugins.forine.boosters.bukkit.utils;

import org.json.simple.JSONValue;

/**
 * JSON text to and from plain values: objects are Maps, arrays Lists, numbers Numbers.
 */
public class SimpleJson {

	public static Object parseJson(String json) {
		// Malformed text gives null instead of throwing.
		return JSONValue.parse(json);
	}

	public static String toJson(Object value) {
		return JSONValue.toJSONString(value);
	}

}
