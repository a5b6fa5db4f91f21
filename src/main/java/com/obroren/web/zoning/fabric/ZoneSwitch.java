/*
 * Shows a fabric switch as a tree element whose members are its slots and, for switches that are
 * not chassis-based, its ports too. The constructor wraps every slot in a ZoneSlot, adds populated
 * ones as members and marks every slot port as in the fabric. toString labels the switch with a
 * port or slot count chosen by the admin-domain context, and toTreeNode builds the tree, filtering
 * ports through the fabric filter.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.util.Iterator;

/** 
 *  * Class ZoneSwitch
 *   *
 *   */
public class ZoneSwitch extends ZoneMember implements ZoneConstants {

	private Switch m_switch;

	/** 
	 * Public contructor for ZoneSwitch.
	 * @param switchObj 
	 *          Switch object
	 */
	public ZoneSwitch(Switch switchObj) {

		super(switchObj.getSwitchName(), switchObj.getWwn());
		m_switch = switchObj;
		isInFabric(true);
		// Any exception while reading slots stops construction quietly, keeping the members added
		// so far.
		try {
			Slot[] slots = m_switch.getSlots();
			ZoneSlot[] zoneSlots = getZonedSlots(slots);
			for(int i=0; i < zoneSlots.length; i++) {
				ZonePort[] zonePorts = zoneSlots[i].getZonePorts();
				for( int j=0;j<zonePorts.length; j++ ){
					zonePorts[j].isInFabric(true);
					if(!switchObj.isChassisBased())
						addMember(zonePorts[j]);	
				}
			}
		} catch(Exception ex){
		}	
	}

	/**	
	 * Internal method to get ZoneSlot object array corresponding to
	 * the list of switch slots.
	 */
	private ZoneSlot[] getZonedSlots(Slot[] slots) {
		int size = slots.length;	
		ZoneSlot[] zoneSlotArray = new ZoneSlot[size];
		for(int k=0; k<size; k++) {
			Slot slot = slots[k];
			String wwn = "";
			// Slot 0 gets an empty WWN; other slots take their switch's WWN.
			if(slot.getSlotNumber()!=0)
				wwn = slot.getSwitch().getWwn(); 
			zoneSlotArray[k] = new ZoneSlot(slot, wwn); 	
			// Unpopulated slots are still wrapped, so their ports exist, but are not added as
			// members.
			if(slot.isPopulated()){
				addMember(zoneSlotArray[k]);
			}
		}
		return zoneSlotArray;

	}

	public void addToParent(ZoningElement par){

		Iterator it = getMemberList();
		while(it.hasNext()){
			// Slot members fail the cast and are skipped by the catch, so only zoneable ports
			// reach the parent.
			try{
				ZonePort p = (ZonePort)it.next();
				if(p.getZoneableState()==ZONEABLE_STATE_YES ){
					p.updateAddRemButton(true);
					p.addToParent(par);
				}
			}catch(Exception e){
			}
		}//while
	}

	public String toString(){
		String type="Ports";
		if(m_switch.isChassisBased()){
			type="Slots";	
		}

        // These two switch types show only domain and name, with no count.
        if (m_switch.getSwitchType() == 40 || m_switch.getSwitchType() == 41) {
            return m_switch.getDomainId()+ "(" + name + ")";
        }
		AccessContext ac = AccessController.getContext();
		int ad_ID = ac.getADContext().getADId();
		String displayText = m_switch.getDomainId()+ "(" + name + ")";
		String tempText = displayText;
		// In a user admin domain the count comes from the AD map; for example domain 5, name "sw1"
		// and 3 zoneable ports on a non-chassis switch gives "5(sw1)(3 Ports)". A set children
		// count overrides either count.
		if(ad_ID != ADContext.AD0 && ad_ID != ADContext.PHYSICAL_FABRIC) {
			int count = getZoneableCounts();
			displayText = displayText + "("+ count +" "+type+")";
		}else if (!ac.getSessionContext().isTrueADEnvironment()) {
			displayText = displayText + "("+ childrenList.size() +" "+type+")";	
		}

		if(getChildrenCount() != -1) {
			displayText = tempText + "("+ getChildrenCount() +" "+type+")";	
		}	
		return displayText;

	}

	/**
	 * Gets the number of zoneable slots (chassis based) or ports on this switch.
	 *
	 * @return int
	 */
	private int getZoneableCounts(){
		Slot[] slots = null;
		try{
			slots = m_switch.getSlots();
		}catch(SwitchException e ){
			e.printStackTrace();
			slots = new Slot[0];
		}

		// An empty AD map counts every slot, even on a non-chassis switch.
		if(ZoneAdministration.getInstance().getADMap().size() == 0)
			return slots.length;
		StringBuffer buf = new StringBuffer();
		int zoneableCount = 0;
		//Traverse through all the slots of the switch.
		for(int i=0; i<slots.length; i++) {
			int count = getZoneablePortCounts(slots[i]);
			//Chassis based switches count slots having zoneable ports, others count the ports
			if(m_switch.isChassisBased()){
				if(count > 0)
					zoneableCount++;
			}else{
				zoneableCount = zoneableCount + count;
			}
		}
		return zoneableCount;


	}//getZoneableCounts..


	/**
	 * Gets the TreeNode representation of the element.
	 * @return TreeNode representation of the element.
	 */
	public javax.swing.tree.DefaultMutableTreeNode toTreeNode() {
		node = new javax.swing.tree.DefaultMutableTreeNode(this);
		Iterator itr = childrenList.iterator();
		while(itr.hasNext()){
			ZoneMember member = (ZoneMember)itr.next();
			if(member instanceof ZonePort){
				ZonePort zp = (ZonePort)member;
				if(ZoneAdministration.getInstance().getFabricFilter().accept(zp)){
					node.add(zp.toTreeNode());
				}
			} else if(member instanceof ZoneSlot) {
                ZoneSlot zs = (ZoneSlot)member;
                javax.swing.tree.DefaultMutableTreeNode zoneSlotNode = zs.toTreeNode();  
                node.add(zoneSlotNode);
			} else {
				node.add(member.toTreeNode());
			}
		}//while
		return node;
	}	

    public boolean isQLSupported() {
        return m_switch.isQLSupported();
     }    
       
     public boolean isUnknownSwitch() {
        return m_switch.isUnknownSwitch();
     }
     public Switch getSwitch() {
        return m_switch;
     } 

	/**
	 * True only when the switch type is one of the listed switchTypesFor2x3x values.
	 */
	public boolean isFAQLCapableSwitch() {
		int type = getSwitch().getSwitchType(); //Get the switchType.
		for(int i=0;i<switchTypesFor2x3x.length; i++)
			if(type==switchTypesFor2x3x[i])
				return true;

		return false;
	}//isFAQLCapableSwitch..
	public int getDomainId() {
		return m_switch.getDomainId();
	}
    public String getWwn() {
       return m_switch.getWwn();
    }
	public static final int[] switchTypesFor2x3x = {0,1,2,3,4,5,6,7,8,9,11,13,14,15,16,17,18};

}
