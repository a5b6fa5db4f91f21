/*
 * Holds the displayed state of one switch as strings, numbers and flags, filled through setters,
 * and tells registered SwitchListener objects when it changes. Most string and LED setters compare
 * the new value with the stored one and set the shared dataChanged flag only on a real change, and
 * nothing is fired at that point. Listeners are notified later, when a ParseEvent reaches
 * dataChanged: it first passes the event to the Ethernet PortStatusModel, then fires one
 * SwitchEvent if the flag is set and clears it. Connection state also follows the SwitchAlertModel
 * singleton, to which each instance subscribes in its constructor.
 */
package com.obroren.web.switchview;

import java.util.Vector;

public class SwitchModel implements ParseModel, SwitchAlertListener {
	/**
	 * Set by change-detecting setters and cleared by dataChanged(ParseEvent), so many setter calls
	 * between two parse events collapse into one SwitchEvent. transient keeps this flag and the
	 * listener list out of default Java serialization.
	 */
	private transient boolean dataChanged = false;
	/**
	 * Copy-on-write list: add and remove build a new Vector and swap the reference, so
	 * fireModelChanged can walk the current one without locking. It stays null until the first
	 * listener is added.
	 */
	private transient Vector switchListeners;

	/**
	 * Most setters for these replace null with a default, so their getters do not return null;
	 * bayId and chassisServiceTag store null as given, and their getters map it to NOT_AVAILABLE.
	 */
	private String worldName = "", morphedWorldName = "", LicenseId = "", totalThroughput = "",
			switchName = "", chassisName = "", fcNetmask = "", fcIp = "", fcHost = "", etherNetmask = "",
			etherIp = "", etherIpv6 = "", etherGwIpv6 = "", etherHost = "", domainName = "", firmware = "",
			serialNo = "", suppSN = "", bayId = "", chassisServiceTag = "", role = "", state = "", beacon = "", 
			etherGatewayIp = "";
	private long domainId;
	/**
	 * -1 means the active CP index is not known yet.
	 */
	private int activeCP = -1;
	private boolean connected;
	private int switchType = 0;
	private String switchMinorType = "";
	/**
	 * The status and both PSU LEDs start black and the power LED green; power status reads as
	 * unmonitored until setPowerStatus is called.
	 */
	private int statusLedState = LedImageModelIntf.LED_SOLID_BLACK, powerLedState = LedImageModelIntf.LED_SOLID_GREEN,
			psuLeftLedState = LedImageModelIntf.LED_SOLID_BLACK, psuRightLedState = LedImageModelIntf.LED_SOLID_BLACK,
			powerStatus = PowerIconModel.STATE_UNMONITORED;
	public static final int UNKNOWN = 0, HEALTHY = 1, MARGINAL = 2, DOWN = 3, UNMONITORED= 4;
	/**
	 * Starts at -1, outside the UNKNOWN..UNMONITORED codes, which getSwitchStateDesc still
	 * describes as "Unknown".
	 */
	private int switchState = -1;
	private boolean fmsMode = false, isAGEnabled = false;
 
	private int interopMode = 0; 
	
	private String rnidType = "", rnidModel = "", rnidTag = "", rnidSequenceNum = "", rnidManufacturer = "", rnidManufacturerPlant = "";
	private boolean rnidIDIDMode = false;
	private String modelType = "";
 
	private String statesStr[] = { "Unknown", "Healthy", "Marginal", "Faulty" ,"Unmonitored"};

	/**
	 * PortStatusModel of Ethernet type represents model data of Ethernet Port
	 */
	private PortStatusModel ethernetPortStatusModel = new PortStatusModel(0, -1);

	/**
	 * Starts null and its setter stores null as given; changes here do not set dataChanged.
	 */
	private String licensedFeature = null;
	
	/**
	 * this is to find out the feature is supported or not?
	 */
	private boolean isFCRSupported = false;
	
	public boolean isFCRFeatureSupported() {
		return isFCRSupported;
	}

	/**
	 * set the fcr feature support flag
	 */
	public void setFCRFeatureSupport(String isFCRSupported) {
		// Only the exact string "1" enables the flag; any other value, including "true", clears
		// it, and the argument must not be null because equals is called on it. This setter does
		// not set dataChanged, so listeners learn of it only along with another change.
		if ( isFCRSupported.equals("1")) {
			this.isFCRSupported = true;
		} 
		else {
			this.isFCRSupported = false;
		}
	}
	
	public int getInteropMode() {
		return interopMode;
	} 

	/**
     *  set the interop mode
     */
	public void setInteropMode(String interopStr)
	{
	    // Falls back to 0 when parsing fails, after logging the input to standard error. Example:
	    // "abc" logs "interop mode=abc" and sets mode 0, which counts as a change if the previous
	    // mode was nonzero.
	    int interop = 0;
	    try
	    {
	        interop = Integer.parseInt(interopStr);
	    } catch (Exception e)
	    {
	        System.err.println("interop mode="+interopStr);
	    }
	   
	    // The flag is set only when the parsed mode differs, so repeated identical values fire no
	    // event.
	    if (this.interopMode != interop) {
	        this.interopMode = interop;
	        dataChanged = true;
	    }

	}

	private boolean isISCSISupported = false;
	
	public boolean isISCSIFeatureSupported() {
		return isISCSISupported;
	}

	/**
	 * set the iscsi feature support flag
	 */
	public void setISCSIFeatureSupport(String isISCSISupported) {
		// Same "1"-only rule and no change notification, as for setFCRFeatureSupport.
		this.isISCSISupported = false;
		if ( isISCSISupported.equals("1")) {
			this.isISCSISupported = true;
		}
		else {
			this.isISCSISupported = false;
		} 
	}
	
	private boolean isPrimaryFcs = false;
	
	public boolean isPrimaryFcs() {
		return isPrimaryFcs;
	}

	/**
	 * set the primary FCS flag
	 */
	public void setPrimaryFcs(String isPrimaryFcs) {
		// Only "1" makes the flag true; like the other feature flags, no change is recorded for
		// listeners.
		this.isPrimaryFcs = false;
		if ( isPrimaryFcs.equals("1")) {
			this.isPrimaryFcs = true;
		} 
		else {
			this.isPrimaryFcs = false;
		}
	}
	
	
	private boolean isFcsEnabled = false;
	
	public boolean isFcsEnabled() {
		return isFcsEnabled;
	}

	/**
	 * set the FCS enabled flag
	 */
	public void setFcsEnabled(String isFcsEnabled) {
		this.isFcsEnabled = false;
		if ( isFcsEnabled.equals("1")) {
			this.isFcsEnabled = true;
		} 
		else {
			this.isFcsEnabled = false;
		}
	}
	
	
	private boolean amIFCS = false ;
	
	public boolean amIFCS() {
		return amIFCS;
	}
	
	public void setAmIFCS(String amIFCS) {
		this.amIFCS = false;
		if ( amIFCS.equals("1")) {
			this.amIFCS = true;
		} 
		else {
			this.amIFCS = false; 
		}
	}
	
	private boolean isFCSPresent = false ;
	
	public boolean isFCSPresent() {
		return isFCSPresent;
	}
	public void setFCSPresent(String isFCSPresent) {
		this.isFCSPresent = false;
		if ( isFCSPresent.equals("1")) {
			this.isFCSPresent = true;
		} 
		else {
			this.isFCSPresent = false;
		} 
	}
	
	private boolean isMaxTelnetSessionReachedUser = false ;
	public void setMaxTelnetForUser(String maxTelnetForUser){
		// Polarity is reversed from the "1" flags: only the exact string "false" clears it, so
		// "0", "" or "no" all mark the per-user session limit as reached.
		if(maxTelnetForUser.equals("false")){
			this.isMaxTelnetSessionReachedUser = false;
		} else {
			isMaxTelnetSessionReachedUser = true;
		}		
	}
	public boolean isMaxTelnetForUserReached(){
		return isMaxTelnetSessionReachedUser;
	}
	
	
	private boolean isMaxTelnetSessionReachedTotal = false ;
	public void setMaxTelnetTotal(String maxTelnetTotal){
		// Same "false"-only rule, applied to the total session limit.
		if(maxTelnetTotal.equals("false")){
			this.isMaxTelnetSessionReachedTotal = false;
		} else {
			isMaxTelnetSessionReachedTotal = true;
		}		
	}
	public boolean isMaxTotalTelnetReached(){
		return isMaxTelnetSessionReachedTotal;
	}

	/**
	 * Getter for ethernetPortStatusModel
	 */
	public PortStatusModel getEthernetPortStatusModel() {
		return ethernetPortStatusModel;
	}

	/**constructor*/
	public SwitchModel() {
		// Registers this model as a listener on the shared alert model and copies its current
		// connection state, so a new model starts in step without waiting for an alert event.
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		// Marks the embedded port model as the Ethernet port before any parse event reaches it.
		ethernetPortStatusModel.setPortType("Ethernet");
		alertModel.addSwitchAlertListener(this);
		this.connected = alertModel.isConnected();
	}

	/**
	 * Retrieve the switch type
	 */
	public int getSwitchType() {
		return switchType;
	}

	/**Set the type of switch*/
	public void setSwitchType(int type) {
		// Stored without comparison or dataChanged, so a type change alone fires no SwitchEvent.
		this.switchType = type;
	}

	/**Get the minor type of switch*/
	public String getSwitchMinorType() {
		return switchMinorType;
	}

	/**Set the minor type of switch*/
	public void setSwitchMinorType(String newSwitchMinorType) {
		if (newSwitchMinorType == null) {
			newSwitchMinorType = "";
		}

		// Equal values return early so that re-parsing the same data does not mark the model
		// changed.
		if (switchMinorType != null
				&& switchMinorType.equals(newSwitchMinorType)) {
			return;
		}

		switchMinorType = newSwitchMinorType;
		dataChanged = true;
	}

	public void dataChanged(ParseEvent e) {
		// tell the PortStatusModel's to check data changed
		ethernetPortStatusModel.dataChanged(e);

		// The port model is updated first regardless of this flag; a SwitchEvent fires only when
		// some setter recorded a change since the last parse event. The flag is cleared before
		// firing, so a setter called by a listener during the callback marks a change for the next
		// event instead of being wiped.
		if (dataChanged) {
			dataChanged = false;
			if (this != null)
				fireModelChanged(new SwitchEvent(this));
		}
	}

	public synchronized void addSwitchListener(SwitchListener l) {
		// Clones the current list, or starts a two-slot Vector, and publishes the copy only if the
		// listener was not already present, so duplicate registrations are ignored.
		Vector v = switchListeners == null ? new Vector(2)
				: (Vector) switchListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			switchListeners = v;
		}
	}

	public synchronized void removeSwitchListener(SwitchListener l) {
		// Make a copy of the listeners vector - thread safety
		if (switchListeners != null && switchListeners.contains(l)) {
			Vector v = (Vector) switchListeners.clone();
			v.removeElement(l);
			switchListeners = v;
		}
	}

	/**
	 * Fires a switch event
	 */
	protected void fireModelChanged(SwitchEvent e) {
		if (switchListeners != null) {
			// Reads the reference once, so listeners added or removed during delivery take effect
			// from the next event. Delivery runs on the caller's thread in registration order, and
			// an exception from one listener stops delivery to the later ones.
			Vector listeners = switchListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((SwitchListener) listeners.elementAt(i)).modelChanged(e);
		}
	}

	/**World Name*/
	public void setWorldName(String newWorldName) {
		// Null becomes the empty string so the stored value and its getter are never null; an
		// equal value returns early without marking a change.
		if (newWorldName == null)
			newWorldName = "";

		if (worldName != null && worldName.equals(newWorldName)) {
			return;
		}

		worldName = newWorldName;
		dataChanged = true;
	}

	public String getWorldName() {
		return worldName;
	}

    // morphedWorldName
    public void setMorphedWorldName(String newMorphedWorldName)
    {
        if (newMorphedWorldName == null)
            newMorphedWorldName = "";

        if (morphedWorldName != null && morphedWorldName.equals(newMorphedWorldName))
        {
            return;
        }

        morphedWorldName = newMorphedWorldName;
        dataChanged = true;
    }

    public String getMorphedWorldName()
    {
        return morphedWorldName;
    }
    
    
	/**LicenseID*/
	public void setLicenseId(String newLicenseId) {
		if (newLicenseId == null)
			newLicenseId = "";

		if (LicenseId != null && LicenseId.equals(newLicenseId)) {
			return;
		}
		LicenseId = newLicenseId;
		dataChanged = true;
	}

	public String getLicenseId() {
		return LicenseId;
	}

	/**Total T-put*/
	public void setTotalThroughput(String newTotalThroughput) {
		if (newTotalThroughput == null)
			newTotalThroughput = "";

		if (totalThroughput != null && totalThroughput.equals(newTotalThroughput)) {
			return;
		}
		totalThroughput = newTotalThroughput;
		dataChanged = true;
	}

	public String getTotalThroughput() {
		return totalThroughput;
	}

	/**Role*/
	public void setRole(String newRole) {
		if (newRole == null)
			newRole = "";

		if(role != null && role.equals(newRole)) {
			return ;
		}
		role = newRole;
		dataChanged = true;
	}
	
	public String getRole() {
		return role;
	} 
	 
	
	/**
	 * Setter for the licensed feature
	 */
	public void setLicensedFeature(String licensedFeature) {
		this.licensedFeature = licensedFeature;
	}
	
	/**
	 * Getter for the licensed feature
	 */
	public String getLicensedFeature() {
		return licensedFeature;
	}

	/**Switch name*/
	public void setSwitchName(String newSwitchName) {
		// Unlike the other string setters, null is stored as a single space, so getSwitchName
		// returns " " rather than "" after a null.
		if (newSwitchName == null)
			newSwitchName = " ";

		// switchName starts as "" and null input is replaced, so it is never null here and needs
		// no null check before equals.
		if (switchName.equals(newSwitchName)) {
			return;
		}

		switchName = newSwitchName;
		dataChanged = true;
	}

	public String getSwitchName() {
		return switchName;
	}

	/**State*/
	public void setState(String newState) {
		if (newState == null)
			newState = "";

		if(state != null && state.equals(newState)) {
			return ;
		}
		state = newState;
		dataChanged = true;
	}
	
	public String getState() { 
		return state;
	} 
	
	public static String getSwitchStateDesc(int switchState) { 
	    // Any code outside 0 to 4, including the initial switchState of -1, falls through to
	    // "Unknown"; code 3 (DOWN) is shown as "Down".
	    String state = "Unknown";
	    switch (switchState){
	        case UNKNOWN:
	            state = "Unknown";
	            break;
	        case HEALTHY:
	            state = "Healthy";
	            break;
	        case MARGINAL:
	            state = "Marginal";
	            break;
	        case DOWN:
	            state = "Down";
	            break;
	        case UNMONITORED:
	            state = "Unmonitored";
	            break;           	                    
	    }

	    return state;
	} 
	
	public void setSwitchState(int sState) {
		// Sets dataChanged even when the value is unchanged, so every call leads to a SwitchEvent
		// at the next parse event.
		switchState = sState;
		dataChanged = true;
	}
	
	public int getSwitchState(){
		return switchState;
	}

	/**Set Chassis name*/
	public void setChassisName(String newChassisName) {
		if (newChassisName == null)
			newChassisName = "";

		if (chassisName != null && chassisName.equals(newChassisName)) {
			return;
		}
		chassisName = newChassisName;
		dataChanged = true;
	}

	public String getChassisName() {
		return chassisName;
	}

	/**Firmware*/
	public void setFirmware(String newFirmware) {
		if (newFirmware == null)
			newFirmware = "";

		if (firmware != null && firmware.equals(newFirmware)) {
			return;
		}

		firmware = newFirmware;
		dataChanged = true;
	}

	public String getFirmware() {
		return firmware;
	}

	/**FC Netmask*/
	public void setFcNetmask(String newFcNetmask) {
		if (newFcNetmask == null)
			newFcNetmask = "";

		if (fcNetmask != null && fcNetmask.equals(newFcNetmask)) {
			return;
		}
		fcNetmask = newFcNetmask;
		dataChanged = true;
	}

	public String getFcNetmask() {
		return fcNetmask;
	}

	/**FC IP*/
	public void setFcIp(String newFcIp) {
		if (newFcIp == null)
			newFcIp = "";

		if (fcIp != null && fcIp.equals(newFcIp)) {
			return;
		}

		fcIp = newFcIp;
		dataChanged = true;
	}

	public String getFcIp() {
		return fcIp;
	}

	/**FC Host*/
	public void setFcHost(String newFcHost) {
		if (newFcHost == null)
			newFcHost = "";

		if (fcHost != null && fcHost.equals(newFcHost)) {
			return;
		}

		fcHost = newFcHost;
		dataChanged = true;
	}

	public String getFcHost() {
		return fcHost;
	}

	/**Ethernet Net mask*/
	public void setEtherNetmask(String newEtherNetmask) {
		if (newEtherNetmask == null)
			newEtherNetmask = "";

		if (etherNetmask != null && etherNetmask.equals(newEtherNetmask)) {
			return;
		}

		etherNetmask = newEtherNetmask;
		dataChanged = true;
	}

	public String getEtherNetmask() {
		return etherNetmask;
	}

    /*
     * IP Address
     */
	public void setEtherIp(String newEtherIp) {
		if (newEtherIp == null)
			newEtherIp = "";
		if (etherIp != null && etherIp.equals(newEtherIp)) {
			return;
		}
		etherIp = newEtherIp;
		dataChanged = true;
	}

	public String getEtherIp() {
		return etherIp;
	}

	/**IPV6 Address*/
	public void setEtherIpv6(String newEtherIpv6) {
		// Null becomes "::", the IPv6 unspecified address, instead of the empty string used by the
		// other setters.
		if (newEtherIpv6 == null)
			newEtherIpv6 = "::";

		if (etherIpv6 != null && etherIpv6.equals(newEtherIpv6)) {
			return;
		}
		etherIpv6 = newEtherIpv6;
		dataChanged = true;
	}

	public String getEtherIpv6() {
		return etherIpv6;
	}

	/**IPV6 Gateway Address*/
	public void setEtherGwIpv6(String newEtherGwIpv6) {
		if (newEtherGwIpv6 == null)
			newEtherGwIpv6 = "";

		if (etherGwIpv6 != null && etherGwIpv6.equals(newEtherGwIpv6)) {
			return;
		}
		etherGwIpv6 = newEtherGwIpv6;
		dataChanged = true;
	}

	public String getEtherGwIpv6() {
		return etherGwIpv6;
	}


	/**Ethernet Host*/
	public void setEtherHost(String newEtherHost) {
		if (newEtherHost == null)
			newEtherHost = "";

		if (etherHost != null && etherHost.equals(newEtherHost)) {
			return;
		}
		etherHost = newEtherHost;
		dataChanged = true;
	}

	public String getEtherHost() {
		return etherHost;
	}

	/**Domain Name*/
	public void setDomainName(String newDomainName) {
		if (newDomainName == null)
			newDomainName = "";

		if (domainName != null && domainName.equals(newDomainName)) {
			return;
		}
		domainName = newDomainName;
		dataChanged = true;
	}

	public String getDomainName() {
		return domainName;
	}
	

    
    /** Beacon*/
    public void setBeacon(String newBeacon) {
        if (newBeacon == null)
            newBeacon = "";

        if (beacon != null && beacon.equals(newBeacon)) {
            return;
        }
        beacon = newBeacon;
        dataChanged = true;
    }

    public String getBeacon() {
        return beacon;
    }


	/**Ethernet Gateway address*/
	public void setEtherGatewayIp(String newEtherGatewayIp) {
	    if (newEtherGatewayIp == null)
	        newEtherGatewayIp = "";

	    if (etherGatewayIp != null && etherGatewayIp.equals(newEtherGatewayIp))
	    {
	        return;
	    }
	    etherGatewayIp = newEtherGatewayIp;
	    dataChanged = true;
	}

	public String getEtherGatewayIp() {
	    return etherGatewayIp;
	}
	/**Domain Id*/
	public void setDomainId(long newDomainId) {
		// Stored without change tracking; getDomainIdinHex does not read this field but works from
		// domainName.
		domainId = newDomainId;
	}

	public long getDomainId() {
		return domainId;
	}
	
	public String getDomainIdinHex(int formatValue) {
	    // Parses domainName as a decimal int: format 1 gives only the hex part, format 2 gives
	    // decimal then hex, any other value the plain text. Example: "10" yields "(0xA)" for 1 and
	    // "10(0xA)" for 2. A non-numeric name makes Integer.valueOf throw NumberFormatException,
	    // while an empty name is returned as is.
	    if(domainName.length() > 0) {
	        if(formatValue == 1) {
	            return "(0x"+Integer.toHexString(Integer.valueOf(domainName).intValue() ).toUpperCase() +")"; 
	        } else if(formatValue ==2) {
	            return domainName+"(0x"+Integer.toHexString(Integer.valueOf(domainName).intValue() ).toUpperCase() +")";
	        }else {
	            return domainName;
	        }
	    } else {
	        return domainName;
	    }
	}

	public void setConnected(boolean newConnected) {
		// Only a real change of the connected flag marks the model changed.
		if (connected == newConnected) {
			return;
		}
		
		connected = newConnected;
		dataChanged = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public void modelChanged(SwitchAlertEvent e) {
		// Handles alert events from the singleton registered in the constructor; the source is
		// cast to SwitchAlertModel, so any other source type throws ClassCastException.
		SwitchAlertModel model = (SwitchAlertModel) e.getSource();
		// A disconnect whose reason code is 1 is ignored and the model keeps its current connected
		// value; every other event copies the alert model's state through setConnected.
		if (!model.isConnected()
				&& model.getDisconnectedReason() == 1)
			return;
		setConnected(model.isConnected());
	}

	public void setSerialNo(String newSerialNo) {
		if (newSerialNo == null)
			newSerialNo = "";

		if (serialNo != null && serialNo.equals(newSerialNo)) {
			return;
		}

		serialNo = newSerialNo;
		dataChanged = true;
	}

	public String getSerialNo() {
		return serialNo;
	}

	/**Supplementary serial number*/
    public void setSuppSN(String newSN) {
        if (newSN == null)
            newSN = "";

        if (suppSN != null && suppSN.equals(newSN)) {
            return;
        }

        suppSN = newSN;
        dataChanged = true;
    }

    public String getSuppSN() {
        return suppSN;
    }
	 
    public void setBayId(String newBayId) {

        // No null replacement here: passing null stores null and always marks a change, since the
        // comparison only succeeds for a non-null stored value equal to the argument.
        if (bayId != null && bayId.equals(newBayId)) {
            return;
        }

        bayId = newBayId;
        dataChanged = true;
    }

    public String getBayId() {
        // Null or blank values read as "NOT_AVAILABLE" and others come back trimmed, e.g. " 3 "
        // yields "3". The stored value stays untrimmed, so the setter compares the raw text.
        if (bayId == null || "".equals(bayId.trim()))
             return "NOT_AVAILABLE";
        else
            return bayId.trim();
    }

    public void setChassisServiceTag(String newChassisServiceTag) {

        // Same null handling as setBayId: null is stored and counted as a change.
        if (chassisServiceTag != null && chassisServiceTag.equals(newChassisServiceTag)) {
            return;
        }

        chassisServiceTag = newChassisServiceTag;
        dataChanged = true;
    }

    public String getChassisServiceTag() {
        // Same mapping as getBayId: null or blank gives "NOT_AVAILABLE", anything else is trimmed.
        if (chassisServiceTag == null || "".equals(chassisServiceTag.trim()))
            return "NOT_AVAILABLE";
        else
            return chassisServiceTag.trim();
    }

	/**
	 * Active CP Index, -1 while unknown.
	 */
	public void setActiveCPIndex(int cpIndex) {
		if (activeCP == cpIndex) {
			return;
		}
		activeCP = cpIndex;
		dataChanged = true;
	}

	public int getActiveCPIndex() {
		return activeCP;
	}

	public void setPowerLedState(int newPowerLedState) {
		if (powerLedState == newPowerLedState) {
			return;
		}

		// Values other than these nine LED constants are dropped silently, keeping the old state
		// and marking no change.
		if (newPowerLedState == LedImageModelIntf.LED_SOLID_BLACK
				|| newPowerLedState == LedImageModelIntf.LED_SOLID_AMBER
				|| newPowerLedState == LedImageModelIntf.LED_SLOW_AMBER
				|| newPowerLedState == LedImageModelIntf.LED_FAST_AMBER
				|| newPowerLedState == LedImageModelIntf.LED_SOLID_GREEN
				|| newPowerLedState == LedImageModelIntf.LED_SLOW_GREEN
				|| newPowerLedState == LedImageModelIntf.LED_FAST_GREEN
				|| newPowerLedState == LedImageModelIntf.LED_FLICK_GREEN || newPowerLedState == LedImageModelIntf.LED_YELLOW_GREEN) {
			powerLedState = newPowerLedState;
			dataChanged = true;
		}
	}

	public void setPSULeftLedState(int newPSULeftLedState) {
		if (psuLeftLedState == newPSULeftLedState) {
			return;
		}

		// Same nine-constant filter as setPowerLedState.
		if (newPSULeftLedState == LedImageModelIntf.LED_SOLID_BLACK
				|| newPSULeftLedState == LedImageModelIntf.LED_SOLID_AMBER
				|| newPSULeftLedState == LedImageModelIntf.LED_SLOW_AMBER
				|| newPSULeftLedState == LedImageModelIntf.LED_FAST_AMBER
				|| newPSULeftLedState == LedImageModelIntf.LED_SOLID_GREEN
				|| newPSULeftLedState == LedImageModelIntf.LED_SLOW_GREEN
				|| newPSULeftLedState == LedImageModelIntf.LED_FAST_GREEN
				|| newPSULeftLedState == LedImageModelIntf.LED_FLICK_GREEN
				|| newPSULeftLedState == LedImageModelIntf.LED_YELLOW_GREEN) {
			psuLeftLedState = newPSULeftLedState;
			dataChanged = true;
		}
	}

	public void setPSURightLedState(int newPSURightLedState) {
		if (psuRightLedState == newPSURightLedState) {
			return;
		}

		// Same nine-constant filter as setPowerLedState.
		if (newPSURightLedState == LedImageModelIntf.LED_SOLID_BLACK
				|| newPSURightLedState == LedImageModelIntf.LED_SOLID_AMBER
				|| newPSURightLedState == LedImageModelIntf.LED_SLOW_AMBER
				|| newPSURightLedState == LedImageModelIntf.LED_FAST_AMBER
				|| newPSURightLedState == LedImageModelIntf.LED_SOLID_GREEN
				|| newPSURightLedState == LedImageModelIntf.LED_SLOW_GREEN
				|| newPSURightLedState == LedImageModelIntf.LED_FAST_GREEN
				|| newPSURightLedState == LedImageModelIntf.LED_FLICK_GREEN
				|| newPSURightLedState == LedImageModelIntf.LED_YELLOW_GREEN) {
			psuRightLedState = newPSURightLedState;
			dataChanged = true;
		}
	}

	public int getPowerLedState() {
		return powerLedState;
	}

	public int getPSULeftLedState() {
		return psuLeftLedState;
	}

	public int getPSURightLedState() {
		return psuRightLedState;
	}

	public void setPowerStatus(int status) {
		// Stored without validation or change tracking; getPowerStatus turns it into text.
		this.powerStatus = status;
	}

	public String getPowerStatus() {
		// Codes other than the four PowerIconModel states read as "Unmonitored", the same text as
		// STATE_UNMONITORED itself.
		String statusText = "Unmonitored";
		switch (powerStatus) {
		case PowerIconModel.STATE_NORMAL:
			statusText = "Normal";
			break;
		case PowerIconModel.STATE_WARNING:
			statusText = "Warning";
			break;
		case PowerIconModel.STATE_ALERT:
			statusText = "Alert";
			break;
		case PowerIconModel.STATE_UNMONITORED:
			statusText = "Unmonitored";
			break;
		}
		return statusText;
	}

	public void setStatusLedState(int newStatusLedState) {
		if (statusLedState == newStatusLedState) {
			return;
		}

		// Same nine-constant filter as setPowerLedState.
		if (newStatusLedState == LedImageModelIntf.LED_SOLID_BLACK
				|| newStatusLedState == LedImageModelIntf.LED_SOLID_AMBER
				|| newStatusLedState == LedImageModelIntf.LED_SLOW_AMBER
				|| newStatusLedState == LedImageModelIntf.LED_FAST_AMBER
				|| newStatusLedState == LedImageModelIntf.LED_SOLID_GREEN
				|| newStatusLedState == LedImageModelIntf.LED_SLOW_GREEN
				|| newStatusLedState == LedImageModelIntf.LED_FAST_GREEN
				|| newStatusLedState == LedImageModelIntf.LED_FLICK_GREEN
				|| newStatusLedState == LedImageModelIntf.LED_YELLOW_GREEN) {
			statusLedState = newStatusLedState;
			dataChanged = true;
		}
	}

	public int getStatusLedState() {
		return statusLedState;
	}

	/**
	 * Return true if the switch is FMS mode
	 */
	public boolean isFmsMode() {
		return fmsMode;
	}

	/**
	 * Set the FMS mode of switch
	 */
	public void setFmsMode(boolean fmsMode) {
		// The FMS, AG, RNID and model type setters store values as given, null included, and never
		// set dataChanged, so updating only these does not notify listeners.
		this.fmsMode = fmsMode;
	}

	public boolean isAGEnabled() {
		return isAGEnabled;
	}

	public void setAGEnabled(boolean isAGEnabled) {
		this.isAGEnabled = isAGEnabled;
	}

	public boolean isRnidIDIDMode() {
		return rnidIDIDMode;
	}

	public void setRnidIDIDMode(boolean rnidIDIDMode) {
		this.rnidIDIDMode = rnidIDIDMode;
	}

	public String getRnidManufacturer() {
		return rnidManufacturer;
	}

	public void setRnidManufacturer(String rnidManufacturer) {
		this.rnidManufacturer = rnidManufacturer;
	}

	public String getRnidManufacturerPlant() {
		return rnidManufacturerPlant;
	}

	public void setRnidManufacturerPlant(String rnidManufacturerPlant) {
		this.rnidManufacturerPlant = rnidManufacturerPlant;
	}

	public String getRnidModel() {
		return rnidModel;
	}

	public void setRnidModel(String rnidModel) {
		this.rnidModel = rnidModel;
	}

	public String getRnidSequenceNum() {
		return rnidSequenceNum;
	}

	public void setRnidSequenceNum(String rnidSequenceNum) {
		this.rnidSequenceNum = rnidSequenceNum;
	}

	public String getRnidTag() {
		return rnidTag;
	}

	public void setRnidTag(String rnidTag) {
		this.rnidTag = rnidTag;
	}

	public String getRnidType() {
		return rnidType;
	}

	public void setRnidType(String rnidType) {
		this.rnidType = rnidType;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}
}
