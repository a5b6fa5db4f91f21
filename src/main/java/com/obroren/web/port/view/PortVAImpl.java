/*
 * Builds a tabbed pane of per-port views for the Port supplied through setModel, which must be set
 * before getComponent because createGUI reads its protocol and numbers. Each getComponent call,
 * and each model change, rebuilds the tab list: general info and statistics always, SFP info for
 * protocols other than FCIP and GIGE-port, and tunnel plus QoS/TCP statistics for FCIP ports
 * outside basic mode. Each view adapter comes from ViewAdapterFactory and is kept in vaMap by
 * name. The adapter matching the tab remembered in PortSplitPane is added as its component and
 * reselected. The tabbed pane is created once and reused, and each tab then gets a
 * DefaultUIContextRenderer under its panel key.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.TabPaneListener;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class PortVAImpl 
    implements ViewAdapter, ModelChangeListener, PortConstants, ModeAdapter
{
    Port m_portObj = null;
        
    MenuItemPanel mpanel = null;
    ArrayList portTabPanes=null;
    MainTabbedPane portTabbedPane = null;
    
    /**
     * Component of the tab to select: the remembered tab when one matched, otherwise the general
     * tab.
     */
    JComponent selectedPanel = null;
    private HashMap vaMap = null;
    /**
     * Set once any adapter matches the remembered tab; while true, createGUI does not fall back to
     * the general tab.
     */
    boolean isTabPresent = false;
    JScrollPane genericScrollPane = null;
    private boolean basicMode=true;
    
    UIContextRenderer r_generalTab;
    UIContextRenderer r_sfpTab;
    UIContextRenderer r_fcstatTab;
    UIContextRenderer r_tunnelstatTab;
    UIContextRenderer r_qostcpstatTab;
    
    public PortVAImpl()
    {
    	portTabPanes = new ArrayList();
        vaMap = new HashMap();
        genericScrollPane = new JScrollPane();
               
    }
        
    private void createGUI()
    {
    	// Cleared so that rebuilding on every getComponent call does not duplicate tabs.
    	portTabPanes.clear();
    	setVA("PortGeneralInfo",m_portObj);
        
    	if(!"FCIP".equalsIgnoreCase(m_portObj.getProtocol())&&
    	   !"GIGE-port".equalsIgnoreCase(m_portObj.getProtocol()))
    	{    	
        PortGbicModel gbicModel = new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
        setVA("PortSFPInfo",gbicModel);
    	}
		
        PortStatisticModel statsModel = new PortStatisticModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
        setVA("PortStatisticsInfo",statsModel);
		
		// Case-sensitive protocol test, unlike the SFP check above; uses this adapter's own
		// basicMode field.
		if((basicMode == false) && "FCIP".equals(m_portObj.getProtocol()))
		{
			setVA("TunnelInfo",m_portObj);
			setVA("FCIPQosTcpStatsInfo",m_portObj);
		}
        
        // No adapter matched the remembered tab, so the general tab becomes the selection and is
        // recorded as the remembered one.
        if (isTabPresent == false)
        {
	       ViewAdapter generalVAObj = (ViewAdapter)vaMap.get("PortGeneralInfo");
	       selectedPanel = generalVAObj.getComponent();
	       PortSplitPane.getInstance().setPrevSelectedTab(generalVAObj.toString());
        }

        // Created only on the first build; later builds reuse the pane and its change listener.
        if(portTabbedPane == null)
        {
            portTabbedPane = new MainTabbedPane(portTabPanes);
            portTabbedPane.addChangeListener(new TabPaneListener());
        }
		// Selects only when the component is actually in the pane, since indexOfComponent returns
		// -1 otherwise.
		if(portTabbedPane.indexOfComponent(selectedPanel) != -1)
		{
			portTabbedPane.setSelectedComponent(selectedPanel);
		}
		
        // Each tab that was built gets a renderer under its own panel key; tabs absent from vaMap
        // (SFP for FCIP, tunnel outside advanced FCIP) are skipped by the null checks.
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        portTabbedPane.updateUI();
        
        ViewAdapter va=null;
        va = (ViewAdapter)vaMap.get("PortGeneralInfo");
		if(va != null)
		{
			JComponent generalTab = va.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane, generalTab, "PA_FCPort_General_Panel");
			r_generalTab.beforeActive();
		}
        
		va = (ViewAdapter)vaMap.get("PortSFPInfo");
		if(va != null)
		{
			JComponent sfpTab = va.getComponent();
			r_sfpTab = new DefaultUIContextRenderer(portTabbedPane, sfpTab, "PA_FCPort_SFP_Panel");
			r_sfpTab.beforeActive();
		}
		
		va = (ViewAdapter)vaMap.get("PortStatisticsInfo");
		if(va != null)
		{
			JComponent fcstatTab = va.getComponent();
			r_fcstatTab = new DefaultUIContextRenderer(portTabbedPane, fcstatTab, "PA_FCPort_PortStats_Panel");
			r_fcstatTab.beforeActive();
		}
		
		va = (ViewAdapter)vaMap.get("TunnelInfo");
		if(va != null)
		{
			JComponent tunnelstatTab = va.getComponent();
			r_tunnelstatTab = new DefaultUIContextRenderer(portTabbedPane, tunnelstatTab, "PA_GigE_FCIPTunnel_Panel");
			r_tunnelstatTab.beforeActive();
		}

		va = (ViewAdapter)vaMap.get("FCIPQosTcpStatsInfo");
		if(va != null)
		{
			JComponent qostcpstatTab = va.getComponent();
			r_qostcpstatTab = new DefaultUIContextRenderer(portTabbedPane, qostcpstatTab, "PA_FCPORT_QOSTCPStats_Panel");
			r_qostcpstatTab.beforeActive();
		}
		
    }
    /**
     * Stores the adapter under its name, replacing any earlier one, and hands it the model.
     * Adapters that support modes get the global mode from MainPanel, not this adapter's basicMode
     * field. The adapter is then queued as a tab.
     */
    private void setVA(String VAName, DomainObject domainObject)
    {
    	ViewAdapter viewAdapterObj = ViewAdapterFactory.getInstance().getViewAdapter(VAName,domainObject);
		vaMap.put(VAName,viewAdapterObj);
		viewAdapterObj.setModel(domainObject);        
		
		if (viewAdapterObj instanceof ModeAdapter)
		{
		    ((ModeAdapter)viewAdapterObj).setBasicMode(MainPanel.isCurrentModeIsBasic());
		}
            
		setPrevSelectedPanel(viewAdapterObj);	
    }
    
    /**
     * The remembered tab is compared by toString ignoring case. A match adds the adapter's
     * component, not the adapter, to portTabPanes and also places it in genericScrollPane; any
     * other adapter is added as itself.
     */
    private void setPrevSelectedPanel(ViewAdapter va)
    {                
    	String prevTab=PortSplitPane.getInstance().getPrevSelectedTab();
    	if (va.toString().equalsIgnoreCase(prevTab))
    	{
    		selectedPanel=va.getComponent();
    		portTabPanes.add(selectedPanel);
    		genericScrollPane.removeAll();
            genericScrollPane.add( selectedPanel );
            isTabPresent = true;
    	}
    	else
    	{
    		portTabPanes.add(va);        	        	
    	}
    }
    
    public JComponent getComponent()
    {
        createGUI();
        if(portTabbedPane != null)
        {
        	portTabbedPane.setMinimumSize(new Dimension(200,100));
        }

        return portTabbedPane;
    }
    
    /**
     * Passes the mode to each tab component that supports modes; portTabbedPane exists only after
     * getComponent has run.
     */
    public void setBasicModeFromFCR(boolean isBasicMode) {
        for(int i=0; i<portTabbedPane.getComponentCount(); i++){
            if(portTabbedPane.getComponentAt(i) instanceof ModeAdapter){
                ((ModeAdapter)portTabbedPane.getComponentAt(i)).setBasicMode(isBasicMode);
            }
        }
    }
    
    /**
     * Only stores the mode; it takes effect at the next createGUI, where it decides whether the
     * FCIP tunnel tabs are added.
     */
    public void setBasicMode(boolean newMode)
    {
		boolean oldMode = basicMode;
		basicMode = newMode;
    }
    
    public void setModel(Object obj) 
    {
        // Objects that are not Ports are ignored, leaving the previous port in place.
        if(obj != null && obj instanceof Port)
        {
            m_portObj = (Port)obj;
        }
    }
        
    public String toString() 
    {
        return "Port";
    }
    
    public void modelChanged(ModelChangeEvent mce)
    {
        // Rebuilds the tabs for the current port; the returned pane is not used here.
        getComponent();
    }

	public void restartRefresher() 
	{
	}

}
