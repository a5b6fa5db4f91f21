package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows one LSAN zone: a General property table above collapsible physical and proxy device
 * tables. It listens to the zone and its fabric to stay current.
 */
public class LSANZoneInfoPanel extends BPanel implements ModelChangeListener
{
	
	private LsanZone m_lsanzone = null;
	private LSANZoneSplitPane.LSANZoneMenuActionListener m_menulistener = null;
	private LSANDeviceTablePanel m_physicalLsanDeviceTablePanel = null;
	private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;
	private ModelChangeEvent m_modelChangeEvent = null;
	private FCRAdminApplet parentApplet;
	private static final String PHYSICAL_DEVICE_HEADER = "Physical Device";
	private static final String PROXY_DEVICE_HEADER = "Proxy Device";
	private static final String LSANZONEVIEW = "LsanZone View";
	private BPropertyTable lanZoneGeneralInfoPropertyTable = null;
	// Vector to update the LsanZoneInfoPanel   
    private Vector vec = new Vector();
    
	public LSANZoneInfoPanel( LsanZone lsanzone,LSANZoneSplitPane.LSANZoneMenuActionListener menulistener ) throws Exception
	{
		m_lsanzone = lsanzone;
		m_menulistener = menulistener;

		// The top-level parent is cast to FCRAdminApplet. It is used for error scanning and for
		// reporting refresh failures.
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
		
		// Components are built before the listeners are registered, so a queued refresh always
		// finds the device table panels set.
		loadComponents();
		
		/*
		 * Register LsanZoneInfoPanel as model change listener of lsanzone instance and 
		 * fabric object to which it belongs. 
		 */
		lsanzone.addModelChangeListener( this );  
		// Fabric changes are listened to as well, because the General table shows the fabric's
		// switch name and type.
		lsanzone.getLsanFabric().addModelChangeListener( this );
		
		// Errors are scanned once when the panel opens. After that, only error events trigger a
		// rescan.
		parentApplet.scanErrorsInLSANZone( m_lsanzone );
	}

	/** 
	 * Unregister model change listeners
	 */
	public void removeNotify()
	{
		// Both listeners added in the constructor are removed when the panel leaves its container,
		// so the zone and fabric stop holding this panel.
		if( m_lsanzone != null )
		{
			m_lsanzone.removeModelChangeListener( this );
			m_lsanzone.getLsanFabric().removeModelChangeListener( this );
		}
		
		// Swing's own removal must still run after the listeners are dropped.
		super.removeNotify();
	}
	
	/** 
	 * Implementation of ModelChangeListener.modelChanged() method. 
	 * This will receive notifications whenever the LSAN zone or its fabric is modified.
	 * 
	 * <p> On an error event the LSAN zone is rescanned for errors, otherwise
	 * the GUI is refreshed for the change.
	 *  
	 * @param mce ModelChangeEvent
	 */
	public void modelChanged( ModelChangeEvent mce )
	{			
		// Error events only rescan. They never refresh the tables.
		if( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR )
		{
		  	parentApplet.scanErrorsInLSANZone( m_lsanzone );
        }
		else
		{
		    // The refresh is queued to the event dispatch thread, so Swing components are touched
		    // there whatever thread delivered the event.
		    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		        	// The event is kept, but refreshUI reloads all tables regardless of its type.
		        	m_modelChangeEvent = mce;		        	
		        	refreshUI();
		    }
		    });
		}
	}
	
	/**
	 * This method refreshes LS/physical/proxy device values.
	 */
	private void refreshUI()
	{
	    // A failure here is passed to handleError instead of escaping the queued Runnable.
	    try
	    {    
	         /* Refresh general information table */
                loadGeneralInformationTable();
	        
	        // Update physical device table View
		LSANDeviceTableModel lsanphysicaldeviceTableModel = m_physicalLsanDeviceTablePanel.getLSANDeviceTableModel();
		// The same false argument as at construction is used, so refreshed rows match the initial
		// ones.
		lsanphysicaldeviceTableModel.setModel(m_lsanzone.getPhysicalDevices(false));
		m_physicalLsanDeviceTablePanel.getTable().updateUI();
		
		// Update proxy device table View
		LSANDeviceTableModel lsanproxydeviceTableModel = m_proxyLsanDeviceTablePanel.getLSANDeviceTableModel();
		lsanproxydeviceTableModel.setModel(m_lsanzone.getProxyDevices(false));
		m_proxyLsanDeviceTablePanel.getTable().updateUI();
		// After both tables are reloaded, the whole panel is re-rendered.
		updateUI();
	    }
	    catch(Exception ex)
	    {
	        parentApplet.handleError(ex);
	    }
	}
	/**
	 * This method loads GUI components
	 * @throws Exception
	 */
	private void  loadComponents() throws Exception
	{
	    // Prepare a new container which will hold the physical and proxy device tables
	    JPanel detailPanel = new JPanel();
	    // The device tables stack vertically in detailPanel, which takes grid row 1.
	    detailPanel.setLayout(new BoxLayout(detailPanel,BoxLayout.PAGE_AXIS ));        
	    GridBagConstraints gbc = new GridBagConstraints();
	    
            //-----------------------------------------------------------
            //                      FABRIC DETAILS
            //-----------------------------------------------------------
            
	    loadGeneralInformationTable();
	    
	    // Row 0 has weighty 0.3 against 1 for row 1. Extra height therefore splits about 23% to
	    // the General table and 77% to the device tables.
	    gbc.gridx = 0;
	    gbc.gridy = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1;
            gbc.weighty = 0.3;
      
            /* Add to panel model */
            add(lanZoneGeneralInfoPropertyTable, gbc);
            
            //-----------------------------------------------------------
            //                  LSAN DEVICE DETAILS
            //-----------------------------------------------------------
            
	    LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER; 
	    // These fields are static and shared by every LSANDeviceTablePanel, so they are set again
	    // right before each construction.
	    LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
	    m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getPhysicalDevices(false));
	    m_physicalLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);

	    /* Make a new collapsible panel  */
	    CollapsiblePanel pnl2 = new CollapsiblePanel(m_physicalLsanDeviceTablePanel, "Physical LSAN Devices", true);
	    detailPanel.add(pnl2);
	    
	    // They must be reassigned before the proxy panel is built, because the static value still
	    // holds the physical header.
	    LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
	    LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
	    m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getProxyDevices(false));
            m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);

            /* Make a new collapsible panel  */
            CollapsiblePanel pnl3 = new CollapsiblePanel(m_proxyLsanDeviceTablePanel, "Proxy LSAN Devices", true);
            detailPanel.add(pnl3);
            
            // gbc is reused: fill BOTH and weightx 1 carry over from row 0, and only the row and
            // its weight change.
            gbc.weighty = 1;
	    gbc.gridy = 1;
	    
       	    /* Add 'Physical and Proxy device table' to panel model*/
            add(detailPanel, gbc);
	}
	
    /**
     * This method is used to populate the values for the Property Table for General Info
     *@throws Exception
     */
    private void loadGeneralInformationTable()throws Exception
    {
      // The first call, from loadComponents, creates the table. Later calls, from refreshUI, keep
      // it and replace its data.
      if(lanZoneGeneralInfoPropertyTable == null)
      {  /**
         *This is the first instantiation of the 
         *lanZoneGeneralInfoPropertyTable object
         */
    	    lanZoneGeneralInfoPropertyTable = new BPropertyTable("General",getGeneralProperties(),true);
           
      }
      else
      { /**
         *This is an 'Updation' of lanZoneGeneralInfoPropertyTable
         *Vector(vec) will be updated with new values and passed to
         *update the PropertyeTable
         */
          vec.clear();
          // vec always holds exactly one element: the whole Object[][] of label/value rows.
          vec.add(getGeneralProperties());    /** update the new values into vec */
          lanZoneGeneralInfoPropertyTable.updateData(vec);
          lanZoneGeneralInfoPropertyTable.getPropertyModel().fireModelChanged();
       }
       // refresh the lanZoneGeneralInfoPropertyTable
       lanZoneGeneralInfoPropertyTable.updateUI();
    }
    /**
     * This method is used to return the data in an Array  which will be fed to
     * BproperTable
     * @return DataProperty in Object array[][] which is used to modify/update 
     * BPropertyTable
     */
    private Object[][] getGeneralProperties()
    {    
        Object propVals[][] = null;  
        // Fabric type 0 shows as Backbone, and every other value shows as Edge.
        int fabricIdentifier = m_lsanzone.getLsanFabric().getFabricType();
        // fabric type 0 identifies a backbone fabric
        String fabricType = (fabricIdentifier == LsanFabric.FABRIC_TYPE_BACKBONE) ? "Backbone":"Edge";
        
        Collection offlineDeviceWWNcollection = new Vector();
        offlineDeviceWWNcollection = m_lsanzone.getOfflineDevices();
        // Each element is cast to WWN and appended with a ", " separator.
        Iterator it = offlineDeviceWWNcollection.iterator();
        
        StringBuffer sb = new StringBuffer();
        WWN devicePortWwn = null;
        
        while(it.hasNext()){
             devicePortWwn = (WWN)it.next();
             sb.append(devicePortWwn.toString()).append(", "); 
        }
        String offlineDevices = sb.toString();
        // This drops the trailing separator. For example, WWNs A and B give "A, B, " and then "A,
        // B". With no offline devices the string stays empty.
        if(offlineDevices.length() > 2)
           offlineDevices = offlineDevices.substring(0, offlineDevices.length()-2);
        // Each row is {label, value}, and this order is the row order shown in the General table.
        propVals = new Object[][] {
        			{"Name",m_lsanzone.getZoneName()},
        			{"Fabric ID",String.valueOf(m_lsanzone.getFabricId())},
        			{"Fabric Switch Name",m_lsanzone.getLsanFabric().getSwitchName()},
        			{"Fabric Type",fabricType},
        			{"Offline Devices",offlineDevices}
        };
        return propVals;
    }

	/**
	 * This method loads physical device table
	 * 
	 * @throws Exception
	 */
	private void loadPhysicalLsanDeviceTable() throws Exception
	{
		GridBagConstraints gC = new GridBagConstraints();
	    gC.weightx = 0.1;
	    gC.weighty = 0.0;
	    gC.gridx = 0;
	    gC.gridy = 2;
	    gC.gridwidth = 1;
	    gC.gridheight = 1;
	    gC.insets = new Insets(0,0,0,0);
		
	    LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
	    LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
		m_physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getPhysicalDevices(false));
		add(m_physicalLsanDeviceTablePanel, gC);
		
	}
	
	/**
	 * This method loads proxy device table
	 * 
	 * @throws Exception
	 */
	private void loadProxyLsanDeviceTable() throws Exception
	{
		GridBagConstraints gC = new GridBagConstraints();
	    gC.weightx = 0.1;
	    gC.weighty = 0.0;
	    gC.gridx = 0;
	    gC.gridy = 4;
	    gC.gridwidth = 1;
	    gC.gridheight = 1;
	    gC.insets = new Insets(0,0,0,0);
	    
	    LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
	    LSANDeviceTablePanel.m_viewMode = LSANZONEVIEW;
		m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanzone.getProxyDevices(false));
		add(m_proxyLsanDeviceTablePanel, gC);
	}
}
