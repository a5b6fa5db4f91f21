/*
 * Wraps a three-byte identifier, built from raw bytes, a hex string or an int, and reads each byte
 * back as an unsigned domain, area or port value. Equality compares byte contents, and the hash
 * XORs the three bytes.
 */
package com.obroren.dm.datatypes;

import java.util.Arrays;

public class PID {
    
    private byte[] pid;

    public PID(byte[] pid) {
        if (pid == null || pid.length != 3) {
            throw new IllegalArgumentException();
        }
        setPid(pid);
    }
    
    public static PID fromString(String pid)
    {
        if (pid == null) {
            throw new IllegalArgumentException(pid);
        }
        byte[] b = new byte[3];
        // Parsed as hex, so "010203" becomes 0x010203; input that is not hex throws
        // NumberFormatException.
        int i = Integer.parseInt(pid, 16);
        return fromInteger(i);
    }
    public static PID fromInteger(int pid)
    {
        byte[] b = new byte[3];
        // Keeps only the low 24 bits, highest byte first: 0x010203 becomes {1, 2, 3}.
        b[2] = (byte)(pid & 0xff);
        b[1] = (byte)((pid >> 8) & 0xff);
        b[0] = (byte)((pid >> 16) & 0xff);
        return new PID(b);
    }

    public byte[] getPid() {
        return pid;
    }

    public void setPid(byte[] pid) {
        if (pid == null || pid.length != 3) {
            throw new IllegalArgumentException();
        }
        this.pid = pid;
    }
    
    public int getDomain()
    {
        // Masking turns the signed byte into 0..255, so 0xF0 reads as 240, not -16.
        return (pid[0] & 0xff);
    }
    public int getArea()
    {
        return (pid[1] & 0xff);
    }
    public int getPort()
    {
        return (pid[2] & 0xff);
    }

    public String toString() {
        return StringUtil.byteArrayToString(pid, 16);
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof PID)) return false;
        return Arrays.equals(pid, ((PID) o).getPid());
    }

    public int hashCode() {
        int hash = pid[0] ^ pid[1] ^ pid[2];
        return hash;
    }


}
