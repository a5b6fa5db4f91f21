/*
 * Holds one LSAN zone: its fabric id, name, member WWN list and lazily loaded maps of the physical
 * and proxy devices in it. The device getters hand the zone to LsanDeviceFactory on first use or
 * on refresh. getOfflineDevices checks each member WWN against those maps and reports members with
 * no known device. Zones are keyed and ordered by strings built from the fabric id and name.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class LsanZoneImpl
        extends
        DomainObject
        implements
        LsanZone,
        Comparable {

    private int fabricId;
    private LsanFabric lsanFabric;
    private String zoneName;
    private Collection wwnList;
    private HashMap physicalDevices;
    private HashMap proxyDevices;
    private Date physicalDevicesLastRefreshTime;
    private Date proxyDevicesLastRefreshTime;
    /**
     * Set before the factory is called, so a load that throws is not retried until a refresh is
     * asked for.
     */
    private boolean devicesRetrieved = false;

    /**
     * Leaves id and name unset, so getKey gives "0:null" until setFabricId and setZoneName are
     * called.
     */
    public LsanZoneImpl() {
    }

    public LsanZoneImpl(int fabricId, String zoneName) {
        this.fabricId = fabricId;
        this.zoneName = zoneName;
    }

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public LsanFabric getLsanFabric() {
        return lsanFabric;
    }

    public void setLsanFabric(LsanFabric lsanFabric) {
        this.lsanFabric = lsanFabric;
        // Keeps the id in step with the fabric object; a null fabric throws NullPointerException
        // here, after the field has been assigned.
        setFabricId(lsanFabric.getFabricId());
    }

    public Collection getWwnList() {
        return wwnList;
    }

    public void setWwnList(Collection wwnList) {
        this.wwnList = wwnList;
    }

    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Lsan Fabric: id=").append(this.fabricId).append(
                ", name=").append(this.zoneName).append(", members list=").append(this.wwnList);
        return buffer.toString();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getZoneName()).append(" (").append(fabricId).append(")");

        return buffer.toString();
    }

    public void updateFrom(DomainObjectI domainObject) {
        LsanZone lsanZone = (LsanZone) domainObject;
        // Only the member list is copied; the id, name and device maps stay as they are.
        setWwnList(lsanZone.getWwnList());

        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    public Object getKey() {
        return getKey(fabricId, zoneName);
    }

    /**
     * Joins id and name with a colon, so fabric 3 and zone "lsan_a" give "3:lsan_a";
     * LsanZonesContainer uses the same key for lookups and adds.
     */
    public static Object getKey(int fabricId, String zoneName) {
        StringBuffer key = new StringBuffer();
        key.append(fabricId);
        key.append(':');
        key.append(zoneName);
        return key.toString();
    }

    public Collection getOfflineDevices() {
        Collection offlineDevices = new ArrayList();
        Iterator it = wwnList.iterator();
        while (it.hasNext()) {
            WWN devicePortWwn = (WWN) it.next();
            // Builds the device key from the zone's fabric id and the member WWN, the form the
            // device maps are looked up by.
            Object dKey = LsanDevicePortImpl.getKey(getFabricId(), devicePortWwn);
            boolean foundInDevices = false;
            // These calls repeat on each pass but only load while the flag is unset;
            // getPhysicalDevices sets it first, so the proxy map is used as already cached, and a
            // null map counts as no match.
            getPhysicalDevices(false);
            getProxyDevices(false);
            if (physicalDevices != null) {
                if (physicalDevices.get(dKey) != null) {
                    foundInDevices = true;
                }
            }
            if (!foundInDevices && proxyDevices != null) {
                if (proxyDevices.get(dKey) != null) {
                    foundInDevices = true;
                }
            }
            // A WWN found in neither map is reported; members A and B with only A in the physical
            // map give [B].
            if (!foundInDevices) {
                offlineDevices.add(devicePortWwn);
            }
        }
                    
        return offlineDevices;
    }

    public HashMap getPhysicalDevices(boolean refresh) {
        if (!devicesRetrieved || refresh) {
            // NOTE: One flag covers both physical and proxy devices.
            devicesRetrieved = true;
            LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
            lsanDeviceFactory.setPhysicalDevicesForZone(this);
        }
        return physicalDevices;
    }

    public HashMap getProxyDevices(boolean refresh) {
        if (!devicesRetrieved || refresh) {
            // NOTE: One flag covers both physical and proxy devices.
            devicesRetrieved = true;
            LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
            lsanDeviceFactory.setProxyDevicesForZone(this);
        }
        return proxyDevices;
    }

    public void setProxyDevices(Collection proxyDevices) {
        HashMap proxyDevicesMap = convertCollectionOfDomainObjectsToMap(proxyDevices);
        this.proxyDevices = updateCachedMapFromNewMap(this.proxyDevices, proxyDevicesMap, this);
        this.proxyDevicesLastRefreshTime = new Date();
    }

    public void setPhysicalDevices(Collection physicalDevices) {
        HashMap physicalDevicesMap = convertCollectionOfDomainObjectsToMap(physicalDevices);        
        this.physicalDevices = updateCachedMapFromNewMap(this.physicalDevices, physicalDevicesMap, this);
    }



    public int compareTo(Object arg0) {
        LsanZoneImpl lsanzoneImpl = null;
        int compareIndex = -1;
        if (arg0 instanceof LsanZoneImpl) {
            lsanzoneImpl = (LsanZoneImpl) arg0;
        }
        // Compares the "name (fabricId)" text, so zones sort mainly by name, and ids break ties as
        // text, which puts "z (10)" before "z (9)".
        compareIndex =
                this.toString().compareTo(lsanzoneImpl.toString());
        return compareIndex;
    }
}
