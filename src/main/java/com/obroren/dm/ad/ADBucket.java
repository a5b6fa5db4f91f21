package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

/**
 * Represents a grouping of Admin Domain IDs: AD 0, AD 255 and all other ADs.
 */
class ADBucket extends ObrorenEnum {
	/**
	 * The values start at 1, and the constructor passes each one as both the ordinal and the int
	 * value.
	 */
	public static final int AD_0_VALUE = 1;
	public static final int AD_255_VALUE = 2;
	public static final int AD_OTHER_VALUE = 3;

	public static final ADBucket AD_0 = new ADBucket(AD_0_VALUE, "AD_0");
	public static final ADBucket AD_255 = new ADBucket(AD_255_VALUE, "AD_255");
	public static final ADBucket AD_OTHER = new ADBucket(AD_OTHER_VALUE, "AD_OTHER");

	/**
	 * Returned directly by both getters, so callers share this array.
	 */
	private static final ADBucket[] buckets = {AD_0, AD_255, AD_OTHER};
	
	public ADBucket(int ordinal, String stringValue) {
		super(ordinal, ordinal, stringValue);
	}
	
	public ObrorenEnum[] getSupportedEnums() {
		return buckets;
	}

	/**
	 * Gets a list of the bucket values.
	 * 
	 * @return  an array of all ADBucket objects
	 */
	public static ADBucket[] getBuckets() {
		return buckets;
	}

}
