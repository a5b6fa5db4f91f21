/*
 * Table entry wrapping one IP interface for the FCIP configuration tables. It holds the original
 * and working copies, an entry status, and the FCIP tunnels whose local address matches the
 * interface. updateTunnels fills the tunnel list, which getTunnelsInString then renders.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.ArrayList;
import java.util.List;

class IPInterfaceTableEntry 
    implements FCIPCfgTableEntry
{

    public IPInterface origInterface = null;
    public IPInterface workInterface = null;
    public final List<FCIPTunnel> tunnels = new ArrayList<FCIPTunnel>();
    public DataObjectStatus status = DataObjectStatus.Init;
    
    /**
     * A non-null interface is cloned once, both fields point at that one clone, and status becomes
     * Exist. A null interface leaves both fields null and status Init.
     */
    public IPInterfaceTableEntry( IPInterface interf )
    {
        if ( interf != null ) {
            origInterface = (IPInterface) interf.clone();
            workInterface = origInterface;
            status = DataObjectStatus.Exist;
        }
    }

    public IPInterfaceTableEntry()
    {
        this( null );
    }

    /**
     * go through the list of all fcipTunnels and update the the
     * tunnels list for this IPInterfaceTableEntry.
     *
     *
     * @param allTunnels  fcipTunnels
     */
    public void updateTunnels( List allTunnels )
    {
        tunnels.clear();
        if ( allTunnels != null ) {
            for ( Object o : allTunnels ) {
                FCIPTunnel t = (FCIPTunnel) o;
                IpAddress ipaddr = t.getLocalIpAddress();
                if ( ipaddr != null &&
                     ipaddr.equals( workInterface.getIpAddress() ) ) {
                    tunnels.add( t );
                }
            }
        }
    }

    public List<FCIPTunnel> getTunnels()
    {
        return tunnels;
    }

    /**
     * Joins tunnel indexes with commas, so indexes 2 and 5 give "2,5". deleteCharAt removes the
     * trailing comma, and an empty list gives an empty string.
     */
    public String getTunnelsInString()
    {
        if ( tunnels == null || tunnels.size() == 0 ) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for ( FCIPTunnel t : tunnels ) {
            sb.append( t.getTunnelIndex() + "," );
        }
        sb.deleteCharAt( sb.length() - 1 );
        return sb.toString();
    }

    //---------------------------------------------------------------
    // FCIPCfgTableEntry API
    //---------------------------------------------------------------

    public Class getDataObjectType()
    {
        return IPInterface.class;
    }

    public DataObjectStatus getEntryStatus()
    {
        return status;
    }

    public Object getNewData()
    {
        return workInterface;
    }

    public Object getOldData()
    {
        return origInterface;
    }
}
