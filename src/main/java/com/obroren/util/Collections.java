package com.obroren.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Collections
{
	/**
	 * Fully compute the differences between the keys and values of the two maps.
	 * @param m1 the first map.  Can be null.
	 * @param m2 the second map.  Can be null.
	 * @param onlyinm1 the accumulator of keys that only show up in m1.  Cannot be null.
	 * @param onlyinm2 the accumulator of keys that only show up in m2.  Cannot be null.
	 * @param insame the accumulator of keys that show up in both m1 and m2, and whose values are the same in both.  Cannot be null.
	 * @param indifferent the accumulator of keys that show up in both m1 and m2, but whose values are different between the two.  Cannot be null.
	 * @return true if there is different, false if both maps are the same.
	 */
	static public boolean diff(Map m1, Map m2, Set onlyinm1, Set onlyinm2, Set insame, Set indifferent)
	{
		// All four accumulators are checked before any is cleared, so a rejected call leaves them
		// untouched.
		if (onlyinm1 == null || onlyinm2 == null || insame == null || indifferent == null)
			throw new IllegalArgumentException("Arguments firstOnly, secondOnly, same, and changed cannot be null!");
		// Outputs are cleared first, so reused sets hold only this call's result.
		onlyinm1.clear();
		onlyinm2.clear();
		indifferent.clear();
		insame.clear();
		// A null map counts as having no keys; a null m1 against a non-null m2 returns true even
		// when m2 is empty.
		if (m1 == null)
		{
			if (m2 == null)
				return false;
			onlyinm2.addAll(m2.keySet());
			return true;
		}
		if (m2 == null)
		{
			onlyinm1.addAll(m1.keySet());
			return true;
		}
		Set k1 = m1.keySet();
		Set k2 = m2.keySet();
		Set both = new HashSet();
		// Example: m1 {a=1, b=2} against m2 {b=3, c=4} gives onlyinm1 {a}, onlyinm2 {c},
		// indifferent {b} and returns true.
		boolean retval = diff(k1, k2, onlyinm1, onlyinm2, both);
		Iterator i = both.iterator();
		while (i.hasNext()) {
			Object key = i.next();
			Object val1 = m1.get(key);
			Object val2 = m2.get(key);
			// Every key here is in both key sets, so a null from get is a stored null value; two
			// nulls count as the same.
			if (val1 == null) {
				if (val2 == null)
					insame.add(key);
				else {
					indifferent.add(key);
					retval = true;
				}
			}
			else {
				if (val2 == null) {
					indifferent.add(key);
					retval = true;
				}
				else {
					if (val1.equals(val2))
						insame.add(key);
					else {
						indifferent.add(key);
						retval = true;
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Set form of the same contract: {1, 2} against {2, 3} gives onlyins1 {1}, onlyins2 {3}, boths
	 * {2} and true.
	 */
	static public boolean diff(Set s1, Set s2, Set onlyins1, Set onlyins2, Set boths)
	{
		if (onlyins1 == null || onlyins2 == null || boths == null)
			throw new IllegalArgumentException("Arguments firstOnly, secondOnly, and both cannot be null!");
		onlyins1.clear();
		onlyins2.clear();
		boths.clear();
		if (s1 == null)
		{
			if (s2 == null)
				return false;
			onlyins2.addAll(s2);
			return true;
		}
		if (s2 == null)
		{
			onlyins1.addAll(s1);
			return true;
		}
		boolean retval = false;
		Iterator i = s1.iterator();
		while (i.hasNext())
		{
			Object o = i.next();
			if (s2.contains(o))
				boths.add(o);
			else
			{
				onlyins1.add(o);
				retval = true;
			}
		}
		// Shared elements are added to boths a second time here; the set keeps one copy.
		i = s2.iterator();
		while (i.hasNext())
		{
			Object o = i.next();
			if (s1.contains(o))
				boths.add(o);
			else
			{
				onlyins2.add(o);
				retval = true;
			}
		}
		return retval;
	}

	static public Map fullEqualityMap(Map guts)
	{
		return new FullEqualityMap(guts);
	}

	/**
	 * Formats the collection with one item per line.
	 */
	static public String toString(Collection list)
	{
		return toString(list, 1);
	}
	static public String toString(Collection list, int itemsPerLine)
	{
		if (list == null)
			return null;
		// Zero is rejected as well as negative counts.
		if (itemsPerLine <= 0)
			throw new IllegalArgumentException("items per line is negative:" + itemsPerLine);
		StringBuffer sbuf = new StringBuffer();
		for (Iterator it = list.iterator(); it.hasNext(); )
		{
			for (int j = 0; j < itemsPerLine && it.hasNext(); j++)
			{
				sbuf.append(it.next());
				if (j != itemsPerLine - 1 && it.hasNext())
					sbuf.append(", ");
			}
			sbuf.append("\n");
		}
		return sbuf.toString();
	}
}
