/*
 * Flattens a JSON object's top-level members into a map of strings keyed by member name.
 */
package com.zalnelix.phone.android.usercenter.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JSONUtil {

	/**
	 * The object's top-level members as text, keyed by name.
	 */
	public static HashMap<String, String> toMap(JSONObject json) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			// optString gives nested objects and arrays as their JSON text, and numbers and
			// booleans in their string form.
			map.put(key, json.optString(key));
		}
		return map;
	}
}
