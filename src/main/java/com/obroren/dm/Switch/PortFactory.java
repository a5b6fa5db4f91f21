/*
 * Builds Port and GigEPort objects for the switch model, mostly from attribute maps read from the
 * switch, and caches each Port under a "domainId,portNumber" key so repeated calls return the same
 * object. Every public createPort overload funnels into the private six-argument createPort,
 * getting the Slot from SlotFactory; the map-based overloads then set area, index, type, physical
 * status, master-port and trunking flags on the result. Because cached ports are reused, each
 * setter call here overwrites whatever an earlier call left on that object. GigE ports are built
 * fresh each time, and isPortZoneable reads the admin domain configuration over a URL transport.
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

public class PortFactory {
    private static PortFactory inst = null;
    /**
     * Keyed by "domainId,portNumber" with the user port number; nothing in this class removes
     * entries, so a port object lives as long as the factory.
     */
    private HashMap m_portCache = null;

    /**
     * Keys for the first map format, read by createPort(HashMap) and createGigEPort(HashMap); the
     * overloads that also take a domain id use other, mostly "j"-prefixed keys written inline.
     */
    private final String SWDOMAIN = "swDomain";
    private final String SLOTNUM = "slotNum";
    private final String PORTNUM = "portNum";
    private final String USERPORTNUM = "userPortNum";
    private final String PORTTYPE = "portType";
    private final String PORTWWN = "PortWwn";
    private final String PORTNAME = "portName";
    private final String AREAID = "areaID";
    private final String PORTINDEX = "indexID";
    private final String PORTID = "PortID";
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
    private final String PORT_BM = "portBM";
    /**
     * Read the same way by both map formats.
     */
    private static final String LOGICAL_PORT_NUMBER = "logicalPortNumber";
    private static final String MASTER_PORT = "masterPort";

    private PortFactory() {
        m_portCache = new HashMap();
    }

    private Port createPort(int domainId, int portNumber, String portName, int phyPortNumber,
            Slot slot, String wwn) {
        Port newPort = null;

        // The constructor always creates the cache, so this check passes.
        if (m_portCache != null) {
            // port id in hash key is actually the port number
            newPort = (Port) m_portCache.get(domainId + "," + portNumber);
            // if the name has changed, reuse the cached object and only update its name
            if (isPortNameChanged(newPort, portName)) {
                newPort.setPortName(portName);
            }

        }
        // Only a cache miss builds a new Port, and only then is the wwn applied.
        if (newPort == null) {
            newPort = new Port(domainId, portNumber, portName, phyPortNumber, slot);
            newPort.setWwn(wwn);
            m_portCache.put(domainId + "," + portNumber, newPort);
        }
        if (newPort != null) {
            if (newPort.getOriginalUserPortNumber() != newPort.getUserPortNumber()) {
                // User port number differs from the one the object was created with
            }
            // Copies getOriginalUserPortNumber back into the user port number on every call, hit
            // or miss.
            newPort.setUserPortNumber(newPort.getOriginalUserPortNumber());
        }
        return newPort;
    }

    /**
     * Returns false for a null port; otherwise null names count as "" and both are trimmed, so
     * null against "" or "p1 " against "p1" is no change, while null against "a" is a change.
     */
    private boolean isPortNameChanged(Port p, String newPortName) {
        boolean isPortNameChanged = false;
        if (p != null) {
            String oldPortName = p.getPortName();
            if ((newPortName == null) && (oldPortName == null)) {
                // both null no change
            } else {
                if (newPortName == null) {
                    newPortName = "";
                }
                if (oldPortName == null) {
                    oldPortName = "";
                }
                isPortNameChanged = !(oldPortName.trim().equals(newPortName.trim()));
            }
        }
        return isPortNameChanged;
    }

    public Port createPort(int domainId, int portNumber, String portName, int phyPortNumber,
            Slot slot) {
        return createPort(domainId, portNumber, portName, phyPortNumber, slot, null);
    }

    public Port createPort(int domainId, int portNumber, String portName, int phyPortNumber,
            int slotNumber) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId, slotNumber);
        return createPort(domainId, portNumber, portName, phyPortNumber, slot, null);
    }

    public Port createPort(int domainId, int portNumber) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId, 0);
        return createPort(domainId, portNumber, "", portNumber, slot, null);
    }

    public Port createPort(HashMap hashMapPort) throws SwitchException {
        // An empty map is rejected here; a null map throws NullPointerException on size().
        if (hashMapPort.size() <= 0) {
            throw new SwitchException("Port Information not found.");
        }

        int domainId = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
        // The user port number becomes the cache key and the one the master-port test compares
        // against; PORTNUM supplies the physical number.
        int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, USERPORTNUM);
        int phyPortNum = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);

        int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
        // A negative slot number is clamped to slot 0.
        if (slotNumber < 0) {
            slotNumber = 0;
        }

        int portAreadId = SwitchUtil.getSafeIntValue(hashMapPort, AREAID);
        int portIndex = SwitchUtil.getSafeIntValue(hashMapPort, PORTINDEX);
        String portName = SwitchUtil.getSafeStringValue(hashMapPort, PORTNAME);
        String portType = SwitchUtil.getSafeStringValue(hashMapPort, PORTTYPE);
        String wwn = SwitchUtil.getSafeStringValue(hashMapPort, PORTWWN);

        String isPhysical = SwitchUtil.getSafeStringValue(hashMapPort, ISPHYSICAL);
        String portIdValue = SwitchUtil.getSafeStringValue(hashMapPort, PORTID);
        boolean alpaError = false;
        String hasAlpaError = SwitchUtil.getSafeStringValue(hashMapPort, ALPACRCERROR);
        // Only the exact string "1" turns the ALPA CRC error flag on; any other value leaves it
        // false.
        if (hasAlpaError != null && hasAlpaError.equals("1")) alpaError = true;

        Slot slot = SlotFactory.getInstance().createSlot(domainId, slotNumber);
        Port port = createPort(domainId, portNumber, portName, phyPortNum, slot, wwn);
        port.setAreaId(portAreadId);
        port.setPortIndex(portIndex);
        // set the type before the physical status
        port.setPortType(portType);
        port.setALPACRCErrorCountAvailable(alpaError);
        port.setPortId(portIdValue);
        // Boolean.valueOf gives true only for "true" in any case; a missing or empty value leaves
        // a cached port's previous physical status in place.
        if (isPhysical != null && isPhysical.length() != 0) {
            boolean isPhy = Boolean.valueOf(isPhysical).booleanValue();
            port.setPhysicalStatus(isPhy);
        }
        // Set the master port
        String masterP = ((String) hashMapPort.get(MASTER_PORT));
        if (masterP != null && masterP.length() > 0) port.setMasterPort(masterP);

        // Set if the port is a Master Port
        if (masterP != null && masterP.length() > 0
                && masterP.equalsIgnoreCase(String.valueOf(port.getUserPortNumber()))) {
            port.setIsMasterPort(true);
        } else {
            port.setIsMasterPort(false);
        }
        // When portBM is set and nonzero, its leftmost bit overwrites the master flag just decided
        // above.
        setFPortTrunkingAttrib(hashMapPort, port);
        return port;
    }

    /**
     * Same build steps for the second map format, with the domain id supplied by the caller;
     * PortID is not read, so a cached port keeps any port id set by the other overload.
     */
    public Port createPort(HashMap hashMapPort, int domainId) throws SwitchException {
        if (hashMapPort.size() <= 0) {
            throw new SwitchException("Port Information not found.");
        }

        int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, "UserPortNum");
        int phyPortNum = SwitchUtil.getSafeIntValue(hashMapPort, "PortNum");

        int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, "SlotNum");
        if (slotNumber < 0) {
            slotNumber = 0;
        }

        int portAreadId = SwitchUtil.getSafeIntValue(hashMapPort, "jAreaID");
        int portIndex = SwitchUtil.getSafeIntValue(hashMapPort, "jIndexID");
        String portName = SwitchUtil.getSafeStringValue(hashMapPort, "jPortName");
        String portType = SwitchUtil.getSafeStringValue(hashMapPort, PORTTYPE);
        String wwn = SwitchUtil.getSafeStringValue(hashMapPort, "jPortWwn");
        String isPhysical = SwitchUtil.getSafeStringValue(hashMapPort, ISPHYSICAL);
        boolean alpaError = false;
        String hasAlpaError = SwitchUtil.getSafeStringValue(hashMapPort, ALPACRCERROR);
        if (hasAlpaError != null && hasAlpaError.equals("1")) alpaError = true;
        Slot slot = SlotFactory.getInstance().createSlot(domainId, slotNumber);
        Port port = createPort(domainId, portNumber, portName, phyPortNum, slot, wwn);
        port.setAreaId(portAreadId);
        port.setPortIndex(portIndex);
        // set the type before the physical status
        port.setPortType(portType);
        port.setALPACRCErrorCountAvailable(alpaError);
        if (isPhysical != null && isPhysical.length() != 0) {
            boolean isPhy = Boolean.valueOf(isPhysical).booleanValue();
            port.setPhysicalStatus(isPhy);
        }

        // Set the master port
        String masterP = ((String) hashMapPort.get(MASTER_PORT));
        if (masterP != null && masterP.length() > 0) port.setMasterPort(masterP);

        // Set if the port is a Master Port
        if (masterP != null && masterP.length() > 0
                && masterP.equalsIgnoreCase(String.valueOf(port.getUserPortNumber()))) {
            port.setIsMasterPort(true);
        } else {
            port.setIsMasterPort(false);
        }

        setFPortTrunkingAttrib(hashMapPort, port);
        return port;
    }

    /**
     * Checks if the given port is a member of the first admin domain
     * @param domain the domain ID
     * @param port the user port number
     * @return true if the port is a member or no admin domains exist
     */
    public boolean isPortZoneable(int domain, int port) {
        // Each call opens a new data source on the session URL and loads the whole admin domain
        // configuration.
        String ipAddress = SessionInfo.getSessionUrl();
        DataSource ds = new UrlDataSource(ipAddress);
        SessionContext sc = AccessController.getContext().getSessionContext();
        try {
            ADConfig config = ADConfig.createInstance(sc, new UrlTransport(ds));
            config.loadConfig();
            List ads = config.getAdminDomains();
            // With no admin domains configured, every port is reported zoneable.
            if (ads.size() == 0) {
                System.out.println("TabPage, isPortZoneable failed");
                return true; // no admin domains configured
            }

            // Only the first admin domain in the list is checked.
            AD ad = (AD) ads.get(0);
            config.getAllMembers(ad);
            List members = ad.getMembers(ADMemberType.PORT);

            Iterator iter = members.iterator();
            while (iter.hasNext()) {

                ADMember admem = (ADMember) iter.next();
                System.out.println("admem.toString = " + admem.toString());
                if (admem instanceof PortMember) {
                    PortMember portMember = (PortMember) admem;
                    // Both the user port number and the domain id must match.
                    if ((portMember.getPortNumber() == port) && (portMember.getDomainId() == domain)) {
                        System.out.println("dom = " + domain + ",  +userport=" + port + ",is TRUE");
                        return true;
                    }
                }
            }
        } catch (DaoException e) {
            // A DaoException makes the port count as not zoneable; other exceptions propagate.
            System.out.println("isPortZoneable call failed");
            e.printStackTrace();
        }
        return false;

    }

    /**
     * GigE ports are not cached: each call returns a new object.
     */
    public GigEPort createGigEPort(HashMap hashMapPort) throws SwitchException {
        if (hashMapPort.size() <= 0) {
            throw new SwitchException("GigE Port Information not found.");
        }

        int domainId = SwitchUtil.getSafeIntValue(hashMapPort, SWDOMAIN);
        // The port number here comes from PORTNUM, not USERPORTNUM as in createPort.
        int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, PORTNUM);

        int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, SLOTNUM);
        if (slotNumber < 0) {
            slotNumber = 0;
        }

        // ISCSI/FCIP
        String portProtocol = SwitchUtil.getSafeStringValue(hashMapPort, PORTPROTOCOL);
        GigEPort gigePort = createGigEPort(domainId, portNumber, slotNumber, portProtocol);
        gigePort.setDomainID(domainId);
        gigePort.setSlotNumber(slotNumber);

        gigePort.setSpeed(SwitchUtil.getSafeIntValue(hashMapPort, PORTSPEED));
        gigePort.setMACAddress(SwitchUtil.getSafeStringValue(hashMapPort, MACADDRESS));
        gigePort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort, PORTTYPE));
        // ISCSI/FCIP
        gigePort.setProtocol(portProtocol);

        return gigePort;
    }

    public GigEPort createGigEPort(HashMap hashMapPort, int domainId) throws SwitchException {
        if (hashMapPort.size() <= 0) {
            throw new SwitchException("GigE Port Information not found.");
        }

        // The protocol still comes from PORTPROTOCOL, the same key as the first format.
        int portNumber = SwitchUtil.getSafeIntValue(hashMapPort, "PortNum");

        int slotNumber = SwitchUtil.getSafeIntValue(hashMapPort, "SlotNum");
        if (slotNumber < 0) {
            slotNumber = 0;
        }

        // ISCSI/FCIP
        String portProtocol = SwitchUtil.getSafeStringValue(hashMapPort, PORTPROTOCOL);
        GigEPort gigePort = createGigEPort(domainId, portNumber, slotNumber, portProtocol);
        gigePort.setDomainID(domainId);
        gigePort.setSlotNumber(slotNumber);

        gigePort.setSpeed(SwitchUtil.getSafeIntValue(hashMapPort, "jPortSpeed"));
        gigePort.setMACAddress(SwitchUtil.getSafeStringValue(hashMapPort, "jMACaddress"));
        gigePort.setPortType(SwitchUtil.getSafeStringValue(hashMapPort, "jPortType"));
        // ISCSI/FCIP
        gigePort.setProtocol(portProtocol);

        return gigePort;
    }

    private GigEPort createGigEPort(int domainId, int portNumber, int slotNumber,
            String portProtocol) {
        // Only "ISCSI" in any case selects the iSCSI type; anything else, including null, becomes
        // an FCIP port.
        if ("ISCSI".equalsIgnoreCase(portProtocol)) {
            return new ISCSIPortImpl(domainId, portNumber, slotNumber);
        } else {
            return new FCIPGigEPortImpl(domainId, portNumber, slotNumber);
        }
    }

    public static PortFactory getInstance() {
        // The shared instance, and with it the port cache, is created on the first call.
        if (inst == null) inst = new PortFactory();
        return inst;
    }

    public Port createPort(int domainId, int portNumber, String wwn, String portName) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId, 0);
        // Uses slot 0 and treats the port number as the physical number too.
        return createPort(domainId, portNumber, portName, portNumber, slot, wwn);
    }

    /**
     * The physical number comes second and the user port number last; the last one is the cache
     * key.
     */
    public Port createPort(int domainId, int phyPortnum, String wwn, String portName, int portNumber) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId, 0);
        return createPort(domainId, portNumber, portName, phyPortnum, slot, wwn);
    }

    /**
     * Decodes portBM as three bits, most significant first: master port, F-port trunk online,
     * trunk area present.
     */
    private void setFPortTrunkingAttrib(HashMap hashMap, Port port) {
        try {
            String portBM = (String) hashMap.get(PORT_BM);
            // A missing, empty or "0" mask clears the trunk area and online flags but leaves the
            // master flag as the caller set it.
            if (portBM != null && !"".equals(portBM) && !"0".equals(portBM)) {
                int x = Integer.parseInt(portBM);
                // A negative mask counts as 0 and gives "000", which clears all three flags.
                if (x < 0) x = 0;

                // A mask of 5 gives "101": master set, trunk not online, trunk area present; a
                // mask of 2 becomes "10" and is padded to "010".
                String s = Integer.toBinaryString(x);
                while (s.length() < 3) {
                    s = "0" + s;
                }

                String[] attr = new String[3];

                // Values above 7 give more than three digits, and writing the fourth into attr
                // throws before any flag is set; the catch below absorbs it.
                for (int i = 0; i < s.length(); i++) {
                    attr[i] = s.substring(i, i + 1);
                }

                port.setIsMasterPort(this.getBooleanValue(attr[0]));

                // Bits that are 0 clear online or trunk area flags left from an earlier call on a
                // cached port.
                port.setFTrunkOnline(this.getBooleanValue(attr[1]));
                if (this.getBooleanValue(attr[2])) {
                    port.setTrunkAreaPresent(true);
                    // The trunk area id is taken from the port index, so setPortIndex must already
                    // have run, as both map overloads ensure.
                    port.setTrunkAreaId(port.getPortIndex());
                } else {
                    port.setTrunkAreaPresent(false);
                    port.setTrunkAreaId(-1);
                }

                String logicalPortNo = (String) hashMap.get(LOGICAL_PORT_NUMBER);

                // Only applied when the key exists; a non-numeric value throws and lands in the
                // catch with the flags above already set.
                if (logicalPortNo != null) {
                    port.setLogicalPortNumber(Integer.parseInt(logicalPortNo));
                }

            } else {
                port.setTrunkAreaPresent(false);
                port.setTrunkAreaId(-1);
                port.setFTrunkOnline(false);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the port is still returned with whatever
            // flags were set before the error.
            e.printStackTrace();
        }
    }

    /**
     * @param str a single bit character
     * @return true if str is "1"
     */
    private boolean getBooleanValue(String str) {
        // Only the exact string "1" counts as true; "0", null or anything else gives false.
        if (str != null && "1".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

}
