/*
 * Turns the attribute maps returned for a switch port into Port, FCIPPort and GigEPort objects,
 * filling a PortStatusModel from the same map and attaching it to each port. createPort(HashMap)
 * reads the identity fields and fills the status model through setPortStatusInfo. It then picks
 * the FCIP or plain port constructor by the protocol value and copies the remaining attributes.
 * Last, it derives the allowed port type, the locked-type flags and whether the current user may
 * control the port. createGigEPort instead chooses an iSCSI or FCIP Gigabit Ethernet port from the
 * slot object found in a caller-supplied slot map; one factory instance is shared through
 * getInstance.
 */
package com.obroren.dm.Switch;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

/**
 * implements a factory for Port creation based on aapi output.
 */
public class AdvPortFactory
{

	/**
	 * Shared instance, created lazily by getInstance on its first call.
	 */
	private static AdvPortFactory inst = null;

	/**
	 * Keys looked up in the port attribute map; each constant holds the exact key string, so
	 * changing a value changes which attribute is read.
	 */
	private final String SWDOMAIN = "swDomain";

	private final String SLOTNUM = "SlotNum";

	private final String PORTSPEEDSUPPORTED = "portSpeedsSupported";

	private final String PORTNUM = "PortNum";

	private final String USERPORTNUM = "UserPortNum";

	private final String PORTTYPE = "jPortType";

	private final String PORTWWN = "jPortWwn";

	private final String PORTNAME = "jPortName";

	private final String AREAID = "jAreaID";

	private final String PORTINDEX = "jIndexID";

	private final String PORTENABLED = "portEnabled";

	private final String TRUNKENABLED = "trunkable";

	private final String PERSISTENTDISABLE = "persistentDisable";

	private final String LOCKED_PORT_TYPE = "jLockedPortType";

	private final String EPORT_DISABLED = "ePortDisabled";

	private final String PROTOCOL="jPortProtocol";
	private final String SPEED="jPortSpeed";
	private final String MACADDRESS="jMACaddress";

	/* Port status */
	private final String PID="jPortID";
	private final String PHYSICALSTATE="jPortPhysical";
	private final String ISPHYSICAL="isPhysical";

	private final String DISTANCE="distance";

	private final String ESTIMATED_DISTANCE="estimatedDistance";

	private final String SPEED_SUPPORTED = "portSpeedsSupported";

	private final String VCXLTLINKINIT="vcXltLinkInit";

	private final String EPORTDISABLED="ePortDisabled";

	private final String STATUS = "jPortStatus";
	private final String STATE = "jPortState";

	private final String DEGRADED_PORT = "jDegradedPort";

	private final String LICENSE = "jLicensedPort";

	private final String HEALTH = "jFwHealth";

	private final String PORTMOD = "jPortMod";

	private final String LIGHT_STATE = "jlightState";

	private final String PORT_SPEED_LED_STATE = "jPortSpeedLedState";

	private final String IS_SPEED_NEGOTIATED = "isSpeedNegotiated";

	private final String PORT_STATUS_MSG = "portStatusMsg";

	private final String PORT_TYPE = "portType";

	private final String PORT_NPIV_CAPABLE = "npivCapable";

	private final String PORT_NPIV_ENABLED = "npivEnabled";

	private final String IS_SWAPPED = "isSwapped";

	private final String PORTBANDWIDTH="portBandwidth";

	private final String ISL_RRDY_ENABLED="islRRdyEnabled";

	/**
	 * Key for the access level; its value is compared with ACCESS_LEVEL_R and ACCESS_LEVEL_RW in
	 * createPort, and with "None" in setPortStatusInfo.
	 */
	private final String ACCESS_LEVEL = "accessLevel";

	private final String ACCESS_LEVEL_RW = "Read/Write";

    private final String ACCESS_LEVEL_R = "Read";

	

	/**
	 * Only read when ISTRUNKMASTER is present in the map; TRUNKMASTERPORTID is copied alongside
	 * it.
	 */
	private final String ISTRUNKMASTER = "isTrunkMaster";
	private final String TRUNKMASTERPORTID = "trunkMasterPortId";;
	private String DPOD_ISLICENSABLE = "isLicensable";

	/**
	 * Private so that getInstance is the only way to obtain the factory.
	 */
	private AdvPortFactory()
	{
	}

	
	/**
	 * Sets name, user port number and domain through setters after also passing them to the
	 * constructor, then adds the WWN, which the constructor does not take.
	 */
	private Port createFCIPPort(int domainId, int userPortNumber,
		String portName, int portNumber,int slotNumber, String portWwn)
	{

		FCIPPort newPort = null;
			newPort = new FCIPPort(domainId, userPortNumber,
								   portName, portNumber,slotNumber);

		newPort.setPortName( portName );
		newPort.setUserPortNumber( userPortNumber );
		newPort.setDomainId( domainId );
		newPort.setWwn(portWwn);

		return newPort;
	}

	/**
	 * Compares names after trimming and treats null as the empty string, so null versus "" or " p1
	 * " versus "p1" counts as unchanged; a null port always gives false.
	 */
	private boolean isPortNameChanged(Port p, String newPortName)
	{
		boolean isPortNameChanged = false;
		if (p != null)
		{
			String oldPortName = p.getPortName();
			if ((newPortName != null) || (oldPortName != null))
			{
				if (newPortName == null)
				{
					newPortName = "";
				}
				if (oldPortName == null)
				{
					oldPortName = "";
				}
				isPortNameChanged = !(oldPortName.trim().equals(newPortName.trim()));
			}
		}
		return isPortNameChanged;
	}

	/**
	 * Same construction as createFCIPPort but for a plain Port; used for every protocol other than
	 * FCIP.
	 */
	private Port createPort(final int domainId, final int userPortNumber,
		final String portName, final int portNumber, int slotNumber, final String portWwn)
	{
		Port newPort = null;
		
			newPort = new Port(domainId, userPortNumber,
							   portName, portNumber, slotNumber);
		newPort.setPortName( portName );
		newPort.setUserPortNumber( userPortNumber );
		newPort.setDomainId( domainId );
		newPort.setWwn(portWwn);

		return newPort;
	}

	/**
	 * Throws SwitchException for an empty map. The status model is filled before the port is
	 * built, and later steps rely on that order because the model's state and status decide the
	 * port type it shows and whether the port is enabled.
	 */
	public Port createPort(HashMap hashMapPort) throws SwitchException
	{
		if (hashMapPort.size() <= 0)
		{
			throw new SwitchException("Port Information not found.");
		}
		String portProtocol = SwitchUtil.getSafeStringValue(hashMapPort,PROTOCOL);
		int domainId = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
		int userPortNumber = SwitchUtil.getSafeIntValue(hashMapPort, USERPORTNUM);
		int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);
		int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
		// A negative slot number is clamped to 0, e.g. -1 becomes 0, and the clamped value is used
		// for both the status model and the port.
		if(slotNumber < 0)
			slotNumber = 0;
		String portName = SwitchUtil.getSafeStringValue(hashMapPort, PORTNAME);
		String portWwn = SwitchUtil.getSafeStringValue(hashMapPort, PORTWWN);
		PortStatusModel psm = new PortStatusModel(slotNumber,portNumber);
		psm.setPortName(portName);

		// Must run before the checks on psm.getPortState() and psm.getStatus() below, which read
		// what it stores.
		setPortStatusInfo(psm,hashMapPort);

		Port port = null;
		// Protocol match ignores case, so "fcip" also yields an FCIPPort; any other value,
		// including none, gives a plain Port.
		if(("FCIP").equalsIgnoreCase(portProtocol)) {
			port = createFCIPPort(domainId, userPortNumber, portName, portNumber,slotNumber, portWwn);
		}
		else {
			port = createPort(domainId, userPortNumber, portName, portNumber,slotNumber, portWwn);

		}
			port.setPortId(SwitchUtil.getSafeStringValue(hashMapPort, PID));
			port.setPortStatusModel(psm);
			port.setSlotNumber(slotNumber);
			port.setAreaId(SwitchUtil.getSafeIntValue(hashMapPort, AREAID));
			port.setPortIndex(SwitchUtil.getSafeIntValue(hashMapPort, PORTINDEX));
			String isPhysical=SwitchUtil.getSafeStringValue(hashMapPort, ISPHYSICAL);
			// Physical status is set only when the isPhysical value is present and non-empty;
			// Boolean.valueOf gives true only for "true" in any case, so "yes" becomes false.
			if(!(isPhysical==null || isPhysical.length()==0)){
				boolean isPhy=Boolean.valueOf(isPhysical).booleanValue();
				port.setPhysicalStatus(isPhy);
			}
			port.setPhysicalState(SwitchUtil.getSafeStringValue(hashMapPort, PHYSICALSTATE));
			port.setProtocol(portProtocol);
			port.setLinkDistance(SwitchUtil.getSafeStringValue(hashMapPort, DISTANCE));
			port.setEstimatedDistance(SwitchUtil.getSafeStringValue(hashMapPort, ESTIMATED_DISTANCE));
			port.setSpeedSupported(SwitchUtil.getSafeStringValue(hashMapPort, SPEED_SUPPORTED));
			port.setvcLinkInit(SwitchUtil.getSafeBooleanValue(hashMapPort, VCXLTLINKINIT));

			// Derived from the locked type and the E-Port disable flag, as traced in
			// getAllowedPortType.
			String allowedPortType =getAllowedPortType(hashMapPort);
			port.setAllowPortType(allowedPortType);
        
			port.setSpeedNegotiated(SwitchUtil.getSafeBooleanValue(hashMapPort, IS_SPEED_NEGOTIATED));
			port.setPortType(SwitchUtil.getSafeStringValue(hashMapPort, PORT_TYPE));
			port.setAdditionalPortInfo(SwitchUtil.getSafeStringValue(hashMapPort, PORT_STATUS_MSG));
			port.setNPIVCapability(SwitchUtil.getSafeIntValue(hashMapPort, PORT_NPIV_CAPABLE));
			port.setNPIVEnabled(SwitchUtil.getSafeIntValue(hashMapPort, PORT_NPIV_ENABLED));
			// Bandwidth is copied only for FCIP ports.
			if(("FCIP").equalsIgnoreCase(portProtocol))
				port.setBandwidth(SwitchUtil.getSafeStringValue(hashMapPort,  PORTBANDWIDTH));
			port.setIslRRdyEnabled(SwitchUtil.getSafeBooleanValue(hashMapPort, ISL_RRDY_ENABLED));
			// For an offline port the status model shows the allowed port type instead of the
			// reported jPortType value stored by setPortStatusInfo.
			if(("offline").equalsIgnoreCase(psm.getPortState())){
				psm.setPortType(allowedPortType);
			}
			boolean trunkEnabled = SwitchUtil.getSafeBooleanValue(hashMapPort, TRUNKENABLED);
			boolean persistentDisable = SwitchUtil.getSafeBooleanValue(hashMapPort, PERSISTENTDISABLE);

			port.setSwapped(SwitchUtil.getSafeBooleanValue(hashMapPort, IS_SWAPPED));
        
			// A status of "Disabled", ignoring case and surrounding spaces, disables the port; any
			// other status enables it.
			if ("Disabled".equalsIgnoreCase(psm.getStatus().trim()))
				port.setPortEnabled(false);
			else
				port.setPortEnabled(true);

			port.setTrunkEnabled(trunkEnabled);
			port.setPersistentDisable(persistentDisable);
			String lockedPortType = SwitchUtil.getSafeStringValue(hashMapPort, LOCKED_PORT_TYPE);
			port.setLockedPortType(lockedPortType);

			// Trunk master fields are set only when the key is present, so ports without trunk
			// data keep what Port already holds.
			if (hashMapPort.get(ISTRUNKMASTER) != null)
			{
				//Trunk
				port.setTrunkMasterPort(SwitchUtil.getSafeBooleanValue(hashMapPort,ISTRUNKMASTER));
				port.setTrunkMasterPortId(SwitchUtil.getSafeStringValue(hashMapPort, TRUNKMASTERPORTID));
			}
        
			port.setIsEPortDisabled(SwitchUtil.getSafeBooleanValue(hashMapPort, EPORT_DISABLED));
			// A matching locked type sets just its own flag; an unknown or missing type clears all
			// three. EX-Port and VEX-Port share the EX flag.
			if("G-Port".equalsIgnoreCase(lockedPortType))
				port.setIsGPortLocked(true);
			else if ("L-Port".equalsIgnoreCase(lockedPortType))
				port.setIsLPortLocked(true);
			else if("EX-Port".equalsIgnoreCase(lockedPortType) || "VEX-Port".equalsIgnoreCase(lockedPortType))
				port.setIsExPortLocked(true);
			else {
				port.setIsGPortLocked(false);
				port.setIsLPortLocked(false);
				port.setIsExPortLocked(false);
			}
			port.setAccessLevel(SwitchUtil.getSafeStringValue(hashMapPort,ACCESS_LEVEL));
			if(port.getAccessLevel()==null){
				port.setAccessLevel(ACCESS_LEVEL_RW);// If accessLevel is not set, setting "Read/Write"-accessLevel always
			}
			// Matching ignores case: "read" makes the port not controllable, while "read/write"
			// still depends on the user's role through isControllable; any other non-null value
			// lands in the last branch.
			if(port.getAccessLevel().equalsIgnoreCase(ACCESS_LEVEL_R)){
				port.setControllable("No");
			}else if(port.getAccessLevel().equalsIgnoreCase(ACCESS_LEVEL_RW)){
				if(isControllable(domainId,portNumber,slotNumber)){
					port.setControllable("Yes");
				}else{
					port.setControllable("No");
				}
			}else{// If accessLevel is none of the above then the port is not controllable
				port.setControllable("No");
			}
			return port;
	}

	/**
	 * Builds a new EX-Port DAO from the current session on each call. On success the port is
	 * marked EX-Port locked and the properties are returned; any exception is swallowed and null
	 * is returned without changing the port.
	 */
	private ExPortProperties getExPortProperties(Port port) {
		EXPortDaoImpl exPortDao = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		ExPortProperties exprop = null;
		try {
			exprop = exPortDao.getExPortPropertiesForPort(port);
			port.setIsExPortLocked(true);
		} catch (Exception e) {
			return exprop;
		}
		return exprop;
	}
	/**
	 * Creates the factory on the first call and returns that same instance afterwards.
	 */
	public static AdvPortFactory getInstance(){
		if(inst == null){
			inst = new AdvPortFactory();
		}
		return inst;
	}
	/**
	 * Maps the locked port type to the allowed port types, depending on whether ePortDisabled is
	 * exactly "1". Example: G-Port gives "F-Port" with E-Ports disabled and "E-Port,F-Port"
	 * otherwise; U-Port gives "F-Port,L-Port" or "U-Port".
	 */
	private String getAllowedPortType(HashMap map){
		String allowedPortType = null;
		String lockedPortType = SwitchUtil.getSafeStringValue(map, LOCKED_PORT_TYPE);
		String ePortDisabled = SwitchUtil.getSafeStringValue(map, EPORT_DISABLED);
        if ("1".equals(ePortDisabled)) {
			if ("L-Port".equalsIgnoreCase(lockedPortType)) {
				allowedPortType = "L-Port";
			} else if ("G-Port".equalsIgnoreCase(lockedPortType)){
				allowedPortType = "F-Port";
			}  else if ("U-Port".equalsIgnoreCase(lockedPortType)){
				allowedPortType = "F-Port,L-Port";
			}
		} else {
			if ("L-Port".equalsIgnoreCase(lockedPortType)) {
				allowedPortType = "E-Port,L-Port";
			} else if ("G-Port".equalsIgnoreCase(lockedPortType)) {
				allowedPortType = "E-Port,F-Port";
			} else if("U-Port".equalsIgnoreCase(lockedPortType)) {
				allowedPortType = "U-Port";
			}
		}

       // Checking for LockedPortType EX-Port since EX-Port was not handled in the above code
       if((lockedPortType != null) && (lockedPortType.indexOf("EX-Port") != -1)) { // EX-Port and VEX-Ports
           // The indexOf test means any locked type containing that text is returned unchanged,
           // overriding the mapping above.
           allowedPortType = lockedPortType;
       }


		// With no mapping, e.g. an unrecognized or missing locked type, the reported jPortType is
		// used.
		if(allowedPortType == null)
			allowedPortType = SwitchUtil.getSafeStringValue(map, PORTTYPE);

		return allowedPortType;
	}
	
	/**
	 * Copies status fields from the same map into the model; a null model is left alone. Access
	 * level becomes 0 only for exactly "None", case-sensitive; any other value, including a
	 * missing one, gives 1.
	 */
	private void setPortStatusInfo(PortStatusModel portStatusModel, HashMap map){
		if(portStatusModel != null){
			portStatusModel.setStatus(SwitchUtil.getSafeStringValue(map,STATUS));
			portStatusModel.setPhysicalState(SwitchUtil.getSafeStringValue(map,PHYSICALSTATE));
			portStatusModel.setPortType(SwitchUtil.getSafeStringValue(map,PORTTYPE));
			portStatusModel.setPortState(SwitchUtil.getSafeStringValue(map,STATE));
			portStatusModel.setAreaID(SwitchUtil.getSafeStringValue(map,AREAID));
			portStatusModel.setPortIndex(SwitchUtil.getSafeStringValue(map,PORTINDEX));
			portStatusModel.setDegradedPort(SwitchUtil.getSafeStringValue(map , DEGRADED_PORT));
			portStatusModel.setLicensedPort(SwitchUtil.getSafeStringValue(map,LICENSE));
			portStatusModel.setFwHealth(SwitchUtil.getSafeStringValue(map,HEALTH));
			portStatusModel.setGbicType(SwitchUtil.getSafeStringValue(map,PORTMOD));
			portStatusModel.setPortSpeed(SwitchUtil.getSafeIntValue(map, SPEED));
			portStatusModel.setLedState(getLEDState(map));
			portStatusModel.setSpeedLedState(getSpeedLEDState(map));
			// 0 = no access, 1 = accessible
			portStatusModel.setAccessLevel("None".equals(SwitchUtil.getSafeStringValue(map,ACCESS_LEVEL)) ? 0 : 1);
		}
	}

	/**
	 * Converts the light state name to a numeric code, e.g. SLOW_GREEN gives 2 and STEADY_BLACK
	 * gives 8; an unknown or missing name gives 0, the same code as FLICKERING.
	 */
	private int getLEDState(HashMap map)
	{
		int value=0;
		String val=SwitchUtil.getSafeStringValue(map,LIGHT_STATE);
		if("STEADY_BLACK".equals(val))
			value=8;
		else if("STEADY_YELLOW".equals(val))
			value=7;
		else if("SLOW_YELLOW".equals(val))
			value=6;
		else if("FAST_YELLOW".equals(val))
			value=5;
		else if("STEADY_GREEN".equals(val))
			value=3;
		else if("SLOW_GREEN".equals(val))
			value=2;
		else if("FAST_GREEN".equals(val))
			value = 1;
		else if("FLICKERING".equals(val))
			value = 0;
		else if("YELLOW_GREEN".equals(val))
			value = 4;
		return(value);
	}

	/**
	 * Only STEADY_BLACK (8), STEADY_GREEN (3) and STEADY_YELLOW (7) are recognized here, using the
	 * same codes as getLEDState; anything else gives 0.
	 */
	private int getSpeedLEDState(HashMap map)
	{
		int value=0;
		String val=SwitchUtil.getSafeStringValue(map,PORT_SPEED_LED_STATE);
		if("STEADY_BLACK".equals(val))
			value=8;

		else if("STEADY_GREEN".equals(val))
			value=3;

		else if("STEADY_YELLOW".equals(val))
			value=7;

			return(value);
		}

	/**
	 * Throws SwitchException for an empty port map. The slot map is keyed by the slot number as a
	 * string, so slot 3 is looked up as "3" after a negative slot is clamped to 0.
	 */
	public GigEPort createGigEPort(HashMap hashMapPort , HashMap slotMap) throws SwitchException
	{
		if (hashMapPort.size() <= 0)
		{
			throw new SwitchException("GigEPort Information not found.");
		}
		int domainId = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
		int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);
		int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
		if(slotNumber < 0) {
			slotNumber = 0;
		}
		String portProtocol = SwitchUtil.getSafeStringValue(hashMapPort,PROTOCOL);
		boolean persistentDisable = SwitchUtil.getSafeBooleanValue(hashMapPort, PERSISTENTDISABLE);

		/* The slot decides whether an ISCSI or an FCIP Gigabit Ethernet port is created */
		Slot slotObj = (Slot) slotMap.get(String.valueOf(slotNumber));
		GigEPort gigePort = instantiateGigEPort(domainId, portNumber, slotObj);
		// Overwrites the slot number the constructor received, which is 0 when no slot object was
		// found.
		gigePort.setSlotNumber(slotNumber);
		gigePort.setProtocol(portProtocol);
		gigePort.setMACAddress(SwitchUtil.getSafeStringValue(hashMapPort,MACADDRESS));
		gigePort.setSpeed(SwitchUtil.getSafeIntValue(hashMapPort, SPEED));
		gigePort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort,PORTTYPE));
        PortStatusModel psm = new PortStatusModel(slotNumber,portNumber);
        setPortStatusInfo(psm,hashMapPort);
        gigePort.setPortStatusModel(psm);
		gigePort.setPersistentDisable(persistentDisable);
		return gigePort;

	}

	/**
	 * With no slot object an FCIP port on slot 0 is made. Otherwise the slot's iSCSI support picks
	 * ISCSIPortImpl or FCIPGigEPortImpl, and both get the slot's own number.
	 */
	private GigEPort instantiateGigEPort(int domainId, int portNumber, Slot slotObj)
	{
		GigEPort gigePort = null;
		int slotNumber = 0;
		if (slotObj != null)
		{

			if (!slotObj.isISCSISupported())
			{
				slotNumber = slotObj.getSlotNumber();
				// If its not a ISCSI supported blade creat an FCIPPort
				gigePort = new FCIPGigEPortImpl(domainId,portNumber, slotNumber);
			}
			else
			{
			   // create an ISCSI port.
        	   gigePort = new ISCSIPortImpl(domainId, portNumber, slotObj.getSlotNumber());
			}
		}
		else
		{
			gigePort = new FCIPGigEPortImpl(domainId,portNumber, slotNumber);
		}
		return gigePort;
	}

	/**
	 * Decides control from the session user's role alone, compared ignoring case. The listed
	 * admin, root and factory roles get true; ZoneAdmin, user, Operator and any unlisted role get
	 * false.
	 */
	private boolean isControllable(int domainId, int portNumber, int slotnumber){
		boolean ret = false;
		SessionContext sc = AccessController.getContext().getSessionContext();
		String userRole = (sc.getUserRole().getStringValue());
		if(userRole.equalsIgnoreCase("Admin")
			|| userRole.equalsIgnoreCase("SwitchAdmin") || userRole.equalsIgnoreCase("FabricAdmin")
			|| userRole.equalsIgnoreCase("BasicSwitchAdmin")
			|| userRole.equalsIgnoreCase("Root") || userRole.equalsIgnoreCase("Factory")){
			ret = true;
		}else if(userRole.equalsIgnoreCase("ZoneAdmin") || userRole.equalsIgnoreCase("user")
				 || userRole.equalsIgnoreCase("Operator")){
			ret = false;
		}
		return ret;
	}
}
