package com.obroren.wtcommon.access;

import com.obroren.da.WTPolicyEntityDao;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class AccessController
{
    /**
     * Keys are held weakly, but SessionList keeps each registered session strongly reachable, so
     * its AccessContext stays here until the session is removed from the list.
     */
    private static final Map AccessContextMap = Collections.synchronizedMap( new WeakHashMap() );
    /**
     * Keyed by user name concatenated with session peer, such as "admin" + "peer1" giving "admin
     * peer1" without the space; getSession must build the key the same way.
     */
    private static final Map SessionMap = Collections.synchronizedMap( new HashMap() );

    private static final List SessionList = Collections.synchronizedList( new ArrayList() );
    /**
     * Policies are loaded once when the class initializes; later changes to the stored policies
     * are not seen by getPolicyEntity.
     */
    private static final Map PolicyMap = new WTPolicyEntityDao().getAllInstancesInMap();

    /**
     * <b>Description:</b><br>
     * AccessController instance uses this method add a session to the session list <br>
     * Must call before acquiring access contexts
     * @param loginInfo login user info
     */
    public static void addSession( Map loginInfo )
    {
        addSession( new SessionContext( loginInfo ) );
    }

    /**
     * <b>Description:</b><br>
     * AccessController instance uses this method add a session to the session list <br>
     * Must call before acquiring access contexts
     * @param session the session context.
     */
    public static synchronized void addSession( SessionContext session )
    {
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionList before adding session = " + SessionList);
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionMap = " + SessionMap);
        // Clear the SessionList if the SessionMap is empty
        if( SessionMap.size() == 0 )
        {
            SessionList.clear();
        }
        if( session == null )
        {
            WTLogger.getLogger( WTModule.ContextControl ).warn( "Session is null" );
            throw new IllegalArgumentException( "Session context cannot be null" + session );
        }
        SessionContext sc = (SessionContext)SessionMap.get( session.getUserName() + session.getSessionPeer() );
        if( sc != null )
        {
            // An equal session is already registered, so its existing AccessContext is kept and no
            // new one is created.
            if( sc.equals( session ) )
                return;
            else
                SessionList.remove( sc );
        }
        AccessContext ctx = new AccessContext( session );
        System.out.println( "New Access Context = " + ctx );
        AccessContextMap.put( session, ctx );
        SessionMap.put( session.getUserName() + session.getSessionPeer(), session );
        SessionList.add( session );
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionList after adding session = " + SessionList);
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionMap = " + SessionMap);
    }

    /**
     * <b>Description:</b><br>
     * This method removes a session from the session list.
     * @param session the session context.
     */
    public static synchronized void removeSession( SessionContext session )
    {
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionList before removing session = " + SessionList);
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionMap = " + SessionMap);
        if( session == null )
            throw new IllegalArgumentException( "Session context cannot null" + session );
        // If the session does not exist in the SessionList, then return
        if( !SessionList.contains( session ) )
        {
            return;
        }
        AccessContextMap.remove( session );
        SessionMap.remove( session.getUserName() + session.getSessionPeer() );
        SessionList.remove( session );
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionList after removing session = " + SessionList);
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionMap = " + SessionMap);
    }

    /**
     * <b>Description:</b><br>
     * This method returns if the session already exists
     * @param loginUser the name of login user. Combine UserName + SessionPeer as unique identifier
     * @param sessionPeer login server address. Combine UserName + SessionPeer as unique identifier
     * @return SessionContext the session context.
     */
    public static synchronized SessionContext getSession( String loginUser,  String sessionPeer )
    {
        return ((SessionContext)SessionMap.get(loginUser + sessionPeer ));
    }

    /**
     * <b>Description:</b><br>
     * This method removes all the sessions from the session list
     */
    public static synchronized void removeAllSessions()
    {
        AccessContextMap.clear();
        SessionMap.clear();
        SessionList.clear();
    }

    public static synchronized List getAllSessions()
    {
        // Returns a copy so callers can iterate without holding the lock or seeing later changes.
        return new ArrayList( SessionList );
    }

    /**
     * <b>Description:</b><br>
     * Only the method can return anything for context<br>
     * @param session the session context.
     * @return AccessContext Returns the instance of the AccessContext according to the specific session context.
     */
    public static AccessContext getContext( SessionContext session )
    {
        // Registers the session first, so a new session always gets its context created before the
        // lookup.
        addSession( session );
        return (AccessContext)AccessContextMap.get( session );
    }

    /**
     * <b>Description:</b><br>
     * Only the method can return anything for context<br>
     * @return AccessContext Returns the instance of the AccessContext according to the specific session context.
     */
    public static synchronized AccessContext getContext()
    {
        WTLogger.getLogger( WTModule.ContextControl ).debug( "SessionList = " + SessionList);
        WTLogger.getLogger( WTModule.ContextControl ).debug( "AccessContextMap=" + AccessContextMap);
        if( SessionList.size() == 0 )
            return null;
        // The earliest session still in the list serves as the default context.
        SessionContext sc = (SessionContext)SessionList.get( 0 );
        if( sc == null )
            return null;
        AccessContext ac = (AccessContext)AccessContextMap.get( sc );
        if( ac != null )
        {
            WTLogger.getLogger( WTModule.ContextControl ).debug( "AccessContext=" + ac);
            return ac;
        }
        else
        {
            Set keys = AccessContextMap.keySet();
            // Fallback when the direct lookup misses: with exactly one entry, its context is
            // returned only if that key equals sc; otherwise the result is null.
            if( AccessContextMap.size() == 1 )
            {
                for( Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); )
                {
                    SessionContext context = (SessionContext)keyIterator.next();
                    if( context.equals( sc ) )
                    {
                        ac = (AccessContext)AccessContextMap.values().iterator().next();
                    }
                    else
                        return null;
                }
            }
        }
        WTLogger.getLogger( WTModule.ContextControl ).debug( "AccessContext=" + ac);
        return ac;
    }

    public static WTPolicyEntity getPolicyEntity( String entityID )
    {
        return (WTPolicyEntity)PolicyMap.get( entityID );
    }
}
