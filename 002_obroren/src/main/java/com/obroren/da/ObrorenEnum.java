package com.obroren.da;

/**
 * Basic for Obroren enumerated types such as RBAC Class, AD0 permission types.
 */
public abstract class ObrorenEnum implements Comparable {

	/**
	 * Only the ordinal drives compareTo, equals and hashCode; intValue and the string play no
	 * part, so two subclasses with equal ordinals compare equal.
	 */
	private int ordinal;
	private int intValue;
	private String stringValue;

	public ObrorenEnum(int ordinal, int intValue, String stringValue) {
		this.ordinal = ordinal;
		this.intValue = intValue;
		this.stringValue = stringValue;
	}
	
	public abstract ObrorenEnum[] getSupportedEnums();

	public int ordinal() {
		return ordinal;
	}
	
	public int getOrdinal() {
		return ordinal;
	}

	public int getIntValue() {
		return intValue;
	}

	public String toString() {
		return stringValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public int hashCode() {
		return getOrdinal();
	}

	/**
	 * Throws IllegalArgumentException instead of returning false when o is null or not a
	 * ObrorenEnum.
	 */
	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}
	
	/**
	 * Compare using ordinal, or throws an exception if it is not a ObrorenEnum.
	 */
	public int compareTo(Object o)  {
		if (!(o instanceof ObrorenEnum)) {
			throw new IllegalArgumentException("Object is not an enum: " + o);
		}
		
		ObrorenEnum e = (ObrorenEnum) o;
		
		if (ordinal < e.ordinal) {
			return -1;
		}
		else if (ordinal == e.ordinal) {
			return 0;
		}
		else {
			return +1;
		}
	}
}
