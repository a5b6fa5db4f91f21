package com.obroren.web.common;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * This class provides the compare() method used by the
 * sorted list classes to compare two zoning elements.
 */
public class ZoningElementComparator implements Comparator {
	
	/**
	 * The parsed values are kept in fields, so every compare call on one instance shares them.
	 */
	private int domainID1, areaID1, domainID2, areaID2; 
	private String listObject1, listObject2;
	
	/**
	 * This method compares the two objects.
	 * @param obj1, obj2 Object to be compared.
	 * @return int -1 if obj1 sorts before obj2, 1 if after, otherwise 0
	 */
	public int compare(Object obj1, Object obj2) {
		int returnValue = 0;
		
		// A null on either side gives 0.
		if (obj1 != null && obj2 != null) {
			listObject1 = obj1.toString();
			listObject2 = obj2.toString();
			
			StringTokenizer	st1	= new StringTokenizer(listObject1, ",");
			StringTokenizer	st2	= new StringTokenizer(listObject2, ",");

			// FICON uses comma delimited number strings,
			// sorted by Domain# and then Area#
			
			// FICON format e.g. "Switch#, Port#", 
			if(st1.countTokens() > 1 && st2.countTokens() > 1)
			{	
				// Only the first two tokens are parsed. Tokens are trimmed, so "3, 12" parses
				// as domain 3, area 12.
				try {
					domainID1 = Integer.parseInt(st1.nextToken().trim());
					areaID1   = Integer.parseInt(st1.nextToken().trim());
					domainID2 = Integer.parseInt(st2.nextToken().trim());
					areaID2   = Integer.parseInt(st2.nextToken().trim());
					
					// When the domains match, the areas decide the order.
					if (domainID1 == domainID2) {
						if (areaID1 < areaID2) {
							returnValue = -1;
						} else if (areaID1 > areaID2) {
							returnValue = 1;
						}
						return returnValue;
					} else if (domainID1 != domainID2) {
						if (domainID1 < domainID2) {
							returnValue = -1;
						} else {
							returnValue = 1;
						}
						return returnValue;
					}
				} catch (NumberFormatException e) {
					return 0;
				}
			}
			// This is reached only when a side has at most one token, since the branch above
			// always returns.
			if(st1.countTokens() <= 1 && st2.countTokens() > 1)
			{
				// non-ficon objects without comma delimiters
				// come after ficon objects
				return 1;
			}
			if(st2.countTokens() <= 1 && st1.countTokens() > 1)
			{
				// ficon objects come before
				// non-ficon objects without comma delimiters
				return -1;
			}
			// The comparison ignores case, so "ZoneA" and "zonea" compare as equal.
			if(st1.countTokens() <= 1 && st2.countTokens() <= 1)
			{
				// non-ficon objects without commas
				// sort by ascending string
				 if (listObject1.compareToIgnoreCase(listObject2) < 0) {
					returnValue = -1;
			    } else if (listObject1.compareToIgnoreCase(listObject2) > 0) {
						    returnValue = 1;
			            }
				return returnValue;
			}
		}
		return returnValue;
	}

}
