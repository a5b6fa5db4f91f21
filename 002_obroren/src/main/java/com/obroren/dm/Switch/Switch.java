/*
 * Models one switch in a fabric: its identity, network settings, capability and license flags, and
 * its slots and ports, as read by the slot, port and zoning logic. Slots arrive from the
 * constructor, setSlots or setSlotsMap, or are loaded on first use through SlotFactory and the
 * fabric's launch switch. The slots are held twice, as the m_slots array used by the slot and port
 * checks and as the slotCollection map read by the GigE and iSCSI queries; only setSlotsMap fills
 * both. updateFrom copies a chosen set of fields from a fresh copy and then fires a model change
 * event.
 */
package com.obroren.dm.Switch;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.InvalidSlotException;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Switch extends DomainObject implements Serializable, Comparable {
    private Slot m_slotsPopulated[];// holds the populated slots information
    // make sure before you will use this object that m_slots != null
    private String m_wwn = null;
    private String m_morphedWWN = null;
    private String m_switchName = null;
    private String m_switchEtherIp = null;
    private String m_switchFcIp = null;
    private String m_fosVersion = null;

    private String m_switchEtherMask = null;
    private String m_switchGwIp = null;
    private String m_switchModel = null;
    private String m_switchState = null;
    private String m_errorMessage = null;

    private int m_errorCode = 0;
    private int m_numSlots = 0;
    private int m_maxPort = 0;
    private int m_maxZoneCfgSize = 0;
    private int m_domainId = 0;
    /**
     * -1 means no type has been set; getPosition passes this value to SwType.getInstance, and the
     * String setter also recomputes the unknown and QuickLoop flags from it.
     */
    private int m_switchType = -1;
    private int switchMinorType = -1;
    /**
     * Used by getPosition only when the switch owns exactly half of its type's default port count;
     * it is then mapped through SwitchPos.getInstance.
     */
    private int m_switchPosition = 3;
    private boolean m_isADCapable = true;
    private boolean m_isADAware = true;
    protected boolean isQLSupported = false;
    protected boolean isUnknownSwitch = false;
    private boolean m_isChassisBased = false;
    private boolean isSlotPresent = false;

    /*
     * Slots are set through the setters; if they are still null when
     * requested, they are loaded from the launch switch of the fabric.
     */
    private Slot m_slots[] = null;
    /**
     * Replaced as a whole by setPortList; getPortList returns this same list, so callers that
     * change it change the switch's list.
     */
    private ArrayList m_portList = new ArrayList();
    private FabricInfo m_fabric;
    private boolean m_fmsMode = false;
    private boolean m_interOpMode = false;
    /**
     * Keyed slot map, replaced only by setSlotsMap; getAllGigEPorts and getISCSIPorts read it and
     * not m_slots, so it stays empty when slots came through the constructor, setSlots or the
     * factory alone.
     */
    private HashMap slotCollection = new HashMap();
    private String m_licenseFeature = null;

    //variables for MultiProtocol feature
    private boolean isFCRSupported = false;
    private boolean isFCREnabled = false;
    private boolean isPortSwapFeatureEnabled = false;
    private boolean isISCSISupported = false;
    private boolean isISCSIEnabled = false;
    private boolean isSecuredFabric = false;
    private int maxLicensedPort = 0;
    private boolean isPodSupported = false;
    private boolean isDPodSupported = false;
    private boolean isPodDynamic = false;
    private int availableLicense = 0;
    private boolean isAGEnabled = false;
    private boolean isAGSupported = false;

    public boolean isAGEnabled() {
        return isAGEnabled;
    }

    public void setAGEnabled(boolean isAGEnabled) {
        this.isAGEnabled = isAGEnabled;
    }

    public boolean isAGSupported() {
        return isAGSupported;
    }

    public void setAGSupported(boolean isAGSupported) {
        this.isAGSupported = isAGSupported;
    }

    public boolean isPodDynamic() {
        return isPodDynamic;
    }

    public void setPodDynamic(boolean isPodDynamic) {
        this.isPodDynamic = isPodDynamic;
    }

    public boolean isPodSupported() {
        return isPodSupported;
    }

    public void setPodSupported(boolean isPodSupported) {
        this.isPodSupported = isPodSupported;
    }

    public void setDPodSupported(boolean isDPodSupported) {
        this.isDPodSupported = isDPodSupported;
    }

    public boolean isDPODSupported(){
        return this.isDPodSupported;

    }

    public int getMaxLicensedPort() {
        return maxLicensedPort;
    }

    public int getAvailableLicense() {
        return availableLicense;
    }

    public void setAvailableLicense(int availLicense) {
        this.availableLicense = availLicense;
    }

    public void setMaxLicensedPort(int maxLicensedPort) {
        this.maxLicensedPort = maxLicensedPort;
    }

    public void setSecuredFabric(String isSecuredFabric) {
        // Only the exact string "1" sets the flag; "true" or "0" clear it, and a null argument
        // throws NullPointerException from equals.
        if (isSecuredFabric.equals("1")) {
            this.isSecuredFabric = true;
        } else {
            this.isSecuredFabric = false;
        }
    }

    public boolean isSecuredFabric() {
        return isSecuredFabric;
    }

    public Switch(int domainId) {
        m_domainId = domainId;
    }

    /**
     * Slots passed here count as already loaded, so getSlots will not call the factory for this
     * switch.
     */
    public Switch(int domainId, int type, Slot[] slots) {
        this.m_domainId = domainId;
        this.m_switchType = type;
        this.m_slots = slots;
    }

    public boolean isFCRFeatureSupported() {
        return isFCRSupported;
    }

    public void setFCRFeatureSupport(String isFCRSupported) {
        // Same "1"-only rule as the other String flag setters; any other value, including "true",
        // clears the flag.
        if (isFCRSupported.equals("1")) {
            this.isFCRSupported = true;
        } else {
            this.isFCRSupported = false;
        }
    }

    public boolean isFCREnabled() {
        return isFCREnabled;
    }

    public void setFCREnabled(String isFCREnabled) {
        if (isFCREnabled.equals("1")) {
            this.isFCREnabled = true;
        } else {
            this.isFCREnabled = false;
        }
    }

    public boolean isISCSIFeatureSupported() {
        return isISCSISupported;
    }

    public void setISCSIFeatureSupport(String isISCSISupported) {
        if (isISCSISupported.equals("1")) {
            this.isISCSISupported = true;
        } else {
            this.isISCSISupported = false;
        }
    }

    public boolean isISCSIEnabled() {
        return isISCSIEnabled;
    }

    public void setISCSIEnabled(String isISCSIEnabled) {
        if (isISCSIEnabled.equals("1")) {
            this.isISCSIEnabled = true;
        } else {
            this.isISCSIEnabled = false;
        }
    }

    public void setPortSwapFeatureEnabled(String isPortSwapFeatureEnabled) {
        // Inverse of the other String setters: only the exact string "false" clears the flag, so
        // "0", "1" or an empty string all enable it.
        if (isPortSwapFeatureEnabled.equals("false")) {
            this.isPortSwapFeatureEnabled = false;
        } else {
            this.isPortSwapFeatureEnabled = true;
        }
    }

    public boolean isPortSwapFeatureEnabled() {
        return this.isPortSwapFeatureEnabled;
    }

    public ArrayList getPortList() {
        return m_portList;
    }

    public void setPortList(ArrayList portArray) {
        m_portList = portArray;
    }

    public Slot[] getSlots() throws SwitchException {
        // Lazy load; getSlots, getPopulatedSlots and isMarathonPresent all go through this null
        // check, so the factory runs once and its result is kept.
        if (m_slots == null) { // only when the slots were not set by the factory
            updateSlotPortInfo();
        }
        return m_slots;
    }

    /**
     * Loads the slots of this switch through the launch switch of the fabric.
     */
    private void updateSlotPortInfo() throws SwitchException {
        // Requires setFabricInfo to have been called first; with no fabric set, m_fabric is null
        // and this line throws NullPointerException.
        Switch launchSwitch = m_fabric.getLaunchSwitch();
        m_slots = SlotFactory.getInstance().getSlotsForSwitch(this, launchSwitch);
    }

    public Slot[] getPopulatedSlots() throws SwitchException {
        // Triggers the same lazy load as getSlots, but returns whatever setPopulatedSlots last
        // stored, which stays null unless some caller, the factory call included, has set it.
        if (m_slots == null) { // only when the slots were not set by the factory
            updateSlotPortInfo();
        }

        return m_slotsPopulated;
    }

    public String getSwitchModel() {
        return m_switchModel;
    }

    public void setSwitchModel(String model) {
        m_switchModel = model;
    }

    public int getSwitchType() {
        return m_switchType;
    }

    public void setSwitchType(String aSwitchType) {
        // Flags are recomputed only after a successful parse; on a non-numeric string the
        // exception is swallowed and the type and both flags keep their previous values.
        try {
            m_switchType = Integer.parseInt(aSwitchType);
            setIsUnknownSwitch(m_switchType);
            setIsQLSupported(m_switchType);
        } catch (Exception ex) {

        }
    }

    public int getSwitchMinorType() {
        return switchMinorType;
    }

    public void setSwitchMinorType(String switchMinorType) {
        // Parsed without a guard, unlike setSwitchType(String), so a non-numeric value throws
        // NumberFormatException to the caller.
        this.switchMinorType = Integer.parseInt(switchMinorType);
    }


    public String getFosVersion() {
        return m_fosVersion;
    }

    public void setFosVersion(String version) {
        m_fosVersion = version;
    }

    public String getSwitchFcIP() {
        return m_switchFcIp;
    }

    public String getSwitchEtherMsk() {
        return m_switchEtherMask;
    }

    public void setSwitchEtherMsk(String switchEtherMsk) {
        m_switchEtherMask = switchEtherMsk;
    }

    public String getWwn() {
        return m_wwn;
    }

    public void setWwn(String wwn) {
        m_wwn = wwn;
    }

    public String getMorphedWWN() {
        return m_morphedWWN;
    }

    public void setMorphedWWN(String wwn) {
        m_morphedWWN = wwn;
    }

    public String getSwitchName() {
        return m_switchName;
    }

    public String getSwitchEtherIP() {
        return m_switchEtherIp;
    }

    public void setSwitchEtherIP(String switchEtherIp) {
        m_switchEtherIp = switchEtherIp;
    }

    public int getDomainId() {
        return this.m_domainId;
    }

    public void setDomainId(int domainId) {
        this.m_domainId = domainId;
    }

    public String getSwitchGwIP() {
        return m_switchGwIp;
    }

    public boolean isChassisBased() {
        // Guards against reading the flag before slots exist; getPosition catches the exception
        // and isValidSlot calls this on each slot's own switch.
        if (m_slots == null) {
            throw new IllegalStateException("Slots for this switch are not yet initialized");
        }

        return m_isChassisBased;
    }

    public void setChassisBased(boolean chassisBased) {
        m_isChassisBased = chassisBased;
    }

    /**
     * This method is used to verify whether slots are present on switch
     * or not
     *
     * @return boolean value
     */
    public boolean isSlotPresentOnChassis() {
        return this.isSlotPresent;
    }

    /**
     * This is setter method to set boolean value
     *
     * @param isSlotPresent boolean value
     */
    public void setSlotPresenceOnChassis(boolean isSlotPresent) {
        this.isSlotPresent = isSlotPresent;
    }

    /**
     * It returns valid slot numbers of the current chassis
     *
     * @return a comma-separated String of the slot numbers that have ports
     */
    public String getValidSlotsStr() {
        String s = "";
        // Requires m_slots to be loaded; for slots 1 with 4 ports, 2 with 0 ports and 3 with 8
        // ports the loop builds "1,3," and the trailing comma is cut to give "1,3".
        for (int i = 0; i < m_slots.length; i++) {
            if (m_slots[i].getPortCount() != 0) {
                s = s + m_slots[i].getSlotNumber() + ",";
            }
        }
        // With no slot holding ports the string stays empty and is returned as "".
        if (s.length() > 0) {
            return s.substring(0, s.length() - 1);
        }
        return s;

    }

    /**
     * It verifies whether slot number is populated or not
     *
     * @param slotNum the slot number for validation
     * @return true if slot number is valid else false
     */
    public boolean isValidSlot(int slotNum) {
        boolean validSlot = false;
        for (int i = 0; i < m_slots.length; i++) {
            // Slot 0 is accepted as soon as any slot belongs to a switch that is not
            // chassis-based, whether or not that slot is populated; other numbers need a populated
            // slot with a matching number.
            if (slotNum == 0 && !m_slots[i].getSwitch().isChassisBased()) {
                validSlot = true;
            } else if (m_slots[i].isPopulated() && m_slots[i].getSlotNumber() == slotNum) {
                validSlot = true;
            }
            // Stops at the first match; an empty slot array leaves the result false.
            if (validSlot) {
                break;
            }
        }
        return validSlot;
    }

    /**
     * It finds the logical switch position.
     *
     * @return SwitchPos object
     */
    public SwitchPos getPosition() {
        SwitchPos swPosition = SwitchPos.NONE;// initialize
        try {
            // Non-chassis switches keep NONE; an IllegalStateException from unloaded slots, or any
            // other failure in the lookups, is caught below and also gives NONE.
            if (this.isChassisBased()) {
                SwType swType = SwType.getInstance(m_switchType);
                int totalAllowedPorts = HardwareCapabilityImpl.getDefaultMaxPort(swType);
                // Worked case: with a default of 64 ports, m_maxPort 64 gives FULL, 32 gives the
                // stored position (3 by default), and any other count gives NONE. The half test is
                // done in double, so an odd default such as 65 compares against 32.5 and can never
                // match.
                if (m_maxPort == totalAllowedPorts) {// determine whether full or host or target
                    swPosition = SwitchPos.FULL;
                } else if (m_maxPort == 0.5 * totalAllowedPorts) {
                    swPosition = SwitchPos.getInstance(m_switchPosition);
                } else {
                    swPosition = SwitchPos.NONE;//error condition.
                }
            }
        } catch (Exception ex) {
            swPosition = SwitchPos.NONE;//default value
        }
        return swPosition;
    }

    public boolean isValidPort(int port, int slot) {
        // Checks slot validity first, then looks for a port whose port number, not array index,
        // equals the argument.
        if (isValidSlot(slot)) {
            Slot slot2 = getSlot(slot);
            if (slot2 != null) {
                Port[] ports = slot2.getPorts();
                for (int idx = 0; idx < ports.length; idx++) {
                    if (ports[idx].getPortNumber() == port) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public boolean isValidUserPort(int userPort) {
        // Valid user ports run from 0 to m_maxPort - 1; with m_maxPort still 0 no port is valid.
        return (userPort >= 0 && userPort < m_maxPort);

    }

    public boolean isValidGiGePort(int port, int slot) {
        // The port must fall between 0 and the slot's GigE port count minus one; a slot with no
        // GigE ports accepts none. getSlot is called twice, and the null check keeps the count
        // call from running on a missing slot.
        if (isValidSlot(slot) && getSlot(slot) != null && port >= 0 && port <= getSlot(slot).getGigEPortCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * It returns the all ports for the given slot number
     *
     * @param slotNumber the slot number
     * @return all the ports for the corresponding slot number
     * @throws InvalidSlotException
     */
    public Port[] getUserPortsForSlot(int slotNumber) throws InvalidSlotException, SwitchException {
        // Both checks are needed: slot 0 can pass isValidSlot on a non-chassis switch without any
        // slot numbered 0 existing, and then getSlot returns null.
        if (!isValidSlot(slotNumber)) {
            throw new InvalidSlotException(slotNumber);
        }

        Slot slot = getSlot(slotNumber);
        if (slot == null) {
            throw new InvalidSlotException(slotNumber);
        }
        Port ports[] = slot.getPorts();
        return ports;
    }

    /**
     * Get the slot object with the given slot number
     *
     * @param slotNumber slot number
     * @return Slot object
     */
    public Slot getSlot(int slotNumber) {
        // Linear search by slot number over m_slots, returning the first match; requires m_slots
        // to be loaded.
        for (int i = 0; i < m_slots.length; i++) {
            if (m_slots[i].getSlotNumber() == slotNumber) {
                return m_slots[i];
            }
        }
        return null;// no slot found. this is error condition
    }

    public int getNumSlots() {
        return m_numSlots;
    }


    public int getUserPortForSwitchLocation(SwitchLocation loc) {
        int slotNumber = loc.getSlot();
        int portNumber = loc.getPort();
        // Finds the slot for the location, then walks its ports until the port number matches and
        // returns that port's user port number.
        Slot slot = getSlot(slotNumber);
        Port ports[] = slot.getPorts();
        int i = 0;
        for (i = 0; i < ports.length && ports[i].getPortNumber() != portNumber; i++) ;
        return ports[i].getUserPortNumber();
    }

    // For supporting Unknown switches: START
    private void setIsUnknownSwitch(int switchType) {
        // Sets the unknown flag only when SwType resolves the numeric type to UNKNOWN; called from
        // setSwitchType(String) only.
        SwType swtype = SwType.getInstance(switchType);

        if (swtype == SwType.UNKNOWN) {
            this.isUnknownSwitch = true;
        } else {
            this.isUnknownSwitch = false;
        }
    }

    // For supporting Unknown switches: END


    public void setIsQLSupported(int switchType) {
        //For supporting QuickLoop: START
        SwType swtype = SwType.getInstance(switchType);

        if (swtype == SwType.SILKWORM_EXPRESS || swtype == SwType.SILKWORM ||
                swtype == SwType.COCOON_SR || swtype == SwType.COCOON_JR ||
                swtype == SwType.ECLIPSE || swtype == SwType.MIDAS ||
                swtype == SwType.EINSTEIN || swtype == SwType.SPIDER ||
                swtype == SwType.REDHEAD || swtype == SwType.CYLON ||
                swtype == SwType.WARP || swtype == SwType.SPARROW
                || swtype == SwType.NIGHTHAWK
                || swtype == SwType.SPIDERII
                || swtype == SwType.MOJO
                || swtype == SwType.CENTURION
                || swtype == SwType.BLADERUNNER
        ) {
            this.isQLSupported = true;
        } else // keep support not available
        {
            this.isQLSupported = false;
        }

        //For supporting QuickLoop: END
    }

    public String toString() {
        // With AG enabled the domain id is left out, so domain 5 named "sw1" prints as "(sw1)"
        // rather than "5(sw1)".
        if (isAGEnabled)
            return "(" + this.getSwitchName() + ")";
        else
            return this.m_domainId + "(" + this.getSwitchName() + ")";
    }

    public boolean isQLSupported() {
        return isQLSupported;
    }

    public boolean isUnknownSwitch() {
        return isUnknownSwitch;
    }

    public int getMaxPort() {
        return m_maxPort;
    }


    public int getMaxZoneCfgSize() {
        return m_maxZoneCfgSize;
    }

    public void setMaxZoneCfgSize(int maxZoneCfgSize) {
        this.m_maxZoneCfgSize = maxZoneCfgSize;
    }

    public int getSwitchPosition() {
        return m_switchPosition;
    }


    public void setQLSupported(boolean b) {
        isQLSupported = b;
    }

    public void setUnknownSwitch(boolean b) {
        isUnknownSwitch = b;
    }

    public void setSwitchFcIP(String switchFcIP) {
        this.m_switchFcIp = switchFcIP;
    }

    public void setSwitchName(String switchName) {
        m_switchName = switchName;
    }

    public void setMaxPort(int maxPort) {
        m_maxPort = maxPort;
    }

    public void setSlots(Slot[] slots) {
        // Once slots exist, the new array is copied into the existing one element by element, so
        // the argument must hold at least as many slots as m_slots; extra entries are ignored and
        // the array itself keeps its identity.
        if (m_slots != null) {
            for (int i = 0; i < m_slots.length; i++) {
                m_slots[i] = slots[i];
            }
        } else {
            m_slots = slots;
        }
    }

    public void setSwitchPosition(int switchPostion) {
        m_switchPosition = switchPostion;
    }

    public void setSwitchType(int switchType) {
        // Unlike the String overload, this sets only the number and leaves the unknown and
        // QuickLoop flags unchanged.
        m_switchType = switchType;
    }

    public String getSwitchState() {
        return this.m_switchState;
    }

    public void setSwitchState(String switchState) {
        // Stored trimmed so comparisons and the checksum string ignore surrounding whitespace; a
        // null argument throws NullPointerException.
        this.m_switchState = switchState.trim();
    }

    public void setPopulatedSlots(Slot[] slotsPopulated) {
        this.m_slotsPopulated = slotsPopulated;
    }

    public void setFabricInfo(FabricInfo fabricInfo) {
        m_fabric = fabricInfo;
    }

    /**
     * Flattens the ports of every slot, in m_slots order, into one array; requires m_slots to be
     * loaded.
     */
    public Object[] getMemberArray() {
        int k = 0;
        k = this.m_slots.length;

        ArrayList allPortList = new ArrayList();
        for (int j = 0; j < k; j++) {
            Slot s = this.m_slots[j];
            Port[] p = s.getPorts();
            allPortList.addAll(Arrays.asList(p));
        }
        return allPortList.toArray();
    }

    public void setNumSlots(int numSlots) {
        this.m_numSlots = numSlots;
    }

    public void setErrorCode(int ec) {
        m_errorCode = ec;
    }

    public int getErrorCode() {
        return m_errorCode;
    }

    public void setErrorMessage(String em) {
        m_errorMessage = em;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }

    public int compareTo(Object obj) {
        Switch switchToCompare = null;
        int compareIndex = -1;
        if (obj instanceof Switch) {
            switchToCompare = (Switch) obj;
        }

        if (switchToCompare != null) {
            // Orders switches by domain id, so sorting a list of switches puts domain 1 before
            // domain 2.
            compareIndex = this.m_domainId - switchToCompare.getDomainId();
        }
        return compareIndex;
    }

    /**
     * to check Marathon Blade is present
     *
     * @return true if a slot holds a Marathon blade
     */
    public boolean isMarathonPresent() {

        boolean ret = false;
        try {
            // Goes through getSlots, so it may trigger the factory load; a SwitchException from
            // that load is printed and the result stays false.
            Slot[] slots = getSlots();
            for (int i = 0; i < slots.length; i++) {
                // The loop does not stop at a match; the result is true if any slot reports blade
                // id 24.
                if (slots[i].getBladeId() == 24) {
                    ret = true;
                }
            }
        } catch (SwitchException e) {
            Debug.print(" Problem in isMarathonPresent() in switch class");
        }
        return ret;

    }

    /**
     * to check Gige Blade is present
     *
     * @return true if a slot holds a blade with GigE ports
     */
    public boolean isGiGePresent() {

        boolean ret = false;
        try {
            Slot[] slots = getSlots();
            for (int i = 0; i < slots.length; i++) {
                // Either blade id 24 or 31 on any slot counts as a GigE blade here.
                if (slots[i].getBladeId() == 24) {
                    ret = true;
                }
                if (slots[i].getBladeId() == 31) {
                    ret = true;
                }
            }
        } catch (SwitchException e) {
            Debug.print(" Problem in isMarathonPresent() in switch class");
        }
        return ret;

    }

    /**
     * to check if the switch type is Sprint
     *
     * @return true if the switch type is Sprint
     */
    public boolean isSprint() {
        boolean ret = false;
        // Compares the numeric switch type against 46 only.
        if (getSwitchType() == 46) {
            ret = true;
        }

        return ret;
    }

    public boolean hasGigePorts() {
        boolean ret = false;
        // Builds the full GigE map from slotCollection just to test whether it has entries, so it
        // reports false unless setSlotsMap has supplied slots.
        HashMap gigeMap = getAllGigEPorts();
        if (gigeMap != null && gigeMap.size() > 0) {
            ret = true;
        }
        return ret;

    }

    public boolean hasGigePortsFab() {
        boolean ret = false;
        // Reads the flag field directly, so unlike isChassisBased it does not throw before slots
        // are loaded. Chassis switches are judged by their blades, others by the switch type.
        if (this.m_isChassisBased) {
            ret = this.isGiGePresent();
        } else {
            ret = this.isSprint();
        }
        return ret;

    }


    public HashMap getAllGigEPorts() {
        HashMap gigEPorts = new HashMap();

        Iterator slotKeyIterator = this.slotCollection.keySet().iterator();
        while (slotKeyIterator.hasNext()) {
            String slotKey = (String) slotKeyIterator.next();
            Slot slotObj = (Slot) slotCollection.get(slotKey);
            HashMap gigeMap = slotObj.getGigEPortsMap();
            if (gigeMap != null) {
                // the ports are keyed as "slot:port"
                for (Iterator keys = gigeMap.keySet().iterator(); keys.hasNext();) {
                    String keytemp = (String) keys.next();
                    GigEPort gigeObject = (GigEPort) gigeMap.get(keytemp);
                    // Re-keys each port as "slot:port" from the port's own numbers, for example
                    // slot 2 port 0 becomes "2:0", so ports from different slots do not collide; a
                    // repeated slot and port pair keeps the last port seen.
                    Object key = new String(gigeObject.getSlotNumber() + ":" + gigeObject.getPortNumber());
                    gigEPorts.put(key, gigeObject);
                }
            }
        }

        return gigEPorts;
    }

    public Map getISCSIPorts() {
        Map iscsiPortsMap = new HashMap();
        try {
            Iterator slotKeyIterator = this.slotCollection.keySet().iterator();
            while (slotKeyIterator.hasNext()) {
                String slotKey = (String) slotKeyIterator.next();
                Slot slotObj = (Slot) slotCollection.get(slotKey);
                // Only slots that report iSCSI support are included, keyed by the slot number as a
                // string, with the slot's whole GigE map as the value.
                if (slotObj.isISCSISupported()) {
                    iscsiPortsMap.put((String.valueOf(slotObj.getSlotNumber())), slotObj.getGigEPortsMap());
                }
            }

        } catch (Exception ex) {
            // Any failure is printed and recorded through addError, and the ports collected before
            // it are still returned.
            ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "", false, ex);
            addError(errorInfo);
        }
        return iscsiPortsMap;
    }

    public String getLicensedFeature() {
        return this.m_licenseFeature;
    }

    public void setLicensedFeature(String licenseFeature) {
        m_licenseFeature = licenseFeature;
    }

    public boolean hasTrunkingLicense() {
        // Case-sensitive substring search in the license text; a null license string throws
        // NullPointerException, and the same holds for the two checks below.
        return m_licenseFeature.indexOf("Trunking") != -1;
    }

    public boolean hasExtendedFabricLicense() {
        return m_licenseFeature.indexOf("Extended Fabric") != -1;
    }

    public boolean hasPODLicense() {
        return m_licenseFeature.indexOf("Ports on Demand license") != -1;
    }

    // For supporting FMS add m_fmsMode: START

    /**
     * Gets whether switch is in Fmsmode
     *
     * @return True if switch is in Fmsmode
     */
    public boolean isFmsMode() {
        return m_fmsMode;
    }

    /**
     * Sets whether switch is in Fmsmode
     *
     * @param fmsMode - the fmsMode
     */
    public void setFmsMode(boolean fmsMode) {
        this.m_fmsMode = fmsMode;
    }

    // For supporting FMS add m_fmsMode: END

    // For supporting Interop add m_interOpMode: START

    /**
     * Gets whether switch is in InterOpmode
     *
     * @return True if switch is in InterOpmode
     */
    public boolean isInterOpMode() {
        return m_interOpMode;
    }

    /**
     * Sets whether switch is in InterOpmode
     *
     * @param interOpMode - the interOpMode
     */
    public void setInterOpMode(boolean interOpMode) {
        this.m_interOpMode = interOpMode;
    }

    // For supporting Interop add m_interOpMode: END

    /**
     * Determines whether switch is AD Capable
     *
     * @return true if switch is AD Capable
     */
    public boolean isADCapable() {
        return m_isADCapable;
    }

    /**
     * Sets AD Capability flag
     *
     * @param isADCapable - true or false
     */
    public void setADCapable(boolean isADCapable) {
        m_isADCapable = isADCapable;
    }

    /**
     * Determines whether switch is AD Aware
     *
     * @return true if switch is AD Aware
     */
    public boolean isADAware() {
        return m_isADAware;
    }

    /**
     * Sets AD Awareness flag
     *
     * @param isADAware - true or false
     */
    public void setADAware(boolean isADAware) {
        m_isADAware = isADAware;
    }


    public void updateFrom(DomainObjectI domainObject) {
        // Throws ClassCastException for anything that is not a Switch. Only the listed fields are
        // copied; WWN, type, addresses, slots, ports, AG flags and the secured and DPOD flags keep
        // their current values, so getKey stays the same.
        Switch switchObj = (Switch) domainObject;
        this.m_domainId = switchObj.m_domainId;
        this.m_fmsMode = switchObj.m_fmsMode;
        this.m_numSlots = switchObj.m_numSlots;
        this.m_switchName = switchObj.m_switchName;
        this.m_switchState = switchObj.m_switchState;
        this.m_licenseFeature = switchObj.m_licenseFeature;
        this.m_interOpMode = switchObj.m_interOpMode;

        this.m_fosVersion = switchObj.m_fosVersion;
        this.isFCRSupported = switchObj.isFCRSupported;
        this.isFCREnabled = switchObj.isFCREnabled;
        this.isISCSISupported = switchObj.isISCSISupported;
        this.isISCSIEnabled = switchObj.isISCSIEnabled;
        this.isPortSwapFeatureEnabled = switchObj.isPortSwapFeatureEnabled;
        this.m_morphedWWN = switchObj.m_morphedWWN;
        this.maxLicensedPort = switchObj.maxLicensedPort;
        this.isPodSupported = switchObj.isPodSupported;
        this.isPodDynamic = switchObj.isPodDynamic;

        // Fired after all fields are copied, so listeners see the new values.
        ModelChangeEvent mce = new ModelChangeEvent(
                this,
                ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);

    }


    public boolean isDPODStateConfigurable() {
        // DPOD state can be set only when the switch both supports POD and has it in dynamic mode.
        return this.isPodSupported && this.isPodDynamic;
    }

    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        // Joins a fixed set of fields into one string, so two switches with equal values in these
        // fields give equal strings; fields not listed here, such as IP addresses and AG flags, do
        // not affect it.
        buffer.append("Domain Id=").append(m_domainId).append(",Switch Name=").append(m_switchName)
                .append(",Switch State=").append(m_switchState).append(",fms Mode=").append(m_fmsMode)
                .append(",Switch Wwn=").append(m_wwn).append(",Morphed Switch Wwn=").append(m_morphedWWN)
                .append(",Number of Slots=").append(m_numSlots).append(",License Feature=")
                .append(m_licenseFeature).append(",InterOpMode=").append(m_interOpMode)
                .append(",Fos Version=").append(m_fosVersion)
                .append(",isFCRSupported=").append(isFCRSupported).append(",isFCREnabled=").append(isFCREnabled)
                .append(",isISCSISupported=").append(isISCSISupported).append(",isISCSIEnabled=")
                .append(isISCSIEnabled).append(",maxNumOfLIcensedPorts=").append(maxLicensedPort)
                .append(",isPodSupported=").append(isPodSupported).append(",isPodDynamic=").append(isPodDynamic);
        return buffer.toString();
    }

    public Object getKey() {
        // Identifies the switch by WWN alone; StringBuffer writes a null WWN as "null", so every
        // switch without a WWN gets the same key.
        return new StringBuffer().append("Switch WWN =").append(this.m_wwn).toString();
    }

    /**
     * if slots are updated modify the m_slots array also.
     *
     * @param mapOfSlots
     */
    public void setSlotsMap(HashMap mapOfSlots) {
        this.slotCollection = mapOfSlots;
        int size = slotCollection.size();
        // The array is sized to the map, but only values that are Slot objects are stored, packed
        // from index 0 in map iteration order.
        m_slots = new Slot[size];
        Iterator iter = slotCollection.keySet().iterator();
        int i = 0;
        while (iter.hasNext()) {

            Object obj = slotCollection.get(iter.next());
            if (obj instanceof Slot) {
                m_slots[i] = (Slot) obj;
                i++;
            }
        }
        // Sorting by Slot's natural order makes the m_slots order independent of HashMap iteration
        // order.
        Arrays.sort(m_slots);
    }

    public HashMap getSlotsMap() {
        return this.slotCollection;
    }


}
