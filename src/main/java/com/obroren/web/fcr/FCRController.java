package com.obroren.web.fcr;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.util.HashMap;

/**
 * This class is a Controller class which will control all update calls.
 *
 */
public class FCRController extends DomainObjectsUpdater {
	
	/**
	 * This method will update the backbone fabricid for a switch through
	 * LsanFabric domain object
	 * @param backbonefabric The domain object having the new fabric id for the
	 * 						 switch.
	 * @throws DaoException 
	 */
	public void updateBackBoneFabricID(LsanFabric backbonefabric)
		throws DaoException {
		// A new DAO is built on each call from the current session context and URL.
		LsanFabricDaoImpl lsanFabricDaoImpl =
			new LsanFabricDaoImpl(SessionInfo.getSessionContext(),
										new UrlDataSource(SessionInfo.getSessionUrl()),
										new DefaultResponseFilter());
		lsanFabricDaoImpl.updateDomainObject(backbonefabric);
		
		// Reached only if the update did not throw. Refreshes the LSAN fabrics view at once so the
		// new backbone fabric id shows.
		FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.LsanFabricsRefresher", null);
	}
	
	/**
	 * Sets the FCR enabled or disabled
	 * 
	 * @param doEnableFCR : true if enabling is requested. false otherwise
	 * @return true if FCR state change is successful
	 * @throws DaoException
	 */
	public static boolean setFCREnable(boolean doEnableFCR) throws DaoException{
		// Every failure rethrows, so the method either returns true or throws; it never returns
		// false.
		boolean isSuccessful = false;
		try {
	        DAO dao =
	            DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
	                                 new UrlDataSource(SessionInfo.getSessionUrl()),
	                                 new DefaultResponseFilter());
	        HashMap properties = new HashMap();
	        Property prop1 = new Property("CreationClassName",
	                                      "Obroren_Switch");
	        properties.put(prop1.getName(), prop1);
	        // Names the switch by its morphed WWN, whereas setFCRRouterPortCost uses getWwn().
	        Property prop2 = new Property("Name",
	        		AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
	        properties.put(prop2.getName(), prop2);
	        // The FCR state is sent as the string "1" or "0".
	        Property prop3 = new Property("IsFCREnabled",
	        	doEnableFCR ? "1" : "0");
	        properties.put(prop3.getName(), prop3);
	        dao.setObject(new DtoImpl("Obroren_Switch", properties));
			isSuccessful = true;
		} catch (Exception ex) {
			isSuccessful = false;
			// Any exception, including runtime ones from the lookups above, reaches the caller
			// wrapped in DaoException.
			throw new DaoException(ex);
		}

		return isSuccessful;
	}
	
	/**
	 * Sets the FCR router port cost of one port, then refreshes the port general and EX-Ports
	 * views. Returns true or throws DaoException, never false.
	 */
	public static boolean setFCRRouterPortCost(int cost, Port port)
	throws Exception {
		final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
		boolean isSuccessful = false;
	
		try {
			DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
			
			HashMap properties = new HashMap();
			
			Property prop1 = new Property("SystemCreationClassName","Obroren_Switch");
			properties.put(prop1.getName(), prop1);

			Property prop2 = new Property("SystemName",
					AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
			properties.put(prop2.getName(), prop2);
			
			Property prop3 = new Property("CreationClassName",
	                "Obroren_SwitchFCPort");
			properties.put(prop3.getName(), prop3);
			
			Property prop4 =  new Property("DeviceID",
					port.getWwn());
			
			properties.put(prop4.getName(), prop4);
			
			// The cost is sent as an Integer object, unlike the string flag used for IsFCREnabled.
			Property prop5 = new Property("FCRRouterPortCost",new Integer(cost));
			properties.put(prop5.getName(), prop5);
			
			dao.setObject(new DtoImpl("Obroren_SwitchFCPort", properties));
			
			isSuccessful = true;
			
			/* Refresh the port general view and the EX-Ports view
			 * by calling the corresponding refresher classes directly.*/
			FCTabRefreshController.getInstance()
				.getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			// This refresh is inside the try. A refresh failure is reported as DaoException even
			// though the cost was already set.
			FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.ExPortsRefresher", AdvSwitchFactory.getInstance().getSwitch(false));
		} catch (Exception ex) {
			isSuccessful = false;
			throw new DaoException(ex);
		}

		return isSuccessful;
	}
	
}
