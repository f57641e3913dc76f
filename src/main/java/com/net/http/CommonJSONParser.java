package com.net.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a JSON object into its top-level keys; nested objects and arrays stay as JSON text.
 */
public class CommonJSONParser {

	public Map<String, Object> parse(String jsonStr) throws JSONException {
		Map<String, Object> result = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = jsonObject.get(key);
			if (value instanceof JSONObject || value instanceof JSONArray) {
				value = value.toString();
			}
			result.put(key, value);
		}
		return result;
	}
}
