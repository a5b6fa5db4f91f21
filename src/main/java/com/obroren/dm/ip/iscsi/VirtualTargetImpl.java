package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * VirtualTarget Domain Object implementation class
 */


public class VirtualTargetImpl extends DomainObject implements VirtualTarget, Comparable {

    
    private String iqnName = "";
    private String state = "";
    private String configState = "";
    private String authMode = "";
    private boolean isSessionsRetrieved = false;
    private boolean isAssociatedDDsRetrieved = false;
    private boolean isEasyCreate = false;
	/**
	 * sessions and associatedDDs stay null until their setters are called.
	 */
	private HashMap sessions;
    private HashMap associatedDDs;
    private HashMap associatedLUNs;
    /**
     * Front LUN positions, stored as decimal strings, are what isMapped checks. The Vector may
     * hold the same position more than once.
     */
    private Vector mappedPosition;
    private ArrayList lunsRemoved;
    private String fcWWN ;
    private ArrayList listToBind = new ArrayList();
    private ArrayList listToRemove = new ArrayList();
    private ArrayList associatedCHAPUsers = null;
    private boolean isCHAPsretrieved = false;

    
    
    
    /**
     * Explicitly defined constructor
     * 
     */
    public VirtualTargetImpl(String iName) {
        // Only the LUN, position, removed-LUN and CHAP collections are created here.
        super();
          
        this.iqnName = iName;
        this.mappedPosition = new Vector();
        this.associatedLUNs = new HashMap();
        this.lunsRemoved = new ArrayList();
        this.associatedCHAPUsers = new ArrayList();
        
    }
    
    public String getState() {
        return this.state;
    }
    
    public void setState(String stateArg) {
        this.state = stateArg;
    }
    
    public String getConfigState() {
        return this.configState;
    }
    
    public void setConfigState(String stateArg) {
        this.configState = stateArg;
    }
    
    public void setAuthMode(String	authMode){
    	this.authMode = authMode;
    }    
    public String getAuthMode(){
    	return this.authMode;
    }
    
    public String getIqnName() {
        return this.iqnName;
    }
    
    public HashMap getSessions(boolean refresh) {
    	
        // refresh only sets the flag, and the stored map is returned without any fetch.
        if (!this.isSessionsRetrieved || refresh) {
        	this.isSessionsRetrieved = true;
        }
        return this.sessions;
    }
    
    /**
     * Set method for setting VT Sessions Only used by VTFactory
     * @param sessionsCollection
     */
    public void setSessions(Collection sessionsCollection) {
        this.sessions = DomainObject.convertCollectionOfDomainObjectsToMap(sessionsCollection);
    }
    
    public HashMap getAssociatedDDs(boolean refresh) {
       
        if (!this.isAssociatedDDsRetrieved || refresh) {
        	this.isAssociatedDDsRetrieved = true;
        }
        return this.associatedDDs;
    }
    
    public void setAssociatedDDs(Collection ddCollection) {
        this.associatedDDs = DomainObject.convertCollectionOfDomainObjectsToMap(ddCollection);
    }
    
    public void setAssociatedCHAPs(Collection chapCollection){
    	// The old list is emptied before being replaced, so a list returned earlier by
    	// getAssociatedCHAPs is emptied too.
    	this.associatedCHAPUsers.clear();
    	this.associatedCHAPUsers = new ArrayList();
    	if(chapCollection != null)
    		this.associatedCHAPUsers.addAll(chapCollection);
    }
    
    public Collection getAssociatedCHAPs(){
    	return this.associatedCHAPUsers;
    }
    
    public void setisCHAPsretrieved(boolean isCHAPsretrieved){
    	this.isCHAPsretrieved = isCHAPsretrieved;
    }
    
    public boolean getisCHAPsretrieved() {
		return isCHAPsretrieved;
	}

	/**
     * Over-ridden from parent to uniquely identify domain object instances.
     * 
     * @return String - domain object's key value
     */
    @Override
    public Object getKey() {
        // The IQN is the key, so setIqnName changes how this object is identified.
        return getIqnName();
    }
    
    /**
     * Over-ridden from parent to handle attributes specific to this class.
     */
    @Override
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("iSCSI IQN Name").append("=").append(this.iqnName);
        buffer.append(",");
        buffer.append("State").append("=").append(this.state);
        buffer.append(",");
        buffer.append("Config State").append("=").append(this.configState);
        buffer.append(",");
        buffer.append("authMode").append("=").append(this.authMode);
        buffer.append(",");
        // Only the LUN count enters the checksum, so changing a LUN's range without changing the
        // count leaves the checksum the same.
        buffer.append("Luns Count").append("=").append(this.associatedLUNs.size());
        
        
        return buffer.toString();
    }

	public int compareTo(Object arg0) {
		int index = -1;
		VirtualTargetImpl vt = null;
		if(arg0 instanceof VirtualTargetImpl)
			vt = (VirtualTargetImpl) arg0;
		
		// Targets are ordered by the natural String order of their IQN.
		index = this.getIqnName().compareTo(vt.getIqnName());
		
		return index;
		}
    
    /**
     * Over-ridden from parent
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     * @param domainObject (type VirtualTarget)
     * {@inheritDoc}
     */
    @Override
    public void updateFrom(DomainObjectI domainObject) {
        // Copies the scalar fields, reloads LUNs only when this VT has the selected VT's IQN, and
        // always fires a changed event. A DaoException from the reload is ignored.
        synchronized (this) {
            VirtualTarget vt = (VirtualTarget) domainObject;            
            setIqnName(vt.getIqnName());
            setState(vt.getState());
            setConfigState(vt.getConfigState());
            setAuthMode(vt.getAuthMode());
            /*
             * See if this vt is the currently selected vt, then update
             * its luns from the associated luns obtained via 
             * setAssociatedLunsProperties() call
             */
            if (VTFactory.getInstance().getcurrentlyUsedVT() != null) {
				if (VTFactory.getInstance().getcurrentlyUsedVT().getIqnName()
						.equals(this.getIqnName())) {
					try {
						VTFactory.getInstance().setAssociatedLunsProperties(this);
					} catch (DaoException e) {}
				}
			}
            ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
            fireModelChange(mce);
        }        
    }
    
    /**
     * Appropriate <code>toString()</code> to uniquely identify 
     * domain object instances.
     * 
     * @return String instance identifier
     */
    @Override
    public String toString() {
        return getIqnName();
    }

    /**
     * Method to check if VT is created by Easy Create
     * @return isEasyCreate
     */
	public boolean isEasyCreate() {
		return isEasyCreate;
	}

	/**
	 * Method to set flag if it is done through Easy Create
	 * @param easyCreate
	 */
	public void setEasyCreate(boolean easyCreate) {
		this.isEasyCreate = easyCreate;
	}

	/**
	 * Method to get Associated LUNs for a VT
	 * @param refresh
	 * @return the associated LUNs
	 */
	
	public HashMap getAssociatedLuns(boolean refresh) {
		// refresh is ignored, and the live map is returned.
		return this.associatedLUNs;
	}

	/**
	 * Set method for setting Associated Luns only use by VTFactory
	 * @param relatedLuns
	 */
	public void setAssociatedLuns(HashMap relatedLuns) {
		// A null map leaves the LUNs and positions untouched.
		if (relatedLuns != null) {
			associatedLUNs.clear();
			mappedPosition.clear();
    		 for(Iterator iter = relatedLuns.values().iterator(); iter.hasNext();){
    			 Lun lun = (Lun) (iter.next());
    			 try{
					associatedLUNs.put(lun.toString(),lun);
					markPositions(lun);
    			 }catch(Exception ex){
    				 ex.printStackTrace();
    			 }
    			
    		}    		
    	}
	}
	
	
	public void setIqnName(String iqn) {
		iqnName = iqn;
	}
	
	
	/**
	 * 
	 * @param lun
	 * @return true if lun is valid to add
	 */
	public boolean addLun(Lun lun) {
		boolean isLunGood = false;
		// A LUN without a front start (-1) is rejected, and false is returned.
		if(lun != null && lun.getVtRangeStart() != -1) {
			associatedLUNs.put(Integer.toString(lun.getVtRangeStart()), lun);
			markPositions(lun);
			isLunGood = true;
		}

		return isLunGood;
	}

	private void markPositions(Lun lun) {
		// a type 1 LUN occupies every position of its range
		if(lun.getType() == 1) {
			// Example: range 4 to 6 records "4", "5" and "6", while the map gets one entry
			// keyed "4".
			int startVt =  lun.getVtRangeStart();
			int endVt = lun.getVtRangeEnd();
			for(; startVt <= endVt; startVt++) {
				mappedPosition.add(Integer.toString(startVt));
			}
		}else {
			mappedPosition.add(Integer.toString(lun.getVtRangeStart()));
		}
	}
	
	public boolean removeLun(Lun lun) {
		boolean isLunGood = false;
		if(lun != null && lun.getVtRangeStart() != -1) {
			associatedLUNs.remove(lun.toString());
			// Vector.remove(Object) drops only the first occurrence of each position.
			if(lun.getType() == 1) {
				for(int pos = lun.getVtRangeStart(); pos <= lun.getVtRangeEnd(); pos++)
					mappedPosition.remove(Integer.toString(pos));
			} else {
				mappedPosition.remove(Integer.toString(lun.getVtRangeStart()));
			}
			// Removed LUNs accumulate here and are never cleared in this class.
			lunsRemoved.add(lun);
			isLunGood = true;
		}

		return isLunGood;
	}
	
	public ArrayList getLunsRemoved() {
		return this.lunsRemoved;
	}
	
	/**
	 * Method to check whether the given index is mapped or not 
	 * @param index
	 * @return boolean
	 */
	public boolean isMapped(int index){
		// The index is compared as a string because positions are stored as strings.
		String indexStr = Integer.toString(index);
		return this.mappedPosition.contains(indexStr);
	}
	
	/**
	 * Method to return copy of DomainObjectI
	 * @return DomainObjectI
	 */
	public VirtualTarget copy(){
		return null;
	}

	public String getFCWWN() {
		return this.fcWWN;
	}
	
	public void setFCWWN(String fcWWN) {
		this.fcWWN = fcWWN;
	}

	/**
	 * Method to get CHAPs to Remove
	 * @return the CHAPs to remove
	 */
	
	public ArrayList getCHAPsToRemove() {
		return this.listToRemove;
	}
	
	/**
	 * Method to set the CHAPS to remove
	 * @param chapsRemoved	 
	 */
	public void setCHAPsToRemove(ArrayList chapsRemoved){
		// Contents are copied rather than the list being kept. A null argument makes addAll throw
		// after the list is cleared.
		this.listToRemove.clear();
		this.listToRemove.addAll(chapsRemoved);
	}
	
	
	/**
	 * Method to set the CHAPs to add
	 * @param chapsAdded
	 */
    public void setCHAPsToAdd(ArrayList chapsAdded){
		
		// The same copy rule applies: a null argument throws after the list is cleared.
		this.listToBind.clear();
		this.listToBind.addAll(chapsAdded);
	}
	
	
	
	/**
	 * Method to get the CHAPs to add
	 * @return the CHAPs to add
	 */

	public ArrayList getCHAPsToAdd() {
		return this.listToBind;
	}
	
	 
		
}
