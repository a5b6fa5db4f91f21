/*
 * Keeps iSCSI initiators in a HashMap built from a collection, and refreshes it from another
 * container. addISCSIInitiator stores entries under getKey(), which ISCSIInitiatorImpl gives as
 * the initiator name, so getISCSIInitiator looks them up by name.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class ISCSIInitiatorContainer extends DomainObject {


	HashMap iscsiInitiators;

	public ISCSIInitiatorContainer(Collection initiators){
       iscsiInitiators = DomainObject.convertCollectionOfDomainObjectsToMap(initiators);
	}

	public Collection getISCSIInitiators(){
		Collection data = null;
		if(iscsiInitiators != null)
		{
			data = this.iscsiInitiators.values();
		}

		return data;
	}

	public ISCSIInitiator getISCSIInitiator(String name){
		return (ISCSIInitiator)iscsiInitiators.get(name);
	}

	public void addISCSIInitiator(ISCSIInitiator initiator){
		iscsiInitiators.put(initiator.getKey(), initiator);
	}

	public String toChecksumString() {
		return "";
	}

	public Object getKey() {
		return "";
	}

	/**
	 * The other container's initiators are turned back into a map, and
	 * DomainObject.updateCachedMapFromNewMap builds the map this container keeps from then on.
	 */
	public void updateFrom(DomainObjectI vis) {
        ISCSIInitiatorContainer initiatorContainer = (ISCSIInitiatorContainer)vis;

		HashMap initiatorMap = DomainObject.convertCollectionOfDomainObjectsToMap(initiatorContainer.getISCSIInitiators());

		this.iscsiInitiators = DomainObject.updateCachedMapFromNewMap(iscsiInitiators, initiatorMap, this);

	}

}
