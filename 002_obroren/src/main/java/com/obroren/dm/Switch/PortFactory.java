/*
 * Builds Port and GigEPort domain objects from numbers or from attribute maps, using one shared
 * factory instance. Every public Port creator ends in the private six-argument createPort, which
 * returns the cached Port for the same domain id and user port number or builds and caches a new
 * one, with slots taken from SlotFactory. The two map-based creators run the same steps but read
 * different key names, and one takes the domain id from the caller. GigEPorts are built fresh on
 * each call and are not cached, and the protocol string picks their implementation. isPortZoneable
 * loads the admin domain configuration through the session URL and checks port membership.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.da.DataSource;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PortFactory 
{
    private static PortFactory inst = null;

    // Ports keyed by "domainId,userPortNumber"
    private HashMap m_portCache = null;

    private final String SWDOMAIN = "swDomain";
    private final String SLOTNUM = "slotNum";
    private final String PORTNUM = "portNum";
    private final String USERPORTNUM = "userPortNum";
    private final String PORTTYPE = "portType";
    private final String PORTWWN = "PortWwn";
    private final String PORTNAME = "portName";
    private final String AREAID = "areaID";
    private final String PORTINDEX = "indexID";
    private final String ALPACRCERROR = "alpaCRCErrorAvailable";
    private final String PORTSTATUS = "PortStatus";
    private final String PORTPHYSICALSTATUS = "PortPhysical";
    private final String LIGHTSTATE = "lightState";
    private final String SPEEDSTATE = "PortSpeedLedState";
    private final String PORTMODE = "PortMod";
    private final String PORTSTATE = "PortState";
    private final String PORTSPEED = "PortSpeed";
    private final String MACADDRESS = "MACaddress";
    private final String LICENSEDPORT = "LicensedPort";
    private final String PERSISTENTDISABLED = "persistentDisable";
    private final String PORTPROTOCOL = "jPortProtocol";
    private final String ISPHYSICAL = "isPhysical";

    private PortFactory() 
    {
	m_portCache = new HashMap();
    }

    /**
     * The cache key is the domain id and user port number joined by a comma; for example, domain
     * 1, port 5 gives "1,5". On a hit, only the port name can change. The portNumber, slotObj and
     * portWwn arguments are ignored, so a cached Port keeps the WWN from its first creation.
     */
    private Port createPort(int domainId, int userPortNumber, String portName,
								int portNumber, Slot slotObj, String portWwn) 
    {
	Port newPort = null;
	if (m_portCache != null) {
	    newPort = (Port) m_portCache.get( new StringBuffer().append(
					  domainId).append(",").append(userPortNumber).toString());
	    // isPortNameChanged returns false when newPort is null, so setPortName is reached only for
	    // a cached Port.
	    if (isPortNameChanged(newPort, portName))
		newPort.setPortName(portName);
	}
	if (newPort == null) {
	    newPort = new Port(domainId, userPortNumber, portName, portNumber, slotObj);
	    newPort.setWwn(portWwn);
	    m_portCache.put( new StringBuffer().append( domainId).append(",").append(userPortNumber).toString(), newPort);
	}
	return newPort;
    }
    
    /**
     * Null names count as empty and both sides are trimmed before comparing. So null against "  "
     * is unchanged, "A " against "A" is unchanged, and "A" against "B" is changed.
     */
    private boolean isPortNameChanged (Port p, String newPortName) {
        
        boolean isPortNameChanged = false;
        
        if (p != null) {
            String oldPortName = p.getPortName();
            if ((newPortName != null) || (oldPortName != null)) {
                newPortName = (newPortName == null) ? "" : newPortName;
                oldPortName = (oldPortName == null) ? "" : oldPortName;
                isPortNameChanged = !oldPortName.trim().equals(newPortName.trim());
            }
        }
        return isPortNameChanged;
    }

    public Port createPort(int domainId, int userPortNumber, String portName,
							int port, Slot slot) 
    {
	// No WWN is supplied, so a newly cached Port gets a null WWN. An already cached Port keeps its
	// own.
	return createPort(domainId, userPortNumber, portName, port, slot, null);
    }

    public Port createPort(int domainId, int userPortNumber, String portName,
							int port, int slotNumber) 
    {
	Slot slot = SlotFactory.getInstance().createSlot(domainId, slotNumber);
	return createPort(domainId, userPortNumber, portName, port, slot, null);
    }

    /**
     * Uses slot 0 and an empty name, and passes portNumber both as the user port number (the cache
     * key) and as the port number.
     */
    public Port createPort(int domainId, int portNumber) 
    {
	Slot slot = SlotFactory.getInstance().createSlot(domainId, 0);
	return createPort(domainId, portNumber, "", portNumber, slot, null);
    }

    /**
     * Reads keys such as "swDomain" and "userPortNum". An empty map throws SwitchException before
     * any lookup.
     */
    public Port createPort(HashMap hashMapPort) throws SwitchException
    {
	if(hashMapPort.size() <= 0)
	{
	    throw new SwitchException(
					"Port Information not found.");
	}
	
	int domainId = SwitchUtil.getSafeIntValue(hashMapPort , SWDOMAIN);
	int userPortNumber = SwitchUtil.getSafeIntValue(hashMapPort , USERPORTNUM);
	int portNumber = SwitchUtil.getSafeIntValue(hashMapPort , PORTNUM);
	int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort , SLOTNUM);
	// A negative slot, for example -1, is clamped to slot 0 before SlotFactory is asked for it.
	if(slotNumber < 0)
	{
	    slotNumber = 0;
	}
	int portAreadId = SwitchUtil.getSafeIntValue(hashMapPort , AREAID);//areaID
	int portIndex = SwitchUtil.getSafeIntValue(hashMapPort , PORTINDEX);//indexID
	String portName = SwitchUtil.getSafeStringValue(hashMapPort , PORTNAME);
	String portType = SwitchUtil.getSafeStringValue(hashMapPort , PORTTYPE);
	String portWwn = SwitchUtil.getSafeStringValue(hashMapPort , PORTWWN);
	String isPhysical = SwitchUtil.getSafeStringValue(hashMapPort , ISPHYSICAL);
	
	boolean portCrcErrorAvail = false;
	String alpaError = SwitchUtil.getSafeStringValue(hashMapPort , ALPACRCERROR);//alpaCRCErrorAvailable
	// Only the exact string "1" marks CRC error counts as available; "true" or "01" leave the flag
	// false.
	if(alpaError != null && alpaError.equals("1"))
	    portCrcErrorAvail = true;
	    
	    
	Slot slot = SlotFactory.getInstance().createSlot(domainId, slotNumber);
	
	Port port = createPort(domainId, userPortNumber ,portName ,portNumber, slot , portWwn);
	
	// These setters run on every call, so a cached Port has its area id, index, type and CRC flag
	// overwritten with this map's values.
	port.setAreaId(portAreadId);
	port.setPortIndex(portIndex);
	port.setPortType(portType);
	port.setALPACRCErrorCountAvailable(portCrcErrorAvail);
	// Boolean.valueOf yields true only for "true" in any letter case. Any other non-empty text
	// such as "yes" sets physical status to false, while null or "" leaves the current status
	// untouched.
	if(isPhysical != null && ( !isPhysical.equals(""))) {
	    boolean isPhy = (Boolean.valueOf(isPhysical)).booleanValue();
	    port.setPhysicalStatus(isPhy);
	}
	
	return port;
    }
    
    /**
     * Same steps as the map creator above, but it takes the domain id from the caller and reads
     * different keys such as "UserPortNum", "jAreaID" and "jPortWwn".
     */
    public Port createPort(HashMap hashMapPort, int domainId) throws SwitchException
    {
		if(hashMapPort.size() <= 0)
		{
		    throw new SwitchException(
						"Port Information not found.");
		}
		
		int userPortNumber = SwitchUtil.getSafeIntValue(hashMapPort , "UserPortNum");
		int portNumber = SwitchUtil.getSafeIntValue(hashMapPort , "PortNum");
		int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort , "SlotNum");
		if(slotNumber < 0)
		{
		    slotNumber = 0;
		}
		int portAreadId = SwitchUtil.getSafeIntValue(hashMapPort , "jAreaID");//areaID
		int portIndex = SwitchUtil.getSafeIntValue(hashMapPort , "jIndexID");//indexID
		String portName = SwitchUtil.getSafeStringValue(hashMapPort , "jPortName");
		String portType = SwitchUtil.getSafeStringValue(hashMapPort , "portType");
		String portWwn = SwitchUtil.getSafeStringValue(hashMapPort , "jPortWwn");
		String isPhysical = SwitchUtil.getSafeStringValue(hashMapPort , "isPhysical");
		
		boolean portCrcErrorAvail = false;
		String alpaError = SwitchUtil.getSafeStringValue(hashMapPort , "alpaCRCErrorAvailable");//alpaCRCErrorAvailable
		if(alpaError != null && alpaError.equals("1"))
		    portCrcErrorAvail = true;
		    
		    
		Slot slot = SlotFactory.getInstance().createSlot(domainId, slotNumber);
		
		Port port = createPort(domainId, userPortNumber ,portName ,portNumber, slot , portWwn);
		
		port.setAreaId(portAreadId);
		port.setPortIndex(portIndex);
		port.setPortType(portType);
		port.setALPACRCErrorCountAvailable(portCrcErrorAvail);
		if(isPhysical != null && ( !isPhysical.equals(""))) {
		    boolean isPhy = (Boolean.valueOf(isPhysical)).booleanValue();
		    port.setPhysicalStatus(isPhy);
		}
		
		return port;
    }
    
    /**
     * Returns true when the first admin domain has a port member whose port number equals userPort
     * and whose domain id equals domainid, and false otherwise.
     */
    public boolean isPortZoneable( int domainid, int userPort)
    {
	
	String ipAddress = SessionInfo.getSessionUrl();
	DataSource ds = new UrlDataSource(ipAddress);
	SessionContext sc = AccessController.getContext().getSessionContext();
	try
	{
	    ADConfig config = ADConfig.createInstance(sc, new UrlTransport(ds));
	    // loadConfig runs before getAdminDomains, and getAllMembers runs on the chosen domain
	    // before its port members are read.
	    config.loadConfig();
	    List ads = config.getAdminDomains();
	    // With no admin domains configured, every port is reported as zoneable.
	    if (ads.size() == 0 )
	    {
		System.out.println("TabPage, isPortZoneable failed");
		return true;
	    }
	    
	    // Only the first admin domain is examined; members of any later domains are never checked.
	    AD ad = (AD)ads.get(0);
	    
	    config.getAllMembers(ad);
	    
	    List members = ad.getMembers(ADMemberType.PORT);
	    Iterator iter = members.iterator();
	    while(iter.hasNext())
	    {
		ADMember admem = (ADMember)iter.next();
		System.out.println("admem.toString = " + admem.toString());
		if(admem instanceof PortMember)
		{
		    PortMember portMember = (PortMember)admem;
		    // Both values must match; for example, member (domain 1, port 5) matches a call of (1,
		    // 5) but not (2, 5).
		    if(portMember.getPortNumber() == userPort)
		    {
			if(portMember.getDomainId() == domainid)
			{
			    System.out.println("dom = " +domainid + ",  +userport=" +userPort + ",is TRUE");
			    return true;
			}    
		    }
		    
		}
	    }
	    return false;		
	}
	catch(DaoException e)
	{
	    System.out.println("isPortZoneable call failed");
	    e.printStackTrace();
	}
	// Reached only after a DaoException, so a failed configuration load reports the port as not
	// zoneable.
	return false;
    }
    
 // get a instance of GigEPort with all properties set.
    public GigEPort createGigEPort(HashMap hashMapPort) throws SwitchException
    {
	// An empty map throws SwitchException. Reads "swDomain", "portNum", "slotNum" and
	// "jPortProtocol", and clamps a negative slot to 0.
	if(hashMapPort.size() <= 0)
	{
	    throw new SwitchException(
	                    "GigE Port Information not found.");
	}
	int domainId = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
	int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);
	int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort,SLOTNUM);
	if(slotNumber < 0)
	{
	   slotNumber = 0;
	}
	String portProtocol =  SwitchUtil.getSafeStringValue(hashMapPort, PORTPROTOCOL);
	// The helper picks the implementation class, then domain and slot are set again and speed,
	// MAC, type and protocol are copied from the map. Each call returns a new object.
	GigEPort gigePort = createGigEPort(domainId, portNumber,
                                                      slotNumber,
                                                      portProtocol);
	gigePort.setDomainID(domainId);
	gigePort.setSlotNumber(slotNumber);
	gigePort.setSpeed(SwitchUtil.getSafeIntValue(hashMapPort, PORTSPEED));
	gigePort.setMACAddress(SwitchUtil.getSafeStringValue(hashMapPort, MACADDRESS));
	gigePort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort, PORTTYPE));
	gigePort.setProtocol(portProtocol);
	return gigePort;
	
    }
    
    /**
     * Same as the map creator above, but the domain id comes from the caller and the keys differ,
     * such as "PortNum", "jPortSpeed" and "jMACaddress".
     */
    public GigEPort createGigEPort(HashMap hashMapPort, int domainId) throws SwitchException
    {
	if(hashMapPort.size() <= 0)
	{
	    throw new SwitchException(
	                    "GigE Port Information not found.");
	}
		int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, "PortNum");
		int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, "SlotNum");
		if(slotNumber < 0)
		{
		   slotNumber = 0;
		}
		String portProtocol =  SwitchUtil.getSafeStringValue(hashMapPort, "jPortProtocol");
		GigEPort gigePort = createGigEPort(domainId, portNumber,
	                                                      slotNumber,
	                                                      portProtocol);
		gigePort.setDomainID(domainId);
		gigePort.setSlotNumber(slotNumber);
		gigePort.setSpeed(SwitchUtil.getSafeIntValue(hashMapPort, "jPortSpeed"));
		gigePort.setMACAddress(SwitchUtil.getSafeStringValue(hashMapPort, "jMACaddress"));
		gigePort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort, "jPortType"));
		gigePort.setProtocol(portProtocol);
		return gigePort;
    }
    
    private GigEPort createGigEPort(int domainId, int portNumber, int slotNumber, String portProtocol) {
        GigEPort gigePort = null;
        // "ISCSI" in any letter case selects ISCSIPortImpl. Any other value, including null,
        // selects FCIPGigEPortImpl.
        if("ISCSI".equalsIgnoreCase(portProtocol))
                gigePort = new ISCSIPortImpl(domainId, portNumber, slotNumber);
        else
                gigePort = new FCIPGigEPortImpl(domainId, portNumber, slotNumber);
        return gigePort;    
    }
		
    /**
     * Creates the instance lazily on first call; afterwards every caller shares it and its port
     * cache.
     */
    public static PortFactory getInstance() 
    {
	if (inst == null) {
	    inst = new PortFactory();
	}
	return inst;
    }

    /**
     * The WWN comes before the name here, unlike the other overloads. userPortNumber serves as
     * both the cache key and the port number, on slot 0.
     */
    public  Port createPort(int domainId, int userPortNumber,
						String portWwn, String portName) 
    {
	Slot slot = SlotFactory.getInstance().createSlot(domainId, 0);
	return createPort(domainId, userPortNumber, portName, userPortNumber,
						slot, portWwn);
    }

    /**
     * portNum and userPort are kept separate, and only userPort forms the cache key, on slot 0.
     */
    public  Port createPort(int domainId, int portNum, String portWwn,
												String portName, int userPort) 
    {
	Slot slot = SlotFactory.getInstance().createSlot(domainId, 0);
	return createPort(domainId, userPort, portName, portNum, slot, portWwn);
    }
}
