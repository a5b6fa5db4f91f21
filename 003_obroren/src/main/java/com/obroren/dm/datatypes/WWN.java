package com.obroren.dm.datatypes;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Immutable class (except clone) that represents a World Wide Name. A World
 * Wide Name is a 8 byte object that is unique to a node or port.
 * 
 */
public class WWN implements Cloneable {

	private byte[] wwn;

	public static boolean isFormatStrictlyValid(String str) {
		if (str == null) {
			return false;
		}
		
		// Return false if 00:00:00:00:00:00:00:00 is entered
		if(str.trim().equals("00:00:00:00:00:00:00:00")) {
			return false;
		}
		// StringTokenizer skips empty groups, so "::" is rejected here. Otherwise an empty group
		// could still leave eight tokens and pass the count check.
		if(str.trim().indexOf("::") != -1) {
			return false;
		}
		
	
		StringTokenizer stk = new StringTokenizer(str, ":");
		// A leading or trailing ':' is also invisible to the tokenizer, hence the explicit checks.
		if ((stk.countTokens() != 8) ||
			(str.startsWith(":")) ||
			(str.endsWith(":"))) {
			return false;
		}

		int temp = 0;
		while (stk.hasMoreTokens()) {
			String elem = stk.nextToken();
			try {
				if (elem.length() != 2 || elem.charAt(0) == '+')
					return false;
				temp = Integer.parseInt(elem, 16);
				// parseInt accepts a sign, so "-1" passes the length check and parses to -1. This
				// check rejects it.
				if (temp < 0) {
					return false;
				}
			} catch (NumberFormatException excp) {
				return false;
			}
		}
		
		return true;
	}
	
	
	
	

	/**
	 * The array is kept as passed, not copied. Exactly eight bytes are required.
	 */
	public WWN(byte[] wwn) {
		if (wwn == null || wwn.length != 8) {
			throw new IllegalArgumentException();
		}
		this.wwn = wwn;
	}

	/**
	 * @return The byte array that represents this wwn. This method is provided
	 *         mainly for easier programmatic access.
	 */
	public byte[] getWwn() {
		return wwn;
	}

	/**
	 * Creates a WWN object from a String, e.g., 10:00:00:00:00:00:00:01. Each
	 * byte must be two hex digits long, separated by ':'.
	 */
	public static WWN fromString(String in) {

		// Fifteen characters is the shortest text that can hold eight groups: eight one-character
		// groups plus seven colons.
		if (in == null || in.length() < 15) {
			throw new IllegalArgumentException();
		}

		return new WWN(
				StringUtil.stringToByteArray(in, ":", 8, 16));

	}

	/**
	 * @return A String representation of this world wide name. If the wwn
	 *         consists of all zeros then return empty string
	 */
	public String toString() {
		String wwnStr = StringUtil.byteArrayToString(wwn, ':', 16);
		if (wwnStr.equals("00:00:00:00:00:00:00:00")) {
			wwnStr = ""; 
		}
		return wwnStr;
	}

	/**
	 * @return  A String representation of the world wide name.
	 * @param includeZeros when true return all zeros WWN as it is.
	 */
	public String toString(boolean includeZeros) {
		String wwnStr = StringUtil.byteArrayToString(wwn, ':', 16);
		if (!includeZeros && wwnStr.equals("00:00:00:00:00:00:00:00")) {
			wwnStr = "";
		}
		return wwnStr;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof WWN)) return false;
		return Arrays.equals(wwn, ((WWN) o).getWwn());
	}

	/**
	 * @return int hash value that is the XOR of all bytes in the wwn.
	 */
	public int hashCode() {
		int hash = ((int) wwn[0]);
		for (int i = 1; i < 8; i++) {
			hash = hash ^ ((int) wwn[i]);
		}
		return hash;
	}

	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the clone shares the byte array with this object.
		return super.clone();
	}

}
