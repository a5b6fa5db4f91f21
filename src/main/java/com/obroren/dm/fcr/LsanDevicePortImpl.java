package com.obroren.dm.fcr;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Representation of a Logical Storage Area Network (LSAN) device and its attributes
 * as reported by switch firmware.
 *
 */
public abstract class LsanDevicePortImpl extends DomainObject implements LsanDevicePort, Comparable {

	/**
     * The role of the device under LSAN zoning (physical or proxy).
     */
    private int m_role;
    /**
     * The device's state, whether online, offline, etc.
     */
    private String m_state;

    /**
     * The ID of the fabric to which this device belongs.
     */
    private int m_fabricId;

    /**
     * The fabric containing this port.  This will be the same fabric
     * which is reported in the fabricId attribute.
     */
    private LsanFabric m_fabric;
    private WWN m_wwn;
    /**
     * The device WWN is the WWN of the device. Note that multiple
     * ports can be associated with a single device.
     */
    private WWN m_deviceWwn;
    /**
     * The 24-bit Port ID number, PID.
     */
    private PID m_pid;

    /**
     * Map of Lsan zones for this device (if any)
     */
    private Map m_lsanZones;

    /** Back ref up to lsan devices container. */
    private DomainObjectI lsanDevicePortContainer;

    /**
     * Constructs an empty Lsan device and sets the id.
     * @param fabricId the ID of the fabric to which this port belongs.
     */
    public LsanDevicePortImpl(int fabricId, WWN wwn) {
        this.m_fabricId = fabricId;
        m_wwn = wwn;
    }

    public int getRole() {

        return m_role;
    }

    public String getState() {
        return m_state;
    }

    public int getFabricId()
    {
        return this.m_fabricId;
    }

    public WWN getWWN()
    {
        return m_wwn;
    }

     public WWN getDeviceWWN() {
        return m_deviceWwn;
    }

    public PID getPid() {
        return m_pid;
    }

     public void setDeviceWwn(WWN wwn) {
        this.m_deviceWwn = wwn;
    }
    public void setFabricId(int fabricId) {
        this.m_fabricId = fabricId;
    }

     public void setPid(PID pid) {
         this.m_pid = pid;
    }

     public void setRole(int role) {
         this.m_role = role;
    }

     public void setState(String state) {
         this.m_state = state;
    }

     public void setWwn(WWN wwn) {
         this.m_wwn = wwn;
    }

     public LsanFabric getLsanFabric() {
         return m_fabric;
     }

     /**
      * Also overwrites the fabric id with the fabric's own, keeping the two consistent; a null
      * fabric throws NullPointerException.
      */
     public void setLsanFabric(LsanFabric lsanFabric)
     {
         m_fabric = lsanFabric;
         m_fabricId = m_fabric.getFabricId();
     }

     /**
     * Back reference to the container holding this device.
     *
     */
    public DomainObjectI getLsanDevicePortContainer() {
        return lsanDevicePortContainer;
    }

    public void setLsanDevicePortContainer(DomainObjectI lsanDeviceContainer) {
        this.lsanDevicePortContainer = lsanDeviceContainer;
    }

    /**
     * Zones are computed once and cached; refresh is also passed on to the zones factory.
     */
    public Map getLsanZones(boolean refresh)
    {
        // if cache not yet initialized or a refresh is requested,
        // go out to switch.
        if(m_lsanZones == null || refresh)
        {
            LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
            LsanZonesContainer lsanZonesContainer = lsanZonesFactory.getAllLsanZones(refresh);
            Map lsanZonesMap = associateLsanZones(this, lsanZonesContainer);
            this.setLsanZones(lsanZonesMap);
        }
        return m_lsanZones;
    }

    private void setLsanZones(Map lsanZonesMap)
    {
        m_lsanZones = (Map)DomainObject.updateCachedMapFromNewMap(m_lsanZones, lsanZonesMap, this);
    }

    /**
     * Copies only the mutable attributes. Fabric id and port WWN form the key and are not copied,
     * nor are the fabric link and zones.
     */
    public void updateFrom(DomainObjectI domainObject) {
        LsanDevicePort lsanDevicePort = (LsanDevicePort )domainObject;
        this.setDeviceWwn(lsanDevicePort.getDeviceWWN());
        this.setPid(lsanDevicePort.getPid());
        this.setState(lsanDevicePort.getState());
        this.setRole(lsanDevicePort.getRole());
    }

    public String toChecksumString() {
              StringBuffer buffer = new StringBuffer();
              // Needs m_wwn and m_pid set; a null one throws NullPointerException.
              buffer.append("Lsan Fabric id=").append(this.m_fabricId).append(", wwn=").append(m_wwn.toString());
              buffer.append(", device wwn=").append(m_deviceWwn).append( ", Pid=").append(m_pid.toString());
              buffer.append(", state=").append(m_state).append(", role=").append(m_role);
              return buffer.toString();
    }

    public String toString() {
              StringBuffer buffer = new StringBuffer();

              // Needs m_wwn and m_deviceWwn set.
              buffer.append(m_wwn.toString()).append(" (").append(this.m_fabricId).append(", ").append(
                                      VendorDecoding.getVendorFromWWNString(m_deviceWwn.toString())).append(")");

              return buffer.toString();
     }

    public Object getKey()
    {
        return getKey(m_fabricId, m_wwn);
    }

    /**
     * The key is the fabric id, a dash, then the port WWN text, so fabric 3 gives "3-" followed by
     * the WWN. Container lookups build keys the same way.
     */
    public static Object getKey(int fabricId, WWN devicePortWwn)
    {
        StringBuffer key = new StringBuffer();
        key.append(new Integer(fabricId));
        key.append('-');
        key.append(devicePortWwn.toString());
        return key.toString();
    }

    private Map associateLsanZones(LsanDevicePort lsanDevicePort, LsanZonesContainer lsanZonesContainer) {
        Collection lsanZones = lsanZonesContainer.getLsanZones().values();
        WWN deviceWwn = lsanDevicePort.getWWN();
        Map lsanZonesForDeviceMap = new HashMap();
        Iterator it = lsanZones.iterator();
        LsanZone lsanZone;
        while(it.hasNext())
        {
            lsanZone = (LsanZone )it.next();
             // first, check if fabric matches
            if(this.getFabricId() != lsanZone.getFabricId())continue;
            Collection wwnList = lsanZone.getWwnList();
            // Membership is by port WWN, not device WWN, and relies on WWN equality.
            if(wwnList.contains(lsanDevicePort.getWWN()))
            {
                lsanZonesForDeviceMap.put(lsanZone.getKey(), lsanZone);
            }
        }
        return lsanZonesForDeviceMap;
    }

     /**
      * Orders by toString text, so by port WWN first. The other object must be an
      * LsanDevicePortImpl; anything else throws NullPointerException.
      */
     public int compareTo( Object other ){
             LsanDevicePortImpl otherPort =null;
             int compareIndex = -1 ;

             if ( other instanceof LsanDevicePortImpl) {
                 otherPort = (LsanDevicePortImpl) other;
             }
             compareIndex = this.toString().compareTo( otherPort.toString() );
             return compareIndex ;
         }

}
