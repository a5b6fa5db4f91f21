/*
 * Stores a PermissionType per RBAC class and user role in a two-level map (class to a map of role
 * to permission) that addEntry fills. validate checks that the matrix has one entry per
 * RBACClassType and that each class has one entry per UserRole, comparing counts only. query
 * returns the stored permission and, unlike ADMatrix.query, treats a missing class or role as an
 * error rather than as NoAccess.
 */
package com.obroren.dm.access;

import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Matrix frame 
 * 
 */
public class RBACMatrix {

	public static boolean validate(RBACMatrix matrix) {
		if (matrix.classMap.size() != RBACClassType.size()) {
			WTLogger.getLogger(WTModule.ContextControl).warn(
					"Invaild matrix: RBAC class entries don't match with RBACClassType");
			return false;
		}
		// Stops at the first class whose role map has a different size from UserRole.size().
		for (Iterator iterator = matrix.classMap.values().iterator(); iterator
				.hasNext();) {
			Map map = (Map) iterator.next();
			if (map.size() != UserRole.size()) {
				WTLogger
						.getLogger(WTModule.ContextControl)
						.warn(
								"Invaild matrix: RBAC role entries don't match with UserRole");
				return false;
			}
		}
		return true;
	}

	/**
	 * RBACMatrix entries: Col descriptors Key = RBACClassType, Value= Map(Key =
	 * UserRole, Value = PermissionType)
	 */
	private Map classMap = new HashMap();

	/**
	 * Constructor. Do nothing currently
	 */
	public RBACMatrix() {
	}

	/**
	 * Add to matrix
	 * 
	 * @param rclass
	 *            RBACClassTYpe resource type
	 * @param role
	 *            UserRole
	 * @param ptype
	 *            PermissionType for the role to the resource type
	 */
	public void addEntry(RBACClassType rclass, UserRole role, PermissionType ptype) {
		if (rclass == null)
			throw new IllegalArgumentException("Invalid RBAC class:" + rclass);
		if (role == null)
			throw new IllegalArgumentException("Invalid user role:" + role);
		if (ptype == null)
			throw new IllegalArgumentException("Invalid permission type:"
					+ ptype);
		// The role map for a class is created on its first entry; repeating a role for the same
		// class overwrites its earlier permission.
		Map roleMap = (Map) classMap.get(rclass);
		if (roleMap == null) {
			roleMap = new HashMap();
			classMap.put(rclass, roleMap);
		}
		roleMap.put(role, ptype);
		
	}

	/**
	 * Query permission value.
	 * 
	 * @param rclass
	 * @param role
	 * @return PermissionType value
	 */
	public PermissionType query(RBACClassType rclass, UserRole role) {
		if (rclass == null)
			throw new IllegalArgumentException("Invalid RBAC class:" + rclass);
		if (role == null)
			throw new IllegalArgumentException("Invalid user role:" + role);
		
		Map m = (Map) classMap.get(rclass);
		// Logged before the null check, so an unknown class is traced as null just before the
		// exception.
		WTLogger.getLogger(WTModule.ContextControl).trace("permission matrix for role "+role+" is "+m);
		// Both kinds of miss throw IllegalArgumentException, so callers must handle the exception
		// rather than test for null.
		if (m == null)
			throw new IllegalArgumentException("Invalid RBAC class:" + rclass);
		PermissionType ptype = (PermissionType) m.get(role);
		if (ptype == null)
			throw new IllegalArgumentException("Invalid user role:" + role);
		WTLogger.getLogger(WTModule.ContextControl).trace("permission Type="+ptype);
		return ptype;
	}
	
	/**
	 * Returns the stored role map itself, not a copy, so changes made through it alter the matrix;
	 * returns null for an unknown class.
	 */
	public Map getEntry(RBACClassType rclass){
		return (Map)classMap.get(rclass);
	}
	
	/**
	 * Pretty print	
	 * @return descriptor string
	 */
	 public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("RBACMatrix[\n");
        Set keys = classMap.keySet();
        List list = new ArrayList(keys);
        //need to sort the RBACClassTypes
        Collections.sort(list);
        for (int i=0; i<list.size(); i++)
        {
        	Object o = list.get(i);
                sb.append(" ("+o);                             // RBAC class
                sb.append(" "+classMap.get(o)+")\n");  // role permissions
        }
	    sb.append("]\n");
	    return sb.toString();
    }
}
