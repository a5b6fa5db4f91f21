/*
 * Defines four fixed RBAC awareness constants, each pairing an int value from 0 to 3 with a
 * notation string, and looks them up by exact notation. Each constructor registers its instance in
 * the shared map, so get and contains find only the four built here.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 *
 * RBAC Aware property. 
 * 
 */
public class RBACAwareType extends ObrorenEnum
{
    
    public final static String Direct_Notation = "RBAC_DIRECT_GUI";
    public final static String Tolerant_Notation = "RBAC_TOLERANT_GUI";
    public final static String Strict_Notation = "RBAC_STRICT_GUI";
    public final static String Escape_Notation = "RBAC_ESCAPE_GUI";


    /**
     * Must be declared before the constants: static initializers run in source order, and each
     * constructor puts its instance into this map.
     */
    public final static HashMap map = new HashMap();
    
    /**
     * Awareness types.
     */
    public final static RBACAwareType Direct = new RBACAwareType(0, Direct_Notation); 
    public final static RBACAwareType Tolerant = new RBACAwareType(1, Tolerant_Notation); 
    public final static RBACAwareType Strict = new RBACAwareType(2, Strict_Notation); 
    public final static RBACAwareType Escape = new RBACAwareType(3, Escape_Notation); 
    
    /**
     * All awareness types 
     */
    public static final RBACAwareType[] all = { RBACAwareType.Direct, RBACAwareType.Tolerant, RBACAwareType.Strict,
    	                                         RBACAwareType.Escape };
    
    public static int size()
    {
    	return all.length;
    }
	
    public static RBACAwareType get(String notation)
    {
    	// Lookup is case-sensitive, unlike PermissionType.getType; an unknown notation returns
    	// null.
    	return (RBACAwareType)map.get(notation);
    }
    
    public static boolean contains(String notation)
    {
    	return map.get(notation) != null;
    }
    
	/**
	 * Constructor
	 * @param value Enumeration (Java: 0-based)
	 * @param notation Plain string 
	 */
	protected RBACAwareType(int value, String notation)
	{
		super(value,value,notation);
		map.put(notation, this);
	}

	public ObrorenEnum[] getSupportedEnums()
	{
		return all;
	}

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // For example, Strict prints as RBACAwareType[Notation=RBAC_STRICT_GUI,Value=2].
        sb.append("RBACAwareType[Notation=").append(getStringValue()).append(",Value=").append(getIntValue()).append("]");
        return sb.toString();
    }
}
