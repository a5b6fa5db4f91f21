package com.obroren.web.common.hc;

/**
 * Classifies the blade ids that switch.html reports in the blBladeId key of a BLADE block: 0 is
 * an empty slot, the control processor blades carry no FC ports, every other blade is a port
 * (edge) blade.
 */
public class BladeId {
    public static final int EMPTY = 0;

    /**
     * Control processor blades; 0x32 carries two Ethernet ports, the others one.
     */
    private static final int[] CP_IDS = { 5, 16, 0x32 };

    private BladeId() {
    }

    public static boolean isEmpty(int bladeId) {
        return bladeId == EMPTY;
    }

    public static boolean isCP(int bladeId) {
        for (int i = 0; i < CP_IDS.length; i++) {
            if (CP_IDS[i] == bladeId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEdge(int bladeId) {
        return bladeId > 0 && !isCP(bladeId);
    }
}
