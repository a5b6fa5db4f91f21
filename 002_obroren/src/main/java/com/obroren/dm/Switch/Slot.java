package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Slots order by slot number through compareTo, and the sorts in SlotFactory rely on this.
 */
public class Slot extends DomainObject implements Serializable,
		Comparable {
	private int m_domainid;

	private boolean m_isPopulated;

	private int m_portCount;

	private Port[] m_ports;

	private int m_slotNumber;

	private Switch m_switch;

	private int m_bladeId;

	// Collection of Port objects
	private HashMap portCollection = new HashMap();

	private HashMap gigePortCollection = new HashMap();

	// Constructors
	public Slot(int domainId, int slotNumber) {
		this.m_domainid = domainId;
		this.m_slotNumber = slotNumber;

	}
	public Slot(int domainId, int slotNumber, int bladeId) {
		this.m_domainid = domainId;
		this.m_slotNumber = slotNumber;
		this.m_bladeId = bladeId;
		boolean hasGigE = false;
	}

	/**
	 * Compares this slot object with the target slot object
	 * 
	 * @return the difference of the slot numbers when both slots belong to
	 *         the same domain, otherwise ordered by domain id
	 */
	public int compareTo(Object obj) {
		Slot slotToCompare = null;
		int compareIndex = -1;

		if (obj instanceof Slot) {
			slotToCompare = (Slot) obj;
		}

		// Within one domain the result is the slot-number difference, so slot 5 against slot 2
		// gives 3 and sorts after it. Slots of different domains order by domain id.
		if (this.m_domainid == slotToCompare.getDomainId()) {
			compareIndex = (this.m_slotNumber - slotToCompare.getSlotNumber());
		} else {
			compareIndex = (this.m_domainid < slotToCompare.getDomainId()) ? -1 : 1;
		}
		return compareIndex;
	}

	/**
	 * Return the Domain ID of the switch
	 * 
	 * @return int - Domain ID for the slot
	 */
	public int getDomainId() {
		return m_domainid;
	}

	/**
	 * The ports must have been set first, since this scans m_ports directly. It returns null when
	 * no port has the number.
	 */
	public Port getPort(int portNumber) {
		for (int i = 0; i < m_ports.length; i++) {
			if (m_ports[i].getPortNumber() == portNumber) {
				return m_ports[i];
			}			
		}
		return null;
	}

	public Port getPort(String portId) {
		for (int i = 0; i < m_ports.length; i++) {
			// Port ids match ignoring case.
			if (m_ports[i].getPortId().equalsIgnoreCase(portId)) {
				return m_ports[i];
			}			
		}
		return null;
	}
	
	public int getPortCount() {		
		return m_portCount;
	}

	public Port[] getPorts() {
		return m_ports;
	}
	
	/**
	 * Matching ignores case. When nothing matches, the result is a zero-length array rather than
	 * null.
	 */
	public Port[] getPorts(String allowedPortType) {
		
		ArrayList filteredPorts = new ArrayList() ;
		for (int i = 0; i < m_ports.length; i++) {
			if (allowedPortType.equalsIgnoreCase(m_ports[i].getAllowPortType())) {
				filteredPorts.add(m_ports[i]);
			}
		}
		
		int filteredPortSize = filteredPorts.size();
		
		Port[] filteredPortsArray = new Port[filteredPortSize];
		
		for (int i = 0; i < filteredPortSize; i++) {
			filteredPortsArray[i] = (Port)filteredPorts.get(i);
		}
		return filteredPortsArray;
	}

	/**
	 * Return the slot number for the slot object
	 * 
	 * @return int - Slot number for the slot
	 */
	public int getSlotNumber() {
		return m_slotNumber;
	}

	/**
	 * Return the switch to which the slot is attached
	 * 
	 * @return Switch - Switch object for the slot
	 */
	public Switch getSwitch() {
		return m_switch;
	}

	/**
	 * Checks if the slot is populated
	 * 
	 * @return boolean - if populated true else false
	 */
	public boolean isPopulated() {
		return m_isPopulated;
	}

	/**
	 * Sets the domain id for the slot object
	 * 
	 * @param domainId -
	 *            Domain Id of the slot
	 */
	public void setDomainId(int domainId) {
		this.m_domainid = domainId;
	}

	/**
	 * Set the isPopulated parameter for the slot
	 * 
	 * @param populated -
	 *            boolean value for checking if slot is populated
	 */
	public void setIsPopulated(boolean populated) {
		this.m_isPopulated = populated;
	}

	/**
	 * Set the number of port on the slot
	 * 
	 * @param portCount -
	 *            int - The port count of the slot
	 */
	public void setPortCount(int portCount) {		
		this.m_portCount = portCount;
	}

	/**
	 * Sets the ports of the slot. If the slot already has ports, the
	 * existing array is overwritten element by element.
	 * 
	 * @param ports -
	 *            Ports of the slot
	 */
	public void setPorts(Port[] ports) {
		// Once an array exists it is reused. Later calls must pass at least as many ports as it
		// holds, and ports beyond its length are dropped.
		if (this.m_ports != null) {
			for (int i = 0; i < this.m_ports.length; i++) {
				this.m_ports[i] = ports[i];
			}
		} else {
			this.m_ports = ports;
		}
	}

	/**
	 * Sets the slot number for the slot object
	 * 
	 * @param slotNumber -
	 *            Slot number of the slot
	 */
	public void setSlotNumber(int slotNumber) {
		this.m_slotNumber = slotNumber;
	}

	/**
	 * Sets the switch for the slot
	 * 
	 * @param switchObj -
	 *            Switch object for the slot
	 */
	public void setSwitch(Switch switchObj) {
		this.m_switch = switchObj;
	}

	public String toNameString() {
		// This uses the domain id of the attached switch, not this slot's own, so the switch must
		// be set first.
		return new StringBuffer().append(m_switch.getDomainId()).append(",")
				.append(m_slotNumber).toString();
	}

	public String toString() {
		return new StringBuffer().append("Slot ").append(m_slotNumber).append(
				"(").append(m_bladeId).append(")").toString();
	}
	
	public int getBladeId() {
		return m_bladeId;
	}
	
	public void setBladeId(int bladeId) {
		m_bladeId = bladeId;
	}

	public int getGigEPortCount() {
		return gigePortCollection.size();
	}
	
	/**
	 * This returns the slot's own map, so changes the caller makes also change this slot.
	 */
	public HashMap getGigEPortsMap() {
		return gigePortCollection;
	}
	

	public GigEPort[] getGigEPorts() {
		GigEPort [] gigeArray = null;
		// The map is null only after setGigePortsMap(null), and the result is then null. Entries
		// come in HashMap iteration order, not sorted by port.
		if ( gigePortCollection != null ) {
			int size = gigePortCollection.size();
			gigeArray = new GigEPort[size] ;
			int k =0 ;
			for(Iterator iter=gigePortCollection.keySet().iterator(); iter.hasNext(); ){
				String key = (String)iter.next();
				gigeArray[k] = (GigEPort)gigePortCollection.get(key);
				k++;
			}
			return gigeArray;
		}
		return gigeArray;
	}

	public GigEPort getGigEPort(int portNumber) {
		// The lookup key is "slotNumber:portNumber", so slot 3 port 7 gives "3:7". It only finds
		// ports whose map key has that form.
		return (GigEPort)gigePortCollection.get(new StringBuffer().append(m_slotNumber).append(":").append(String.valueOf(portNumber)).toString());
	}

	public void updateFrom(DomainObjectI domainObject) {
		// Only the scalar fields are copied; ports, switch and slot number stay as they are. The
		// change event fires after the copy so listeners read the new values.
		Slot slotObj = (Slot) domainObject;

		this.m_bladeId = slotObj.m_bladeId;
		this.m_domainid = slotObj.m_domainid;
		this.m_isPopulated = slotObj.m_isPopulated;
		this.m_portCount = slotObj.m_portCount;

		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		this.fireModelChange(mce);


	}

	/**
	 * Returns the checksum string of the object
	 * 
	 * @return String - Checksum string of the object
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();		

		// This holds the fields updateFrom copies plus the slot number, so a change to any of them
		// shows up in the checksum.
		buffer.append("Domain Id=").append(this.m_domainid).append(", slotNumber=").append(this.m_slotNumber);
		buffer.append(", PortCount=").append(this.m_portCount).append(", isPopulated=").append(this.m_isPopulated);
		buffer.append(", bladeId=").append(this.m_bladeId);

		return buffer.toString();
	}

	/**
	 * Returns the key string of the object
	 * 
	 * @return String - key string of the object
	 */
	public Object getKey() {
		StringBuffer buffer = new StringBuffer();

		// Identity is domain id and slot number only, so two slots that differ only in blade or
		// ports share a key.
		buffer.append("Domain Id=").append(this.m_domainid).append(", slotNumber=").append(this.m_slotNumber);

		return buffer.toString();
	}

	public HashMap getPortsMap() {
		return this.portCollection;
	}

	/**
	 * This keeps m_ports in step with the map so the array-based lookups see the same ports.
	 * Values that are not Port are skipped, and the array is sorted by the ports' natural order.
	 */
	public void setPortsMap(HashMap map) {
		this.portCollection = map;
		// update the array variable too

		int portsCount = portCollection.size() ;

		m_ports = new Port[portsCount];

		int i = 0;
		for (Iterator iter=portCollection.keySet().iterator(); iter.hasNext(); ) {
			Object obj = portCollection.get(iter.next());

			if (obj instanceof Port) {
				m_ports[i] = (Port) obj;
				i++;
			} 

		}
		if (i < portsCount) {
			Port[] found = new Port[i];
			System.arraycopy(m_ports, 0, found, 0, i);
			m_ports = found;
		}
		
		// Sort it
		Arrays.sort(m_ports);

	}
	
	public void setGigePortsMap(HashMap map) {
		this.gigePortCollection = map;
		
	}

	public boolean isExPortSupported() {
		return (m_bladeId == 24);
	}

	public boolean isISCSISupported() {
		return (m_bladeId == 31);
	}

}
