/*
 * Three sources, TRANSACTION 0, DEFINED 1 and EFFECTIVE 2, which can also be looked up by their
 * display string through a static map.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 * ADSource represents where a persistent entity (like an AD config) comes from.
 */
public class ADSource extends ObrorenEnum {


	public static final int TRANSACTION_VALUE = 0;
	public static final String TRANSACTION_STRING = "Transaction";
	public static final ADSource TRANSACTION = new ADSource(TRANSACTION_VALUE, TRANSACTION_STRING);
	
	public static final int DEFINED_VALUE = 1;
	public static final String DEFINED_STRING = "Defined";
	public static final ADSource DEFINED = new ADSource(DEFINED_VALUE, DEFINED_STRING);
	
	public static final int EFFECTIVE_VALUE = 2;
	public static final String EFFECTIVE_STRING = "Effective";
	public static final ADSource EFFECTIVE = new ADSource(EFFECTIVE_VALUE, EFFECTIVE_STRING);

	private static final ADSource[] types = {TRANSACTION, DEFINED, EFFECTIVE};

	/**
	 * Filled by the static block below; the constants above already exist when it runs, because
	 * static initializers run in textual order.
	 */
	private static final HashMap map = new HashMap();
	static {
		map.put(TRANSACTION_STRING, TRANSACTION);
		map.put(DEFINED_STRING, DEFINED);
		map.put(EFFECTIVE_STRING, EFFECTIVE);
	}
	
	
	private ADSource(int ordinal, String stringValue)
	{
		super(ordinal, ordinal, stringValue);
	}

	public ObrorenEnum[] getSupportedEnums()
	{
		return types;
	}
	
   /**
    * Returns a list of ADSource objects.
    * 
    * @return  an array of ADSource objects
    */	
	public static ADSource[] getTypes()
	{
		return types;
	}
	
	/**
	 * Needs an exact, case-sensitive match: "Defined" gives DEFINED, while "defined", an unknown
	 * string or null gives null.
	 */
	public static ADSource getSource(String source) {
		return (ADSource)map.get(source);
	}
}
