package com.obroren.dm.datatypes;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 *  WWN is a utility method that is used to represent an WWN that
 *  is used to represent the value set for WWN object.
 */
public class WWN implements Cloneable {

    /**
     * Always 8 bytes after construction.
     */
    private byte [] wwn;

    /**
     * This method performs a strict validation of the string length check and
     * colon token count to reject the WWNs like 99:99:99...
     * @param wwnText, the string that represents WWN value. If the value is null,
     * then the method returns false.
     * @return true if the string is in form xx:xx...  with 8 tokens separated by 7
     * colons
     *
     */
    public static boolean isFormatStrictlyValid( String wwnText )
    {
        if( wwnText == null )
            return false;
        // Rejects only this exact all-zero spelling, the form that toString renders as an empty
        // string.
        if( wwnText.trim().equals("00:00:00:00:00:00:00:00") )
            return false;
        // The tokenizer skips empty tokens, so "aa::bb" text could otherwise reach a count of 8
        // with an extra colon.
        if( wwnText.trim().indexOf("::")!= -1 )
            return false;

        StringTokenizer stk = new StringTokenizer(wwnText, ":");

        // A leading or trailing colon would also be silently skipped by the tokenizer.
        if( stk.countTokens() != 8 ||
            wwnText.startsWith(":") ||
            wwnText.endsWith(":")   )
        {
            return false;
        }
        int temp=0;
        String elem = null;
        while( stk.hasMoreTokens() ) {
            elem = stk.nextToken();

            try
            {
                // Each token must be exactly two characters, so "a" and "0aa" both fail.
                if( elem.length() != 2 || elem.charAt(0) == '+' )
                    return false;

                temp = Integer.parseInt( elem, 16 );

                // parseInt accepts a sign, and "-1" is two characters long, so it is rejected
                // here.
                if( temp < 0 )
                    return false;
            } catch (NumberFormatException excp) {
                return false;
            }
        }

        return true;
    }

    /**
     *  {@link WWN#WWN(byte[])} is the constructor
     *  which is used to build the WWN class object
     *  from a single byte array.
     */
    public WWN( byte[] wwn )
    {
        if ((wwn == null) || (wwn.length != 8)) {
            throw new IllegalArgumentException();
        }
        // The caller's array is kept and returned by getWwn; it is not copied.
        this.wwn = wwn;
    }

    /**
     * {@link WWN#getWwn ()} is the method which is used to get the WWN Bytes array value.
     */
    public byte [] getWwn()
    {
        return wwn;
    }

    /**
     * {@link WWN#fromString(String)} is the method which is used to
     * get the WWN object values from a String.
     */
    public static WWN fromString (String in)
    {
        // 15 is the shortest text with eight one-digit tokens and seven colons, for example
        // 1:2:3:4:5:6:7:8.
        if ((in == null) || (in.length() < 15)) {
            throw new IllegalArgumentException();
        }
        return new WWN(StringUtil.stringToByteArray(in, ":", 8, 16));
    }

    /**
     * Returns the colon separated hex form, or an empty string for an all-zero WWN.
     */
    public String toString()
    {
        // Two hex digits per byte, separated by colons.
        String wwnStr = StringUtil.byteArrayToString(wwn, ':', 16);
        if( wwnStr.equals("00:00:00:00:00:00:00:00") )
        {
            wwnStr = "";
        }
        return wwnStr;
    }

    public String toString(boolean includeZeros)
    {
        String wwnStr = StringUtil.byteArrayToString(wwn, ':', 16);
        if( !includeZeros && wwnStr.equals("00:00:00:00:00:00:00:00") )
        {
            wwnStr = "";
        }
        return wwnStr;
    }

    /**
     * Method to perform the equality comparision of two WWN objects.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof WWN)) {
            return false;
        }
        else
        {
            return Arrays.equals(wwn, ((WWN) o).getWwn());
        }
    }

    /**
     * Method that computes the hashCode of ID for the WWN object.
     */
    public int hashCode ()
    {
        // XOR of the eight signed bytes, consistent with Arrays.equals in equals.
        int hash = wwn[0];
        for (int i = 1; i < 8; i++) {
            hash = hash ^ wwn[i];
        }
        return hash;
    }

    /**
     * Override of normal clone :- It constructs a copy of the object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy: the clone shares the same byte array.
        return super.clone();
    }
}
