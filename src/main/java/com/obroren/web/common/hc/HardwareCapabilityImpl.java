package com.obroren.web.common.hc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * What a switch's switch.html page says of its hardware. Built from the page's blocks as
 * WLHtmlParser (or SwitchUtil.parseInputStream) returns them, one Map per block with BLOCK_ID:
 * SWITCH_INFORMATION gives swType and, when present, swMode and swEnclosureModel; each BLADE block
 * gives a slot (blSlotNum) and its blade (blBladeId); PORT_STATUS blocks are the FC ports (not a
 * virtual one, isPhysical=false) and GIGEPORT_STATUS blocks the GigE ports (SlotNum says on which
 * slot); FAN, THERMOSENSOR and PS blocks are the environment monitors.
 */
public class HardwareCapabilityImpl {
    private static final String BLOCK_ID = "BLOCK_ID";

    /**
     * Port count of the whole chassis per switch type, learned from the pages read so far.
     */
    private static final Map defaultMaxPorts = new HashMap();

    private SwType swType = SwType.UNKNOWN;
    private int maxPort = 0;
    private int swMode = 0;
    private String swEnclosureModel = "";
    private boolean chassisBased = false;
    private int[] configuredSlots = new int[0];
    private final Map bladeIdBySlot = new TreeMap();
    private final Map portCountBySlot = new HashMap();
    private final Set envMonitors = new HashSet();

    public HardwareCapabilityImpl(Iterator blocks) {
        while (blocks != null && blocks.hasNext()) {
            Map block = (Map) blocks.next();
            String id = (String) block.get(BLOCK_ID);
            if (id == null) {
                continue;
            }
            if (id.equals("SWITCH_INFORMATION")) {
                swType = SwType.getInstance(getInt(block, "swType", 99));
                swMode = getInt(block, "swMode", 0);
                Object enclosure = block.get("swEnclosureModel");
                swEnclosureModel = (enclosure == null) ? "" : ((String) enclosure).trim();
            } else if (id.startsWith("BLADE")) {
                chassisBased = true;
                bladeIdBySlot.put(new Integer(getInt(block, "blSlotNum", 0)),
                        new Integer(getInt(block, "blBladeId", 0)));
            } else if ((id.startsWith("PORT_STATUS") && !"false".equals(block.get("isPhysical")))
                    || id.startsWith("GIGEPORT_STATUS")) {
                if (id.startsWith("PORT_STATUS")) maxPort++;
                Integer slot = new Integer(getInt(block, "SlotNum", 0));
                Integer count = (Integer) portCountBySlot.get(slot);
                portCountBySlot.put(slot, new Integer(count == null ? 1 : count.intValue() + 1));
            } else if (id.startsWith(EnvType.FAN.getBlockName())) {
                envMonitors.add(EnvType.FAN);
            } else if (id.startsWith(EnvType.TEMPERATURE.getBlockName())) {
                envMonitors.add(EnvType.TEMPERATURE);
            } else if (id.startsWith(EnvType.POWERSUPPLY.getBlockName() + "_")) {
                envMonitors.add(EnvType.POWERSUPPLY);
            }
        }
        ArrayList slots = new ArrayList();
        for (Iterator it = bladeIdBySlot.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!BladeId.isEmpty(((Integer) e.getValue()).intValue())) {
                slots.add(e.getKey());
            }
        }
        configuredSlots = new int[slots.size()];
        for (int i = 0; i < configuredSlots.length; i++) {
            configuredSlots[i] = ((Integer) slots.get(i)).intValue();
        }
        synchronized (defaultMaxPorts) {
            Integer key = new Integer(swType.getType());
            if (!defaultMaxPorts.containsKey(key)) {
                defaultMaxPorts.put(key, new Integer(maxPort));
            }
        }
    }

    /**
     * The port count of a whole chassis of this type, as first seen on a page of that type; 0 for
     * a type not seen yet.
     */
    public static int getDefaultMaxPort(SwType swType) {
        synchronized (defaultMaxPorts) {
            Integer n = (Integer) defaultMaxPorts.get(new Integer(swType.getType()));
            return (n == null) ? 0 : n.intValue();
        }
    }

    private static int getInt(Map block, String key, int def) {
        Object value = block.get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(((String) value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public SwType getSwType() {
        return swType;
    }

    public int getMaxPort() {
        return maxPort;
    }

    public int getSwMode() {
        return swMode;
    }

    public String getSwEnclosureModel() {
        return swEnclosureModel;
    }

    public boolean isChassisBased() {
        return chassisBased;
    }

    /**
     * A chassis that shows all the ports of its type is the whole chassis, one that shows half of
     * them is one of its halves (position 0, as the page names no other); a fixed switch has none.
     */
    public SwitchPos getPosition() {
        if (!chassisBased) {
            return SwitchPos.NONE;
        }
        int total = getDefaultMaxPort(swType);
        if (total != 0 && maxPort * 2 == total) {
            return SwitchPos.getInstance(0);
        }
        return SwitchPos.FULL;
    }

    public boolean hasEnvMonitor(EnvType type) {
        return envMonitors.contains(type);
    }

    public int[] getConfiguredSlots() {
        return configuredSlots.clone();
    }

    /**
     * The port count (FC ports, then GigE ports) of the first slot holding this blade; 0 when no
     * slot holds it.
     */
    public int getPortsPerBlade(int bladeId) {
        for (Iterator it = bladeIdBySlot.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (((Integer) e.getValue()).intValue() == bladeId) {
                Integer count = (Integer) portCountBySlot.get(e.getKey());
                return (count == null) ? 0 : count.intValue();
            }
        }
        return 0;
    }
}
