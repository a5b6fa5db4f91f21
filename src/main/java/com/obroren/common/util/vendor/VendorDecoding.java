package com.obroren.common.util.vendor;

import java.util.HashMap;
import java.util.Map;

/**
 * The vendor of a device from the IEEE company id (OUI) in its World Wide Name.
 */
public class VendorDecoding {

	/** OUI (6 lower-case hex digits) to vendor name. */
	private static final Map<String, String> vendors = new HashMap<String, String>();

	static {
		vendors.put("0000c9", "Emulex");
		vendors.put("00109b", "Emulex");
		vendors.put("0090fa", "Emulex");
		vendors.put("00e08b", "QLogic");
		vendors.put("001b32", "QLogic");
		vendors.put("00c0dd", "QLogic");
		vendors.put("006016", "EMC");
		vendors.put("006048", "EMC");
		vendors.put("00a098", "NetApp");
		vendors.put("00a0b8", "LSI");
		vendors.put("0060e8", "Hitachi");
		vendors.put("005076", "IBM");
		vendors.put("001438", "HP");
		vendors.put("0003ba", "Sun");
		vendors.put("00144f", "Sun");
		vendors.put("000dec", "Cisco");
		vendors.put("002037", "Seagate");
	}

	/**
	 * Reads the OUI where the name format (NAA, first hex digit) puts it: digits 5-10 for NAA 1
	 * and 2 (for example 10:00:00:00:c9:12:34:56), digits 2-7 for NAA 5 and 6 (50:01:43:80:...).
	 *
	 * @return the vendor name, or "" when the WWN or its OUI is unknown
	 */
	public static String getVendorFromWWNString(String wwn) {
		if (wwn == null) {
			return "";
		}
		String hex = wwn.replaceAll("[:\\-\\s]", "").toLowerCase();
		if (hex.length() != 16) {
			return "";
		}
		String oui;
		switch (hex.charAt(0)) {
		case '1':
		case '2':
			oui = hex.substring(4, 10);
			break;
		case '5':
		case '6':
			oui = hex.substring(1, 7);
			break;
		default:
			return "";
		}
		String vendor = vendors.get(oui);
		return vendor == null ? "" : vendor;
	}
}
