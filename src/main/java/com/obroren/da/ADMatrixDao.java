/*
 * Reads every Obroren_ADFilter instance through a DAO obtained from the factory and turns each one
 * into an ADMatrix entry made of an RBAC class, a map from AD type to permission, and a
 * switch-membership flag. An instance that lacks its class property, a known RBAC class, the
 * switch flag or the capability property is logged and skipped, so one bad entry does not stop the
 * read. The matrix is created on the first usable instance and collects all later ones.
 */
package com.obroren.da;

import com.obroren.dm.access.ADMatrix;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * Dao used to read AD matrix from CAL.
 */
public class ADMatrixDao {
	/**
	 * Same value as AutoDaoConstants.OBROREN_AD_FILTER; change both together so this reader keeps
	 * finding the filter instances.
	 */
	public static final String CAL_Class_ObrorenADFilter = "Obroren_ADFilter";
	private SessionContext sessionContext;
	private DataSource ds;
	
	/**
	 * Both arguments are required, and a null for either fails here at construction, so
	 * getADMatrix can use the fields without checking them.
	 */
	public ADMatrixDao(SessionContext sessionContext, DataSource ds) {
		if (sessionContext == null) {
			throw new IllegalArgumentException("Invaild session context:"
					+ sessionContext);
		}

		if (ds == null) {
			throw new IllegalArgumentException("Invalid data source:" + ds);
		}

		this.sessionContext = sessionContext;
		this.ds = ds;
	}
	
	/**
	 * Return AD Matrix built from the AD filter instances, one entry per
	 * RBAC class found.
	 */
	public ADMatrix getADMatrix() throws DaoException {
		// A DAO is requested from the factory on every call, bound to this object's session
		// context and data source.
		DaoFactory daoFactory = DaoFactory.getInstance();

		DAO dao = daoFactory.getDao(sessionContext, ds);
		WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
		Collection dtos = dao.getAllInstances(CAL_Class_ObrorenADFilter);
		Iterator it = dtos.iterator();
		ADMatrix adMatrix = null;

		while (it.hasNext()) {
			DTO dto = (DTO) it.next();
			logger.trace("rbac class dto=" + dto);
			
			Property classProp = dto.getProperty (AutoDaoConstants.OBROREN_AD_FILTER_CLASS);
			logger.trace("rbac class prop=" + classProp);
			
			if (classProp == null) {
				logger.warn("Invalid CAL-XML entry:" + dto);
				continue;
			}
			// The string value is used only in log messages. The type lookup below applies
			// String.valueOf to the raw value, so a null value becomes the text "null".
			String className = classProp.getStringValue();

			RBACClassType rclass = RBACClassType.getType(String
					.valueOf(classProp.getValue()));
			if (rclass == null) {
				logger.warn("Invalid RBAC class:" + className);
				continue;
			}
			
			String s = dto.getPropertyStringValue(AutoDaoConstants.OBROREN_AD_FILTER_SWITCH_MEMBERSHIP_REQUIRED);
			if (s == null) {
				logger.warn("Missing switch membership required for class " + className);
				continue;
			}
			
			boolean switchMembershipReqd = ObrorenBoolean.toBooleanValue(s);
			
			Property adCapabilityProp = dto.getProperty(AutoDaoConstants.OBROREN_AD_FILTER_ADCAPABILITY);
			if (adCapabilityProp == null) {
				logger.warn("Missing filter capability for class " + className);
				continue;
			}
			logger.trace("adCapability prop=" + adCapabilityProp);

			List list = adCapabilityProp.getValues();

			HashMap map = new HashMap(); // maps AD type to permission

			for (int i = 0; i < list.size(); i++) {
				ValueMap vm = (ValueMap) list.get(i);
				String adType = vm.getType();
				
				// Only the keys AD0, AD255 and AD1-254 are kept, matched ignoring case. The key is
				// stored as spelled, so "ad0" and "AD0" would become two separate map entries.
				if (!adType.equalsIgnoreCase("AD0")
						&& !adType.equalsIgnoreCase("AD255")
						&& !adType.equalsIgnoreCase("AD1-254")) {
					logger.warn("AD should be 0-255: " + adType + " for class "
							+ className);
					continue;
				}
				
				String permission = vm.getValue();
				// Permissions are matched ignoring case: "V,M" or "M,V" gives FullAccess, "V"
				// gives ReadOnly and "N" gives NoAccess. Any other text is logged and still stored
				// as NoAccess. A repeated AD key overwrites the earlier value.
				PermissionType ptype = PermissionType.NoAccess; // default
				
				if (permission.equalsIgnoreCase("V,M") 
						|| permission.equalsIgnoreCase ("M,V")) {
					ptype = PermissionType.FullAccess;
				}
				else if (permission.equalsIgnoreCase("V")){
					ptype = PermissionType.ReadOnly;
				}
				else if (permission.equalsIgnoreCase("N")){
					ptype = PermissionType.NoAccess;
				}
				else {
					logger.warn ("Invalid AD permission: " + permission + " for class "
							+ className);
				}
				map.put(adType, ptype);
			} // for list
			
			// An incomplete map is still added. For example, AD0=V and AD255=v,m give
			// {AD0=ReadOnly, AD255=FullAccess}, which has size 2, so one warning is logged and
			// addEntry still runs.
			if (map.size() != 3) {
				logger.warn("Expecting 3 ADs in : " + map +
						" for class " + className);
			}
			
			if (adMatrix == null) {
				adMatrix = new ADMatrix();
			}
			adMatrix.addEntry(rclass, map, switchMembershipReqd);
			
		} // for each AD filter instance
		
		// adMatrix is still null when the collection was empty or every instance was skipped. In
		// that case an IllegalStateException is thrown, not a DaoException.
		if (adMatrix == null) {
			throw new IllegalStateException ("Cannot get AD Matrix from DAO");
		}
		
		return adMatrix;
	}
	
}
