package com.obroren.web.common.hc;

import java.util.Iterator;

/**
 * The hardware facts the switch view lays itself out by, read from the blocks of switch.html (see
 * HardwareCapabilityImpl).
 */
public class HardwareCapWrapper {
    private final HardwareCapabilityImpl capability;

    public HardwareCapWrapper(Iterator switchPageBlocks) {
        capability = new HardwareCapabilityImpl(switchPageBlocks);
    }

    public SwType getSwType() {
        return capability.getSwType();
    }

    public boolean isChassisBased() {
        return capability.isChassisBased();
    }

    public int getMaxPort() {
        return capability.getMaxPort();
    }

    /**
     * 1 is telco mode, 3 telco mode with Access Gateway, 0 the normal mode.
     */
    public int getSwMode() {
        return capability.getSwMode();
    }

    public String getSwEnclosureModel() {
        return capability.getSwEnclosureModel();
    }

    public SwitchPos getPosition() {
        return capability.getPosition();
    }

    public boolean hasEnvMonitor(EnvType type) {
        return capability.hasEnvMonitor(type);
    }

    /**
     * Number of slots holding a blade; the length of getConfiguredSlots.
     */
    public int getNumSlots() {
        return capability.getConfiguredSlots().length;
    }

    /**
     * Slot numbers holding a blade, in ascending order.
     */
    public int[] getConfiguredSlots() {
        return capability.getConfiguredSlots();
    }

    public int getPortsPerBlade(int bladeId) {
        return capability.getPortsPerBlade(bladeId);
    }
}
