/*
 * Computes a user's UI permission for an entity by combining a role-by-class RBAC matrix with the
 * entity's policy. The constructor loads the matrix once and keeps it for the life of the context,
 * either from a built-in table when the session version is below 1 or from the session peer
 * through RBACMatrixDao. checkAccess takes the current role from the SessionContext and hands the
 * entity to the inner RBACAssessor. The assessor looks up the WTPolicyEntity, folds in the matrix
 * permission of each of its RBAC classes according to the policy's awareness mode, then adjusts
 * the result by the entity's operational mode. Listeners are kept as weak references, and an
 * optional entity id narrows the debug output to that one entity.
 */
package com.obroren.wtcommon.access;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.RBACMatrixDao;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.RBACMatrix;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Context that handles RBAC access.
 */
public class RBACContext implements Context {

	/**
	 * Filled only by loadRBACMatrix during construction; every permission lookup reads this
	 * matrix.
	 */
	private RBACMatrix rbacMatrix;
	/**
	 * Required and never null after construction; supplies the user role, the version that picks
	 * how the matrix loads, and the peer string for the loader.
	 */
	private SessionContext sessionContext;
	/**
	 * Holds WeakReference wrappers rather than listeners, so a listener with no other strong
	 * reference can be collected and is then skipped when events fire.
	 */
	private Vector listeners;
	/**
	 * A non-static inner instance, so its debug filter reads this context's debugEntityId.
	 */
	private RBACAssessor assessor = new RBACAssessor();

	private static final String RBAC_CONTEXT = "RBAC Context";
	/**
	 * When null, debug output covers every entity; when set, per-entity messages are logged only
	 * for the entity whose id equals it.
	 */
	private String debugEntityId;
	/**
	 * Resolves to "<RBAC Context> " and is put in front of every debug message from this class.
	 */
	private static final String RBAC_CONTEXT_PREFIX = "<" + RBAC_CONTEXT + "> " ;

	/**
	 * Stateless apart from the outer debug filter: assess combines the class permissions, then
	 * applyOpMode adjusts the result by operational mode.
	 */
	class RBACAssessor implements PermissionAssessor {

		/**
		 * The context argument is cast to RBACContext, so passing any other Context implementation
		 * throws ClassCastException.
		 */
		public UIPermission assess(ContextAwareEntity entity, UserRole role, Context context) {
			RBACContext rctx = (RBACContext) context;
			// This FullAccess starting value is returned unchanged when the entity has no policy
			// or is not RBAC aware.
			UIPermission permission = new UIPermission(PermissionType.FullAccess);
			// Looks the policy up by entity id on every call; nothing is cached here.
			WTPolicyEntity policyEntity = AccessController.getPolicyEntity(entity.getEntityID());

			debug(entity, "Entity = " + entity.getEntityID() + ", User role = " + role);

			// determine overall access to the entity
			// if entity is rbac aware, determine the permissions
			// for all the rbac classes and combine them according
			// to the RBAC awareness policy.
			// if not rbac aware, full access for that role.

			WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
			logger.trace("PolicyEntity = " + policyEntity);

			// A missing policy only logs; it does not deny access.
			if (policyEntity == null) {
				debug(entity, "No WTPolicyEntity");
			} else if (policyEntity.isRBACAware()) {
				// The array must hold at least one class, because the line below reads index 0
				// without checking the length.
				RBACClassType[] rbacClasses =
					policyEntity.getRBACClasses();

				debug(entity, "RBAC classes: " + ArrayUtil.toString(rbacClasses));

				// Seeds the result with the first class's permission, so Tolerant and Strict start
				// from that class and not from FullAccess; the loop below applies class 0 a second
				// time.
				permission.setPermission(
					rctx.getRBACRolePermission(rbacClasses[0], role));

				// Example with classes [A, B] under Strict: the overall value starts as A, then
				// limitPermission(A), then limitPermission(B) is applied. Under Direct each pass
				// overwrites the value, so B alone decides.
				for (int i = 0; i < rbacClasses.length; i++) {
					PermissionType p =
						getClassPermission(entity, rctx, rbacClasses[i], role);

					applyRBACAwareness(entity, policyEntity, permission, p);
				}

				// Runs only for RBAC-aware entities, after every class has been folded in.
				applyOpMode(entity, policyEntity, permission);
			} else {
				debug(entity, "Not RBAC Aware");
			}

			debug(entity, "RBAC overall permission = " + permission);

			return permission;
		}

		/**
		 * Also works as a public lookup of one class's matrix permission, with a debug line that
		 * is filtered by entity.
		 */
		public PermissionType getClassPermission(
			ContextAwareEntity entity,
			RBACContext context,
			RBACClassType rbacClass,
			UserRole role) {
			PermissionType p = context.getRBACRolePermission(rbacClass, role);
			debug(
				entity,
				"RBAC class = "
					+ rbacClass
					+ ", Permission for role "
					+ role
					+ " = "
					+ p);
			return p;
		}

		/**
		 * Changes overall in place; an awareness value other than Direct, Tolerant or Strict
		 * leaves it untouched for that class.
		 */
		private void applyRBACAwareness(
			ContextAwareEntity entity,
			WTPolicyEntity policyEntity,
			UIPermission overall,
			PermissionType p) {

			RBACAwareType rbacAwareness =
				policyEntity.getRBACAwareness();

			WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
			// The checks compare identity, so the awareness values are treated as shared constant
			// instances.
			if (rbacAwareness == RBACAwareType.Direct) {
				overall.setPermission(p);
			} else if (rbacAwareness == RBACAwareType.Tolerant) {
				overall.combinePermission(p);
			} else if (rbacAwareness == RBACAwareType.Strict) {
				overall.limitPermission(p);
			}

			debug(
				entity,
				"Overall permission after applying RBAC Awareness Policy "
					+ rbacAwareness
					+ " = "
					+ overall);
		}


		/**
		 * Changes overall in place by the entity's operational mode. policyEntity must be
		 * non-null, since getOpMode is called on it without a check.
		 */
		public void applyOpMode(ContextAwareEntity entity, WTPolicyEntity policyEntity, UIPermission overall) {
			WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
			// The operational mode picks the branch below. A mode that is neither read-only,
			// write-only nor read-write leaves overall as it is.
			UIPermission opMode =
				policyEntity.getOpMode();

			// Read only in the read-write branch. Direct awareness, or any value other than
			// Tolerant or Strict, makes that branch a no-op.
			RBACAwareType rbacAwareness =
				policyEntity.getRBACAwareness();

			// depending on the operational mode of the entity.
			// adjust the permission accordingly.
			if (opMode.isReadOnly()) {
				// the opmode is Readonly
				// just upgrade the permission to the equivalent of accessible
				// if there is any access.

				if (!overall.isNoAccess()) {
					// Any permission other than NoAccess is passed to combinePermission with
					// FullAccess; NoAccess is left alone, so a read-only mode never grants access
					// the matrix refused.
					overall.combinePermission(PermissionType.FullAccess);
					logger.trace("opRo&overallAccessible = " + overall);
				} else {
					logger.trace("opRo&overallNoaccess = " + overall);
				}

			} else if (opMode.isWriteOnly()) {
				// the opmode is only writable
				if (overall.isReadOnly()) {
					// cut it
					overall.limitPermission(PermissionType.NoAccess);
					// In a write-only mode, a read-only permission from the matrix is no use, so
					// it is limited by NoAccess.
					logger.trace("opWo&overallRo = " + overall);
				} else if (overall.isWritable()) {
					// A writable result is combined with FullAccess; a NoAccess result falls to
					// the last branch and stays as is.
					overall.combinePermission(PermissionType.FullAccess);
					logger.trace("opWo&overallW = " + overall);
				} else if (overall.isNoAccess()) {
					logger.trace("opWo&overallNoaccess = " + overall);
				}
			} else if (opMode.isReadable() && opMode.isWritable()) {

				// the opmode is writable.
				// if tolerant
				//   the overall permission has to be readable or
				//	 writable.
				// if strict
				//   then all the rbac classes have to be writable.


				if (rbacAwareness == RBACAwareType.Tolerant) {
					// tolerant
					if (!overall.isReadable() && !overall.isWritable()) {
						// nothing
						overall.limitPermission(PermissionType.NoAccess);
						// Under Tolerant, a result that is neither readable nor writable is
						// limited to NoAccess; either capability on its own leads to the
						// FullAccess combine below.
						logger.trace("opRW&tolerant&nRnW = " + overall);
					} else {
						// (read | write) then full is ok.
						overall.combinePermission(PermissionType.FullAccess);
						logger.trace("opRW&tolerant&R|W = " + overall);
					}
				} else if (rbacAwareness == RBACAwareType.Strict) {
					// strict.
					// all classes have to be writable
					if (overall.isWritable()) {
						// Under Strict only a writable result is combined with FullAccess. A
						// result that is readable but not writable is limited by NoAccess in the
						// branch below.
						overall.combinePermission(PermissionType.FullAccess);
						logger.trace("opRW&strict&W = " + overall);
					} else {
						// cut off.
						overall.limitPermission(PermissionType.NoAccess);
						// Example: classes Read-Only and Full-Access under Strict leave the
						// overall value read-only after limiting, so isWritable is false and
						// access is cut.
						logger.trace("opRW&strict&nW = " + overall);
					}
				}
			}

			// Passes the entity so this line follows the same debugEntityId filter as the rest of
			// the assessment.
			debug(entity, "Overall permission after applying highest permission "
				+ opMode
				+ " = " + overall);
		}

		/**
		 * Equality is checked against the entity id, so a non-null debugEntityId hides the
		 * messages of all other entities.
		 */
		private void debug(ContextAwareEntity entity, String message) {
			if (debugEntityId == null || debugEntityId.equals(entity.getEntityID())) {
				debug(message);
			}
		}

		/**
		 * Always logs; only the entity overload applies the filter.
		 */
		private void debug(String message) {
			WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
			logger.debug(RBAC_CONTEXT_PREFIX + message);
		}
	}


	/**
	 * Create a RBACContext using a SessionContext
	 * as the base.
	 */
	public RBACContext(SessionContext sessionContext) {
		// The context cannot work without a session, because the role, the matrix version and the
		// peer string all come from it.
		if (sessionContext == null)
			throw new IllegalArgumentException("Session Context cannot null");

		// Must be assigned before initialize, because loadRBACMatrix reads the version and peer
		// string from this field.
		this.sessionContext = sessionContext;

		// A matrix that fails to load surfaces here as an IllegalStateException, so no RBACContext
		// is built without a matrix.
		initialize();
	}

	/**
	 * Only a weak reference is kept; the caller must hold the listener strongly for as long as it
	 * should receive events.
	 */
	public synchronized void addContextChangeListener(ContextListener l) {
		listeners.add(new WeakReference(l));
	}

	/**
	 * Clears every registration, including references whose listeners were already collected.
	 */
	public synchronized void removeAllContextChangeListener() {
		listeners.removeAllElements();
	}

	public synchronized void removeContextChangeListener(ContextListener l) {
	}

	protected void fireContextChange(ContextEvent evt) {
		// iterate over the vector
		Vector v = (Vector) listeners.clone();
		// Iterates the copy taken above, so a listener that adds or clears registrations during
		// its callback does not disturb this loop.
		for (Iterator it = v.iterator(); it.hasNext();) {
			// listeners are held weakly; skip collected ones
			ContextListener l = (ContextListener) ((WeakReference) it.next()).get();
			// A null from the weak reference means the listener was collected; it is skipped, but
			// its entry stays in the vector.
			if (l != null) {
				l.contextChanged(evt);
			}
		}
	}

	public void updateContext() {

	}

	/**
	 * Checks the access of this context with respect to the 
	 * entity.
	 * 
	 * Returns a UIPermission object containing overall 
	 * permissions of the given entity.
	 */
	public Object checkAccess(ContextAwareEntity entity) {
		// The role is read again on every call, so a change of role in the session takes effect on
		// the next check without rebuilding the context.
		UserRole role = sessionContext.getUserRole();
		// The declared type is Object, but the value is always the UIPermission built by the
		// assessor.
		return assessor.assess(entity, role, this);
	}

	/**
	 * Returns the context name.
	 */
	public String getName() {
		return RBAC_CONTEXT;
	}

	/**
	 * Returns the overall permission of the given
	 * UserRole to the given class.
	 */
	public PermissionType getRBACRolePermission(
		RBACClassType rclass,
		UserRole role) {
		// Delegates to the loaded matrix; what it returns for a class and role pair with no entry
		// is decided by RBACMatrix.query.
		return rbacMatrix.query(rclass, role);
	}

	/**
	 * Loads the RBAC matrix based on the session
	 * context version.
	 *
	 * If the version is < 1 it stub-loads from a predefined
	 * string.
	 *
	 * If the version is >= 1, then it loads from the switch
	 * using the RBACMatrixDao.
	 */
	protected void loadRBACMatrix() {
		// Every failure below leaves through IllegalStateException; only the switch path also logs
		// the exception with its stack trace.
		WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);

		// Versions below 1 parse the built-in table; every other version asks the peer.
		if (sessionContext.getVersion() < 1) {
			// use the stub
			rbacMatrix = new RBACMatrix();

			try {

				// Each line holds a class name, then comma-separated Role=Permission pairs; the
				// last line has no trailing newline.
				StringReader r = new StringReader(
					"RBAC_Audit, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_AdminDomains, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_ADSelect, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n" +
					"RBAC_AG, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_APM, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_Authentication, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_Blade, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_ChassisConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_ConfigManagement, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=No-Access\n" +
					"RBAC_Debug, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=No-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_Diagnostics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_EthernetConfig, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_Fabric, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_FabricDistribution, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_FabricRouting, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_FabricWatch, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_Factory, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_FICON, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_FirmwareManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_FRUManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_HA, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_ISCSI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_License, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_LocalUserEnvironment, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n" +
					"RBAC_Logging, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_ManagementAccessConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_ManagementServer, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_NameServer, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_NxPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_PhysicalComputerSystem, Operator=Read-Only, Admin=Read-Only, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Read-Only, Root=Read-Only, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_PKI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_RADIUS, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_RoutingAdvanced, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_RoutingBasic, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_Security, Operator=No-Access, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_SessionManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_SNMP, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_Statistics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_StatisticsDevice, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_StatisticsPort, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_SwitchConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_SwitchManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_SwitchManagementIPConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_SwitchPortConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_SwitchPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
					"RBAC_Topology, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_UserManagement, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
					"RBAC_WWNCard, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
					"RBAC_Zoning, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Read-Only");
				BufferedReader reader = new BufferedReader(r);

				String line = null;
				// readLine strips the newline, so each line becomes one class row.
				while((line = reader.readLine()) != null) {
					// The class name in csv[0] is not trimmed, so it must sit directly before the
					// first comma; the role fields keep their leading space until getPermissions
					// trims them.
					String[] csv = line.split(",");
					// A line with no comma yields a single field and is rejected, since it names a
					// class without any role.
					if (csv.length < 2) {
						throw new IllegalStateException(
							"Invalid entry: " + line);
					} else {
						// Roles are keyed in a HashMap, so the rows reach the matrix in hash order
						// rather than line order.
						Map map = getPermissions(csv);
						Set roles = map.keySet();

						for (Iterator i = roles.iterator(); i.hasNext();) {
							UserRole role = (UserRole) i.next();
							PermissionType permission =
								(PermissionType) map.get(role);

							// A class name that RBACClassType.getType does not recognize is passed
							// on as whatever getType returns; how addEntry handles that is up to
							// RBACMatrix.
							rbacMatrix.addEntry(
								RBACClassType.getType(csv[0]),
								role,
								permission);
						}
					}
				}

			} catch(Exception e) {
				// Catches everything from parsing, including role or permission errors from
				// getPermissions, and keeps only the original message, not the exception itself.
				throw new IllegalStateException(
					"Cannot load RBACMatrix:" + e.getMessage());
			}

		} else {
			try {
				// use the rbacdao/matrix to load from the switch
				RBACMatrixDao dao
					= new RBACMatrixDao(sessionContext,
							new UrlDataSource(sessionContext.getSessionPeerString()));
				// The matrix comes back already built from the peer at the session peer string.
				rbacMatrix = dao.getRBACMatrix();
			} catch(Exception e) {
				// Logged with the exception before rethrowing, since the rethrown
				// IllegalStateException carries only the message.
				logger.error("Cannot load RBACMatrix from switch", e);
				throw new IllegalStateException(
					"Cannot load RBACMatrix from switch:" + e.getMessage());
			}
		}

		// Logs the whole matrix through its toString once it has loaded.
		debug("RBACMatrix:\n" + rbacMatrix);
	}

	/**
	 * Turns one split line into a role-to-permission map. Index 0 is the class name and is
	 * skipped. A repeated role keeps the last value given.
	 */
	private Map getPermissions(String[] permissions) {
		HashMap map = new HashMap();

		//skip the first
		for (int i = 1; i < permissions.length; i++) {
			// Example: " Operator=Read-Only" trims to "Operator=Read-Only" and '=' is found at
			// index 8, giving role "Operator" and permission "Read-Only".
			String entry = permissions[i].trim();
			// A field with no '=' gives -1, and the substring call below then throws
			// StringIndexOutOfBoundsException.
			int j = entry.indexOf('=');
			String s = entry.substring(0, j);

			// An unknown role name fails fast with the whole field in the message, so a bad row
			// never loads half of its entries.
			UserRole role = UserRole.getRole(s);
			if (role == null) {
				throw new IllegalArgumentException("entry: " + entry);
			}

			// Takes everything after the first '=', so any later '=' is part of the permission
			// name.
			s = entry.substring(j + 1);
			PermissionType permission = PermissionType.getType(s);
			if (permission == null) {
				throw new IllegalArgumentException("entry: " + entry);
			}

			// The map holds only entries whose role and permission both parsed.
			map.put(role, permission);
		}

		return map;
	}

	/**
	 * @return Returns the debugEntityId.
	 */
	public String getDebugEntityId() {
		return debugEntityId;
	}
	
	/**
	 * @param debugEntityId The debugEntityId to set.
	 */
	public void setDebugEntityId(String debugEntityId) {
		// Takes effect on the next debug call; null turns the entity filter off.
		this.debugEntityId = debugEntityId;
	}

	//	 log at debug level
	private void debug(String message) {
		// Unfiltered logging for messages that are not about one entity, such as the matrix dump.
		WTLogger logger = WTLogger.getLogger(WTModule.ContextControl);
		logger.debug(RBAC_CONTEXT_PREFIX + message);
	}

	protected void initialize() {
		// Built before loading, so the listener store exists even though the load can throw.
		listeners = new Vector();
		// Runs from the constructor; a subclass that overrides initialize must still load the
		// matrix, or getRBACRolePermission will find none.
		loadRBACMatrix();
	}

	public void applyOpMode(ContextAwareEntity entity, UIPermission overall) {
		// Looks the policy up as assess does; an entity with no policy makes the assessor's
		// getOpMode call fail on null.
		WTPolicyEntity policyEntity = AccessController.getPolicyEntity(entity.getEntityID());
		// Applies only the operational-mode step to a permission the caller already has, without
		// the RBAC class pass.
		assessor.applyOpMode(entity, policyEntity, overall);
	}
}
