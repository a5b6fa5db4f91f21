package com.obroren.dm.ipfilter;

/**
 * The source IP address (or address/prefix) that an IP filter rule matches, as the switch gives
 * it.
 */
public class IPFilterSourceIP {

	private final String address;

	public IPFilterSourceIP(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public boolean equals(Object o) {
		if (!(o instanceof IPFilterSourceIP)) {
			return false;
		}
		String other = ((IPFilterSourceIP) o).address;
		return (address == null) ? (other == null) : address.equals(other);
	}

	public int hashCode() {
		return (address == null) ? 0 : address.hashCode();
	}

	public String toString() {
		return address;
	}
}
