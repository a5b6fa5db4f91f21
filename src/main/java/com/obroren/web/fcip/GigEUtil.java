package com.obroren.web.fcip;

/**
 * Utility class for GigE Tab related functions
 * It has static functions used in GigE Tabs and table .
 */
public class GigEUtil {

	/**
	 * For example, 3 gives "ge3". No range check is made, so -1 gives "ge-1".
	 */
	public static String getGigEPortDisplayNumber(int gigEPortNumber) {
		return "ge" + gigEPortNumber;
	}
}
