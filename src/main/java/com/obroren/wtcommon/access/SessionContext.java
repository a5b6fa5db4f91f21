package com.obroren.wtcommon.access;

import com.obroren.dm.access.UserRole;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The login session with one switch, built from the session information that the switch gives
 * (SecureSANManager.getSessionInfo): user, role, Admin Domain name and id, the user's ADs
 * ("name,id;name,id;..."), the firmware version and the session id. The switch is the peer that
 * SecureSANManager is bound to.
 */
public class SessionContext
{
    /** AD number of the physical fabric */
    private static final int PHYSICAL_FABRIC = 255;

    private URL sessionPeer;
    private String sessionId;
    private String userName;
    private UserRole userRole;
    private String adName;
    private int adNumber;
    private String[] adNames = new String[0];
    private int[] adIds = new int[0];
    private String[] effectiveADList;
    private int version;
    private boolean switchMember;
    private String selectedADName;
    private int selectedADId;

    /**
     * @param sessionInfo the session information
     * @throws IllegalArgumentException for a null map
     */
    public SessionContext( Map sessionInfo )
    {
        if( sessionInfo == null )
            throw new IllegalArgumentException( "Session information cannot be null" );
        sessionPeer = SecureSANManager.getInstance().getPeer();
        sessionId = (String)sessionInfo.get( "sessionId" );
        userName = (String)sessionInfo.get( "user" );
        readSession( sessionInfo );
    }

    /**
     * Takes over what may change during the session (role, AD, AD list, version); the selected AD
     * follows the session's AD.
     * @param sessionInfo the session information
     * @throws SecureSANException the switch no longer holds the session
     */
    public synchronized void updateSession( Map sessionInfo ) throws SecureSANException
    {
        if( sessionInfo == null || !Boolean.TRUE.equals( sessionInfo.get( "valid" ) ) )
            throw new SecureSANException( "Session is invalid" );
        readSession( sessionInfo );
    }

    /**
     * Asks the switch for the session again. A session that is no longer valid is only logged
     * here; the next request to the switch reports it.
     */
    public void updateContext()
    {
        try
        {
            updateSession( SecureSANManager.getInstance().getSessionInfo() );
        }
        catch( SecureSANException e )
        {
            WTLogger.getLogger( WTModule.ContextControl ).warn( "Cannot update session: " + e.getMessage() );
        }
    }

    private void readSession( Map info )
    {
        String s = (String)info.get( "user" );
        if( s != null )
            userName = s;
        userRole = UserRole.getRole( (String)info.get( "role" ) );
        adName = (String)info.get( "adName" );
        adNumber = toInt( (String)info.get( "adId" ), 0 );
        version = toInt( firstNumber( (String)info.get( "version" ) ), 0 );
        s = (String)info.get( "switchMember" );
        switchMember = ( s == null ) || ObrorenBoolean.toBooleanValue( s );

        List names = new ArrayList();
        List ids = new ArrayList();
        s = (String)info.get( "adList" );
        if( s != null )
        {
            String[] entries = s.split( ";" );
            for( int i = 0; i < entries.length; i++ )
            {
                String[] pair = entries[i].split( "," );
                if( pair[0].trim().length() == 0 )
                    continue;
                names.add( pair[0].trim() );
                ids.add( Integer.valueOf( pair.length > 1 ? toInt( pair[1], -1 ) : -1 ) );
            }
        }
        adNames = (String[])names.toArray( new String[names.size()] );
        adIds = new int[ids.size()];
        for( int i = 0; i < adIds.length; i++ )
            adIds[i] = ( (Integer)ids.get( i ) ).intValue();
        Object effective = info.get( "userEffectiveADList" );
        effectiveADList = ( effective instanceof String[] ) ? (String[])effective : null;

        if( adName == null )
            adName = getADName( adNumber );
        selectedADName = adName;
        selectedADId = adNumber;
    }

    private String getADName( int id )
    {
        for( int i = 0; i < adIds.length; i++ )
        {
            if( adIds[i] == id )
                return adNames[i];
        }
        return null;
    }

    /**
     * "v6.1.0" gives "6", "1" gives "1"; null when the text holds no digit.
     */
    private static String firstNumber( String s )
    {
        if( s == null )
            return null;
        int start = 0;
        while( start < s.length() && !Character.isDigit( s.charAt( start ) ) )
            start++;
        int end = start;
        while( end < s.length() && Character.isDigit( s.charAt( end ) ) )
            end++;
        return ( end > start ) ? s.substring( start, end ) : null;
    }

    private static int toInt( String s, int def )
    {
        try
        {
            return Integer.parseInt( s.trim() );
        }
        catch( Exception e )
        {
            return def;
        }
    }

    /**
     * @return URL the switch that the session is held with
     */
    public URL getSessionPeer()
    {
        return sessionPeer;
    }

    public String getSessionPeerString()
    {
        return ( sessionPeer == null ) ? null : sessionPeer.toString();
    }

    /**
     * @return int the session id that the switch gave; an id that is not a number is given by its
     *         hash code
     */
    public int getSessionId()
    {
        if( sessionId == null )
            return 0;
        try
        {
            return Integer.parseInt( sessionId.trim() );
        }
        catch( NumberFormatException e )
        {
            return sessionId.hashCode();
        }
    }

    public String getUserName()
    {
        return userName;
    }

    public synchronized UserRole getUserRole()
    {
        return userRole;
    }

    /**
     * @return String the name of the session's Admin Domain
     */
    public synchronized String getADName()
    {
        return adName;
    }

    /**
     * @return int the number of the session's Admin Domain; 0 (AD0) when the switch names none
     */
    public synchronized int getADNumber()
    {
        return adNumber;
    }

    /**
     * @return int the major firmware version, 0 when unknown; Admin Domains need 1 or more
     */
    public synchronized int getVersion()
    {
        return version;
    }

    /**
     * @return boolean true when the switch is a member of the session's Admin Domain; true unless
     *         the session information says "switchMember=false"
     */
    public synchronized boolean isSwitchMember()
    {
        return switchMember;
    }

    /**
     * @return boolean true when the switch supports Admin Domains
     */
    public synchronized boolean isADCapable()
    {
        return version >= 1;
    }

    /**
     * @return boolean true when the user's ADs include one besides AD0 and the physical fabric
     */
    public synchronized boolean isTrueADEnvironment()
    {
        for( int i = 0; i < adIds.length; i++ )
        {
            if( adIds[i] > 0 && adIds[i] < PHYSICAL_FABRIC )
                return true;
        }
        return false;
    }

    /**
     * @return boolean true when the user may use the physical fabric (AD255)
     */
    public synchronized boolean isUserPFAdmin()
    {
        for( int i = 0; i < adIds.length; i++ )
        {
            if( adIds[i] == PHYSICAL_FABRIC )
                return true;
        }
        return false;
    }

    /**
     * @return String[] the names of the user's Admin Domains
     */
    public synchronized String[] getUserADList()
    {
        return adNames.clone();
    }

    /**
     * @return String[] the names of the Admin Domains that the user can select now
     */
    public synchronized String[] getUserEffectiveADList()
    {
        return ( ( effectiveADList != null ) ? effectiveADList : adNames ).clone();
    }

    /**
     * The AD that the view shows, e.g. the AD of an offline zone database; the session's AD
     * unless set.
     */
    public synchronized String getSelectedADName()
    {
        return selectedADName;
    }

    public synchronized int getSelectedADId()
    {
        return selectedADId;
    }

    public synchronized void setSelectedAD( String name, int id )
    {
        selectedADName = name;
        selectedADId = id;
    }

    /**
     * Two contexts are equal when they hold the same session: user, switch and session id. The AD
     * may differ.
     */
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        if( !( obj instanceof SessionContext ) )
            return false;
        SessionContext sc = (SessionContext)obj;
        return same( userName, sc.userName ) && same( getSessionPeerString(), sc.getSessionPeerString() )
               && same( sessionId, sc.sessionId );
    }

    private static boolean same( Object a, Object b )
    {
        return ( a == null ) ? ( b == null ) : a.equals( b );
    }

    public int hashCode()
    {
        return ( userName == null ? 0 : userName.hashCode() ) * 31
               + ( sessionId == null ? 0 : sessionId.hashCode() );
    }

    public synchronized String toString()
    {
        return "SessionContext[user=" + userName + ", role=" + userRole + ", peer=" + sessionPeer
               + ", AD=" + adName + "(" + adNumber + "), version=" + version + "]";
    }
}
