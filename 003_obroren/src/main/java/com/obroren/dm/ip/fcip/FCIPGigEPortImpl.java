/*
 * Represents a GigE port in the switch domain model, keyed by slot and port number. Its attributes
 * are copied in through updateFrom, and its online, enabled, licensed and status answers are read
 * from an attached PortStatusModel. It also owns three keyed child maps (IP interfaces, IP routes,
 * FCIP tunnels), which are loaded from singleton factories on the first get and then cached. Adds
 * and removes change those maps through object states: 1 for newly added, 3 for marked deleted,
 * and 2 for a deleted entry revived by a re-add. Each add or remove fires a ModelChangeEvent, and
 * clone deep-copies the children and points them at the copy.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchAlertModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class FCIPGigEPortImpl extends DomainObject implements FCIPGigEPort,
		Comparable {
	/**
	 * Source for isOnline, isEnabled, isLicensed, getStatus and getState. While it is null, the
	 * first three answer true and the status and state strings are empty.
	 */
	private PortStatusModel m_psm = null;

	private PortStatisticModel m_pstatsmodel = null;

	private PortGbicModel m_pgbicmodel = null;

	private String m_protocol;

	/* id of the slot in which this port lives */
	private int m_slotNumber;

	private int m_portNumber;

	private String m_MACAddress;

	private int m_speed;

	private int m_domainID; // domain of embedded port

	private Date m_lastUpdatedTime;

	private Slot m_slot; // Slot parent

	/**
	 * Keyed by each child's getKey. It stays null until a factory load or the first add, so code
	 * that reads it directly must allow for null.
	 */
	private HashMap m_ipInterfaces; // interfaces at this port

	private HashMap m_fcipTunnels; // tunnels at this port

	private HashMap m_ipRoutes; // routes at this port

	private String m_portType = null;

	/**
	 * Set by the first getFCIPTunnels call, so later non-refresh calls return the cached map
	 * without asking the factory, even if that map is still null.
	 */
	private boolean tunnelsRetrieved = false;

	private boolean interfacesRetrieved = false;

	private boolean routesRetrieved = false;

	/**
	 * When true, getStatus reports "Persistent Disabled" whatever the status model says.
	 */
	private boolean m_persistentDisable = false;

	public static final String MSG_CHECK_IPINTERFACE_ADD_1 = "IP Interface having IP Address ";

	public static final String MSG_CHECK_IPINTERFACE_ADD_2 = " already exists.";

	/**
	 * Takes the slot number from the slot, so slot must not be null.
	 */
	public FCIPGigEPortImpl(int domain, int portNumber, Slot slot) {
		super();
		m_domainID = domain;
		m_portNumber = portNumber;
		m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}

	/**
	 * Leaves m_slot null; only the slot number is known, which is all that getKey and
	 * toRightTreeNodeString read.
	 */
	public FCIPGigEPortImpl(int domain, int portNumber, int slotNumber) {
		super();
		m_domainID = domain;
		m_portNumber = portNumber;
		m_slotNumber = slotNumber;
	}

	/**
	 * Leaves the domain ID at 0 until setDomainID or updateFrom sets it.
	 */
	public FCIPGigEPortImpl(int portNumber, Slot slot) {
		super();
		m_portNumber = portNumber;
		m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}

	/**
	 * With refresh false, returns the cached map once it has been loaded or filled. Otherwise it
	 * hands this port to IPInterfaceFactory and returns whatever m_ipInterfaces holds afterwards,
	 * which can still be null. The field is private, so the factory can change it only through
	 * setIPInterfaces. Example: a first call with false on a port with no interfaces may return
	 * null, and a later call with false returns null again without asking the factory.
	 */
	public HashMap getIPInterfaces(boolean refresh) {
		if (refresh == false && (interfacesRetrieved == true || m_ipInterfaces != null)) {
			interfacesRetrieved = true;
			return m_ipInterfaces;
		} else {
			interfacesRetrieved = true;
			IPInterfaceFactory ipInterfaceFactory = IPInterfaceFactory.getInstance();
			ipInterfaceFactory.setIPInterfaces(this);
		}

		return m_ipInterfaces;
	}

	/**
	 * Converts the collection to a map keyed by getKey, lets DomainObject merge it into the cached
	 * map, and stores the returned map in the field.
	 */
	public void setIPInterfaces(Collection ipInterfaces){
		HashMap ipInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfaces);
		m_ipInterfaces = DomainObject.updateCachedMapFromNewMap(m_ipInterfaces, ipInterfacesMap, this);
	}

	/**
	 * Same caching as getIPInterfaces, with IPRouteFactory and the routesRetrieved flag.
	 */
	public HashMap getIPRoutes(boolean refresh) {
		if (refresh == false && (routesRetrieved == true || m_ipRoutes != null)) {
			routesRetrieved = true;
			return m_ipRoutes;
		} else {
			routesRetrieved = true;
			IPRouteFactory ipRouteFactory = IPRouteFactory.getInstance();
			ipRouteFactory.setIPRoutes(this);
		}

		return m_ipRoutes;
	}

	public void setIPRoutes(Collection ipRoutes){
		HashMap ipRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutes);
		m_ipRoutes = DomainObject.updateCachedMapFromNewMap(m_ipRoutes, ipRoutesMap, this);
	}

	/**
	 * Same caching as getIPInterfaces, with FCIPTunnelFactory and the tunnelsRetrieved flag.
	 */
	public HashMap getFCIPTunnels(boolean refresh) {
		if (refresh == false && (tunnelsRetrieved == true || m_fcipTunnels != null)) {
			tunnelsRetrieved = true;
			return m_fcipTunnels;
		} else {
			tunnelsRetrieved = true;
			FCIPTunnelFactory fcipTunnelFactory = FCIPTunnelFactory.getInstance();
			fcipTunnelFactory.setFCIPTunnels(this);
		}

		return m_fcipTunnels;
	}

	public void setFCIPTunnels(Collection fcipTunnels){
		HashMap fcipTunnelsMap = DomainObject.convertCollectionOfDomainObjectsToMap(fcipTunnels);
		m_fcipTunnels = DomainObject.updateCachedMapFromNewMap(m_fcipTunnels, fcipTunnelsMap, this);
	}

	public void setSlotNumber(int m_slotNumber) {
		this.m_slotNumber = m_slotNumber;
	}

	public String getPortType() {
		return m_portType;
	}

	public void setPortType(String m_portType) {
		this.m_portType = m_portType;
	}

	public Slot getSlot() {
		return m_slot;
	}

	/**
	 * Also resyncs the slot number that getKey uses, so a null slot throws.
	 */
	public void setSlot(Slot slot) {
		m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}

	/**
	 * Also takes the port number from the model, which changes getKey if the number differs; a
	 * null model throws.
	 */
	public void setPortStatusModel(PortStatusModel psm) {
		m_psm = psm;
		m_portNumber = psm.getPortNumber();
	}

	public void setPortStatisticsModel(PortStatisticModel pstatmodel) {
		m_pstatsmodel = pstatmodel;
	}

	public PortStatisticModel getPortStatsModel() {
		return m_pstatsmodel;
	}

	public void setPortGbicModel(PortGbicModel newPortGbicModel) {
		if (m_pgbicmodel == newPortGbicModel) {
			return;
		}

		m_pgbicmodel = newPortGbicModel;
	}

	public PortGbicModel getPortGbicModel() {
		return m_pgbicmodel;
	}

	public String getProtocol() {
		return m_protocol;
	}

	public void setProtocol(String protocol) {
		m_protocol = protocol;
	}

	/**
	 * Treats the port as online when no status model is attached; otherwise it compares the
	 * model's port state with "online", ignoring case.
	 */
	public boolean isOnline() {
		if (m_psm == null) {
			return true;
		} else {
			return m_psm.getPortState().equalsIgnoreCase("online");
		}
	}

	public boolean isEnabled() {
		if (m_psm == null) {
			return true;
		} else {
			return !m_psm.getStatus().equalsIgnoreCase("disabled");
		}
	}

	public int getSlotNumber() {
		return m_slotNumber;
	}

	public int getPortNumber() {
		return m_portNumber;
	}

	public boolean isLicensed() {
		if (m_psm == null) {
			return true;
		} else {
			return m_psm.getLicensedPort().equalsIgnoreCase("yes");
		}
	}

	public String getMACAddress() {
		return m_MACAddress;
	}

	public void setMACAddress(String macAddress) {
		m_MACAddress = macAddress;
	}

	public int getSpeed() {
		return m_speed;
	}

	public void setSpeed(int speed) {
		m_speed = speed;
	}

	public void setDomainID(int domainID) {
		m_domainID = domainID;
	}

	public int getDomainID() {
		return m_domainID;
	}

	public void setPersistentDisable(boolean persistentDisable) {
		m_persistentDisable = persistentDisable;
	}

	public boolean isPersistentDisabled() {
		return m_persistentDisable;
	}

	/**
	 * super.clone makes a shallow copy. The three get calls with false then load any child
	 * collections not yet fetched on this port, so the copy receives clones of them too. Each
	 * non-null child is cloned and re-parented to the copy with setGigEPort. The copy then gets
	 * new maps built from those clones rather than this port's maps. Where this port's map is
	 * still null, the copy keeps the field as the shallow copy set it.
	 */
	public Object clone() {
		FCIPGigEPortImpl gigePortImplClone = null;
		try {
			gigePortImplClone = (FCIPGigEPortImpl) super.clone();		
			getIPInterfaces(false);
			getIPRoutes(false);
			getFCIPTunnels(false);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		Vector ipInterfacesCloned = new Vector();
		if (m_ipInterfaces != null) {
			Collection ipInterfaces = m_ipInterfaces.values();
			Iterator itInterface = ipInterfaces.iterator();
			while (itInterface.hasNext()) {
				IPInterface ipInterface = (IPInterface) itInterface.next();
				if (ipInterface != null) {
					IPInterface ipInterfaceCloned = (IPInterface) ipInterface.clone();
					ipInterfaceCloned.setGigEPort(gigePortImplClone);
					ipInterfacesCloned.addElement(ipInterfaceCloned);
				}
			}
			HashMap clonedIpInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfacesCloned);
			gigePortImplClone.m_ipInterfaces = clonedIpInterfacesMap;
		}
		
		Vector ipRoutesCloned = new Vector();
		if (m_ipRoutes != null) {
			Collection ipRoutes = m_ipRoutes.values();
			Iterator itRoute = ipRoutes.iterator();
			while (itRoute.hasNext()) {
				IPRoute ipRoute = (IPRoute) itRoute.next();
				if (ipRoute != null) {
					IPRoute ipRouteCloned = (IPRoute) ipRoute.clone();
					ipRouteCloned.setGigEPort(gigePortImplClone);
					ipRoutesCloned.add(ipRouteCloned);
				}
			}
			HashMap clonedIpRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutesCloned);
			gigePortImplClone.m_ipRoutes = clonedIpRoutesMap;
		}
		
		Vector fcipTunnelsCloned = new Vector();
		if (m_fcipTunnels != null) {
			Collection fcipTunnels = m_fcipTunnels.values();
			Iterator itFCIPTunnel = fcipTunnels.iterator();
			while (itFCIPTunnel.hasNext()) {
				FCIPTunnel fcipTunnel = (FCIPTunnel) itFCIPTunnel.next();
				if (fcipTunnel != null) {
					FCIPTunnel fcipTunnelCloned = (FCIPTunnel) fcipTunnel.clone();
					fcipTunnelCloned.setGigEPort(gigePortImplClone);
					fcipTunnelsCloned.add(fcipTunnelCloned);
				}
			}
			HashMap clonedFCIPTunnelsMap = DomainObject.convertCollectionOfDomainObjectsToMap(fcipTunnelsCloned);
			gigePortImplClone.m_fcipTunnels = clonedFCIPTunnelsMap;
		}
		return gigePortImplClone;
	}

	/**
	 * Copies the MAC address, domain ID, protocol, port type, speed, persistent-disable flag and
	 * status model from another GigEPort. Slot, port number and the child maps are left as they
	 * are, so the key does not change. An argument that is not a GigEPort makes the cast throw
	 * ClassCastException.
	 */
	public void updateFrom(DomainObjectI domainObject, boolean sendEvent) {
		GigEPort gigePort = (GigEPort) domainObject;

		// Update mutable attributes
		setMACAddress(gigePort.getMACAddress());
		setDomainID(gigePort.getDomainID());
		setProtocol(gigePort.getProtocol());
		setPortType(gigePort.getPortType());
		setSpeed(gigePort.getSpeed());
		setPersistentDisable(gigePort.isPersistentDisabled());

		// Update mutable child attribute
		m_psm = gigePort.getPortStatusModel();

		// addDomainObject passes false when reviving a deleted child and reports the revival
		// through its own ADD event instead.
		if (sendEvent == true) {
			ModelChangeEvent mce = new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED);
			(this).fireModelChange(mce);
		}
	}

	public void updateFrom(DomainObjectI domainObject) {
		updateFrom(domainObject, true);
	}

	/**
	 * Joins identity and state fields into one line, such as "Domain Id=1, Slot=2, PortNum=3,
	 * ...". Licensed, status and state come from the getters, so a persistent disable shows as
	 * "Persistent Disabled".
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("Domain Id=").append(m_domainID).append(", Slot=")
				.append(m_slotNumber);
		buffer.append(", PortNum=").append(m_portNumber).append(
				", MacAddress=").append(m_MACAddress);
		buffer.append(", Licensed=").append(isLicensed()).append(", Speed=")
				.append(m_speed);
		buffer.append(", PortStatus=").append(getStatus()).append(
				", PortState=").append(getState());

		return buffer.toString();
	}

	public Object getKey() {
		StringBuffer buffer = new StringBuffer();

		return getKey(getSlotNumber(), getPortNumber());
	}

	/**
	 * Builds "slot:port"; for example, slot 2 and port 3 give "2:3". The domain ID is not part of
	 * the key.
	 */
	public static Object getKey(int slotNum, int portNum) {
		StringBuffer key = new StringBuffer();

		key.append(slotNum);
		key.append(':');
		key.append(portNum);

		return key.toString();
	}

	/**
	 * Runs the same duplicate check that addIPInterface runs, without changing anything. The check
	 * reads the map directly, so m_ipInterfaces must be non-null here.
	 */
	public void checkIPInterfaceForAddition(IPInterface ipInterface) throws
	BrcdException {
		String ipInterfaceAlreadyExistsError =
			"IP Interface having IP Address " +
			ipInterface.getIPAddressStr() + " already exists.";
		checkDomainObjectForAddition(ipInterface, m_ipInterfaces,
				ipInterfaceAlreadyExistsError);
	}

	/**
	 * Looks up the object's key and throws with the given message when a live entry already holds
	 * it. An entry in state 3 does not block the add and is returned so the caller can revive it;
	 * a free key returns null.
	 */
	public DomainObjectI
	checkDomainObjectForAddition(DomainObjectI domainObject, Map objectMap,
			String domainObjectAlreadyExistsError) throws BrcdException {
		Object key = domainObject.getKey();
		DomainObjectI existingObj = (DomainObjectI) objectMap.get(key);
		// state 3: marked deleted
		if ((existingObj != null) &&
				(existingObj.getObjectState() != 3)) {
			throw new BrcdException(domainObjectAlreadyExistsError);
		}

		return existingObj;
	}

	/**
	 * A free key stores the new object with state 1. When the key is held by a deleted entry, that
	 * instance stays in the map, takes the new object's attributes without a change event and gets
	 * state 2, so the passed object itself is not stored. In both cases one ADD event carries the
	 * passed object's class name and key. objectMap must be non-null.
	 */
	public void addDomainObject(DomainObjectI domainObject,
			Map objectMap,
			String domainObjectAlreadyExistsError) throws BrcdException {
		DomainObjectI existingObj = checkDomainObjectForAddition(domainObject,
				objectMap, domainObjectAlreadyExistsError);
		Object key = domainObject.getKey();

		if (existingObj == null) {
			objectMap.put(key, domainObject);
			domainObject.setObjectState(1);
		} else {
			existingObj.updateFrom(domainObject, false);
			existingObj.setObjectState(2);
		}

		Collection childKeys = new ArrayList();
		childKeys.add(key);
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_ADD, domainObject.getClass().getName(),
				childKeys);
		(this).fireModelChange(mce);
	}

	/**
	 * The interface is parented to this port before the check, so it stays parented even when a
	 * duplicate throws. getIPInterfaces(false) forces the lazy load first, so the duplicate check
	 * also sees entries loaded by the factory, and a null result is replaced by a new map.
	 */
	public void addIPInterface(IPInterface ipInterface) throws BrcdException {
		ipInterface.setGigEPort(this);

		String ipInterfaceAlreadyExistsError =
			"IP Interface having IP Address " +
			ipInterface.getIPAddressStr() + " already exists.";
		if (getIPInterfaces(false) == null) {
			m_ipInterfaces = new HashMap();
		}
		addDomainObject(ipInterface, m_ipInterfaces,
				ipInterfaceAlreadyExistsError);
	}

	/**
	 * An interface still in state 1 is dropped from the map outright. Any other stays in the map,
	 * marked state 3, so checkDomainObjectForAddition lets a later add revive it. One REMOVE event
	 * carries all keys and the first element's class name. An empty collection still fires that
	 * event, with a null class name and no keys.
	 */
	public void removeIPInterfaces(Collection ipInterfaces) {
		/* Remove all the IP interfaces that are provided in the collection */
		Iterator it = ipInterfaces.iterator();
		String className = null;
		Collection childKeys = new ArrayList();
		while (it.hasNext()) {
			IPInterface ipInterface = (IPInterface) it.next();
			if (className == null) {
				className = ipInterface.getClass().getName();
			}

			Object key = ipInterface.getKey();
			childKeys.add(key);
			int objectState = ipInterface.getObjectState();
			if (objectState == 1) {
				// No need to mark deleted if newly added
				m_ipInterfaces.remove(key);
			} else {
				ipInterface.setObjectState(3);
			}
		}
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_REMOVE,className, childKeys);
		(this).fireModelChange(mce);
	}

	/**
	 * Same check as checkIPInterfaceForAddition, against the route map.
	 */
	public void checkIPRouteForAddition(IPRoute ipRoute) throws BrcdException {
		String ipRouteAlreadyExistsError =
			"IP Interface having IP Address " +
			ipRoute.getIPAddressStr() + " already exists.";
		checkDomainObjectForAddition(ipRoute, m_ipRoutes,
				ipRouteAlreadyExistsError);
	}

	/**
	 * Same flow as addIPInterface: parent first, force the lazy load, create the map if it is
	 * still null, then call addDomainObject.
	 */
	public void addIPRoute(IPRoute ipRoute) throws BrcdException {
		ipRoute.setGigEPort(this);

		String ipRouteAlreadyExistsError =
			"IP Interface having IP Address " +
			ipRoute.getIPAddressStr() + " already exists.";
		if (getIPRoutes(false) == null) {
			m_ipRoutes = new HashMap();
		}
		addDomainObject(ipRoute, m_ipRoutes, ipRouteAlreadyExistsError);
	}

	/**
	 * Same removal rules and single REMOVE event as removeIPInterfaces, applied to routes.
	 */
	public void removeIPRoutes(Collection ipRoutes) {
		/* Remove all the IP routes that are provided in the collection */
		Iterator it = ipRoutes.iterator();
		String className = null;
		Collection childKeys = new ArrayList();
		while (it.hasNext()) {
			IPRoute ipRoute = (IPRoute) it.next();
			if (className == null) {
				className = ipRoute.getClass().getName();
			}

			Object key = ipRoute.getKey();
			childKeys.add(key);
			int objectState = ipRoute.getObjectState();
			if (objectState == 1) {
				// No need to mark deleted if newly added
				m_ipRoutes.remove(key);
			} else {
				ipRoute.setObjectState(3);
			}
		}
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys);
		(this).fireModelChange(mce);
	}

	/**
	 * Unlike interfaces and routes, tunnels get no duplicate check. A tunnel with an existing key
	 * replaces that entry whatever its state, and the new tunnel always gets state 1.
	 */
	public void addFCIPTunnel(FCIPTunnel fcipTunnel) throws BrcdException {
		fcipTunnel.setGigEPort(this);

		Object key = fcipTunnel.getKey();
		if (getFCIPTunnels(false) == null) {
			m_fcipTunnels = new HashMap();
		}
		m_fcipTunnels.put(key, fcipTunnel);
		fcipTunnel.setObjectState(1);

		/* Now notify the listeners about the added tunnel */
		Collection childKeys = new ArrayList();
		childKeys.add(key);
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_ADD, fcipTunnel.getClass().getName(),
				childKeys);
		(this).fireModelChange(mce);
	}

	/**
	 * Same removal rules and single REMOVE event as removeIPInterfaces, applied to tunnels.
	 */
	public void removeFCIPTunnels(Collection fcipTunnels) {
		/* Remove all the FCIP tunnels that are provided in the collection */
		Iterator it = fcipTunnels.iterator();
		String className = null;
		Collection childKeys = new ArrayList();
		while (it.hasNext()) {
			FCIPTunnel fcipTunnel = (FCIPTunnel) it.next();
			if (className == null) {
				className = fcipTunnel.getClass().getName();
			}

			Object key = fcipTunnel.getKey();
			childKeys.add(key);
			int objectState = fcipTunnel.getObjectState();
			if (objectState == 1) {
				// No need to mark deleted if newly added
				m_fcipTunnels.remove(key);
			} else {
				fcipTunnel.setObjectState(3);
			}
		}
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys);
		(this).fireModelChange(mce);
	}

	public String toString() {
		return "ge" + getPortNumber();
	}

	// prefixes the slot when the port is not on slot 0
	public String toRightTreeNodeString() {
		// For example, port 3 on slot 0 gives "ge3", and on slot 2 gives "Slot2/ge3". This reads
		// m_slotNumber, which every constructor sets.
		String retValue = "";
		if (m_slotNumber == 0)
			retValue = this.toString();
		else
			retValue = "Slot"+m_slotNumber+"/"+this.toString();
		
		return retValue;
	}
	
	/**
	 * Returns the model's status, or "" when there is no model; a persistent disable overrides
	 * both with "Persistent Disabled".
	 */
	public String getStatus() {
		String status = "";
		if (m_psm != null) {
			status = m_psm.getStatus();
		}

		if (m_persistentDisable) {
			status = "Persistent Disabled";
		}

		return status;
	}

	public String getState() {
		if (m_psm == null) {
			return "";
		} else {
			return m_psm.getPortState();
		}
	}

	public PortStatusModel getPortStatusModel() {
		return m_psm;
	}

	/**
	 * Orders by domain ID, then by port number, using subtraction. For example, domain 1 against
	 * domain 2 gives -1, and ports 5 and 3 in one domain give 2. The slot is not compared, so
	 * equal port numbers on different slots of one domain compare as 0. An argument that is not a
	 * GigEPort prints a message and returns -1.
	 */
	public int compareTo(Object obj) {
		GigEPort portToCompare = null;
		try {
			portToCompare = (GigEPort) obj;
		} catch (ClassCastException e) {
			System.out.println("ClassCastException in GigEPort/compareTo()");
			return -1;
		}

		if (portToCompare.getDomainID() != this.getDomainID()) {
			return this.getDomainID() - portToCompare.getDomainID();
		} else {
			return m_portNumber - portToCompare.getPortNumber();
		}
	}

	/**
	 * When the object is collected, removes the status model from the SwitchAlertModel singleton's
	 * listeners before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		if (m_psm != null) {
			SwitchAlertModel.getInstance().removeSwitchAlertListener(m_psm);
			m_psm = null;
		}
		super.finalize();
	}

	//TODO - Implement these methods
	public GigEStatistics getGigEStatistics(boolean refresh) {
		return null;
	}

	public void setGigEStatistics(GigEStatistics gigEStatistics) {

	}
}
