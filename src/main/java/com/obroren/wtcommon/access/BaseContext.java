package com.obroren.wtcommon.access;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class for the Access Controller context It manages a list of listeners
 */
public abstract class BaseContext implements Context
{
    /**
     * the listeners
     */
    private Vector listeners;

    /**
     * Creates a BaseContext object
     */
    public BaseContext()
    {
        listeners = new Vector();
    }
    
    public abstract String getName();

    /*
     * see Context#addContextChangeListener
     */
    public synchronized void addContextChangeListener( ContextListener listener )
    {
        WTLogger.getLogger( WTModule.ContextControl ).debug( "Adding AD context change listener: " + listener );
        // Listeners are held weakly, so registering here does not keep a listener alive.
        listeners.add( new WeakReference( listener ) );
    }
    
    
    /*
     * removes all context change listeners
     */
    public synchronized void removeAllContextChangeListener()
    {
        // Drops every registration at once without firing any event.
        listeners.removeAllElements();
    }

    /*
     *  see Context#removeContextChangeListener
     */
    public synchronized void removeContextChangeListener( ContextListener listener )
    {
        WTLogger.getLogger( WTModule.ContextControl ).debug( "Removing AD context change listener: " + listener );
    }

    /**
     * fire an AD Context change event
     */
    protected void fireContextChange( ContextEvent evt )
    {
        WTLogger.getLogger( WTModule.ContextControl ).debug( "AD Context change event being fired." );
        
        // Iterates over a copy so listeners added or removed while events are being delivered do
        // not disturb the loop; this method is not synchronized.
        Vector copy = (Vector)listeners.clone(); 
        
        WeakReference ref;
        ContextListener listener;
        for( Iterator itr = copy.iterator(); itr.hasNext(); )
        {
            ref = (WeakReference)itr.next();
            listener = (ContextListener)ref.get();
            WTLogger.getLogger( WTModule.ContextControl ).debug( "Listener = " + listener );
            // the listener may already have been garbage collected
            if( listener != null )
                listener.contextChanged( evt );
        }
    }

    /**
     * update the underlying context
     */
    public abstract void updateContext();

    /*
     * see Context#checkAccess
     */
    public Object checkAccess( ContextAwareEntity entity )
    {
        // Grants full access to every entity unless a subclass overrides this method.
        return PermissionType.FullAccess;
    }
}
