package com.obroren.dm.datatypes;

import java.util.Arrays;

/**
 *  IpAddress is a utility method that is used to represent an IP Address that
 *  is used to represent the value set for IPAddress object.
 */
public class IpAddress implements Cloneable {

    /**
     * After construction this is always a 4 byte array; the initial array is replaced by the
     * constructor's argument.
     */
    private byte [] ipAddress = new byte[4];

    /**
     *  {@link IpAddress#IpAddress(byte[])} is the constructor
     *  which is used to build the IpAddress class object
     *  from a single byte array.
     */
    public IpAddress(byte[] ipAddress)
    {
        if ((ipAddress == null) || (ipAddress.length != 4)) {
            throw new IllegalArgumentException();
        }
        // The caller's array is kept as is, and getIpAddress returns that same array, so changes
        // to it change this address.
        this.ipAddress = ipAddress;
    }

    /**
     *  {@link IpAddress#toString ()} is the method which is used to parse
     *  the IP Address object to a String.
     */
    public String toString ()
    {
        // Decimal and dot separated, with each byte read as unsigned 0..255.
        return StringUtil.byteArrayToString(ipAddress, '.', 10);
    }

    /**
     *  {@link IpAddress#getIpAddress ()} is the method which is used to get
     *  the IP Address Bytes array value.
     */
    public byte [] getIpAddress ()
    {
        return ipAddress;
    }

    /**
     * {@link IpAddress#fromString(String)} is the method which is used to
     * get the IP Address object values from a String.
     */
    public static IpAddress fromString (String in)
    {
        // Needs exactly four dot-separated decimal tokens, otherwise IllegalArgumentException is
        // thrown. A non-numeric token throws NumberFormatException, a subclass of it.
        return new IpAddress(StringUtil.stringToByteArray(in, ".", 4, 10));
    }

    /**
     * Method to perform the equality comparision of two IpAddress objects.
     */
    public boolean equals (Object o)
    {
        if (!(o instanceof IpAddress)) {
            return false;
        }
        else return (Arrays.equals(ipAddress, ((IpAddress)o).getIpAddress()));
    }

    /**
     * Method that computes the hashCode of ID for the IpAddress object.
     */
    public int hashCode ()
    {
        // XOR of the four signed byte values, so arrays that are equal by Arrays.equals hash
        // alike.
        int hash = ipAddress[0];
        for (int i = 1; i < 4; i++) {
            hash = hash ^ ipAddress[i];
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
