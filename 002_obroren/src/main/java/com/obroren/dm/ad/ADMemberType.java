/*
 * Defines the four member kinds, passing each value as both ordinal and integer code.
 * BaseMemberContainer uses the ordinal directly as the index into its per-type array of sets, so
 * the values 0 to 3 must stay dense.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

/**
 * Supported AD member types.
 */

public class ADMemberType extends ObrorenEnum{

	public static final int PORT_VALUE   = 0;
	public static final ADMemberType PORT = new ADMemberType(PORT_VALUE, "Port");
	public static final int DEVICE_VALUE = 1;
	public static final ADMemberType DEVICE = new ADMemberType(DEVICE_VALUE, "Device");
	public static final int SWITCH_VALUE = 2;
	public static final ADMemberType SWITCH = new ADMemberType(SWITCH_VALUE, "Switch");
	public static final int ALIAS_VALUE  = 3;
	public static final ADMemberType ALIAS = new ADMemberType(ALIAS_VALUE, "Alias");

	/**
	 * Array order matches the values, so types[v] has value v.
	 */
	private static final ADMemberType[] types = { PORT, DEVICE, SWITCH, ALIAS };

	private ADMemberType(int value, String stringVal){
		super(value, value, stringVal);
	}

    public static ADMemberType[] getTypes(){
		return types;
    }

	public ObrorenEnum[] getSupportedEnums(){
		return this.getTypes();
    }
}
