package com.obroren.wtcommon.access;

import java.util.EventListener;

/**
 * Told when a context changes, e.g. after the user switched the Admin Domain.
 */
public interface ContextListener extends EventListener
{
    public void contextChanged( ContextEvent evt );
}
