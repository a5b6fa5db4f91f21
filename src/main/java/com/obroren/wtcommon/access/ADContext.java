/*
 * Holds the administrative-domain (AD) side of access control for a session: it loads a permission
 * matrix of RBAC classes against AD numbers, and an inner assessor turns an entity's policy into a
 * UIPermission using that matrix and the session's AD, switch membership and role. Construction
 * loads the matrix at once, so a context is never without one. Switching AD goes through
 * SecureSANManager, then updates the shared SessionContext, then fires a change event so
 * registered listeners re-check access against the new AD. The debug entity ID set here filters
 * the inner assessor's trace output.
 */
package com.obroren.wtcommon.access;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.ADMatrixDao;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.access.ADAwareType;
import com.obroren.dm.access.ADMatrix;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

public class ADContext extends BaseContext {
	// Static class fields
	/** AD Number for Physical Fabric(all AD) */
	public static final int PHYSICAL_FABRIC = 255;
	/** Default AD Number */
	public static final int AD0 = 0;
	// end static class fields
	
	
	// Instance fields
	private SessionContext sessionContext;
	/**
	 * Built once in the constructor and used by both assess and checkAccess, so its debug filter
	 * reads this instance's debugEntityId rather than that of the context passed in.
	 */
	private ADAssessor assessor;
	private ADMatrix adMatrix;
	private static final String AD_CONTEXT = "AD Context";
	/**
	 * When null, every entity's assessment is traced; otherwise only the entity whose ID equals
	 * it.
	 */
	private String debugEntityId;
	
	// end Instance fields
	
	private static final String AD_CONTEXT_PREFIX = "<" + AD_CONTEXT + "> ";
	
	public ADContext(SessionContext sessionContext) {
		if (sessionContext == null) {
			throw new IllegalArgumentException("Session Context cannot be null");
		}
		this.sessionContext = sessionContext;
		assessor = new ADAssessor();
		// Must run after sessionContext is set, because loading the matrix reads the session
		// version and peer; a load failure surfaces here as IllegalStateException.
		initialize();
	}
	
	/**
	 * Change AD Context 
	 * @param newADName the newAD Name
	 * @throws SecureSANException ARC returns exception, or if change AD fails, out of user's ad scope  
	 */
	public void changeADContext(String newADName) throws SecureSANException {
		// -1 marks the AD as chosen by name only.
		changeADContext(newADName, -1);
	}
	
	/**
	 * Change AD Context 
	 * @param newADId the new AD Number
	 * @throws SecureSANException ARC returns exception, or if change AD fails, out of user's ad scope
	 */	
	public void changeADContext(int newADId) throws SecureSANException {
		// A null name marks the AD as chosen by number only.
		changeADContext(null, newADId);
	}
	
	/**
	 * Change AD Context
	 * @param newADName the new AD Name 
	 * @param newADId the new AD Id
	 * @throws SecureSANException ARC returns exception, or if change AD fails, out of user's ad scope
	 */
	public void changeADContext(String newADName, int newADId) throws SecureSANException {
		SecureSANManager ssm = SecureSANManager.getInstance();
	    Map map = ssm.changeADContext(newADName, newADId);
	    SessionContext sc = getSessionContext();
	    // The session is updated before listeners are told, because getPermission reads the AD
	    // number and switch membership from the session; firing first would re-render against the
	    // old AD.
	    sc.updateSession(map);
	    
	    // get actual ADName and Id
	    newADName = sc.getADName();
	    newADId = sc.getADNumber();
	 
        // Listeners react by re-checking access, so they see the AD now stored in the session.
        updateContext();
	}
	
	/**
	 * Looks up one class for the session's current AD number and switch membership, so the answer
	 * changes after changeADContext without reloading the matrix.
	 */
	public PermissionType getPermission(RBACClassType rclass) {
		return adMatrix.query(rclass, sessionContext.getADNumber(), sessionContext.isSwitchMember()); 
	}
	
	/**
	 * Delegate to ADAssessor to determine AD permission
	 * @param entity the policy object
	 * @param role the user role
	 * @return UIPermission AD permission
	 */
	public Permission assess(ContextAwareEntity entity, UserRole role) {
		return assessor.assess(entity, role, this); 
	}
	
	/**
	 * Same as assess, but the role is taken from the session instead of being passed in.
	 */
	public Object checkAccess(ContextAwareEntity entity) {
		UserRole role = sessionContext.getUserRole();
		return assessor.assess(entity, role, this);
	}
	
	public String getName(){
		return AD_CONTEXT;
	}
	
	/**
	 * Is PF Admin? i.e. AD 255 has full Access
	 * @return boolean
	 */
	public boolean isUserPFAdmin(){
		return sessionContext.isUserPFAdmin();
	}
	
	/**
	 * Wraps this context in an ADContextChangeEvent and hands it to fireContextChange.
	 */
	public void updateContext() {
		ContextEvent e = new ADContextChangeEvent(this);
		fireContextChange(e);
	}
	
	public SessionContext getSessionContext(){
		return sessionContext;
	}
	
	/**
	 * Loads the permission matrix: a built-in one for session versions below 1,
	 * otherwise from the switch
	 *
	 */
	protected void loadADMatrix() {
		// Below version 1 the built-in text is parsed; otherwise the matrix is fetched over the
		// session peer.
		if (sessionContext.getVersion() < 1) {
			adMatrix = new ADMatrix();
			try {
				// Each line holds five comma-separated fields: class name, AD0 entry, AD255 entry,
				// entry for all other ADs, and the switch membership flag.
				StringReader matrixText = new StringReader("RBAC_AdminDomains, AD0: Read-Only, AD255: Full-Access, others: Read-Only, Switch membership required=false\n" +
						"RBAC_ADSelect, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_APM, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=true\n" +
						"RBAC_Blade, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_ConfigManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_EthernetConfig, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_Fabric, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n" +
						"RBAC_FabricDistribution, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
						"RBAC_FabricRouting, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_FabricWatch, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_FICON, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_FirmwareManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_FRUManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_HA, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_ISCSI, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
						"RBAC_License, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_LocalUserEnvironment, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_Logging, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_NameServer, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_RADIUS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_RoutingAdvanced, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_RoutingBasic, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_Security, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
						"RBAC_SNMP, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_Statistics, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_StatisticsPort, AD0: Full-Access, AD255: Read-Only, others: Read-Only, Switch membership required=true\n" +
						"RBAC_SwitchConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_SwitchManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_SwitchManagementIPConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
						"RBAC_SwitchPortConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_SwitchPortManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_Topology, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n" +
						"RBAC_UserManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
						"RBAC_Zoning, AD0: Full-Access, AD255: No-Access, others: Full-Access, Switch membership required=false\n");
				BufferedReader reader = new BufferedReader(matrixText);
				String line;
				while ((line = reader.readLine()) != null) {
					// Splitting keeps leading spaces, so fields 1 to 4 start with a blank;
					// getPermission and the '=' search tolerate that.
					final String[] csv = line.split(",");
					if (csv.length != 5) {
						throw new IllegalStateException("Invalid entry: " + line);
					}
					// For " AD0: Full-Access" the ": " sits at index 4, so the text from index 6,
					// "Full-Access", is looked up; a null result rejects the line.
					PermissionType ad0Permission = getPermission(csv[1]);
					PermissionType ad255Permission = getPermission(csv[2]);
					PermissionType adOtherPermission = getPermission(csv[3]);
					if (ad0Permission == null || 
						ad255Permission == null || 
						adOtherPermission == null) {
						throw new IllegalStateException("Invalid entry: "+ line);
					}
					// For " Switch membership required=false" the value after '=' is "false"; an
					// entry with no '=' or starting with it is rejected.
					int separatorIndex = csv[4].indexOf('=');
					if (separatorIndex <= 0) {
						throw new IllegalStateException("Invalid entry: " + line);
					}
					final String switchMembershipValue = csv[4].substring(separatorIndex + 1);
					if (switchMembershipValue == null) {
						throw new IllegalStateException("Invalid entry: " + line);
					}
					final boolean switchMembershipRequired = ObrorenBoolean.toBooleanValue(switchMembershipValue);
					// The keys AD0, AD255 and AD1-254 are the names under which the matrix
					// receives the three permissions of one class.
					HashMap map = new HashMap();
					map.put("AD0", ad0Permission);
					map.put("AD255", ad255Permission);
					map.put("AD1-254", adOtherPermission);
					adMatrix.addEntry(RBACClassType.getType(csv[0]), map, switchMembershipRequired);
				}
			} catch (Exception e) {
				// Every parse error, including the IllegalStateExceptions thrown above, ends up
				// here and is rethrown with only its message.
				throw new IllegalStateException("Cannot load ADMatrix:" + e.getMessage());
			}
		}
		else {
			// Call the ADMatixDao to get the Matrix config
			try {
				// A failed fetch is logged with its cause and then rethrown as
				// IllegalStateException, so the constructor fails too.
				adMatrix = new ADMatrixDao(sessionContext,
                                           new UrlDataSource(sessionContext.getSessionPeer()))
						                   .getADMatrix();
			}
			catch (Exception e) {
				WTLogger.getLogger(WTModule.ContextControl).error("Cannot load ADMatrix from switch", e);
				throw new IllegalStateException("Cannot load ADMatrix from switch:"+ e.getMessage());
				
			}
		}
	    debug("ADMatrix:\n"+adMatrix);
	}

	/**
	 * Returns null when the field has no ": " separator, which the caller treats as a malformed
	 * line.
	 */
	private PermissionType getPermission(String adPermission) {
		int colonIndex = adPermission.indexOf(": ");
		if (colonIndex < 0) {
			return null;
		}
		// The +2 skips both the colon and the following space.
		String perm = adPermission.substring(colonIndex + 2);
		return PermissionType.getType(perm);
	}
	
	protected void initialize() {
		loadADMatrix();
	}
	
	public String getDebugEntityId() {
		return debugEntityId;
	}

	public void setDebugEntityId(String debugEntityId) {
		this.debugEntityId = debugEntityId;
	}
	
	public String getADName(){
		return sessionContext.getADName();
	}
	
	public int getADId(){
		return sessionContext.getADNumber();
	}
	
	public String toString() {
		return super.toString()+ " " + "ADContext[" + sessionContext+ "]";
	}
	
	private void debug(String message) {
		WTLogger.getLogger(WTModule.ContextControl).debug(AD_CONTEXT_PREFIX + message);
	}
	
	/**
	 * Works out the AD part of an entity's permission from its WTPolicyEntity, the matrix and the
	 * session state.
	 */
	class ADAssessor implements PermissionAssessor {
		/**
		 * The context must be an ADContext or the cast fails with ClassCastException.
		 */
		public UIPermission assess(ContextAwareEntity entity, UserRole role, Context context) {
			ADContext ac = (ADContext)context;
			WTPolicyEntity policyEntity = 
				AccessController.getPolicyEntity(entity.getEntityID());
			UIPermission permission = new UIPermission();
			debug(entity, "------------------------------------------------------------");
			debug(entity, "Entity = " + entity.getEntityID() +
			        ", User role = " + role);
			// With no policy entity the result is the UIPermission as constructed, with no
			// permission set here.
			if (policyEntity == null) {
				debug(entity, "No WTPolicyEntity");
			}
			else {
				// Only AD-aware entities consult the matrix; others get Full-Access outright.
				if (policyEntity.isADAware()) {
					RBACClassType[] rbacClasses = policyEntity.getRBACClasses();
					debug(entity, "RBAC Classes: " + ArrayUtil.toString(rbacClasses));
					// Seeds the result with the AD-aware permission of the first class. This assumes at
					// least one RBAC class; an empty array throws ArrayIndexOutOfBoundsException.
					permission.setPermission(getClassPermission(entity, policyEntity, ac, rbacClasses[0]));
					// Index 0 is visited again, also with AD awareness applied. Under Direct
					// each class overwrites the result, so the last class wins.
					for (int i = 0; i < rbacClasses.length; i++) {
						// Each class permission has already had AD awareness applied before it is
						// merged by the RBAC awareness rule.
						PermissionType classPermission = 
							getClassPermission(entity, policyEntity, ac, rbacClasses[i]);
						applyRBACAwareness(entity, policyEntity, permission, classPermission);
					}
					// The mode rule of the RBAC context is applied last, on top of the merged
					// class permissions.
					AccessController.getContext().getRBACContext().applyOpMode(entity, permission);
				} else {
					debug(entity, "Not AD Aware");
					permission.setPermission(PermissionType.FullAccess);
				}
			}
			debug(entity, "AD overall permission = " + permission);
			return permission;
		}

		private PermissionType getClassPermission(ContextAwareEntity entity,
		                                          WTPolicyEntity policyEntity,
		                                          ADContext ac,
		                                          RBACClassType rbacClass) {
			PermissionType p = ac.getPermission(rbacClass);
			debug(entity, "RBAC class = " + rbacClass + ", Permission = " + p);
			p = applyADAwareness(entity, policyEntity, ac, p);
			return p;
		}
		
		/**
		 * Downgrades a matrix permission to No-Access when the entity's AD policy is not met by
		 * the session.
		 */
		private PermissionType applyADAwareness(ContextAwareEntity entity,
		                                        WTPolicyEntity policyEntity,
		                                        ADContext ac,
		                                        PermissionType p) {
			ADAwareType adAwareness =  policyEntity.getADAwareness();
			// Example: with FabricOwnershipRequired in a true AD environment, AD 5 gets No-Access
			// while AD 255 keeps the matrix value; with SwitchMembershipRequired, a non-member
			// switch gets No-Access in any AD.
			if ((adAwareness == ADAwareType.SwitchMembershipRequired 
										&& !ac.getSessionContext().isSwitchMember())
			    ||
			    (adAwareness == ADAwareType.FabricOwnershipRequired  
								        && ac.getSessionContext().isTrueADEnvironment() 
								        && ac.getADId() != PHYSICAL_FABRIC)){
				p = PermissionType.NoAccess;
			}
			debug(entity, "Class permission afer applying AD Policy " + adAwareness + " = " + p);
			return p;
		}
		
		/**
		 * Merges one class permission into the running overall permission in place, according to
		 * the entity's RBAC awareness.
		 */
		private void applyRBACAwareness(ContextAwareEntity entity, 
				                        WTPolicyEntity policyEntity, 
				                        UIPermission overall, 
				                        PermissionType p) {
			RBACAwareType rbacAwareness = policyEntity.getRBACAwareness();
			// Direct overwrites, Tolerant combines and Strict limits; for any other awareness
			// value the overall permission is left as it was.
			if (rbacAwareness == RBACAwareType.Direct) {
				// overwrite
				overall.setPermission(p);
			}
			else if (rbacAwareness == RBACAwareType.Tolerant) {
				// combine
				overall.combinePermission(p);
			}
			else if (rbacAwareness == RBACAwareType.Strict) {
				// limit
				overall.limitPermission(p);
			}
			debug(entity, "Overall permission after applying RBAC Awareness Policy " + 
			              rbacAwareness + " = " + overall);
		}
		
		private void debug(ContextAwareEntity entity, String message) {
			// Filters trace output to the entity chosen by setDebugEntityId, or lets all through
			// when none is set.
			if ((debugEntityId == null) 
			    || (debugEntityId.equals(entity.getEntityID()))) {
				debug(message);
			}
		}
		
		private void debug(String message) {
			WTLogger.getLogger(WTModule.ContextControl).debug(AD_CONTEXT_PREFIX + message);
		}
	}	
}
