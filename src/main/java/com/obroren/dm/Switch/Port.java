/*
 * Holds one switch port's identity (domain, slot, port and user port numbers, area id, WWN), its
 * configuration flags and its links to status, statistics and GBIC models. Values come in through
 * the constructors, plain setters, setPortStatusModel and updateFrom, which copies another Port's
 * state and then fires a change event. The setters that take a userInitiated flag return early
 * when nothing changes, and otherwise pass the old and new values to updatePropertyMap before
 * assigning. Several readers build their results from the attached PortStatusModel or Slot, so
 * those objects must be set before setPortSpeed, isFPortTrunkEligible or the slot-based display
 * and blade checks are called.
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
 * Ports sort by domain id and then user port number, are keyed by slot and port number through
 * getKey, and clone copies the EX-Port properties and status model instead of sharing them.
 */
public class Port extends DomainObject implements Serializable,Comparable, Cloneable{

    /**
     * Port type labels; m_portType starts as U_PORT and keeps it until a status model or
     * setPortType supplies another value.
     */
    public static final String U_PORT = "U-Port";
    public static final String FL_PORT = "L-Port";
    public static final String F_PORT = "F-Port";
    public static final String E_PORT = "E-Port";

    /**
     * Only the first constructor and setSlot fill this; ports built from a slot number, area id or
     * status model keep it null, and toRightTreeNodeString and the blade checks read it directly.
     */
    private Slot m_slot;
    private int m_intPortId;
    private int m_portNumber;
    private int m_userPortNumber;
    private int m_areaId;
    private int m_slotNumber;
    private int m_domainId;

    
    

    /**
     * LUN filter limit used until setLunFilterLimit supplies another value.
     */
    private int m_lunFilterLimit = 8;
    private boolean m_alpaCRCErrCntAvailable = true;
    private boolean m_isFullyPopulated  = false;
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
     * Set to true by the first getExPortProperties call and cleared when null properties are
     * stored, so the next non-refresh call fetches again.
     */
    private boolean exPortPropertiesRetrieved = false;
    private boolean m_isSwapped = false;
    private String m_allowedPortType = null;
    private String m_Protocol = null;
    private String m_state = null;
    private String m_speedSupported = null;
    private String m_portType = U_PORT;
    private String portKind = "";
    private String remotePort = "";
    private String remoteNode = "";
    
    private String m_portName = null;
    private String m_wwn = null;
    private String m_portId;
    private String m_speed = null;
    private String m_additionalPortInfo = "";
    private String m_linkCostMode = "";
    private String m_estimatedDistance ="";
    private String m_linkDistance = "";
    private int m_linkCost = 0;
    private String m_lockedPortType = "";
    private boolean isNportEnabled = false;
    private boolean isNportCfgEnabled  = false;
private boolean isFailOver = false;
private boolean isFailBack = false;
    
    private String onlineFportNums="";
    private String primaryPortNums="";
    private String secondaryPortNums="";
    private String nPortGroupID="";
    private PortStatusModel m_psm = null;
    private PortStatisticModel m_pstatsmodel = null;
    private PortGbicModel m_pgbicmodel = null;
    private ExPortProperties m_ExPortProperties = null;
    private String m_bandwidth = "";
    private String rateLimitsSupported=null;
    
    private boolean m_islRRdyEnabled = false;
    private int m_fabricId;
    /**
     * NPIV values are kept as ints; isNPIVCapable and isNPIVEnabled treat only the exact value 1
     * as true.
     */
    private int m_npivCapable;
    private int m_npivEnabled;
    /**
     * Capability values are read as bit sets, and only the lowest bit decides the
     * isRateLimitCapable and isQOSCapable results.
     */
    private int rateLimitCapability;
    private int rateLimit;
    private int QOSCapability;
    private boolean isQOSEnabled;
    private boolean m_isZoneable;
    private String m_accessLevel;
    /**
     * -1 until setPortIndex runs; the tree node strings print whatever value is current, including
     * -1.
     */
    private int portIndex = -1;
	private String m_controllable;
    private boolean m_isDirectADMember;
    private boolean m_isImplicitADMember;
    private String physicalState;
    private boolean isTrunkMaster = false;
    private String trunkMasterPortId = "";
    private String dPODState = "";
    private String isLicensed = "";
    private boolean fastWriteEnabled = false;
    private String authInfo = "None";
    private boolean isMemberofPrimaryNPort = false;
    private boolean isMemberofSecondaryNPort = false;
    private String  primaryNPort = "";
    private String secondaryNPort = "";
    private boolean isMasterPort = false;
    private int trunkAreaId = -1;
    private String logicalPortWWN;
    private boolean isTrunkAreaPresent = false;
    private boolean isFTrunkOnline = false;
    private String masterPort = "";
    private int defaultAreaID = -1;
    private int logicalPortNumber = -1;
    private String remotePortId = "";
    /**
     * Copy of the user port number taken by the first two constructors; setUserPortNumber and
     * updateFrom leave it alone, so it keeps the construction value, or -1 for ports built by the
     * area-id or status-model constructors.
     */
    private int fUserPortNumber = -1;
    private boolean isnPortTrunkPresent = false;

    /**
     * The slot must be non-null because its slot number is read right away into m_slotNumber.
     */
    public Port(int domain, int userPort, String portName, int port, Slot slot)
    {
        m_domainId = domain;
        m_userPortNumber = userPort;
        m_portName = portName;
        fUserPortNumber = m_userPortNumber;
        m_portNumber = port;
        m_slot = slot;
        m_slotNumber = m_slot.getSlotNumber();
    }
    
    /**
     * Stores only the slot number; m_slot stays null, so the slot-based display and blade checks
     * cannot be used until setSlot runs.
     */
    public Port(int domain, int userPort, String portName, int port, int slotNumber)
    {
        m_domainId = domain;
        m_userPortNumber = userPort;
        fUserPortNumber = m_userPortNumber;
        m_portName = portName;
        m_portNumber = port;
        m_slotNumber = slotNumber;
    }
    /**
     * Sets the area id and WWN but not the port number or slot number, which stay 0, and not
     * fUserPortNumber, which stays -1.
     */
    public Port(int domain, int areaId, String portName, String wwn, int userPortNum)
    {
        m_domainId = domain;
        m_areaId = areaId;
        m_portName = portName;
        m_wwn = wwn;
        m_userPortNumber = userPortNum;
    }
    
    /**
     * All identity fields except those copied from the model keep their defaults; the model must
     * be non-null.
     */
    public Port (PortStatusModel psm) {
    	setPortStatusModel(psm);
    }
    /**
     * Overwrites the port number, type, speed and state with the model's values on every call; the
     * speed is kept as the decimal text of the model's int speed, so 8 becomes "8".
     */
    public void setPortStatusModel(PortStatusModel psm) {
    	m_psm = psm;
    	m_portNumber = psm.getPortNumber();
        m_portType = psm.getPortType();
        m_speed = String.valueOf(psm.getPortSpeed());
        m_state = psm.getPortState();
    }
    
    public void setPortStatisticsModel(PortStatisticModel pstatmodel ) {
    	m_pstatsmodel = pstatmodel;
    }
    
    public void setPortGbicModel(PortGbicModel newPortGbicModel) {
    	// Passing the model already held is a no-op.
    	if (m_pgbicmodel == newPortGbicModel) {
    		return;
    	}
        m_pgbicmodel = newPortGbicModel;
    }
    
    public PortStatusModel getPortStatusModel () {
    	return m_psm;
    }
    
    public PortGbicModel getPortGbicModel () {
        return m_pgbicmodel;
    	
    }
    
    public PortStatisticModel getPortStatsModel () {
    	return m_pstatsmodel;
    }

    public int getPortNumber()
    {
        return m_portNumber;
    }
    
    public int getUserPortNumber()
    {
        return m_userPortNumber;
    }
    
    /**
     * @param portNumber
     */
    public void setPortNumber(int portNumber)
    {
        m_portNumber = portNumber;
    }
    
    /**
     * @param userPortNumber
     */
    public void setUserPortNumber(int userPortNumber)
    {
        m_userPortNumber = userPortNumber;
    }
    public void setNPIVCapability(int npivCapable) {
        m_npivCapable = npivCapable;
    }
    public void setNPIVEnabled(int npivEnabled) {
        m_npivEnabled = npivEnabled;
    }
    /**
     * Only exactly 1 counts as capable, so 2 or -1 give false.
     */
    public boolean isNPIVCapable() {
        boolean retVal = false;
        if (m_npivCapable == 1) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * This method will return true of the Port is QOS Capable.
     * @return boolean
     */
    public boolean isQOSCapable() {
        // Masks the lowest bit: a capability value of 3 gives true and 2 gives false.
        boolean retVal = false;
        if((1 & QOSCapability) == 1)
            retVal = true;
        return retVal;
    }
    public void setIsQOSCapable(int qosCapability){
        this.QOSCapability = qosCapability;
    }
    /**
     * This method will return true of the Port is Rate Limit capable.
     * @return boolean
     */
    public boolean isRateLimitCapable() {
       boolean retVal =false;
        // Same lowest-bit test as isQOSCapable: 5 gives true, 4 gives false.
        if((1 & rateLimitCapability) == 1)
            retVal = true;
        return retVal;
    }
    public void setRateLimitCapability(int rateLimitCapability){
        this.rateLimitCapability = rateLimitCapability;
    }
    public boolean isQOSEnabled(){
        return isQOSEnabled;
    }

    public void setQOSEnabled(boolean enabled){
        isQOSEnabled = enabled;
    }
    
    public String getRateLimitsSupported(){
        return rateLimitsSupported;
    }
    
    public void setRateLimitsSupported(String rateLimitSupported){
        this.rateLimitsSupported = rateLimitSupported;
    }
    
    public int getRateLimit(){
        return rateLimit;
    }
    public void setRateLimit(int rateLimit){
        this.rateLimit = rateLimit;
    }
    
    /**
     * 0 and -1 both read as not initialized; any other value is returned as its decimal text, so
     * 4000 gives "4000".
     */
    public String getRateLimitInMbps(){
        if( rateLimit == 0 || "".equals(String.valueOf(rateLimit)) || rateLimit == -1){
            return "Not Initialized";
        }
        return String.valueOf(rateLimit);
    }
    
    public String getRateLimitInGbps(){
        // Converts to float and divides by 1000, so 4000 gives "4.0" and 2500 gives "2.5"; 0 and
        // -1 give "Not Initialized" as in the Mbps form.
        float rateLimitFlt = (float)rateLimit;
        if( rateLimitFlt == 0 || "".equals(String.valueOf(rateLimitFlt)) || rateLimitFlt == -1){
            return "Not Initialized";
        }
        return String.valueOf( rateLimitFlt/1000 );
    }
    
    /**
     * Returns with no record when the value is unchanged; a user-initiated change stores the old
     * and new ints under "RateLimit" before the field is overwritten, so the old value is still
     * readable at that point.
     */
    public void setRateLimit( int newRateLimit, boolean userInitiated )
    {
        if( rateLimit == newRateLimit ){
            return;
        }
        
        if( userInitiated )
            updatePropertyMap( "RateLimit", rateLimit, newRateLimit );
        
        rateLimit = newRateLimit;
    }
    
    
    public boolean isNPIVEnabled() {
        boolean retVal = false;
        if (m_npivEnabled == 1) {
            retVal = true;
        }
        return retVal;
    }
    public int getDomainId()
    {
        return m_domainId;
    }
    public Slot getSlot(){
    	return m_slot;
    }
    /**
     * @param lunFilterLimit
     */
    public void setLunFilterLimit(int lunFilterLimit)
    {
        m_lunFilterLimit = lunFilterLimit;
    }
    
    public int getLunFilterLimit()
    {
        return m_lunFilterLimit;
    }
    
    /**
     * @param available
     */
    public void setALPACRCErrorCountAvailable(boolean available)
    {
        m_alpaCRCErrCntAvailable = available;
    }
    
    public boolean isALPACRCErrorCountAvailable()
    {
        return m_alpaCRCErrCntAvailable;
    }
    
    public void setPortType(String portType) {
        this.m_portType = portType;
    }

    /**
     * Trims and stores the trimmed value, so later calls and the checksum see the same text; null
     * is returned as null.
     */
    public String getPortType() {
        if (m_portType != null)
            m_portType = m_portType.trim();
        return m_portType;
    }
    
    public void setPortKind(String portKind) {
        this.portKind = portKind;
    }

    /**
     * Same trim-and-store rule as getPortType, applied to the kind, the remote node and the remote
     * port.
     */
    public String getPortKind() {
        if (portKind != null)
        	portKind = portKind.trim();
        return portKind;
    }
    
    public void setRemoteNode(String remoteNode) {
        this.remoteNode = remoteNode;
    }

    public String getRemoteNode() {
        if (remoteNode != null)
        	remoteNode = remoteNode.trim();
        return remoteNode;
    }
    
    public void setRemotePort(String remotePort) {
        this.remotePort = remotePort;
    }

    public String getRemotePort() {
        if (remotePort != null)
        	remotePort = remotePort.trim();
        return remotePort;
    }

    public String getPortName() {
        return m_portName;
    }
    
    public void setPortName(String portname) {
        m_portName = portname;
    }

    /**
     * Compares with null in mind: null to null returns early, and any other equal pair also
     * returns early before a "PortName" change is recorded.
     */
    public void setPortName(String portname, boolean userInitiated)
    {
        if( m_portName == null ){
            if( portname == null )
                return;
        }else{
            if( m_portName.equals( portname ))
                return;
        }
        if( userInitiated )
            updatePropertyMap( "PortName", m_portName, portname );
        
        m_portName = portname;
    }

        /**
     * @return the m_accessLevel
     */
    public String getAccessLevel() {
        return m_accessLevel;
    }

    /**
     * @param accessLevel the m_accessLevel to set
     */
    public void setAccessLevel(String accessLevel) {
        this.m_accessLevel = accessLevel;
    }
    
    /**
     * @return the m_controllable
     */
    public String getControllable() {
        return m_controllable;
    }

    /**
     * @param controllable the m_controllable to set
     */
    public void setControllable(String controllable) {
        this.m_controllable = controllable;
    }

    

    
    /**
     * Needs a non-null m_slot. Slot 0 has no slot prefix: port 5 named "db" with index 5 gives
     * "Port5 (db) - index # 5". Slot 2, port 3 with no name and index 19 gives "Slot2/Port3 -
     * index #  19".
     */
    public String toRightTreeNodeString() {
    	 String retValue = "";    	
         if(m_slot.getSlotNumber() == 0){
        	 retValue += "Port" + m_portNumber;
         }
         else{
        	 retValue += "Slot" + m_slot.getSlotNumber() + "/" + "Port" + m_portNumber;
         }
         if (m_portName != null && m_portName.length() != 0) {
            retValue += " (" + m_portName + ")"+" - index # "+portIndex;
        }
        else {
           retValue += " - index # "+" "+portIndex;
        }

        return  retValue;
    }

    /**
     * Leaves the slot out: port 7 named "tape" with index 7 gives "Port7 (tape) - index # 7".
     */
    public String toLeftTreeNodeString(){
    	if (m_portName != null && m_portName.length() != 0) {
    		return "Port"+m_portNumber+" ("+m_portName+")" +" - index # "+portIndex;
    	}
    	return "Port"+m_portNumber+" - index # "+portIndex;
    }

    public String toString() {
    	return "Port "+m_portNumber;
    }
    
    public String getPortState(){
    	return m_state;
    }
    /**
     * A non-Port argument prints a message and returns -1 instead of throwing.
     */
    public int compareTo( Object obj )
    {
	    Port portToCompare = null;
	    try{
	    	portToCompare = (Port)obj;
	    }
	    catch( ClassCastException cce ){
	    	System.out.println("ClassCastException in Port/compareTo()");
	    	return -1;	
	    }
		      
    	// Uses the difference of domain ids, so domain 1 against domain 3 gives -2 and sorts
    	// first. Only equal domains fall through to the user port numbers.
    	if( portToCompare.getDomainId() != getDomainId() )
    		return getDomainId() - portToCompare.getDomainId();
    	

    	return m_userPortNumber - portToCompare.getUserPortNumber();
    }
    
    
    
    
    /**
     * Domain 1, port 4, name "host" and user port 12 give "1,4(host) - user port 12". A blank name
     * and a user port equal to the port number give just "1,4".
     */
    public String toNamedString()
    {
        String retVal = getDomainId() + "," + m_portNumber;
        
        if( (m_portName != null) && (!m_portName.trim().equals("")) )
            retVal += "(" + m_portName + ")";
        
        if( m_portNumber != m_userPortNumber )
            retVal += " - user port " + m_userPortNumber;
        
        return retVal;
    }
    
    /**
     * Domain and port number only, such as "1,4".
     */
    public String toFormatedString()
    {
        return getDomainId() + "," + m_portNumber;
    }

    public String getWwn() {
        return m_wwn;
    }

    public void setWwn(String wwn) {
        m_wwn = wwn;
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
        this.m_portId = portId;
    }

    public String getPortId() {
        return m_portId;
    }
     public void setIntPortId(int portId) {
        this.m_intPortId = portId;
    }
    public int getIntPortId() {
        return m_intPortId;
    }

    public void setSlotNumber(int slotNumber) {
        this.m_slotNumber = slotNumber;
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

     public void setDomainId(int domainId) {
         m_domainId = domainId;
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
     * Takes the status model's text, or "" with no model; the persistent-disable flag replaces
     * either with "Persistent Disabled".
     */
    public String getStatus () {
    	String status = m_psm != null ? m_psm.getStatus() : "";
       	if (m_persistentDisable)
       		status = "Persistent Disabled";
       	return status;
    }
    
    public String getAllowPortType() {
        return m_allowedPortType;
    }

    public void setAllowPortType(String allowedPortType) {
        m_allowedPortType = allowedPortType;
    }
    /**
     * Returns early only when the very same String object is passed; otherwise a user-initiated
     * call records "AllowedPortType" with the old and new values.
     */
    public void setAllowPortType(String allowedPortType, boolean userInitiated)
    {
        if( m_allowedPortType == allowedPortType )
            return;
        
        if( userInitiated )
            updatePropertyMap( "AllowedPortType", m_allowedPortType, allowedPortType );
        
        m_allowedPortType = allowedPortType;
    }
    
    public String getSpeed() {
    	return m_speed;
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
    
    /**
     * Reads the firmware health from the status model, or gives "" when none is attached.
     */
    public String getHealth() {
        String health = "";
        if (m_psm != null)
            health =  m_psm.getFwHealth();
        return health;
    }

    public void setProtocol(String protocol) {
        m_Protocol = protocol;
    }

    /**
     * Refreshes the stored licence text from the status model when one is attached, and otherwise
     * returns the last stored value, which starts as "".
     */
    public String isLicensed() {
        if (m_psm != null)
        	isLicensed = m_psm.getLicensedPort();
    	return isLicensed;
    }
    
    /**
     * Returns the licence text from isLicensed; the value stored by setdPODState is not read here.
     */
    public String getdPODState() {
        return isLicensed();
    }

    public void setdPODState(String dPODState) {
        this.dPODState = dPODState;
    }
    
    /**
     * Counts licences across the whole switch: it starts from the switch's maximum licensed port
     * count and subtracts one for every port, in every slot, whose isLicensed gives "Yes" in any
     * case.
     */
    public String isLicensable() {
        boolean isPossible = true;
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        int podLicenseAvailable = switchObj.getMaxLicensedPort();
        HashMap map = switchObj.getSlotsMap();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Slot slot = (Slot)map.get(it.next());
            Port ports[] = slot.getPorts();
            for (int k = 0; k < ports.length; k++) {
                if("Yes".equalsIgnoreCase(ports[k].isLicensed())) {
                    podLicenseAvailable--;
                }
            }
        }
        // Stores the remaining count on the switch on every call, so calling this for any port
        // also updates the switch's available licence figure.
        switchObj.setAvailableLicense(podLicenseAvailable);
        // Uses the licence field that isLicensed just refreshed during the loop, provided this
        // port sits in one of the walked slots.
        if("Yes".equalsIgnoreCase(isLicensed))
            return "Yes";
        // With a maximum of 24 and 20 licensed ports, 4 remain, so an unlicensed port gives
        // "Possible"; with 24 licensed it gives "No".
        if(podLicenseAvailable>0 && isPossible)
            return "Possible";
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
    
    public void setIsDirectADMember(boolean directADMember) {
        m_isDirectADMember = directADMember;
    }
    
    public boolean isDirectADMember() {
        return m_isDirectADMember;
    }

    public void setIsImplicitADMember(boolean implicitADMember) {
        m_isImplicitADMember = implicitADMember;
    }
    
    public boolean isImplicitADMember() {
        return m_isImplicitADMember;
    }

    public void setIsZoneable(boolean zoneable) {
        m_isZoneable = zoneable;
    }
    
    public boolean isZoneable() {
        return m_isZoneable;
    }
    
    public boolean isPortEnabled () {
    	return m_portEnabled;
    }
    
    public void setPortEnabled (boolean enabled) {
        m_portEnabled = enabled;
    }
    /**
     * Returns early when the state is unchanged; a user-initiated change records "PortEnabled"
     * with the old and new booleans.
     */
    public void setPortEnabled (boolean enable, boolean userInitiated) {
        if( m_portEnabled == enable )
            return;
        
        if( userInitiated )
            updatePropertyMap( "PortEnabled", m_portEnabled, enable );

        m_portEnabled = enable;
    }
    
    
    public boolean isTrunkEnabled () {
    	
    	
    	return m_trunkEnabled;
    }

    public void setTrunkEnabled (boolean enabled) {
    	m_trunkEnabled = enabled;
    }

    public String getAuthenticationType()
    {
        return authInfo;
    }
    public void setAuthenticationType(String val)
    {
        authInfo = val;
    }
    /**
     * Fetches only when refresh is true or nothing has been fetched since construction or since
     * null properties were set. The flag is set before the fetch, so a failed fetch is not retried
     * without refresh.
     */
    public ExPortProperties getExPortProperties (boolean refresh) {
        if (refresh || !exPortPropertiesRetrieved) {
            exPortPropertiesRetrieved = true;
            ExPortProperties exPortProperties = getExPortProperties();
            if (exPortProperties != null) {
            	// The fetched result is used here only to update the fabric id; the returned value
            	// is whatever m_ExPortProperties holds.
            	m_fabricId = exPortProperties.getFabricID();
            }
        }
       return m_ExPortProperties;
    }
    
    private ExPortProperties getExPortProperties (){
        // Builds a new DAO for each call from the current session context and URL, with the
        // default response filter.
        EXPortDao exPortDao = new EXPortDaoImpl (SessionInfo.getSessionContext(),
                new UrlDataSource (SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        ExPortProperties exprop = null;
        // Any exception is printed and turns into a null result, which the caller treats as
        // nothing fetched.
        try {
           exprop = exPortDao.getExPortPropertiesForPort(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
       return exprop;
    }
    
    public void setExPortProperties (ExPortProperties exPortProperties) {
    	// Clearing with null also resets the retrieved flag, so the next
    	// getExPortProperties(false) fetches again.
    	if (exPortProperties == null) {
    		exPortPropertiesRetrieved = false;
    	}
        // Hands the merge to DomainObject.updateCachedObjectFromNewObject, passing the name of the
        // setter that assigns without comparing.
        m_ExPortProperties = (ExPortProperties)DomainObject.updateCachedObjectFromNewObject(m_ExPortProperties, exPortProperties, this, "setExPortPropertiesNoComparisonWithExisting"); 
    }

    public void setExPortPropertiesNoComparisonWithExisting(ExPortProperties exPortProperties) {
         m_ExPortProperties = exPortProperties;
    }
    
    /**
     * Copies another Port's state into this one. Slot, domain id, slot number, link cost, link
     * cost mode and the statistics and GBIC models keep their current values.
     */
    public void updateFrom(DomainObjectI domainObject) {
        // The cast runs before the try block, so a non-Port argument throws before any copy or
        // change event.
        Port portObj = (Port)domainObject;
       // The retrieval time comes from the switch factory, not from the source port.
       setLastRetrievalTime(AdvSwitchFactory.getInstance().getLastRetirevalTime() );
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
            // Shares the source port's status model object rather than copying it.
            m_psm = portObj.getPortStatusModel();
            m_isEPortDisabled = portObj.isEPortDisabled();
            m_isExPortLocked = portObj.isExPortLocked();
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
            m_bandwidth  = portObj.m_bandwidth;
            m_islRRdyEnabled = portObj.m_islRRdyEnabled;
            m_fabricId = portObj.m_fabricId;
            m_additionalPortInfo = portObj.m_additionalPortInfo;
            m_isSwapped = portObj.m_isSwapped;
            m_npivCapable = portObj.m_npivCapable;
            m_npivEnabled = portObj.m_npivEnabled;
            isQOSEnabled  = portObj.isQOSEnabled; 
            QOSCapability = portObj.QOSCapability;
            rateLimitCapability = portObj.rateLimitCapability;
            rateLimit = portObj.rateLimit;
            portIndex = portObj.portIndex;
            m_accessLevel = portObj.getAccessLevel();
            m_controllable = portObj.getControllable();
            // From here several values come through getters, so derived forms are stored.
            // getPrimaryNPort turns an empty value, or any value on a port that is not a primary
            // member, into "none".
            physicalState = portObj.getPhysicalState();
            isTrunkMaster = portObj.isTrunkMaster();
            trunkMasterPortId = portObj.getTrunkMasterPortId();
            isLicensed = portObj.isLicensed;
            isFailBack = portObj.isFailBack();
            isFailOver = portObj.isFailOver();
            onlineFportNums = portObj.getMappedPortNums();
            primaryPortNums = portObj.getConfiguredPortNums();
            secondaryPortNums = portObj.getSecondaryPortNums();
            isNportEnabled = portObj.isNportEnabled();
            isNportCfgEnabled = portObj.isNportCfgEnabled();
            isMemberofPrimaryNPort = portObj.isMemberOfPrimaryNPort();
            // Takes the computed membership from isMemberofSecondaryNPort, not the other port's
            // stored flag.
            isMemberofSecondaryNPort = portObj.isMemberofSecondaryNPort();
            primaryNPort = portObj.getPrimaryNPort();
            secondaryNPort = portObj.getSecondaryNPort();
            fastWriteEnabled = portObj.fastWriteEnabled;
            authInfo = portObj.getAuthenticationType();
            remotePort =  portObj.getRemotePort();
            remoteNode =  portObj.getRemoteNode();
            rateLimitsSupported = portObj.getRateLimitsSupported();
            isTrunkAreaPresent = portObj.isTrunkAreaPresent();
            isMasterPort  = portObj.isMasterPort();
            logicalPortWWN = portObj.getLogicalPortWWN();
            trunkAreaId = portObj.getTrunkAreaId();
            masterPort = portObj.getMasterPort();
            defaultAreaID = portObj.getDefaultAreaID();
            isFTrunkOnline = portObj.isFTrunkOnline();
            logicalPortNumber = portObj.getLogicalPortNumber();
            remotePortId = portObj.getRemotePortId();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Sits in finally, so listeners get the change event even when copying stopped partway
            // on an exception.
            ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
            fireModelChange(mce);
        }
    }

    /**
     * Joins the port's state into one string of name=value pairs. Equal field values give equal
     * strings, so two snapshots can be compared for change. Status and health come live from the
     * status model.
     */
    public String toChecksumString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("Port Name=").append(m_portName)
        .append(",npivEnabled=").append(m_npivEnabled)
        .append(",Persistent Disable=").append(m_persistentDisable)
        .append(",PID=").append(m_portId)
        .append(",Port Number=").append(m_portNumber)
        .append(",Type=").append(m_portType).append(",Protocol=").append(m_Protocol)
        .append(",User Port Number=").append(m_userPortNumber).append(",WWN=").append(m_wwn)
        .append(",Status=").append(getStatus()).append(",Licensed=").append(isLicensed)
        .append(",Persistent Disable=").append(m_persistentDisable)
        .append(",Allowed Port Type=").append(m_allowedPortType).append(",AreaID=").append(m_areaId)
        .append(",isPortPhysical=").append(m_isPortPhysical)
        .append(",Trunk Enabled =").append(m_trunkEnabled).append(",Port Enabled=").append(m_portEnabled)
        .append(",E-Port Disabled=").append(m_isEPortDisabled).append(",Speed=").append(m_speed)
        .append("Link Distance=").append(m_linkDistance).append(",Estimated distance=").append(m_estimatedDistance)
        .append(",vcLinkInit=").append(m_vcLinkInit).append(",State=").append(m_state)
        .append(",LockedPortType=").append(m_lockedPortType)
        
        .append(",GPortLocked=").append(m_isGPortLocked)
        .append(",LPortLocked=").append(m_isLPortLocked)
        .append(",LockedPortType=").append(m_lockedPortType).append(",Health=").append(getHealth())
        .append(",isSpeedNegotiated=").append(m_isSpeedNegotiated).append(",portBandwidth=").append(m_bandwidth)
        .append(",islRRdyEnabled=").append(m_islRRdyEnabled).append(",FabricId=").append(m_fabricId)
        .append(",additionalPortInfo=").append(m_additionalPortInfo)
        .append(",portIndex=").append(portIndex)
        .append(",isSwapped=").append(m_isSwapped).append(",accessLevel=").append(m_accessLevel)
        .append(",controllable=").append(m_controllable)
        .append(",physicalState=").append(physicalState)
        .append(",isTrunkMaster=").append(isTrunkMaster)
        .append(",trunkMasterPortId=").append(trunkMasterPortId)
        .append(",isFailBack=").append(isFailBack).append(",isFailOver=").append(isFailOver)
        .append(",onlineFportNums=").append(onlineFportNums).append(",primaryPortNums=").append(primaryPortNums)
        .append(",secondaryPortNums=").append(secondaryPortNums)
        .append(",nPortEnabled=").append(isNportEnabled).append(",nPortCfgEnabled=").append(isNportCfgEnabled)
        .append(",rateLimitCapability=").append(rateLimitCapability).append(",rateLimit=").append(rateLimit)
        .append(",QOSCapabilty=").append(QOSCapability).append(",isQOSEnabled=").append(isQOSEnabled)
        .append(",fastWriteEnabled=").append(fastWriteEnabled)
        .append(",isMemberofPrimaryNPort=").append(isMemberofPrimaryNPort)
        .append(",isMemberofSecondaryNPort=").append(isMemberofSecondaryNPort)
        .append(",primaryNPort=").append(primaryNPort)
        .append(",secondaryNPort=").append(secondaryNPort)
        .append(",Authentication=").append(authInfo)
        .append(",Remote Port=").append(remotePort)
        .append(",Remote Node=").append(remoteNode)
        .append(",Rate Limits Supported=").append(rateLimitsSupported)
        .append(",isMasterPort=").append(isMasterPort)
        .append(",logicalPortWWN=").append(logicalPortWWN)
        .append(",trunkAreaId=").append(trunkAreaId)
        .append(",masterPort=").append(masterPort)
        .append(",defaultAreaId=").append(defaultAreaID)
        .append(",isTrunkAreaPresent=").append(isTrunkAreaPresent)
        .append(",remotePortId=").append(remotePortId)
        .append(",logicalPortNumber=").append(logicalPortNumber);
       return buffer.toString();
   }

public void setLinkCost (int linkCost) {
		m_linkCost = linkCost;
}

/**
 * Returns early when the cost is unchanged; a user-initiated change records "LinkCost" as decimal
 * text, for example "5" to "10".
 */
public void setLinkCost (int linkCost, boolean userInitiated) {
    if (m_linkCost == linkCost)
        return;
    
    if (userInitiated)
        updatePropertyMap("LinkCost", new Integer(m_linkCost).toString(), new Integer(linkCost).toString());

    m_linkCost = linkCost;
}

public int getLinkCost () {
	return m_linkCost;
}

public void setLinkCostMode (String linkCostMode) {
    m_linkCostMode  = linkCostMode;
}

public void setLinkCostMode (String linkCostMode, boolean userInitiated) {
    // Calls equals on the argument, so the new mode must be non-null.
    if (linkCostMode.equals(m_linkCostMode))
        return;
    
    if (userInitiated)
            updatePropertyMap("LinkCostMode", m_linkCostMode, linkCostMode);

    m_linkCostMode  = linkCostMode;
}

public String getLinkCostMode () {
	return m_linkCostMode;
}

public String getEstimatedDistance() {
	return m_estimatedDistance;
}
public void setEstimatedDistance(String estimatedDistance) {
	m_estimatedDistance = estimatedDistance;
}

public void setEstimatedDistance(String estimatedDistance, boolean userInitiated) {
    // The new distance must be non-null because equals is called on it.
    if (estimatedDistance.equals(m_estimatedDistance))
        return;
    
    // A user-initiated change first turns on vcLinkInit through its own recording setter, which
    // records "vcXltLinkInit" only if it was off, and then records the distance change.
    if (userInitiated) {
    	setvcLinkInit(true, userInitiated);
        updatePropertyMap("EstimatedDistance", m_estimatedDistance, estimatedDistance);
    }
    m_estimatedDistance = estimatedDistance;
}

public String getSpeedSupported() {
    return  m_speedSupported;
}

public void setSpeedSupported(String speedSupported) {
	m_speedSupported = speedSupported;
}

 /**
  * Booleans are recorded as "1" or "0", so turning the flag on records "0" to "1".
  */
 public void setvcLinkInit(boolean vcLinkInit, boolean userInitiated) {
     if (m_vcLinkInit == vcLinkInit)
         return;
    
    if (userInitiated)
        updatePropertyMap("vcXltLinkInit", (m_vcLinkInit ? "1" : "0"), (vcLinkInit ? "1" : "0"));

    m_vcLinkInit = vcLinkInit;
}

public void setvcLinkInit(boolean vcLinkInit) {
    m_vcLinkInit = vcLinkInit;
}

public boolean getVcLinkInit() {
		return m_vcLinkInit;
}

/**
 * Same order as setEstimatedDistance: a non-null argument is required, vcLinkInit is turned on and
 * recorded first, and then "LinkDistance" is recorded and assigned.
 */
public void setLinkDistance (String linkDistance, boolean userInitiated) {
    if (linkDistance.equals(m_linkDistance))
        return;
    
    if (userInitiated) {
    	setvcLinkInit(true, userInitiated);
        updatePropertyMap("LinkDistance", m_linkDistance, linkDistance);
    }
        
    m_linkDistance = linkDistance;
}

public void setLinkDistance (String linkDistance) {
    m_linkDistance = linkDistance;
}

public String getLinkDistance () {
	return m_linkDistance;
}

/**
 * Works on the status model rather than a field here, so m_psm must be non-null; the m_speed field
 * is not changed.
 */
public void setPortSpeed (int portSpeed, boolean isSpeedChanged, boolean userInitiated) {
	int origSpeed = m_psm.getPortSpeed();
	// When the speed is flagged as changed but equals the current one, the recorded old value
	// becomes 0, so setting 8 on an 8 port records "0" to "8000000000".
	if (origSpeed == portSpeed && isSpeedChanged)
           origSpeed = 0;

	// Nothing happens unless isSpeedChanged is true; the speed is then written to the status
	// model, and a user-initiated call records it first.
	if (isSpeedChanged && (origSpeed >= 0 || portSpeed != 0)) {
            if (userInitiated)
		updatePropertyMap("Speed", String.valueOf(origSpeed * 1000000000L), String.valueOf(portSpeed * 1000000000L));
            m_psm.setPortSpeed(portSpeed);
	}
	else return;
}



public void setLockedPortType (String lockedPortType) {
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

public void setIsEPortDisabled (boolean isEPortDisabled) {
	m_isEPortDisabled = isEPortDisabled;    
}

public boolean isEPortDisabled () {
	
	return m_isEPortDisabled;
}

public void setIsEPortDisabled (boolean isEPortDisabled, boolean userInitiated) {
    if (m_isEPortDisabled == isEPortDisabled)
        return;
    
    if (userInitiated)
        updatePropertyMap("IsEPortDisabled", (m_isEPortDisabled ? "1" : "0"), (isEPortDisabled ? "1" : "0"));
        
    m_isEPortDisabled = isEPortDisabled;    
}
   
/**
 * Keeps the three locks exclusive: locking as L-Port clears the G-Port and EX-Port locks, while
 * unlocking leaves them as they are.
 */
public void setIsLPortLocked (boolean isLPortLocked) {
	m_isLPortLocked = isLPortLocked;
	if (m_isLPortLocked) {
           m_isGPortLocked = false;
           m_isExPortLocked = false;
        }
}

public boolean isLPortLocked () {
	
	return m_isLPortLocked;
}

/**
 * Unlike the one-argument form, this one changes only the L-Port lock and does not clear the other
 * two.
 */
public void setIsLPortLocked (boolean isLPortLocked, boolean userInitiated) {
    if (m_isLPortLocked == isLPortLocked)
        return;
    
    if (userInitiated)
        updatePropertyMap("IsLPortLocked", (m_isLPortLocked ? "1" : "0"), (isLPortLocked ? "1" : "0"));
        
    m_isLPortLocked = isLPortLocked;    
}
   
/**
 * Locking as G-Port clears the L-Port and EX-Port locks; unlocking changes nothing else.
 */
public void setIsGPortLocked (boolean isGPortLocked) {
	m_isGPortLocked = isGPortLocked;   
	if (m_isGPortLocked) {
           m_isLPortLocked = false;
           m_isExPortLocked = false;
        }  
}

public boolean isGPortLocked () {
	return m_isGPortLocked;
}

/**
 * Changes only the G-Port lock and records "IsGPortLocked" as "1" or "0" when user-initiated.
 */
public void setIsGPortLocked (boolean isGPortLocked, boolean userInitiated) {
    if (m_isGPortLocked == isGPortLocked)
        return;
    
    if (userInitiated)
        updatePropertyMap("IsGPortLocked", (m_isGPortLocked ? "1" : "0"), (isGPortLocked ? "1" : "0"));
        
    m_isGPortLocked = isGPortLocked;      
}

public boolean isExPortLocked () {
	return m_isExPortLocked;
}

/**
 * Locking as EX-Port clears the G-Port and L-Port locks; unlocking changes nothing else.
 */
public void setIsExPortLocked (boolean isExPortLocked) {
	m_isExPortLocked = isExPortLocked;      
	if (m_isExPortLocked) {
           m_isGPortLocked = false;
           m_isLPortLocked = false;
         }
}
/**
 * Compares the state text ignoring case, so "ONLINE" counts; a null state gives false here and in
 * isOffline.
 */
public boolean isOnline() {
    boolean onLine = false;
    if("online".equalsIgnoreCase(getPortState())) {
        onLine = true;
    }
    return onLine;
}
public boolean isOffline() {
    boolean offline = false;
    if("offline".equalsIgnoreCase(getPortState())) {
        offline = true;
    }
    return offline;
}

/**
 * Changes only the EX-Port lock and records "IsEXPortLocked" when user-initiated.
 */
public void setIsExPortLocked (boolean isExPortLocked, boolean userInitiated) {
    if (m_isExPortLocked == isExPortLocked)
        return;
    
    if (userInitiated)
        updatePropertyMap("IsEXPortLocked", (m_isExPortLocked ? "1" : "0"), (isExPortLocked ? "1" : "0"));
        
    m_isExPortLocked = isExPortLocked;      
}

	 /**
     * The getKey method of port is returning key using slot number and port number.
     * @return Object - The object returned is a String object.
     */
    public Object getKey () {
        // Slot 2 and port 7 give "SlotNumber=2, portNumber=7"; the slot number field is used, so
        // ports without a Slot object still get a key.
        StringBuffer buffer = new StringBuffer ();
        buffer.append ("SlotNumber=").append (m_slotNumber).append (", portNumber=").append (m_portNumber);
        return buffer.toString ();
    }

    public void setAdditionalPortInfo(String portStatusMsg) {
	m_additionalPortInfo = portStatusMsg;
    }
    public String getAdditionalPortInfo() {
	return m_additionalPortInfo;
    }
    

     /**
      * super.clone shares every reference field, so the EX-Port properties and status model are
      * replaced next to keep the clone from sharing them.
      */
     public Object clone() throws CloneNotSupportedException {
        Port clonedPort = (Port)super.clone();

        if ( m_ExPortProperties != null ) {
            clonedPort.m_ExPortProperties = (ExPortProperties)m_ExPortProperties.clone();
        } else {
            // With no properties on this port, the clone gets fresh properties built for the
            // clone.
            clonedPort.setExPortProperties( new ExPortProperties( clonedPort ));
        }
        
        if ( m_psm != null ) {
            // setPortStatusModel also overwrites the clone's port number, type, speed and state
            // with the copied model's values.
            clonedPort.setPortStatusModel( (PortStatusModel)m_psm.clone() );
        } else {
            // A model is made from the clone's slot and port numbers, and the clone's fields are
            // then refreshed from it.
            clonedPort.setPortStatusModel( new PortStatusModel( clonedPort.getSlotNumber(), clonedPort.getPortNumber()));
        }
        return clonedPort;
    }
    
    protected void finalize () throws Throwable {
        // Removes the status model from the switch alert listeners before the port is reclaimed.
        if (m_psm != null) {
            SwitchAlertModel.getInstance().removeSwitchAlertListener(m_psm);
            m_psm = null;
        }
        super.finalize ();
    }
    public void setPortIndex(int portIndex) {
         // -1 falls back to the area id, so setPortIndex(-1) with area id 20 stores 20; any other
         // value is stored as given.
         if( portIndex != -1 ) {
            this.portIndex = portIndex;
         } else {
             this.portIndex = m_areaId;
         }
    }
    public int getPortIndex() {
        return portIndex;
    }
    
    public boolean isOnPositron() {
        // Compares the slot's blade id with a fixed value; like isOnTriton and isOnXenon it needs
        // a non-null m_slot.
        boolean isPositron = false;
        if (m_slot.getBladeId() == 0x24)
            isPositron = true;
        return isPositron;
    }
    public boolean isOnTriton() {
        boolean isTriton = false;
        if (m_slot.getBladeId() == 0x33)
            isTriton = true;
        return isTriton;
    }
    public boolean isOnXenon() {
        boolean isXenon = false;
        if (m_slot.getBladeId() == 0x27)
            isXenon = true;
        return isXenon;
    }

    /**
     * @return the isFailBack
     */
    public boolean isFailBack() {
        return isFailBack;
    }

    /**
     * @param isFailBack
     *            the isFailBack to set
     */
    public void setFailBack(boolean isFailBack) {
        this.isFailBack = isFailBack;
    }

    /**
     * @return the isFailOver
     */
    public boolean isFailOver() {
        return isFailOver;
    }

    /**
     * @param isFailOver
     *            the isFailOver to set
     */
    public void setFailOver(boolean isFailOver) {
        this.isFailOver = isFailOver;
    }

    /**
     * @return the isNportCfgEnabled
     */
    public boolean isNportCfgEnabled() {
        return isNportCfgEnabled;
    }

    /**
     * @param isNportCfgEnabled
     *            the isNportCfgEnabled to set
     */
    public void setNportCfgEnabled(boolean isNportCfgEnabled) {
        this.isNportCfgEnabled = isNportCfgEnabled;
    }

    /**
     * @return the isNportEnabled
     */
    public boolean isNportEnabled() {
        return isNportEnabled;
    }

    /**
     * @param isNportEnabled
     *            the isNportEnabled to set
     */
    public void setNportEnabled(boolean isNportEnabled) {
        this.isNportEnabled = isNportEnabled;
    }

    /**
     * @return the onlineFportNums
     */
    public String getMappedPortNums() {
        return onlineFportNums;
    }

    /**
     * @param mappedPortNums
     *            the mappedPortNums to set
     */
    public void setMappedPortNums(String mappedPortNums) {
        this.onlineFportNums = mappedPortNums;
    }

    /**
     * @return the primaryPortNums
     */
    public String getConfiguredPortNums() {
        return primaryPortNums;
    }

    /**
     * @param configuredPortNums
     *            the configuredPortNums to set
     */
    public void setConfiguredPortNums(String configuredPortNums) {
        this.primaryPortNums = configuredPortNums;
    }
    public boolean isFCFastWriteEnabled() {
        return fastWriteEnabled;
    }
    
    public void setFCFastWriteEnabled(boolean fastWriteEnabled) {
        this.fastWriteEnabled = fastWriteEnabled;
    }

    /**
     * @return the secondaryPortNums
     */
    public String getSecondaryPortNums() {
        return secondaryPortNums;
    }

    /**
     * @param preferredPortNums
     *            the preferredPortNums to set
     */
    public void setSecondaryPortNums(String preferredPortNums) {
        this.secondaryPortNums = preferredPortNums;
    }
    /**
     * @return the isMemberofNPort
     */
    public boolean isMemberOfPrimaryNPort() {
        return isMemberofPrimaryNPort;
    }

    /**
     * @param isMemberofNPort
     *            the isMemberofNPort to set
     */
    public void setMemberOfPrimaryNPort(boolean isMemberofNPort) {
        this.isMemberofPrimaryNPort = isMemberofNPort;
    }
    /**
     * @return the mappedNPort
     */
    public String getPrimaryNPort() {
        // A port that is not a primary member gives "none" whatever name is stored, and an empty
        // name gives "none" as well.
        String primaryNPortString = "";
        if (isMemberofPrimaryNPort)
            primaryNPortString = primaryNPort;
        if ("".equals(primaryNPortString))
            primaryNPortString = "none";
        return primaryNPortString;
    }

    /**
     * @param mappedNPort the mappedNPort to set
     */
    public void setPrimaryNPort(String mappedNPort) {
        this.primaryNPort = mappedNPort;
    }

    /**
     * @return the preferredNPort
     */
    public String getSecondaryNPort() {
        // Empty gives "none"; a null value is returned as null.
        String secondaryNPortString = secondaryNPort;
        if ("".equals(secondaryNPortString))
            secondaryNPortString = "none";
        return secondaryNPortString;
    }

    /**
     * @param preferredNPort
     *            the preferredNPort to set
     */
    public void setSecondaryNPort(String preferredNPort) {
        this.secondaryNPort = preferredNPort;
    }
    
     /**
     * @return the isPrefMemberofNPort
     */
    public boolean isMemberofSecondaryNPort() {
        // Computed rather than stored: an N-Port, a port outside the primary group, or one with no
        // secondary name gives false, whatever setMemberofSecondaryNPort last stored.
        if("N-Port".equalsIgnoreCase(m_portType))
            return false;
        if (!isMemberofPrimaryNPort)
            return false;
        if (secondaryNPort == null ||secondaryNPort.length() == 0)
            return false;
        return true;
    }

    /**
     * @param isPrefMemberofNPort
     *            the isPrefMemberofNPort to set
     */
    public void setMemberofSecondaryNPort(boolean isPrefMemberofNPort) {
        this.isMemberofSecondaryNPort = isPrefMemberofNPort;
    }
    public String getNPortGroupID() {
        return nPortGroupID;
    }

    public void setNPortGroupID(String portGroupID) {
        this.nPortGroupID = portGroupID;
    }
    public boolean isMasterPort() {
        return isMasterPort;
    }

    public void setIsMasterPort(boolean isMasterPort) {
        this.isMasterPort = isMasterPort;
    }

    /**
     * @return the logicalPortWWN
     */
    public String getLogicalPortWWN() {
        return logicalPortWWN;
    }

    /**
     * @param logicalPortWWN
     *            the logicalPortWWN to set
     */
    public void setLogicalPortWWN(String logicalPortWWN) {
        this.logicalPortWWN = logicalPortWWN;
    }
    public void setTrunkMaster(boolean isTrunkMaster) {
        this.isTrunkMaster = isTrunkMaster;
    }
    /**
     * @return the trunkAreaId
     */
    public int getTrunkAreaId() {
        return trunkAreaId;
    }

    /**
     * @param trunkAreaId
     *            the trunkAreaId to set
     */
    public void setTrunkAreaId(int trunkAreaId) {
        this.trunkAreaId = trunkAreaId;
    }
    public boolean isTrunkAreaPresent() {
        return isTrunkAreaPresent;
    }

    public void setTrunkAreaPresent(boolean isTrunkAreaPresent) {
        this.isTrunkAreaPresent = isTrunkAreaPresent;
    }
    public String getMasterPort() {
        return masterPort;
    }

    public void setMasterPort(String masterPort) {
        this.masterPort = masterPort;
    }
    
    public int getDefaultAreaID() {
        return defaultAreaID;
    }

    public void setDefaultAreaID(int defaultAreaID) {
        this.defaultAreaID = defaultAreaID;
    }
    
    public boolean isFTrunkOnline() {
        return isFTrunkOnline;
    }

    public void setFTrunkOnline(boolean isFTrunkOnline) {
        this.isFTrunkOnline = isFTrunkOnline;
    }
    public int getLogicalPortNumber() {
        return logicalPortNumber;
    }

    public void setLogicalPortNumber(int logicalPortNumber) {
        this.logicalPortNumber = logicalPortNumber;
    }
    public String getRemotePortId() {
        return remotePortId;
    }

    public void setRemotePortId(String remotePortId) {
        this.remotePortId = remotePortId;
    }
    
    /**
     * True when a trunk area is present and the port index equals the original user port number.
     */
    public boolean isIndexSameAsTrunkGroupIndex() {
        // Compares the construction-time user port number, not the current one: a port built with
        // user port 12, a trunk area present and index 12 gives true.
        if(isTrunkAreaPresent() && fUserPortNumber == getPortIndex())
            return true;
        return false;
    }
   
    /**
     * A port is not eligible for F-Port trunking when it is swapped, is port 16-47 on a
     * Positron blade, has a copper GBIC, has FC fast write enabled, is locked as EX-Port,
     * has a link distance other than "0", or is neither an F-Port nor a U-Port.
     */
    public boolean isFPortTrunkEligible() {
        boolean isFPortEligible = true;
        // The status model must be set because the GBIC type is read from it. The link distance
        // must be exactly "0", so the default "" makes a port ineligible until a distance is
        // stored.
        if(    isSwapped()
            || (isOnPositron() && (getPortNumber()>= 16 && getPortNumber()<= 47))
            || "cu".equalsIgnoreCase(getPortStatusModel().getGbicType())
            || isFCFastWriteEnabled() 
            || "EX-Port".equalsIgnoreCase(getLockedPortType())
            || !"0".equals(getLinkDistance())
            || !("F-Port".equalsIgnoreCase(getPortType()) || "U-Port".equalsIgnoreCase(getPortType())))
            isFPortEligible = false;
        return isFPortEligible;
    }
    public boolean isIsnPortTrunkPresent() {
        return isnPortTrunkPresent;
    }

    public void setIsnPortTrunkPresent(boolean isnPortTrunkPresent) {
        this.isnPortTrunkPresent = isnPortTrunkPresent;
    }
    public int getOriginalUserPortNumber() {
        return fUserPortNumber;
    }
    
    /**
     * Formats the id as decimal (0), hex (1) or both (2).
     * @param id
     * @param formatValue
     * @return
     */
    public String setPortIDPortNumberDisplayFormat(int id, int formatValue) {
        // For id 31, format 0 gives "31", 1 gives "(0x1F)" and 2 gives "31(0x1F)"; any other
        // format value gives "". Negative ids print as 32-bit hex.
        String displayText="";
        if(formatValue == 0) {
            displayText = String.valueOf(id);
        } else if (formatValue == 1) {
            displayText = "(0x"+ Integer.toHexString(id).toUpperCase()+")";
        } else if (formatValue == 2) {
            displayText = id +"(0x"+ Integer.toHexString(id).toUpperCase()+")";
            
        }
        return displayText;
    }
}
