package com.obroren.dm.datatypes;

import java.util.Arrays;

/**
 * {@link PID} is the utility method that represents Port ID in the Obroren Switch.
 * pid is of the format:- 0x <domain> <area> <port>
 */
public class PID {

  /**
   * Three bytes in the order domain, area, port.
   */
  private byte[] pid;


  /**
   *  Constructor
   */
  public PID(byte[] pid)
  {
      if ((pid == null) || (pid.length != 3)) {
          throw new IllegalArgumentException();
      }
      setPid(pid);
  }

  /**
   * {@link PID#fromString(String)} is the method which parses a hexadecimal string into a PID.
   * @throws IllegalArgumentException if pid is null
   */
  public static PID fromString (String pid)
  {
      if(pid == null) {
          throw new IllegalArgumentException(pid);
      }
    byte [] b = new byte[3];
    // Non-hex text throws NumberFormatException. Bits above 0xFFFFFF are dropped by fromInteger.
    int i = Integer.parseInt(pid, 16);

    return fromInteger(i);
  }



  /**
   * {@link PID#fromInteger(int)} is the method which converts an integer into a PID.
   */
  public static PID fromInteger (int pid)
  {
    byte [] b = new byte[3];
    // Byte 2 takes the lowest 8 bits. For example, 0x0A1B2C gives domain 0x0A, area 0x1B and port
    // 0x2C.
    b[2] = (byte) (pid & 0xFF);
    b[1] = (byte) ((pid >> 8) & 0xFF);
    b[0] = (byte) ((pid >> 16) & 0xFF);

    return new PID(b);
  }

  /**
   * {@link PID#getPid ()} is the method which is used to get pid Bytes array value.
   */
  public byte [] getPid()  {
    return pid;
  }

  /**
   * Set Pid
   */
  public void setPid(byte[] pid)
  {
      if ((pid == null) || (pid.length != 3)) {
          throw new IllegalArgumentException();
      }
      this.pid = pid;
  }

  public int getDomain()
  {
      // Masking reads the byte as unsigned 0..255 rather than as a signed -128..127.
      return pid[0] & 0xFF;
  }

  public int getArea()
  {
      return pid[1] & 0xFF;
  }

  public int getPort()
  {
      return pid[2] & 0xFF;
  }

  public String toString ()
  {
      // Hex output with two digits per byte and no separator, for example 0A1B2C.
      return StringUtil.byteArrayToString(pid, 16);
  }

  /**
   * Method to perform the equality comparision of two PID objects.
   */
  public boolean equals (Object o)
  {
      if (!(o instanceof PID)) {
          return false;
      }
      else return (Arrays.equals(pid, ((PID)o).getPid()));
  }

  /**
   * Hash code consistent with equals.
   */
  public int hashCode()
  {
      // XOR of the three bytes, so equal arrays give equal hashes.
      return pid[0] ^ pid[1] ^ pid[2];
  }

}
