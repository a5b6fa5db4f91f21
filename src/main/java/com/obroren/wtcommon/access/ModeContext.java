package com.obroren.wtcommon.access;

import com.obroren.da.html.WLHtmlParser;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.ModeMatrix;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Context of the switch's element manager modes. The interop mode is read from the switch
 * (McDataFabricMode of the SWITCH INFORMATION block of switch.html: 1 Open Fabric, 2 McDATA
 * Fabric, 3 McDATA Open Fabric, anything else off), and so is Web Tools without the EGM licence
 * (on unless the block's licensedFeature, a comma-separated list, holds the EGM licence); the
 * other modes are set through the ModeMatrix by the views that learn them.
 */
public class ModeContext extends BaseContext
{
    private static final String MODE_CONTEXT = "Mode Context";
    private static final String SWITCH_PAGE = "switch.html";
    private static final String SWITCH_BLOCK = "SWITCH_INFORMATION";
    private static final String INTEROP_KEY = "McDataFabricMode";
    private static final String LICENSE_KEY = "licensedFeature";
    private static final String EGM_LICENSE = "EGM";

    private static final EMMode.Type[] INTEROP_MODES = { EMMode.OpenFabric, EMMode.McDATAFabric,
                                                         EMMode.McDATAOpenFabric };

    private SessionContext sessionContext;
    private ModeMatrix modeMatrix = new ModeMatrix();

    /**
     * @param sessionContext the session, whose peer is the switch to ask
     * @throws IllegalArgumentException for a null session
     */
    public ModeContext( SessionContext sessionContext )
    {
        if( sessionContext == null )
            throw new IllegalArgumentException( "Session Context cannot be null" );
        this.sessionContext = sessionContext;
        loadInteropMode();
    }

    public String getName()
    {
        return MODE_CONTEXT;
    }

    public ModeMatrix getModeMatrix()
    {
        return modeMatrix;
    }

    public boolean isModeOn( EMMode.Type mode )
    {
        return modeMatrix.isModeOn( mode );
    }

    /**
     * @return boolean true when one of the interop modes is on
     */
    public boolean isInteropEnabled()
    {
        for( int i = 0; i < INTEROP_MODES.length; i++ )
        {
            if( isModeOn( INTEROP_MODES[i] ) )
                return true;
        }
        return false;
    }

    /**
     * Reads the interop mode from the switch again and tells the listeners.
     */
    public void updateContext()
    {
        loadInteropMode();
        fireContextChange( new ContextEvent( this ) );
    }

    /**
     * Sets the interop modes and the EGM licence mode from switch.html. When the switch does not
     * answer, the modes stay as they were.
     */
    protected void loadInteropMode()
    {
        if( sessionContext.getSessionPeer() == null )
            return;
        Response response = new SecureRequest( SWITCH_PAGE, null ).sendWithRetry( sessionContext.getSessionPeer() );
        if( response.getStatus() != 200 )
        {
            WTLogger.getLogger( WTModule.ContextControl ).warn( "Cannot read the interop mode: HTTP " + response.getStatus() );
            return;
        }
        int interop = 0;
        boolean egmLicensed = false;
        List blocks = WLHtmlParser.parse( response.getData() );
        for( Iterator it = blocks.iterator(); it.hasNext(); )
        {
            Map block = (Map)it.next();
            if( SWITCH_BLOCK.equals( block.get( "BLOCK_ID" ) ) && block.get( INTEROP_KEY ) != null )
            {
                try
                {
                    interop = Integer.parseInt( ( (String)block.get( INTEROP_KEY ) ).trim() );
                }
                catch( NumberFormatException e )
                {
                    interop = 0;
                }
            }
            if( SWITCH_BLOCK.equals( block.get( "BLOCK_ID" ) ) && block.get( LICENSE_KEY ) != null )
            {
                // tokens trimmed and compared ignoring case, as SwitchFactory reads the Zoning licence
                StringTokenizer tokens = new StringTokenizer( (String)block.get( LICENSE_KEY ), "," );
                while( tokens.hasMoreTokens() )
                {
                    egmLicensed |= EGM_LICENSE.equalsIgnoreCase( tokens.nextToken().trim() );
                }
            }
        }
        // codes 1, 2 and 3 name the modes in INTEROP_MODES order; only that one is on
        for( int i = 0; i < INTEROP_MODES.length; i++ )
        {
            modeMatrix.updateModeStatus( INTEROP_MODES[i], interop == i + 1 );
        }
        modeMatrix.updateModeStatus( EMMode.WTWithoutEGMLicense, !egmLicensed );
        WTLogger.getLogger( WTModule.ContextControl ).debug( "Modes: " + modeMatrix );
    }

    public String toString()
    {
        return super.toString() + " ModeContext[" + modeMatrix + "]";
    }
}
