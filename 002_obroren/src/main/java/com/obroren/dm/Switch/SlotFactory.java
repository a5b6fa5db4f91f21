package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class SlotFactory {

	// HTML block Tags
	private final String SLOTNUM    = "slotNum";

	private final String PORTCOUNT  = "portCount";

	private final String SWDOMAIN   = "swDomain";
	
	private final String BLADEID    = "bladeId";
	
	private final String BLOCKID    = "BLOCK_ID";

	private static final String SWITCHKEY  = "SWITCH_INFORMATION";

	private final String SLOTKEY    = "BLADE";
	
	private final String PORTKEY    = "PORT_STATUS";

	//GIGEPORT_STATUS
	private final String GIGEPORTKEY    = "GIGEPORT_STATUS";
	
	private final String ERRORCODE    = "errorCode";
	
	private final String ERRORMESSAGE    = "errorMessage";

	// Static instance
	private static SlotFactory inst = null;
    
	//URL for getting Fabric switch data
	private final String SWITCH_HTML = "fabswitch.html";
	
	/**
	 * Builds the slots, ports and GigE ports of the given switch from the
	 * parsed data blocks and attaches them to the switch
	 * 
	 * @return Slot[] - The slots of the switch, null if there is no data
	 */			
	public Slot[] getSlotsForSwitch(Switch switchObj, Iterator hashMapIterator) throws SwitchException {
		// An empty iterator yields null, which the switch.html overload reports as invalid data.
		if ( !((Iterator)hashMapIterator).hasNext()) {
			return null;
		}
		
		HashMap hashSwitch = new HashMap();
		
		HashMap slotList = new HashMap();
		
		//Stores the individual ports
		HashMap portCollection = new HashMap();
		
		HashMap gigePortCollection = new HashMap();

		// Individual Slots
		ArrayList alSlot = new ArrayList();
		// Individual Ports
		ArrayList alPort = new ArrayList();

		// gets the necessary data
		while(hashMapIterator.hasNext()) { 
			HashMap ele = (HashMap)hashMapIterator.next();
			
			for(Iterator iter = ele.keySet().iterator();iter.hasNext();) {
				String key = (String)iter.next();
				key = key.trim();
				
				// blockType is reset for every key, so a block is dispatched only in the iteration
				// that reaches its BLOCK_ID key. For other keys the empty string matches none of
				// the prefixes.
				String blockType = "";
				// Keys are trimmed and matched ignoring case, and block types are matched by
				// prefix.
				if (key.equalsIgnoreCase(BLOCKID)) {
					blockType = (String)ele.get(key);
				} 
				
			if ((blockType).startsWith(SWITCHKEY)) {
				int errorCode = SwitchUtil.getSafeIntValue(ele, ERRORCODE);
				errorCode = 1;
				
				if (errorCode <= 0) {
					throw new SwitchException(
							new StringBuffer().append(" Error Message ").append(ele.get(ERRORMESSAGE)).toString());
				}
			}
				if ((blockType).startsWith(SLOTKEY)) {
					switchObj.setChassisBased(true);
					// Any BLADE block marks the switch as chassis based.
					Slot slotObj = SlotFactory.getInstance().createSlot(ele, switchObj.getDomainId());
					alSlot.add(slotObj);
				} else if ((blockType).startsWith(PORTKEY)) {
					Port portObj = PortFactory.getInstance().createPort(ele, switchObj.getDomainId());

					alPort.add(portObj);
				} else if ((blockType).startsWith(GIGEPORTKEY)) {
					GigEPort gigePortObj = PortFactory.getInstance().createGigEPort(ele, switchObj.getDomainId());
		
					// GigE ports are keyed "slot:port", so slot 2 port 5 gives "2:5". A later
					// block for the same slot and port replaces the earlier one.
					Object portKey1 = new String(new StringBuffer().append(gigePortObj.getSlotNumber()).append(":").
							append(gigePortObj.getPortNumber()).toString());        
					gigePortCollection.put(portKey1,gigePortObj);

				}
			}
		}

		switchObj.setPortList(alPort) ;
		
		// Sorting uses Slot.compareTo, so the returned array is in slot-number order.
		Collections.sort(alSlot);
		
		// A box based switch has no blade slots;
		// this is handled by adding a dummy slot to alSlot with slot no == 0
		Slot[] slots = null; 
		Slot slotObj = null;
		if (alSlot.size() > 0) {
			switchObj.setChassisBased(true);
			slots = new Slot[alSlot.size()];
		} else {
			// For a box based switch,
			// the slot number specified in the html code will be 0
			// Add a dummy slot object
			slotObj = new Slot(switchObj.getDomainId(), 0);
			slotObj.setIsPopulated(false);
			alSlot.add(slotObj);
		}

		slots = new Slot[alSlot.size()];
		Port[] ports = new Port[alPort.size()];

		// temporarily add ports to this list
		// so that it is easy to sort them
		ArrayList slotPorts = new ArrayList();
		for (int i = 0; i < alSlot.size(); i++) {
			slots[i] = (Slot)alSlot.get(i);
			slots[i].setSwitch(switchObj);

			// Every port is checked against every slot. A port whose slot number matches no slot
			// gets no slot, but it still counts in the switch's port list and max port count.
			for(int j = 0; j < alPort.size(); j++) {
				ports[j] = (Port)alPort.get(j);
				if (ports[j].getSlotNumber() == slots[i].getSlotNumber()) {
					ports[j].setSlot(slots[i]);
					slotPorts.add(alPort.get(j));
				}
			}
			// Sort the ports
			// and add that to slot
			Collections.sort(slotPorts);
			Port [] portsForSlot = new Port[slotPorts.size()];
			for(int k = 0; k < slotPorts.size(); k++ ) {
				portsForSlot[k] = (Port)slotPorts.get(k);
			}
			
			slots[i].setPorts(portsForSlot);
			slots[i].setPortCount(portsForSlot.length);
            // A slot without ports keeps its earlier populated flag, which is false for slots
            // built here.
            if (portsForSlot.length > 0) {
                slots[i].setIsPopulated(true);
            }
			// The list is reused across slots, so it must be cleared before the next slot is
			// filled.
			slotPorts.clear();
			
			ArrayList gigePortArray = new ArrayList();
			
			for (Iterator gigePortIt = gigePortCollection.keySet().iterator(); gigePortIt.hasNext();) {
				String gigePortKey = (String)gigePortIt.next();
				
				GigEPort gigEport = (GigEPort)gigePortCollection.get(gigePortKey);
				
				if (gigEport.getSlotNumber() == slots[i].getSlotNumber()) {
					gigEport.setSlot(slots[i]);
					gigePortArray.add(gigEport);
					
				}
				
			}
			// The slot's map is rekeyed by GigEPort.getKey(), not by the "slot:port" keys used
			// above.
			slots[i].setGigePortsMap(convertToGigeMap(gigePortArray));
			
			
			
		}
		
		switchObj.setSlots(slots) ;
		
		// This counts the ports of all slots together.
		switchObj.setMaxPort(alPort.size()) ;
		
		return slots;
	}

	private HashMap convertToGigeMap(ArrayList gigePortList) {
		int size = gigePortList.size();
		
		HashMap gigeMap = new HashMap();
		for (int k = 0; k < size; k++) {
			if (gigePortList.get(k) instanceof GigEPort) {
				GigEPort gigePortObj = (GigEPort)gigePortList.get(k);
				gigeMap.put(gigePortObj.getKey(),gigePortObj);
			}
		}
		return gigeMap;
	}
		
	public Slot createSlot(HashMap slotHashMap) throws SwitchException {
		Slot slot = null;
		if (slotHashMap != null) {
			int domainId = SwitchUtil.getSafeIntValue(slotHashMap, SWDOMAIN);
			int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, SLOTNUM);	
			int bladeId = SwitchUtil.getSafeIntValue(slotHashMap, BLADEID);	
			slot = new Slot(domainId, slotNum, bladeId);
		}
		return slot;
	}
	
	
	public Slot createSlot(HashMap slotHashMap, int domainId) throws SwitchException {
		Slot slot = null;
		if (slotHashMap != null) {
			// BLADE blocks carry blSlotNum and blBladeId. The domain id is taken from the switch
			// rather than from the block.
			int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, "blSlotNum");	
			int bladeId = SwitchUtil.getSafeIntValue(slotHashMap, "blBladeId");	
			slot = new Slot(domainId, slotNum, bladeId);
		}
		return slot;
	}

	/**
	 * Retrieves the switch data page from the switch and builds the slots
	 * of the given switch; the populated slots are also set on the switch
	 * 
	 * @return Slot[] - The slots of the switch
	 */			

			
	public Slot[] getSlotsForSwitch(Switch switchObj, Switch launchSwitch) throws SwitchException {
		String url = "switch.html";
		
		Slot [] slots = null;
		Slot [] slotPopulateds = null;

		URL urlObj = null;
		
		//Step 1
		try {
			urlObj = new URL(SwitchHAMonitor.getCodeBase(),url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		//Step 2 -Sends the HTTP request to the switch (requests the necessary switch.html page)
		SecureRequest rq = new SecureRequest(url, null);
		Response rp = rq.sendWithRetry(urlObj, 10000, 3);

		//Step 3 gets the necessary data from the html stream
		String htmlData = rp.getData();
		Iterator slotIt = SwitchUtil.parseInputStream(htmlData);

		// An empty parse result is reported as a failed page retrieval before any slot is built.
		if ( !slotIt.hasNext()) {
			throw new SwitchException(
					new StringBuffer().append(" Failed to retrieve data page ").append(url).toString());
		}
		
		slots = getSlotsForSwitch(switchObj, slotIt);
		
		if (slots ==  null) {
			throw new SwitchException(
					" Invalid Data from the Switch");		    
		}

		// Check if the slot is populated
		// Only populated slots will be displayed,
		// to get the populated slots
		ArrayList alSlotArray = new ArrayList();
		// Chassis-based switches list only populated slots. A box-based switch lists its single
		// slot 0 even when it is unpopulated.
		if (switchObj.isChassisBased()) {
			for(int i = 0; i < slots.length; i++) {
				if (slots[i].isPopulated()) {
					alSlotArray.add(slots[i]);
				}
			}
		} else {
			alSlotArray.add(slots[0]);
		}
		
		// Sort it
		Collections.sort(alSlotArray);

		slotPopulateds = new Slot[alSlotArray.size()];
		for(int i = 0; i < slotPopulateds.length; i++ ) {
			slotPopulateds[i] = (Slot)alSlotArray.get(i); 
		}
		
		switchObj.setPopulatedSlots(slotPopulateds);
		
		// Every slot is returned, populated or not; only the switch's populated list is filtered.
		return slots;
	} 


	/**
	 * Returns the single instance of this class
	 * 
	 * @return SlotFactory - Single instance
	 */
	public static SlotFactory getInstance() {
		if (inst == null) {
			inst = new SlotFactory();
		}
		return inst;
	}

	public Slot createSlot(int domainId, int slotNumber) {
		return new Slot(domainId, slotNumber) ;
	}
	
	public Slot createSlot(int domainId, int slotNumber, int bladeID) {
	    return new Slot(domainId, slotNumber, bladeID) ;
	}
}
