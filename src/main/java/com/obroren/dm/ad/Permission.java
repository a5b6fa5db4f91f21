package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

/**
 * Defines the permissions for a AD member
 */
public class Permission extends ObrorenEnum {
    /**
     * Values rise with access. CompositeFilter keeps the lowest value as the combined permission.
     */
    public static final int NONE_VALUE = 0;
    public static final Permission NONE = new Permission(NONE_VALUE, "None");
    public static final int VIEW_VALUE = 1;
    public static final Permission VIEW = new Permission(VIEW_VALUE, "View");
    public static final int MODIFY_VALUE = 2;
    public static final Permission MODIFY = new Permission(MODIFY_VALUE, "Modify");

    // supported enums
    private static final Permission[] permissions = new Permission[] {
        NONE, VIEW, MODIFY
    };
    
    /**
     * The constructor is private, so only NONE, VIEW and MODIFY exist. The ordinal is passed for
     * both of the first two arguments.
     */
    private Permission(int ordinal, String stringValue) {
        super(ordinal, ordinal, stringValue);
    }

    /**
     * Returns the supported enums.
     * @return supported enums
     */
    public ObrorenEnum[] getSupportedEnums() {
        // Returns the shared array itself, not a copy.
        return permissions;
    }

    /**
     * get the permissions
     * @return list of permissions
     */
    public static Permission[] getPermissions() {
        return permissions;
    }
}
