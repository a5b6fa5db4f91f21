/*
 * Port member of an admin domain, identified by a domain id and a port number; slot, port, type
 * and name are extras set afterwards. Ordering, equality and hashing use only the domain id and
 * the port number.
 */
package com.obroren.dm.ad;

public class PortMember extends BaseADMember {
   private int domainId;
   private int portNumber;
   /**
    * Stays -1, like port, until its setter is called.
    */
   private int slot = -1;
   private int port = -1;
   private String portType;
   private String portName;
   
   
   /**
    * All four flags default to false.
    */
   public PortMember(int domainId, int portNumber) {
      this(domainId, portNumber, false, false, false, false);
   }

   public PortMember(int domainId, int portNumber, boolean controllable, boolean direct, boolean implicit, boolean online) {
      super(ADMemberType.PORT, controllable, direct, implicit, online);
      this.domainId = domainId;
      this.portNumber = portNumber;
   }

   public int getPortNumber() {
      return portNumber;
   }

   public int getDomainId() {
      return domainId;
   }

   public int getPort() {
      return port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public String getPortName() {
      return portName;
   }

   public void setPortName(String portName) {
      this.portName = portName;
   }

   public String getPortType() {
      return portType;
   }

   public void setPortType(String portType) {
      this.portType = portType;
   }

   public int getSlot() {
      return slot;
   }

   public void setSlot(int slot) {
      this.slot = slot;
   }

   public void setDomainId(int domainId) {
      this.domainId = domainId;
   }
   
	public int getMemberType() {
		return 7;
	}
   
	/**
	 * Sorts by domain id, then by port number; anything that is not a PortMember, null included,
	 * compares as -1 and so is never equal.
	 */
	public int compareTo(Object o) {
		if (o instanceof PortMember) {
			PortMember m = (PortMember) o;
			int val = domainId > m.domainId ? 1 : domainId < m.domainId ? -1 : 0;
			if (val != 0) return val;
			return portNumber > m.portNumber ? 1 : portNumber < m.portNumber ? -1 : 0;
		} else {
			return -1;
		}
	}

   public boolean equals(Object o) {
      return compareTo(o) == 0;
   }

	public String toString() {
		return "PortMember[domainId=" + domainId + ", portNumber=" + portNumber + super.toString() + "]";
	}
	
   /**
    * Equal members share both fields and so the same XOR; unequal ones can collide, e.g. domain 1
    * port 2 and domain 2 port 1 both hash to 3.
    */
   public int hashCode() {
      return domainId ^ portNumber;
   }
    


}
