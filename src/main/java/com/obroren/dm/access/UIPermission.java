package com.obroren.dm.access;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * This class is used to represent a resource's permission required: RBAC
 * matrix uses; and user operation's permission allowed.
 * 
 */
public final class UIPermission extends BasicPermission implements Cloneable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Execute action.
     */
    private final static int EXECUTE = 0x1;

    /**
     * Write action.
     */
    private final static int WRITE = 0x2;

    /**
     * Read action.
     */
    private final static int READ = 0x4;
    
    /**
     * Delete action.
     */
    private final static int DELETE = 0x8;

    /**
     * All actions (read,write,execute,delete)
     */
    private final static int ALL = READ | WRITE | EXECUTE | DELETE;

    /**
     * No actions.
     */
    private final static int NONE = 0x0;

    /**
     * the actions mask.
     */
    private int mask = NONE;

    /**
     * Filter flag
     */
    private boolean filterNeeded;

    /**
     * Whether the resource is shown at all; a renderer hides an invisible one whatever its access.
     */
    private boolean visible = true;

    /**
     * The actions string.
     */
    private String actions;

    /**
     * Default constructor
     */
    public UIPermission() {
        // The default grants FullAccess, meaning all four action bits.
        this(PermissionType.FullAccess);
    }

    /**
     * Constructor. 
     * @param permType
     */
    public UIPermission(PermissionType permType) {
        // BasicPermission ignores the actions argument. The name is always "UIPermission", so
        // equals effectively compares only mask and filter flag.
        super("UIPermission", "Check UI permission");
        // Validate
        if (permType == null) {
            throw new IllegalArgumentException(
                    new StringBuffer().append("Invalid permission type:").append(permType).toString());
        }

        setPermission(permType);
    }

    /**
     *  Checks two UIPermission objects for equality.
     * Checks that <i>obj</i> is a UIPermission 
     * and has the same name, mask and filter flag as this object.
     */
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof UIPermission)) {
            return false;
        }

        UIPermission that = (UIPermission) obj;
        return (this.mask == that.mask) && (this.filterNeeded == that.filterNeeded)
                && (this.getName().equals(that.getName()));
    }

    public int hashCode() {
        int hash = mask;
        hash ^= getName().hashCode();
        // 1231 and 1237 are the same values Boolean.hashCode uses.
        hash ^= filterNeeded ? 1231 : 1237;

        return hash;
    }


    /**
     * Sets the permission. Order is important. The permission result depends on
     * the operation mode which is applied.
     * 
     * @param type
     */
    public void setPermission(PermissionType type) {
        // Replaces the mask outright. ReadOnly and WriteOnly set one bit each; only FullAccess
        // sets EXECUTE and DELETE, and otherwise they come only from the setters. A null or
        // unlisted type throws.
        if (PermissionType.NoAccess.equals(type)) {
            mask = NONE;
        }
        else if (PermissionType.ReadOnly.equals(type)) {
            mask = READ;
        }
        else if (PermissionType.WriteOnly.equals(type)) {
            mask = WRITE;
        }
        else if (PermissionType.FullAccess.equals(type)) {
            mask = ALL;
        }
        else {
            throw new IllegalArgumentException(
                    new StringBuffer().append("Invalid permission type: ").append(type).toString());
        }
    }

    /**
     * Adds the given permission type to this permission.
     * 
     * @param type
     */
    public void combinePermission(PermissionType type) {
        // ORs into the mask, so NoAccess changes nothing. Example: READ (0x4) combined with
        // WriteOnly gives 0x6. isReadable and isWritable are then true but isReadOnly is false,
        // and toString prints "RW".
        if (PermissionType.NoAccess.equals(type)) {
            mask |= NONE;
        }
        else if (PermissionType.ReadOnly.equals(type)) {
            mask |= READ;
        }
        else if (PermissionType.WriteOnly.equals(type)) {
            mask |= WRITE;
        }
        else if (PermissionType.FullAccess.equals(type)) {
            mask |= ALL;
        }
        else {
            throw new IllegalArgumentException(
                    new StringBuffer().append("Invalid permission type: ").append(type).toString());
        }
    }

    /**
     * Add a permission. Order is important. The permission result depends on the
     * operation mode which is applied.
     * @param another Permission
     */
    public void combinePermission(UIPermission another) {
        if (another == null)
            throw new IllegalArgumentException(
            new StringBuffer().append("Invalid permission: ").append(another).toString());
        
        // Union of both masks. The filter flag ends up set if either side has it.
        mask |= another.mask;
        filterNeeded |= another.filterNeeded;

    }

    /**
     * Sets the permission. Order is important. The permission result depends on
     * the operation mode which is applied. Sets least permission between this permission and the given 
     * one
     * 
     * @param type
     */
    public void limitPermission(PermissionType type) {
        // ANDs into the mask. NoAccess clears everything and FullAccess changes nothing. Example:
        // FullAccess (0xF) limited by ReadOnly gives 0x4.
        if (PermissionType.NoAccess.equals(type)) {
            mask &= NONE;
        }
        else if (PermissionType.ReadOnly.equals(type)) {
            mask &= READ;
        }
        else if (PermissionType.WriteOnly.equals(type)) {
            mask &= WRITE;
        }
        else if (PermissionType.FullAccess.equals(type)) {
            mask &= ALL;
        }
        else {
            throw new IllegalArgumentException(
                    new StringBuffer().append("Invalid permission type: ").append(type).toString());
        }
    }

    /**
     * @param another
     */
    public void limitPermission(UIPermission another) {
        if (another == null)
            throw new IllegalArgumentException(
            new StringBuffer().append("Invalid permission: ").append(another).toString());
        
        // Intersection of both masks. The filter flag is kept only if both sides have it.
        mask &= another.mask;
        filterNeeded &= another.filterNeeded;
    }

    /**
     * If the permission forms a read-only access
     * @return
     */
    public boolean isReadOnly() {
        // The whole mask must match exactly. Any extra bit, such as EXECUTE, makes this false; the
        // same holds for the other is...Only, isNoAccess and isFullAccess checks.
        return (mask == READ);
    }

    /**
     * If the permission forms a write-only access
     * @return
     */
    public boolean isWriteOnly() {
        return (mask == WRITE);
    }

    /**
     * If the permission forms no access
     * @return
     */
    public boolean isNoAccess() {
        return (mask == NONE);
    }

    /**
     * If the permission forms a full access
     * @return
     */
    public boolean isFullAccess() {
        return (mask == ALL);
    }
    
    /**
     * If filtering is needed
     * @return
     */
    public boolean isFilterNeeded() {
        return filterNeeded;
    }

    /**
     * Checks if this permission has executable access.
     */
    public boolean isExecutable() {
        return ((mask & EXECUTE) == EXECUTE);
    }

    /**
     * Checks if this permission has readable access.
     */
    public boolean isReadable() {
        return ((mask & READ) == READ);
    }

    /**
     * Checks if this permission has writable access.
     */
    public boolean isWritable() {
        return ((mask & WRITE) == WRITE);
    }
    
    /**
     * Checks if this permission has delete access.
     */
    public boolean isDELETABLE() {
        return ((mask & DELETE) == DELETE);
    }

    public void setExecutable(boolean flag) {
        if (flag) {
            mask |= EXECUTE;
        }
        else {
            mask &= ~EXECUTE;
        }
    }

    public void setReadable(boolean flag) {
        if (flag) {
            mask |= READ;
        }
        else {
            mask &= ~READ;
        }
    }

    public void setWritable(boolean flag) {
        if (flag) {
            mask |= WRITE;
        }
        else {
            mask &= ~WRITE;
        }
    }
    
    public void setDELETABLE(boolean flag) {
        if (flag) {
            mask |= DELETE;
        }
        else {
            mask &= ~DELETE;
        }
    }

    public void setFilterNeeded(boolean filterNeeded) {
        this.filterNeeded = filterNeeded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return always an empty string.
     */
    public String getActions() {
        return "";
    }

    /**
     * @param p
     *            the permission to check against.
     * 
     * @return always false.
     */
    public boolean implies(Permission p) {
        // Returns false for every argument, this permission included.
        return false;
    }

    /**
     * @return a copy of this permission
     */
    public Object clone() {
        // Starts from the FullAccess default, then overwrites mask and filter flag, so nothing
        // from the default survives.
        UIPermission p = new UIPermission();
        p.mask = this.mask;
        p.filterNeeded = this.filterNeeded;
        p.visible = this.visible;
        p.actions = this.actions == null ? null : new String(this.actions);
        return p;
    }

    /**
     * Performs no check.
     * @param s
     */
    public void checkGuard(Object s) throws SecurityException {
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append((mask & READ) != 0 ? "R" : "");
        sbuf.append((mask & WRITE) != 0 ? "W" : "");
        sbuf.append((mask & EXECUTE) != 0 ? "E" : "");
        sbuf.append((mask & DELETE) != 0 ? "D" : "");
        // Flags print in R, W, E, D order. An empty mask prints NONE.
        return sbuf.length() == 0 ? "NONE" : sbuf.toString();
    }

}
