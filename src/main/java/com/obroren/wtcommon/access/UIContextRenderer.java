package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

import java.awt.Component;
import java.security.Permission;

/**
 * Renders a UI component according to the permission that a context gives for its entity id, and
 * renders it again when the context changes.
 */
public interface UIContextRenderer extends ContextAwareEntity {

    /**
     * Renders the component for the given permission.
     * @param component the component of this renderer
     * @param perm the permission
     * @return the component
     */
    public Component render(Component component, UIPermission perm);

    /**
     * Renders the component for the permission that the context gives.
     */
    public void render(Context context);

    /**
     * Renders the component for the given permission.
     */
    public void render(Permission perm);

    /**
     * Renders the component for the permission that the current access context gives.
     */
    public void render();

    public Component getComponent();

    /**
     * @return the permission of the last check
     */
    public UIPermission getPermission();

    /**
     * @return the permission that the context gives for this renderer's entity
     */
    public Object checkAccess(Context context);

    public void registerTo(Context context);

    public void deregisterTo(Context context);

    /**
     * Called before the component is shown: registers with the current context and renders.
     */
    public void beforeActive();

    /**
     * Called after the component is no longer shown: stops following the context.
     */
    public void afterDeactive();

    public void renderReadOnlyView();

    public void renderNoAccessView();

    public void renderInvisibleView();

    public void renderFullAccessView();

    public void renderFilterNeededView();
}
