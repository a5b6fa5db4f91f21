package com.obroren.web.common;

import java.util.Comparator;

/**
 * Compares two values of the same Comparable class, such as two Integers.
 */
public class DefaultComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((Comparable) o1).compareTo(o2);
	}
}
