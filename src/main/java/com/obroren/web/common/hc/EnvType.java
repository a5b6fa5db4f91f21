package com.obroren.web.common.hc;

/**
 * Kinds of environment monitor a switch can carry; switch.html reports each monitor as its own
 * block (FAN n, THERMOSENSOR n, PS n).
 */
public class EnvType {
    public static final EnvType FAN = new EnvType("FAN");
    public static final EnvType TEMPERATURE = new EnvType("THERMOSENSOR");
    public static final EnvType POWERSUPPLY = new EnvType("PS");

    private final String blockName;

    private EnvType(String blockName) {
        this.blockName = blockName;
    }

    /**
     * The switch.html block name, e.g. "FAN".
     */
    public String getBlockName() {
        return blockName;
    }

    public String toString() {
        return blockName;
    }
}
