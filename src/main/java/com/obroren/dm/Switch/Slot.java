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
 * A slot of a switch, holding its FC, GigE and ICL ports.
 */
public class Slot extends DomainObject implements Serializable,
		Comparable {

	private int m_domainid;
	private int m_slotNumber;
	private Switch m_switch;
	private boolean m_isPopulated;
	private int m_portCount;
	private Port[] m_ports;
	private int m_bladeId;
	private String m_bladeType;

	private HashMap portCollection = new HashMap();
	private HashMap gigePortCollection = new HashMap();
	private HashMap iclPortCollection = new HashMap();

	private boolean fastWriteFeatureEnabled = false;
	
	private boolean isFCRSupportingBlade;
	
	/**
	 * Creates a new Slot using the given domain id and slot number.
	 */

	public Slot(int domid, int slotno) {
		
		this.m_domainid = domid;
		this.m_slotNumber = slotno;
	}

	/**
	 * Creates a new Slot using the given domain id, slot number and bladeid
	 */

	public Slot(int domid, int slotno, int bladeId) {
		this.m_domainid = domid;
		this.m_slotNumber = slotno;
		this.m_bladeId = bladeId;

		boolean hasGigE = false;

	}

	/**
	 * Slots are ordered by domain id, then by slot number: slot 3 against slot 1 gives 2, so
	 * lower slot numbers sort first.
	 */
	public int compareTo(Object obj) {
		Slot slotToCompare = null;
		int compareIndex = -1;
		if (obj instanceof Slot) {
			slotToCompare = (Slot) obj;
		}
		if (this.m_domainid == slotToCompare.getDomainId()) {
			compareIndex = this.m_slotNumber - slotToCompare.getSlotNumber();
		} else if (this.m_domainid > slotToCompare.getDomainId()) {
			compareIndex = 1;
		}
		return compareIndex;
	}

	public int getDomainId() {
		return m_domainid;
	}

	/**
	 * Linear search by port number that returns null when no port matches. The port array must
	 * first be set by setPorts or setPortsMap.
	 */
	public Port getPort(int index) {
		for (int id = 0; id < m_ports.length; id++) {
			if (m_ports[id].getPortNumber() == index) {
				return m_ports[id];
			}
		}
		return null;
	}

	/**
	 * Port ids match case-insensitively.
	 */
	public Port getPort(String portId) {
		for (int id = 0; id < m_ports.length; id++) {
			if (m_ports[id].getPortId().equalsIgnoreCase(portId)) {
				return m_ports[id];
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
	 * Matches the allowed port type case-insensitively. Gives an empty array, never null, when no
	 * port matches.
	 */
	public Port[] getPorts(String allowedPortType) {
		ArrayList filteredPorts = new ArrayList();
		for (int index = 0; index < m_ports.length; index++) {
			if (allowedPortType
					.equalsIgnoreCase(m_ports[index].getAllowPortType())) {
				filteredPorts.add(m_ports[index]);
			}
		}
		int filteredPortSize = filteredPorts.size();
		Port filteredPortsArray[] = new Port[filteredPortSize];
		for (int i = 0; i < filteredPortSize; i++) {
			filteredPortsArray[i] = (Port) filteredPorts.get(i);
		}

		return filteredPortsArray;
	}

	public Port[] getPortsOfType(String portType) {
		ArrayList filteredPorts = new ArrayList();
		for (int index = 0; index < m_ports.length; index++) {
			if (portType.equalsIgnoreCase(m_ports[index].getPortType())) {
				filteredPorts.add(m_ports[index]);
			}
		}
		int filteredPortSize = filteredPorts.size();
		Port filteredPortsArray[] = new Port[filteredPortSize];
		for (int i = 0; i < filteredPortSize; i++) {
			filteredPortsArray[i] = (Port) filteredPorts.get(i);
		}

		return filteredPortsArray;
	}

	public int getSlotNumber() {
		return m_slotNumber;
	}

	public Switch getSwitch() {
		return m_switch;
	}

	public boolean isPopulated() {
		return m_isPopulated;
	}

	public void setDomainId(int domid) {
		m_domainid = domid;
	}

	public void setIsPopulated(boolean isPopulated) {
		m_isPopulated = isPopulated;
	}

	public void setPortCount(int i) {
		m_portCount = i;
	}

	/**
	 * The first call keeps the given array itself. Later calls copy into the existing array
	 * element by element, so its length stays as first set and the new array must be at least that
	 * long.
	 */
	public void setPorts(Port[] ports) {
		if (m_ports == null) {
			m_ports = ports;
		} else {
			for (int i = 0; i < m_ports.length; i++) {
				m_ports[i] = ports[i];
			}
		}
	}

	public void setSlotNumber(int slot) {
		m_slotNumber = slot;
	}

	public void setSwitch(Switch newval) {
		m_switch = newval;
	}

	/**
	 * Returns the name of the object in a format that can be used in the name()
	 * function of a ParameterList. For example, the name of a port might be
	 * '1,1'
	 * 
	 * @return the name of the object
	 */
	public String toNameString() {

		// Uses the switch's domain id rather than m_domainid, so setSwitch must have been called.
		// Domain 1, slot 2 gives "1,2".
		return m_switch.getDomainId() + "," + m_slotNumber;
	}

	/**
	 * Gets the string reresentation of the domain object
	 * 
	 * @return a string object.
	 */
	public String toString() {
		return "Slot " + m_slotNumber + "(" + m_bladeId + ")";
	}

	/**
	 * Gets the bladeId for this slot.
	 * 
	 * @return an int object.
	 */
	public int getBladeId() {
		return m_bladeId;
	}

	/**
	 * Sets the bladeId for this slot.
	 */
	public void setBladeId(int bladeId) {
		m_bladeId = bladeId;
	}

	public void setBladeType(String type) {
		m_bladeType = type;
	}

	public String getBladeType() {
		return m_bladeType;
	}

	public int getGigEPortCount() {

		return gigePortCollection.size();
	}

	public HashMap getGigEPortsMap() {
		return gigePortCollection;
	}

	/**
	 * Order follows the map's iteration, not port numbers.
	 */
	public GigEPort[] getGigEPorts() {
		GigEPort[] gigeArray = null;
		if (gigePortCollection != null) {
			int size = gigePortCollection.size();
			gigeArray = new GigEPort[size];
			String key;
			int k = 0;
			Iterator iter = gigePortCollection.keySet().iterator();
			while (iter.hasNext()) {
				key = (String) iter.next();
				gigeArray[k] = (GigEPort) gigePortCollection.get(key);
				k++;
			}
		}
		return gigeArray;
	}

	/**
	 * Looks up by the key "slot:port", so slot 3, port 1 reads "3:1". A map keyed any other way
	 * finds nothing here.
	 */
	public GigEPort getGigEPort(int portNum) {
		return (GigEPort) gigePortCollection.get(m_slotNumber + ":"
				+ String.valueOf(portNum));
	}

	/**
	 * Searches by connector number and returns null when none matches.
	 */
	public ICLConnector getICLPort(int portNum) {
		Iterator iter = iclPortCollection.values().iterator();
		while (iter.hasNext()) {
			ICLConnector element = (ICLConnector) iter.next();
			if (element.getConnectorNumber() == portNum) {
				return element;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param portNumber
	 *            , returns the ICLConnector information for the give slot and
	 *            port number.
	 */
	public ICLConnector getICLConnectorForICLPort(int portNumber) {
		// Ports 16 and up belong to connector 1 and lower ports to connector 0. On slot 5, port 20
		// reads key "5:1".
		int tmp = 0;
		if (portNumber >= 16) {
			tmp = 1;
		}
		return (ICLConnector) iclPortCollection.get(m_slotNumber + ":" + tmp);
	}
	
	/**
	 * Refreshes the domain object from the given object.
	 */
	public void updateFrom(DomainObjectI obj) {

		// Copies only scalar state. Slot number, ports, port maps, switch and blade type keep
		// their current values.
		Slot update = (Slot) obj;
		m_bladeId = update.m_bladeId;
		m_domainid = update.m_domainid;
		m_isPopulated = update.m_isPopulated;
		m_portCount = update.m_portCount;
		fastWriteFeatureEnabled = update.fastWriteFeatureEnabled;
		isFCRSupportingBlade = update.isFCRSupportingBlade;

		// fire the event
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);

	}

	/**
	 * Method which gives slot information in a string format for comparison
	 */

	public String toChecksumString() {
		// Covers the fields updateFrom copies plus slot number, so a change in any of them changes
		// the string.
		StringBuffer buffer = new StringBuffer();
		buffer.append("Domain Id=").append(m_domainid).append(
				", slotNumber=").append(m_slotNumber).append(
				", PortCount=").append(m_portCount).append(
				", isPopulated=").append(m_isPopulated)
				.append(", bladeId=").append(m_bladeId).append(
						", fastWriteFeatureEnabled=").append(
						fastWriteFeatureEnabled).append(
						", isFCRSupportingBlade=").append(isFCRSupportingBlade);
				

		return buffer.toString();
	}

	/**
	 * Domain id and slot number identify a slot, e.g. "Domain Id=1, slotNumber=2".
	 */
	public Object getKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Domain Id=").append(m_domainid).append(
				", slotNumber=").append(m_slotNumber);
		
		return buffer.toString();
	}

	public HashMap getPortsMap() {
		return portCollection;
	}

	/**
	 * Sets the port map and rebuilds the sorted port array from its Port
	 * values.
	 */
	public void setPortsMap(HashMap hashMap) {

		// The map is kept as given and m_ports is rebuilt from it. Only Port values are copied,
		// then sorted by Port's natural order.
		this.portCollection = hashMap;
		int portsCount = portCollection.size();
		m_ports = new Port[portsCount];
		Iterator iter = portCollection.keySet().iterator();
		int i = 0;
		while (iter.hasNext()) {
			Object obj = portCollection.get(iter.next());
			if (obj instanceof Port) {
				m_ports[i] = (Port) obj;
				i++;

			}
		}
		if (i < portsCount) {
			Port[] ports = new Port[i];
			System.arraycopy(m_ports, 0, ports, 0, i);
			m_ports = ports;
		}
		Arrays.sort(m_ports);
	}

	public void setGigePortsMap(HashMap hmap) {
		gigePortCollection = hmap;
	}

	public void setICLPortsMap(HashMap hmap) {
		iclPortCollection = hmap;
	}

	public boolean isExPortSupported() {
		return (m_bladeId == 0x18 || isFCRSupportingBlade);
	}

	public boolean isISCSISupported() {
		return (m_bladeId == 0x1f);
	}

	public boolean isXenonSupported() {
		return (m_bladeId == 0x27);
	}
	
	public boolean isAPFwdlSupported() {
		return (m_bladeId == 0x21);
	}
	
	
	public boolean isFcFastWriteModeEnabled() {
		// Slot 0 takes the setting from its switch, which must be set. Other slots use their own
		// flag.
		if (m_slotNumber == 0)
			return m_switch.isFcFastWriteModeEnabled();
		else
			return this.fastWriteFeatureEnabled;

	}

	public void setFCFastWriteModeEnabled(boolean b) {
		this.fastWriteFeatureEnabled = b;

	}
	
	public void setFCRSupported(boolean bool) {
		isFCRSupportingBlade = bool;
	}	
	
}
