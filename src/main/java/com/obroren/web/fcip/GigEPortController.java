package com.obroren.web.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * GigEPortController has help functions for {@link com.obroren.dm.Switch.GigEPort}
 *                    The {@link #saveGigEPort(GigEPort, boolean)} method will take 
 *                    trace of all the <code>IPInterface</code>, <code>IPRoute</code>
 *                    and <code>FCIPTunnel</code> objects. i.e. the object states for
 *                    those object are changed, based on whether they are changed on
 *                    GigEPort view and all changes will be saved on the server as
 *                    required. The GigEPort view under the hierarchy is refreshed
 *                    after each save.
 *                    This class is a single-ton class. To get the single and only
 *                    instance, use the 
 *                    {@link #getInstance()} method
 */
public class GigEPortController extends DomainObjectsUpdater {

	/**
	 * Holds the single instance once getInstance has run; it stays null until the first call.
	 */
	public static GigEPortController _instance;
	
	/**
	 * GigE Port Controller is a singleton class. Use the getInstance method to get
	 * the single instance.
	 */
	private GigEPortController () {
		
	}
	
	/**
	 * Singleton class. The only method to get the instance of GigEPortController 
	 * @return Singleton instance of GigEPortController
	 */
	public static GigEPortController getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if(_instance == null){
			_instance = new GigEPortController();
		}
		return _instance;
		
	}

	/**
	 * The object states of the passed gigePort is changed as required.
	 * This for FCIP Port includes <code>IPInterface, IPRoute</code> and 
	 * <code>FCIPTunnel</code>(if its not iscsi).
	 * Calls the {@link #saveInterfaces(GigEPort, Collection)} method to 
	 * save the IP Interface changes to the server. Calls the 
	 * {@link #saveRoutes(GigEPort, Collection)} method to save the IP Route object
	 * changes to the server. Calls {@link #saveTunnels(GigEPort, Collection)} 
	 * method to save the FCIP Tunnel object changes to the server.
	 * The original object states are restored afterwards.
	 * 
	 * @param newGigePort GigE port that has to be saved
	 * @param deepSave flag to determine if the ip interfaces, ip routes and tunnels
	 *                   have to be saved as well
	 * @throws FCIPException declared for callers; save errors are only printed
	 */
	public void saveGigEPort(GigEPort newGigePort, boolean deepSave) throws FCIPException {
		// Records each listed object's state before this method overwrites it. It is declared
		// outside the try so the finally block can restore every entry even when a step throws.
		Map objectStatesMap = new HashMap();
		try {
			
			Collection interfacesToBeRemoved = new ArrayList();
			Collection interfacesToBeAdded = new ArrayList();
			Collection routesToBeRemoved = new ArrayList();
			Collection routesToBeAdded = new ArrayList();
			Collection tunnelsToBeRemoved = new ArrayList();
			Collection tunnelsToBeAdded = new ArrayList();
			Collection tunnelsToBeModified = new ArrayList();
			boolean saveInterfaces = false;
			boolean saveRoutes = false;
			boolean saveTunnels = false;
			
			if(newGigePort!=null && deepSave){
				
				Collection ipInterfaces = newGigePort.getIPInterfaces(false).values();
				// Only a collection that requires saving is split into lists. Only its objects get
				// their states recorded.
				if(DomainObject.requiresSaving(ipInterfaces)){
					saveInterfaces = true;
					// A modified (state 2) interface or route goes into both lists. It is deleted
					// in the removal phase and then re-created in the add phase.
					getAddRemoveObjects(ipInterfaces, interfacesToBeAdded, interfacesToBeRemoved,
					 objectStatesMap);
				}
				Collection ipRoutes = newGigePort.getIPRoutes(false).values();
				if(DomainObject.requiresSaving(ipRoutes)){
					saveRoutes = true;
					getAddRemoveObjects(ipRoutes, routesToBeAdded, routesToBeRemoved,
					 objectStatesMap);
				}
				
				// Tunnels are handled only when the slot does not support iSCSI. The cast requires
				// such ports to be FCIPGigEPort instances, or it throws ClassCastException.
				if(!newGigePort.getSlot().isISCSISupported()){
					Collection fcipTunnels = ((FCIPGigEPort)newGigePort).getFCIPTunnels(false).values();
					if(DomainObject.requiresSaving(fcipTunnels)){
						saveTunnels = true;
						// Tunnels are split into added and modified lists, so a modified tunnel is
						// updated in place rather than deleted and re-created.
						getAddModifyTunnelObjects(fcipTunnels, tunnelsToBeAdded, tunnelsToBeModified,
							 tunnelsToBeRemoved, objectStatesMap);
					}
				}
				 	
				// removed objects (state 3)
				if(saveTunnels){
					if(tunnelsToBeRemoved.size() > 0){
						// Marking sets the state that the save sends. A state-2 object is marked 3
						// here and 1 later in the add phase.
						markDomainObjects(tunnelsToBeRemoved, 3);
						// The save methods catch and print their own errors, so a failed step does
						// not stop the steps after it.
						saveTunnels(newGigePort, tunnelsToBeRemoved);
					}
				}
				if(saveRoutes){
					if(routesToBeRemoved.size() > 0){
						markDomainObjects(routesToBeRemoved, 3);
						saveRoutes(newGigePort, routesToBeRemoved);
					}
				}
				if(saveInterfaces){
					if(interfacesToBeRemoved.size() > 0){
						markDomainObjects(interfacesToBeRemoved, 3);
						saveInterfaces(newGigePort, interfacesToBeRemoved);
					}
				}
				
				//added objects (state 1)
				if(saveInterfaces){
					if(interfacesToBeAdded.size() > 0){
						markDomainObjects(interfacesToBeAdded, 1);
						saveInterfaces(newGigePort, interfacesToBeAdded);
					}
				}
				if(saveRoutes){
					if(routesToBeAdded.size() > 0){
						markDomainObjects(routesToBeAdded, 1);
						saveRoutes(newGigePort, routesToBeAdded);
					}
				}
				
				if(saveTunnels){
					//modified objects (state 2)
					if(tunnelsToBeModified.size() > 0){
						// Modified tunnels are saved before new ones.
						markDomainObjects(tunnelsToBeModified, 2);
						saveTunnels(newGigePort, tunnelsToBeModified);
					}
					if(tunnelsToBeAdded.size() > 0){
						markDomainObjects(tunnelsToBeAdded, 1);
						saveTunnels(newGigePort, tunnelsToBeAdded);
					}
				}
				
			}
		}finally {
			//put back all the original states
			for (Iterator it = objectStatesMap.keySet().iterator();it.hasNext();){
				DomainObjectI dobj = (DomainObjectI)it.next();
				int originalObjState = ((Integer)objectStatesMap.get(dobj)).intValue();
				dobj.setObjectState(originalObjState);
			}
		}		
	}
	
	/**
	 * This function saves the interfaces states to the server.
	 * Errors are printed, not thrown.
	 * 
	 * @param gigePort GigE port to which the interfaces are associated with
	 * @param IPInterfaces The Interfaces whose states are getting modified on the
	 *                      server
	 * @throws FCIPException declared for callers; not thrown here
	 */
	public void saveInterfaces(GigEPort gigePort, Collection IPInterfaces) 
			throws FCIPException {
		IPInterfaceDaoImpl interfaceDAOImpl = null;
		try {
			// A new DAO is built on each call from the current session context and session URL.
			interfaceDAOImpl = new IPInterfaceDaoImpl(
						SessionInfo.getSessionContext(),
			            new UrlDataSource(SessionInfo.getSessionUrl()),
			            new DefaultResponseFilter());

			// The trailing flag is true for interfaces and routes and false for tunnels in every
			// save method here.
			saveDomainObjects(interfaceDAOImpl, IPInterfaces, true);
			
			//Update topology tree
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			// The refresher is named by a string, so renaming that class is not caught at compile
			// time. It runs only if the save did not throw.
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", gigePort);
		} catch (Exception be) {
			be.printStackTrace();
		}
	}
	
	/**
	 * This function saves the interface state to the server.
	 * Errors are printed, not thrown.
	 * 
	 * @param gigePort GigE port to which the interface is associated with
	 * @param ipInterface The Interface whose state is getting modified on the
	 *                      server
	 * @throws FCIPException declared for callers; not thrown here
	 */
	public void saveInterface(GigEPort gigePort, IPInterface ipInterface) 
			throws FCIPException {
		IPInterfaceDaoImpl interfaceDAOImpl = null;
		try {
			interfaceDAOImpl = new IPInterfaceDaoImpl(
						SessionInfo.getSessionContext(),
			            new UrlDataSource(SessionInfo.getSessionUrl()),
			            new DefaultResponseFilter());

			saveDomainObject(interfaceDAOImpl, ipInterface, true);
			
			//Update topology tree
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", gigePort);
		} catch (Exception be) {
			be.printStackTrace();
		}
	}
	
	/**
	 * This function saves the route states to the server.
	 * Errors are printed, not thrown.
	 * 
	 * @param gigePort GigE port to which the routes are associated with
	 * @param ipRoutes The Routes whose states are getting modified on the
	 *                      server
	 * @throws FCIPException declared for callers; not thrown here
	 */
	public void saveRoutes(GigEPort gigePort, Collection ipRoutes) 
			throws FCIPException {
		IPRouteDaoImpl routeDAOImpl = null;
		try {
			routeDAOImpl = new IPRouteDaoImpl(
						SessionInfo.getSessionContext(),
			            new UrlDataSource(SessionInfo.getSessionUrl()),
			            new DefaultResponseFilter());

			saveDomainObjects(routeDAOImpl, ipRoutes, true);

			//Update topology tree
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", gigePort);
		} catch (Exception be) {
			be.printStackTrace();
		}
	}
	
	/**
	 * This function saves the route state to the server.
	 * Errors are printed, not thrown.
	 * 
	 * @param gigePort GigE port to which the route is associated with
	 * @param ipRoute The Route whose state is getting modified on the
	 *                      server
	 * @throws FCIPException declared for callers; not thrown here
	 */
	public void saveRoute(GigEPort gigePort, IPRoute ipRoute) 
			throws FCIPException {
		IPRouteDaoImpl routeDAOImpl = null;
		try {
			routeDAOImpl = new IPRouteDaoImpl(
						SessionInfo.getSessionContext(),
			            new UrlDataSource(SessionInfo.getSessionUrl()),
			            new DefaultResponseFilter());

			saveDomainObject(routeDAOImpl, ipRoute, true);

			//Update topology tree
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", gigePort);
		} catch (Exception be) {
			be.printStackTrace();
		}
	}
	
	/**
	 * This function saves the tunnel states to the server.
	 * Errors are printed, not thrown.
	 * 
	 * @param gigePort GigE port to which the tunnels are associated with
	 * @param fcipTunnels The Tunnels whose states are getting modified on the
	 *                      server
	 * @throws FCIPException declared for callers; not thrown here
	 */
	public void saveTunnels(GigEPort gigePort, Collection fcipTunnels) 
			throws FCIPException {
		FCIPTunnelDaoImpl tunnelDAOImpl = null;
		try {
			tunnelDAOImpl = new FCIPTunnelDaoImpl(
						SessionInfo.getSessionContext(),
			            new UrlDataSource(SessionInfo.getSessionUrl()),
			            new DefaultResponseFilter());

			saveDomainObjects(tunnelDAOImpl, fcipTunnels, false);
			//Update topology tree
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", gigePort);
		} catch (Exception be) {
			be.printStackTrace();
		}
	}
	/**
	 * This function saves the tunnel state to the server.
	 * Errors are printed, not thrown.
	 * 
	 * @param gigePort GigE port to which the tunnel is associated with
	 * @param fcipTunnel The Tunnel that is getting modified on the server
	 * @throws FCIPException declared for callers; not thrown here
	 */
	public void saveTunnel(GigEPort gigePort, FCIPTunnel fcipTunnel) 
			throws FCIPException {
		FCIPTunnelDaoImpl tunnelDAOImpl = null;
		try {
			tunnelDAOImpl = new FCIPTunnelDaoImpl(
						SessionInfo.getSessionContext(),
			            new UrlDataSource(SessionInfo.getSessionUrl()),
			            new DefaultResponseFilter());

			saveDomainObject(tunnelDAOImpl, fcipTunnel, false);
			//Update topology tree
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", gigePort);
		} catch (Exception be) {
			be.printStackTrace();
		}
	}

	// Modified objects (state 2) go into both lists: removed first, then re-added.
	private void getAddRemoveObjects(Collection domainObjectColl, Collection objectsToBeAdded,
    		Collection objectsToBeRemoved, Map objectStatesMap){
		for(Iterator it=domainObjectColl.iterator();it.hasNext();){
			DomainObjectI domainObj = (DomainObjectI)it.next();
			objectStatesMap.put(domainObj, new Integer(domainObj.getObjectState()));
			if(domainObj.getObjectState()==1 ||
					domainObj.getObjectState()==2){
				objectsToBeAdded.add(domainObj);
			}
			if(domainObj.getObjectState()==3 ||
					domainObj.getObjectState()==2){
				objectsToBeRemoved.add(domainObj);
			}
		}
	}
	
	/**
	 * Records every tunnel's state and lists state 1 (add), state 2 (modify) and state 3 (remove).
	 * A duplicate entry overwrites its map value with the same state.
	 */
	private void getAddModifyTunnelObjects(Collection domainObjectColl, Collection objectsToBeAdded,
			Collection objectsToBeModified, Collection objectsToBeRemoved, Map objectStatesMap){
		for(Iterator it=domainObjectColl.iterator();it.hasNext();){
			DomainObjectI domainObj = (DomainObjectI)it.next();
			objectStatesMap.put(domainObj, new Integer(domainObj.getObjectState()));
			if(domainObj.getObjectState()==1){
				objectsToBeAdded.add(domainObj);
			}
			if(domainObj.getObjectState()==2){
				objectsToBeModified.add(domainObj);
			}
			if(domainObj.getObjectState()==3){
				objectsToBeRemoved.add(domainObj);
			}
		}
	}
	
	/**
	 * Overwrites the state in place. The caller must have recorded the originals in
	 * objectStatesMap first so they can be restored.
	 */
	private void markDomainObjects(Collection domainObjectColl, int objectState){
		for(Iterator it=domainObjectColl.iterator();it.hasNext();){
			DomainObjectI domainObj = (DomainObjectI)it.next();
			domainObj.setObjectState(objectState);
		}
	}

}
