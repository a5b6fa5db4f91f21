package com.obroren.common.util;

/**
 * Conversions of IPv4 addresses between dotted text, bytes and one int (first octet highest).
 */
public class Converters {

	/**
	 * "10.1.2.3" gives 0x0a010203.
	 *
	 * @throws NumberFormatException unless the text is four numbers 0..255 separated by dots
	 */
	public static int DotStringToInt(String s) {
		if (s == null) {
			throw new NumberFormatException("null");
		}
		String[] parts = s.trim().split("\\.", -1);
		if (parts.length != 4) {
			throw new NumberFormatException("Not an IP address: " + s);
		}
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int octet = Integer.parseInt(parts[i].trim());
			if (octet < 0 || octet > 255) {
				throw new NumberFormatException("Not an IP address: " + s);
			}
			value = (value << 8) | octet;
		}
		return value;
	}

	public static String intToDotString(int address) {
		return ((address >>> 24) & 0xff) + "." + ((address >>> 16) & 0xff) + "."
				+ ((address >>> 8) & 0xff) + "." + (address & 0xff);
	}

	/**
	 * The bytes in order, first byte highest; only the last four count.
	 */
	public static int byteArrayToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length; i++) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}
}
