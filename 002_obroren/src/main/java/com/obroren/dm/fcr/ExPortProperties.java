package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.io.Serializable;

/**
 * Ex-Port settings and neighbor details for one Port. The object is keyed by that port's key.
 */
public class ExPortProperties extends DomainObject implements Serializable, Cloneable {

    /**
     * represents the different interop modes for Ex-Port
     */
    public static final int INTEROPMODE_OBROREN_NATIVE = 0;
    public static final int INTEROPMODE_OPEN           = 1;
    public static final int INTEROPMODE_MCDATA_FABRIC  = 2;

    private int m_fabricID;

    /**
     * -1 matches none of the INTEROPMODE_ constants, so a fresh object holds no mode.
     */
    private int m_interopMode = -1;

    private String m_neighborSwitchName;
    private WWN m_neighborSwitchWWN;
    private IpAddress m_neighborSwitchIP;
    private String m_portLastError;
    private int m_neighborDomainID;
    private int m_fcrRouterPortCost;
    private Port m_port;

    /**
     * Leaves the port null, and getKey needs a port, so setPort must be called before the object
     * is keyed.
     */
    public ExPortProperties () {
    }

    public ExPortProperties (Port port) {
        m_port = port;
    }
    /**
     * Get the value of m_fabricID
     * @return The value of m_fabricID
     */
    public  int getFabricID() {
        return m_fabricID;
    }
    /**
     * Set the value of m_fabricID
     * @param m_fabricid The new value of m_fabricID
     */
    public void setFabricID(int m_fabricid) {
        m_fabricID = m_fabricid;
    }
    /**
     * Set the value of m_fabricID, recording the change if user initiated
     * @param fabricId The new value of m_fabricID
     */
    public void setFabricID(int fabricId, boolean userInitiated) {
        // An unchanged value returns early, so a no-op records nothing in the property map.
        if (m_fabricID == fabricId) {
            return;
        }
        if (userInitiated) {
            // This is recorded before the assignment below so that m_fabricID still holds the old
            // value. Both values are passed as strings, old first.
            updatePropertyMap("EXPortFabricID" , m_fabricID + "", fabricId + "");
        }
        m_fabricID = fabricId;
    }

    /**
     * Get the value of m_interopMode
     * @return The value of m_interopMode
     */
    public  int getInteropMode() {
        return m_interopMode;
    }
    /**
     * Set the value of m_interopMode
     * @param mode The new value of m_interopMode
     */
    public void setInteropMode(int mode) {
        // Never records to the property map. updateFrom relies on this.
        m_interopMode = mode;
    }
    /**
     * Set the value of m_interopMode, recording the change if user initiated
     * @param mode The new value of m_interopMode
     */
    public void setInteropMode(int mode, boolean userInitiated) {
        if (m_interopMode == mode) {
            return;
        }
        if (userInitiated) {
            // Recorded before the assignment so that the old mode is still available.
            updatePropertyMap("EXPortInteropmode" , m_interopMode + "", mode + "");
        }
        m_interopMode = mode;
    }

    /**
     * Get the value of m_fcrRouterPortCost
     * @return The value of m_fcrRouterPortCost
     */
    public  int getFCRRouterPortCost() {
        return m_fcrRouterPortCost;
    }
    /**
     * Set the value of m_fcrRouterPortCost
     * @param cost The new value of m_fcrRouterPortCost
     */
    public void setFCRRouterPortCost(int cost) {
        m_fcrRouterPortCost = cost;
    }

    /**
     * Set the value of m_fcrRouterPortCost, recording the change if user initiated
     * @param cost The new value of m_fcrRouterPortCost
     */
    public void setFCRRouterPortCost(int cost, boolean userInitiated) {
        if (m_fcrRouterPortCost == cost) {
            return;
        }
        if (userInitiated) {
            // Recorded before the assignment so that the old cost is still available.
            updatePropertyMap("FCRRouterPortCost" , m_fcrRouterPortCost + "", cost + "");
        }
        m_fcrRouterPortCost = cost;
    }

    /**
     * Get the value of m_neighborDomainID
     * @return The value of m_neighborDomainID
     */
    public  int getNeighborDomainID() {
        return m_neighborDomainID;
    }
    /**
     * Set the value of m_neighborDomainID
     * @param domainID The new value of m_neighborDomainID
     */
    public void setNeighborDomainID(int domainID) {
        m_neighborDomainID = domainID;
    }

    /**
     * Get the value of m_neighborSwitchIP
     * @return The value of m_neighborSwitchIP
     */
    public  IpAddress getNeighborSwitchIP() {
        return m_neighborSwitchIP;
    }
    /**
     * Set the value of m_neighborSwitchIP
     * @param switchIP The new value of m_neighborSwitchIP
     */
    public void setNeighborSwitchIP(IpAddress switchIP) {
        m_neighborSwitchIP = switchIP;
    }

    /**
     * Get the value of m_neighborSwitchName
     * @return The value of m_neighborSwitchName
     */
    public  String getNeighborSwitchName() {
        return m_neighborSwitchName;
    }
    /**
     * Set the value of m_neighborSwitchName
     * @param switchName The new value of m_neighborSwitchName
     */
    public void setNeighborSwitchName(String switchName) {
        m_neighborSwitchName = switchName;
    }

    /**
     * Get the value of m_neighborSwitchWWN
     * @return The value of m_neighborSwitchWWN
     */
    public  WWN getNeighborSwitchWWN() {
        return m_neighborSwitchWWN;
    }
    /**
     * Set the value of m_neighborSwitchWWN
     * @param switchWWN The new value of m_neighborSwitchWWN
     */
    public void setNeighborSwitchWWN(WWN switchWWN) {
        m_neighborSwitchWWN = switchWWN;
    }

    /**
     * Get the value of m_portLastError
     * @return The value of m_portLastError
     */
    public  String getPortLastError() {
        return m_portLastError;
    }
    /**
     * Set the value of m_portLastError
     * @param lastError The new value of m_portLastError
     */
    public void setPortLastError(String lastError) {
        m_portLastError = lastError;
    }

    public void setPort(Port port) {
        m_port = port;
    }

    public Port getPort() {
        return m_port;
    }

    public void updateFrom (DomainObjectI domainObject) {
        // Any other DomainObjectI type throws ClassCastException. The plain setters are used, so
        // nothing is recorded to the property map and the port is left unchanged.
        ExPortProperties exPortProperties = (ExPortProperties) domainObject;

        setFabricID(exPortProperties.getFabricID());
        setInteropMode(exPortProperties.getInteropMode());
        setFCRRouterPortCost(exPortProperties.getFCRRouterPortCost());
        setNeighborDomainID(exPortProperties.getNeighborDomainID());
        setNeighborSwitchIP(exPortProperties.getNeighborSwitchIP());
        setNeighborSwitchName(exPortProperties.getNeighborSwitchName());
        setNeighborSwitchWWN(exPortProperties.getNeighborSwitchWWN());

        setPortLastError(exPortProperties.getPortLastError());


    }

    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();

        // Any change to these labels or their order changes the resulting string for every object.
        // Null references append as "null".
        buffer.append("FabricId=").append(m_fabricID).append(", ");
        buffer.append("Interop Mode=").append(m_interopMode);
        buffer.append("FCRRouterPortCost=").append(m_fcrRouterPortCost);
        buffer.append("Neighbour switch domain id=").append(m_neighborDomainID);
        buffer.append("switch wwn=").append(m_neighborSwitchWWN);
        buffer.append("switch name=").append(m_neighborSwitchName);
        buffer.append("switch ipaddress=").append(m_neighborSwitchIP);
        buffer.append("Port last error=").append(m_portLastError);

        return buffer.toString();
    }

    public Object getKey() {
        // Throws NullPointerException when no port has been set.
        return getPort().getKey();
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy: the WWN, IpAddress and Port references are shared with the clone.
        ExPortProperties cloneObj = (ExPortProperties)super.clone();

        return cloneObj;
    }

}
