package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Container for VirtualTarget objects
 *
 */
public class VTContainer extends DomainObject{
	
	/**
	 * Keyed by each target's toString(), so getVT and removeVT only find a target when given that
	 * same string; adding a target whose toString() equals an existing key replaces the earlier
	 * one.
	 */
	Map virtualTargets = new HashMap();
	
	/**
	 * Create a container instance and add virtual targets to it
	 * @param vtCollection a collection of VirtualTarget objects
	 */
	public VTContainer(Collection vtCollection) {
		this.addVTs(vtCollection);
	}
	
	public VTContainer() {}
	
	//	 ------  CRUD Methods  ------------------------------
	/**
	 * Add that target to container
	 * @param vt a virtual target object to be added to container
	 */
	public void addVT(VirtualTarget vt){
		// A null target throws NullPointerException here, since toString() is called on it.
		virtualTargets.put(vt.toString(), vt);
	}
	
	/**
	 * Add all targets to container
	 * @param vtCollection a collection of virtual target objects to be added to container
	 */
	public void addVTs(Collection vtCollection){
		// A null collection is ignored; any element that is not a VirtualTarget throws
		// ClassCastException, leaving the earlier elements already added.
		if (vtCollection != null){
			Iterator it = vtCollection.iterator();
			while(it.hasNext()){
				VirtualTarget vt = (VirtualTarget)it.next();
				virtualTargets.put(vt.toString(), vt);
			}
		}		
	}
	
	/**
	 * Get a VirtualTarget object
	 * @param name the target to retrieve
	 * @return a VirtualTarget object
	 */
	public VirtualTarget getVT(String name){
		return (VirtualTarget)virtualTargets.get(name);
	}
	
	/**
	 * Get the VirtualTarget objects
	 * @return a collection of VirtualTarget objects
	 */
	public Collection getVirtualTargets(){
		Collection data=null;
		if(virtualTargets != null) {
			// values() is a live view of the map, so later adds, removes or clears show in the
			// returned collection.
			data = virtualTargets.values();
		}
		return data;
	}
	
	/**
	 * Remove a VirtualTarget object
	 * @param key associated to the object to be removed
	 */
	public void removeVT(Object key){
		virtualTargets.remove(key);
		
	}
	
	/**
	 * Get key associated to a VTs
	 * @return an iterator of keys
	 */
	public Iterator getVTKeys(){
		// The iterator is over the live key set; adding or removing targets while it is in use
		// makes it throw ConcurrentModificationException.
		return virtualTargets.keySet().iterator();
	}
	
	
	/**
	 * Check if there are virtual targets in the container
	 * @return true if the container is empty
	 */
	public boolean isVirtualTargetEmpty(){
		return virtualTargets.isEmpty();
	}
	
	/**
	 * Clear the container
	 */
	public void clearVTContainer(){
		virtualTargets.clear();
	}

	
	 /**
	 * returns the number of VirtualTarget objects in the container.
	 */
	public int getSize(){
		return virtualTargets.size();
	}
	
	
	/**
	 * Builds a fresh map from the other container's entries under the same string keys, then hands
	 * it with the current map to updateCachedMapFromNewMap, whose result replaces the current map.
	 */
	public void updateFrom(DomainObjectI vts) {
		
		VTContainer vtContainer = (VTContainer)vts;
		Iterator iterator = vtContainer.getVTKeys();
		Map vtMap = new HashMap();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			vtMap.put(key,vtContainer.getVT(key));
		}
	    this.virtualTargets =  DomainObject.updateCachedMapFromNewMap(this.virtualTargets, vtMap, this);
	}
	
	/**
	 * Depends only on the number of targets; two containers holding three different targets each
	 * both give "VTContainer Size=3".
	 */
	public String toChecksumString(){
		String checkSum = null;
		if(virtualTargets != null){
			StringBuffer buffer = new StringBuffer();
			buffer.append("VTContainer Size=");
			buffer.append(this.virtualTargets.size());
			checkSum = buffer.toString();
		}
		return checkSum; 
	}	 
	
	/**
	 * The key is the checksum string, so it changes whenever a target is added or removed, and
	 * containers of equal size share a key.
	 */
	public Object getKey(){
		return this.toChecksumString();
	}

	// returns the names of the virtual targets whose iqn name ends with
	// the port WWN of an FC target, and removes those FC targets from the collection
	private ArrayList getFilteredEZCreateVTList(Collection fcCollection){
		// A target matches an FC target when its iqn name ends with a colon followed by the port
		// WWN; with WWN "abc", a name ending in ":abc" matches. Each target takes at most the
		// first match, and a null iqn name throws NullPointerException.
		ArrayList ezCreatedVTList = new ArrayList();
		ArrayList removeFcDevice = new ArrayList();
		// Removes the matched FC targets from the caller's collection, so that collection is
		// changed after the call.
		if(fcCollection != null && !fcCollection.isEmpty() && !this.isVirtualTargetEmpty()){
			
			Iterator iteratorVT = virtualTargets.values().iterator();
			while(iteratorVT.hasNext()){
				VirtualTarget vt = (VirtualTarget) iteratorVT.next();
				String vtName = vt.getIqnName();
				Iterator iteratorFC  = fcCollection.iterator();
				while(iteratorFC.hasNext()){
					FCTarget fctarget = (FCTarget) iteratorFC.next();
					if(vtName.endsWith(new StringBuffer().append(":").append(fctarget.getPortWWN()).toString())){
						ezCreatedVTList.add(vtName);
						removeFcDevice.add(fctarget);
						break;
					}	
				}
			}
			// Removal waits until both loops finish, so the inner iterators never see the
			// collection change, and one FC target can still be matched by several virtual
			// targets.
			int removeFcCount = removeFcDevice.size();
			for(int i=0; i< removeFcCount; i++){
					FCTarget fctarget = (FCTarget) removeFcDevice.get(i); 
			        fcCollection.remove(fctarget);
			}
		}
		return ezCreatedVTList;
	}
	

	// returns the FC targets whose port WWN ends no virtual target iqn name
	public ArrayList getFilteredEZCreateFCList(){
		// Copied into a new list so that the removals below leave the factory's own collection
		// untouched.
		ArrayList fcCollection = new ArrayList(FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets());
		ArrayList removeFcDevice = new ArrayList();
		if(!fcCollection.isEmpty() && !this.isVirtualTargetEmpty()){
			
			Iterator iteratorVT = virtualTargets.values().iterator();
			while(iteratorVT.hasNext()){
				VirtualTarget vt = (VirtualTarget) iteratorVT.next();
				String vtName = vt.getIqnName();
				Iterator iteratorFC  = fcCollection.iterator();
				while(iteratorFC.hasNext()){
					FCTarget fctarget = (FCTarget) iteratorFC.next();
					// Uses the same colon-and-port-WWN suffix rule as getFilteredEZCreateVTList,
					// so both lists split FC targets the same way.
					if(vtName.endsWith(new StringBuffer().append(":").append(fctarget.getPortWWN()).toString())){
						removeFcDevice.add(fctarget);
						break;
					}	
				}
			}
			int removeFcCount = removeFcDevice.size();
			for(int i=0; i< removeFcCount; i++){
					FCTarget fctarget = (FCTarget) removeFcDevice.get(i); 
			        fcCollection.remove(fctarget);
			}
		}
		// Returned as a further copy, so the caller gets a list no one else holds.
		ArrayList unUsedFcDeviceByEzCreate = new ArrayList(fcCollection);
		return unUsedFcDeviceByEzCreate;
	}
}
