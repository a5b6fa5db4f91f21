package com.obroren.web.port.refresh;

import com.obroren.dm.DomainObject;
import com.obroren.dm.RefreshController;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Picks which port-tab refreshers run. Each tab method adds or updates its own refresher, then
 * stops every refresher not in its list.
 */
public class FCTabRefreshController extends RefreshController
{
    /**
     * These names are the keys passed to addOrUpdateRefresher and matched against the needed
     * lists.
     */
    public static final String IP_INTERFACE_REFRESHER    = "com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher";
    public static final String IP_ROUTE_REFRESHER        = "com.obroren.dm.ip.fcip.refresh.IPRouteRefresher";
    public static final String FCIP_TUNNEL_REFRESHER     = "com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher";
    public static final String FCIP_QOS_REFRESHER        = "com.obroren.dm.ip.fcip.refresh.FCIPQOSStatsRefresher";
    public static final String FCIP_TCP_REFRESHER        = "com.obroren.dm.ip.fcip.refresh.FCIPTCPStatsRefresher";
    public static final String PORT_GENERAL_REFRESHER    = "com.obroren.web.port.refresh.GeneralRefresher";
    public static final String PORT_STATS_REFRESHER      = "com.obroren.web.port.refresh.StatsRefresher";
    public static final String PORT_SFP_REFRESHER        = "com.obroren.web.port.refresh.SFPRefresher";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static FCTabRefreshController m_instance = null;
    /**
     * Registered module names, with no duplicates. While this list is non-empty,
     * stopAndDestroyAllRefreshers does nothing.
     */
    private ArrayList moduleMap = new ArrayList();

    private FCTabRefreshController()
    {
        // private constructor, use singleton accessor methods elsewhere
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static FCTabRefreshController getInstance()
    {
        if(m_instance == null)
            m_instance = new FCTabRefreshController();

        return m_instance;
    }

    public void addModule(String name)
    {
        // Names are kept unique, so a single removeModule fully unregisters a name.
        if (!moduleMap.contains(name))
            moduleMap.add(name);
    }

    public void removeModule(String name)
    {
        if (moduleMap.contains(name))
            moduleMap.remove(name);
    }

    /**
     * Runs the general refresher on the given DomainObject and stops all other refreshers.
     *
     * @param domainObj The DomainObject that the general refresher should work on.
     */
    public void generalTab(DomainObject domainObj)
    {
        // The general tab leaves only the general refresher running.
        addOrUpdateRefresher(PORT_GENERAL_REFRESHER, domainObj);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void generalGigETab(GigEPort domainObj)
    {
        addOrUpdateRefresher(PORT_GENERAL_REFRESHER, domainObj);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void portStatisticsTab(PortStatisticModel statsModel)
    {
        // Only the stats refresher is added or updated here; the general refresher is listed so it
        // is left running.
        addOrUpdateRefresher(PORT_STATS_REFRESHER, statsModel);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(PORT_STATS_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void portStatisticsGigETab(GigEPort gigePort)
    {
        addOrUpdateRefresher(PORT_STATS_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(PORT_STATS_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void sfpTab(PortGbicModel gbicModel)
    {
        addOrUpdateRefresher(PORT_SFP_REFRESHER, gbicModel);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(PORT_SFP_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void fcipTunnelsTab(FCIPPort port)
    {
        addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, port);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(FCIP_TUNNEL_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void fcipQosTcpStatsTab(FCIPPort port)
    {
        addOrUpdateRefresher(FCIP_QOS_REFRESHER, port);
        addOrUpdateRefresher(FCIP_TCP_REFRESHER, port);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(FCIP_QOS_REFRESHER);
        refreshersNeeded.add(FCIP_TCP_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }


    public void ipInterfacesTab(GigEPort gigePort)
    {
        addOrUpdateRefresher(IP_INTERFACE_REFRESHER, gigePort);
        addOrUpdateRefresher(IP_ROUTE_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(IP_INTERFACE_REFRESHER);
        refreshersNeeded.add(IP_ROUTE_REFRESHER);
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void ipRoutesTab(GigEPort gigePort)
    {
        addOrUpdateRefresher(IP_ROUTE_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(IP_ROUTE_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }

    /**
     * The GigEPort overload keeps the same refresher set as the FCIPPort version.
     */
    public void fcipTunnelsTab(GigEPort gigePort)
    {
        addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(FCIP_TUNNEL_REFRESHER);

        //  This actually controls what refreshers are currently running.
        stopRefreshersNotInList(refreshersNeeded);
    }


    /**
     * Stops and destroys all refreshers only when no module is registered.
     */
    public void stopAndDestroyAllRefreshers()
    {
        // The call is ignored while any module is registered, so refreshers another module relies
        // on keep running.
        if (moduleMap.isEmpty() )
            super.stopAndDestroyAllRefreshers();
    }
}
