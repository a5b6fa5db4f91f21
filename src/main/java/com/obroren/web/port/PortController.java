/*
 * Keeps one shared controller that owns the port GUI's MainPanel and builds that panel's tabs for
 * a chosen port. getInstance creates the controller on first use; that runs initialize, which
 * reads the filter switch and creates the panel. createGUIUsingPort then fills the panel and hands
 * the selected port object to FCTabRefreshController. getPortPanel replaces the shared instance
 * with one whose panel is built directly, and clearInstance drops it so the next getInstance
 * starts over. The two static clearStatistics methods need no instance: they write a reset request
 * for an FC or GigE port through a session DAO.
 */
package com.obroren.web.port;

import com.obroren.da.DAO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.fcip.Message;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;

public class PortController {

	/**
	 * Shared controller: null until getInstance or getPortPanel sets it, and null again after
	 * clearInstance.
	 */
	static PortController inst = null;
	/**
	 * Set by initialize or getPortPanel; stays null when initialize fails before creating the
	 * panel.
	 */
	MainPanel mainPanel= null;
	
	/**
	 * Fetches the filter switch (argument true), refreshes the status bar and creates an empty
	 * panel. A failure at any step shows an error dialog instead of throwing, so the controller
	 * still exists but may have no panel.
	 */
	private void initialize() {
		
		
		try {
			Toolkit t = Toolkit.getDefaultToolkit();
			Dimension screenSize = t.getScreenSize( );
			Dimension dim = new Dimension();
			Switch m_switchObj = AdvSwitchFactory.getInstance().
									getADFilterSwitch(true);
        	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			String switchName = m_switchObj.getSwitchName();
			mainPanel = new MainPanel();
			mainPanel.setPreferredSize(dim);
		} catch (Exception e) {
			
			// A null or empty message, or the literal text "null" in any case, becomes "Switch not
			// reachable." before it is shown.
			String errorMsg = e.getMessage();
			if ( null != errorMsg)
			{
				if ( errorMsg.equals("") || errorMsg.equalsIgnoreCase("null"))
				{
					errorMsg = "Switch not reachable.";
				}
			}
			else
			{
				errorMsg = "Switch not reachable.";
			}
			
	        
	        Message.show( GUIServices.getInstance().getTopLevelParent(), ErrorInfo.getGUIFriendlyString(errorMsg, 40), "Error");
	                return;
		}
		
		
	}
	
	
	/**
	 * Builds the panel's tabs and GUI for one port, then loads the General tab. A modelType of
	 * "GigE-Port", compared case-insensitively (so "gige-port" also matches), looks up a GigE
	 * port; any other value looks up an FC port. Errors go to a dialog, not to the caller.
	 */
	public void createGUIUsingPort(int slotNumber, int portNumber, String modelType) {
		try {
			// Tabs are created before createGUI fills them for the given slot and port.
			mainPanel.createTabs();
			mainPanel.createGUI(slotNumber, portNumber, modelType);
			DomainObject dobj = null;
			Switch switchObj = AdvSwitchFactory.getInstance().
				getADFilterSwitch(false);
        	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			if( !modelType.equalsIgnoreCase("GigE-Port")) {
				dobj = switchObj.getSlot(slotNumber).getPort(portNumber);
			}
			else {
				dobj = (DomainObject)switchObj.getSlot(slotNumber).getGigEPort(portNumber);
			}
			FCTabRefreshController.getInstance().generalTab(dobj);
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( null != errorMsg)
			{
				if ( errorMsg.equals("") || errorMsg.equalsIgnoreCase("null"))
				{
					errorMsg = "Switch not reachable.";
				}
			}
			else
			{
				errorMsg = "Switch not reachable.";
			}
			
	        
	        Message.show( GUIServices.getInstance().getTopLevelParent(), ErrorInfo.getGUIFriendlyString(errorMsg, 40), "Error");
	                return;
		}
		
	}
	
	/**
	 * Reached only through getInstance; building the panel is left to initialize.
	 */
	private PortController() {
		initialize();
	}
	
	/**
	 * Skips initialize, so getPortPanel can attach its own panel without reading the switch.
	 */
	private PortController(boolean flag)
	{
		
	}
	/**
	 * Creates the controller on the first call. Later calls return that same object until
	 * getPortPanel replaces it or clearInstance drops it.
	 */
	public static PortController getInstance()
	{
		
		if ( null == inst )
		{
			inst = new PortController();
			
		}
		return inst;
		
	}
	
	/**
	 * A null port returns false without contacting the switch. Otherwise it writes a stats object
	 * whose keys name the switch by its WWN and the port by its WWN, with Reset set to 1, and
	 * returns true. Any failure is rethrown wrapped in a DaoException, so a non-null port yields
	 * either true or an exception.
	 */
	public static boolean clearStatistics(Port fcPort) throws Exception{
        boolean isSuccessful = false;
        if(null != fcPort){
            try{
                DAO dao = DaoFactory.getInstance().
                	getDao(SessionInfo.getSessionContext(),
                			new UrlDataSource(SessionInfo.getSessionUrl()),
                			new DefaultResponseFilter());
                HashMap properties = new HashMap();
                Property prop = new Property("SystemCreationClassName",
                							 "Obroren_Switch");
                properties.put(prop.getName(), prop);
                prop = new Property("SystemName",
                				    AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
                properties.put(prop.getName(), prop);
                prop = new Property("CreationClassName",
                					"Obroren_SwitchFCPort");
                properties.put(prop.getName(), prop);
                prop = new Property("DeviceID" ,
                					fcPort.getWwn());
                properties.put(prop.getName(), prop);
                prop = new Property("Reset" , new Integer(1));
                properties.put(prop.getName(), prop);
                dao.setObject(new DtoImpl(
                			"Obroren_SwitchFCPortStats",
                    		properties));
                isSuccessful = true;
            }catch(Exception ex){
                isSuccessful = false;
                throw new DaoException(ex);
            }
        }
        return isSuccessful;
    }
	
	/**
	 * Same contract as the FC variant, but the port is identified by its slot and port numbers,
	 * and ClearStats is set to 1.
	 */
	public static boolean clearStatistics(GigEPort gigePort) throws Exception{
        boolean isSuccessful = false;
        if(null != gigePort){
            try{
                DAO dao = DaoFactory.getInstance().
                	getDao(SessionInfo.getSessionContext(),
                			new UrlDataSource(SessionInfo.getSessionUrl()),
                			new DefaultResponseFilter());
                HashMap properties = new HashMap();
                Property prop = new Property("Slot",
                							 new Integer(gigePort.getSlotNumber()));
                properties.put(prop.getName(), prop);
                prop = new Property("GigEPort",
                					new Integer(gigePort.getPortNumber()));
                properties.put(prop.getName(), prop);
                prop = new Property("ClearStats" , new Integer(1));
                properties.put(prop.getName(), prop);
                dao.setObject(new DtoImpl(
                			"Obroren_GigEStats",
                    		properties));
                isSuccessful = true;
            }catch(Exception ex){
                isSuccessful = false;
                throw new DaoException(ex);
            }
        }
        return isSuccessful;
    }
	
	public MainPanel getMainPanel() {
		return mainPanel;
		
	}

	
	/**
	 * Overwrites the shared instance, so a later getInstance returns this panel-only controller.
	 * The panel is marked as launched from the admin module and always built with model type "FC".
	 */
	public static MainPanel getPortPanel(int slotNum , int portNum)
	{
		inst = new PortController(false);
		MainPanel mp = new MainPanel();
		inst.mainPanel = mp;
		inst.mainPanel.setLaunchedFromAdminModule(true);
		inst.mainPanel.createGUI(slotNum, portNum, "FC");
		return inst.mainPanel;
	}
	
	/**
	 * Forces the next getInstance to build a new controller and panel.
	 */
	public static void clearInstance(){
		inst=null;
	}
}
