package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

/**
 * Combines RBAC and AD contexts: the RBAC permission is capped by the AD permission. Listeners
 * register with the subcontexts, not with this class.
 */
public class AccessContext implements Context {
	private static final String ACCESS_CONTEXT = "Access Context";
  	private RBACContext rbacContext;
  	private ADContext adContext;
  	private ModeContext modeContext;
  	private SessionContext sessionContext;
  	private PermissionAssessor assessor;
  	private String debugEntityId;
  	
  	private static final String ACCESS_CONTEXT_PREFIX = "<" + ACCESS_CONTEXT + ">";
  	
    /**
	 * Constructor
	 * @param sessionContext
	 * @throws IllegalArgumentException for null argument
	 */
	public AccessContext(SessionContext sessionContext) {
		if (sessionContext == null) {
            throw new IllegalArgumentException("Invalid session context");
        }
        this.sessionContext = sessionContext;
        // Any IllegalStateException from loading the AD matrix propagates out of this constructor.
        initialize();
	} 
	
	/**
	 * @return String context name
	 */
	public String getName() {
		return ACCESS_CONTEXT;
	}
	
	/**
	 * Check access of a context aware object to this context(RBAC Context + AD Context)
	 * @param entity To be checked object
	 * @return Object an object representing permission
	 */
	public Object checkAccess(ContextAwareEntity entity) {
		UserRole role = getSessionContext().getUserRole();		
		return assessor.assess(entity, role, this);
	}
	
	/**
	 * @param l context change listener to be added
	 */
	public void addContextChangeListener(ContextListener l) {
		// No-op: listeners must register with RBACContext or ADContext directly
	}

	/**
	 * @param l context change listener to be removed
	 */
	public void removeContextChangeListener(ContextListener l) {
		// No-op: listeners must register with RBACContext or ADContext directly
	}
	
	/**
	 * This method remove all the underlying context change listeners of this class
	 */
	public void removeAllContextChangeListener(){
		// No-op: listeners must register with RBACContext or ADContext directly
	}	
	
	/**
	 * This method update all of its associated context 
	 */
	public void updateContext(){
		// Replaces both subcontexts with new instances, which also reloads the AD matrix.
		// Listeners on the old instances are not moved, and the debug entity id is not reapplied.
		loadRBACContext();
		loadADContext();
	}
	
	/**
	 * @return SessionContext current session context 
	 */
	public SessionContext getSessionContext(){
		return sessionContext;
	}
	
	/**
	 * @return RBACContext current RBAC context 
	 */
	public RBACContext getRBACContext(){
		return rbacContext;
	}
	
	/**
	 * @return ADContext current AD context 
	 */
	public ADContext getADContext(){
		return adContext;
	}
	
	/**
	 * @return ModeContext the switch's mode context, read from the switch on first use
	 */
	public synchronized ModeContext getModeContext(){
		if (modeContext == null) {
			modeContext = new ModeContext(sessionContext);
		}
		return modeContext;
	}
	
	/**
	 * Register a context aware entity to "appropriate" 
	 * underlying contexts(i.e. RBACContext, ADContext) based on the policy of the entity.
	 * This entity must implemented the ContextListener interface to be added to the context.
	 * @param entity
	 */
	public void registerEntity(ContextAwareEntity entity){
		// Entities that are not listeners are ignored silently.
		if (entity instanceof ContextListener) {
			// A missing policy entity makes the following call throw NullPointerException.
			WTPolicyEntity policyEnt = AccessController.getPolicyEntity(entity.getEntityID());
			// RBAC awareness takes precedence. An entity that is both RBAC- and AD-aware is
			// registered only with the RBAC context.
			if (policyEnt.isRBACAware()) {
				getRBACContext().addContextChangeListener((ContextListener)entity);
			}
			else if (policyEnt.isADAware()) {				
				getADContext().addContextChangeListener((ContextListener)entity);
			}
		}
	}
	
	/**
	 * Deregister a context aware entity from this context. If the 
	 * underlying contexts(i.e. RBACContext, ADContext) does not contain the 
	 * given entity, the execution simply returns silently.
	 * @param entity
	 */
	public void deregisterEntity(ContextAwareEntity entity) {
		if (entity instanceof ContextListener) {
			// Removes from both subcontexts whatever the entity's policy is.
			getRBACContext().removeContextChangeListener((ContextListener)entity);
			getADContext().removeContextChangeListener((ContextListener)entity);
		}
	}
	
	/**
	 * Register a context aware entity to an input given type context.
     * This entity must implemented the ContextListener interface to be added to the context.
	 * @param entity
	 * @param context
	 */
	public void registerEntity(ContextAwareEntity entity, Context context) {
		if (entity instanceof ContextListener) {
			context.addContextChangeListener((ContextListener)entity);
		}
	}	
	
	/**
	 * Deregister a context aware entity from an given context.
	 * @param entity
	 * @param context
	 */
	public void deregisterEntity(ContextAwareEntity entity, Context context) {
		if (entity instanceof ContextListener) {
			context.removeContextChangeListener((ContextListener)entity);
		}
	}
	
	/**
	 * Initialize this class including its subcontexts
	 */
	protected void initialize() {
		loadRBACContext();
		loadADContext();
		// The assessor is created last. It reads the subcontexts only when assess is called.
		loadAccessAssessor();
	}
	
	/**
	 * Intialize an RBACContext
	 */
	protected void loadRBACContext() {
		rbacContext = new RBACContext(sessionContext);
	}
	
	/**
	 * Intialize an ADContext
	 */
	protected void loadADContext() {
		adContext = new ADContext(sessionContext);
	}
	
	/**
	 * Initialize the Access Assessor to determine a policy entity permission within this context
	 */
	protected void loadAccessAssessor() {
		assessor = new AccessAssessor();
	}
	
	/**
	 * @return String Entity Id for debug
	 */
	public String getDebugEntityId() {
		return debugEntityId;
	}

	/**
	 * Set debub entity ID for entities including underlying RBACContext and ADContext
	 * @param debugEntityId 
	 */
	public void setDebugEntityId(String debugEntityId) {
		this.debugEntityId = debugEntityId;
		if (rbacContext != null) {
			rbacContext.setDebugEntityId(debugEntityId);
		}
		if (adContext != null) {
			adContext.setDebugEntityId(debugEntityId);
		}
	}
	
	class AccessAssessor implements PermissionAssessor {
		public UIPermission assess(ContextAwareEntity entity, UserRole role, Context context) {
			// The context must be an AccessContext.
			AccessContext ac = (AccessContext)context;
			// permission comes from the RBAC context first, then is limited by the AD context
			debug(entity, "******** context aware entity = " + entity.getEntityID() +
			        ", user role = " + role +
			        ", ad = " + sessionContext.getADName() +
			        ", switchIsMember = " + sessionContext.isSwitchMember());
			UIPermission rbacPermission = 
					(UIPermission)ac.getRBACContext().checkAccess(entity);
			// Cloned so that limiting does not alter the RBAC permission, which is still logged
			// afterwards.
			UIPermission overallPermission = (UIPermission)rbacPermission.clone();
			UIPermission adPermission =
					(UIPermission)ac.getADContext().checkAccess(entity); 
			// The AD permission caps the RBAC one, so the result is never broader than either.
			overallPermission.limitPermission(adPermission);
			debug(entity, "****** rbacPermission = " + rbacPermission +
			              ", AD permission = " + adPermission +
			              ", overall permission = " + overallPermission + "\n\n");
			return overallPermission;
		}
		
		private void debug(ContextAwareEntity entity, String message) {
			if ((debugEntityId == null) 
			    || (debugEntityId.equals(entity.getEntityID()))) {
				WTLogger.getLogger(WTModule.ContextControl).debug(ACCESS_CONTEXT_PREFIX + message);
			}
		}
	}
}
