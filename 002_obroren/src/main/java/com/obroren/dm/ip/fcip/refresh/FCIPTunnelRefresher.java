/*
 * Re-reads the FCIP tunnel data of whatever domain object this refresher is bound to. A GigE port
 * re-queries all of its tunnels, an FCIP port re-queries its single tunnel, and any other object
 * is left untouched.
 */
package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;

public class FCIPTunnelRefresher extends AbstractRefresher {
    FCIPTunnelFactory m_fcipTunnelFactory = FCIPTunnelFactory.getInstance();
    
    public void doRefreshTask() {
        Object dobj = getDomainObject();
        if (dobj instanceof GigEPort) {
            FCIPGigEPort gigePort = (FCIPGigEPort) getDomainObject();
            // re-query the FCIP tunnels associated with the port.
            gigePort.getFCIPTunnels(true);
        } else if (dobj instanceof FCIPPort) {
            FCIPPort fcipPort = (FCIPPort) dobj;
            // The true argument plays the same role as in the GigE branch above.
            fcipPort.getFCIPTunnel(true);
        }
    }
}
