package com.obroren.web.switchexplorer.misc;

/**
 * Tests on firmware version strings such as "v6.1.0".
 */
public class Version {
    private Version() {
    }

    /**
     * True for 2.x firmware, "v2.6.1" or "2.6.1"; false for null.
     */
    public static boolean is2x(String version) {
        if (version == null) {
            return false;
        }
        String v = version.trim();
        if (v.startsWith("v") || v.startsWith("V")) {
            v = v.substring(1);
        }
        return v.startsWith("2.");
    }
}
