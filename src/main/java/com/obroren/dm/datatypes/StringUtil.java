package com.obroren.dm.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Some helper methods for string handling
 */
public class StringUtil {

    /**
     * Helper method for converting a string into a byte array including a possible size check
     * @param in
     * @param tokenSeparators
     * @param length
     * @param radix
     */
    public static byte []  stringToByteArray (String in, String tokenSeparators, int length, int radix)
    {
        // An empty string yields zero tokens, so a zero length would otherwise accept empty input.
        if (length == 0)
            throw new IllegalArgumentException();
        byte [] retArray = stringToByteArray(in, tokenSeparators, radix);
        if (retArray.length != length)
            throw new IllegalArgumentException();
        return retArray;
    }

    /**
     * Helper method for converting a string into a byte array
     * @param in
     * @param tokenSeparators
     * @param radix
     */
    public static byte []  stringToByteArray (String in, String tokenSeparators, int radix)
    {
         // Integer.valueOf also rejects radixes outside 2..36, throwing NumberFormatException.
         if ((in == null) ||
             (tokenSeparators == null) ||
             (radix < 0)) {
            throw new IllegalArgumentException();
        }
        // StringTokenizer skips empty tokens, so "1..2" gives two values and leading or trailing
        // separators are ignored.
        StringTokenizer tokenizer = new StringTokenizer(in, tokenSeparators);
        ArrayList list = new ArrayList();
        Integer value;
        byte [] retArray;
        String token;
        int i = 0;

        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            // A non-numeric token throws NumberFormatException. Values above 255 are not rejected
            // here.
            value = Integer.valueOf(token, radix);

            list.add(value);
            i++;
        }
        retArray = new byte[list.size()];
        i = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            value = (Integer)iterator.next();
            // byteValue keeps only the low 8 bits, so 255 is stored as -1 and 256 as 0.
            retArray[i] = value.byteValue();
            i++;
        }
        return retArray;
    }

    /**
     * Helper method for converting a byte array into a string
     * @param in
     * @param radix
     */
    public static String byteArrayToString (byte [] in, int radix)
    {
        // Bytes are joined with no separator between them.
        return byteArrayToString(in, ' ', radix, false);
    }

    /**
     * method for converting a byte array into a string, separated by the separator found
     * @param in
     * @param separator
     * @param radix
     */
    public static String byteArrayToString (byte [] in, char separator, int radix)
    {
        return byteArrayToString(in, separator, radix, true);
    }

    private static String byteArrayToString (byte [] in, char separator, int radix, boolean separate)
    {
        StringBuffer buf = new StringBuffer();
        String s;
        if ((in == null) ||
            (radix < 0)) {
            throw new IllegalArgumentException();
        }
        int ilast = in.length -1;
        for (int i =0; i < in.length; i++) {
            // Masking makes negative bytes print as 128..255 instead of with a minus sign.
            s = Integer.toString((in[i] & 0xFF), radix);
            // Only hex is padded, giving two digits per byte; decimal output is unpadded.
            if (s.length() == 1 &&  radix == 16) {
              buf.append("0");
            }
            buf.append(s);
            // The separator goes between bytes, never after the last one.
            if (i != ilast && separate) {
                buf.append(separator);
            }
        }
        return buf.toString();
    }

    /**
     *
     * @return a formated string with all entries in the collection
     */
    public static String collectionToString (String prefix, Collection list) {
        // The collection must not be null. A null prefix is simply left out, and an empty
        // collection yields just the prefix and a newline.
        StringBuffer sbuf = new StringBuffer();

        if (prefix != null)
          sbuf.append(prefix);

        sbuf.append("\n");

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Object obj = iterator.next();
            sbuf.append(obj).append("\n");
        }
        return sbuf.toString();
    }

    public static boolean toBooleanValue(String s) {
        /* Boolean.valueOf(String b) returns false for null or any string other than
         * "true" (ignoring case). */
        return Boolean.valueOf(s).booleanValue();
    }

}
