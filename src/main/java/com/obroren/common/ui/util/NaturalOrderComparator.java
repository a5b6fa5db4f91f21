package com.obroren.common.ui.util;

import java.util.Comparator;

/**
 * Compares the string forms of two objects so that runs of digits compare by their numeric value:
 * "Port 2" comes before "Port 10", and "10.1.1.9" before "10.1.1.10". Other characters compare
 * ignoring case; nulls come first.
 */
public class NaturalOrderComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        String a = o1.toString();
        String b = o2.toString();
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int si = i;
                int sj = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) {
                    i++;
                }
                while (j < b.length() && Character.isDigit(b.charAt(j))) {
                    j++;
                }
                int r = compareDigits(a.substring(si, i), b.substring(sj, j));
                if (r != 0) {
                    return r;
                }
            } else {
                int r = Character.toLowerCase(ca) - Character.toLowerCase(cb);
                if (r != 0) {
                    return r;
                }
                i++;
                j++;
            }
        }
        int r = (a.length() - i) - (b.length() - j);
        return r != 0 ? r : a.compareTo(b);
    }

    /**
     * Compares two digit runs by value, whatever their length; leading zeros do not count.
     */
    private static int compareDigits(String x, String y) {
        String sx = stripZeros(x);
        String sy = stripZeros(y);
        if (sx.length() != sy.length()) {
            return sx.length() - sy.length();
        }
        return sx.compareTo(sy);
    }

    private static String stripZeros(String s) {
        int k = 0;
        while (k < s.length() - 1 && s.charAt(k) == '0') {
            k++;
        }
        return s.substring(k);
    }
}
