/*
 * Defines three source constants and resolves them from their display names. The static block
 * fills a name-to-constant map once the constants exist, and getSource reads that map.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

public class ADSource extends ObrorenEnum {
	public final static int TRANSACTION_VALUE = 0;
	public final static String TRANSACTION_STRING = "Transaction";
	public final static ADSource TRANSACTION = new ADSource(TRANSACTION_VALUE,
			TRANSACTION_STRING);
	
	public final static int DEFINED_VALUE = 1;
	public final static String DEFINED_STRING = "Defined";
   public final static ADSource DEFINED = new ADSource(DEFINED_VALUE, DEFINED_STRING);
	
	public final static int EFFECTIVE_VALUE = 2;
	public final static String EFFECTIVE_STRING = "Effective";
	public final static ADSource EFFECTIVE =  new ADSource(EFFECTIVE_VALUE,
			EFFECTIVE_STRING);

	private static final ADSource[] types = new ADSource[] { TRANSACTION,
			DEFINED, EFFECTIVE };

	/**
	 * Keys are the exact, case-sensitive display strings, filled once in the static block below.
	 */
	private static final HashMap map = new HashMap();

	static {
		map.put(TRANSACTION_STRING, ADSource.TRANSACTION);
		map.put(DEFINED_STRING, ADSource.DEFINED);
		map.put(EFFECTIVE_STRING, ADSource.EFFECTIVE);
	}

	private ADSource(int intVal, String strVal) {
		super(intVal, intVal, strVal);
	}

	public static ADSource[] getTypes() {
		return types;
	}

	/**
	 * Returns null for any name not in the map, including null or a different capitalisation, e.g.
	 * "defined" rather than "Defined".
	 */
	public static ADSource getSource(String source) {
		return (ADSource) map.get(source);
	}

	public ObrorenEnum[] getSupportedEnums() {
		return ADSource.getTypes();
	}
}
