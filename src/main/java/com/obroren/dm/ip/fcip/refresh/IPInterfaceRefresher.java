/*
 * Hands the GigE port held as this refresher's domain object to the shared IPInterfaceFactory to
 * set its IP interfaces.
 */
package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterfaceFactory;

public class IPInterfaceRefresher extends AbstractRefresher 
{
    IPInterfaceFactory m_ipInterfaceFactory = IPInterfaceFactory.getInstance();
    
    public void  doRefreshTask()
    {
        GigEPort gigePort = (GigEPort)getDomainObject();
        m_ipInterfaceFactory.setIPInterfaces(gigePort);
    }
}
