package com.obroren.da;

/**
 * Equality, ordering and hash code depend only on the ordinal. Constants with the same ordinal are
 * equal even when their int or string values, or their subclasses, differ.
 */
public abstract class ObrorenEnum implements Comparable{
	private String stringValue;

	private int ordinal;

	private int intValue;

	public ObrorenEnum(int ordinal, int ivalue, String svalue)
	{
		this.ordinal = ordinal;
		this.intValue = ivalue;
		this.stringValue = svalue;
    }

	abstract public ObrorenEnum[] getSupportedEnums ();

	public int ordinal()
	{
		return ordinal;
	}

	public int getOrdinal()
	{
		return ordinal;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public String toString()
	{
		return stringValue;
	}

	public String getStringValue()
	{
		return stringValue;
	}

	public int hashCode () {
		return getOrdinal ();
	}

	public boolean equals (Object o) {
		return o instanceof ObrorenEnum && compareTo (o) == 0;
	}

	/**
	 * A null or non-ObrorenEnum argument throws; equals returns false for such arguments
	 * instead.
	 */
	public int compareTo (Object o) {
		if (!(o instanceof ObrorenEnum)) {
			throw new IllegalArgumentException ("Object is not an enum: " + o);
		}

		ObrorenEnum e = (ObrorenEnum) o;

		if (this.ordinal < e.ordinal) {
			return -1;
		} else if (this.ordinal == e.ordinal) {
			return 0;
		} else {
			return 1;
		}
	}
}
