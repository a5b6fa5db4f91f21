package com.obroren.dm.datatypes;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Immutable class (except clone) that represents an IP address.
 */
public class IpAddress implements Cloneable, Comparable {

	private byte[] ipAddress = new byte[4];
	
	/**
	 * The array is kept as passed, not copied, so later writes to it by the caller change this
	 * address. Exactly four bytes are required.
	 */
	public IpAddress(byte[] ipAddress) {
		if (ipAddress == null || ipAddress.length != 4) {
			throw new IllegalArgumentException();
		}
		this.ipAddress = ipAddress;
	}

	/**
	 * @return A '.' separated string, e.g., 203.0.113.10.
	 */
	public String toString() {
		return StringUtil.byteArrayToString(ipAddress, '.', 10);
	}

	/**
	 * @return The IP address of this object in an array (in network byte order).
	 */
	public byte[] getIpAddress() {
		return ipAddress;
	}

	/**
	 * @return The IP address object represented by a string in the format:
	 *         203.0.113.10
	 */
	public static IpAddress fromString(String in) {
		return new IpAddress(
				StringUtil.stringToByteArray(in, ".", 4, 10));
	}

	/**
	 * @return Whether the parameter object is similar to this object.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof IpAddress)) return false;
		return Arrays.equals(ipAddress, ((IpAddress) o).getIpAddress());
	}

	public int hashCode() {
		int hash = ((int) ipAddress[0]);
		for (int i = 1; i < 4; i++) {
			hash = hash ^ ((int) ipAddress[i]);
		}
		return hash;
	}

	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the clone shares the byte array with this object.
		return super.clone();
	}
	/*
	This method compares the two IP addresses octet by octet
	and will return -1 if this IP address > input IP address
	and will return 0 if this IP address = input IP address
	and will return 1 if this IP address < input IP address
	*/
	public int compareTo(Object o) {
		IpAddress ipaddress = (IpAddress) o;
	
		String temp1 = ipaddress.toString();
		String temp2 = (new IpAddress(ipAddress)).toString();

		StringTokenizer s1 = new StringTokenizer(temp1, ".");
		StringTokenizer s2 = new StringTokenizer(temp2, ".");

			while (s1.hasMoreTokens()) {
				if (s2.hasMoreTokens()) {
					int x = Integer.parseInt(s1.nextToken());
					int y = Integer.parseInt(s2.nextToken());
					if (x < y) {
						return -1;
					} else if (x > y) {
						return 1;
					}
				}
			}
		return 0;
	}
}
