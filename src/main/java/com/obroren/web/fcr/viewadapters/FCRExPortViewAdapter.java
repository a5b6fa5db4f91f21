/*
 * Builds the Swing views for EX ports from the object given to setModel: a port tree panel, and a
 * right-hand panel with a foldable action bar of port operation buttons above a port table.
 * getFCRExPortTable builds the bar through getFCRExPortMenuPanel, which creates the buttons in
 * groups and then wraps them in access renderers in applyRBAC. It then disables every button
 * except New and hands the bar, the shared menuButtons list and the table to a table selection
 * listener. Each builder stores its view in component, so getComponent returns whichever view was
 * built last. setModel must be called before either builder, since both pass model on.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.ExPortTablePanel;
import com.obroren.web.fcr.views.ExPortTreePanel;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This is the View Adapter for EX Ports. It provides the method to create the
 * Buttons specific to EX Ports in the UI. It also manages showing the Ports
 * Tree and Table
 */
public class FCRExPortViewAdapter implements ViewAdapter {
	/**
	 * One renderer per action-bar button. Each is set in applyRBAC only when the button map holds
	 * a JButton under that label, and each stays null otherwise.
	 */
	private UIContextRenderer r_newBtn;
	private UIContextRenderer r_renameBtn;
	private UIContextRenderer r_viewDetailsBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_trunkingEnableBtn;
	private UIContextRenderer r_trunkingDisableBtn;
	private UIContextRenderer r_fcrRouterPortCostBtn;
	private UIContextRenderer r_portSwapBtn;
	
	
	/**
	 * Raw domain object from setModel. getFCRExPortTable casts it to DomainObjectI for the refresh
	 * controller, so by then it must be of that type or a ClassCastException is thrown.
	 */
	private Object model = null;

	/*
	 * The component shown in editor
	 */
	private JComponent component = null;

	/**
	 * The table panel is rebuilt on every getFCRExPortTable call. The tree panel is created once
	 * and then reused.
	 */
	private ExPortTablePanel exportTablePanel = null;
	private ExPortTreePanel exportTreePanel = null;
	
	
	private ExPortTable exPortTable = null;

	/**
	 * BorderLayout holder with the action bar at NORTH and the table at CENTER. Both it and
	 * buttonPanel are replaced on every table build, and disableAllMenuButtons needs buttonPanel
	 * to be non-null.
	 */
	private JPanel rightComponent = null;
	private MenuItemPanel buttonPanel=null;
	
	/**
	 * Cleared at the start of every menu build and passed to each new FCRTableSelectionListener,
	 * so every listener receives this same list instance.
	 */
	private ArrayList menuButtons = new ArrayList();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#getDefaultView()
	 */
	public JComponent getDefaultView() {
		// Returns a new empty panel on each call, not the stored component.
		return new JPanel();
	}

	/**
	 * Creates the EX Ports Tree Panel
	 */
	public void getFCREXPortsTree() throws Exception {
		// Created lazily with a null first argument and the model current at that moment. A later
		// setModel call is not passed on to an existing tree panel.
		if (exportTreePanel == null) {
			exportTreePanel = new ExPortTreePanel(null, model);
		}
		// Runs on every call, including when the existing panel is reused.
		exportTreePanel.loadComponents();
		component = exportTreePanel;
	}

	/**
	 * Creates the panel with the button menu and the EX Port table
	 * 
	 * @param menulistener listener for the menu buttons
	 * @throws Exception
	 */
	public void getFCRExPortTable(ActionListener menulistener) throws Exception {

		rightComponent = new JPanel(new BorderLayout());
		// The menu must exist before the table panel is constructed, because ExPortTablePanel
		// receives buttonPanel.
		buttonPanel = getFCRExPortMenuPanel(menulistener);
		rightComponent.add(buttonPanel.getBFoldableActionBar(),
				BorderLayout.NORTH);
		
		exportTablePanel = new ExPortTablePanel(model, buttonPanel);
		rightComponent.add(exportTablePanel, BorderLayout.CENTER);

		SecureSANManager smgr = SecureSANManager.getInstance();
		// An unauthenticated session also loses New. Together with disableAllMenuButtons below,
		// that user starts with every button disabled.
		if (!smgr.isAuthenticated()) {
			buttonPanel.setButtonEnabled("New", false);
		}

		// Leaves only New possibly enabled until the selection listener reacts to a row selection.
		disableAllMenuButtons();
		exportTablePanel.addTableSelectionListener(new FCRTableSelectionListener(
				buttonPanel, menuButtons, exportTablePanel.getTable()));
								
		// The panel is registered with the domain object first, and then all ports are registered
		// with the flag true.
		exportTablePanel.registerWithDomainObject();
		exportTablePanel.registerAllPorts(true);
		
		FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI) model);
		
		// Assigned last, so if any earlier step throws, component keeps its previous view.
		component = rightComponent;
	}

	/**
	 * Creates Button Menu for the Panel
	 */
	private MenuItemPanel getFCRExPortMenuPanel(ActionListener menulistener) {
		// The list is emptied so a rebuilt menu does not carry entries from an earlier build.
		menuButtons.clear();

		MenuItemPanel menuItempanel=new MenuItemPanel();
		BFoldableActionBar actionBar=menuItempanel.getBFoldableActionBar();
		
		MenuItemButton newButton=null;
		MenuItemButton reNameButton=null;
		MenuItemButton viewDetailsButton=null;
		MenuItemButton editConfigurationButton=null;
		MenuItemButton enableButton=null;
		MenuItemButton disableButton=null;
		MenuItemButton persistentEnableButton=null;
		MenuItemButton persistentDisableButton=null;
		MenuItemButton enableTrunkButton=null;
		MenuItemButton disableTrunkButton=null;
		MenuItemButton portSwapButton=null;
		MenuItemButton routerPortCostButton=null;
		
		
		// Each entry holds five strings for createButtons. The first entry is the name that
		// setButtonEnabled, disableAllMenuButtons and the applyRBAC map lookups use, so renaming
		// it here means changing those calls too.
		String newInfo[]= {"New", "Configure New EX-Port", "W", "New","true"};
		String reNameInfo[]={"Rename","Rename EX-Port","R","Rename","true"};
		String viewDetailsInfo[]={"View Details","View EX-Port Details","V","ViewDetails","true"};
		String editConfigurationInfo[]={"Edit Configuration","Edit EX-Port Configurations","E","EditConfiguration","true"};
		newButton = menuItempanel.createButtons(newInfo,menulistener);
		actionBar.addActionButton(newButton);
	
		reNameButton = menuItempanel.createButtons(reNameInfo,menulistener);
		actionBar.addActionButton(reNameButton);
		
		viewDetailsButton = menuItempanel.createButtons(viewDetailsInfo,menulistener);
		actionBar.addActionButton(viewDetailsButton);
		
		editConfigurationButton = menuItempanel.createButtons(editConfigurationInfo,menulistener);
		actionBar.addActionButton(editConfigurationButton);
		
		// Separators split the bar into groups: edit actions, enable/disable, persistent
		// enable/disable, trunking, and then port swap and router port cost.
		actionBar.addSeparator();
		
		String enableInfo[]={"Enable","Enable EX-Port","n","EnablePort","true"};
		String disableInfo[]={"Disable","Disable EX-Port","D","DisablePort","true"};
				
		enableButton=menuItempanel.createButtons(enableInfo,menulistener);
		actionBar.addActionButton(enableButton);
		
		disableButton=menuItempanel.createButtons(disableInfo,menulistener);
		actionBar.addActionButton(disableButton);
		
		actionBar.addSeparator();
		
		
		String persistantEnableInfo[]={"Persistent Enable","Persistant Enable EX-Port","P","PersistantEnable","true"};
		String persistantDisableInfo[]={"Persistent Disable","Persistant Disable EX-Port","I","PersistantDisable","true"};
		
		
		persistentEnableButton=menuItempanel.createButtons(persistantEnableInfo,menulistener);
		actionBar.addActionButton(persistentEnableButton);
		persistentDisableButton=menuItempanel.createButtons(persistantDisableInfo,menulistener);
		actionBar.addActionButton(persistentDisableButton);
		
		actionBar.addSeparator();
		
		String enableTrunkInfo[]={"Enable Trunking","Enable Trunking on EX-Port","T","EnableTrunking","true"};
		String disableTrunkInfo[]={"Disable Trunking","Disable Trunking on EX-Port","u","DisableTrunking","true"};
		
		enableTrunkButton=menuItempanel.createButtons(enableTrunkInfo,menulistener);
		actionBar.addActionButton(enableTrunkButton);
		disableTrunkButton=menuItempanel.createButtons(disableTrunkInfo,menulistener);
		actionBar.addActionButton(disableTrunkButton);
		
		actionBar.addSeparator();
		
		String portSwapInfo[]={"Port Swap","PortSwap","S","PortSwap","true"};
		String routerPortCostInfo[]={"Router Port Cost","Set FCR Router Port Cost","C","RouterPortCost","true"};
		
		portSwapButton= menuItempanel.createButtons(portSwapInfo,menulistener);
		actionBar.addActionButton(portSwapButton);
		routerPortCostButton= menuItempanel.createButtons(routerPortCostInfo,menulistener);
		actionBar.addActionButton(routerPortCostButton);
		
		// Runs only after every button exists, because applyRBAC looks the buttons up by label in
		// the panel's map.
		applyRBAC(menuItempanel.getButtonMap());
		return menuItempanel;
	}
	
	
	
	  
    /**
     * This method will apply the RBAC for Menu Items
     * 
     */
    private void applyRBAC(Map actionBarButtonMap) {
    
		// For each label, the button is fetched from the map and wrapped only if it is a JButton.
		// A missing label yields null and fails the instanceof test, so it is skipped, and a null
		// map skips everything. beforeActive is called right after each renderer is created.
		AbstractButton button = null;
		if (actionBarButtonMap != null) {
		       button = (AbstractButton)actionBarButtonMap.get("New");
		       if(button instanceof JButton){
			     r_newBtn=new DefaultUIContextRenderer(button, "RA_ExPort_New_Btn");
			     r_newBtn.beforeActive();
		       }

		       button = (AbstractButton)actionBarButtonMap.get("Rename");
		       if(button instanceof JButton){
			     r_renameBtn=new DefaultUIContextRenderer(button, "PA_FCPort_Rename_Action");
			     r_renameBtn.beforeActive();
		       }
		       
		       button = (AbstractButton)actionBarButtonMap.get("View Details");
			   if(button instanceof JButton){
				 r_viewDetailsBtn=new DefaultUIContextRenderer(button, "PA_FCPort_ViewDetails_Action");
				 r_viewDetailsBtn.beforeActive();
			   }
			   button = (AbstractButton)actionBarButtonMap.get("Edit Configuration");
			   if(button instanceof JButton){
				 r_editConfigurationBtn=new DefaultUIContextRenderer(button, "PA_FCPort_Edit_Action");
				 r_editConfigurationBtn.beforeActive();
			   }
			   
			   
			   button = (AbstractButton)actionBarButtonMap.get("Enable");
			   if(button instanceof JButton){
				 // Enable and Disable share one access key, and so do the persistent pair and the
				 // trunking pair, so each pair is gated together.
				 r_portEnableBtn=new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
				 r_portEnableBtn.beforeActive();
			   }
			   button = (AbstractButton)actionBarButtonMap.get("Disable");
			   if(button instanceof JButton){
				 r_portDisableBtn=new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
				 r_portDisableBtn.beforeActive();
			   }
			   

		       button = (AbstractButton)actionBarButtonMap.get("Persistent Enable");
			   if(button instanceof JButton){
				 r_persistEnableBtn=new DefaultUIContextRenderer(button, "PA_FCPort_PersisEnableDisable_Action");
				 r_persistEnableBtn.beforeActive();
			   }
			   button = (AbstractButton)actionBarButtonMap.get("Persistent Disable");
			   if(button instanceof JButton){
				 r_persistDisableBtn=new DefaultUIContextRenderer(button, "PA_FCPort_PersisEnableDisable_Action");
				 r_persistDisableBtn.beforeActive();
			   }
			   
			   
			   button = (AbstractButton)actionBarButtonMap.get("Enable Trunking");
			   if(button instanceof JButton){
				 r_trunkingEnableBtn=new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisableTrunk_Action");
				 r_trunkingEnableBtn.beforeActive();
			   }
			   button = (AbstractButton)actionBarButtonMap.get("Disable Trunking");
			   if(button instanceof JButton){
				 r_trunkingDisableBtn=new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisableTrunk_Action");
				 r_trunkingDisableBtn.beforeActive();
			   }
			   

		       // Router Port Cost and New use keys starting with RA_, while the other buttons use
		       // PA_ keys.
		       button = (AbstractButton)actionBarButtonMap.get("Router Port Cost");
			   if(button instanceof JButton){
				 r_fcrRouterPortCostBtn=new DefaultUIContextRenderer(button, "RA_RouterPortCost_Btn");
				 r_fcrRouterPortCostBtn.beforeActive();
			   }
		       button = (AbstractButton)actionBarButtonMap.get("Port Swap");
			   if(button instanceof JButton){
				 r_portSwapBtn=new DefaultUIContextRenderer(button, "PA_Port_PortSwap_Action");
				 r_portSwapBtn.beforeActive();
			   }
		}



    }
 


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
	 */
	public void setModel(Object domainModel) {
		// Only stores the model. Views built earlier keep the objects they were given.
		this.model = domainModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
	 */
	public JComponent getComponent() {
		// Null until a builder has run.
		return component;
	}

	/**
	 * This will return the Table within the EX Port Table Panel
	 * 
	 * @return
	 */
	public ExPortTable getExPortTable() {
		// Dereferences exportTablePanel, so this throws NullPointerException if getFCRExPortTable
		// has not run yet.
		return exportTablePanel.getTable();
	}

	/**
	 * This will return the ports Tree Panel 
	 * 
	 * @return
	 */
	public ExPortTreePanel getExPortTreePanel() {
		return exportTreePanel;
	}

	/**
	 * This will return the EX Port Table Panel
	 * 
	 * @return
	 */
	public ExPortTablePanel getExPortTablePanel() {
		return exportTablePanel;
	}

	/**
	 * This will return Button Menu Panel for Ports
	 * 
	 * @return
	 */
	public MenuItemPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * This will return Panel with Button Menus and Table
	 * 
	 * @return
	 */
	public JPanel getRightComponent() {
		return rightComponent;
	}

	
	/**
	 * This method will use to disable all menu buttons except New
	 */
	public void disableAllMenuButtons() {
		// Disables all eleven buttons other than New, by the same labels the info arrays define.
		buttonPanel.setButtonEnabled("View Details",false);
		buttonPanel.setButtonEnabled("Rename",false);
		buttonPanel.setButtonEnabled("Edit Configuration",false);
		buttonPanel.setButtonEnabled("Enable",false);
		buttonPanel.setButtonEnabled("Disable",false);
		buttonPanel.setButtonEnabled("Persistent Enable",false);
		buttonPanel.setButtonEnabled("Persistent Disable",false);
		buttonPanel.setButtonEnabled("Enable Trunking",false);
		buttonPanel.setButtonEnabled("Disable Trunking",false);
		buttonPanel.setButtonEnabled("Router Port Cost",false);
		buttonPanel.setButtonEnabled("Port Swap",false);
	}

}
