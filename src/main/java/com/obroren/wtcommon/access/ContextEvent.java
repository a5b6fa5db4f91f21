package com.obroren.wtcommon.access;

import java.util.EventObject;

/**
 * A change of a context; the source is the context that changed.
 */
public class ContextEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public ContextEvent( Context source )
    {
        super( source );
    }

    public Context getContext()
    {
        return (Context)getSource();
    }
}
