/*
 * Holds one switch port's identity (domain, slot, fabric and user port numbers, area id, WWN), its
 * configuration flags and its status, and turns them into tree labels, sort order, keys and a
 * checksum string. Status, health, licensing and speed writes go through an attached
 * PortStatusModel when one is present. Most settings have two setters: the plain one just stores
 * the value, and the userInitiated overload returns early when nothing changes and otherwise
 * records the old and new values through updatePropertyMap before storing. updateFrom copies a
 * freshly retrieved Port into this cached one and fires a change event from a finally block.
 * EX-port properties are fetched through a DAO on the first request and after a reset.
 */
package com.obroren.dm.Switch;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDao;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchAlertModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Ports sort by domain id, then by user port number. clone gives the copy its own EX-port
 * properties and status model, creating empty ones when this port has none.
 */
public class Port extends DomainObject implements Serializable,
        Comparable, Cloneable {
    /**
     * These four type strings are instance fields, not static, so each Port holds them; U_PORT is
     * also the starting value of m_portType.
     */
    public final String U_PORT = "U-Port";
    public final String FL_PORT = "L-Port";
    public final String F_PORT = "F-Port";
    public final String E_PORT = "E-Port";

    /**
     * Null when the port was built by the slot-number or area-id constructor, so every method that
     * dereferences it needs a port built with a Slot or given one through setSlot.
     */
    private Slot m_slot;

    private int m_intPortId;

    /**
     * Fabric port number; toNamedString adds the user port number only when it differs from this
     * one.
     */
    private int m_portNumber; // Fabric Port Number

    private int m_userPortNumber; // user port number

    private int m_areaId;
	
    /**
     * Feeds getKey and the PortStatusModel created in clone; setSlot does not refresh it, so it
     * keeps the number copied at construction unless setSlotNumber is called.
     */
    private int m_slotNumber;
	
    private int	m_domainId;
    
    private int m_slotNum;	

    /**
     * Default of 8 holds until setLunFilterLimit is called; updateFrom copies the source port's
     * limit.
     */
    private int m_lunFilterLimit = 8; // max number of luns = 8

    // enabled by default
    private boolean m_alpaCRCErrCntAvailable = true;

    private boolean m_isFullyPopulated = false;

    private boolean m_isSpeedNegotiated = false;
    
    private boolean m_isPortPhysical = true;
    
    private boolean m_persistentDisable = false;
    
    private boolean m_portEnabled = false;
    
    private boolean m_trunkEnabled = false;
    
    private boolean m_isEPortDisabled = false;
    
    private boolean m_isLPortLocked = false;
    
    private boolean m_isGPortLocked = false;
    
    private boolean m_isExPortLocked = false;
    
    private boolean m_vcLinkInit = false;

    /**
     * Guards the DAO fetch in getExPortProperties(boolean); set before the fetch, and cleared only
     * by setExPortProperties(null).
     */
    private boolean exPortPropertiesRetrieved = false;

    private boolean m_isSwapped = false;

    
    /**
     * getAllowPortType can overwrite this with the current port type when the switch has AG
     * enabled and the port is offline.
     */
    private String m_allowedPortType = null;
    
    private String m_Protocol= null;

    private String m_state = null;

    private String m_speedSupported = null;

	/**
	 * Replaced by the model's type whenever setPortStatusModel runs, and trimmed in place by
	 * getPortType.
	 */
	private String m_portType = U_PORT;

    private String m_portName = null;

    private String m_wwn = null;

    private String m_portId;

    private String m_speed = null;

    private String m_additionalPortInfo = "";
    
    private String m_linkCostMode = "";
    
    private String m_estimatedDistance = "";

    private String m_linkDistance = "";

    private int m_linkCost = 0;

    private String m_lockedPortType = "";

    private PortStatusModel m_psm = null;

    private PortStatisticModel m_pstatsmodel = null;

    private PortGbicModel m_pgbicmodel = null;

    private ExPortProperties m_ExPortProperties = null;

    private String m_bandwidth = "";

    private boolean m_islRRdyEnabled = false;

    /**
     * Filled from the fetched EX-port properties in getExPortProperties(boolean) and copied by
     * updateFrom.
     */
    private int m_fabricId;

    // nPIV
    private int m_npivCapable;

    // nPIV
    private int m_npivEnabled;
    
    private boolean m_isZoneable;
   
    private String m_accessLevel;
	
	/**
	 * Stays -1 until setPortIndex runs; both tree-label methods print it as is.
	 */
	private int portIndex = -1;
	
	private String m_controllable;
	
	private boolean m_isDirectADMember;
	
    private boolean m_isImplicitADMember;
	
	private String physicalState;
	
  private boolean isTrunkMaster = false;
	
	private String trunkMasterPortId = "";

    /**
     * Written by setdPODState but not read by getdPODState, which returns isLicensed() instead.
     */
    private String dPODState = "";
	
	/**
	 * Last licensing string seen; isLicensed() refreshes it from the status model, and
	 * isLicensable compares it with "Yes".
	 */
	private String isLicensed = "";
        
    /**
     * Dereferences slot at once, so a null slot throws NullPointerException; the slot number is
     * copied here and later changes to the slot are not mirrored in m_slotNumber.
     */
    public Port(int domain, int userPort, String portName, int port, Slot slot) {
        m_domainId = domain;
        m_userPortNumber = userPort;
        m_portName = portName;
        m_portNumber = port;
        m_slot = slot;
        m_slotNumber = m_slot.getSlotNumber();
    }

    /**
     * Stores the number in m_slotNum and m_slotNumber and leaves m_slot null. getSlotNumber then
     * returns that number, and methods that read the slot (tree strings, getAllowPortType, isOnPositron) throw
     * NullPointerException.
     */
    public Port(int domain, int userPort, String portName, int port, int slotNumber) {
        m_domainId = domain;
        m_userPortNumber = userPort;
        m_portName = portName;
        m_portNumber = port;
        m_slotNum = slotNumber;
        m_slotNumber = slotNumber;
    }

    /**
     * Leaves the slot null and the fabric port and slot numbers at 0, so getKey for every port
     * built this way depends only on the zero port number.
     */
    public Port(int domain, int areaId, String portName, String wwn, int userPortNum) {
        m_domainId = domain;
        m_areaId = areaId;
        m_portName = portName;
        m_wwn = wwn;
        m_userPortNumber = userPortNum;
    }

    /**
     * Domain id and user port number stay 0 and the slot stays null; only the fields copied by
     * setPortStatusModel are filled.
     */
    public Port(PortStatusModel psm) {
        setPortStatusModel(psm);
    }

    /**
     * A null model throws NullPointerException. The speed is turned into a string once here, so
     * getSpeed keeps this snapshot, while setPortSpeed later writes only to the model.
     */
    public void setPortStatusModel(PortStatusModel psm) {
        m_psm = psm;
        m_portNumber = psm.getPortNumber();
        m_portType = psm.getPortType();
        m_speed = String.valueOf(psm.getPortSpeed());
        m_state = psm.getPortState();
    }

    public void setPortStatisticsModel(PortStatisticModel pstatmodel) {
        m_pstatsmodel = pstatmodel;
    }

    public void setPortGbicModel(PortGbicModel newPortGbicModel) {
        // Compares by reference, so only the very same object counts as unchanged.
        if (m_pgbicmodel == newPortGbicModel) {
            return;
        }

        m_pgbicmodel = newPortGbicModel;
    }

    public PortStatusModel getPortStatusModel() {
        return m_psm;
    }

    public PortGbicModel getPortGbicModel() {
        return m_pgbicmodel;
    }

    public PortStatisticModel getPortStatsModel() {
        return m_pstatsmodel;
    }

    public int getPortNumber() {
        return m_portNumber;
    }
    public int getUserPortNumber() {
        return m_userPortNumber;
    }

    public void setPortNumber(int i) {
        m_portNumber = i;
    }

    public void setUserPortNumber(int i) {
        m_userPortNumber = i;
    }


    public void setNPIVCapability(int npivCapable) {
        m_npivCapable = npivCapable;
    }

    public void setNPIVEnabled(int npivEnabled) {
        m_npivEnabled = npivEnabled;
    }

    /**
     * Only the value 1 counts as capable; 0 (the default) and any other number give false.
     * isNPIVEnabled follows the same rule.
     */
    public boolean isNPIVCapable() {

        if (m_npivCapable == 1)
            return true;

        return false;
    } 

    public boolean isNPIVEnabled() {

        if (m_npivEnabled == 1)
            return true;

        return false;
    } 
  
    
     public int getDomainId() {
        return m_domainId;
    }    
	
    public Slot getSlot() {
        return m_slot;
    }

    /**
     * Sets the port LUN filter (FC4 filter) limit.
     * 
     * @param lunFilterLimit
     *            limit of LUNs that the port is allowed to have.
     */
    public void setLunFilterLimit(int lunFilterLimit) {
        m_lunFilterLimit = lunFilterLimit;
    }

    public int getLunFilterLimit() {
        return m_lunFilterLimit;
    }

    /**
     * Records whether the ALPA CRC error count is available.
     * 
     * @param available
     *            true if value was read successfully.
     */
    public void setALPACRCErrorCountAvailable(boolean available) {
        m_alpaCRCErrCntAvailable = available;
    }

    public boolean isALPACRCErrorCountAvailable() {
        return m_alpaCRCErrCntAvailable;
    }

    /**
     * Sets the port type (U-Port F-Port, etc.)
     */
    public void setPortType(String portType) {
        m_portType = portType;
    }

    /**
     * Returns the port type (U-Port F-Port, etc.)
     */
    public String getPortType() {

        // Strip any padding around the reported port type.
        if (m_portType != null) {
            m_portType = m_portType.trim();
        }

        return m_portType;
    }

    public String getPortName() {
        return m_portName;
    }

    public void setPortName(String portname) {
        m_portName = portname;
    }
    
    public String getAccessLevel() {
       return m_accessLevel;
    }
    
    public void setAccessLevel(String accessLevel) {
       m_accessLevel = accessLevel;
    }
	
	public String getControllable() {
		return m_controllable;
	}
	
	public void setControllable(String controllable) {
		m_controllable = controllable;
	}

    /**
     * Requires m_slot. A slot number of 0 drops the slot prefix. Example: slot 2, port 5, name
     * "srv", index 3 gives "Slot2/Port5 (srv) - index # 3"; with no name it gives "Slot2/Port5 -
     * index #  3", with two spaces before the index.
     */
    public String toRightTreeNodeString() {

        String retValue = "";
		if (m_slot.getSlotNumber() == 0)
        {
            retValue += "Port" + m_portNumber;
        }
		else
		{
			retValue += "Slot" + m_slot.getSlotNumber() + "/" + "Port" + m_portNumber;
		}
        return (m_portName != null && m_portName.length() != 0) ? (retValue
                + " (" + m_portName + ")") + " - index # " + portIndex : retValue
                + " - index #  " + portIndex;
    }
    
    /**
     * Never reads m_slot, so it also works for ports built without a Slot; a null or empty name
     * drops the parenthesised part.
     */
    public String toLeftTreeNodeString() {
		return (m_portName != null && m_portName.length() != 0) ? ("Port" + m_portNumber
                + " (" + m_portName + ")") + " - index # " + portIndex : "Port" +m_portNumber 
                + " - index # " + portIndex;
    }
    

    public String toString() {
        return "Port "+m_portNumber;
    }

    /**
     * 
     * @return the current port state as reported by the Switch.
     */
    public String getPortState() {
        return m_state;
    }

    /**
     * A non-Port argument prints a message and returns -1; a null argument passes the cast and
     * then fails at getDomainId. The result is a plain int difference, e.g. domain 1 user port 5
     * against domain 1 user port 9 gives -4.
     */
    public int compareTo(Object obj) {
        Port portToCompare = null;
        try {
            portToCompare = (Port) obj;
        } catch (ClassCastException e) {
            System.out.println("ClassCastException in Port/compareTo()");
            return -1;
        }

        if (portToCompare.getDomainId() != getDomainId())
            return getDomainId() - portToCompare.getDomainId();
        else
            return m_userPortNumber - portToCompare.getUserPortNumber();
    }

    /**
     * Example: domain 3, fabric port 12, name "db", user port 4 gives "3,12(db) - user port 4". A
     * null or blank name is left out, and so is the user port when it equals the fabric port.
     */
    public String toNamedString() {
        String retVal = getDomainId() + "," + m_portNumber;
        if (m_portName != null && (!m_portName.trim().equals(""))) {
            retVal = retVal + "(" + m_portName + ")";
        }
        if (m_portNumber != m_userPortNumber) {
            retVal = retVal + " - user port " + m_userPortNumber;
        }
        return retVal;
    }

    public String toFormatedString() {
        return (getDomainId() + "," + m_portNumber);
    }

    public String getWwn() {
        return m_wwn;
    }

    public void setWwn(String string) {
        m_wwn = string;
    }

    public Port getPort() {
        return null;
    }

    public void setSlot(Slot slot) {
        m_slot = slot;
    }

    public void setAreaId(int areaId) {
        m_areaId = areaId;
    }

    public int getAreaId() {
        return m_areaId;
    }

    public void setPortId(String portId) {
        m_portId = portId;
    }

    public String getPortId() {
        return m_portId;
    }

    public void setIntPortId(int portId) {
        m_intPortId = portId;
    }

    public int getIntPortId() {
        return m_intPortId;
    }

    /**
     * Changes the value getKey is built from, so a port stored under its key must be re-keyed
     * after this.
     */
    public void setSlotNumber(int slotNumber) {
        m_slotNumber = slotNumber;
    }

    public int getSlotNumber() {
        return m_slotNumber;
    }

    public void setBandwidth(String bandwidth) {
        m_bandwidth = bandwidth;
    }

    public String getBandwidth() {
        return m_bandwidth;
    }

    public boolean isIslRRdyEnabled() {
        return m_islRRdyEnabled;
    }

    public void setIslRRdyEnabled(boolean rdyEnabled) {
        m_islRRdyEnabled = rdyEnabled;
    }
    
    public void setDomainId(int domainid) {
        m_domainId = domainid;        
    }

    public boolean isFullyPopulated() {
        return m_isFullyPopulated;
    }

    public boolean isSpeedNegotiated() {
        return m_isSpeedNegotiated;
    }

    public void setSpeedNegotiated(boolean speedNegotiated) {
        m_isSpeedNegotiated = speedNegotiated;
    }
    
    /**
     * Persistent disable overrides whatever the status model reports; with no model and no
     * persistent disable the result is "".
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
   
    /**
     * Requires a Slot whose getSwitch() is non-null. When AG is enabled and the state is "offline"
     * in any case, the stored allowed type is replaced by the current port type before it is
     * returned.
     */
    public String getAllowPortType() {
        if(getSlot().getSwitch().isAGEnabled() && "offline".equalsIgnoreCase(getPortState())){
            m_allowedPortType = getPortType();
        }
        return m_allowedPortType;
    }
    
    public void setAllowPortType(String allowedPortType) {
        m_allowedPortType = allowedPortType;
    }
    
    /**
     * Only a userInitiated change is logged under "AllowedPortType", with the previous value
     * (possibly null) and the new one.
     */
    public void setAllowPortType(String allowedPortType, boolean userInitiated) {
        // Compared by content, so an equal string held in a different object is not a change.
        if (m_allowedPortType == null ? allowedPortType == null : m_allowedPortType.equals(allowedPortType)) {
            return;
        }
        if(userInitiated) {
            updatePropertyMap("AllowedPortType", m_allowedPortType, allowedPortType);
        }
        m_allowedPortType = allowedPortType;
    }
    
    public String getSpeed() {
        return  m_speed ;
    }
    
    public boolean isPhysical() {
        return m_isPortPhysical;
    }
    
    public void setPhysicalStatus(boolean isPhysical) {
        m_isPortPhysical = isPhysical;
    }
    
    public String getProtocol() {
        return m_Protocol;
    }
    
    public String getHealth() {
        String health = "";
        if (m_psm!= null) {
            health = m_psm.getFwHealth();
        }
        return health;
    } 
    
    public void setProtocol(String protocol) {
        m_Protocol = protocol;
    }


    /**
     * With a status model attached this overwrites the cached field with the model's value;
     * without one it returns the last cached value, "" at first.
     */
    public String isLicensed() {
       if (m_psm!= null) {
            isLicensed = m_psm.getLicensedPort();
        }
        return isLicensed;
    }
	
	/**
	 * Goes through isLicensed(), so it refreshes the licensing field as a side effect.
	 */
	public String getdPODState(){
	  return isLicensed();
	}

	public void setdPODState(String dPODState){
		this.dPODState = dPODState;
	}
    
    /**
     * Counts licenses over the switch returned by AdvSwitchFactory, not over m_slot. Starting from
     * the switch's maximum licensed ports, it subtracts one for each port whose isLicensed() is
     * "Yes" in any case, and stores the remainder as the switch's available licenses. Example: a
     * maximum of 24 with 16 licensed ports leaves 8, so an unlicensed port gets "Possible"; with
     * 24 licensed it gets "No".
     */
    public String isLicensable() {       
         boolean isPossible = true; 
         Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
         int podLicenseAvailable = switchObj.getMaxLicensedPort();
         HashMap map = switchObj.getSlotsMap();
         Iterator it;
         Slot slot;
         Port[] ports;
         // Map order does not matter because the loop only counts; calling isLicensed() on each
         // port also refreshes that port's cached field.
         for (it = map.keySet().iterator(); it.hasNext(); ) {            
            slot =(Slot)map.get(it.next());
            ports = slot.getPorts();
            for (int k = 0; k < ports.length; k++) {
                if ("Yes".equalsIgnoreCase(ports[k].isLicensed())) {
                    podLicenseAvailable--;
                }
            }
         }
        switchObj.setAvailableLicense(podLicenseAvailable);
        // Reads the cached field, not a fresh isLicensed() call on this port.
        if ("Yes".equalsIgnoreCase(isLicensed)) {
            //Already licensed
            return "Yes";
        } else if (podLicenseAvailable > 0) {
            if (isPossible) {
                return "Possible";
            }
        } else {
            return "No";
        }
        return "No";
    }
    
    
    public void setPersistentDisable(boolean persistentDisable) {
        m_persistentDisable = persistentDisable;
    }
    
    public boolean isPersistentDisable() {
        return m_persistentDisable;
    }
    
    public void setSwapped(boolean swapped) {
        m_isSwapped = swapped;
    }
    
    public boolean isSwapped() {
        return m_isSwapped;
    }
    
    public void setIsDirectADMember(boolean ad) {
        m_isDirectADMember = ad;
    }
    
    public boolean isDirectADMember() {
        return m_isDirectADMember;
    }
    
    public void setIsImplicitADMember(boolean ad) {
        m_isImplicitADMember = ad;
    }
   
    public boolean isImplicitADMember() {
        return m_isImplicitADMember;
    }
    
  
    public void setIsZoneable(boolean ad) {
        m_isZoneable = ad;
    }
    
    public boolean isZoneable() {
        return m_isZoneable;
    }
    
    public boolean isPortEnabled() {
        return m_portEnabled;
    }
    
    public void setPortEnabled(boolean enabled) {
        m_portEnabled = enabled;
    }
    
    public boolean isTrunkEnabled() {
        return m_trunkEnabled;
    }
    
    public void setTrunkEnabled(boolean enabled) {
        m_trunkEnabled = enabled;
    }

    /**
     * Fetches when refresh is true or no fetch has been done since the last reset. The fetched
     * object feeds only m_fabricId; the value returned is whatever setExPortProperties last
     * stored.
     */
    public ExPortProperties getExPortProperties(boolean refresh) {
        if (refresh || !exPortPropertiesRetrieved) {
            // Set before the fetch, so a fetch that fails or returns null is not retried until
            // refresh is passed or setExPortProperties(null) clears the flag.
            exPortPropertiesRetrieved = true;
            ExPortProperties exPortProperties = getExPortProperties();
            if (exPortProperties!= null) {
                m_fabricId = exPortProperties.getFabricID();
            }
        }
        return m_ExPortProperties;
    }

    /**
     * Builds a new DAO from the session context and session URL on each call; any exception is
     * printed and null returned.
     */
    private ExPortProperties getExPortProperties() {
        EXPortDao exPortDao = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                        .getSessionUrl()), new DefaultResponseFilter());
        ExPortProperties exprop = null;
        try {
            exprop = exPortDao.getExPortPropertiesForPort(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exprop;
    }

    /**
     * A null argument also clears the retrieved flag, so the next getExPortProperties(false)
     * fetches again. The stored value is whatever updateCachedObjectFromNewObject returns, given
     * the name of the no-comparison setter as a string.
     */
    public void setExPortProperties(ExPortProperties exPortProperties) {
        if (exPortProperties == null) {
            exPortPropertiesRetrieved = false;
        }
        m_ExPortProperties = (ExPortProperties) updateCachedObjectFromNewObject(m_ExPortProperties, exPortProperties,
                this, "setExPortPropertiesNoComparisonWithExisting");
    }

    public void setExPortPropertiesNoComparisonWithExisting(ExPortProperties exPortProperties) {
        m_ExPortProperties = exPortProperties;
    }

    /**
     * The cast sits outside the try, so a non-Port argument throws ClassCastException before any
     * field or event is touched. Slot, domain id, slot number, link cost and mode, the statistics
     * and GBIC models and the EX-port properties are left as they were.
     */
    public void updateFrom(DomainObjectI domainObject) {
        Port portObj = (Port) domainObject;

        setLastRetrievalTime(AdvSwitchFactory.getInstance().getLastRetirevalTime());
        try {
            m_portName = portObj.m_portName;
            m_persistentDisable = portObj.m_persistentDisable;
            m_portId = portObj.m_portId;
            m_portNumber = portObj.m_portNumber;
            m_trunkEnabled = portObj.m_trunkEnabled;
            m_portEnabled = portObj.m_portEnabled;
            m_portType = portObj.m_portType;
            m_Protocol = portObj.m_Protocol;
            m_userPortNumber = portObj.m_userPortNumber;
            m_wwn = portObj.m_wwn;
            m_allowedPortType = portObj.m_allowedPortType;
            m_areaId = portObj.m_areaId;
            m_isPortPhysical = portObj.m_isPortPhysical;
            m_lunFilterLimit = portObj.m_lunFilterLimit;
            m_persistentDisable = portObj.m_persistentDisable;
            // Shares the source port's status model object instead of copying it.
            m_psm = portObj.getPortStatusModel();
            m_isEPortDisabled = portObj.isEPortDisabled();
            m_isExPortLocked =portObj.isExPortLocked();
            m_isGPortLocked = portObj.isGPortLocked();
            m_isLPortLocked = portObj.isLPortLocked();
            m_speed = portObj.m_speed;
            m_linkDistance = portObj.m_linkDistance;
            m_estimatedDistance = portObj.m_estimatedDistance;
            m_vcLinkInit = portObj.m_vcLinkInit;

            m_state = portObj.m_state;
            m_lockedPortType = portObj.m_lockedPortType;
            m_isLPortLocked = portObj.m_isLPortLocked;
            m_state = portObj.m_state;
            m_isSpeedNegotiated = portObj.isSpeedNegotiated();
            m_bandwidth = portObj.m_bandwidth;
            m_islRRdyEnabled = portObj.m_islRRdyEnabled;    
            m_fabricId = portObj.m_fabricId;
            m_additionalPortInfo = portObj.m_additionalPortInfo;
            m_isSwapped = portObj.m_isSwapped;
            m_npivCapable = portObj.m_npivCapable;
            m_npivEnabled = portObj.m_npivEnabled;
            portIndex     = portObj.portIndex;
            m_accessLevel =portObj.getAccessLevel();
            m_controllable =portObj.getControllable();
            physicalState = portObj.getPhysicalState();
            isTrunkMaster = portObj.isTrunkMaster();
            trunkMasterPortId = portObj.getTrunkMasterPortId();
            isLicensed = portObj.isLicensed;
            
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
            ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
            // Runs from finally, so listeners are told of a change even when copying fails
            // partway.
            fireModelChange(mce);
        }
    }

    /**
     * Includes getStatus() and getHealth(), so a change in the attached status model or in
     * persistent disable changes the string even when no field of this port changed.
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer
        .append("Port Name=").append(m_portName)
        .append(",npivEnabled=").append(m_npivEnabled)
        .append(",Persistent Disable=").append(m_persistentDisable)
        .append(",PID=").append(m_portId)
        .append(",Port Number=").append(m_portNumber)
        .append(",Type=").append(m_portType)
        .append(",Protocol=").append(m_Protocol)
        .append(",User Port Number=").append(m_userPortNumber)
        .append(",WWN=").append(m_wwn)
        .append(",Status=").append(getStatus())
        .append(",Licensed=").append(isLicensed)
        .append(",Persistent Disable=").append(m_persistentDisable)
        .append(",Allowed Port Type=").append(m_allowedPortType)
        .append(",AreaID=").append(m_areaId)
        .append(",isPortPhysical=").append(m_isPortPhysical)
        .append(",Trunk Enabled =").append(m_trunkEnabled)
        .append(",Port Enabled=").append(m_portEnabled)
        .append(",E-Port Disabled=").append(m_isEPortDisabled)
        .append(",Speed=").append(m_speed)
        .append("Link Distance=").append(m_linkDistance)
        .append(",Estimated distance=").append(m_estimatedDistance)
        .append(",vcLinkInit=").append(m_vcLinkInit)
        .append(",State=").append(m_state)
        .append(",LockedPortType=").append(m_lockedPortType)
        .append(",GPortLocked=").append(m_isGPortLocked)
        .append(",LPortLocked=").append(m_isLPortLocked)
        .append(",LockedPortType=").append(m_lockedPortType)
        .append(",Health=").append(getHealth())
        .append(",isSpeedNegotiated=").append(m_isSpeedNegotiated)
        .append(",portBandwidth=").append(m_bandwidth)
        .append(",islRRdyEnabled=").append(m_islRRdyEnabled)
        .append(",FabricId=").append(m_fabricId)
        .append(",additionalPortInfo=").append(m_additionalPortInfo)
        .append(",portIndex=").append(portIndex)
        .append(",isSwapped=").append(m_isSwapped)
        .append(",accessLevel=").append(m_accessLevel)
        .append(",controllable=").append(m_controllable)
        .append(",physicalState=").append(physicalState)
        .append(",isTrunkMaster=").append(isTrunkMaster)
        .append(",trunkMasterPortId=").append(trunkMasterPortId);
 
		return buffer.toString();
    }
 
    public void setLinkCost(int linkCost) {
        m_linkCost = linkCost;
    }
    /**
     * A userInitiated change is logged under "LinkCost" as decimal strings, e.g. "0" to "10".
     */
    public void setLinkCost(int linkCost, boolean userInitiated) {

        if (m_linkCost == linkCost) {
            return;
        }
        if(userInitiated) {
            updatePropertyMap("LinkCost",new Integer(m_linkCost).toString(), new Integer(linkCost).toString());    
        }
        m_linkCost = linkCost;
    }

    public int getLinkCost() {
        return m_linkCost;
    }

    public void setLinkCostMode(String linkCostMode) {
        m_linkCostMode = linkCostMode;
    }
    /**
     * linkCostMode is the receiver of equals, so it must be non-null.
     */
    public void setLinkCostMode(String linkCostMode, boolean userInitiated) {

        if (linkCostMode.equals(m_linkCostMode)) {
            return;
        }
        if(userInitiated){
            updatePropertyMap("LinkCostMode",m_linkCostMode, linkCostMode);
        }
        m_linkCostMode = linkCostMode;
    }
    public String getLinkCostMode() {
        return m_linkCostMode;
    }
    
    public String getEstimatedDistance() {
        return m_estimatedDistance;
    }
    
    public void setEstimatedDistance(String estimatedDistance) {
        m_estimatedDistance = estimatedDistance;
    }
    /**
     * A userInitiated change first sets vcLinkInit to true through its own userInitiated setter,
     * which logs a "vcXltLinkInit" entry only if that flag changed, and then logs the distance
     * change; the argument must be non-null.
     */
    public void setEstimatedDistance(String estimatedDistance, boolean userInitiated) {

        if (estimatedDistance.equals(m_estimatedDistance)) {
            return;
        }
        if(userInitiated){
            setvcLinkInit(true, userInitiated);
            updatePropertyMap("EstimatedDistance",m_estimatedDistance, estimatedDistance);
        }
        m_estimatedDistance = estimatedDistance;
    }

    public String getSpeedSupported() {
        return m_speedSupported;
    }

    public void setSpeedSupported(String speedSupported) {
        m_speedSupported = speedSupported;
    }

    /**
     * Logs the flag as "1" or "0" under "vcXltLinkInit".
     */
    public void setvcLinkInit(boolean vcLinkInit, boolean userInitiated) {
        if (m_vcLinkInit == vcLinkInit) {
            return;
        }        
        if(userInitiated){
            updatePropertyMap("vcXltLinkInit",m_vcLinkInit ? "1":"0", vcLinkInit ? "1":"0");
        }
        m_vcLinkInit = vcLinkInit;
    }

    public void setvcLinkInit(boolean vcLinkInit) {
        m_vcLinkInit = vcLinkInit;
    }

    public boolean getVcLinkInit() {
        return m_vcLinkInit;
    }
    /**
     * Follows the same order as setEstimatedDistance: vcLinkInit is turned on and logged before
     * "LinkDistance"; the argument must be non-null.
     */
    public void setLinkDistance(String linkDistance, boolean userInitiated) {

        if(linkDistance.equals(m_linkDistance)){
            return;
        }
        if(userInitiated){
            setvcLinkInit(true, userInitiated);
            updatePropertyMap("LinkDistance",m_linkDistance, linkDistance);
        }

        m_linkDistance = linkDistance;
        
    }
    
    public void setLinkDistance(String linkDistance) {
        m_linkDistance = linkDistance;
    }

    public String getLinkDistance() {
        return m_linkDistance;
    }

    /**
     * Requires a status model. With isSpeedChanged false nothing happens. If the new speed equals
     * the model's speed, the logged old value becomes 0. Values are logged in units of
     * 1,000,000,000 and cast to long first, since 4 times 1,000,000,000 would overflow an int;
     * speed 4 to 8 logs "4000000000" to "8000000000". The model is updated, m_speed is not.
     */
    public void setPortSpeed(int portSpeed, boolean isSpeedChanged, boolean userInitiated) {


        int origSpeed = m_psm.getPortSpeed();        
        if(origSpeed == portSpeed && isSpeedChanged) {
            origSpeed =0;
        }
        if(isSpeedChanged && (origSpeed >= 0 || portSpeed != 0)) {
            if(userInitiated) {
                updatePropertyMap("Speed",String.valueOf(((long)origSpeed )*1000000000), String.valueOf(((long)portSpeed)*1000000000));    
            }
            m_psm.setPortSpeed(portSpeed);
        } else {
            return;
        }
    }
    
    public void setLockedPortType(String lockedPortType) {
        m_lockedPortType = lockedPortType;

    }

    public String getLockedPortType() {
        return m_lockedPortType;

    }

	public String getPhysicalState() {
		return physicalState;
	}

	public void setPhysicalState(String physicalState) {
		this.physicalState = physicalState;
	}
    
  public boolean isTrunkMaster() {
    return isTrunkMaster;
  }

  public void setTrunkMasterPort(boolean isTrunkMaster) {
    this.isTrunkMaster = isTrunkMaster;
  }

  public String getTrunkMasterPortId() {
    return trunkMasterPortId;
  }

  public void setTrunkMasterPortId(String trunkMasterPortId) {
    this.trunkMasterPortId = trunkMasterPortId;
  }
  
  public void setIsEPortDisabled(boolean isEPortDisabled) {
        m_isEPortDisabled = isEPortDisabled;

    }

    public boolean isEPortDisabled() {
        return m_isEPortDisabled;
    }

    public void setIsEPortDisabled(boolean isEPortDisabled, boolean userInitiated) {
        
        if (m_isEPortDisabled == isEPortDisabled) {
            return;
        }
        if(userInitiated) {
            updatePropertyMap("IsEPortDisabled",m_isEPortDisabled ? "1":"0", isEPortDisabled ? "1":"0");
        }
        m_isEPortDisabled = isEPortDisabled;
    }

    /**
     * Turning this lock on clears the G and EX locks, so at most one is set through the plain
     * setters; turning it off leaves the others alone.
     */
    public void setIsLPortLocked(boolean isLPortLocked) {
        m_isLPortLocked = isLPortLocked;
        if (m_isLPortLocked) {
            m_isGPortLocked = false;
            m_isExPortLocked = false;
        }

    }

    public boolean isLPortLocked() {
        return m_isLPortLocked;
    }

    /**
     * Unlike the plain setter, this overload does not clear the G or EX lock.
     */
    public void setIsLPortLocked(boolean isLPortLocked, boolean userInitiated) {
        
        if(m_isLPortLocked == isLPortLocked) {
            return;
        }
        if(userInitiated) {
            updatePropertyMap("IsLPortLocked",m_isLPortLocked ? "1":"0", isLPortLocked ? "1":"0");
        }
        m_isLPortLocked = isLPortLocked;
    }

    public void setIsGPortLocked(boolean isGPortLocked) {
        m_isGPortLocked = isGPortLocked;
        if (m_isGPortLocked) {
            m_isLPortLocked = false;
            m_isExPortLocked = false;
        }
    }

    public boolean isGPortLocked() {
        return m_isGPortLocked;
    }

    /**
     * Does not clear the L or EX lock, unlike setIsGPortLocked(boolean).
     */
    public void setIsGPortLocked(boolean isGPortLocked, boolean userInitiated) {
        if(m_isGPortLocked == isGPortLocked) {
            return;
        }
        if(userInitiated) {
            updatePropertyMap("IsGPortLocked", m_isGPortLocked ? "1":"0", isGPortLocked ? "1":"0");
        }
        m_isGPortLocked = isGPortLocked;
    }

    public boolean isExPortLocked() {
        return m_isExPortLocked;
    }

    public void setIsExPortLocked(boolean isExPortLocked) {
        m_isExPortLocked = isExPortLocked;
        if (m_isExPortLocked) {
            m_isGPortLocked = false;
            m_isLPortLocked = false;
        }

    }

    /**
     * The state is matched in any case; a null state gives false.
     */
    public boolean isOnline() {
    boolean onLine = false;
    if("online".equalsIgnoreCase(getPortState())) {
        onLine = true;
    }
    return onLine;
    }

    /**
     * Does not clear the G or L lock, unlike setIsExPortLocked(boolean).
     */
    public void setIsExPortLocked(boolean isExPortLocked, boolean userInitiated) {
        if(m_isExPortLocked == isExPortLocked) {
            return;
        }
        if(userInitiated) {
            updatePropertyMap("IsEXPortLocked", m_isExPortLocked ? "1":"0", isExPortLocked ? "1":"0");
        }
        m_isExPortLocked = isExPortLocked;
    }
    

    /**
     * Key from slot number and fabric port number. Ports built without a Slot object or slot
     * number all use slot number 0 here.
     */
    public Object getKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SlotNumber=").append(m_slotNumber).append(", portNumber=").append(m_portNumber);
        return buffer.toString();
    }

    public void setAdditionalPortInfo(String portStatusMsg) {
        m_additionalPortInfo = portStatusMsg;
    }

    public String getAdditionalPortInfo() {
        return m_additionalPortInfo;
    }

    /**
     * Missing parts are created rather than shared: with no EX-port properties the copy gets new
     * ones built around itself, and with no status model it gets one built from its slot and port
     * number. setPortStatusModel then recopies port number, type, speed and state from that model.
     */
    public Object clone() throws CloneNotSupportedException {
    	Port clonedPort = (Port)super.clone();
    	if (m_ExPortProperties != null) {
    		clonedPort.m_ExPortProperties  = (ExPortProperties)m_ExPortProperties.clone();
    	} else {
    		clonedPort.setExPortProperties(new ExPortProperties(clonedPort));
    	}
    	if (m_psm != null) {
    		clonedPort.setPortStatusModel((PortStatusModel)m_psm.clone());
    	} else {
    		clonedPort.setPortStatusModel(new PortStatusModel(clonedPort.getSlotNumber(), clonedPort.getPortNumber()));
    	}
    	return clonedPort;
    }

    /**
     * Detaches the status model from the SwitchAlertModel listener list before the port is
     * collected.
     */
    protected void finalize() throws Throwable {
        if(m_psm != null) {
            SwitchAlertModel.getInstance().removeSwitchAlertListener(m_psm);
            m_psm = null;
        }
        super.finalize();
    }
	
	/**
	 * Passing -1 falls back to the area id, e.g. area id 17 gives index 17; any other value is
	 * stored as is.
	 */
	public void setPortIndex(int portIndex) {
		if(portIndex!= -1) {
			this.portIndex= portIndex;
		} else {
			this.portIndex = m_areaId;
		}
	}
	
	public int getPortIndex() {
		return portIndex;
	} 
    	
    public boolean isOnPositron() {
        return m_slot.getBladeId() == 36;
    }
	
}
