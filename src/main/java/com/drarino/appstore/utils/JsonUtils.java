/*
 * Reads typed values from a JSONObject without throwing. A missing key or unusable value returns
 * null for strings, decimals, dates and arrays, and zero for the integer and long readers.
 */
package com.drarino.appstore.utils;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	public static String optString(JSONObject object, String key) {
		String result = null;
		try {
			result = object.getString(key);
		} catch (Exception ignored) {
		}
		return result;
	}

	public static Integer optInteger(JSONObject object, String key) {
		// Returns 0 rather than null when the key is absent, so a missing key looks the same as a
		// stored zero.
		Integer i = 0;
		try {
			i = object.getInt(key);
		} catch (Exception ignored) {
		}
		return i;
	}

	public static int optInt(JSONObject object, String key) {
		int i = 0;
		try {
			i = object.getInt(key);
		} catch (Exception ignored) {
		}
		return i;
	}

	public static Long optLong(JSONObject object, String key) {
		Long i = 0L;
		try {
			i = object.getLong(key);
		} catch (Exception ignored) {
		}
		return i;
	}

	public static BigDecimal optDecimal(JSONObject object, String key) {
		BigDecimal result = null;
		try {
			// Goes through double, so the decimal takes the double's shortest text form: 0.1 stays
			// 0.1.
			result = BigDecimal.valueOf(object.getDouble(key));
		} catch (Exception ignored) {
		}
		return result;
	}

	public static Date optDate(JSONObject object, String key) {
		Date date = null;
		try {
			// Expects epoch milliseconds as text. "1000" gives one second after the epoch; text
			// that is not a number fails parseLong and yields null.
			Long l = Long.parseLong(object.getString(key));
			date = new Date(l);
		} catch (Exception e) {
		}
		return date;
	}

	public static JSONArray optJSONArray(JSONObject object, String key) {
		JSONArray array = null;
		try {
			array = object.getJSONArray(key);
		} catch (Exception ignored) {
		}
		return array;
	}
}
