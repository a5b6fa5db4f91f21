/*
 * Models an FCIP port that finds its own FCIP tunnel through a GigE port on the same slot. The
 * constructor picks GigE port 0 or 1 from the port number, and getTunnelIndex turns the port
 * number into a tunnel index. FCIPTunnelImpl.getKey combines that GigE port and index into the key
 * used to look the tunnel up in the GigE port's tunnel map. The first getFCIPTunnel call registers
 * this port as a listener on the GigE port. After that, modelChanged reloads the tunnel when an
 * event names its key and passes the event on with this port as source.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.util.Collection;

public class FCIPPort extends Port implements ModelChangeListener {

   // Tunnel of this port
    private FCIPTunnel m_tunnel;

    private int m_gigEPortNo;

    private FCIPGigEPort fcipGigEPort;
    
    /**
     * Set on the first getFCIPTunnel call; later calls without refresh then return the cached
     * tunnel, and the listener is never added twice.
     */
    private boolean tunnelRetrieved = false;

    public FCIPPort(int domain, int userPortNumber, String portName, int portNumber, int slotNumber) {
        super(domain, userPortNumber, portName, portNumber, slotNumber);
        // Initialize the Gig E port number from the 0 based index of 
        // the port number
        if ( portNumber <= 23 )
        {
            // For example, port 20 uses GigE port 0 and port 28 uses GigE port 1.
            setGigEPortNo( 0 );
        }
        else
        {
            setGigEPortNo( 1 );
        }
    }


    public FCIPTunnel getFCIPTunnel( boolean refresh ) 
    {
        if ( ! refresh && tunnelRetrieved )
        {
            return m_tunnel;
        }
        
        if ( ! tunnelRetrieved )
        {
            // This call also fills fcipGigEPort, which the lines below read directly instead of
            // calling getGigEPort again.
            getGigEPort().addModelChangeListener( this );
        }
        tunnelRetrieved = true;
        // Port 18 gives tunnel index 2 on GigE port 0, and port 25 gives index 1 on GigE port 1.
        int tunnelNumber = getTunnelIndex( this.getPortNumber() );
        Object thisPortsTunnelKey = FCIPTunnelImpl.getKey( fcipGigEPort, tunnelNumber );
        // The map lookup returns null when no tunnel has this key, so m_tunnel can end up null.
        FCIPTunnel tunnel = ( FCIPTunnel )fcipGigEPort.getFCIPTunnels( refresh ).get( thisPortsTunnelKey );
        setFCIPTunnelNoComparisonWithExisting( ( FCIPTunnelImpl )tunnel );
        return m_tunnel;
    }


    public void setFCIPTunnel( FCIPTunnel tunnel )
    {
         m_tunnel = ( FCIPTunnel )DomainObject.updateCachedObjectFromNewObject(
                                       m_tunnel, tunnel, this, "setFCIPTunnelNoComparisonWithExisting" );
    }
    
    
    public void setFCIPTunnelNoComparisonWithExisting( FCIPTunnelImpl tunnel )
    {
        m_tunnel = tunnel;
    }


    public FCIPGigEPort getGigEPort() 
    {
        if ( fcipGigEPort == null )
        {
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch( false );
            fcipGigEPort = (FCIPGigEPort)( switchObj.getSlot( getSlotNumber() ).getGigEPort( getGigEPortNo() ) );
        }

        return fcipGigEPort;
    }

    public void setGigEPort( FCIPGigEPort gigEPort ) 
    {
        fcipGigEPort = gigEPort;
    }
    
    
    public int getGigEPortNo()
    {
        return m_gigEPortNo;
    }
    
    public void setGigEPortNo( int gigEPortNo )
    {
        m_gigEPortNo = gigEPortNo;
    }


    // implementation of ModelChangeListener.modelChanged( ModelChangeEvent mce )
    public void modelChanged(ModelChangeEvent mce)
    {
        // Check whether the changed object is of class FCIPTunnelImpl
        int tunnelNumber = getTunnelIndex( this.getPortNumber() );
        Object thisPortsTunnelKey = FCIPTunnelImpl.getKey( fcipGigEPort, tunnelNumber );
        // Only events about FCIPTunnelImpl children count, matched by full class name; a null
        // class name is skipped.
        if ( mce.getChildClassName() != null && 
             mce.getChildClassName().equals( "com.obroren.dm.ip.fcip.FCIPTunnelImpl" ) )
        {
            Collection childModelKeys = mce.getChildModelKeys();
            if ( childModelKeys.contains( thisPortsTunnelKey ) )
            {
                FCIPTunnel tunnel =
                  ( FCIPTunnel )fcipGigEPort.getFCIPTunnels( false ).get( thisPortsTunnelKey );
                setFCIPTunnelNoComparisonWithExisting( ( FCIPTunnelImpl )tunnel );
                // Re-fired with this port as source but with the original change type, class and
                // keys, so the port's own listeners learn that its tunnel changed.
                ModelChangeEvent mce2 =
                new ModelChangeEvent( this, mce.getChangeType(), mce.getChildClassName(), mce.getChildModelKeys() );
                fireModelChange( mce2 );
            }
        }
    }
    
    
    public static int getTunnelIndex( int fcipPortNumber )
    {
        // Ports up to 23 count from 16 and later ports count from 24: port 16 gives 0, 23 gives 7,
        // 24 gives 0 and 31 gives 7.
        int tunnelIndex = -1;
        
        if ( fcipPortNumber <= 23 )
        {
            tunnelIndex = fcipPortNumber-16;
        }
        else
        {
            tunnelIndex = fcipPortNumber-24;
        }
        
        return tunnelIndex;
    }
}
