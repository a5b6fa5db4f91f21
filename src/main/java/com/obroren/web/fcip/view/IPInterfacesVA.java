/*
 * Swing view for one GigE port's IP interfaces: an IP interface table under an action bar with
 * Add, Edit, Delete and, for FCIP ports with advanced functions enabled, Verify. setModel only
 * stores the port. Each getComponent call rebuilds the whole GUI from the port last given to
 * setModel. createGUI builds the table, attaches the action, selection and right-click popup
 * listeners to that table, and applies access-control renderers to the buttons. It then restarts
 * the shared refresh controller for the port.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

public class IPInterfacesVA extends JPanel 
                            implements ViewAdapter, ModeAdapter {
    
    /**
     * Port last given to setModel; createGUI, getGigEPort and restartRefresher read it.
     */
    GigEPort m_portObj = null;
    FCTabRefreshController gigEGuiRefresher;
    /**
     * Taken from m_interfaceTablePanel in createGUI; the action, selection and popup listeners all
     * attach to this table.
     */
    IPInterfaceTable table = null;
    IPInterfaceTablePanel m_interfaceTablePanel;
    
    // RBAC renderers
    private UIContextRenderer r_addIPInterfaceBtn;
	private UIContextRenderer r_editIPInterfaceBtn;
	private UIContextRenderer r_deleteIPInterfaceBtn;
	private UIContextRenderer r_verifyIPInterfaceBtn;
	private TitledPanel titledPanel;
   
    private JPanel contentPanel;
    private boolean guiCreated= false;
    
    public IPInterfacesVA (){
        setLayout ( new BorderLayout () );
    	// Shared controller from getInstance; createGUI and restartRefresher tell it which port's
    	// IP interface tab to refresh.
    	gigEGuiRefresher = FCTabRefreshController.getInstance();
        
       //create the content panel that will contain the table and the menubar
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }
    
    public GigEPort getGigEPort() { return  m_portObj; }
    
    private void createGUI(GigEPort portObj) {
       
        // Both panels are emptied first because getComponent calls createGUI on every call;
        // without this, tables and action bars would pile up.
        contentPanel.removeAll();
        removeAll();
        m_portObj = portObj;
        
        final JPanel menuBtnPanel;
        ArrayList buttonInfo = new ArrayList();
        // Each button is a five-string array read by GeneralMenuItemPanel. The HTML label in slot
        // 0 is also the key used by setButtonEnabled, the selection listener and applyRBAC, so
        // these strings must match exactly.
        String[] addInfo = new String[5];
        addInfo[0] = "<html>&nbsp;<u>A</u>dd&nbsp;</html>";
        addInfo[1] = "Add IP Interface";
        addInfo[2] = "A";
        addInfo[3] ="add";
        addInfo[4] ="true";
        String[] editInfo = new String[5];
        editInfo[0] = "<html>&nbsp;<u>E</u>dit&nbsp;</html>";
        editInfo[1] = "Edit IP Interface";
        editInfo[2] = "E";
        editInfo[3] ="edit";
        editInfo[4] ="true";
        String[] deleteInfo = new String[5];
        deleteInfo[0] = "<html>&nbsp;<u>D</u>elete&nbsp;</html>";
        deleteInfo[1] = "Delete IP Interface";
        deleteInfo[2] = "D";
        deleteInfo[3] = "delete";
        deleteInfo[4] = "true";
        String[] verifyInfo = new String[5];
        verifyInfo[0] = "Verify";
        verifyInfo[1] = "Verify IP Interface";
        verifyInfo[2] = "V";
        verifyInfo[3] = "verify";
        verifyInfo[4] = "true";
        buttonInfo.add(addInfo);
        buttonInfo.add(editInfo);
        buttonInfo.add(deleteInfo);
       // Verify is offered only for FCIP ports when advanced FCIP functions are enabled.
       if (portObj instanceof FCIPGigEPort && FCIPMain.isAdvancedFCIPunctionEnabled())
        {
        	buttonInfo.add(verifyInfo);
        }
        
        menuBtnPanel = new JPanel();
        menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        menuBtnPanel.setLayout(new BorderLayout());
        
        JPanel centerPanel = createCenterPanel(portObj);
        centerPanel.getComponents();
        // Must come after createCenterPanel, which replaces m_interfaceTablePanel with a new panel
        // for this port.
        IPInterfaceTablePanel tablePanel = m_interfaceTablePanel;
        if(tablePanel != null){
        	table = tablePanel.getTable();
        }
        
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        
        final MenuItemPanel menuItemPanel = new GeneralMenuItemPanel(buttonInfo, new IPInterfacesActionListener(table, true, GUIServices.getInstance().getTopLevelParent()));
        ArrayList buttonList = new ArrayList();
	    // These labels name the buttons TableSelectionListener controls from the table selection.
	    // Edit, Delete and Verify start disabled, since no row is selected yet.
	    buttonList.add( "<html>&nbsp;<u>E</u>dit&nbsp;</html>" );
	    buttonList.add( "<html>&nbsp;<u>A</u>dd&nbsp;</html>" );
	    buttonList.add( "<html>&nbsp;<u>D</u>elete&nbsp;</html>" );
	    buttonList.add("Verify");
	    menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit&nbsp;</html>", false);
	    menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);
        menuItemPanel.setButtonEnabled("Verify", false);

        //add listener
    	ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
	    selectionModel.addListSelectionListener(new TableSelectionListener(menuItemPanel, buttonList, tablePanel.getTable()));
	     
        contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
        addTableMenuListener(menuItemPanel);
        
      //add button rbac
        try {
			// Access-control failures are printed and ignored, so the view is still built.
			applyRBAC(menuItemPanel.getButtonMap());
		} catch (Exception e) {
			e.printStackTrace();
		}
        //restart the refresher
        gigEGuiRefresher.ipInterfacesTab(portObj);
     
      //create the panel that allows us to add a titled border
        titledPanel= new TitledPanel(contentPanel,"IPInterface Configuration and Management");
        
        //Add the panel to the screen
        add(contentPanel,BorderLayout.CENTER);
        
        // guiCreated is set to true, and no code in this class reads it.
        guiCreated=true;
    }
    
    private void addTableMenuListener(final MenuItemPanel menuItemPanel) {
		// add Right click menu
        table.addMouseListener(new MouseAdapter() {
        	 // The popup is checked on both release and press because the popup trigger arrives on
        	 // different mouse events on different platforms.
        	 public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu popup = menuItemPanel.getBFoldableActionBar().getPopup();
                    if (popup != null) {
	                    popup.show((JComponent) e.getSource(), 
	                               e.getX(), e.getY());
                    }
                }
            }
        	 public void mousePressed (MouseEvent e) {
             	
             	if (e.isPopupTrigger()) {
                     JPopupMenu popup = menuItemPanel.getBFoldableActionBar().getPopup();
                     if (popup != null) {
 	                    popup.show((JComponent) e.getSource(), 
 	                               e.getX(), e.getY());
                     }
                 }
             }
        });
	}

	private void applyRBAC(Map actionBarButtonMap) throws Exception {
		AbstractButton button = null;
		if (actionBarButtonMap != null) {
			 // Each button is looked up by its HTML label; each JButton found gets a
			 // DefaultUIContextRenderer under the same permission name, and beforeActive is called
			 // on it.
			 button = (AbstractButton)actionBarButtonMap.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
			 if (button instanceof JButton) {
				 r_addIPInterfaceBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIP_Action");
				 r_addIPInterfaceBtn.beforeActive();		 
			 }
	    	 button = (AbstractButton)actionBarButtonMap.get("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
			 if (button instanceof JButton) {
				 r_editIPInterfaceBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIP_Action");
				 r_editIPInterfaceBtn.beforeActive();		 
			 }
	    	 button = (AbstractButton)actionBarButtonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
			 if (button instanceof JButton) {
				 r_deleteIPInterfaceBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIP_Action");
				 r_deleteIPInterfaceBtn.beforeActive();		 
			 }
	    	 
	    	 button = (AbstractButton)actionBarButtonMap.get("Verify");
	    	 // With advanced functions off, any Verify button found is hidden instead of wrapped.
	    	 if (FCIPMain.isAdvancedFCIPunctionEnabled())
	         {
	        	 if (button instanceof JButton) {
	    			 r_verifyIPInterfaceBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIP_Action");
	    			 r_verifyIPInterfaceBtn.beforeActive();		 
	    		 }
	         }
	    	 else
	    	 {
	    		 if (button != null)
	    		     button.setVisible(false);
	    	 }
	    		
	    }
	}

	private JPanel createCenterPanel(GigEPort portObj) {
        //create the center panel for the main content
        JPanel centerPanel = new JPanel();
        
        centerPanel.setLayout(new BorderLayout());
        
        //create the table and panel and add them to the panel
        
        m_interfaceTablePanel = new IPInterfaceTablePanel(portObj);
        // The table is added with its custom header; the IPInterfaceTablePanel itself is not
        // placed in this panel.
        centerPanel.add(m_interfaceTablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
        
      //lastly return the centerPanel with all of its components
        return centerPanel;
    }
	
    public String toString ( ) {
        return "IP Interfaces"; 
    }
    
    public JComponent getComponent () {
        // Rebuilds the GUI on every call, which also restarts the refresher for the port.
        createGUI(m_portObj);
        return this;
    }
    
    public void setModel (Object model) {
        // A model that is not a GigEPort is ignored, and the previous port is kept.
        if(model instanceof GigEPort){
            m_portObj = (GigEPort) model;
        }
    }
    /**
     * Does nothing; basic mode does not change this view.
     */
    public void setBasicMode(boolean mode){
    }
    
    public void restartRefresher(){
        
        // Nothing to refresh until setModel has supplied a port.
        if(m_portObj != null){
            //restart the refresher
            gigEGuiRefresher.ipInterfacesTab(m_portObj);
        }
        
    }
    
    
}
