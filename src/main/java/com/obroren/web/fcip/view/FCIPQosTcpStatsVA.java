package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.FCIPQosTcpStatsActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The class is a view for the QoS TCP statistics of FCIP tunnels.
 */
public class FCIPQosTcpStatsVA extends JPanel implements ViewAdapter {
    /** Used to create the panel. */
    FCIPPort m_portObj;

    /** The refresh controller for the tunnel stats tab */
    FCTabRefreshController fcipPortGuiRefresher;

    // security: refresh button
    private UIContextRenderer r_refreshBtn;

    /** Wrapper panel */
    private TitledPanel titledPanel;
    
    /**
     * Created once in the constructor and filled by createGUI: the action bar goes north and the
     * stats panel goes in the center.
     */
    private JPanel contentPanel;

    /** The panel to contain all the table and lable components */
    private FCIPQosTcpStatsPanel qostcpPanel;


    /**
     * Create a FCIPQosTcpStatsVA.
     */

    public FCIPQosTcpStatsVA() {
	super();
	this.setLayout(new BorderLayout());
	
	fcipPortGuiRefresher =  FCTabRefreshController.getInstance();
	contentPanel = new JPanel();
	contentPanel.setLayout(new BorderLayout());
    }
    
    
    /**
     * Create the gui for the tunnel stats tab.
     * @param port  The port to create the gui for.
     * @see FCIPQosTcpStatsVA#FCIPQosTcpStatsVA
     */
    private void  createGUI(FCIPPort port) {
	
	m_portObj = port ;
	// MenuItemPanel
	ArrayList btnInfo = new ArrayList();
	// One String array per button; only Refresh is defined.
	String[] tabButton1Info = { "Refresh", "Refresh", "R", "refresh", "true"};
	btnInfo.add(tabButton1Info);

	JPanel menuBtnPanel = new JPanel();
	menuBtnPanel.setLayout(new BorderLayout());
	
	// build on this panel
	JPanel centerPanel = createCenterPanel(port);
	
	MenuItemPanel menuItemPanel = new FCIPQosTcpStatsVAMenuItemPanel(btnInfo, new FCIPQosTcpStatsActionListener(m_portObj, qostcpPanel));
	menuBtnPanel.add(menuItemPanel, BorderLayout.NORTH);
	ArrayList buttons = new ArrayList();
	buttons.add("Refresh");
	menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
	menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
	contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
	JPanel pnl = new JPanel();
	pnl.setLayout(new BorderLayout());
	pnl.add(centerPanel, BorderLayout.CENTER);
	contentPanel.add(pnl, BorderLayout.CENTER);
	
	FCTabRefreshController refresher = fcipPortGuiRefresher;
    // Registers this port with the shared refresh controller for the tunnel stats tab.
    refresher.fcipQosTcpStatsTab(port);
	titledPanel = new TitledPanel(contentPanel,   "FCIP Tunnel Stats");
	
	add(titledPanel,BorderLayout.CENTER);
	
	// A failure while applying the access rules is printed, and the panel is shown anyway.
	try {
        // security: action bar security
        applyRBAC(menuItemPanel.getButtonMap());
    } catch (Exception e) {
        e.printStackTrace();
    }
	
    }
    
    // security: applying the rbac
    private void applyRBAC (Map actionBarButtonMap) throws Exception {
        AbstractButton	button = null;

        if (actionBarButtonMap != null)	{
            button = (AbstractButton)actionBarButtonMap.get("Refresh");
            if (button instanceof JButton) {
                r_refreshBtn = new DefaultUIContextRenderer(button, "PA_FCIP_QOS_TCP_REFRESH_Action");
                r_refreshBtn.beforeActive();
            }       
        }
    }
    
    private JPanel createCenterPanel(FCIPPort portObj)
    {
	 JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		JPanel labelPanel = new JPanel();
		JLabel tunnelLabel = new JLabel("  Tunnels Stats");
		labelPanel.add(tunnelLabel);

		qostcpPanel = new FCIPQosTcpStatsPanel(portObj);
		centerPanel.add(qostcpPanel, BorderLayout.CENTER);
		return centerPanel;
    }
    
    

    // Member Function
    /**
     * Provides the name of this component.
     * @return The name of this component.
     */
    @Override
    public String toString() {
	return "Tunnel Stats";
    }

    /**
     * Rebuilds the gui for the current port and returns this component.
     * @return This component.
     */

    public JComponent getComponent () {
    // Each call clears this panel and rebuilds it from m_portObj, so setModel should come first.
    removeAll();
    createGUI(m_portObj);
	return this;
    }

    /**
     *  Sets the port model for this component.
     * @param obj Ignored unless of type FCIPPort.
     */
    public void setModel (Object obj) {
        // Objects that are not an FCIPPort, including null, leave the current port in place.
        if (obj instanceof FCIPPort) {
        	m_portObj = (FCIPPort)obj;
        }
    }
}
