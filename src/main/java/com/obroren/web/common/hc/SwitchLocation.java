package com.obroren.web.common.hc;

/**
 * A port named by its slot and its port number within the slot.
 */
public class SwitchLocation {
    private final int slot;
    private final int port;

    public SwitchLocation(int slot, int port) {
        this.slot = slot;
        this.port = port;
    }

    public int getSlot() {
        return slot;
    }

    public int getPort() {
        return port;
    }

    public String toString() {
        return slot + "/" + port;
    }
}
