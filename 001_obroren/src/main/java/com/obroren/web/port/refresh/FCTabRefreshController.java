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
 * Singleton class that the GUI uses to get access to the refresh objects.
 * These objects handle refreshing the Domain Object data held in the GUI.
 */
public class FCTabRefreshController extends RefreshController {

	// Instance of this Object
	private static FCTabRefreshController m_instance = null;

	// IP Interface refresher
	public static final String IP_INTERFACE_REFRESHER = 
			"com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher";
	
	// IP Route refresher
	public static final String IP_ROUTE_REFRESHER =
			"com.obroren.dm.ip.fcip.refresh.IPRouteRefresher";

	// FCIP Tunnel refresher
	public static final String FCIP_TUNNEL_REFRESHER =
			"com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher";

	// FCIP QoS stats refresher
	public static final String FCIP_QOS_REFRESHER =
			"com.obroren.dm.ip.fcip.refresh.FCIPQOSStatsRefresher";
	
	// FCIP TCP stats refresher
	public static final String FCIP_TCP_REFRESHER =
			"com.obroren.dm.ip.fcip.refresh.FCIPTCPStatsRefresher";
	
	// The Refresher used for the General Tabs
	public static final String PORT_GENERAL_REFRESHER =
		"com.obroren.web.port.refresh.GeneralRefresher";

	// The Refresher used for the Statistics Tabs
	public static final String PORT_STATS_REFRESHER =
		"com.obroren.web.port.refresh.StatsRefresher";

	// The Refresher used for the SFP Tabs
	public static final String PORT_SFP_REFRESHER =
		"com.obroren.web.port.refresh.SFPRefresher";

	
	/**
	 * Get an instance of this class.
	 * 
	 * @return the instance of the Manager object
	 */
	public static synchronized FCTabRefreshController getInstance() {
		
		// If this is the first time here then create the object
		if (m_instance == null) {
			// Creation is guarded by the synchronized method, so only one instance is ever made.
			m_instance = new FCTabRefreshController();
		}
		return m_instance;
	}

	/**
	 * Private constructor to force the singleton class use.
	 */
	private FCTabRefreshController() {
	}

	
	/**
	 * Only the general refresher is kept, so statistics, SFP, IP and FCIP refreshers are stopped
	 * when this tab shows.
	 */
	public void generalTab(DomainObject p) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( PORT_GENERAL_REFRESHER, p );

		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		// Each list names every refresher that should survive; a refresher left out here is
		// stopped.
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}

	/**
	 * Same set as generalTab; only the type of the refreshed object differs.
	 */
	public void generalGigETab(GigEPort p) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( PORT_GENERAL_REFRESHER, p );

		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}

	/**
	 * The stats refresher runs alongside the general one; StatisticsComboListener changes its
	 * polling period.
	 */
	public void portStatisticsTab( PortStatisticModel p ) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( PORT_STATS_REFRESHER, p );

		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		// the general refresher is kept running
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		// Without this entry, the refresher just added would be stopped at once.
		refreshers_needed.add( PORT_STATS_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}

	public void portStatisticsGigETab( GigEPort gigePort ) {

		// one refresher needs to be running for a tab
		addOrUpdateRefresher(PORT_STATS_REFRESHER, gigePort);

		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		// the general refresher is kept running
		refreshers_needed.add(PORT_GENERAL_REFRESHER);
		refreshers_needed.add(PORT_STATS_REFRESHER);

		stopRefreshersNotInList(refreshers_needed);

	}
	
	/**
	 * Keeps the general refresher and the SFP refresher; the stats refresher is stopped.
	 */
	public void sfpTab( PortGbicModel p ) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( PORT_SFP_REFRESHER, p );

		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		refreshers_needed.add( PORT_SFP_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}
	
	
	/**
	 * The overload is chosen by the declared argument type: FCIPPort selects this one and GigEPort
	 * the one below. Both keep the same refreshers.
	 */
	public void fcipTunnelsTab( FCIPPort fcipport ) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( FCIP_TUNNEL_REFRESHER, fcipport );
		
		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		refreshers_needed.add( FCIP_TUNNEL_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}
	
	
	public void fcipQosTcpStatsTab( FCIPPort fcipport ) {

	}



	/**
	 * Create a refresher appropriate to this GigEPort and start it
	 * running.
	 * 
	 * 
	 * @param gigePort  The Object to be refreshed.
	 */
	public void ipInterfacesTab( GigEPort gigePort ) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( IP_INTERFACE_REFRESHER, gigePort );

		// also add or update the ip route refresher
		addOrUpdateRefresher( IP_ROUTE_REFRESHER, gigePort );
		
		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		refreshers_needed.add( IP_INTERFACE_REFRESHER );
		refreshers_needed.add( IP_ROUTE_REFRESHER );
		refreshers_needed.add( PORT_GENERAL_REFRESHER );

	
		stopRefreshersNotInList( refreshers_needed );
	}


	/**
	 * Create a refresher appropriate to this GigEPort and start it
	 * running.
	 *  
	 * @param gigePort  The Object to be refreshed.
	 */
	public void ipRoutesTab( GigEPort gigePort ) {

		// one refresher needs to be running for a tab
		addOrUpdateRefresher( IP_ROUTE_REFRESHER, gigePort );
	
		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		refreshers_needed.add( IP_ROUTE_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}

	/**
	 * Create a refresher appropriate to this GigEPort and start it
	 * running.
	 *  
	 * @param gigePort  The Object to be refreshed.
	 */
	public void fcipTunnelsTab( GigEPort gigePort ) {
		
		// one refresher needs to be running for a tab
		addOrUpdateRefresher( FCIP_TUNNEL_REFRESHER, gigePort );
		
		// now remove any refreshers that I don't need
		Collection refreshers_needed = new ArrayList();
		refreshers_needed.add( PORT_GENERAL_REFRESHER );
		refreshers_needed.add( FCIP_TUNNEL_REFRESHER );
		
		stopRefreshersNotInList( refreshers_needed );
	}

	
}
