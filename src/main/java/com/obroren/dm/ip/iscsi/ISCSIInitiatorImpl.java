/*
 * Represents one iSCSI initiator by its name, IP address, associated virtual target names and
 * sessions. The name serves as map key, display text and sort key. The checksum string combines
 * all four fields. Sessions and targets come in only through setters, for example from
 * ISCSIInitiatorFactory.createISCSIInitiator.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

public class ISCSIInitiatorImpl extends DomainObject implements ISCSIInitiator, Comparable {

    private String name;

    private IpAddress ipAddress;

    private Collection targets;

    private Collection sessions;
    
    private boolean isSessionsRetrieved =false;

	public ISCSIInitiatorImpl() {
	}
	
	
	
	public ISCSIInitiatorImpl(String name)
	{
		this.name =name;
	}

	public String getName() {
        return name;
    }

    public void setName(String iqnName) {
        this.name = iqnName;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(IpAddress ip) {
        this.ipAddress = ip;
    }

    public Collection getAssocVirtualTargetsNames() {
        return targets;
    }

    public void setAssocVirtualTargetsNames(Collection targetsList) {
        this.targets = targetsList;
    }

    /**
     * Returns the collection last passed to setSessions, or null before that. No fetch happens
     * here, whatever the refresh argument.
     */
    public Collection getSessions(boolean refresh) {
		if(!refresh && isSessionsRetrieved){
           this.isSessionsRetrieved = true;
		}
		
        return this.sessions;
    }

	public void setSessions(Collection sessionsCollection)
	{
		this.sessions = sessionsCollection;
	}

   
   public Object getKey()
   {
		return getName();
   }
    
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Virtual Initiator: Name=").append(this.name).append(", IP Address=").append(this.ipAddress);
		buffer.append(", Targets=").append(this.targets).append(", Sessions=").append(sessions);
		return buffer.toString();
	}

	/**
	 * Orders by name using String.compareTo, so "iqn.a" sorts before "iqn.b".
	 */
	public int compareTo(Object arg0) {
		int index = -1;
		ISCSIInitiatorImpl vi = null;
		if(arg0 instanceof ISCSIInitiatorImpl)
		{
			vi = (ISCSIInitiatorImpl)arg0;
		}
		index = this.getName().compareTo(vi.getName());
		return index;
	}

	/**
	 * Copies only the name from the other initiator. The IP, targets and sessions stay as they
	 * were.
	 */
	public void updateFrom(DomainObjectI domainObject) {

		ISCSIInitiator vi = (ISCSIInitiator)domainObject;

        this.setName(vi.getName());
	}
	
	public String toString()
	{
		return this.getName();
	}

}
