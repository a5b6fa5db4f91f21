/*
 * Seven member personalities, each pairing an ordinal from 0 to 6 with a flag value; the first six
 * values are distinct single bits, and INDIRECT is a mask made of three of them.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

public class ADMemberPersonality extends ObrorenEnum {

    // Bit-flag values of the personalities.
    public final static int CONTROLLABLE_VALUE = 0x00000001;
    public final static int DIRECT_VALUE = 0x00000002;
    public final static int ONLINE_VALUE = 0x00000004;
    public final static int OFFLINE_VALUE = 0x00000008;
    public final static int IMPLICIT_VALUE = 0x00000010;
    public final static int EXPLICIT_VALUE = 0x00000020;
    /**
     * Equals ONLINE | OFFLINE | EXPLICIT: 0x04 + 0x08 + 0x20 = 0x2C, so a value ANDed with it is
     * nonzero when any of those three bits is set.
     */
    public final static int INDIRECT_VALUE = 0x0000002C;

    public static final ADMemberPersonality CONTROLLABLE = new ADMemberPersonality(0, CONTROLLABLE_VALUE,
            "Controllable");
    public static final ADMemberPersonality DIRECT = new ADMemberPersonality(1, DIRECT_VALUE, "Direct");
    public static final ADMemberPersonality ONLINE = new ADMemberPersonality(2, ONLINE_VALUE, "Online");
    public static final ADMemberPersonality OFFLINE = new ADMemberPersonality(3, OFFLINE_VALUE, "Offline");
    public static final ADMemberPersonality IMPLICIT = new ADMemberPersonality(4, IMPLICIT_VALUE, "Implicit");
    public static final ADMemberPersonality EXPLICIT = new ADMemberPersonality(5, EXPLICIT_VALUE, "Explicit");
    public static final ADMemberPersonality INDIRECT = new ADMemberPersonality(6, INDIRECT_VALUE, "Indirect");

    private static final ADMemberPersonality[] personalities = { CONTROLLABLE, DIRECT, ONLINE, OFFLINE, IMPLICIT, EXPLICIT,
            INDIRECT };

    /**
     * Unlike the other enums here, the second argument is the flag value, not a copy of the
     * ordinal.
     */
    private ADMemberPersonality(int ordinal, int intValue, String stringValue) {
        super(ordinal, intValue, stringValue);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return personalities;
    }

    public static ADMemberPersonality[] getPersonalities() {
        return personalities;
    }
}
