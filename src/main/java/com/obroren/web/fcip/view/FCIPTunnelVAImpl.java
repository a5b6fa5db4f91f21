/*
 * Shows the tunnel of one FCIP port as a property table, with a row of action buttons above it,
 * and keeps both in step with the port model. setModel must supply the FCIPPort before
 * getComponent is called. getComponent rebuilds the buttons, wraps the table panel in a scroll
 * pane the first time, fills the table, subscribes to the port and starts the tunnels-tab
 * refresher. Both the buttons and the table come from getFCIPTunnel(false). With no tunnel there
 * is only a Configure button and an empty table; with a tunnel there is Edit Configuration, plus
 * Verify and policy buttons when their conditions hold. modelChanged and restartRefresher redo
 * this work on the Swing event thread, and removeNotify unsubscribes.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FCIPTunnelVAImpl extends JPanel   
implements ModelChangeListener, ViewAdapter , ModeAdapter{
    
    private FCIPPort m_fcipPortObj = null;
    private JPanel mpanel = null;
    
    private PropertyTable          m_tblModule  = null;
    private JPanel m_panel;
    private JScrollPane m_scrP;
    /**
     * Each renderer is created together with its button, and beforeActive is called on it at once.
     * The edit/configure button and the verify button share the same action key.
     */
    private UIContextRenderer r_editConfigurationBtn, r_showIPSecPolicyBtn, r_verifyBtn; 
    /**
     * One listener, built with this view, handles every toolbar button.
     */
    private GeneralActionListener actionListener;
    
    public FCIPTunnelVAImpl() {
        createGUI();
    }
    
    
    private void createGUI() {
    	setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));				
    	// The button bar on top is a left-aligned FlowLayout, so buttons appear left to right in
    	// the order they are added.
    	mpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 2));;  
        mpanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        add(mpanel, BorderLayout.NORTH);
                
        // A 0x0 array gives a table with no rows until updateTunnelInfo supplies data.
        String propVals[][] = new String[0][0];
        m_tblModule = new PropertyTable("FCIP Tunnel Parameters", propVals);
        actionListener = new GeneralActionListener(this);
        
        m_panel = new JPanel();
		m_panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		int row = 0;
		int col = 0;
        
        // Three rows: full-width vertical struts above and below, and between them the table
        // flanked by horizontal struts.
        PropertyTable.addComp(m_panel, Box.createVerticalStrut(10), gbc, col++, row,
                4, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 0, 0);
        row++; col = 0;
        PropertyTable.addComp(m_panel, Box.createHorizontalStrut(10), gbc, col++, row,
                1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, 0, 1);                        
        PropertyTable.addComp(m_panel, m_tblModule, gbc, col++, row,
                1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, 0, 0);
        PropertyTable.addComp(m_panel, Box.createHorizontalStrut(10), gbc, col++, row,
                1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 1, 0);                                
        row++; col = 0;
        PropertyTable.addComp(m_panel, Box.createVerticalStrut(10), gbc, col++, row,
                4, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 0, 0);
		
	}

    
	/**
	 * Builds the Vector that PropertyTable.updateData reads: a caption marker, a title, a
	 * property-values marker, and then a two-column array of label and value. As a side effect it
	 * updates the status bar, using the port's tunnel errors when there are any and the
	 * switch-wide error check otherwise.
	 */
	private Vector getFCIPTunnelValues() {		
		Vector vec = new Vector();
		vec.add(PropertyTable.ET_CAPTION);
					
		FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);
		HashMap errors = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());		
		// The implementation class name is tried only when the lookup by interface name returns
		// null; an empty map from the first lookup is kept.
		if( errors == null) errors = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
		
		if(errors!=null && errors.size() > 0){
		  StatusBar.getInstance().setStatusBar(errors.values());
		}else{
		  GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
		
		 if(tunnelObj!=null) {
			vec.add("FCIP Tunnel Parameters");
			vec.add(PropertyTable.ET_PROP_VALS);
			// A null or empty remote WWN is shown as Not Configured.
			String remote = tunnelObj.getRemoteWwn() == null ? null : String.valueOf(tunnelObj.getRemoteWwn());
			if(remote == null || remote.equals("")){
			  remote = "Not Configured";
			}
			String committedRate=String.valueOf(tunnelObj.getCommunicationRate()); 
			// A rate of 0 means uncommitted bandwidth and is shown as a sentence instead of a
			// number. For example, 0 becomes the uncommitted text, while 5000 is shown as 5000.
			if(committedRate.equals("0")){
			committedRate = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)"; 
			}
					
			// Policy numbers below 1 show as Not Configured. The preshared key is shown only when
			// the IKE policy number is 1 or more.
			Object[][] propVals = {
									   		{"Gige Port #", String.valueOf(tunnelObj.getGigEPortNum())},
									   		{"Tunnel ID", String.valueOf(tunnelObj.getTunnelIndex())},
					                        {"Tunnel Status", tunnelObj.getStatusDescription()},
											{"FCIPPort State", m_fcipPortObj.getPortState()},
									   		{"Local Port IP", tunnelObj.getLocalIpAddress()},
								       		{"Local Switch WWN", tunnelObj.getLocalWwn()},
									   		{"Remote Port IP", tunnelObj.getRemoteIpAddress()},
									   		{"Remote Switch WWN", remote},								       		
								            {"Compression Enabled", tunnelObj.isCompressionEnabled() ? "on" : "off"},
								            {"Commited rate (Kb/s)", committedRate},
								            {"Fastwrite", tunnelObj.isTurbowriteEnabled() ? "on" : "off"},
								            {"Tape Pipelining", tunnelObj.isTapePipeliningEnabled() ? "on" : "off"},
								            {"IPSec Policy #", tunnelObj.getIPSecPolicy() < 1 ? "Not Configured" : String.valueOf(tunnelObj.getIPSecPolicy())},
								            {"IKE Policy #", tunnelObj.getIKEPolicy() < 1 ? "Not Configured" : String.valueOf(tunnelObj.getIKEPolicy())},
                                            {"Preshared Key", tunnelObj.getIKEPolicy() < 1 ? "Not Configured" :  tunnelObj.getPresharedKey()},																		
							};
								
			vec.add(propVals);
			
		 } else {
		 	// Without a tunnel the same marker layout is kept, with an empty array, so the table
		 	// ends up with no rows.
		 	vec.add("No Tunnel Configured");
			vec.add(PropertyTable.ET_PROP_VALS);
			Object[][] propVals = new Object[0][0];
			vec.add(propVals);
		 }
		 
		 return vec;		
		
	} 
	
    private String getOnOffString(boolean bool) {
        String str = "on"; 
        if( !bool )
        	str = "off";
        	
        return str;
    }	
		
	/**
	 * isConfigure true gives the Configure button, which updateButtonPanel uses when there is no
	 * tunnel. false gives Edit Configuration. Both variants register the shared action listener.
	 */
	private MenuItemButton getMenuItemButton( boolean isConfigure ) {   
		MenuItemButton menuButton  = null;
		if( !isConfigure )
			menuButton = new MenuItemButton( "Edit Configuration", "Edit Configuration" ,  "C","EditConfiguration", true, ColorAndFont.LABEL_BAR_BG);		
		else
		    menuButton = new MenuItemButton( "Configure", "Configure" ,  "C","Configure", true, ColorAndFont.LABEL_BAR_BG);
		menuButton.setEnabled(true);
		menuButton.addActionListener(actionListener);

        // The renderer is replaced on every call, so the field always refers to the most recently
        // built button.
        r_editConfigurationBtn = new DefaultUIContextRenderer(menuButton, "PA_GigE_EditFCIPTunnel_Action");

        r_editConfigurationBtn.beforeActive();

		return menuButton;
	}
	

	
	private MenuItemButton getPolicyButton() {   
		MenuItemButton policyButton  = null;
		policyButton = new MenuItemButton("<html><u>S</u>how IP Security Policies</html>", "Show IP Security Policies" ,  "S","showPolicy", false, ColorAndFont.LABEL_BAR_BG);
		// The IPSec license alone decides whether this button is enabled. Without the license the
		// button is still added but is disabled.
		if(FCIPSplitPane.isIPSecLicensed()) {
			policyButton.setEnabled(true);
		} else {
			// Modify the tooltip to reflect IPSec is not licensed.
			policyButton.setToolTipText(policyButton.getToolTipText() + " [IPSec License not installed]");
			policyButton.setEnabled(false);
		}
	
		policyButton.addActionListener(actionListener);
		return policyButton;
	}
	

	private MenuItemButton getVerifyButton() {   
		MenuItemButton menuButton  = new MenuItemButton( "Verify", "Verify Tunnel" ,  "V","VerifyTunnel", true, ColorAndFont.LABEL_BAR_BG);		
		menuButton.setEnabled(true);
		menuButton.addActionListener(actionListener);

        r_verifyBtn = new DefaultUIContextRenderer(menuButton, "PA_GigE_EditFCIPTunnel_Action");

        r_verifyBtn.beforeActive();

		return menuButton;
	}

	
	/**
	 * Each entry is {label, tooltip, mnemonic, action command}, the same order as the first four
	 * MenuItemButton arguments. Outside configure mode it lists Edit Configuration and then
	 * Verify; in configure mode it lists only Configure.
	 */
	private ArrayList getToolBarButtonCreationList( boolean isConfigure ) {
		ArrayList toolBarList = new ArrayList();		
		String[] editCfgButton, verifyBtn, cfgButton;
	    if(!isConfigure) {
		    editCfgButton = new String[] { "Edit Configuration", "Edit Configuration" ,
						 					"E","EditConfiguration"};
			toolBarList.add( editCfgButton);
			
			verifyBtn = new String[] { "Verify", "Verify Tunnel" ,
						 					"V","VerifyTunnel"};
			toolBarList.add( verifyBtn );							 					
  	    }
		else {
  	        cfgButton = new String[] { "Configure", "Configure" ,
		 							"C","Configure"};
		    toolBarList.add(cfgButton);
  	    }
		
					
		return toolBarList;
	}
		

	/**
	 * Updates the table with the latest tunnel values. 
	 */

	private void updateTunnelInfo() {
        // Because getFCIPTunnelValues also sets the status bar, every table refresh updates the
        // status bar too.
        Vector portProps = getFCIPTunnelValues();
        m_tblModule.updateData(portProps);
	}
	
	public String toString() {
		return "FCIP Tunnel";
	}
	
 /**
  * getComponent
  *
  * @return JComponent
  *
  * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
  */
	public JComponent getComponent() {
		
        // setModel must already have supplied an FCIPPort, since m_fcipPortObj is used here
        // without a null check.
        updateButtonPanel();
        
        // The scroll pane is added only once, so repeated calls do not stack panes in the center
        // area.
        if(m_scrP == null) { 
          m_scrP = new JScrollPane(m_panel);
          add(m_scrP, BorderLayout.CENTER);
        }
        
        updateTunnelInfo();
        
        // The table is filled before this view subscribes, so events only ever refresh a table
        // that already has data.
        m_fcipPortObj.addModelChangeListener(this);

        //Start the port refresher.
        FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());

										
		return this;
		
	}


	private void updateButtonPanel() {
        // Clears and rebuilds the buttons from the current tunnel on every call, which is why
        // modelChanged calls it when a tunnel event arrives.
        mpanel.removeAll();
        FCIPTunnel tunnel = m_fcipPortObj.getFCIPTunnel(false);
        if( tunnel == null ) {
          mpanel.add(getMenuItemButton(true) , BorderLayout.WEST); 
        } else {
          mpanel.add(getMenuItemButton(false) , BorderLayout.WEST);
          // Verify appears only when advanced FCIP functions are enabled.
          if(FCIPMain.isAdvancedFCIPunctionEnabled()) {  
            mpanel.add(getVerifyButton(), BorderLayout.WEST);
          }
          // The policy button appears when either the IKE or the IPSec policy number is positive.
          if (tunnel.getIKEPolicy() > 0 || tunnel.getIPSecPolicy() > 0) {
            mpanel.add(getPolicyButton(),BorderLayout.WEST);
          }
        }
	}

    /**
     * set the model      
     * This model needs to be a FCIPPort object
    */
    public void setModel(Object obj) {
        // Objects of any other type, including null, are ignored and leave the previous port in
        // place.
        if(obj instanceof FCIPPort) {
            this.m_fcipPortObj = (FCIPPort) obj;
        }
    }
    
    public FCIPPort getFCIPPort() {
       return this.m_fcipPortObj;
    }
    

/**
 * modelChanged
 *
 * @param mce ModelChangeEvent
 *
 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
 */

	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while this view is not showing are dropped.
		if(!isShowing()) return;
	    	    	    
	    // Errors are looked up in the same order as in getFCIPTunnelValues: interface name first,
	    // then implementation name.
	    if(mce.getChangeType()==ModelChangeEvent.EVENT_TYPE_ERROR) {
	       //get the tunnel errors and update the status bar
	       HashMap errors = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
	       if(errors == null)
	       	 errors = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());

	       if(errors !=null && errors.size() > 0){
	         StatusBar.getInstance().setStatusBar(errors.values());
	       }else {
	         GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	       }
	    } else if (mce.getChangeType()==ModelChangeEvent.EVENT_TYPE_CHANGED) {
	       // A plain change only refreshes the table values; the buttons stay as they are.
	       SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
			    	updateTunnelInfo();
            	}	           
	       });
	    } else if( mce.getChildClassName() !=null &&
			mce.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl") ) {
			
	        SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
		    		updateButtonPanel();
                    updateTunnelInfo();
                    updateUI();
		    	}
		    });
		}	
	}        

    /**
     Need to remove this object from the listening collection
    */
	public void removeNotify() {
		// The null check covers a view that never received a port.
		if(m_fcipPortObj!=null) {
			m_fcipPortObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Does nothing; the mode has no effect on this view.
	 */
	public void setBasicMode(boolean mode) {
		
	}
	
	/**
     * restarts the refresher
     */
    public void restartRefresher() {
        //Start the port refresher.
        if(m_fcipPortObj != null) {

        // Restarts the refresher for the port's GigE port, then rebuilds the buttons and the table
        // on the Swing thread, as modelChanged does for tunnel events. Without a port it does
        // nothing.
        FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());

        SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
		    		updateButtonPanel();
                    updateTunnelInfo();
                    updateUI();
		    	}
		    });
		}	    
		
    }
    
}
