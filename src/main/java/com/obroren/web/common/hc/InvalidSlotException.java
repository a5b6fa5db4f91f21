package com.obroren.web.common.hc;

/**
 * Thrown when a slot number names no populated slot of the switch.
 */
public class InvalidSlotException extends Exception {
    private final int slot;

    public InvalidSlotException(int slot) {
        super("Invalid slot " + slot);
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
