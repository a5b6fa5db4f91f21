/*
 * Holds the display state of one switch port, identified by the blade and port numbers given to
 * the constructor, as fields that parsing code fills through setters. Most setters compare the new
 * value with the current one and, only on a real change, set the transient dataChanged flag. The
 * ParseModel callback dataChanged(ParseEvent) turns that flag into one ModelChangeEvent for all
 * listeners, so a batch of updates gives one notification. The constructor also registers with the
 * SwitchAlertModel singleton, whose connect and disconnect events update the connected field
 * through the same flag. A few plain setters assign without flagging, so their changes reach
 * listeners only alongside some other flagged change.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.util.HashMap;

public class PortStatusModel extends ModelChangeBase implements ParseModel, SwitchAlertListener, Comparable, Cloneable {
    /**
     * Dirty flag shared by all change-detecting setters and cleared only in
     * dataChanged(ParseEvent); transient, so it is skipped by Java serialization.
     */
    private transient boolean dataChanged = false;
    /**
     * Seeded from SwitchAlertModel in the constructor, then kept current by modelChanged through
     * setConnected.
     */
    private boolean connected;

	/**
	 * Module type values accepted by setGbicType: ETHERNET, G_NOCARD and G_NONE must match
	 * exactly, while G_CU, G_SW and G_LW are matched as prefixes.
	 */
	public final static String ETHERNET = "Ethernet";
	public final static String G_NOCARD = "No_Card";
	public final static String G_NONE = "--";
	public final static String G_CU = "cu";
	public final static String G_SW = "sw";
	public final static String G_LW = "lw";

	/**
	 * Port type labels; U_PORT is the starting value of portType and allowPortType, and G_PORT
	 * that of lockedPortType.
	 */
	public final static String NO_PORT = "Unknown";
	public final static String F_PORT = "F-Port";
	public final static String E_PORT = "E-Port";
	public final static String L_PORT = "L-Port";
	public final static String FL_PORT = "FL-Port";
	public final static String F_PORT_L_PORT = "F-Port/L-Port";
	public final static String F_PORT_E_PORT = "F-Port/E-Port";
	public final static String G_PORT = "G-Port";
	public final static String U_PORT = "U-Port";
	public final static String N_PORT = "N-Port";
	public final static String EX_PORT = "EX-Port";	
	public final static String VEX_PORT = "VEX-Port";	
	public final static String E_PORT_L_PORT = "E-Port/L-Port";
	public final static String GIGE_PORT = "GigE-Port";
	public final static String LOOPBACK_PORT = "Loopback";
	

	// access
	
	public final static int No_Access      = 0;
	/**
	 * Access levels: isAccessible is false only for No_Access, and isControllable is true only for
	 * Full_Access.
	 */
	public final static int ReadOnly_Access= 1;
	public final static int Full_Access    = 2;
    
    // Port Module Health
    public final static String FWHEALTH_UNMONITORED = "Unmonitored";
    public final static String FWHEALTH_HEALTHY     = "Healthy";
    public final static String FWHEALTH_MARGINAL    = "Marginal";
    public final static String FWHEALTH_FAULTY      = "Faulty";
    public final static String FWHEALTH_OFFLINE     = "Offline";
	/**
	 * Each array holds a lighter shade followed by a darker one, e.g. healthy is (102,255,102)
	 * then (0,153,0).
	 */
	public final static Color[] MODULE_HEALTHY_COLOR = {new Color(102, 255,102), new Color(0,153,0)};
	public final static Color[] MODULE_MARGINAL_COLOR = {new Color(255, 204, 102), new Color(153, 102,0)};
	public final static Color[] MODULE_FAULTY_COLOR = {new Color(255, 102, 102), new Color(153, 0, 0)};
    
	/* Degraded Port */
	public final static String DEGRADED_PORT 		= "Yes";	
	
	/* Licensed Port */
	public final static String LICENSED_PORT 		= "Yes";
	
    /**
     * Status shown until the first setStatus call supplies a real value.
     */
    private String status   	= "LASER_FAULT";
    private String physicalState= null;
    private String portType		= U_PORT;
    private String portKind		= "";
    private String allowPortType = U_PORT;
    private String lockedPortType = G_PORT;	
    private String ePortDisabled = "0";	
    private String portState	= "online";
    private int    ledState   	= LedImageModelIntf.LED_SOLID_BLACK;
    private int    speedLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private int    linkLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private int    attentionLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private int    usbPowerLedState = LedImageModelIntf.LED_SOLID_BLACK;
    
    /**
     * Both identity numbers are set only by the constructor and have no setters; -1 is merely the
     * field default.
     */
    private int  bladeNumber        =   -1;
    private int  portNumber         =   -1;
    /**
     * -1 is both the starting speed and the value clearPortStatusModel restores.
     */
    private int     portSpeed       = -1;
    private String  portName        =   "";
    private String  areaID          =   "";
    private String  portIndex       =   "";
    private String  fwHealth        = null;

    private String  licensedPort    = LICENSED_PORT;
    private String  degradedPort    = "No";
    
    /**
     * Derived inside setGbicType from the "(Serial id SFP)" suffix rather than set directly by
     * callers.
     */
    private boolean serialIdGbic = false;
    private String  gbicType        =   G_NONE;    
    private int fcPortCount = 0; 	 
    
    private int    accessLevel = ReadOnly_Access;
    
    /* legend link mode leds */
    private int    linkActivityLedState = LedImageModelIntf.LED_SOLID_BLACK; 
  
    private boolean persistentDisable = false; 
    private String portWWN = null;
	private String remoteNode = null;	
	private String remotePort = null;	
	private String protocol = null;	
	
	private boolean isSwapped = false;

    private int 	amberLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private int 	greenLedState = LedImageModelIntf.LED_SOLID_BLACK;
    
    private String	logicalPortWWN = null;
    
    private boolean isOnlineTrunk = false;
    
    private int UserPortNum = -1;
    
    private boolean has7500UpgradeLicense = true;
    
    /**
     * Shared raw map from health string to its two-colour array; FWHEALTH_UNMONITORED and
     * FWHEALTH_OFFLINE have no entry, so a lookup for them returns null.
     */
    public static final HashMap FWHEALTH_COLORS = new HashMap();
    static {
    	FWHEALTH_COLORS.put( FWHEALTH_HEALTHY, MODULE_HEALTHY_COLOR );
    	FWHEALTH_COLORS.put( FWHEALTH_MARGINAL, MODULE_MARGINAL_COLOR );
    	FWHEALTH_COLORS.put( FWHEALTH_FAULTY, MODULE_FAULTY_COLOR );
    }
    
    public PortStatusModel(int bladeNumber, int portNumber) {
        this.bladeNumber=bladeNumber;
        this.portNumber=portNumber;
        // Listen for connection or disconnection from a switch
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		// The listener is added before the current state is read, so a connect or disconnect after
		// this point still reaches modelChanged.
		alertModel.addSwitchAlertListener(this);
		connected=alertModel.isConnected();
	}
    
    public int getFCPortCount() {
    	return fcPortCount;
    }
    
    public void setFCPortCount(int newfcPortCount) {
        if (fcPortCount == newfcPortCount)
            return;

        fcPortCount = newfcPortCount;
        dataChanged=true;
    }
    
    /**
     * Fires at most one event per call, however many setters changed values since the previous
     * call. The flag is cleared before firing, so a setter that a listener runs during the
     * notification marks a fresh change for the next call instead of being lost.
     */
    public void dataChanged(ParseEvent e) {
        if (dataChanged) {
            dataChanged=false;
            fireModelChanged(new ModelChangeEvent(this));
        }
    }

    /**
     * Equal values return early. Any value outside the listed LED states is silently ignored,
     * leaving ledState and the flag untouched.
     */
    public void setLedState(int newLedState) {
        if (ledState == newLedState)
            return;
	if (newLedState==LedImageModelIntf.LED_SOLID_BLACK || 
	    newLedState==LedImageModelIntf.LED_SOLID_AMBER ||
            newLedState==LedImageModelIntf.LED_SLOW_AMBER ||
            newLedState==LedImageModelIntf.LED_FAST_AMBER ||
            newLedState==LedImageModelIntf.LED_SOLID_GREEN ||
            newLedState==LedImageModelIntf.LED_SLOW_GREEN ||
            newLedState==LedImageModelIntf.LED_FAST_GREEN ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN ||
            newLedState==LedImageModelIntf.LED_YELLOW_GREEN) 
	{
            ledState=newLedState;
            dataChanged=true;
        }
    }
    
    public int getLedState() {
        return ledState;
    } 
    
    /**
     * legend link mode leds 
     * control the link activity leds,
     * accepted values are 8 and 0.
     */
	
    public void setLinkActivityLedState(int newLedState) {
        if (linkActivityLedState == newLedState)
            return;
        // Only two states are accepted here, solid black or flickering green; anything else is
        // dropped.
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN) 
        {
            linkActivityLedState=newLedState;
            dataChanged=true;
        }
    }

    public int getLinkActivityLedState() {
        return linkActivityLedState;
    } 	
    
    /**
     * remote node and port of the port's neighbour
     */
    
    public void setPortWWN(String value) {
		// The argument must not be null because equals is called on it; clearPortStatusModel
		// passes "" for this reason. The same holds for setRemoteNode and setRemotePort.
		if (value.equals(portWWN)) 	   {return;}
		portWWN = value;
		dataChanged = true;
	}

	public String getPortWWN() {
		return portWWN;
	}

	public void setRemoteNode(String value) {
		if (value.equals(remoteNode))  {return;}
		remoteNode = value;
		dataChanged = true;
	}

	public String getRemoteNode() {
		return remoteNode;
	}

	public void setRemotePort(String value) {
		if ( value.equals(remotePort) ) {return;}
		remotePort = value;
		dataChanged = true;
	}

	public String getRemotePort() {
		return remotePort;
	}
    
    public void setSpeedLedState(int newLedState) {
        if (speedLedState == newLedState)
            return;
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK || 
            newLedState==LedImageModelIntf.LED_SOLID_AMBER ||
            newLedState==LedImageModelIntf.LED_SLOW_AMBER ||
            newLedState==LedImageModelIntf.LED_FAST_AMBER ||
            newLedState==LedImageModelIntf.LED_SOLID_GREEN ||
            newLedState==LedImageModelIntf.LED_SLOW_GREEN ||
            newLedState==LedImageModelIntf.LED_FAST_GREEN ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN ||
            newLedState==LedImageModelIntf.LED_YELLOW_GREEN) 
        {
            speedLedState=newLedState;
            dataChanged=true;
        }
    }

    /**
     * control the link leds,
     * accepted values are 0 to 8.
     **/

    public void setLinkLedState(int newLedState) {
        if (linkLedState == newLedState)
            return;
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK || 
            newLedState==LedImageModelIntf.LED_SOLID_AMBER ||
            newLedState==LedImageModelIntf.LED_SLOW_AMBER ||
            newLedState==LedImageModelIntf.LED_FAST_AMBER ||
            newLedState==LedImageModelIntf.LED_SOLID_GREEN ||
            newLedState==LedImageModelIntf.LED_SLOW_GREEN ||
            newLedState==LedImageModelIntf.LED_FAST_GREEN ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN ||
            newLedState==LedImageModelIntf.LED_YELLOW_GREEN) 
        {
            linkLedState=newLedState;
            dataChanged=true;
        }
    }
    
    public int getLinkLedState() {
        return linkLedState;
    }    
	
	public void setAttentionLedState(int newLedState) {
        if (attentionLedState == newLedState)
            return;       
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK || 
            newLedState==LedImageModelIntf.LED_SOLID_AMBER ||
            newLedState==LedImageModelIntf.LED_SLOW_AMBER ||
            newLedState==LedImageModelIntf.LED_FAST_AMBER ||
            newLedState==LedImageModelIntf.LED_SOLID_GREEN ||
            newLedState==LedImageModelIntf.LED_SLOW_GREEN ||
            newLedState==LedImageModelIntf.LED_FAST_GREEN ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN ||
            newLedState==LedImageModelIntf.LED_YELLOW_GREEN) 
        {
            attentionLedState=newLedState;
            dataChanged=true;
        }
    }
    
    public int getAttentionLedState() {
        return attentionLedState;
    }
    
    public void setUSBPowerLedState(int newLedState) {
        if (usbPowerLedState == newLedState) {
            return;
        }
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK ||
            newLedState==LedImageModelIntf.LED_SOLID_AMBER ||
            newLedState==LedImageModelIntf.LED_SLOW_AMBER ||
            newLedState==LedImageModelIntf.LED_FAST_AMBER ||
            newLedState==LedImageModelIntf.LED_SOLID_GREEN ||
            newLedState==LedImageModelIntf.LED_SLOW_GREEN ||
            newLedState==LedImageModelIntf.LED_FAST_GREEN ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN ||
            newLedState==LedImageModelIntf.LED_YELLOW_GREEN) {
            usbPowerLedState = newLedState;
            dataChanged = true;
        }
    }
    
    public int getUSBPowerLedState() {
        return usbPowerLedState;
    }
    
    public int getSpeedLedState() {
        return speedLedState;
    }

    public void setPortType(String newPortType) {
        // The current value may be null (after setPortType(null)), in which case any argument is
        // stored and flagged. Comparison uses equals, so the argument itself may be null.
        if (portType != null &&  portType.equals(newPortType))
            return;
        portType=	newPortType;
        dataChanged=true;
    }
    
    public String getPortKind() {
    	return portKind;
    }    
    
    public void setPortKind(String newPortKind) {
        if (portKind != null &&  portKind.equals(newPortKind)) {
            return;
        }
        portKind=	newPortKind;
        dataChanged=true;
    }    

    public String getPortType() {
    	return portType;
    }    

	public void setAllowPortType(String newAllowPortType) {
        if (allowPortType != null && allowPortType.equals(newAllowPortType))
            return;
        allowPortType=				newAllowPortType;
        dataChanged=true;
    }

    public String getAllowPortType() {
    	return	allowPortType;
    }    
	
    public void setEPortDisabled(String e) {
        if (ePortDisabled != null && ePortDisabled.equals(e))
            return;
        ePortDisabled=				e;
        dataChanged=true;
    }

    public String getEPortDisabled() {
    	return	ePortDisabled;
    }    

	public void setLockedPortType(String newLockedPortType) {
        if (lockedPortType != null && lockedPortType.equals(newLockedPortType))
            return;
        lockedPortType=				newLockedPortType;
        dataChanged=true;
    }

    public String getLockedPortType() {
    	return	lockedPortType;
    }    
	
    public void setPortState(String newPortState) {
        if (portState != null && portState.equals(newPortState))
            return;
        portState=			newPortState;
        dataChanged=true;
    }

    public String getPortState() {
    	return portState;
    }

    /**
     * Only known module types are accepted; others are ignored.
     **/

    public void setGbicType(String newGbicType) {
        if (gbicType != null && gbicType.equals(newGbicType))
            return;
		// A value is accepted if it exactly equals "--", "No_Card" or "Ethernet", or if it starts
		// with "cu", "lw" or "sw". For example "sw (Serial id SFP)" is accepted and sets
		// serialIdGbic to true. An unrecognised string leaves gbicType, serialIdGbic and the flag
		// unchanged.
		if ( newGbicType.equals(G_NONE)  || 
			 newGbicType.equals(G_NOCARD)|| 	
			 newGbicType.equals(ETHERNET)|| 	
			 newGbicType.startsWith(G_CU) || 
		     newGbicType.startsWith(G_LW) || 
		     newGbicType.startsWith(G_SW)	) {
            if (newGbicType.endsWith("(Serial id SFP)")) {
                setSerialIdGbic(true);
            } else {
                setSerialIdGbic(false);
            }
            gbicType=newGbicType;
            dataChanged=true;
        }
    }

    public String getGbicType() {
    	return gbicType;
    }

    public void setStatus(String newStatus) {
        if (status !=null && status.equals(newStatus))
            return;
        status=newStatus;
        dataChanged=true;
    }

    public String getStatus() {
    	return status;
    }
    
    public void setPhysicalState(String newState) {
    	if (physicalState != null && physicalState.equals(newState))
            return;
        physicalState=newState;
        dataChanged=true;
    }
    
    public String getPhysicalState() {
        return physicalState;
    }

    public int getBladeNumber() {
    	return bladeNumber;
    }

    public int getPortNumber() {
    	return portNumber;
    }
    
    public void setConnected(boolean newConnected) {
        if (connected == newConnected)
            return;
        connected = newConnected;
        dataChanged=true;
    }
    
    public boolean isConnected() {
		return connected;
	}

    /**
     * A disconnection with reason 1 is ignored; any other change
     * updates the connected state.
     **/

    public void modelChanged(SwitchAlertEvent e) {
	// The event source is cast to SwitchAlertModel. setConnected only marks the change, so views
	// see it after the next dataChanged(ParseEvent) call.
	SwitchAlertModel model=(SwitchAlertModel)e.getSource();
	if (!model.isConnected() &&
	    model.getDisconnectedReason()==1) {
		return;
	}
	setConnected(model.isConnected());
    }

    
    /**
     * Does not set dataChanged itself; its only caller, setGbicType, flags the change together
     * with the new gbicType.
     */
    private void setSerialIdGbic(boolean newSerialIdGbic) {
        serialIdGbic=newSerialIdGbic;
    }

    public boolean isSerialIdGbic() {
    	return serialIdGbic;
    }

    
    public void setPortSpeed(int newPortSpeed) {
        if (portSpeed == newPortSpeed)
        	return;
    	portSpeed = newPortSpeed;
        dataChanged=true;
    }
    
    public int getPortSpeed() {
    	return portSpeed;
    }
    
    public void setPortName(String newPortName) {
        // The early return needs a non-null argument, so passing null always stores null and flags
        // a change. setAreaID, setPortIndex, setDegradedPort and setLicensedPort follow the same
        // pattern.
        if ( newPortName!=null && portName.equals(newPortName))
            return;
        portName=newPortName;
        dataChanged=true;
    }

    public String getPortName() {
    	return portName;
    }
    
    public void setAreaID(String newAreaID) {
        if (newAreaID!=null && areaID.equals(newAreaID))
            return;
        areaID=newAreaID;
        dataChanged=true;
    }
    
    public String getAreaID() {
    	return areaID;
    }
    
    public void setPortIndex(String newPortIndex) {
        if (newPortIndex!=null && portIndex.equals(newPortIndex))
            return;
        portIndex=newPortIndex;
        dataChanged=true;
    }
    
    public String getPortIndex() {
    	return portIndex;
    }    

    public String getDegradedPort() {
    	return degradedPort;
    }
    
    public void setDegradedPort(String newDegradedPort) {
        if (newDegradedPort!=null && degradedPort.equals(newDegradedPort))
            return;
    	degradedPort = newDegradedPort;
      dataChanged=true;
    }    
    
    public String getFwHealth() {
    	return fwHealth;
    }
    
    public void setFwHealth(String newFwHealth) {
        // Null-aware equality: two nulls count as unchanged, and a non-null current value is
        // compared with equals.
        if ( (fwHealth == null && newFwHealth == null) ||
    		  (fwHealth != null && fwHealth.equals(newFwHealth) ) )
            return;
    	fwHealth = newFwHealth;
        dataChanged=true;
    }    
    
    public String getLicensedPort() {
    	return licensedPort;
    }

    public void setLicensedPort(String newLicensedPort) {
        if (newLicensedPort!=null && licensedPort.equals(newLicensedPort))
            return;
    	licensedPort = newLicensedPort;
      dataChanged=true;
    }    
    
    public int getAccessLevel() {
    	return accessLevel;
    }
    
    public void setAccessLevel(int newAccessLevel) {
        if (accessLevel == newAccessLevel)
            return;
        accessLevel = newAccessLevel;
        dataChanged=true;
    }    
    
    public boolean isAccessible() {        
       return (accessLevel!=No_Access);
    }
    
    
    /**
     * Orders ports by portNumber alone; blade number is ignored. For example, port 3 against port
     * 7 gives 3 - 7 = -4. An argument that is not a PortStatusModel prints a message and returns
     * -1.
     */
    public int compareTo(Object obj) {
        int k = -1;
 		PortStatusModel psmToCompare = null;                 
        try {
			psmToCompare = (PortStatusModel) obj;
        } catch(ClassCastException e) {
            System.out.println("ClassCastException in Port/compareTo()");
            return k ;
        }
    	if ( psmToCompare.getPortNumber() == this.getPortNumber() ) { 
            k = 0;
        } else {
            k = this.getPortNumber() - psmToCompare.getPortNumber() ;
        }    
        return k ;
    }    

    /**
     * Field-by-field copy from Object.clone. The constructor does not run, so the copy is not
     * added as a switch alert listener.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }
    
    public boolean isPersistentDisable() {
        return persistentDisable;
    }


    /**
     * This setter and the similar plain ones below (protocol, swapped, logical WWN, user port
     * number, upgrade licence, online trunk) never set dataChanged, so they raise no event by
     * themselves.
     */
    public void setPersistentDisable(boolean persistentDisable) {
        this.persistentDisable = persistentDisable;
    }        
    
    public String getProtocol() {
        return protocol;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }    
    
    public boolean isSwapped() {
		return isSwapped;
	}

	public void setSwapped(boolean isSwapped) {
		this.isSwapped = isSwapped;
	}
    
    public boolean isControllable() {
    	if ( accessLevel==Full_Access ) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public int getAmberLedState() {
        return amberLedState;
    }
    
    /**
     * Accepts only black and the three amber states; green values are ignored.
     */
    public void setAmberLedState(int newLedState) {
        if (amberLedState == newLedState)
            return;
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK || 
            newLedState==LedImageModelIntf.LED_SOLID_AMBER ||
            newLedState==LedImageModelIntf.LED_SLOW_AMBER ||
            newLedState==LedImageModelIntf.LED_FAST_AMBER)  
        {
            amberLedState=newLedState;
            dataChanged=true;
        }
    }
    
    public int getGreenLedState() {
        return greenLedState;
    }
    
    /**
     * Accepts black and the four green states; amber and yellow-green values are ignored.
     */
    public void setGreenLedState(int newLedState) {
        if (greenLedState == newLedState)
            return;
        if (newLedState==LedImageModelIntf.LED_SOLID_BLACK ||
            newLedState==LedImageModelIntf.LED_SOLID_GREEN ||
            newLedState==LedImageModelIntf.LED_FAST_GREEN ||
            newLedState==LedImageModelIntf.LED_SLOW_GREEN ||
            newLedState==LedImageModelIntf.LED_FLICK_GREEN) 
        {
            greenLedState=newLedState;
            dataChanged=true;
        }
    }
    
    public String getLogicalPortWWN() {
        return logicalPortWWN;
    }
    
    public void setLogicalPortWWN(String logicalPortWWN) {
        this.logicalPortWWN = logicalPortWWN;
    }
    
    public int getUserPortNum() {
    	return UserPortNum;
    }
    
    public void setUserPortNum(int userPortNum) {
    	UserPortNum = userPortNum;
    }
    
    public boolean has7500UpgradeLicense() {
    	return has7500UpgradeLicense;
    }
    
    public void set7500UpgradeLicense(boolean has7500UpgradeLicense) {
    	this.has7500UpgradeLicense = has7500UpgradeLicense;
    }
    
	public boolean isOnlineTrunk() {
		return isOnlineTrunk;
	}

	public void setOnlineTrunk(boolean isOnlineTrunk) {
		this.isOnlineTrunk = isOnlineTrunk;
	}
    
    /**
     * Resets through the change-detecting setters, so only fields that actually differ set the
     * flag, and listeners hear of it at the next dataChanged(ParseEvent). Fields not touched here,
     * such as allowPortType, fcPortCount, connected and the link, activity, attention, USB, amber
     * and green LED states, keep their values.
     */
    public void clearPortStatusModel() {
    	setUserPortNum(-1);
    	setLogicalPortWWN("");
    	setPortKind("");
		setLedState(LedImageModelIntf.LED_SOLID_BLACK);
		setSpeedLedState(LedImageModelIntf.LED_SOLID_BLACK);
		setGbicType(G_NONE);
		setStatus(status);
		setPhysicalState("");
		// Empty rather than null; PortStatusView treats an empty health string as "show no health
		// value".
		setFwHealth("");		
		
		setPortType(U_PORT);
		setLockedPortType(G_PORT);
		setEPortDisabled("0");					
		setPortState("online");
		
		// Empty strings rather than null, since these setters call equals on their argument.
		setRemoteNode("");
		setRemotePort("");	
		setProtocol("");			
		setPortWWN("");
		
		setPortSpeed( -1 );	
							
		setPortName("");
		setAreaID("");		
		setPortIndex("");

		setSwapped(false);	
		
		setLicensedPort( LICENSED_PORT );
		setDegradedPort( "No" );
		
		setPersistentDisable( false );
		setAccessLevel( PortStatusModel.ReadOnly_Access );
    }
       
}
