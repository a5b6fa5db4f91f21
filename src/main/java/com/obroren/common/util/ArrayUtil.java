package com.obroren.common.util;

/**
 * Text of arrays for messages.
 */
public class ArrayUtil {

	/**
	 * "[a, b, c]"; "null" for a null array.
	 */
	public static String toString(Object[] array) {
		return toString(array, 0);
	}

	/**
	 * The elements separated by ", ", with a line break after every perLine elements instead
	 * (no breaks when perLine is 0 or less). For example a stack trace with 1 gives one frame a
	 * line.
	 */
	public static String toString(Object[] array, int perLine) {
		if (array == null) {
			return "null";
		}
		StringBuffer b = new StringBuffer();
		if (perLine <= 0) {
			b.append('[');
		}
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				b.append(perLine > 0 && i % perLine == 0 ? "\n" : ", ");
			}
			b.append(array[i]);
		}
		if (perLine <= 0) {
			b.append(']');
		}
		return b.toString();
	}
}
