package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * Refreshes the QoS statistics of the FCIP port's tunnel.
 */
public class FCIPQOSStatsRefresher extends AbstractRefresher
{
    public void doRefreshTask()
    {
        Object dobj = getDomainObject();
        if (dobj instanceof FCIPPort) {
            ((FCIPPort)dobj).getFCIPQOSStats(true);
        }
    }
}
