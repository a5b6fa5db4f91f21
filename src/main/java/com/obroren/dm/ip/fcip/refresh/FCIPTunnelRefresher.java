/*
 * Reloads FCIP tunnels for the refresher's domain object, choosing what to do by its runtime type.
 */
package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;

public class FCIPTunnelRefresher extends AbstractRefresher 
{
    FCIPTunnelFactory m_fcipTunnelFactory = FCIPTunnelFactory.getInstance();
    
    public void  doRefreshTask()
    {
    	Object dobj = getDomainObject();
    	// A GigE port is cast to FCIPGigEPort and asked for its tunnels, and an FCIP port for its
    	// one tunnel; other objects are ignored.
    	if (dobj instanceof GigEPort) {
    		FCIPGigEPort gigePort = (FCIPGigEPort)getDomainObject();
    		gigePort.getFCIPTunnels(true);
    	} else if (dobj instanceof FCIPPort) {
    		FCIPPort fcipPort = (FCIPPort)dobj;
    		fcipPort.getFCIPTunnel(true);
    	}
    }
}
