package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.util.Iterator;

/**
 * Class ZoneSlot
 *
 *
 */
public class ZoneSlot extends ZoneMember {

	private Slot m_slot;
	private ZonePort[] zonePorts; 

	/** 
	 * Constructor for ZoneSlot.
	 * @param slot 
	 *          Slot object
	 * @param wwn 
	 *          WWN string
	 */
	ZoneSlot(Slot slot, String wwn) {
		// The name is "domain,slotNumber". Each slot port comes from the default zone DB factory,
		// so these ZonePorts are the same objects the switch uses.
		super(slot.getDomainId() + "," + slot.getSlotNumber(), wwn);
		m_slot = slot;
		Port[] slotPorts = m_slot.getPorts();
		zonePorts = getZonePorts(slotPorts);
		for( int i=0; i < zonePorts.length; i++) {
			addMember(zonePorts[i]);
		}
	}//Zoneslot

	/**
	 * Gets the TreeNode representation of the element.
	 * @return the TreeNode representation of the element.
	 */
	public javax.swing.tree.DefaultMutableTreeNode toTreeNode() {
		node = new javax.swing.tree.DefaultMutableTreeNode(this);
		// With showChildren off, the slot is shown as a leaf.
		if(!showChildren)
			return node;

		//Show all the ports accepted by the fabric filter
		Iterator itr = childrenList.iterator();
		while(itr.hasNext()){
			ZoningElement el = (ZoningElement)itr.next();
			// Only ZonePort children accepted by the fabric filter are shown; other children are
			// skipped.
			if(el instanceof ZonePort){
				ZonePort zp = (ZonePort)el;
				if(ZoneAdministration.getInstance().getFabricFilter().accept(zp)){
					node.add(zp.toTreeNode());
				}
			}//if loop
		}//while.
		return node;
	}

	/**	
	 * Internal method to get ZonePort object array corresponding to
	 * the list of slot ports.
	 */
	private ZonePort[] getZonePorts(Port[] slotPorts) {
		int size = slotPorts.length;	
		ZonePort[] zonePortArray = new ZonePort[size];
		for(int k=0; k<size; k++) {
			zonePortArray[k] = ZonePortFactory.getInstance().createPort(slotPorts[k]); 			
		}
		return zonePortArray;
	}

	/**
	 * Adds the zoneable member ports of this slot to the given parent.
	 */

	public void addToParent(ZoningElement par){

		Iterator it = getMemberList();
		while(it.hasNext()){
			Object obj = it.next();
			if(obj instanceof ZonePort){
				// Only ports whose zoneable state is 1 are added, and their add/remove button is
				// enabled first.
				if(((ZonePort)obj).getZoneableState()==ZONEABLE_STATE_YES ){
					((ZonePort)obj).updateAddRemButton(true);
					((ZonePort)obj).addToParent(par);
				}
			}
		}//while
	}

	/**
	 * Gets the String representation of the Slot
	 */
	public String toString(){
	
		//Role based code..
		AccessContext ac = AccessController.getContext();
		int ad_ID = ac.getADContext().getADId();
		String displayText = "Slot"+ m_slot.getSlotNumber();
		String tempText = displayText;
		// AD ids other than 0 and 255 show the zoneable count. Otherwise all ports are shown, but
		// only outside a true AD environment. A children count other than -1 overrides both, as in
		// "Slot2(8 Ports)".
		if(ad_ID != ADContext.AD0 && ad_ID != ADContext.PHYSICAL_FABRIC) {
			displayText = displayText + "("+ getZoneableCounts() +" Ports)";
		} else if(!ac.getSessionContext().isTrueADEnvironment()) {
			displayText = displayText + "("+ getZonePorts().length +" Ports)";	
		}	

		if(getChildrenCount() != -1) {
			displayText = tempText + "("+ getChildrenCount() +" Ports)";	
		}	

		return displayText;
	}

    public String toNameString()
    {
        return getDomainId() + "," + m_slot.getSlotNumber();
    }
    
    public int getDomainId()
    {
        return m_slot.getDomainId();
    }
	/**
	 * Gets the ZonePorts contained in this Slot.
	 *
	 * @return ZonePorts
	 */
	public ZonePort[] getZonePorts() {
		return zonePorts;
	}

	/**
	 * Gets the number of zoneable ports which are associated with the slot.
	 *
	 * @return int
	 */
	private int getZoneableCounts(){

		// An empty AD map means every port of the slot counts.
		if(ZoneAdministration.getInstance().getADMap().size() == 0)
			return getZonePorts().length;
		else 
			return getZoneablePortCounts(m_slot);



	}


}
