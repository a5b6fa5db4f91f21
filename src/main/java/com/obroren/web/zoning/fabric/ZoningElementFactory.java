package com.obroren.web.zoning.fabric;

import java.util.Hashtable;
import java.util.Iterator;

/**
   The factory for creating the object so that it prevents creating the duplicate objects
   and maintaining all related reference lists automatically. 
*/

public class ZoningElementFactory {

	/**
	 * Maps a key string to its single shared element.
	 */
	protected Hashtable elements = new Hashtable();
	
	protected  void put(String key, Object value) {
		elements.put(key, value);
	}

	protected Object get(String key) {
		return elements.get(key);
	}

	protected void remove(String key) {
		elements.remove(key);
	}

  /**
     Clears all the zoning elements in this factory.
  */  	
	public void clear() {
		clear(true);
	}

	public void clear(boolean includeLogicalParent) {
		Iterator itr = elements.values().iterator();
		ZoningElement ze = null;
		while (itr.hasNext()) {
			ze = (ZoningElement)itr.next();
			// Parent links are dropped directly, and removeAll then detaches children, so the
			// elements end with no links in either direction.
			ze.removeParents();
			if (includeLogicalParent)
			  ze.removeLogicalParents();
			ze.removeAll();
			ze.isInFabric(false);
			if(ze instanceof ALPA){
				// The iterator keeps walking the old table, so every element is still cleared.
				// After this the factory holds no entries. Without an ALPA, the entries remain,
				// only unlinked.
				elements = new Hashtable();
			}
		}
	}

  /**
     Returns an array containing the elements in this factory
  */  	
	public Object[] getArray() {
		return elements.values().toArray();
	}

  /**
     Sets the showChildren for all the zoning elements in the factory.
     @param value the boolean value to set show children.
  */  	
	public void setShowChildrenForAll(boolean value) {
		Iterator itr = elements.values().iterator();
		ZoningElement ze = null;

		while (itr.hasNext()) {
			ze = (ZoningElement)itr.next();
			ze.setShowChildren(value);
		}
	}
}
