package com.obroren.dm.access;

/**
 * UI & AD entity. 
 * 
 */
public class WTPolicyEntity {

	/**
	 * Permission (Operation mode) granted on this entity
	 */
	private UIPermission opMode;
	
	/**
	 * RBAC aware type
	 */
	private RBACAwareType rbacAware;
	
	/**
	 * RBAC classes
	 */
	private RBACClassType[] rbacClasses;
	
	/**
	 * AD-aware property
	 */
	private ADAwareType adAware;
	
	/**
	 * an unique ID used to identify this govern entity
	 */
	private String entityID;
	
	/**
	 * @param id
	 * @param opMode
	 * @param rbacAware
	 * @param rbacClasses
	 * @param adAware
	 */
	public WTPolicyEntity(String id, UIPermission opMode, RBACAwareType rbacAware,
			RBACClassType[] rbacClasses, ADAwareType adAware) {
		
		if ( id == null || id.length() == 0)
			throw new IllegalArgumentException("Invalid entity ID:"+id);

		// Only opMode is required. rbacAware, rbacClasses and adAware may be null.
		if ( opMode == null) 
			throw new IllegalArgumentException("Invalid operation mode:"+opMode);
		

		this.entityID = id;
		this.opMode = opMode;
		this.rbacAware = rbacAware;
		// The array is stored as given, not copied, and getRBACClasses hands back that same array.
		this.rbacClasses = rbacClasses;
		this.adAware = adAware;
		
	}

	/**
	 * @return Returns the id.
	 */
	public String getEntityID() {
		return entityID;
	}

	/**
	 * @return Returns whether an RBAC awareness is set.
	 */
	public boolean isRBACAware() {
		// Any non-null awareness, including Escape, counts as RBAC-aware.
		return this.rbacAware != null;
	}

	/**
	 * @return Returns whether the entity is neither AD-insensitive nor filtered.
	 */
	public boolean isADAware() {
		// A null adAware matches neither type, so it counts as AD-aware.
		return adAware != ADAwareType.Insensitive && adAware != ADAwareType.Filtered;
	}

	/**
	 * @return Returns the rbac awareness.
	 */
	public RBACAwareType getRBACAwareness() {
		return rbacAware;
	}

	/**
	 * @return Returns the RBACClassType.
	 */
	public RBACClassType[] getRBACClasses() {
		return rbacClasses;
	}

	/**
	 * @return Returns the adAware.
	 */
	public ADAwareType getADAwareness() {
		return adAware;
	}
	
	/**
	 * @return Returns the base permission.
	 */
	public UIPermission getOpMode()
	{
		return opMode;
	}

	/**
	 * Override Object#equals(Object obj)
	 * 
	 * @param obj
	 *            target object
	 * @return true if obj is a WTPolicyEntity with the same entity ID;
	 *         otherwise false
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof WTPolicyEntity))
			return false;
		WTPolicyEntity that = (WTPolicyEntity) (obj);
		// Identity is the entity ID alone. Entities with the same ID but different modes or
		// classes are equal, and hashCode follows the same rule.
		return this.entityID.equals(that.entityID);
	}

	/**
	 * Override Object#hashCode()
	 * 
	 * @return hashcode
	 */
	public int hashCode() {
		return this.entityID.hashCode();
	}

	public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append("WTPolicyEntity[entityID=").append(entityID).toString());
        sb.append(new StringBuffer().append( ", RBACAware=").append(rbacAware).toString());
        sb.append(", RBACClasses=[");
        if ( rbacClasses != null)
        {
	        for (int i=0; i<rbacClasses.length; i++)
	        {
	            sb.append(new StringBuffer().append( rbacClasses[i]).append(",").toString());
	        }
	        // Drops the comma after the last class.
	        if (rbacClasses.length > 0)
	        	sb.deleteCharAt(sb.length() - 1 );
        }
        else
        	sb.append(rbacClasses);
        sb.append("]");
        sb.append(new StringBuffer().append( ", ADAware=").append(adAware).toString());
        sb.append("]");
        return sb.toString();
    }
	
}
