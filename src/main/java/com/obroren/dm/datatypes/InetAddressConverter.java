/*
 * Holds an IPv4 address as one int and provides static checks on dotted address and subnet
 * strings. Each constructor reduces its input to that int, and equals and hashCode both use only
 * it. The static helpers parse through Converters.DotStringToInt and return -1 or false when a
 * string fails to parse or breaks a rule.
 */
package com.obroren.dm.datatypes;

import com.obroren.common.util.Converters;

import java.net.InetAddress;

public class InetAddressConverter {

	int m_address;

	public InetAddressConverter(int x){
		m_address = x;
	}

	public InetAddressConverter(String x){
		// A string that fails to parse is stored as -1 by converToInt.
		m_address = converToInt(x);
	}

	public InetAddressConverter(InetAddress address){
		byte[] b = address.getAddress();
		m_address = Converters.byteArrayToInt(b);
	}

	public boolean equals(Object other){
		boolean retval = false;
		if(other instanceof InetAddressConverter){
			InetAddressConverter addr = (InetAddressConverter)other;
			if(m_address == addr.toInt()){
				retval =true;
			}
		}
		return retval;
	}

	public int hashCode(){
		return m_address;
	}

	public String toString(){

		return Converters.intToDotString(m_address);
	}

	public int toInt(){
		return m_address;
	}


	public static int converToInt(String addr){
		int retval;
		try{
			retval = Converters.DotStringToInt(addr);
		}catch(NumberFormatException e){
			retval = -1;
		}

		return retval;
	}

	public static boolean isValidIpString(String s) {
		return isValidIpString(s, false);
	}

	public static boolean isValidIpString(String s, boolean zerosValid) {
		int ipAddr = getIpAddr(s, zerosValid);
		return ipAddr != -1;
	}

	public static int getIpAddr(String s, boolean zerosValid) {
		if (s == null) {
			return -1;
		}
		String str = s.trim();
		if (str.length() == 0) {
			return -1;
		}
		int ipAddr = 0;
		try {
			ipAddr = Converters.DotStringToInt(s);
			// A parsed value of 0 is rejected unless the caller passes zerosValid as true.
			if (!zerosValid && ipAddr == 0) {
				return -1;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return ipAddr;
	}

	public static boolean isZeroedIpAddress(String ip) {
		int nIp = getIpAddr(ip, true);
		return nIp == 0;
	}

	/**
	 * Rejects addresses that cannot be parsed, whose lowest octet is 0 or 255,
	 * or whose other octets are 255.
	 */
	public static boolean checkIpAddrBoundaries(String ip){
		int intAddr = converToInt(ip);
		//check to see if the address is all ff's or all 00's, couldn't give second octet for example as ff.00.00.01 is a valid address
		if (intAddr == -1){
			return false;
		}
		// The lowest byte may be neither 0 nor 0xff, e.g. 0x0A0000FF fails here because its lowest
		// byte is 0xff.
		if( (intAddr & 0x000000ff) == 0
		 || (intAddr & 0x000000ff) == 0x000000ff ){
			return false;
		}
		if(((intAddr & 0x0000ff00)>>8) == 0xff){
			return false;
		}
		if( ((intAddr & 0x00ff0000)>>16) == 0xff){
			return false;
		}
		// The unsigned shift keeps the sign bit from spreading; with >> a top byte of 0xff would
		// yield -1 and never match 0xff.
		if(((intAddr & 0xff000000)>>>24) == 0xff){
			return false;
		}

		return true;
	}

	/**
	 * Checks whether the ip address when masked is equal to subnet the gateway address is masked to
	 */
	public static boolean isValidGatewayAddr(int ipAddr, int subnetMask, int gatewayAddr) {
		// Example: ip 0x0A000105 and gateway 0x0A000101 under mask 0xFFFFFF00 both give
		// 0x0A000100, so the result is true.
		return (ipAddr & subnetMask) == (gatewayAddr & subnetMask);
	}

    public static boolean isValidSubnetString(String subnetStr) {
        int subnetMask = getSubnetMask(subnetStr);
        return subnetMask != -1;
    }

    public static int getSubnetMask(String subnetStr) {
        int subnet = getIpAddr(subnetStr, true);
        if (subnet == -1)
            return -1;
        // toBinaryString drops leading zeros, so the string is padded on the left to 32 characters
        // before the bit checks.
        String ssubnet = Integer.toBinaryString(subnet);
        if (ssubnet.length() < 32) {
            StringBuffer tmp = new StringBuffer();
            for (int i = ssubnet.length(); i < 32; i++) {
                tmp.append("0");
            }
            tmp.append(ssubnet);
            ssubnet = tmp.toString();
        }
        // The mask must be ones followed only by zeros: 0xFFFFFF00 passes, 0xFF00FF00 returns -1
        // at its first 1 after a zero, and 0 fails this leading-bit check.
        if (ssubnet.charAt(0) != '1')
            return -1;
        boolean foundzero = false;
        for (int i = 0; i < ssubnet.length(); i++) {
            if (!foundzero) {
                if (ssubnet.charAt(i) == '0')
                    foundzero = true;
            } else {
                if (ssubnet.charAt(i) == '1')
                    return -1;
            }
        }
        return subnet;
    }
}
