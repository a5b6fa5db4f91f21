/*
 * Models an LSAN zone, identified by fabric id and zone name, that holds its member WWNs and
 * lazily loaded maps of the physical and proxy devices seen in the zone. The device maps are
 * filled by LsanDeviceFactory, which calls back into setPhysicalDevices and setProxyDevices; those
 * merge each new collection into the cached map. getOfflineDevices checks every member WWN against
 * both maps. updateFrom refreshes only the member list and fires a change event, and zones sort by
 * their display text.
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

public class LsanZoneImpl extends DomainObject implements LsanZone, Comparable {
	private int fabricId;
	private LsanFabric lsanFabric;
	private String zoneName;
	private Collection wwnList;
	private HashMap physicalDevices;
	private HashMap proxyDevices;
	private Date physicalDevicesLastRefreshTime;
	private Date proxyDevicesLastRefreshTime;
	private boolean devicesRetrieved = false;

	/**
	 * no argument constructor
	 */
	public LsanZoneImpl() {
		
	}
	/**
	 * Constructor for a zone
	 * @param fabricId
	 * @param zoneName
	 */
	public LsanZoneImpl(int fabricId, String zoneName) {
		this.fabricId = fabricId;
		this.zoneName = zoneName;
	}
	/**
	 * @return Returns the fabricId.
	 */
	public int getFabricId() {
		return fabricId;
	}
	/**
	 * @param fabricId The fabricId to set.
	 */
	public void setFabricId(int fabricId) {
		this.fabricId = fabricId;
	}
	/**
	 * @return Returns the zoneName.
	 */
	public String getZoneName() {
		return zoneName;
	}
	/**
	 * @param zoneName The zoneName to set.
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	/**
	 * @return Returns the lsanFabric.
	 */
	public LsanFabric getLsanFabric() {
		return lsanFabric;
	}
	/**
	 * @param lsanFabric The lsanFabric to set.
	 */
	public void setLsanFabric(LsanFabric lsanFabric) {
		// The argument is dereferenced to keep fabricId in step with the linked fabric, so the
		// zone key and fabric agree; passing null throws NullPointerException.
		this.lsanFabric = lsanFabric;
		this.setFabricId(lsanFabric.getFabricId());
	}
	
	public Collection getWwnList() {
		return wwnList;
	}
	public void setWwnList(Collection wwnList) {
		this.wwnList = wwnList;
	}
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		// lsanFabric must already be set, because its checksum string is appended after the member
		// list.
		buffer.append("Lsan Fabric: id=").append(fabricId).append(", name=").append(zoneName).append(", members list=")
			.append(wwnList).append(",Fabric=").append(lsanFabric.toChecksumString());		
		return buffer.toString();
	}
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(getZoneName()).append(" (").append(fabricId).append(")");
		return buffer.toString();
	}
	/**
	 * Only the member list is copied, because fabricId and zoneName make up the key and the device
	 * caches are kept as they are.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		LsanZone lsanZone = (LsanZone) domainObject;
		this.setWwnList(lsanZone.getWwnList());
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);
	}
	public Object getKey(){
		return (Object) getKey(fabricId, zoneName);
	}
	/**
	 * For example, fabric 3 and zone "lsan_a" give the key "3:lsan_a", which LsanZonesContainer
	 * also uses for lookups and inserts.
	 */
	public static Object getKey(int fabricId, String zoneName){
		StringBuffer key = new StringBuffer();
		key.append(fabricId);
		key.append(':');
		key.append(zoneName);
		return key.toString(); 
	}
	/**
	 * get list of devices in the zone that are not currently online
	 * @return collection of WWN objects
	 */
	public Collection getOfflineDevices(){
		boolean foundInDevices;
		Collection offlineDevices = new ArrayList(); 
		for(Iterator it = wwnList.iterator(); it.hasNext();){
			WWN devicePortWwn = (WWN) it.next();
			// The key is built the way device map entries are keyed, so a plain map lookup tells
			// whether the device is present.
			Object dKey = (Object)LsanDevicePortImpl.getKey(getFabricId(), devicePortWwn);
			foundInDevices = false;
			// The first call loads the caches, and later calls with false return the cached maps
			// without calling the factory.
			getPhysicalDevices(false);
			getProxyDevices(false);
			if (physicalDevices != null){
				if (physicalDevices.get(dKey) != null){
					foundInDevices = true;
				}
			}
			if (!foundInDevices &&
				proxyDevices != null){
				if (proxyDevices.get(dKey) != null){
					foundInDevices = true;
				}
			}
			
			// A WWN is offline only when neither map holds its key; a null map counts as no match.
			if (!foundInDevices) {
				offlineDevices.add(devicePortWwn);
			}
		}		
		return offlineDevices;
	}
	
	public HashMap getPhysicalDevices (boolean refresh){
		// A single devicesRetrieved flag guards both this getter and getProxyDevices, and it is
		// set before the factory call fills the field through the setter callback.
		if (devicesRetrieved == false || refresh) {
			devicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory
					.getInstance();
			lsanDeviceFactory.setPhysicalDevicesForZone(this);
		}
		return physicalDevices;
	}
	public HashMap getProxyDevices (boolean refresh){
		if (devicesRetrieved == false || refresh) {
			devicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory
					.getInstance();
			lsanDeviceFactory.setProxyDevicesForZone(this);
		}
		return proxyDevices;
	}
	
	/**
	 * The collection is keyed into a map and merged into any existing cache; the returned map
	 * becomes the field and the refresh time is stamped.
	 */
	public void setProxyDevices (Collection proxyDevices) {
		HashMap proxyDevicesMap = 
			DomainObject.convertCollectionOfDomainObjectsToMap(proxyDevices);
		this.proxyDevices = 
			(HashMap) DomainObject.updateCachedMapFromNewMap(this.proxyDevices, proxyDevicesMap, this);
		proxyDevicesLastRefreshTime = new Date();
	}
	
	public void setPhysicalDevices (Collection physicalDevices){
		HashMap physicalDevicesMap = 
			DomainObject.convertCollectionOfDomainObjectsToMap(physicalDevices);
		this.physicalDevices = 
			(HashMap) DomainObject.updateCachedMapFromNewMap(this.physicalDevices, physicalDevicesMap, this);
	}
    
    /**
     * Zones compare by their "name (fabricId)" text, which orders them by zone name first.
     */
    public int compareTo(Object other){
        LsanZoneImpl lsanzoneImpl = null;
        int compareIndex = -1;
        if(other instanceof LsanZoneImpl)
            lsanzoneImpl = (LsanZoneImpl)other;
        compareIndex = this.toString().compareTo(lsanzoneImpl.toString());
        return compareIndex;    
    }
	
}
