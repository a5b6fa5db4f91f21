package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 *
 * AD Aware property of a policy entity (the "ADAware" policy of WTPolicy.xml).
 * 
 */
public class ADAwareType extends ObrorenEnum
{

    public final static String Insensitive_Notation = "Insensitive";
    public final static String Filtered_Notation = "Filtered";
    public final static String SwitchMembershipRequired_Notation = "SwitchMembershipRequired";
    public final static String FabricOwnershipRequired_Notation = "FabricOwnershipRequired";

    /**
     * Must stay declared above the constants, because their constructors put into it during static
     * initialization.
     */
    private final static HashMap map = new HashMap();

    /**
     * Awareness types: the entity ignores the AD, is filtered by it, needs the switch to be a
     * member of the AD, or needs the physical fabric (AD255) in a true AD environment.
     */
    public final static ADAwareType Insensitive = new ADAwareType(0, Insensitive_Notation);
    public final static ADAwareType Filtered = new ADAwareType(1, Filtered_Notation);
    public final static ADAwareType SwitchMembershipRequired = new ADAwareType(2, SwitchMembershipRequired_Notation);
    public final static ADAwareType FabricOwnershipRequired = new ADAwareType(3, FabricOwnershipRequired_Notation);

    public static final ADAwareType[] all = { Insensitive, Filtered, SwitchMembershipRequired,
                                              FabricOwnershipRequired };

    public static int size()
    {
        return all.length;
    }

    /**
     * @param notation awareness notation, trimmed and matched without regard to case
     * @return the type, or null for an unknown or null notation
     */
    public static ADAwareType get(String notation)
    {
        if (notation == null)
            return null;
        return (ADAwareType)map.get(notation.trim().toLowerCase());
    }

    /**
     * Constructor
     * @param value Enumeration (Java: 0-based)
     * @param notation Plain string
     */
    protected ADAwareType(int value, String notation)
    {
        super(value, value, notation);
        map.put(notation.toLowerCase(), this);
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return all;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ADAwareType[Notation=").append(getStringValue()).append(",Value=").append(getIntValue()).append("]");
        return sb.toString();
    }
}
