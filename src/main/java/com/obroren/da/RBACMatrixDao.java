/*
 * Builds the role-based access matrix by reading every Obroren_RBAC instance through a DAO that
 * DaoFactory returns for the session and data source given at construction. The Class property of
 * each instance selects an RBACClassType, and each value of its acl property adds one matrix entry
 * for a role and a permission level. Instances lacking Class or acl, unknown classes, and acl
 * values with fewer than two parts are logged as warnings and skipped. The call fails with
 * IllegalStateException when no entry was added or when RBACMatrix.validate rejects the result.
 */
package com.obroren.da;

import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.RBACMatrix;
import com.obroren.dm.access.UserRole;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
* Represents DAO for ACL
*
* Each RBAC instance has a "Class" property and an "acl" property whose
* values are of the form role,permission[,permission...], where a
* permission is v (read only), m (full access) or n (no access).
*/
public class RBACMatrixDao {

	public static final String	CAL_Class_ObrorenRBAC = "Obroren_RBAC";
	
	private SessionContext sessionContext;
	private DataSource ds;

	public RBACMatrixDao(SessionContext sessionContext, DataSource ds) {
		super();

		if (sessionContext == null) {
			throw new IllegalArgumentException(
				"Invaild session context:"
					+ sessionContext);
		}
		if (ds == null) {
			throw new IllegalArgumentException("Invalid data source:" + ds);
		}

		this.sessionContext = sessionContext;
		this.ds = ds;
	}
	
	/**
	 * Upon successful return, the method will guarantee a valid RBAC Matrix!
	 * @return  RBACMatrix
	 * @throws DaoException
	 */
	public RBACMatrix getRBACMatrix() throws DaoException {
		DaoFactory daoFactory = DaoFactory.getInstance();
		DAO dao = daoFactory.getDao(sessionContext, ds);
		Collection dtos = dao.getAllInstances (CAL_Class_ObrorenRBAC);
		
		Iterator it = dtos.iterator();
		DTO dto;
		Property classProp;
		Property aclProp;
		List list;
		ValueMap valueMap;
		UserRole role;
		PermissionType ptype;
		RBACMatrix rbacMatrix = null;
		RBACClassType rclass;

        WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
		
		while (it.hasNext()) {
			// Get DTO
			dto = (DTO)it.next();

			classProp = dto.getProperty("Class");
			if (classProp == null) {
			    logger.warn("Invalid CAL-XML entry:" + dto);
			    continue;
			}
			// The Class value goes through String.valueOf, so a null value becomes the text "null"
			// before the lookup.
			rclass = RBACClassType.getType(String.valueOf(classProp.getValue()));
			if (rclass == null) {
			    logger.warn("Invalid RBAC class:" + classProp.getValue());
			    continue;
			}
			aclProp = dto.getProperty("acl");
			if (aclProp == null) {
			    logger.warn("Invalid CAL-XML entry:" + dto);
			    continue;
			}
			list = aclProp.getValues();
			for (int i = 0; i < list.size(); i++) {
			    valueMap = (ValueMap)list.get(i);
			    // Tokens are not trimmed, so "r, v" yields the token " v", which matches no
			    // permission letter and is logged.
			    String[] parts = valueMap.getValue().split(",");
			    if (parts.length < 2) {
                    logger.warn("Invalid CAL-XML entry:" + valueMap.getValue());
			        continue;
			    }
			    role = UserRole.getRole(parts[0]);
			    if (role == null) {
	                logger.warn("Invalid role:" + parts[0]);
			    }
			    // the highest permission listed wins
			    ptype = PermissionType.NoAccess;
			    // Each token raises ptype only when its level compares greater. For "r,v,n", "v"
			    // lifts ptype to ReadOnly if ReadOnly ranks above NoAccess, and "n" can never
			    // raise it because ptype starts at NoAccess.
			    for (int k = 1; k < parts.length; k++) {
			        if (parts[k].equalsIgnoreCase("v")) {
			        	PermissionType level = PermissionType.ReadOnly;
			            if (ptype.compareTo(level) < 0) {
			                ptype = level;
			            }
			        } else if (parts[k].equalsIgnoreCase("m")) {
			        	PermissionType level = PermissionType.FullAccess;
			            if (ptype.compareTo(level) < 0) {
			                ptype = level;
			            }
			        } else if (parts[k].equalsIgnoreCase("n")) {
			    		PermissionType level = PermissionType.NoAccess;
			    		if (ptype.compareTo(level) < 0) {
			    			ptype = level;
			    		}
			        } else {
		                logger.warn("Invalid RBAC permission:" + parts[k]);
			        }
			    }
			    // The matrix is created on the first accepted acl value, so a matrix still null
			    // after the loop means no usable entry was read.
			    if (rbacMatrix == null) {
			    	rbacMatrix = new RBACMatrix();
			    }
			    rbacMatrix.addEntry(rclass, role, ptype);
			}
		}
		if (rbacMatrix == null) {
			throw new IllegalStateException("Cannot get RBAC Matrix from DAO");
		}
		if (!RBACMatrix.validate(rbacMatrix)) {
			throw new IllegalStateException("RBAC Matrix is not valid");
		}
		return rbacMatrix;
	}
}
