package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 * RBAC Permissions. 
 *
 */
public class PermissionType extends ObrorenEnum implements Comparable
{
	
    /**
     * Maps lower-case notations to their PermissionType.
     */
    private static final HashMap map = new HashMap();
        
	/**
     * Access tag
     */
    public static final PermissionType NoAccess = new PermissionType(0, "No-Access");  
    /**
     * The int values order access from least to most. ADMatrix keeps the lower one, so WriteOnly
     * counts as more access than ReadOnly.
     */
    public static final PermissionType ReadOnly = new PermissionType(1, "Read-Only");
    public static final PermissionType WriteOnly = new PermissionType(2, "Write-Only");
    public static final PermissionType FullAccess = new PermissionType(3, "Full-Access");



    public static final PermissionType[] all = { PermissionType.NoAccess, 
                                                  PermissionType.ReadOnly, 
                                                  PermissionType.WriteOnly,
												  PermissionType.FullAccess };
    
	public static int size()
	{
		return all.length;
	}
    /**
     * Constructor
     * @param value Enumeration (0-based) 
     * @param notation Output string 
     */
    protected PermissionType(int value, String notation ) 
    {
        // Each constant registers itself in map. This works only because map is declared above the
        // constants: static fields initialize in textual order, so declaring map below them would
        // throw NullPointerException here.
        super(value, value, notation); 
        /* 
         * We use lower-case notation to do
         * case-insenstive comparison.
         */
        map.put(notation.toLowerCase(), this);
    }
    
    
    /**
     * @param notation permission notation, case-insensitive 
     * @return enumeration
     */
    public static PermissionType getType(String notation)
    {
        // Lookup is case-insensitive. An unknown notation returns null, and a null notation throws
        // NullPointerException.
        return (PermissionType)map.get(notation.toLowerCase());
    }
    protected int getValue()
    {
    	return getIntValue();
    }
    public String getNotation()
    {
    	return getStringValue();
    }
    
    /**
     * Get all permission types. This is used to get all
     * permission instances.
     * 
     * @return an PermissionType array
     */
    public ObrorenEnum[] getSupportedEnums() { return all; }

    /**
     * Compares two PermissionType objects by their values
     * 
     * @param thatType another PermissionType object
     * @return -1, 0 or 1 as this value is less than, equal to or greater than the other
     */
    public int compareTo(PermissionType thatType) {
		int thisVal = this.getIntValue();
		int thatVal = thatType.getIntValue();
        return (thisVal<thatVal ? -1 : (thisVal==thatVal ? 0 : 1));
    }

    /*(non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        // Passing anything other than a PermissionType throws ClassCastException.
        return this.compareTo((PermissionType) o);
    }
    
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PermissionType))
            return false;
        // equals and hashCode both use only the int value, which keeps them consistent.
        return compareTo((PermissionType)obj) == 0;
    }
    
    public int hashCode()
    {
        return getIntValue();
    }
    
}
