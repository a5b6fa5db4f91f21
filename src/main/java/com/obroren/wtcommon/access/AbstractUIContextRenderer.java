/*
 * Drives an AWT component's appearance from a UIPermission obtained from a Context.
 * render(Context) asks the context to check access for this renderer, keeps the result and
 * dispatches to the abstract render*View hooks that subclasses supply. Visibility is checked
 * first: an invisible permission hides the view and skips every other hook; otherwise at most one
 * access-level hook runs, and the filter hook may run after it. beforeActive registers a listener
 * on the current context so that later context changes re-render, renders once, then adds the
 * subclass state listener; afterDeactive deregisters and removes that listener.
 */
package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.security.Permission;

/**
 * A common implementation of UI context based rendering, that updates UI as
 * context changes, or UI's active state changes
 * 
 */
public abstract class AbstractUIContextRenderer implements UIContextRenderer {

    /**
     * The fetched permission from context
     */
    protected UIPermission permission;

    /**
     * Associated top-level component
     */
    protected Component    component;

    /**
     * Entity ID for this renderer, that the rendered view corresponds to
     */
    protected String       entityID;

    /**
     * Context listener
     */
    protected ContextListener ctxListener;

    /**
     * Called last in beforeActive, after the first render; its counterpart below is called last in
     * afterDeactive.
     */
    abstract public void addStateChangeListener();

    abstract public void removeStateChangeListener();

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#renderReadOnlyView
     */
    abstract public void renderReadOnlyView();

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#renderNoAccessView
     */
    abstract public void renderNoAccessView();

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#renderInvisibleView
     */
    public void renderInvisibleView() {
        // Set the whole view invisible by default, otherwise subclass should override this
        if (getComponent() != null) {
            // render returns straight after this hook, so an invisible view gets no access-level
            // or filter rendering.
            getComponent().setVisible(false);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#renderFullAccessView
     */
    abstract public void renderFullAccessView();

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#renderFilterNeededView
     */
    abstract public void renderFilterNeededView();
    
    /**
     * Both arguments are required; the component is fixed for the renderer's lifetime because
     * render(Component, UIPermission) rejects any other component.
     */
    public AbstractUIContextRenderer(Component component, String id) {
        if (component == null) {
            throw new IllegalArgumentException("Invalid component:" + component);
        }

        if (id == null) {
            throw new IllegalArgumentException("Invalid entity ID :" + id);
        }

        this.component = component;
        this.entityID = id;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#render
     */
    synchronized public Component render(Component component,
                                         UIPermission perm) {
        WTLogger.getLogger(WTModule.ContextControl).trace("render UI on " + component + " with permission=" + perm);
        // Compared by identity, not equals, so an equal but distinct component is still rejected.
        if (component != this.getComponent()) {
            throw new IllegalArgumentException(
                                               "Input component is different from original");
        }

        if (perm == null) {
            throw new IllegalArgumentException(
                                               "Invalid ui permission parameter:"
                                                       + perm);
        }

        // first check visiblity
        if (!perm.isVisible()) {
            renderInvisibleView();
            return component;
        }

        // then check access level
        if (perm.isNoAccess()) {
            // If none of the three access flags is set, no access-level hook runs, but the filter
            // check below still applies.
            renderNoAccessView();
        } else if (perm.isReadOnly()) {
            renderReadOnlyView();
        } else if (perm.isFullAccess()) {
            renderFullAccessView();
        }

        // Runs after the access-level hook, so the filter view is applied on top of whichever view
        // was just rendered.
        if (perm.isFilterNeeded()) {
            renderFilterNeededView();
        }
        return component;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#getComponent
     */
    public Component getComponent() {
        return this.component;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#getPermission
     */
    synchronized public UIPermission getPermission() {
        return this.permission;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIEntity#getEntityID
     */
    public String getEntityID() {
        return entityID;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#registerTo
     */
    public void registerTo(Context context) {
        WTLogger.getLogger(WTModule.ContextControl).trace("Register " + getEntityID() + " to context " + context.getName());
        // The listener is created once and reused, so deregisterTo removes the same instance that
        // was added; before any registration, deregisterTo does nothing.
        if (ctxListener == null) {
            ctxListener = new UIContextListener();
        }
        context.addContextChangeListener(ctxListener);
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#deregisterTo
     */
    public void deregisterTo(Context context) {
        WTLogger.getLogger(WTModule.ContextControl).trace("Deregister " + getEntityID() + " from context " + context.getName());
        if (ctxListener != null) {
            context.removeContextChangeListener(ctxListener);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#render
     */
    public void render(Context context) {
        // A null result leaves the stored permission unchanged and renders nothing.
        UIPermission perm = (UIPermission) checkAccess(context);

        if (perm != null) {
            // Only the stored permission goes through getComponentPermission, and a no-access
            // permission skips it; the view itself is rendered from the unadjusted perm.
            permission = perm.isNoAccess()?perm:getComponentPermission(perm);
            render(this.component, perm);
        }
    }

    /**
     * Default hook returns the input unchanged; subclasses may override it to derive the
     * permission kept for this component.
     */
    public UIPermission getComponentPermission(UIPermission perm) {
        return perm;
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#render
     */
    public void render(Permission perm) {
        WTLogger.getLogger(WTModule.ContextControl).trace("Enforce " + getEntityID() + " with permission: " + perm);
        // A null perm reaches render(Component, UIPermission), which throws
        // IllegalArgumentException.
        render(this.component, (UIPermission) perm);
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#checkAccess
     */
    public Object checkAccess(Context context) {
        return context.checkAccess(this);
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#render
     */
    public void render() {
        // Renders against the context returned by AccessController.getContext().
        render(AccessController.getContext());
    }

    /**
     * A listener class that implements ContextListener, and check
     * associated context's access by this renderer when context has changed
     * 
     * 
     */
    class UIContextListener implements ContextListener {
        /*
         * (non-Javadoc)
         * @see com.obroren.wtcommon.access.ContextListener#contextChanged
         */
        public void contextChanged(ContextEvent evt) {
        	WTLogger.getLogger(WTModule.ContextControl).trace("ContextEvent=" + evt);
            // The event source is cast to Context and used for rendering, so a change re-renders
            // against the context that fired it rather than the current one.
            Context context = (Context) evt.getSource();
            // render the UI
            render(context);
        }
    }

    
    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#beforeActive
     */
    public void beforeActive() {
        Context context = AccessController.getContext();
        registerTo(context);

        // Unlike render(Context), the raw result is stored without getComponentPermission; it must
        // be non-null, or render(permission) throws IllegalArgumentException.
        permission = (UIPermission) checkAccess(context);
        WTLogger.getLogger(WTModule.ContextControl).trace("Before active " + getEntityID() + " permission=" + permission);
        render(permission);
        addStateChangeListener();
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.wtcommon.access.UIContextRenderer#afterDeactive
     */
    public void afterDeactive() {
        WTLogger.getLogger(WTModule.ContextControl).trace("After deactive " + getEntityID());
        Context context = AccessController.getContext();
        // The listener is removed only from the context current at this moment, so it must be the
        // same context that beforeActive registered to.
        deregisterTo(context);
        removeStateChangeListener();
    }

}
