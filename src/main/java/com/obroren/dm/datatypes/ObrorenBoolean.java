package com.obroren.dm.datatypes;

/**
 * The boolean forms that the switch reads and writes: "1"/"0", "true"/"false" and "yes"/"no".
 */
public final class ObrorenBoolean {

    private ObrorenBoolean() {
    }

    /**
     * "1", "true", "yes" and "on" (any case, surrounding spaces ignored) give true; anything else,
     * null included, gives false.
     */
    public static boolean toBooleanValue(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes")
                || v.equalsIgnoreCase("on");
    }

    /**
     * @return "1" for true, "0" for false
     */
    public static String toNumberString(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * @return "yes" for true, "no" for false
     */
    public static String toYesString(boolean value) {
        return value ? "yes" : "no";
    }
}
