/*
 * Keeps FC targets in a map built from a collection, and lets callers add, look up, test, remove,
 * list and clear them by key. addFcTarget stores each target under its getKey(), which for
 * FCTargetImpl is the port WWN, so getFCTarget and contains take a port WWN.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FcContainer extends DomainObject {

	Map fcTargets = new HashMap();

	public FcContainer(Collection fcCollection){
		this.fcTargets = DomainObject.convertCollectionOfDomainObjectsToMap(fcCollection);
	}

	/**
	 * A null target is ignored, and a target whose key is already present replaces the earlier
	 * entry.
	 */
	public void addFcTarget(FCTarget fc){
	    if(null != fc)
		this.fcTargets.put(fc.getKey(),fc);
	}

	public FCTarget getFCTarget(String name){
		return (FCTarget)this.fcTargets.get(name);
	}

	public boolean contains(String portWWN){
        return (this.fcTargets.containsKey(portWWN));
    }

	public void removeFcTarget(Object key){
		this.fcTargets.remove(key);
	}

	/**
	 * Returns the map's values view, or null if the map is null.
	 */
	public Collection getFcTargets() 
	{
		Collection fcList = null;
		
		if(fcTargets != null)
		{
			fcList = this.fcTargets.values();
		}
		
		return fcList;
	}
	public Iterator getFcTargetKeys() {
		return this.fcTargets.keySet().iterator();
	}

	public boolean isEmpty(){
		return (this.fcTargets.isEmpty());	
	}
	
	
	public void clearFcTargetContainer()
	
	 {
	
	 	fcTargets.clear();
 	}
 	public int getSize(){
		return fcTargets.size();
	}
 	
	
	
 	

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI fcContnr){
         FcContainer fcContainer = (FcContainer)fcContnr;
	}

	public String toChecksumString() {
		return null;
	}

	public Object getKey() {
		return null;
	}

}
