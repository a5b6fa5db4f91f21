/*
 * Builds and rebuilds a tabbed pane of views for one GigE port and returns it as this
 * ViewAdapter's component. setModel stores the port, and each getComponent call runs createGUI,
 * which picks the views allowed by the slot's iSCSI support and by basic or advanced mode. setVA
 * creates each view through ViewAdapterFactory the first time, caches it by name in m_vaMap and
 * later only passes it the new port. setPrevSelectedPanel compares each view with the tab name
 * saved in the FCIPSplitPane singleton, so the previously chosen tab is restored across rebuilds.
 * Context renderers are then attached for each cached view.
 */
package com.obroren.web.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.events.FCIPTabPaneListener;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * This is Main class for FCIP's all Panels. This class returns JTabPane. Which containg details for FCIP
 */
public class FCIPMain implements ViewAdapter
{
   
    /**
     * Static, so it is shared by every instance and gates the FCIP Tunnels tab in createGUI.
     */
    private static boolean FCIPFunctionEnabled = true ;

    public static boolean isFCIPFunctionEnabled()
    {    	
        return FCIPFunctionEnabled;
    }
    
    public static boolean advancedFCIPFunctionEnabled = false;
    
    public static boolean isAdvancedFCIPunctionEnabled() 
    {    
        return advancedFCIPFunctionEnabled;
    }    
	
	private JComponent m_selectedPanel = null;
	private boolean m_isTabPresent = false;
	private MainTabbedPane m_fcipTabbedPane = null;
	private ArrayList m_fcipTabs = null;
	private HashMap m_vaMap = null;
	private HashMap cachedMap = null;
	private GigEPort m_gigEPort = null;
    /**
     * Static but reassigned by each constructor, so the newest FCIPMain replaces the pane for all
     * instances; setPrevSelectedPanel keeps only the selected panel in it.
     */
    private static BrcdJScrollPane m_genericScrollPane = null;
    private boolean isISCSISupportedOnSlot = false;
    //panels for UIContextRenderer
    private UIContextRenderer r_fcipGeneralTab;
    private UIContextRenderer r_fcipSFPTab;
    private UIContextRenderer r_gigeStatsTab;
    private UIContextRenderer r_gigeIPInterfacesTab ;
    private UIContextRenderer r_gigeIPRoutesTab;
    private UIContextRenderer r_fcipTunnelsTab;
    
	//Panel Mode for Basic/Advanced
	private boolean basicMode = true;	


	public FCIPMain ()
	{
		if ( m_fcipTabs == null )
		{
			m_fcipTabs = new ArrayList();
			m_vaMap = new HashMap();
			m_genericScrollPane = new BrcdJScrollPane();
		}
	}

	/**
	 * Set basic mode true then advanced tabs will not visible
	 * @param newMode
	 * @see ModeAdapter#setBasicMode(boolean)
	 */
	public void setBasicMode(boolean newMode)
	{
		boolean oldMode = basicMode;
		// The new mode takes effect only at the next getComponent call, which rebuilds the tabs
		// and passes the mode to the selected panel.
		basicMode = newMode;
	}

	/**
	 * Creates GUI of FCIP components and add to the TabbedPane
	 */
	private void createGUI()
	{
		m_fcipTabs.clear();
		m_isTabPresent = false;
		// Without a port no tabs are built, and the tabbed pane stays null if it was never
		// created.
		if ( m_gigEPort == null )
			return;

		//GeneralInfo
		setVA("FCIPPortGeneralInfo");
		// On an iSCSI-capable slot the SFP, statistics and FCIP tunnel tabs are left out.
		isISCSISupportedOnSlot = m_gigEPort.getSlot().isISCSISupported();
	        
                //SFP Info
                if ( !isISCSISupportedOnSlot )
		   setVA("FCIPPortSFPInfo");

		//Port Statistics
                if ( !isISCSISupportedOnSlot )
		   setVA("GIGEPortStatisticsInfo");
		if (!basicMode) // Advanced Tabs
		{
			//IP Interface Table
			setVA("IPInterfacesInfo");
    
    		//IP Routing Table
    		setVA("IPRouteInfo");
    
                if (!isISCSISupportedOnSlot && FCIPMain.isFCIPFunctionEnabled()) {	    
    		    //FCIP Tunnels Information
    		    setVA("FCIPTunnelsInfo");
    		}
	        }
	        
		if ( m_fcipTabbedPane == null )
		{
			m_fcipTabbedPane = new MainTabbedPane(m_fcipTabs);
			m_fcipTabbedPane.addChangeListener(new FCIPTabPaneListener() );
		}
		
        String prevTab = FCIPSplitPane.getInstance().getPrevSelectedTab();
		
        // Restores the saved selection unless that tab is hidden in this build: the first test
        // excludes tabs dropped for iSCSI slots, and the second excludes advanced tabs in basic
        // mode.
        if( (false == isISCSISupportedOnSlot)||(!((prevTab.equalsIgnoreCase("FCIP Tunnels"))||(prevTab.equalsIgnoreCase("Port Statistics"))||(prevTab.equalsIgnoreCase("SFP")))))
          if((basicMode == false) || (!((prevTab.equalsIgnoreCase("FCIP Tunnels"))||(prevTab.equalsIgnoreCase("IP Interfaces"))||(prevTab.equalsIgnoreCase("IP Routes"))))) 
			m_fcipTabbedPane.setSelectedComponent(m_selectedPanel);
		m_fcipTabbedPane.updateUI();
		
		// When no view matched the saved tab name, the general view's component becomes the
		// selected panel and its name is saved, so the next rebuild selects that view.
		if( m_isTabPresent == false )
		{
			ViewAdapter generalVAObj = (ViewAdapter)m_vaMap.get("FCIPPortGeneralInfo");
			m_selectedPanel = generalVAObj.getComponent();
			FCIPSplitPane.getInstance().setPrevSelectedTab(generalVAObj.toString());
		}
		
        // m_vaMap keeps every view created by earlier builds, so these null checks show whether a
        // view was ever built, not whether it is in the current tab list.
        ViewAdapter v = null;
        v = (ViewAdapter)m_vaMap.get("FCIPPortGeneralInfo");
        if(v!=null) {
        JComponent c = v.getComponent();
        r_fcipGeneralTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_General_Panel");
        r_fcipGeneralTab.beforeActive();
        }

        v = (ViewAdapter)m_vaMap.get("FCIPPortSFPInfo");
        if(v!=null) {        
        JComponent c = v.getComponent();
        r_fcipSFPTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_SFP_Panel");
        r_fcipSFPTab.beforeActive();
        }

        v = (ViewAdapter)m_vaMap.get("GIGEPortStatisticsInfo");
        if(v!=null) {
        JComponent c = v.getComponent();
        r_gigeStatsTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_PortStats_Panel");
        r_gigeStatsTab.beforeActive();
		}

	v = (ViewAdapter)m_vaMap.get("IPInterfacesInfo");
        if(v!=null) {
        JComponent c = v.getComponent();
        r_gigeIPInterfacesTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_IP_Panel");
        r_gigeIPInterfacesTab.beforeActive();
		}
		
        v = (ViewAdapter)m_vaMap.get("IPRouteInfo");
        if(v!=null) {
        JComponent c = v.getComponent();
        r_gigeIPRoutesTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_IPRoute_Panel");
        r_gigeIPRoutesTab.beforeActive();
        }

        v = (ViewAdapter)m_vaMap.get("FCIPTunnelsInfo");
        if(v!=null) {        
        JComponent c = v.getComponent();
        r_fcipTunnelsTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_FCIPTunnel_Panel");
        r_fcipTunnelsTab.beforeActive();
        }
	}

	private void setVA(String vaName)
	{
		ViewAdapter viewAdapterObj = (ViewAdapter)m_vaMap.get(vaName);
		if( viewAdapterObj == null )
		{
			// The port passed to the factory is the one current at creation; reused views get the
			// new port through setModel instead.
			viewAdapterObj = ViewAdapterFactory.getInstance().getViewAdapter(vaName, m_gigEPort);
			m_vaMap.put(vaName,viewAdapterObj);
		}
		else
			viewAdapterObj.setModel(m_gigEPort);
		
		setPrevSelectedPanel(viewAdapterObj);
	}
	
	private void setPrevSelectedPanel(ViewAdapter va)
	{
		String prevTab = FCIPSplitPane.getInstance().getPrevSelectedTab();
		
		// The matching view goes into the tab list as its real component, with the mode applied,
		// and every other view goes in as the adapter itself, so m_fcipTabs holds both kinds.
		if ( va.toString().equalsIgnoreCase(prevTab) )
		{
			JComponent component = va.getComponent();
			if (component instanceof ModeAdapter)
			{
				((ModeAdapter)component).setBasicMode(basicMode);
			}
			m_fcipTabs.add(component);
			m_selectedPanel = component;
			// Cleared first so the shared scroll pane holds only the currently selected panel.
			m_genericScrollPane.removeAll();
			m_genericScrollPane.add(m_selectedPanel);
			m_isTabPresent = true;
		}
		else
			m_fcipTabs.add(va);
	}

	public JComponent getComponent()
	{
		// Every call rebuilds the tab list, so repeated calls pick up changes to the port and the
		// mode.
		createGUI();
		if ( m_fcipTabbedPane != null )
			m_fcipTabbedPane.setMinimumSize(new Dimension(200, 100));
		return m_fcipTabbedPane;
	}

	/** Sets the Model for this ViewAdapter
	 *
	 * @param obj
	 */
	public void setModel(Object obj)
	{
		// Any object that is not a GigEPort throws ClassCastException here; null is accepted and
		// makes createGUI return early.
		m_gigEPort = (GigEPort) obj;
	}

}
