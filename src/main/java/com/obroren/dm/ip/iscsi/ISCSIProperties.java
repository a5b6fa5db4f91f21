/*
 * Holds the iSCSI settings for one slot and port, identified by the "slot:port" key from getKey.
 * Slot and port are set only by the constructor and have no setters. updateFrom copies the seven
 * settings and never the key, and toChecksumString likewise covers only those seven settings.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class ISCSIProperties extends DomainObject
{

    /**
     * The int settings start at -1 and the flags at false until a setter or updateFrom assigns
     * them. Nothing stops a caller from setting -1 explicitly, and a flag that was never set looks
     * the same as one set to false.
     */
    private int     noOfISCSISessions   = -1;
    private int     errorRecoveryLevel  = -1;
    private int     tcpConnections      = -1;
    private boolean headerDigest        = false;
    private boolean dataDigest          = false;
    private boolean immediateData       = false;
    private int     firstBurstLength    = -1;
    /**
     * portNumber and slotNumber make up the identity used by getKey. Neither has a setter and
     * updateFrom does not touch them, so they stay fixed after construction.
     */
    private int portNumber=-1;
    private int slotNumber=-1;
    
    /**
     * Declares throws Exception even though the body only assigns two fields. Every caller must
     * still catch or rethrow Exception to compile.
     */
    public ISCSIProperties(int slotNumber, int portNumber)throws Exception
    {
    	this.slotNumber=slotNumber;
    	this.portNumber=portNumber;
    	
    }
   
    

    public boolean isDataDigestEnabled()
    {
        return this.dataDigest;
    }

    public void setDataDigest(boolean dataDigest)
    {
        this.dataDigest = dataDigest;
    }

    public int getErrorRecoveryLevel()
    {
        return this.errorRecoveryLevel;
    }

    public void setErrorRecoveryLevel(int errorRecoveryLevel)
    {
        this.errorRecoveryLevel = errorRecoveryLevel;
    }

    public int getFirstBurstLength()
    {
        return this.firstBurstLength;
    }

    public void setFirstBurstLength(int firstBurstLength)
    {
        this.firstBurstLength = firstBurstLength;
    }

    public boolean isHeaderDigestEnabled()
    {
        return this.headerDigest;
    }

    public void setHeaderDigest(boolean headerDigest)
    {
        this.headerDigest = headerDigest;
    }

    public boolean isImmediateDataEnabled()
    {
        return this.immediateData;
    }

    public void setImmediateData(boolean immediateData)
    {
        this.immediateData = immediateData;
    }

    public int getNoOfISCSISessions()
    {
        return this.noOfISCSISessions;
    }

    /**
     * The setter is spelled "Iscsi" while the getter is spelled "ISCSI". updateFrom pairs these
     * two by hand.
     */
    public void setNoOfIscsiSessions(int noOfISCSISessions)
    {
        this.noOfISCSISessions = noOfISCSISessions;
    }

    public int getTcpConnections()
    {
        return this.tcpConnections;
    }

    public void setTcpConnections(int tcpConnections)
    {
        this.tcpConnections = tcpConnections;
    }

	public int getPortNumber() {
		return portNumber;
	}

	public int getSlotNumber() {
		return slotNumber;
	}


	@Override
	public Object getKey() {
		// Joins slot and port with a colon. For example, slot 2 and port 5 give "2:5", and
		// negative numbers keep their sign, as in "-1:3".
		StringBuffer sb=new StringBuffer();
		sb.append(slotNumber);
		sb.append(":");
		sb.append(portNumber);
		return sb.toString();
	}	
	
	/*
     * Return a string that can be used for differencing one instance from another.
     */
    
    public String toChecksumString()
    {
    	// Entries have no separator between them, and some labels carry no "=". For example, 2
    	// sessions, level 0, 1 connection and header digest on produce "No Of ISCSISessions=2Error
    	// Recovery Level=0TCPConnections=1Header Digesttrue...". Slot and port are left out, so
    	// settings at different locations can give equal strings.
    	StringBuffer sb=new StringBuffer();
    	sb.append("No Of ISCSISessions=").append(this.noOfISCSISessions);
    	sb.append("Error Recovery Level=").append(this.errorRecoveryLevel);
    	sb.append("TCPConnections=").append(this.tcpConnections);
    	sb.append("Header Digest").append(this.headerDigest);
    	sb.append("Data Digest").append(this.dataDigest);
    	sb.append("Immediate Data=").append(this.immediateData);
    	sb.append("firstBurstLength").append(this.firstBurstLength);
        return sb.toString();
    };
	
	public void updateFrom(DomainObjectI domainObject)
	{
		// A non-ISCSIProperties argument throws ClassCastException before any setting changes.
		// Only the seven settings are copied, so this object keeps its own slot, port and key.
		ISCSIProperties iSCSIProperties=(ISCSIProperties)domainObject;
		this.setNoOfIscsiSessions(iSCSIProperties.getNoOfISCSISessions());
		this.setErrorRecoveryLevel(iSCSIProperties.getErrorRecoveryLevel());
		this.setTcpConnections(iSCSIProperties.getTcpConnections());
		this.setHeaderDigest(iSCSIProperties.isHeaderDigestEnabled());
		this.setDataDigest(iSCSIProperties.isDataDigestEnabled());
		this.setImmediateData(iSCSIProperties.isImmediateDataEnabled());
		this.setFirstBurstLength(iSCSIProperties.getFirstBurstLength());
    }

  

  
}
