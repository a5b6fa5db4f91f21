package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPPropertyNames;

/**
 * Refreshes the TCP statistics, control and data connection, of the FCIP port's tunnel.
 */
public class FCIPTCPStatsRefresher extends AbstractRefresher
{
    public void doRefreshTask()
    {
        Object dobj = getDomainObject();
        if (dobj instanceof FCIPPort) {
            FCIPPort fcipPort = (FCIPPort)dobj;
            fcipPort.getFCIPTCPStats(true, FCIPPropertyNames.STAT_TYPE_CONTROL);
            fcipPort.getFCIPTCPStats(true, FCIPPropertyNames.STAT_TYPE_DATA);
        }
    }
}
