/*
 * A physical device port that can list the proxy ports created for it. getCreatedProxyDevices
 * computes this list once and caches it, filtering every proxy device known to LsanDeviceFactory
 * by this port's WWN. updateFrom adds a change event after the parent class's update.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LsanPhysicalDevicePortImpl
        extends
        LsanDevicePortImpl
        implements
        LsanPhysicalDevicePort {
    private HashMap m_createdProxyDevices = null;
    private boolean proxyDevicesRetrieved = false;

    public LsanPhysicalDevicePortImpl(int fabricId, WWN wwn) {
        super(fabricId, wwn);     }

    public Map getCreatedProxyDevices(boolean refresh) {
        if (proxyDevicesRetrieved && !refresh)
        {
            return m_createdProxyDevices;
        }
        proxyDevicesRetrieved = true;
        // A refresh rebuilds the filtered map, but the full device list is still requested with
        // refresh false.
        LsanDevicesContainer allLsanDevicesContainer = LsanDeviceFactory.getInstance().getAllLsanDevices(false);
        setCreatedProxyDevices(allLsanDevicesContainer);
        return m_createdProxyDevices;
    }

    private void setCreatedProxyDevices( LsanDevicesContainer allLsanDevices )
    {
        Collection allProxyDevices = allLsanDevices.getProxyDevices().values();
        Map proxyDevicesForThisDevice = new HashMap();
        Iterator it = allProxyDevices.iterator();
        while (it.hasNext())
        {
            LsanDevicePort proxyDevice = (LsanDevicePort) it.next();
            // Matches on WWN alone, so proxies in several fabrics that share this WWN all land in
            // the map; proxies in fabrics 2 and 3 give two entries, each under its own key.
            if(proxyDevice.getWWN().equals(getWWN()))
            {
                proxyDevicesForThisDevice.put(proxyDevice.getKey(), proxyDevice);
            }
        }
        m_createdProxyDevices =
                DomainObject.updateCachedMapFromNewMap(m_createdProxyDevices, proxyDevicesForThisDevice, this);
    }

    public void updateFrom(DomainObjectI domainObject) {
        super.updateFrom(domainObject);
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

}
