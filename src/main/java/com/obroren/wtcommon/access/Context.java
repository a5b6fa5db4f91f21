package com.obroren.wtcommon.access;

/**
 * A context that decides the access of context aware entities (the RBAC role, the Admin Domain,
 * the switch modes) and tells its listeners when it changes.
 */
public interface Context
{
    /**
     * @return String context name
     */
    public String getName();

    /**
     * Check access of a context aware entity to this context
     * @param entity the entity to be checked
     * @return Object an object representing the permission
     */
    public Object checkAccess( ContextAwareEntity entity );

    public void addContextChangeListener( ContextListener listener );

    public void removeContextChangeListener( ContextListener listener );

    public void removeAllContextChangeListener();

    /**
     * Reloads the context and tells its listeners.
     */
    public void updateContext();
}
