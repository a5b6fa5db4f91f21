package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A singleton factory class for creating Slot objects.
 */
public class SlotFactory {

	private final String SLOTNUM = "slotNum";

	private final String PORTCOUNT = "portCount";

	private final String SWDOMAIN = "swDomain";

	private final String BLADEID = "bladeId";

	private final String BLOCKID = "BLOCK_ID";

	private static final String SWITCHKEY = "SWITCH_INFORMATION";

	private final String SLOTKEY = "BLADE";

	private final String PORTKEY = "PORT_STATUS";

	private final String GIGEPORTKEY = "GIGEPORT_STATUS";

	private final String ERRORCODE = "errorCode";

	private final String ERRORMESSAGE = "errorMessage";

	private static SlotFactory inst = null;

	private final String SWITCH_HTML = "fabswitch.html";

	private final String MODEL_TYPE = "swModelType";

	private final String LICENSEDFEATURE = "licensedFeature";

	private boolean isOnLoad = true;

	private boolean is7500EUpgradeLicenseInstalled = false;

	/**
	 * Gets the Slot object for the given switch
	 */
	public Slot[] getSlotsForSwitch(Switch switchObj, Iterator slotHashmapList)
			throws SwitchException {
		if (!slotHashmapList.hasNext()) {
			return null;
		}
		HashMap hashSwitch;
		HashMap hashSlot = new HashMap();
		HashMap hashPort = new HashMap();
		HashMap hashXEpPort = new HashMap();
		HashMap gigePortMap = new HashMap();
		ArrayList alSlot = new ArrayList();
		ArrayList alPort = new ArrayList();
		while (slotHashmapList.hasNext()) {
			hashSwitch = (HashMap) slotHashmapList.next();
			Iterator it = hashSwitch.keySet().iterator();
			while (it.hasNext()) {
				// Only the BLOCK_ID key sets a block type. Every other key leaves it empty, and an
				// empty string starts with none of the block keys, so each map is handled once.
				Object rawKey = it.next();
				String key = ((String) rawKey).trim();
				String blockType = "";
				if (key.equalsIgnoreCase(BLOCKID)) {
					blockType = (String) hashSwitch.get(rawKey);
				}

				// This block sets model type and licensed feature, which the licence check on
				// ports reads later.
				if (blockType.startsWith(SWITCHKEY)) {
					switchObj.setModelType(SwitchUtil.getSafeIntValue(
							hashSwitch, MODEL_TYPE));
					switchObj.setLicensedFeature(SwitchUtil.getSafeStringValue(
							hashSwitch, LICENSEDFEATURE));
					// A block without an error code counts as a success.
					int errorCode = hashSwitch.containsKey(ERRORCODE) ? SwitchUtil
							.getSafeIntValue(hashSwitch, ERRORCODE) : 1;
					if (errorCode <= 0) {
						throw new SwitchException(" Error Message "
								+ hashSwitch.get(ERRORMESSAGE));
					}

				}

				// Block types match by prefix. Any BLADE block marks the switch chassis-based.
				if (blockType.startsWith(SLOTKEY)) {
					switchObj.setChassisBased(true);
					Slot slotObj = getInstance().createSlot(hashSwitch,
							switchObj.getDomainId());
					alSlot.add(slotObj);
				} else if (blockType.startsWith(PORTKEY)) {
					Port portObj = PortFactory.getInstance().createPort(
							hashSwitch, switchObj.getDomainId());
					alPort.add(portObj);
				} else if (blockType.startsWith(GIGEPORTKEY)) {
					GigEPort gigePortObj = PortFactory.getInstance()
							.createGigEPort(hashSwitch, switchObj.getDomainId());
					// Keyed "slot:port", e.g. "2:7". A repeated key replaces the earlier port.
					Object portKey = new String(gigePortObj.getSlotNumber()
							+ ":" + gigePortObj.getPortNumber());
					gigePortMap.put(portKey, gigePortObj);
				}

			}
		}
		// The switch gets every parsed port, including any later left off a slot by the licence
		// check.
		switchObj.setPortList(alPort);
		Collections.sort(alSlot);
		Slot[] slots = null;
		Slot slotObj = null;
		if (alSlot.size() > 0) {
			switchObj.setChassisBased(true);
			slots = new Slot[alSlot.size()];
		} else {
			// Without BLADE blocks, a single slot 0 holds all ports. It becomes populated only if
			// ports or GigE ports land on it.
			slotObj = new Slot(switchObj.getDomainId(), 0);
			slotObj.setIsPopulated(false);
			alSlot.add(slotObj);
		}
		slots = new Slot[alSlot.size()];
		Port[] ports = new Port[alPort.size()];

		Port slotPortsObj = null;
		ArrayList slotPorts = new ArrayList();
		for (int i = 0; i < alSlot.size(); i++) {
			slots[i] = (Slot) alSlot.get(i);
			slots[i].setSwitch(switchObj);
			for (int j = 0; j < alPort.size(); j++) {
				ports[j] = (Port) alPort.get(j);
				if (ports[j].getSlotNumber() == slots[i].getSlotNumber()) {
					// A port that fails the licence check is attached to no slot and is not
					// counted in its port count.
					if (has7500UpgradeLicense(switchObj, ports[j]
							.getUserPortNumber())) {
						ports[j].setSlot(slots[i]);
						slotPorts.add(alPort.get(j));
					}
				}
			}
			Collections.sort(slotPorts);
			Port[] portsForSlot = new Port[slotPorts.size()];
			for (int k = 0; k < slotPorts.size(); k++) {
				portsForSlot[k] = (Port) slotPorts.get(k);
			}
			slots[i].setPorts(portsForSlot);
			slots[i].setPortCount(portsForSlot.length);
			if (portsForSlot.length > 0) {
				slots[i].setIsPopulated(true);
			}
			// The list is reused for the next slot, so it is cleared only after being copied into
			// the array.
			slotPorts.clear();
			Iterator gigePortIt = gigePortMap.keySet().iterator();
			ArrayList gigePortArray = new ArrayList();
			while (gigePortIt.hasNext()) {
				String gigePortKey = (String) gigePortIt.next();
				GigEPort gigEport = (GigEPort) gigePortMap.get(gigePortKey);
				if (gigEport.getSlotNumber() == slots[i].getSlotNumber()) {
					gigEport.setSlot(slots[i]);
					gigePortArray.add(gigEport);
				}
				if (gigePortArray.size() > 0) {
					slots[i].setIsPopulated(true);
				}

			}
			// Re-keyed by GigEPort.getKey rather than the "slot:port" key used while parsing.
			slots[i].setGigePortsMap(convertToGigeMap(gigePortArray));
		}
		switchObj.setSlots(slots);
		// Counts all parsed ports, licensed or not.
		switchObj.setMaxPort(alPort.size());
		return slots;
	}

	private HashMap convertToGigeMap(ArrayList gigePortList) {
		int size = gigePortList.size();
		HashMap gigeMap = new HashMap();
		for (int k = 0; k < size; k++) {
			// Entries that are not GigEPorts are skipped. For equal keys the later port wins.
			if (gigePortList.get(k) instanceof GigEPort) {
				GigEPort gigePortObj = (GigEPort) gigePortList.get(k);

				gigeMap.put(gigePortObj.getKey(), gigePortObj);
			}
		}
		return gigeMap;
	}

	/**
	 * Creates a slot object based on the slot hash table
	 * 
	 * @param slotHashMap
	 *            the hashmap that contains information about the slot.
	 * @throws SwitchException
	 *             the exception on the switch.
	 * @return a Slot object, or null if the hashmap is null.
	 */
	public Slot createSlot(HashMap slotHashMap) throws SwitchException {
		Slot slot = null;
		if (slotHashMap != null) {
			// This overload reads the domain from the map. The two-argument one takes it from the
			// caller and reads the blade keys "blSlotNum" and "blBladeId".
			int domainId = SwitchUtil.getSafeIntValue(slotHashMap, SWDOMAIN);
			int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, SLOTNUM);
			int bladeId = SwitchUtil.getSafeIntValue(slotHashMap, BLADEID);
			slot = new Slot(domainId, slotNum, bladeId);
		}
		return slot;
	}

	/**
	 * Creates a slot object based on the slot hash table
	 * 
	 * @param slotHashMap
	 *            the hashmap that contains information about the slot.
	 * @param domainId
	 *            the domain id of the switch.
	 * @throws SwitchException
	 *             the exception on the switch.
	 * @return a Slot object, or null if the hashmap is null.
	 */
	public Slot createSlot(HashMap slotHashMap, int domainId)
			throws SwitchException {
		Slot slot = null;
		if (slotHashMap != null) {

			int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, "blSlotNum");
			int bladeId = SwitchUtil.getSafeIntValue(slotHashMap, "blBladeId");
			slot = new Slot(domainId, slotNum, bladeId);
		}
		return slot;
	}

	/*
	 * Fetches the switch data page, builds the slots and their ports, and
	 * records the populated slots on the switch.
	 */
	public Slot[] getSlotsForSwitch(Switch switchObj, Switch launchSwitch)
			throws SwitchException {
		String url = "switch.html";
		Slot[] slots = null;
		Slot[] slotPopulateds = null;
		URL urlObj = null;
		try {
			urlObj = new URL(SwitchHAMonitor.getCodeBase(), url);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		SecureRequest rq = new SecureRequest(url, null);
		Response rp = rq.sendWithRetry(urlObj, 10000, 3);
		String htmlData = rp.getData();

		Iterator slotIt = SwitchUtil.parseInputStream(htmlData);
		// An empty parse is reported as a failed page fetch. The iterator-based overload would
		// return null.
		if (!slotIt.hasNext()) {
			throw new SwitchException(" Failed to retrieve data page " + url);
		}

		slots = getSlotsForSwitch(switchObj, slotIt);
		if (slots == null)
			throw new SwitchException(" Invalid Data from the Switch");

		ArrayList alSlotArray = new ArrayList();
		// Chassis switches list only populated slots. Otherwise the first slot is listed whether
		// or not it is populated. All slots are still returned.
		if (switchObj.isChassisBased()) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].isPopulated()) {
					alSlotArray.add(slots[i]);
				}
			}
		} else {
			alSlotArray.add(slots[0]);

		}
		Collections.sort(alSlotArray);
		slotPopulateds = new Slot[alSlotArray.size()];
		for (int i = 0; i < slotPopulateds.length; i++) {
			slotPopulateds[i] = (Slot) alSlotArray.get(i);

		}
		switchObj.setPopulatedSlots(slotPopulateds);

		return slots;
	}

	public static SlotFactory getInstance() {
		// Created on the first call and then shared.
		if (inst == null) {
			inst = new SlotFactory();
		}
		return inst;
	}

	/**
	 * Creates a Slot with the given domain id and slot number
	 * 
	 * @param domid
	 *            the domain id of the switch that contains the slot
	 * @param slotno
	 *            the slot number associated with the slot
	 * @return a Slot object.
	 */
	public Slot createSlot(int domid, int slotno) {
		return (new Slot(domid, slotno));
	}

	/**
	 * Creates a Slot with the given domain id, slot number and blade id
	 * 
	 * @param domid
	 *            the domain id of the switch that contains the slot
	 * @param slotno
	 *            the slot number associated with the slot
	 * @param bladeID
	 *            the blade id associated with the slot
	 * @return a Slot object.
	 */
	public Slot createSlot(int domid, int slotno, int bladeID) {
		return (new Slot(domid, slotno, bladeID));
	}

	private boolean has7500UpgradeLicense(Switch switchObj, int userPortNumber) {

		// The licence flag is read only on the first call on this factory. Later calls, for any
		// switch, reuse it.
		if (isOnLoad) {
			// Requires the licensed feature string set from the SWITCH block. The licence counts
			// as present when that string contains "7500E Upgrade".
			is7500EUpgradeLicenseInstalled = switchObj.getLicensedFeature()
					.indexOf("7500E Upgrade") != -1 ? true : false;
			isOnLoad = false;
		}

		if (switchObj.getSwitchType() == 46 && switchObj.getModelType() == 1) {

			/*
			 * If upgrade-7500E license is available, then there is no
			 * restriction for the ports, If not available, then the ports
			 * numbered 2 to 15 inclusive should be disabled otherwise it can be
			 * enabled.
			 */
			if (!is7500EUpgradeLicenseInstalled) {
				if (userPortNumber >= 2 && userPortNumber <= 15) {
					return false;
				} else
					return true;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
}
