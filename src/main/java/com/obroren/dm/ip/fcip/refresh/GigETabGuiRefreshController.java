package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.RefreshController;
import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Creates and maintains AbstractRefresher objects used by the various tabs
 * in the GigE Port page.
 *
 */
public class GigETabGuiRefreshController extends RefreshController {

	
    /**
     * Each value is the fully qualified name of a refresher class in this package. Moving or
     * renaming one of those classes means changing its constant here too.
     */
    public static final String IP_INTERFACE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher";
    public static final String IP_ROUTE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.IPRouteRefresher";
	public static final String FCIP_TUNNEL_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher";

    /**
     * Created eagerly when the class loads, so every tab shares this one controller.
     */
    private static GigETabGuiRefreshController m_instance = new GigETabGuiRefreshController();
	
    /**
     * Get the singleton instance
     */
    public static GigETabGuiRefreshController getInstance() {
        return m_instance;
    }
    
    /**
     * Private constructor
     */
    private GigETabGuiRefreshController() {
        super();
    }

    
    /**
     * The general, SFP and statistics tabs neither add nor stop refreshers, so whatever was
     * running for the previous tab keeps running.
     */
    public void generalTab(GigEPort gigePort) {
        
    }
    
    public void sfpTab(GigEPort gigePort) {
        
    }

    public void portStatisticsTab (GigEPort gigePort) {

    }
    
    public void ipInterfacesTab(GigEPort gigePort) {
    	// Add before stopping. This refresher is then in the needed list and survives the stop
    	// step, and every other refresher of this controller is stopped.
    	addOrUpdateRefresher(IP_INTERFACE_REFRESHER, gigePort);
    	// Get the names of all refreshers that should be running
        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(IP_INTERFACE_REFRESHER);
        // Stop any refreshers that are running and not in the list of needed refreshers
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void ipRoutesTab(GigEPort gigePort) {
    	addOrUpdateRefresher(IP_ROUTE_REFRESHER, gigePort);
    	// Get the names of all refreshers that should be running
        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(IP_ROUTE_REFRESHER);
        // Stop any refreshers that are running and not in the list of needed refreshers
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void fcipTunnelsTab(GigEPort gigePort) {
    	addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, gigePort);
    	// Get the names of all refreshers that should be running
        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(FCIP_TUNNEL_REFRESHER);
        // Stop any refreshers that are running and not in the list of needed refreshers
        stopRefreshersNotInList(refreshersNeeded);
    }

}
