/*
 * Holds the state of one fabric switch as a domain object: identity and address fields, feature
 * flags parsed from "1" strings, licence text, and the switch's slots with their ports. Slots
 * arrive in two forms. setSlotsMap stores the keyed slotCollection and rebuilds the sorted m_slots
 * array from it, while the constructor, setSlots or a lazy SlotFactory load in getSlots fill only
 * m_slots. Port, slot and blade lookups walk m_slots, but GigE, iSCSI, fast-write and licence
 * counting walk slotCollection, so results agree only when both hold the same slots. updateFrom
 * copies a subset of fields from another Switch and fires a change event, and toChecksumString
 * renders much the same subset as text.
 */
package com.obroren.dm.Switch;

import com.obroren.wtcommon.debug.Debug;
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

public class Switch extends DomainObject implements Serializable,
		Comparable {

	/*
	 * Slots that the switch has that are occupied
	 */
	private Slot[] m_slotsPopulated;

	/*
	 * The worldwide name of the switch
	 */
	private String m_wwn = null;

	/**
	 * Kept apart from m_wwn: updateFrom and toChecksumString carry this value, while getKey is
	 * built from m_wwn alone.
	 */
	private String m_morphedWWN = null;

	private String m_switchName = null;

	private String m_switchEtherIp = null;

        private String m_switchEtherIpv6 = null;

        private String m_switchEtherGwIpv6 = null;

	private String m_switchFcIp = null;

	private String m_fosVersion = null;

	/*
	 * The Mask of the Ethernet address for the switch
	 */
	private String m_switchEtherMask = null;

	private String m_switchGwIp = null;

	private String m_switchModel = null;

	/**
	 * Stored trimmed by setSwitchState, so surrounding whitespace from the source never reaches
	 * comparisons or the checksum string.
	 */
	private String m_switchState = null;

	private String m_errorMessage = null;

	private int m_errorCode = 0;

	/**
	 * The number of slots currently occupied by the switch
	 */
	private int m_numSlots = 0;

	/**
	 * Upper bound for isValidUserPort (valid user ports are 0 to m_maxPort - 1), and compared by
	 * getPosition against the default maximum for the switch type.
	 */
	private int m_maxPort = 0;

	private int m_maxZoneCfgSize = 0;

	/**
	 * Sort key for compareTo and the prefix printed by toString unless AG mode is enabled.
	 */
	private int m_domainId = 0;

	/*
	 * The type of switch. Use International SwitchType
	 */
	private int m_switchType = -1;

	/**
	 * Stays -1 until setSwitchMinorType receives a non-null string.
	 */
	private int switchMinorType = -1;

	/**
	 * Has the features associated with the Position i.e Full, Leftl or Right
	 */
	private int m_switchPosition = 3;

	/**
	 * Unlike most flags here, the two AD flags start as true and stay so until set otherwise.
	 */
	private boolean m_isADCapable = true;

	private boolean m_isADAware = true;

	/**
	 *  Indicates is the switch supports QuickLoop
	 */
	protected boolean isQLSupported = false;

	/**
	 * Indicates whether the switch is Unknownn
	 */
	protected boolean isUnknownSwitch = false;

	/**
	 * Indicates whether the switch is a chassis based switch
	 */
	private boolean m_isChassisBased = false;

	/*
	 * Indicates whether a slot is present in which the blade is present
	 */
	private boolean isSlotPresent = false;

	/**
	 * Set of slots associated with this switch
	 */
	private Slot[] m_slots = null;

	/**
	 * ArrayList of ports of all the slots across the rack
	 */
	private ArrayList m_portList = new ArrayList();


	/**
	 * Instance of FabricInfo
	 */
	private FabricInfo m_fabric;

	/***
	 * Indicates whether the switch is running in FMS mode.
	 */
	private boolean m_fmsMode = false;

	/**
	 * Indicates whether the switch is in Interoperability mode
	 */
	private boolean m_interOpMode = false;

	/**
	 * Keyed by String (getAllGigEPorts casts each key), with Slot values; setSlotsMap rebuilds
	 * m_slots from it, but nothing here rebuilds it from m_slots.
	 */
	private HashMap slotCollection = new HashMap();

	/**
	 * Free text searched by substring in the has...License methods; those call indexOf on it
	 * directly, so it must be set before any of them is used.
	 */
	private String m_licenseFeature = null;

	private boolean isFCRSupported = false;

	private boolean isFCREnabled = false;

	private boolean isPortSwapFeatureEnabled = false;

	private boolean isISCSISupported = false;

	private boolean isISCSIEnabled = false;

	private boolean isSecuredFabric = false;

	/**
	 * Starting value for computeAvailableLicense; reported by toChecksumString and copied by
	 * updateFrom.
	 */
	private int maxLicensedPort = 0;

	private boolean isPodSupported = false;

	private boolean isDPodSupported = false;

	private boolean isPodDynamic = false;

	/**
	 * -1 means not yet computed; set by computeAvailableLicense or setAvailableLicense.
	 */
	private int availableLicense = -1;
	private boolean isAGEnabled = false;
	private boolean isAGSupported = false;
	private boolean isFCSEnabled = false;
	private boolean isPrimaryFCS = false;
	private boolean amIFCS = false;
	private boolean isFCSPresent = false;
	private boolean fastWriteFeatureEnabled = false;

	private boolean isDHCPCapable = false;

	/**
	 * Sole source for hasFCRLicense, set independently of the licence text in m_licenseFeature.
	 */
	private boolean isFCRLicensed = false;

	// USB support
	private boolean isUSBSupported = false;

	/**
	 * -1 until setModelType is called; not carried by updateFrom.
	 */
	private int modelType = -1;

	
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

	public void setDPODSupported(boolean isDPodSupported) {
		this.isDPodSupported = isDPodSupported;
	}

	public boolean isDPODSupported() {
		return isDPodSupported;
	}

	public int getMaxLicensedPort() {
		return maxLicensedPort;
	}
	
	public int getAvailableLicense(){
		return availableLicense;
	}
	public void setAvailableLicense(int availLicense){
		this.availableLicense = availLicense;
	}

	/**
	 * Subtracts the licensed ports of all slots from the maximum number of
	 * licensed ports.
	 */
	public void computeAvailableLicense(){
		// Starts from the licensed maximum and takes one away per licensed port, e.g. a maximum of
		// 24 with slots holding 8 and 4 licensed ports gives 12; nothing stops the result going
		// below zero.
		int available_License = this.getMaxLicensedPort();
		// Walks slotCollection rather than m_slots, so the slots must have been supplied through
		// setSlotsMap for any port to be counted.
		HashMap map = this.getSlotsMap();
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			Slot slot = (Slot) map.get(it.next());
			Port[] ports = slot.getPorts();
          		for(int k=0; k<ports.length; k++){
                	        // Case-insensitive match on "Yes"; any other answer, including null,
                	        // leaves the count unchanged.
                	        if("Yes".equalsIgnoreCase(ports[k].isLicensed())){
                        	        available_License--;
                	        }
          		}
		}
      		this.availableLicense = available_License;
	}



	public void setMaxLicensedPort(int maxLicensedPort) {
		this.maxLicensedPort = maxLicensedPort;
	}

	public void setSecuredFabric(String isSecuredFabric) {
		// Only the exact string "1" turns the flag on; null, "0" or "true" all turn it off.
		if (isSecuredFabric != null && isSecuredFabric.equals("1"))
			this.isSecuredFabric = true;
		else
			this.isSecuredFabric = false;
	}

	public boolean isSecuredFabric() {
		return isSecuredFabric;
	}

	/**
	 * Slots stay null here, so isChassisBased throws and getSlots loads from the factory until
	 * slots are supplied.
	 */
	public Switch(int domainId) {
		this.m_domainId = domainId;
	}

	/**
	 * Slots given here are used as they are; getSlots will not reload them from the factory.
	 */
	public Switch(int domainId, int type, Slot[] slots) {
		this.m_domainId = domainId;
		this.m_switchType = type;
		this.m_slots = slots;
	}

	/**
	 *
	 * @return Returns the isFCRSupported.
	 */
	public boolean isFCRFeatureSupported() {
		return isFCRSupported;
	}

	/**
	 *
	 * @param isFCRSupported
	 *            The isFCRSupported to set.
	 */
	public void setFCRFeatureSupport(String isFCRSupported) {

		// Same rule as the other string setters: exactly "1" means true, anything else including
		// null means false.
		if (isFCRSupported != null && isFCRSupported.equals("1")) {
			this.isFCRSupported = true;
		} else {
			this.isFCRSupported = false;
		}
	}

	/**
	 *
	 * @return Returns the isFCREnabled.
	 */
	public boolean isFCREnabled() {
		return isFCREnabled;
	}

	/**
	 *
	 * @param isFCREnabled
	 *            The isFCREnabled to set.
	 */
	public void setFCREnabled(String isFCREnabled) {

		// Exactly "1" enables FCR; every other value, null included, disables it.
		if (isFCREnabled != null && isFCREnabled.equals("1")) {
			this.isFCREnabled = true;
		} else {
			this.isFCREnabled = false;
		}
	}

	public boolean isISCSIFeatureSupported() {
		return isISCSISupported;
	}

	public void setISCSIFeatureSupport(String isISCSISupported) {

		// Exactly "1" marks iSCSI as supported; any other value clears the flag.
		if (isISCSISupported != null && isISCSISupported.equals("1")) {
			this.isISCSISupported = true;
		} else {
			this.isISCSISupported = false;
		}
	}

	public boolean isISCSIEnabled() {
		return isISCSIEnabled;
	}

	public void setISCSIEnabled(String isISCSIEnabled) {

		// Exactly "1" enables iSCSI; any other value, null included, disables it.
		if (isISCSIEnabled != null && isISCSIEnabled.equals("1")) {
			this.isISCSIEnabled = true;
		} else {
			this.isISCSIEnabled = false;
		}
	}

	/**
	 * Enabled unless the given value is "false".
	 *
	 * @param isPortSwapFeatureEnabled
	 */
	public void setPortSwapFeatureEnabled(String isPortSwapFeatureEnabled) {

		// The rule is inverted compared with the other setters: only the exact string "false"
		// disables, so null, "0" or "" all leave the feature enabled.
		if (isPortSwapFeatureEnabled != null
				&& isPortSwapFeatureEnabled.equals("false")) {
			this.isPortSwapFeatureEnabled = false;
		} else {
			this.isPortSwapFeatureEnabled = true;
		}
	}

	public boolean isPortSwapFeatureEnabled() {
		return isPortSwapFeatureEnabled;
	}

	/**
	 *
	 * @return The port array
	 */
	public ArrayList getPortList() {
		// Returns the stored list itself, so callers that modify it change this switch's list.
		return m_portList;
	}

	public void setPortList(ArrayList portArray) {
		this.m_portList = portArray;
	}

	public Port getPort(int userPortNumber) {

		// Linear scan in slot order returning the first port with the user port number; null when
		// none matches. m_slots must already be set.
		for (int i = 0; i < m_slots.length; i++) {
			Port[] ports = m_slots[i].getPorts();

			for (int x = 0; x < ports.length; x++) {

				if (ports[x].getUserPortNumber() == userPortNumber)
					return ports[x];

			}
		}

		return null;
	}

	public Port getPortBasedOnPortIndex(int portIndex) {

		// Same scan as getPort(int) but matched on port index; null when no port has that index.
		for (int i = 0; i < m_slots.length; i++) {
			Port[] ports = m_slots[i].getPorts();

			for (int x = 0; x < ports.length; x++) {

				if (ports[x].getPortIndex() == portIndex)
					return ports[x];
			}
		}

		return null;
	}

	public Slot[] getSlots() throws SwitchException {
		// Loads from the factory only while m_slots is null; once set, later calls return the same
		// array.
		if (m_slots == null) {
			this.updateSlotPortInfo();
		}

		return m_slots;
	}

	private void updateSlotPortInfo() throws SwitchException {

		// Needs setFabricInfo to have been called first, because the launch switch is taken from
		// the fabric.
		Switch launchSwitch = m_fabric.getLaunchSwitch();

		m_slots = SlotFactory.getInstance().getSlotsForSwitch(this,
				launchSwitch);

	}

	public Slot[] getPopulatedSlots() throws SwitchException {
		// The load fills m_slots, but the value returned is whatever setPopulatedSlots last
		// stored.
		if (m_slots == null) {
			updateSlotPortInfo();
		}

		return m_slotsPopulated;
	}

	/*
	 * A brief description of the Switch Model
	 */
	public String getSwitchModel() {
		return m_switchModel;
	}

	/**
	 *
	 * @param model
	 *            A brief description of the Switch Model
	 */
	public void setSwitchModel(String model) {
		this.m_switchModel = model;
	}

	public int getSwitchType() {
		return m_switchType;
	}

	public void setSwitchType(String aSwitchType) {
		// On null or non-numeric input parseInt throws before the assignment, so the old type and
		// the derived flags stay as they were and the exception is dropped.
		try {
			m_switchType = Integer.parseInt(aSwitchType);

			/*
			 * Decide upon some of the facts which will be used to display
			 * things on the Switch display later
			 */
			this.setIsUnknownSwitch(m_switchType);

			// The unknown-switch and QuickLoop flags are derived here only; setSwitchType(int)
			// stores the number without updating them.
			this.setIsQLSupported(m_switchType);

		} catch (Exception ex) {
		}
	}

        public int getSwitchMinorType() {
                return switchMinorType;
        }

        public void setSwitchMinorType(String switchMinorType) {
                // Null keeps the previous value, but a non-numeric string throws
                // NumberFormatException, since this setter, unlike setSwitchType(String), catches
                // nothing.
                if (switchMinorType != null) {
                        this.switchMinorType = Integer.parseInt(switchMinorType);
                }
        }


	public String getFosVersion() {
		return m_fosVersion;
	}

	public void setFosVersion(String version) {
		this.m_fosVersion = version;
	}

	public String getSwitchFcIP() {
		return m_switchFcIp;
	}

	public String getSwitchEtherMsk() {
		return m_switchEtherMask;
	}

	public void setSwitchEtherMsk(String switchEtherMsk) {
		this.m_switchEtherMask = switchEtherMsk;
	}

	public String getWwn() {
		return m_wwn;
	}

	public void setWwn(String wwn) {
		this.m_wwn = wwn;
	}

	public String getMorphedWWN() {
		return m_morphedWWN;
	}

	public void setMorphedWWN(String wwn) {
		this.m_morphedWWN = wwn;
	}

	public String getSwitchName() {
		return m_switchName;
	}

	public String getSwitchEtherIP() {
		return m_switchEtherIp;
	}

	public void setSwitchEtherIP(String switchEtherIp) {
		this.m_switchEtherIp = switchEtherIp;
	}

        public String getSwitchEtherIPv6() {
                return m_switchEtherIpv6;
        }

        public void setSwitchEtherIPv6(String switchEtherIpv6) {
                this.m_switchEtherIpv6 = switchEtherIpv6;
        }


        public String getSwitchEtherGwIPv6() {
                return m_switchEtherGwIpv6;
        }

        public void setSwitchEtherGwIPv6(String switchEtherGwIpv6) {
                this.m_switchEtherGwIpv6 = switchEtherGwIpv6;
        }


	public int getDomainId() {
		return m_domainId;
	}

	public void setDomainId(int domainId) {
		this.m_domainId = domainId;
	}

	public String getSwitchGwIP() {
		return m_switchGwIp;
	}

	public boolean isChassisBased() {
		// The check is on m_slots, not on the flag: the answer is refused until slots are loaded,
		// even if setChassisBased has already been called.
		if (m_slots == null) {
			throw new IllegalStateException(
					"Slots for this switch are not yet initialized");
		}
		return m_isChassisBased;
	}

	public void setChassisBased(boolean chassisBased) {
		this.m_isChassisBased = chassisBased;
	}

	public boolean isSlotPresentOnChassis() {
		return isSlotPresent;
	}

	public void setSlotPresenceOnChassis(boolean isSlotPresent) {
		this.isSlotPresent = isSlotPresent;
	}

	/**
	 *
	 * @return comma separated numbers of the slots that have ports
	 */
	public String getValidSlotsStr() {
		// Collects numbers of slots with at least one port, e.g. slots 1 (8 ports), 2 (0 ports)
		// and 3 (16 ports) give "1,3"; no such slot gives "".
		String s = "";

		for (int i = 0; i < m_slots.length; i++) {
			if (m_slots[i].getPortCount() != 0) {
				s += (m_slots[i].getSlotNumber() + ",");
			}
		}

		// Drops the trailing comma left by the loop; skipped when nothing was appended.
		if (s.length() > 0)
			s = s.substring(0, s.length() - 1);

		return s;
	}

	public boolean isValidSlot(int slotNum) {
		// An empty slot array yields false for every number, including 0.
		boolean validSlot = false;

		for (int i = 0; i < m_slots.length; i++) {
			// Slot 0 is accepted on a non-chassis switch as soon as any slot exists, whatever that
			// slot's number; the check asks the slot's own switch, which throws if that switch has
			// no slots loaded.
			if (slotNum == 0 && !m_slots[i].getSwitch().isChassisBased()) {
				validSlot = true;
			} else if (m_slots[i].isPopulated()
					&& m_slots[i].getSlotNumber() == slotNum) {
				validSlot = true;
			}

			if (validSlot)
				break;
		}

		return validSlot;

	}

	/**
	 *
	 * @return SwitchPos.FULL if the switch is chassis based and uses all
	 *         default ports, the position stored in m_switchPosition if it
	 *         uses half of them, SwitchPos.NONE otherwise or on error.
	 *         CAUTION: Make modifications in this class only when
	 *         modifications are required in specification of
	 *         getSwitchPosition() method after an extensive testing.
	 */
	public SwitchPos getPosition() {

		// A missing slot array makes isChassisBased throw; the catch below turns that, and any
		// lookup failure, into NONE.
		try {
			if (isChassisBased()) {
				SwType swType = SwType.getInstance(m_switchType);
				int totalAllowedPorts = HardwareCapabilityImpl
						.getDefaultMaxPort(swType);

				// With a default maximum of 32: m_maxPort 32 gives FULL, 16 gives the stored
				// position, 24 gives NONE. The half test is done in double, so with an odd total
				// such as 15 no integer port count can match 7.5.
				if (m_maxPort == totalAllowedPorts) {
					return SwitchPos.FULL;
				} else if (m_maxPort == 0.5 * totalAllowedPorts) {
					return SwitchPos.getInstance(m_switchPosition);
				} else {
					return SwitchPos.NONE;
				}

			} else {
				return SwitchPos.NONE;
			}
		} catch (Exception ex) {
			return SwitchPos.NONE;
		}
	}

	public boolean isValidPort(int port, int slot) {
		// Port numbers here are relative to the slot, not user port numbers.
		if (isValidSlot(slot)) {
			Slot slot2 = this.getSlot(slot);

			if (slot2 != null) {
				Port[] ports = slot2.getPorts();

				for (int idx = 0; idx < ports.length; idx++) {
					if (ports[idx].getPortNumber() == port) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isValidUserPort(int userPort) {
		// With m_maxPort 16, ports 0 to 15 pass and 16 fails; while m_maxPort is 0 no port passes.
		return userPort >= 0 && userPort < m_maxPort;
	}

	public boolean isValidGiGePort(int port, int slot) {
		if (isValidSlot(slot)) {
			Slot slotObj = this.getSlot(slot);
			// Accepts 0 to count - 1, e.g. 0 to 3 for a slot with four GigE ports.
			if ((port >= 0) && (slotObj != null)
					&& (port <= (slotObj.getGigEPortCount() - 1))) {
				return true;
			}
		}

		return false;
	}

	public Port[] getUserPortsForSlot(int slotNumber)
			throws InvalidSlotException, SwitchException {
		// Invalid or unpopulated slots are rejected, as are slots missing from the array.
		if (!isValidSlot(slotNumber)) {
			throw new InvalidSlotException(slotNumber);
		}

		// isValidSlot can pass slot 0 on a non-chassis switch without any slot numbered 0, so this
		// null check is still needed.
		Slot slot = getSlot(slotNumber);
		if (slot == null) {
			throw new InvalidSlotException(slotNumber);
		}
		return slot.getPorts();

	}

	public Slot getSlot(int slotNumber) {

		// Matches on the slot number stored in each slot, not on the array position; returns null
		// when absent.
		for (int i = 0; i < m_slots.length; i++) {
			if (m_slots[i].getSlotNumber() == slotNumber) {
				return m_slots[i];
			}
		}

		return null;

	}

	/**
	 *
	 * @return Returns slots size
	 */
	public int getNumSlots() {
		// Holds whatever setNumSlots stored, which need not equal the length of the slot array.
		return m_numSlots;
	}

	public int getUserPortForSwitchLocation(SwitchLocation loc) {
		// The location must name an existing slot and one of its ports: a null slot fails on
		// getPorts, and an unmatched port leaves i equal to ports.length so the final lookup
		// throws.
		int slotNumber = loc.getSlot();
		int portNumber = loc.getPort();

		int i;
		Slot slot = getSlot(slotNumber);

		Port[] ports = slot.getPorts();

		for (i = 0; i < ports.length; i++) {
			if (ports[i].getPortNumber() == portNumber)
				break;
		}

		return ports[i].getUserPortNumber();

	}

	private void setIsUnknownSwitch(int switchType) {
		SwType swtype = SwType.getInstance(switchType);

		if (swtype == SwType.UNKNOWN) {
			isUnknownSwitch = true;
		} else {
			isUnknownSwitch = false;
		}
	}

	public void setIsQLSupported(int switchType) {
		SwType swtype = SwType.getInstance(switchType);

		if (swtype == SwType.SILKWORM_EXPRESS
				|| swtype == SwType.SILKWORM || swtype == SwType.COCOON_SR
				|| swtype == SwType.COCOON_JR || swtype == SwType.ECLIPSE
				|| swtype == SwType.MIDAS || swtype == SwType.EINSTEIN
				|| swtype == SwType.SPIDER || swtype == SwType.REDHEAD
				|| swtype == SwType.CYLON || swtype == SwType.WARP
				|| swtype == SwType.SPARROW || swtype == SwType.NIGHTHAWK
				|| swtype == SwType.SPIDERII || swtype == SwType.MOJO
				|| swtype == SwType.CENTURION || swtype == SwType.BLADERUNNER) {
			isQLSupported = true;
		} else {
			isQLSupported = false;
		}
	}

	public String toString() {
		// AG-enabled switches print only the name, e.g. "(sw1)", while others print the domain
		// first, e.g. "5(sw1)".
		if (this.isAGEnabled) {
			return "(" + this.getSwitchName() + ")";
		}
		return this.m_domainId + "(" + this.getSwitchName() + ")";

	}

	/**
	 * Getter for property isQLSupported.
	 *
	 * @return Value of property isQLSupported.
	 */
	public boolean isQLSupported() {
		return isQLSupported;
	}

	/**
	 * Getter for property isUnknownSwitch.
	 *
	 * @return Value of property isUnknownSwitch.
	 */
	public boolean isUnknownSwitch() {
		return isUnknownSwitch;
	}

	/**
	 * Getter for property m_maxPort.
	 *
	 * @return Value of property m_maxPort.
	 */
	public int getMaxPort() {
		return m_maxPort;
	}

	/**
	 * Getter for property m_maxZoneCfgSize.
	 *
	 * @return Value of property m_maxZoneCfgSize.
	 */
	public int getMaxZoneCfgSize() {
		return m_maxZoneCfgSize;
	}

	/**
	 * Setter for property m_maxZoneCfgSize.
	 *
	 * @param maxZoneCfgSize
	 *            New value of property m_maxZoneCfgSize.
	 */
	public void setMaxZoneCfgSize(int maxZoneCfgSize) {
		this.m_maxZoneCfgSize = maxZoneCfgSize;
	}

	/**
	 * Getter for property m_switchPosition.
	 *
	 * @return Value of property m_switchPosition.
	 */
	public int getSwitchPosition() {
		return m_switchPosition;
	}

	/**
	 * Setter for property isQLSupported.
	 *
	 * @param b
	 *            New value of property isQLSupported.
	 */
	public void setQLSupported(boolean b) {
		isQLSupported = b;
	}

	/**
	 * Setter for property isUnknownSwitch.
	 *
	 * @param b
	 *            New value of property isUnknownSwitch.
	 */
	public void setUnknownSwitch(boolean b) {
		isUnknownSwitch = b;
	}

	/**
	 * Setter for property m_switchFcIP.
	 *
	 * @param switchFcIP
	 *            New value of property m_switchFcIP.
	 */
	public void setSwitchFcIP(String switchFcIP) {
		this.m_switchFcIp = switchFcIP;
	}

	/**
	 * Setter for property m_switchName.
	 *
	 * @param switchName
	 *            New value of property m_switchName.
	 */
	public void setSwitchName(String switchName) {
		this.m_switchName = switchName;
	}

	/**
	 * Setter for property m_maxPort.
	 *
	 * @param maxPort
	 *            New value of property m_maxPort.
	 */
	public void setMaxPort(int maxPort) {
		this.m_maxPort = maxPort;
	}

	/**
	 * Setter for property m_slots.
	 *
	 * @param slots
	 *            New value of property m_slots.
	 */
	public void setSlots(Slot[] slots) {
		// Once an array exists, elements are copied into it and its length is kept, so the new
		// array must be at least as long and any extra elements are ignored.
		if (this.m_slots == null) {
			this.m_slots = slots;
		} else {
			for (int i = 0; i < m_slots.length; i++) {
				this.m_slots[i] = slots[i];
			}
		}
	}

	/**
	 * Setter for property m_switchPosition.
	 *
	 * @param switchPostion
	 *            New value of property m_switchPosition.
	 */
	public void setSwitchPosition(int switchPostion) {
		this.m_switchPosition = switchPostion;
	}

	/**
	 * Setter for property m_switchType.
	 *
	 * @param switchType
	 *            New value of property m_switchType.
	 */
	public void setSwitchType(int switchType) {
		m_switchType = switchType;
	}

	/**
	 * Getter for property m_switchState.
	 *
	 * @return Value of property m_switchState.
	 */
	public String getSwitchState() {
		return m_switchState;
	}

	/**
	 * Setter for property m_switchState.
	 *
	 * @param switchState
	 *            New value of property m_switchState.
	 */
	public void setSwitchState(String switchState) {
		// Trimming dereferences the argument, so a null state throws instead of being stored.
		this.m_switchState = switchState.trim();
	}

	/**
	 * Setter for property m_slotsPopulated.
	 *
	 * @param slotsPopulated
	 *            New value of property m_slotsPopulated.
	 */
	public void setPopulatedSlots(Slot[] slotsPopulated) {
		m_slotsPopulated = slotsPopulated;
	}

	/**
	 * Setter for property m_fabric.
	 *
	 * @param fabricInfo
	 *            New value of property m_fabric.
	 */
	public void setFabricInfo(FabricInfo fabricInfo) {
		m_fabric = fabricInfo;
	}

	public Object[] getMemberArray() {
		// Flattens the ports of every slot, in array order, into one array; m_slots must be set.
		int k = m_slots.length;

		Slot s = null;
		Port[] p = null;
		ArrayList allPortList = new ArrayList();
		for (int j = 0; j < k; j++) {
			s = m_slots[j];
			p = s.getPorts();
			allPortList.addAll(Arrays.asList(p));

		}
		return allPortList.toArray();

	}

	/**
	 * Setter for property m_numSlots.
	 *
	 * @param numSlots
	 *            New value of property m_numSlots.
	 */
	public void setNumSlots(int numSlots) {
		m_numSlots = numSlots;
	}

	public void setErrorCode(int ec) {
		this.m_errorCode = ec;
	}

	public int getErrorCode() {
		return this.m_errorCode;
	}

	/**
	 * Sets the error message to be used in case of an error
	 *
	 * @param em
	 */
	public void setErrorMessage(String em) {
		m_errorMessage = em;
	}

	/**
	 * Returns the error message , if an error occurred.
	 *
	 * @return
	 */
	public String getErrorMessage() {
		return m_errorMessage;
	}

	/**
	 * Orders switches by domain id.
	 */
	public int compareTo(Object obj) {

		Switch switchToCompare = null;
		// Any object that is not a Switch, null included, compares as less (-1).
		int compareIndex = -1;
		if (obj instanceof Switch) {
			switchToCompare = (Switch) obj;
		}
		// Domain difference, e.g. 3 against 10 gives -7, so switches sort by ascending domain id.
		if (switchToCompare != null)
			compareIndex = this.m_domainId - switchToCompare.getDomainId();
		return compareIndex;

	}

	public boolean isMarathonPresent() {
		boolean ret = false;

		try {
			// May trigger the factory load; if that fails the error is logged and the result is
			// false.
			Slot[] slots = getSlots();

			for (int i = 0; i < slots.length; i++) {
				// Keeps scanning after a match; the result only records whether any slot has blade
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

	public ArrayList<Slot> getFCRSupportingBlades() throws SwitchException {
		ArrayList<Slot> fcrBlades = new ArrayList<Slot>();
		// Unlike the blade checks below, a load failure is passed to the caller instead of being
		// logged.
		Slot[] allSlots = this.getSlots();
		for (int i = 0; i < allSlots.length; i++) {
			if (allSlots[i].isExPortSupported()) {
				fcrBlades.add(allSlots[i]);
			}
		}
		return fcrBlades;
	}

	public int getAPBladeCount() {
		int count = 0;

		try {
			// The only exception caught comes from getSlots before the loop runs, so a failed load
			// returns 0.
			Slot[] slots = getSlots();

			for (int i = 0; i < slots.length; i++) {
				if (slots[i].getBladeId() == 33) {
					count++;
				}
			}
		} catch (SwitchException e) {
			Debug.print(" Problem in retrieving Scimitar blade count");
		}

		return count;

	}

	public boolean isGiGePresent() {
		boolean ret = false;

		try {
			Slot[] slots = getSlots();

			for (int i = 0; i < slots.length; i++) {
				// Either blade id 24 or 31 on any slot counts; the log text below is shared with
				// isMarathonPresent.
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

	public boolean isSprint() {
		boolean ret = false;

		// True only for switch type 46; a type that failed to parse keeps its previous value, or
		// -1.
		if (getSwitchType() == 46) {
			ret = true;
		}
		return ret;

	}

	public boolean isSabre() {
		boolean ret = false;

		// True only for switch type 55.
		if (this.getSwitchType() == 55) {
			ret = true;
		}
		return ret;

	}

	public boolean hasGigePorts() {

		boolean ret = false;

		// Built from slotCollection, so slots supplied only as an array report no GigE ports.
		HashMap gigeMap = getAllGigEPorts();

		if (gigeMap != null) {
			if (gigeMap.size() > 0) {
				ret = true;
			}

		}
		return ret;

	}

	public boolean hasGigePortsFab() {
		boolean ret = false;

		// Reads the field directly rather than isChassisBased, so no exception is thrown before
		// slots load; chassis switches check blades, others check the switch type.
		if (m_isChassisBased) {
			ret = isGiGePresent();
		} else {
			ret = isSprint();
		}
		return ret;
	}

	/**
	 *
	 * @return GigE ports of all slots keyed by "slot:port"
	 */
	public HashMap getAllGigEPorts() {

		HashMap gigEPorts = new HashMap();

		String keytemp;
		GigEPort gigeObject;

		Iterator k = slotCollection.keySet().iterator();

		while (k.hasNext()) {
			String slotKey = (String) k.next();
			Slot slotObj = (Slot) slotCollection.get(slotKey);
			HashMap gigeMap = slotObj.getGigEPortsMap();

			if (gigeMap != null) {
				for (Iterator it = gigeMap.keySet().iterator(); it.hasNext();) {
					keytemp = (String) it.next();
					gigeObject = (GigEPort) gigeMap.get(keytemp);
					// Re-keys each port as "slot:port", e.g. slot 2 port 0 becomes "2:0"; if two
					// entries give the same key, the later one replaces the earlier.
					Object key = new String(gigeObject.getSlotNumber() + ":"
							+ gigeObject.getPortNumber());
					gigEPorts.put(key, gigeObject);

				}

			}
		}
		return gigEPorts;

	}

	public Map getISCSIPorts() {
		Map iscsiPortsMap = new HashMap();
		try {
			Iterator k = slotCollection.keySet().iterator();

			while (k.hasNext()) {
				String slotKey = (String) k.next();
				Slot slotObj = (Slot) slotCollection.get(slotKey);
				// Adds each supporting slot's whole GigE map, keyed by its slot number as text,
				// e.g. "3".
				if (slotObj.isISCSISupported()) {
					iscsiPortsMap.put(String.valueOf(slotObj.getSlotNumber()),
							slotObj.getGigEPortsMap());
				}
			}
		} catch (Exception ex) {
			// Any failure is printed and recorded through addError, and the ports collected so far
			// are still returned.
			ex.printStackTrace();
			ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "",
					false, ex);
			this.addError(errorInfo);
		}

		return iscsiPortsMap;
	}

	public String getLicensedFeature() {
		return m_licenseFeature;
	}

	public void setLicensedFeature(String licenseFeature) {
		this.m_licenseFeature = licenseFeature;
	}

	public boolean hasTrunkingLicense() {
		boolean isLicensed = true;

		// Case-sensitive substring test: the licence text must contain "Trunking" exactly as
		// written.
		if (m_licenseFeature.indexOf("Trunking") == -1) {
			isLicensed = false;
		}

		return isLicensed;
	}

	public boolean hasFCRLicense() {
		boolean isLicensed = isFCRLicensed;
		return isLicensed;
	}

	public boolean hasQOSLicense() {
		boolean isLicensed = true;

		// Case-sensitive search for the exact phrase "Adaptive Networking".
		if (m_licenseFeature.indexOf("Adaptive Networking") == -1) {
			isLicensed = false;
		}

		return isLicensed;
	}

	public boolean hasExtendedFabricLicense() {
		boolean isLicensed = true;

		// Case-sensitive search for the exact phrase "Extended Fabric".
		if (m_licenseFeature.indexOf("Extended Fabric") == -1) {
			isLicensed = false;
		}

		return isLicensed;
	}

	public boolean hasPODLicense() {
		boolean isLicensed = true;
		// The full phrase "Ports on Demand license" must appear, with this exact case.
		if (m_licenseFeature.indexOf("Ports on Demand license") == -1) {
			isLicensed = false;
		}
		return isLicensed;
	}

	/**
     * Getter for property m_fmsMode.
     * @return Value of property m_fmsMode.
     */
    public boolean isFmsMode() {
        return m_fmsMode;
    }

    /**
     * Setter for property m_fmsMode.
     * @param fmsMode New value of property m_fmsMode.
     */
    public void setFmsMode(boolean fmsMode) {
        this.m_fmsMode = fmsMode;
    }

	/**
	 * Getter for property m_interOpMode.
	 *
	 * @return Value of property m_interOpMode.
	 */
	public boolean isInterOpMode() {
		return m_interOpMode;
	}

	/**
	 * Setter for property m_interOpMode.
	 *
	 * @param interOpMode
	 *            New value of property m_interOpMode.
	 */
	public void setInterOpMode(boolean interOpMode) {
		this.m_interOpMode = interOpMode;
	}

	public boolean isADCapable() {
		return m_isADCapable;
	}

	public void setADCapable(boolean isADCapable) {
		this.m_isADCapable = isADCapable;
	}

	public boolean isADAware() {
		return m_isADAware;
	}

	public void setADAware(boolean isADAware) {
		this.m_isADAware = isADAware;
	}

	public boolean isUSBSupported() {
		return isUSBSupported;
	}

	public void setUSBSupported(boolean isUSBSupported) {
		this.isUSBSupported = isUSBSupported;
	}

    public void updateFrom(DomainObjectI domainObject)
    {
       // The argument must be a Switch; anything else throws ClassCastException before any field
       // changes.
       Switch switchObj = (Switch)domainObject;
       // Only these fields are refreshed; slots, m_wwn, the IP fields, switch type, max port and
       // model type keep their current values.
       m_domainId = switchObj.m_domainId;
       m_fmsMode = switchObj.m_fmsMode;
       m_numSlots = switchObj.m_numSlots;
       m_switchName = switchObj.m_switchName;
       m_switchState= switchObj.m_switchState;
       m_licenseFeature = switchObj.m_licenseFeature;
       m_interOpMode = switchObj.m_interOpMode;
       m_fosVersion = switchObj.m_fosVersion;
       isFCRSupported = switchObj.isFCRSupported;
       isFCREnabled = switchObj.isFCREnabled;
       isISCSISupported = switchObj.isISCSISupported;
       isISCSIEnabled = switchObj.isISCSIEnabled;
       isPortSwapFeatureEnabled = switchObj.isPortSwapFeatureEnabled;
       this.m_morphedWWN = switchObj.m_morphedWWN;
       maxLicensedPort = switchObj.maxLicensedPort;
       isPodSupported = switchObj.isPodSupported;
       isPodDynamic = switchObj.isPodDynamic;
       isDPodSupported = switchObj.isDPodSupported;
       isFCSEnabled = switchObj.isFCSEnabled;
       amIFCS = switchObj.amIFCS;
       isPrimaryFCS = switchObj.isPrimaryFCS;
       isFCSPresent = switchObj.isFCSPresent;
       fastWriteFeatureEnabled = switchObj.fastWriteFeatureEnabled;
       isDHCPCapable = switchObj.isDHCPCapable;
       isFCRLicensed = switchObj.isFCRLicensed;
       // The event is fired after every copy, so listeners read the new values.
       ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
       // Notify the listeners that something is modified.
       this.fireModelChange(mce);
    }


	public boolean isDPODStateConfigurable() {
		// Configurable only when POD is both supported and dynamic; either flag alone gives false.
		return (this.isPodSupported && this.isPodDynamic);
	}


	public String toChecksumString()
	{
		// Fixed order, "name=value" pairs separated by commas with none after the last; null
		// fields print as "null", so the text changes whenever any listed field changes.
		StringBuffer buffer = new StringBuffer();
		buffer.append("Domain Id=").append(this.m_domainId).append(",");
		buffer.append("Switch Name=").append(this.m_switchName).append(",");
		buffer.append("Switch State=").append(this.m_switchState).append(",");
		buffer.append("fms Mode=").append(this.m_fmsMode).append(",");
        buffer.append("Switch Wwn=").append(this.m_wwn).append(",");
        buffer.append("Morphed Switch Wwn=").append(this.m_morphedWWN).append(",");
        buffer.append("Number of Slots=").append(this.m_numSlots).append(",");
		buffer.append("License Feature=").append(this.m_licenseFeature).append(",");
		buffer.append("InterOpMode=").append(this.m_interOpMode).append(",");
		buffer.append("Fos Version=").append(this.m_fosVersion).append(",");
		buffer.append("isFCRSupported=").append(this.isFCRSupported).append(",");
		buffer.append("isFCREnabled=").append(this.isFCREnabled).append(",");
		buffer.append("isISCSISupported=").append(this.isISCSISupported).append(",");
		buffer.append("isISCSIEnabled=").append(this.isISCSIEnabled).append(",");
		buffer.append("maxNumOfLIcensedPorts=").append(this.maxLicensedPort).append(",");
		buffer.append("isPodSupported=").append(this.isPodSupported).append(",");
		buffer.append("isDPodSupported=").append(this.isDPodSupported).append(",");
		buffer.append("isPodDynamic=").append(this.isPodDynamic).append(",");
		buffer.append("isFCSEnabled=").append(this.isFCSEnabled).append(",");
		buffer.append("isPrimaryFCS=").append(this.isPrimaryFCS).append(",");
		buffer.append("isFCSPresent=").append(this.isFCSPresent).append(",");
		buffer.append("amIFCS=").append(this.amIFCS).append(",");
		buffer.append("fastWriteFeatureEnabled=").append(this.fastWriteFeatureEnabled).append(",");
		buffer.append("isDHCPCapable=").append(this.isDHCPCapable).append(",");
		buffer.append("isFCRLicensed=").append(this.isFCRLicensed);

		return buffer.toString();

	}

	public Object getKey()
	{
		// Null WWN still gives a key, "Switch WWN =null", so switches without a WWN all share it.
		return "Switch WWN =" + this.m_wwn;
	}

	public HashMap getSlotsMap() {
		return this.slotCollection;
	}

	/**
	 * Stores the slot map and rebuilds the sorted slot array from it.
	 */
	public void setSlotsMap(HashMap map) {
		// Stores the given map itself, so later changes to it show in getSlotsMap and the GigE,
		// iSCSI and licence methods, but not in m_slots until this is called again.
		this.slotCollection = map;
		int size = this.slotCollection.size();
		// Sized to every map entry but filled only with Slot values, so the map must hold only
		// Slots for the sort to see a full array.
		m_slots = new Slot[size];
		int i = 0;
		Iterator iter = this.slotCollection.keySet().iterator();
		while (iter.hasNext()) {
			Object obj = this.slotCollection.get(iter.next());

			if (obj instanceof Slot) {
				m_slots[i] = (Slot) obj;
				i++;
			}
		}

		// Sorts by Slot's own natural order, replacing the map's unspecified iteration order.
		Arrays.sort(m_slots);
	}

	public void setFCSEnabled(boolean isFCSEnabled) {
		this.isFCSEnabled = isFCSEnabled;
	}

	public boolean isFCSEnabled() {
		return this.isFCSEnabled;
	}

	public void setPrimaryFCS(boolean isPrimaryFCS) {
		this.isPrimaryFCS = isPrimaryFCS;
	}

	public boolean isPrimaryFCS() {
		return this.isPrimaryFCS;
	}

	public void setAmIFCS(boolean amIFCS) {
		this.amIFCS = amIFCS;
	}

	public boolean isAmIFCS() {
		return this.amIFCS;
	}

	public void setFCSPresent(boolean isFCSPresent) {
		this.isFCSPresent = isFCSPresent;
	}

	public boolean isFCSPresent() {
		return this.isFCSPresent;
	}

	public boolean isFcFastWriteModeEnabled() {
		return this.fastWriteFeatureEnabled;
	}

	public void setFCFastWriteModeEnabled(boolean fastWriteFeatureEnabled) {
		this.fastWriteFeatureEnabled = fastWriteFeatureEnabled;
	}

	public boolean isFastWriteEnabledOnAllSlots() {
		// Starts true, so an empty slot map reports fast write enabled on all slots.
		boolean fastWriteEnabledOnAll = true;
		Slot slotObj = null;
		String slotKey;

		// Stop at the first slot without fast write mode
		for (Iterator k = slotCollection.keySet().iterator(); k.hasNext();) {
			slotKey = (String) k.next();
			slotObj = (Slot) slotCollection.get(slotKey);
			if (!slotObj.isFcFastWriteModeEnabled()) {
				fastWriteEnabledOnAll = false;
				break;
			}
		}
		return fastWriteEnabledOnAll;
	}

	public boolean hasFCFastWriteLicense() {
		// Case-sensitive search for "FCIP" in the licence text, which must already be set.
		boolean isLicensed = (m_licenseFeature.indexOf("FCIP") != -1);
		return isLicensed;
	}

	public boolean isDHCPCapable() {
		return isDHCPCapable;
	}

	public void setDHCPCapable(boolean isDHCPCapable) {
		this.isDHCPCapable = isDHCPCapable;
	}

	public Port getPort(String portKey) {
		Slot s = null;
		Port[] p = null;

		int k = m_slots.length;

		Port portObj = null;
		// The break leaves only the inner loop, so if several slots hold a port whose key matches,
		// the one in the last slot wins.
		for (int j = 0; j < k; j++) {
			s = m_slots[j];
			p = s.getPorts();
			Port temp = null;

			for (int i = 0; i < p.length; i++) {
				temp = p[i];

				// Case-insensitive comparison; each port key is cast to String.
				if (portKey.equalsIgnoreCase((String) temp.getKey())) {
					portObj = temp;
					break;
				}
			}
		}
		return portObj;
	}

	public void setFCRLicensed(boolean isFCRLicensed) {
		this.isFCRLicensed = isFCRLicensed;
	}

	public Port getPortBasedOnPortWWn(String WWn) {

		for (int i = 0; i < m_slots.length; i++) {
			Port[] ports = m_slots[i].getPorts();

			for (int x = 0; x < ports.length; x++) {

				// A null WWN never matches, and null ports or ports without a WWN are skipped.
				if (WWn != null && ports[x] != null
						&& ports[x].getWwn() != null
						&& ports[x].getWwn().equals(WWn))
					return ports[x];
			}
		}

		return null;
	}

	public int getModelType() {
		return modelType;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

}
