package com.obroren.web.common;

import com.obroren.da.html.WLHtmlParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reading the switch's text pages: the blocks that WLHtmlParser builds, and safe reads of their
 * values.
 */
public class SwitchUtil {

	/**
	 * The text that parseInputStream or parseStream read last.
	 */
	private static String response;

	/**
	 * The page's blocks in page order, one HashMap each (BLOCK_ID, argc, argv and the key=value
	 * lines).
	 */
	public static Iterator parseInputStream(String data) {
		response = data;
		return WLHtmlParser.parse(data).iterator();
	}

	/**
	 * The page's blocks by BLOCK_ID.
	 */
	public static Map parseStream(String data) {
		response = data;
		return WLHtmlParser.parseOrdered(data);
	}

	public static String getResponse() {
		return response;
	}

	/**
	 * The value, or "" when the key is missing.
	 */
	public static String getSafeStringValue(HashMap map, String key) {
		Object value = (map == null) ? null : map.get(key);
		return (value == null) ? "" : value.toString();
	}

	/**
	 * The value as an int, or -1 when the key is missing or its value is not a number.
	 */
	public static int getSafeIntValue(HashMap map, String key) {
		return getIntegerParsedValue(getSafeStringValue(map, key));
	}

	/**
	 * True for "1", "true" and "yes" (in any case).
	 */
	public static boolean getSafeBooleanValue(HashMap map, String key) {
		String s = getSafeStringValue(map, key).trim();
		return s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
	}

	/**
	 * The int value, or -1 for null or a value that is not a number.
	 */
	public static int getIntegerParsedValue(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The int value, or 0 for null or a value that is not a number.
	 */
	public static int getInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True for a dotted IPv4 address, four numbers of 0 to 255.
	 */
	public static boolean isValidIpAddress(String address) {
		if (address == null || address.length() == 0 || address.startsWith(".")
				|| address.endsWith(".") || address.indexOf("..") >= 0) {
			return false;
		}
		StringTokenizer st = new StringTokenizer(address, ".");
		if (st.countTokens() != 4) {
			return false;
		}
		while (st.hasMoreTokens()) {
			String part = st.nextToken();
			if (part.length() > 3) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
