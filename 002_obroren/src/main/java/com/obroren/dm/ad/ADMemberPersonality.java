/*
 * Defines the seven fixed personality constants a member can be tested for, each with an ordinal,
 * an integer code and a display name. The integer codes are the cases that
 * BaseADMember.hasPersonality switches on, and getSupportedEnums hands the shared array back to
 * the enum base class.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

/**
 * Personalities an AD member can have.
 */
public class ADMemberPersonality extends ObrorenEnum {

	public static final int CONTROLLABLE_VALUE		= 0x1;
	public static final int DIRECT_VALUE			= 0x2;
	public static final int ONLINE_VALUE			= 0x4;
	public static final int OFFLINE_VALUE			= 0x8;
	public static final int IMPLICIT_VALUE			= 0x10;
	public static final int EXPLICIT_VALUE			= 0x20;
	/**
	 * INDIRECT's code differs from each of the six above, so the seven cases in hasPersonality
	 * stay distinct.
	 */
	public static final int INDIRECT_VALUE			= 0x2C;

	public static final ADMemberPersonality CONTROLLABLE = new ADMemberPersonality(0, CONTROLLABLE_VALUE, "Controllable");
	public static final ADMemberPersonality DIRECT 		 = new ADMemberPersonality(1, DIRECT_VALUE, "Direct");
	public static final ADMemberPersonality ONLINE 		 = new ADMemberPersonality(2, ONLINE_VALUE, "Online");
	public static final ADMemberPersonality OFFLINE 	 = new ADMemberPersonality(3, OFFLINE_VALUE, "Offline");
	public static final ADMemberPersonality IMPLICIT 	 = new ADMemberPersonality(4, IMPLICIT_VALUE, "Implicit");
	public static final ADMemberPersonality EXPLICIT 	 = new ADMemberPersonality(5, EXPLICIT_VALUE, "Explicit");
	public static final ADMemberPersonality INDIRECT 	 = new ADMemberPersonality(6, INDIRECT_VALUE, "Indirect");

    /**
     * Listed in ordinal order, 0 to 6; the array itself is returned, not a copy, so every caller
     * shares it.
     */
    private static final ADMemberPersonality[] personalities = { CONTROLLABLE, DIRECT, ONLINE,
    															 OFFLINE, IMPLICIT, EXPLICIT, INDIRECT };

    private ADMemberPersonality(int ordinal, int intValue, String stringValue){
    	super( ordinal, intValue, stringValue);
    }

    public static ADMemberPersonality[] getPersonalities(){
		return personalities;
    }

	public ObrorenEnum[] getSupportedEnums(){
		return this.getPersonalities();
    }
}
