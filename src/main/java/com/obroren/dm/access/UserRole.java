package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 * RBAC user roles. The switch names a role in the session information
 * ("admin", "zoneAdmin", ...) and the RBAC matrix ("Admin", "ZoneAdmin", ...),
 * so the lookup ignores case.
 *
 */
public class UserRole extends ObrorenEnum
{
    /**
     * Maps lower-case notations to their UserRole. Declared above the constants,
     * which register themselves in it.
     */
    private static final HashMap map = new HashMap();

    public static final UserRole Operator = new UserRole(0, "Operator");
    public static final UserRole Admin = new UserRole(1, "Admin");
    public static final UserRole SwitchAdmin = new UserRole(2, "SwitchAdmin");
    public static final UserRole SecurityAdmin = new UserRole(3, "SecurityAdmin");
    public static final UserRole BasicSwitchAdmin = new UserRole(4, "BasicSwitchAdmin");
    public static final UserRole Factory = new UserRole(5, "Factory");
    public static final UserRole Root = new UserRole(6, "Root");
    public static final UserRole FabricAdmin = new UserRole(7, "FabricAdmin");
    public static final UserRole ZoneAdmin = new UserRole(8, "ZoneAdmin");
    public static final UserRole User = new UserRole(9, "User");

    public static final UserRole[] all = { Operator, Admin, SwitchAdmin, SecurityAdmin,
                                           BasicSwitchAdmin, Factory, Root, FabricAdmin,
                                           ZoneAdmin, User };

    public static int size()
    {
        return all.length;
    }

    /**
     * @param value Enumeration (0-based)
     * @param notation role name
     */
    protected UserRole(int value, String notation)
    {
        super(value, value, notation);
        map.put(notation.toLowerCase(), this);
    }

    /**
     * @param notation role name, case-insensitive
     * @return the role, or null for an unknown or null name
     */
    public static UserRole getRole(String notation)
    {
        if (notation == null)
            return null;
        return (UserRole)map.get(notation.trim().toLowerCase());
    }

    /**
     * @return the role name
     */
    public String getName()
    {
        return getStringValue();
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return all;
    }
}
