/*
 * Holds one iSCSI initiator: its name, IP address, associated virtual target names and sessions,
 * each set from outside through a setter. The name serves as the key, the sort order and the
 * display text, and updateFrom copies only the name from another initiator.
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
    private boolean isSessionsRetrieved = false;

    /**
     * Default constructor
     *
     */
    public ISCSIInitiatorImpl() {
        super();
    }

    /**
     * Constructor
     * 
     * @param name ISCSI initiator name
     */
    public ISCSIInitiatorImpl(String name) {
        super();
        this.name = name;
    }

    /**
     * Get ISCSI Initiator name
     * 
     * @return ISCSI Initiator name
     */
    public String getName() {
        return this.name;
    }

    public void setName(String iqnName) {
        this.name = iqnName;
    }

    /**
     * Get IP address
     * 
     * @return IP address
     */
    public IpAddress getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(IpAddress ip) {
        this.ipAddress = ip;
    }

    /**
     * Get names of associated virtual targets
     * 
     * @return collection of associated virtual target names
     */
    public Collection getAssocVirtualTargetsNames() {
        return this.targets;
    }

    public void setAssocVirtualTargetsNames(Collection targetsList) {
        this.targets = targetsList;
    }

    /**
     * Method to get the sessions associated with the ISCSI Initiator.
     * 
     * @return the sessions
     */
    public Collection getSessions(boolean refresh) {

        // Returns whatever setSessions last stored, or null if it was never called; the refresh
        // argument does not start any retrieval here.
        if (this.isSessionsRetrieved && !refresh) {

            this.isSessionsRetrieved = true;
        }

        return this.sessions;
    }

    public void setSessions(Collection sessionsCollection) {

        this.sessions = sessionsCollection;
    }

    public Object getKey() {
        return getName();
    }

    public String toChecksumString() {

        // An initiator with only a name set gives 'Virtual Initiator: Name=n1, IP Address=null,
        // Targets=null, Sessions=null', with each field appended through its toString.
        StringBuffer buffer = new StringBuffer();

        buffer.append("Virtual Initiator: Name=").append(this.name).append(", IP Address=").append(this.ipAddress).append(
                ", Targets=").append(this.targets).append(", Sessions=").append(this.sessions);

        return buffer.toString();
    }

    public int compareTo(Object arg0) {

        int index = -1;
        ISCSIInitiatorImpl vi = null;

        if (arg0 instanceof ISCSIInitiatorImpl)
            vi = (ISCSIInitiatorImpl) arg0;

        // Orders by name with String.compareTo, so 'a' sorts before 'b'; the argument is expected
        // to be an ISCSIInitiatorImpl.
        index = this.getName().compareTo(vi.getName());

        return index;
    }

    public void updateFrom(DomainObjectI domainObject) {

        // Only the name is taken from the other object; the IP address, targets and sessions here
        // stay as they were.
        ISCSIInitiator vi = (ISCSIInitiator) domainObject;

        this.setName(vi.getName());

    }

    public String toString() {
        return this.getName();
    }

}
