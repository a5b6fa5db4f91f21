/*
 * Turns switch port attribute maps, keyed by the string constants below, into Port, GigEPort and
 * ICLConnector objects, and adds access-gateway details to ports already held in a Switch's slots.
 * createPort reads the identity fields first and fills a PortStatusModel from the same map. It
 * then picks FCIPPort or plain Port by protocol, copies many flags, and derives enabled, locked,
 * allowed-type, controllable and F-port trunking state. createGigEPort and createICLPort find the
 * owning Slot in a map keyed by the slot number as text. Callers get the one shared factory from
 * getInstance, while calculateDomain and calculateArea are static helpers that split a hexadecimal
 * port ID.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.switchview.PortStatusModel;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps no per-call state: every field is a constant key name or the shared instance, so one
 * object serves all callers.
 */
public class AdvPortFactory {
    /**
     * Key names looked up in each port's attribute map; a key such as LOCKED_PORT_TYPE is read by
     * createPort, getAllowedPortType and associateAGDetails, so changing its text affects all
     * three.
     */
    private final String SWDOMAIN = "swDomain";
    private final String SLOTNUM = "SlotNum";
    private final String PORTNUM = "PortNum";
    private final String USERPORTNUM = "UserPortNum";
	private final String PORTTYPE = "jPortType";
	private final String PORTWWN = "jPortWwn";
	private final String PORTNAME = "jPortName";
	private final String AREAID = "jAreaID";
	private final String PORTINDEX = "jIndexID";
	private final String TRUNKENABLED = "trunkable";
	private final String PORTKIND = "portKind";
	private final String PERSISTENTDISABLE = "persistentDisable";
	private final String LOCKED_PORT_TYPE = "jLockedPortType";
	private final String EPORT_DISABLED = "ePortDisabled";
	private final String PROTOCOL = "jPortProtocol";
	private final String SPEED = "jPortSpeed";
	private final String MACADDRESS = "jMACaddress";
	private final String PID = "jPortID";
	private final String PHYSICALSTATE = "jPortPhysical";
	private final String ISPHYSICAL = "isPhysical";
	private final String DISTANCE = "distance";
	private final String ESTIMATED_DISTANCE = "estimatedDistance";
	private final String SPEED_SUPPORTED = "portSpeedsSupported";
	private final String VCXLTLINKINIT = "vcXltLinkInit";
	private final String EPORTDISABLED = "ePortDisabled";
	
	/**
	 * The first eight keys here feed the PortStatusModel through setPortStatusInfo and the LED
	 * mappers; the keys from IS_SPEED_NEGOTIATED on are set on the Port itself in createPort.
	 */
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
	private final String PORT_RATELIMIT_CAPABILITY = "RateLimitCapability";
    private final String PORT_RATELIMIT = "RateLimit";
	private final String PORT_RATELIMITS_SUPPORTED = "RateLimitsSupported";
	private final String PORT_QOS_CAPABILITY = "QOSCapability";
	private final String PORT_QOS_ENABLED = "iSQosEnabled";
	private final String IS_SWAPPED = "isSwapped";
	
	private final String PORTBANDWIDTH = "portBandwidth";
	private final String ISL_RRDY_ENABLED = "islRRdyEnabled";
    
    private final String ACCESS_LEVEL = "accessLevel";
    
    /**
     * Read/Write is both the fallback access level when the lookup gives null and the only value,
     * matched ignoring case, that makes setPortControllable report Yes.
     */
    private final String ACCESS_LEVEL_RW = "Read/Write";
    private final String ACCESS_LEVEL_R = "Read";
    
    private final String ISTRUNKMASTER = "isTrunkMaster";
    private final String TRUNKMASTERPORTID="trunkMasterPortId";
    
    //AG
    private final String N_PORT_ENABLED="nPortEnabled";
    /**
     * Keys for the access-gateway maps iterated by associateAGDetails, not the maps passed to
     * createPort.
     */
    private final String N_PORT_CFG_ENABLED="nPortCfgEnabled";
    private final String MAPPED_PORT_NUMS ="mappedPortNums";
    private final String IS_FAIL_OVER ="isFailOver";
    private final String IS_FAIL_BACK ="isFailBack";
    private final String CFG_PORT_NUMS = "configuredPortNums";
    private final String PREFERRED_F_PORT_NUMS = "preferredFPortNums";
    private final String IS_MEMBER_OF_NPORT ="isMemberOfNPort";
    private final String IS_PREF_MEMBER_OF_NPORT = "isPrefMemberOfNPort";
    private final String PREFERRED_NPORT = "PreferredNPort";
    private final String MAPPED_NPORT = "MappedNPort";
    private final String PORT_GROUP_ID = "portgroupID";
    private final String  SPEED_AG  = "portSpeed";
    private final String  LINK_STATE  = "linkState";
    private final String  ATTENTION_STATE  = "attentionState";
    
    
    private final static String AUTHENTICATION="Authentication";
    
    
    
    /**
     * PORT_BM, LOGICAL_PWWN, LOGICAL_PORT_NUMBER and DEFAULT_AREA_ID are read with a plain get and
     * cast to String in setFPortTrunking, which parses the numeric ones with Integer.parseInt;
     * MASTER_PORT is read in createPort.
     */
    private final static String LOGICAL_PWWN = "logicalPortWWN";
    private final static String LOGICAL_PORT_NUMBER = "logicalPortNumber";
    private final static String PORT_BM = "portBM";
    private final static String MASTER_PORT = "masterPort";
    private final static String DEFAULT_AREA_ID = "defaultArea";
    
    /**
     * In the access-gateway maps, PORT_ID becomes the remote port ID and a non-empty
     * N_PORT_MASTER_PORT marks an N-port trunk as present.
     */
    private static final String PORT_ID = "portId";
    private static final String N_PORT_MASTER_PORT = "nPortTmasterPort";
    
    private static final String FCFASTWRITE_ENABLED = "FCFastwriteEnabled";
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static AdvPortFactory inst = null;
    
	/**
	 * Private so that instances come only from getInstance.
	 */
	private AdvPortFactory(){
	}

	/**
	 * Builds the FCIP variant with the identity fields passed to its constructor, then sets name,
	 * user port number, domain and WWN through setters as well.
	 */
	private FCIPPort createFCIPPort(int swDomain, int userPortNum, String portName,int portNum,  int slotNum, String portWWN) {
    	FCIPPort newPort = null;
    	newPort = new FCIPPort(swDomain, userPortNum, portName, portNum, slotNum);
    	newPort.setPortName(portName);
    	newPort.setUserPortNumber(userPortNum);
    	newPort.setDomainId(swDomain);
    	newPort.setWwn(portWWN);
        return newPort;
    }
	/**
	 * Same steps as createFCIPPort, for a plain Port.
	 */
	private Port createPort(int swDomain, int userPortNum, String portName, int portNum, int slotNum, String portWWN) {
    	Port newPort = null;
    	newPort = new Port(swDomain, userPortNum, portName, portNum, slotNum);
    	newPort.setPortName(portName);
    	newPort.setUserPortNumber(userPortNum);
    	newPort.setDomainId(swDomain);
    	newPort.setWwn(portWWN);
    	return newPort;
    }
	
	/**
	 * Maps one port's attribute map to a Port and throws SwitchException when the map is empty.
	 * Order matters at the end: the access level is defaulted before setPortControllable reads it,
	 * and setFPortTrunking runs last so that a non-zero port bitmap overrides the isMasterPort
	 * value derived from masterPort.
	 */
	public Port createPort(HashMap hashMapPort) throws SwitchException {
		if (hashMapPort.size() <= 0)
			throw new SwitchException ("Port Information not found.");
		Port port = null;
		
		String portProtocol = SwitchUtil.getSafeStringValue(hashMapPort,PROTOCOL);
		
		int swDomain = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
    	int userPortNum = SwitchUtil.getSafeIntValue(hashMapPort, USERPORTNUM);		
        int portNum = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);		    
        int slotNum = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
        // A negative slot number is stored as slot 0, both in the status model and on the port.
        if (slotNum < 0) {
        	slotNum = 0;
        }		    
        String portName = SwitchUtil.getSafeStringValue(hashMapPort,PORTNAME);
        String portWWN = SwitchUtil.getSafeStringValue(hashMapPort,PORTWWN);

        // The status model is filled before the port is built because the enabled flag further
        // down is derived from its status.
        PortStatusModel psm = new PortStatusModel(slotNum, portNum);
        psm.setPortName(portName);
        setPortStatusInfo(psm, hashMapPort);
		// Protocol match ignores case: fcip yields an FCIPPort, and any other value, including an
		// empty one, yields a plain Port.
		if ("FCIP".equalsIgnoreCase(portProtocol) ) {	    	
			port = createFCIPPort(swDomain, userPortNum, portName, portNum, slotNum, portWWN);
        } else {
        	port = createPort(swDomain, userPortNum, portName, portNum, slotNum, portWWN);
        }
		
	    port.setPortId(SwitchUtil.getSafeStringValue(hashMapPort, PID));
        port.setPortStatusModel(psm);
        port.setSlotNumber(slotNum);
        port.setAreaId(SwitchUtil.getSafeIntValue(hashMapPort, AREAID));
        port.setPortKind(SwitchUtil.getSafeStringValue(hashMapPort,PORTKIND));
        
    	// Empty remote node or remote port text is shown as N/A.
    	String remoteNode = SwitchUtil.getSafeStringValue(hashMapPort, "Remotenode");
    	if ("".equals(remoteNode))
    		remoteNode = "N/A";
    	port.setRemoteNode(remoteNode);
    	
    	String remotePort = SwitchUtil.getSafeStringValue(hashMapPort, "Remoteport");
    	if ("".equals(remotePort))
    		remotePort = "N/A";
    	port.setRemotePort(remotePort);
        
        port.setPortIndex(SwitchUtil.getSafeIntValue(hashMapPort,PORTINDEX));

        // The physical flag is set only when the map has a non-empty value, so the port keeps its
        // own default when the key is absent; Boolean.valueOf turns anything other than true, in
        // any case, into false.
        String isPhysical = SwitchUtil.getSafeStringValue(hashMapPort,ISPHYSICAL);
    	if (isPhysical != null && isPhysical.length()!=0) {
	  		 boolean isPhy = (Boolean.valueOf(isPhysical)).booleanValue();
	  		 port.setPhysicalStatus(isPhy);
        }
	  		
	  	port.setPhysicalState(SwitchUtil.getSafeStringValue(hashMapPort,PHYSICALSTATE));
	  	
        port.setProtocol(portProtocol);
    	
        port.setLinkDistance(SwitchUtil.getSafeStringValue(hashMapPort,DISTANCE));
        port.setEstimatedDistance(SwitchUtil.getSafeStringValue(hashMapPort,ESTIMATED_DISTANCE));
        port.setSpeedSupported(SwitchUtil.getSafeStringValue(hashMapPort,SPEED_SUPPORTED));
        port.setvcLinkInit(SwitchUtil.getSafeBooleanValue(hashMapPort, VCXLTLINKINIT));
        
        String allowedPortType = getAllowedPortType(hashMapPort);
        port.setAllowPortType(allowedPortType);
        
    	port.setSpeedNegotiated(SwitchUtil.getSafeBooleanValue(hashMapPort, IS_SPEED_NEGOTIATED));
        port.setPortType(SwitchUtil.getSafeStringValue(hashMapPort, PORT_TYPE));
        port.setAdditionalPortInfo(SwitchUtil.getSafeStringValue(hashMapPort, PORT_STATUS_MSG));
        port.setAuthenticationType(SwitchUtil.getSafeStringValue(hashMapPort, AUTHENTICATION));
        
        port.setNPIVCapability(SwitchUtil.getSafeIntValue(hashMapPort,PORT_NPIV_CAPABLE));
        port.setNPIVEnabled(SwitchUtil.getSafeIntValue(hashMapPort,PORT_NPIV_ENABLED));
        
        port.setRateLimit(SwitchUtil.getSafeIntValue(hashMapPort,PORT_RATELIMIT));
        port.setRateLimitCapability(SwitchUtil.getSafeIntValue(hashMapPort,PORT_RATELIMIT_CAPABILITY));
        port.setRateLimitsSupported(SwitchUtil.getSafeStringValue(hashMapPort,PORT_RATELIMITS_SUPPORTED));
        
        port.setQOSEnabled(SwitchUtil.getSafeBooleanValue(hashMapPort,PORT_QOS_ENABLED));
        
        port.setIsQOSCapable(SwitchUtil.getSafeIntValue(hashMapPort,PORT_QOS_CAPABILITY));
        
        // Bandwidth is copied only for FCIP ports.
        if("FCIP".equalsIgnoreCase(portProtocol))
        	port.setBandwidth(SwitchUtil.getSafeStringValue(hashMapPort,PORTBANDWIDTH));
		
		port.setIslRRdyEnabled(SwitchUtil.getSafeBooleanValue(hashMapPort, ISL_RRDY_ENABLED));
        boolean trunkEnabled = SwitchUtil.getSafeBooleanValue(hashMapPort, TRUNKENABLED); 
        boolean persistentDisable = SwitchUtil.getSafeBooleanValue(hashMapPort, PERSISTENTDISABLE);
        port.setSwapped(SwitchUtil.getSafeBooleanValue(hashMapPort, IS_SWAPPED));
        
        
        // A status of Disabled, ignoring case and surrounding spaces, marks the port disabled;
        // every other status, including an empty one, marks it enabled.
        if("Disabled".equalsIgnoreCase(psm.getStatus().trim()))
        	port.setPortEnabled(false);
        else
        	port.setPortEnabled(true);

        port.setTrunkEnabled(trunkEnabled);
        port.setPersistentDisable(persistentDisable);
        String lockedPortType = SwitchUtil.getSafeStringValue(hashMapPort, LOCKED_PORT_TYPE);
        port.setLockedPortType(lockedPortType);
        
        // The trunk master flag and master ID are set only when the map holds the key at all, so a
        // port without it keeps its defaults.
        if (hashMapPort.get(ISTRUNKMASTER) != null) {
        	port.setTrunkMasterPort(SwitchUtil.getSafeBooleanValue(hashMapPort, ISTRUNKMASTER)); 
        	port.setTrunkMasterPortId(SwitchUtil.getSafeStringValue(hashMapPort, TRUNKMASTERPORTID));
        }
        
        port.setFCFastWriteEnabled(SwitchUtil.getSafeBooleanValue(hashMapPort, FCFASTWRITE_ENABLED)); 
        port.setIsEPortDisabled(SwitchUtil.getSafeBooleanValue(hashMapPort, EPORT_DISABLED));
        
        
        // Locked type matching ignores case, and VEX-Port counts as EX-Port locked; an
        // unrecognised or empty locked type clears all three flags.
        if ("G-Port".equalsIgnoreCase(lockedPortType)) {
        	port.setIsGPortLocked(true);
        } else if ("L-Port".equalsIgnoreCase(lockedPortType)) {
        	port.setIsLPortLocked(true);
        } else if ("EX-Port".equalsIgnoreCase(lockedPortType)||"VEX-Port".equalsIgnoreCase(lockedPortType)) {
        	port.setIsExPortLocked(true);
        } else {
        	port.setIsGPortLocked(false);
        	port.setIsLPortLocked(false);
        	port.setIsExPortLocked(false);
        }
        
        
        
        // The fallback applies only when the lookup yields null; an empty string is kept and leads
        // setPortControllable to No.
        port.setAccessLevel(SwitchUtil.getSafeStringValue(hashMapPort, ACCESS_LEVEL));
        if(port.getAccessLevel()==null){
        	port.setAccessLevel(ACCESS_LEVEL_RW);
        }
        
        // masterPort is stored only when non-empty. The port is its own master when that text
        // equals its user port number, so masterPort 12 on user port 12 gives true, while 012
        // gives false because the comparison is on text.
        String masterP= SwitchUtil.getSafeStringValue(hashMapPort, MASTER_PORT);
        if(masterP.length()>0)
        	port.setMasterPort(masterP);
        if(masterP.length()>0 && masterP.equalsIgnoreCase(String.valueOf(port.getUserPortNumber())))
        	port.setIsMasterPort(true);
        else
        	port.setIsMasterPort(false);
        setPortControllable(port);
        setFPortTrunking(hashMapPort, port);
        return port;
    }
    /**
     * Creates the shared factory on the first call and returns that same instance afterwards.
     */
    public static AdvPortFactory getInstance() {
        if (inst == null) {
            inst = new AdvPortFactory();
        }
        return inst;
    }
    
    
    /**
     * Derives the comma-separated port types a port may take from its locked type and the
     * ePortDisabled flag. With ePortDisabled 1 a G-Port lock gives F-Port, and otherwise it gives
     * E-Port,F-Port. A locked type containing EX-Port, which also covers VEX-Port, is returned as
     * it stands whatever the flag. Any other case, such as an unrecognised locked type, falls back
     * to the jPortType value.
     */
    private String getAllowedPortType(HashMap map) {
    	String allowedPortType = null;
    	String lockedPortType = SwitchUtil.getSafeStringValue(map, LOCKED_PORT_TYPE);
    	String ePortDisabled = SwitchUtil.getSafeStringValue(map, EPORT_DISABLED);
    	
    	if ("1".equals(ePortDisabled)) {
	    	if ("L-Port".equalsIgnoreCase(lockedPortType)) {
	    		allowedPortType = "L-Port";
	    	} else if ("G-Port".equalsIgnoreCase(lockedPortType)) {        	    		
	    		allowedPortType = "F-Port";        	    		
	    	} else if ("U-Port".equalsIgnoreCase(lockedPortType)) {
	    		allowedPortType = "F-Port,L-Port";
	    	}
    	} else {
    		if ("L-Port".equalsIgnoreCase(lockedPortType)) {
	    		allowedPortType = "E-Port,L-Port"; 
	    	} else if ("G-Port".equalsIgnoreCase(lockedPortType)) {
	    		allowedPortType = "E-Port,F-Port";        	    		
	    	} else if ("U-Port".equalsIgnoreCase(lockedPortType)) {
	    		allowedPortType = "U-Port";
	    	}
    	}
    	
		if (lockedPortType != null && lockedPortType.indexOf("EX-Port") != -1) {
			allowedPortType = lockedPortType;
    	}
		
		if (allowedPortType == null) {
			//Set the same as the PortType
			allowedPortType = SwitchUtil.getSafeStringValue(map, PORTTYPE);
		}
    	
		return allowedPortType;
    }
    
    /**
     * Copies the display and status fields into the model and does nothing for a null model; light
     * and speed-LED names are turned into integer codes by getLEDState and getSpeedLEDState.
     */
    private void setPortStatusInfo(PortStatusModel portStatusModel, HashMap map) {
        if (portStatusModel != null) {
            portStatusModel.setStatus(SwitchUtil.getSafeStringValue(map, STATUS));
            portStatusModel.setPhysicalState(SwitchUtil.getSafeStringValue(map, PHYSICALSTATE));
            portStatusModel.setPortType(SwitchUtil.getSafeStringValue(map, PORTTYPE));
            portStatusModel.setPortState(SwitchUtil.getSafeStringValue(map, STATE));
            portStatusModel.setAreaID(SwitchUtil.getSafeStringValue(map, AREAID));
            portStatusModel.setPortIndex(SwitchUtil.getSafeStringValue(map, PORTINDEX));
            portStatusModel.setDegradedPort(SwitchUtil.getSafeStringValue(map, DEGRADED_PORT));
            portStatusModel.setLicensedPort(SwitchUtil.getSafeStringValue(map, LICENSE));
            portStatusModel.setFwHealth(SwitchUtil.getSafeStringValue(map, HEALTH));
            portStatusModel.setGbicType(SwitchUtil.getSafeStringValue(map, PORTMOD));
            portStatusModel.setPortSpeed(SwitchUtil.getSafeIntValue(map, SPEED));
            portStatusModel.setLedState(getLEDState(map));
            portStatusModel.setSpeedLedState(getSpeedLEDState(map));
            //Access level "None" maps to 0, anything else to 1
            portStatusModel.setAccessLevel("None".equals(SwitchUtil.getSafeStringValue(map,ACCESS_LEVEL))?0:1);
        } 
    }
    
    /**
     * Overload used for ICL connectors: it copies only the port type, and only when isICL is true.
     */
    private void setPortStatusInfo(PortStatusModel portStatusModel, HashMap map, boolean isICL) {
        if (portStatusModel != null && isICL) {
            portStatusModel.setPortType(SwitchUtil.getSafeStringValue(map, PORTTYPE));
        } 
    }
    
    /**
     * Maps the light-state name to an integer code by exact, case-sensitive match, so SLOW_YELLOW
     * gives 6; an unknown or absent name yields 0, the same code as FLICKERING.
     */
    private int getLEDState(HashMap map){
    	int value =0;
    	String val = SwitchUtil.getSafeStringValue(map, LIGHT_STATE);
    	if("STEADY_BLACK".equals(val)){
    		value = 8;
    	} else if("STEADY_YELLOW".equals(val)){
    		value = 7;
    	} else if("SLOW_YELLOW".equals(val)){
    		value = 6;
    	} else if("FAST_YELLOW".equals(val)){
    		value = 5;
    	} else if("STEADY_GREEN".equals(val)){
    		value = 3;
    	} else if("SLOW_GREEN".equals(val)){
    		value = 2;
    	} else if("FAST_GREEN".equals(val)){
    		value = 1;
    	} else if("FLICKERING".equals(val)){
    		value = 0;
    	} else if("YELLOW_GREEN".equals(val)){
    		value = 4;
    	} 
    	return value;
    }
    
    /**
     * Only the three steady states are recognised here; any other name, such as SLOW_GREEN, yields
     * 0.
     */
    private int getSpeedLEDState(HashMap map){
    	int value =0;
    	String val = SwitchUtil.getSafeStringValue(map, PORT_SPEED_LED_STATE);
    	if("STEADY_BLACK".equals(val)){
    		value = 8;
    	} else if("STEADY_GREEN".equals(val)){
    		value = 3;
    	} else if("STEADY_YELLOW".equals(val)){
    		value = 7;
    	} 
    	return value;
    }
    
    /**
     * Builds a GigE port, and the Slot found in slotMap decides between the iSCSI and FCIP
     * implementations. Unlike createPort, it sets the port type on both the port and the status
     * model and derives no enabled or controllable state.
     */
    public GigEPort createGigEPort(HashMap hashMapPort, HashMap slotMap) throws SwitchException {
		if (hashMapPort.size() <= 0)
			throw new SwitchException ("GigEPort Information not found.");

		int swDomain = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
        int portNum = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);		    
        int slotNum = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
        if (slotNum < 0) {
        	slotNum = 0;
        }
        String portProtocol = SwitchUtil.getSafeStringValue(hashMapPort,PROTOCOL);
		boolean persistentDisable = SwitchUtil.getSafeBooleanValue(hashMapPort, PERSISTENTDISABLE);

		// A slot number with no entry gives null, which instantiateGigEPort handles by building an
		// FCIP GigE port on slot 0.
		Slot slotObj = (Slot) slotMap.get(String.valueOf(slotNum));
        GigEPort gigePort = instantiateGigEPort(swDomain, portNum, slotObj);
        gigePort.setSlotNumber(slotNum);
        gigePort.setProtocol(portProtocol);
        gigePort.setMACAddress(SwitchUtil.getSafeStringValue(hashMapPort,MACADDRESS));
        gigePort.setSpeed(SwitchUtil.getSafeIntValue(hashMapPort,SPEED));
        gigePort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort,PORTTYPE));
        
        PortStatusModel psm = new PortStatusModel(slotNum, portNum);
        setPortStatusInfo(psm, hashMapPort);
        gigePort.setPortStatusModel(psm);
        
        gigePort.setPersistentDisable(persistentDisable);
        return gigePort;
	}
	
	/**
	 * Builds an ICL connector whose status model receives only the port type. Here the slot number
	 * is used as read, with no clamping to 0.
	 */
	public ICLConnector createICLPort(HashMap hashMapPort, HashMap slotMap) throws SwitchException {
		if (hashMapPort.size() <= 0)
			throw new SwitchException ("ICLPort Information not found.");

		int portNum = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);		    
        int slotNum = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
        
		Slot slotObj = (Slot) slotMap.get(String.valueOf(slotNum));
		ICLConnector iclPort = instantiateICLPort(portNum, slotObj);
		
		iclPort.setSlotNumber(slotNum);
		iclPort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort,PORTTYPE));
        
        PortStatusModel psm = new PortStatusModel(slotNum, portNum);
        setPortStatusInfo(psm, hashMapPort, true);
        iclPort.setPortStatusModel(psm);
		
		return iclPort;
	}
	
	private ICLConnector instantiateICLPort(int portNumber, Slot slotObj) {
        ICLConnector iclConnPort = null;
    	iclConnPort = new ICLConnectorImpl(portNumber, slotObj);
		return iclConnPort;
    }
    /**
     * The slot number handed to the port comes from the Slot object, not from the map, and is 0
     * when there is no Slot.
     */
    private GigEPort instantiateGigEPort(int swDomain, int portNum, Slot slotObj) {
        if (slotObj != null) {
        	if (slotObj.isISCSISupported()) {
        		return (GigEPort) new ISCSIPortImpl(swDomain, portNum, slotObj.getSlotNumber());
        	} else {
        		return (GigEPort) new FCIPGigEPortImpl(swDomain, portNum, slotObj.getSlotNumber());
        	}	
        }
        return (GigEPort) new FCIPGigEPortImpl(swDomain, portNum, 0);
    }
  
	/**
	 * Controllable is Yes only for a Read/Write access level in any case; a null or any other
	 * access level gives No.
	 */
	private void setPortControllable(Port port) {
	    if (port != null && port.getAccessLevel() != null) {
	        if (port.getAccessLevel().equalsIgnoreCase(ACCESS_LEVEL_RW)) {
	        	port.setControllable("Yes");
	        } else {
	        	port.setControllable("No");
	        }   
	    } else {
	    	port.setControllable("No");
	    }
	}
	
	/**
	 * Adds access-gateway attributes to ports already present in switchObj. Each map names its
	 * port by slot and portNumber text, and maps for an invalid slot or for a port the slot lacks
	 * are skipped.
	 */
	public void associateAGDetails(Iterator hashMapIterator,Switch switchObj){
		final String SLOT = "slot";
		final String PORT_NUMBER = "portNumber";		
		while(hashMapIterator.hasNext()){
			HashMap m = (HashMap)hashMapIterator.next();
			m.keySet().iterator();
			int slotNumber = SwitchUtil.getInt((String)m.get(SLOT));
			if(switchObj.isValidSlot(slotNumber)){
				Slot slot = switchObj.getSlot(slotNumber);
				Port port = slot.getPort(SwitchUtil.getInt((String)m.get(PORT_NUMBER)));
				if(port!=null){
					port.setNportEnabled(SwitchUtil.getSafeBooleanValue(m,N_PORT_ENABLED));
					port.setNportCfgEnabled(SwitchUtil.getSafeBooleanValue(m,N_PORT_CFG_ENABLED));
					port.setMappedPortNums(SwitchUtil.getSafeStringValue(m,MAPPED_PORT_NUMS));
					port.setConfiguredPortNums(SwitchUtil.getSafeStringValue(m,CFG_PORT_NUMS));
					port.setSecondaryPortNums(SwitchUtil.getSafeStringValue(m,PREFERRED_F_PORT_NUMS));
					port.setFailOver(SwitchUtil.getSafeBooleanValue(m,IS_FAIL_OVER));
					port.setFailBack(SwitchUtil.getSafeBooleanValue(m,IS_FAIL_BACK));
					port.setMemberOfPrimaryNPort(SwitchUtil.getSafeBooleanValue(m,IS_MEMBER_OF_NPORT));
					port.setMemberofSecondaryNPort(SwitchUtil.getSafeBooleanValue(m,IS_PREF_MEMBER_OF_NPORT));
					port.setSecondaryNPort(SwitchUtil.getSafeStringValue(m,PREFERRED_NPORT));
					port.setPrimaryNPort(SwitchUtil.getSafeStringValue(m,MAPPED_NPORT));
					String lockedPortType = SwitchUtil.getSafeStringValue(m, LOCKED_PORT_TYPE);
					// The jPortType value is replaced by the locked type only when that type is
					// N-Port, in any case.
					port.setPortType(SwitchUtil.getSafeStringValue(m,PORTTYPE));
                    port.setRemotePortId(SwitchUtil.getSafeStringValue(m, PORT_ID));
					if("N-Port".equalsIgnoreCase(lockedPortType)){
						port.setPortType(lockedPortType);
					}
					// An N-port trunk counts as present exactly when nPortTmasterPort is
					// non-empty.
					String nPortTmasterPort = SwitchUtil.getSafeStringValue(m, N_PORT_MASTER_PORT);
					if(nPortTmasterPort!=null && nPortTmasterPort.length()>0){
						port.setIsnPortTrunkPresent(true);
					}else{
						port.setIsnPortTrunkPresent(false);
					}
					port.setNPortGroupID(SwitchUtil.getSafeStringValue(m,PORT_GROUP_ID));
					// The sign of portSpeed carries the negotiated flag and its size carries the
					// speed: -4 sets negotiated true and speed 4, while 8 sets negotiated false
					// and speed 8.
					int speedValue = SwitchUtil.getSafeIntValue(m,SPEED_AG);
					port.setSpeedNegotiated(speedValue<0);
	                PortStatusModel portStatusModel = port.getPortStatusModel();	
	                portStatusModel.setPortSpeed(Math.abs(speedValue));
				}				
			}
		}
	}
	
	/**
	 * Decodes the port bitmap portBM into F-port trunking state. An absent, empty or 0 bitmap
	 * clears the trunk area, sets trunk area ID -1 and marks the trunk offline. Any exception,
	 * such as an unparsable number, is caught and printed, so the port keeps whatever was set
	 * before the failure and createPort still returns it.
	 */
	private void setFPortTrunking(HashMap portMap, Port port) {
		try {
			String portBM = (String) portMap.get(PORT_BM);
            if(portBM !=null && !"".equals(portBM) && !"0".equals(portBM)){
                int x = Integer.parseInt(portBM);
                // The binary string is left-padded to three characters and read most significant
                // bit first. portBM 5 gives 101: master true, trunk online left as is, trunk area
                // present. portBM 6 gives 110: master true and online true.
                String s = Integer.toBinaryString(x);
                while(s.length()<3){s = "0"+s;}// pad result with 0 up to size 3
                String attr[] = new String[3];
                for( int i = 0; i < s.length(); i++ ) {
                    attr[i] = s.substring(i,i+1);// put each bit in separate string 
                }
                
                port.setIsMasterPort(getBooleanValue(attr[0]));//set isMasterPort
                // Trunk online and trunk area present are only ever set true here; a 0 bit leaves
                // them unchanged.
                if(getBooleanValue(attr[1])) {
                    port.setFTrunkOnline(true);//set isTrunkOnline
                }
                if(getBooleanValue(attr[2])) {
                    port.setTrunkAreaPresent(true);
                    //Set the areaid
                    port.setTrunkAreaId(port.getPortIndex());
                    String logicalPWWN = (String) portMap.get(LOGICAL_PWWN);
                    port.setLogicalPortWWN(logicalPWWN);
                    //Set the default area id
                    String defaultArea = (String) portMap.get(DEFAULT_AREA_ID);
                    port.setDefaultAreaID(Integer.parseInt(defaultArea));
                }
                //Set the logical port number
                String logicalPortNo = (String) portMap.get(LOGICAL_PORT_NUMBER);
                port.setLogicalPortNumber(Integer.parseInt(logicalPortNo));
             } else {
                 port.setTrunkAreaPresent(false); 
                 port.setTrunkAreaId(-1);
                 port.setFTrunkOnline(false);
             }           
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only the exact text 1 counts as true.
	 */
	private boolean getBooleanValue(String value){
		if(value!=null && "1".equals(value)){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Splits a hexadecimal port ID. An ID whose value is zero gives -1; otherwise the first two
	 * hex digits are the domain, so 0A1B00 gives 10.
	 */
	public static int calculateDomain(String pid){		
		int hexVal = 0;
		int domainID = 0;
		hexVal=(Integer.parseInt(pid,16));
		if (hexVal == 0) {
			domainID =  -1;
		} else {
		    String domStr = pid.substring(0, 2);
		    domainID = Integer.parseInt(domStr,16);
		}
		return domainID;
	}
	
	/**
	 * The area is the third and fourth hex digits, or -1 for an ID whose value is zero. When the
	 * fifth digit is 8 and the area is above 127, the area is shifted by 120 or 136, depending on
	 * whether (area - 128) mod 16 exceeds 7.
	 */
	public static int calculateArea(String pid){	
		int hexVal = 0;
		int areaID = 0;
		hexVal=(Integer.parseInt(pid,16));
		if (hexVal == 0) {
		    areaID =  -1;
        }else{
        	String areaStr = pid.substring(2, 4);
        	areaID = Integer.parseInt(areaStr,16);
 			//If the first hex digit of the port field is 8
            //then recalculate the areaID
            String portIDFirstStr = pid.substring(4, 5); 
            
            int firstPortIDVal = Integer.parseInt(portIDFirstStr,16);
            if (firstPortIDVal == 8) {
	 		    // Only applies when the areaID is > 127
	 			if (areaID > 127) {
 					// Traced: 0A8880 has area 0x88 = 136 and fifth digit 8, and its offset (136 -
 					// 128) % 16 = 8 is above 7, giving 256. 0A8280 has area 130 and offset 2,
 					// giving 266.
 					int portOffset = ((areaID - 128) % 16);
 					if (portOffset > 7) {
 						areaID = areaID + 120;
 					} else {
 						areaID = areaID + 136;
 					}
  			    }
            }                     
        }
		return areaID;
	}
}
