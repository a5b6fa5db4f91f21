package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.security.Permission;

/**
 * Base renderer. Subclasses supply the four views and the state-listener hooks. beforeActive and
 * afterDeactive bracket the period in which the component follows context changes.
 */
public abstract class AbstractUIContextRenderer implements UIContextRenderer {
	protected UIPermission permission;
	protected Component component;	
	protected String entityID;
	protected ContextListener ctxListener;

	public abstract void addStateChangeListener();
	public abstract void removeStateChangeListener();
	public abstract void renderReadOnlyView();
	public abstract void renderNoAccessView();
	public abstract void renderFullAccessView();
	public abstract void renderFilterNeededView();
	
	/**
	 * Constructor
	 * @param component Component
	 * @param entityID entity's ID
	 * @throws IllegalArgumentException if the component is null or entity ID is null 
	 */
	public AbstractUIContextRenderer(Component component, String entityID) {
		if (component == null) {
			throw new IllegalArgumentException("Invalid component:" + component);	
		}
		if (entityID == null) {
			throw new IllegalArgumentException("Invalid entity ID :" + entityID);	
		}
		this.component = component;
		this.entityID = entityID;
	}
		
	/**
	 * Render a component with the given permission
	 * @param component Component
	 * @param uiPermission the UI permission
	 * @return Component same as the input component
	 * @throw IllegalArgumentException if the given Component is different from the original one
	 * @throw IllegalArgumentException if the UI Permison is null
	 */
	public synchronized Component render(Component component, UIPermission uiPermission) {
		WTLogger.getLogger(WTModule.ContextControl).trace("render UI on " + component + " with permission=" + uiPermission);
		// Compares by identity: only the instance given to the constructor is accepted.
		if (component != getComponent()) {
			throw new IllegalArgumentException("Input component is different from original");
		}
		if (uiPermission == null) {
			throw new IllegalArgumentException("Invalid ui permission parameter:" + uiPermission);
		}
		// NoAccess is checked first. If none of the three states holds, no base view is rendered.
		// The filter view is applied in addition to whichever base view ran.
		if (uiPermission.isNoAccess()) {
			renderNoAccessView();
		}
		else if (uiPermission.isReadOnly()) {
			renderReadOnlyView();
		}
		else if (uiPermission.isFullAccess()) {
			renderFullAccessView();
		}
		if (uiPermission.isFilterNeeded()) {
			renderFilterNeededView();
		}
		return component;
	}
	
	/**
	 * @return Component the UI component to be rendered
	 */
	public Component getComponent() {
		return component;
	}
	
	/**
	 * The entity's underlying permission is set during Active state: ready to be rendered 
	 * @return UIPermission
	 */
	public synchronized UIPermission getPermission() {
		return permission;
	}
	
	/**
	 * @return String the entity ID
	 */
	public String getEntityID() {
		return entityID;
	}
	
	/**
	 * Register itself to a context so it is notified when access control changes
	 * @param context access context to be registered to
	 */
	public void registerTo(Context context) {
		WTLogger.getLogger(WTModule.ContextControl).trace("Register " + getEntityID() + " to context " + context.getName());
		// One listener instance is created and reused so that deregisterTo removes the same object
		// that registerTo added.
		if (ctxListener == null) {
			ctxListener = new UIContextListener();
		}
		context.addContextChangeListener(ctxListener);
	}
	
	/**
	 * Deregister itself to a context so it is no longer notified when access control changes
	 * @param context access context to be deregistered from
	 */
	public void deregisterTo(Context context) {
		WTLogger.getLogger(WTModule.ContextControl).trace("Deregister " + getEntityID() + " from context " + context.getName());
		// If the renderer was never registered there is nothing to remove.
		if (ctxListener != null) {
			context.removeContextChangeListener(ctxListener);
		}	
	}
	
	/**
	 * Render the component based on the context
	 * @param context the current context
	 */
	public void render(Context context) {
		// A null result skips rendering and keeps the previously stored permission.
		UIPermission perm = (UIPermission)checkAccess(context);
		if (perm != null) {
			// The stored permission goes through getComponentPermission unless it is NoAccess.
			// Rendering still uses the unadjusted perm.
			permission = (perm.isNoAccess() ? perm : getComponentPermission(perm));
			render(component, perm);
		}
	}
	
	/**
	 * Override this method if a component needs to set a different permission on the corresponding UI element
	 * @param perm the original permission
	 * @return UIPermission the permission for the component
	 */
	public UIPermission getComponentPermission(UIPermission perm){
		return perm;
	}
	
	/**
	 * Render based on the given permission
	 * @param perm access permission
	 */
	public void render(Permission perm) {
		WTLogger.getLogger(WTModule.ContextControl).trace("Enforce " + getEntityID() + " with permission: " + perm);		
		// A non-UIPermission argument throws ClassCastException. Null is rejected by
		// render(Component, UIPermission).
		render(component, (UIPermission) perm);
	}
		
	/**
	 * Return permission based on the given Context  
	 * @param context access context
	 * @return UIPermison the permission derived based on the contextual info, i.e. user, AD, etc
	 */
	public Object checkAccess(Context context) {
		Object perm = context.checkAccess(this);
		return perm;
	}
	
	/**
	 * Update display based on the current access context
	 * Works for general UI component updates due to RBAC and AD changes
	 */
	public void render() {
		render(AccessController.getContext());
	}
	
	/**
	 * 1) Register itself to a context so it is notified when access control changes.
	 * 2) Render the component based on the given permission
	 */
	public void beforeActive() {
		// Registers before computing the permission, so a change fired in between still reaches
		// the listener.
		Context context = AccessController.getContext();
		// register for matrix change event
		registerTo(context);
		// Stores the raw permission without getComponentPermission.
		permission = (UIPermission)checkAccess(context); 
		WTLogger.getLogger(WTModule.ContextControl).trace("Before active " + getEntityID() + " permission=" + permission);
		render(permission);
		addStateChangeListener();
	}
	
	/**
	 * 1) Deregister itself from a context so it is no longer notified when access control changes.
	 * 2) Remove associated listener(s) to entity
	 */
	public void afterDeactive() {
		WTLogger.getLogger(WTModule.ContextControl).trace("After deactive " + getEntityID());
		// Removes the listener from whichever context is current now. For removal to take effect,
		// this must be the same context used in beforeActive.
		Context context = AccessController.getContext();
		deregisterTo(context);
		removeStateChangeListener();
	}
	
	/**
	 * Internal AccessContextListener that re-renders the components
	 */
	class UIContextListener implements ContextListener {
		public void contextChanged(ContextEvent evt) {
			WTLogger.getLogger(WTModule.ContextControl).trace( "ContextEvent=" + evt);
			// Re-checks against the context that fired the event, not the global one.
			Context context = (Context) evt.getSource();
			render(context);
		}	
	}
}
