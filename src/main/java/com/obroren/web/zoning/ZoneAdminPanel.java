/*
 * Builds the zoning administration panel: a toolbar across the top and, in the center, a tabbed
 * zoning pane whose kind follows the application config's zoning type. The constructor builds the
 * toolbar first, which creates the resource-view radio items. It then calls switchPane, which
 * builds the pane and keeps those items in step with the zoning type. Changing tabs retargets the
 * New drop-down to the alias, zone or config creator and reruns updateDropDownButtons, which
 * shows, hides or disables controls by fabric mode. Several toolbar buttons wrap menu items owned
 * by the viewer, which the code casts to ZoneAdminApplet, so a click runs that menu item's own
 * handler.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BToolTip;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZoneAdminPanel extends BPanel implements ZoneConstants
{
	/**
	 * These three icons are fetched from the ZoneAdministration singleton when the class
	 * initializes, so that singleton must be obtainable before this class is first touched.
	 */
	public final static ImageIcon ALIAS_ICON 
						= ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
	public final static ImageIcon ZONE_ICON  
						= ZoneAdministration.getInstance().getImageIcon("ZONE_ICON");
	public final static ImageIcon CONFIG_ICON
						= ZoneAdministration.getInstance().getImageIcon("ZONE_CONFIG_ICON");
	public static final ImageIcon REFRESH_ICON = new ImageIcon(Toolkit.getDefaultToolkit()
			                                  .getImage(ResourceManager.class.getResource("images/refresh.gif")));
	public static final ImageIcon PRINT_ICON   = new ImageIcon(Toolkit.getDefaultToolkit()
			                                  .getImage(ResourceManager.class.getResource("images/print.gif")));
	
	protected JButton[] buttons = new JButton[8];
	/**
	 * Every use casts this to ZoneAdminApplet, so the constructor must receive an applet or
	 * toolbar creation fails with a ClassCastException.
	 */
	protected ZoneAdminViewer viewer = null;
	protected ZoneAdminTxnViewer zoneViewer = null;
	private ZoneAdministration admin = null;
	/**
	 * Holds the pane currently in the center; it is null until the constructor's switchPane call
	 * and is replaced on each zoning-type change.
	 */
	private ZoningTabbedPane mainPane = null;
	
	/**
	 * Its default action starts as alias creation and is swapped by TabChangeListener to match the
	 * selected tab.
	 */
	protected BDropDownButton newButton;
	
	/**
	 * Each action is a single instance shared by its menu item and by the New drop-down, so
	 * enabling or renaming one shows up in both places.
	 */
	private Action newAliasAction  = new NewAlias();
	private Action newZoneAction   = new NewZone();
	private Action newConfigAction = new NewZoneConfig();
	
	protected JMenuItem newAliasMenu;
	protected JMenuItem newZoneMenu;
	protected JMenuItem newConfigMenu;
	
	protected JButton enableConfigButton;
	protected JButton saveConfigButton;
	protected JButton clearConfigButton;
	protected JButton saveActiveToDefined;
	private JToolBar toolBar;
	
 	private JRadioButtonMenuItem mixedZoning;
	private JRadioButtonMenuItem portZoning;
    private JRadioButtonMenuItem wwnZoning;

    
    /**
     * Text of the confirmation dialog shown by SaveActiveActionHandler before the effective
     * configuration is copied.
     */
    private final String COPY_ACTIVE_TO_DEF_INFO_MSG = 
    	"This action adds a copy of the current effective configuration to the defined zone database on the switch, replacing\n" +
    	"a  defined  configuration with the same  name if it exists and  updating member zones as needed.  WebTools refresh\n" +
    	"operation is then  performed to display the  updated contents of  the zone database in  this  module.  Any current\n" +
    	"unsaved user  changes will be lost, and  saved edits to any previous copy of the effective configuration  may also\n" +
    	"be overwritten.\n\nDo you want to continue?";
	
	public ZoneAdminPanel(ZoneAdminViewer viewer, ZoneAdminTxnViewer zoneViewer, ZoneAdministration admin) 
	{
		super(new BorderLayout());
		this.viewer  = viewer;
		this.zoneViewer = zoneViewer;
		// admin must be set before createToolBar, because the resource-view popup reads the zoning
		// type and interop mode from it.
		this.admin   = admin;           
		// The toolbar must exist before switchPane runs, since switchPane selects the radio items
		// created here and docks the toolbar at North.
		toolBar = createToolBar();
		switchPane();
	}
	
	public JToolBar getToolBar()
	{
		return toolBar;
	}
	
	public void reselectFirstTab() 
	{
		if(mainPane != null) {
			int count = mainPane.getTabCount();
			// Jumping to the last tab and back to the first fires a change event even when tab 0
			// was already selected, so TabChangeListener reconfigures the New button.
			mainPane.setSelectedIndex(count - 1);
			mainPane.setSelectedIndex(0);
		}
	}
	
	private JToolBar createToolBar() 
	{
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		toolbar.setAlignmentX(0.5f);
		toolbar.setBorder(BorderFactory.createEmptyBorder(3, 5,0,5));

		// This will be used for the new button's drop down menu.
		JPopupMenu menu = new JPopupMenu();

		newAliasMenu = new JMenuItem(newAliasAction);
		newAliasMenu.setToolTipText(ProgramResource.getBundle().getString("CREATE_ALIAS_TOOLTIP"));
		menu.add(newAliasMenu);

		newZoneMenu = new JMenuItem(newZoneAction);
		newZoneMenu.setToolTipText(ProgramResource.getBundle().getString("CREATE_ZONE_TOOLTIP"));
		menu.add(newZoneMenu);

		newConfigMenu = new JMenuItem(newConfigAction);
		newConfigMenu.setToolTipText(ProgramResource.getBundle().getString("CREATE_CFG_TOOLTIP"));	
		menu.add(newConfigMenu);

		//Create a DropDown button.
		newButton = new BDropDownButton(newAliasAction, menu);
		newButton.setText("New");
		newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ALIAS_TOOLTIP"));
		newButton.setIcon(ALIAS_ICON);
		newButton.addToToolBar(toolbar);

		// Generate print button.
		menu = new JPopupMenu();
		// The print and refresh menu items belong to the viewer; the drop-downs only host them, so
		// their behaviour lives in the applet.
		JMenuItem printSummary = ((ZoneAdminApplet)viewer).getPrintSummary();
		JMenuItem printEffectiveZone = ((ZoneAdminApplet)viewer).getPrintEffectiveZone();
		menu.add(printSummary);
		menu.add(printEffectiveZone);
		// Icons are set before getActionFromMenuItem copies them, so the Print button's action
		// picks up PRINT_ICON too.
		printSummary.setIcon(PRINT_ICON);
		printEffectiveZone.setIcon(PRINT_ICON);
		BDropDownButton print = new BDropDownButton(getActionFromMenuItem(printSummary, "Print"), menu);
		print.setIcon(PRINT_ICON);		
		print.addToToolBar(toolbar);
		toolbar.addSeparator();

		// Generate the button for the ResourceView
		menu = createResourceViewPopup();

		Action resourceView = getActionFromMenuItem(((ZoneAdminApplet)viewer).getResourceViewType(), "Resource View");
		BDropDownButton resourceViewButton = new BDropDownButton(resourceView, menu);
		resourceViewButton.addToToolBar(toolbar);
	
		// Generate refresh button for the refresh fabric and refresh zone.
		JMenuItem refreshZone = ((ZoneAdminApplet)viewer).getRefreshZone();
		JMenuItem refreshFabric = ((ZoneAdminApplet)viewer).getRefreshFabric();
		menu = new JPopupMenu();
		menu.add(refreshZone);
		menu.add(refreshFabric);
		// The button label comes from the refresh-zone item's own text; REFRESH_ICON is set on the
		// button afterwards because the menu item had no icon to copy.
		Action refreshZoneAction = getActionFromMenuItem(refreshZone);
		BDropDownButton refreshButton = new BDropDownButton(refreshZoneAction, menu);	
		refreshButton.setText("Refresh");
		refreshButton.addToToolBar(toolbar);
		refreshButton.setIcon(REFRESH_ICON);

		// Add the Enable Config, Save Config, Clear All and Save Active To Defined buttons to the toolbar.
		if (((ZoneAdminApplet)viewer).isWebToolsUser) {	
			toolbar.addSeparator();		
			Action enableConfigAction = getActionFromMenuItem(((ZoneAdminApplet)viewer).getEnableConfig(), "Enable Config");
			enableConfigButton = new JButton(enableConfigAction);	
			toolbar.add(enableConfigButton);	
			toolbar.addSeparator();	
			
			Action saveConfigAction = getActionFromMenuItem(((ZoneAdminApplet)viewer).getSaveConfig(), "Save Config");
			saveConfigButton = new JButton(saveConfigAction);	
			toolbar.add(saveConfigButton);	
			toolbar.addSeparator();
			
			Action clearConfigAction = getActionFromMenuItem(((ZoneAdminApplet)viewer).getClearConfig(), "Clear All");
			clearConfigButton = new JButton(clearConfigAction);
			toolbar.add(clearConfigButton);
			toolbar.addSeparator();

			saveActiveToDefined = new JButton("Save Active To Defined");	
			saveActiveToDefined.addActionListener(new SaveActiveActionHandler());
			saveActiveToDefined.setToolTipText(ProgramResource.getBundle().getString("SAVE_ACTIVE_TO_DEFINED_TOOLTIP"));
			// Starts hidden; updateDropDownButtons shows it only while McDATAFabric mode is on.
			saveActiveToDefined.setVisible(false);     
			toolbar.add(saveActiveToDefined);
		}
		toolbar.add(Box.createHorizontalGlue());		
		return toolbar;
	}

	private JPopupMenu createResourceViewPopup()
	{
		// This item and the WWN item override createToolTip to use a BToolTip fixed at 400 pixels,
		// which wraps their long descriptions.
		mixedZoning = new JRadioButtonMenuItem(ProgramResource.getBundle().getString("FABRIC_VIEW")) {
			public JToolTip createToolTip() {
				BToolTip tip = new BToolTip();
				tip.setFixedWidth(400);
				tip.setComponent(this);
				return tip;
			}
		};

		portZoning     = new JRadioButtonMenuItem(ProgramResource.getBundle().getString("PORT_ZONING"));
		wwnZoning      = new JRadioButtonMenuItem(ProgramResource.getBundle().getString("DEVICES_ONLY")) {
			public JToolTip createToolTip() {
				BToolTip tip = new BToolTip();
				tip.setFixedWidth(400);
				tip.setComponent(this);
				return tip;
			}
		};

		portZoning.setToolTipText(ProgramResource.getBundle().getString("PORT_ZONING_DESC"));
		wwnZoning.setToolTipText(ProgramResource.getBundle().getString("DEVICES_ONLY_DESC"));
		mixedZoning.setToolTipText(ProgramResource.getBundle().getString("FABRIC_VIEW_DESC"));			   

		// The initial selection mirrors the stored zoning type; DEVICE_ZONING matches no case
		// here, so no item starts selected for it.
		switch(admin.getAppCfg().getZoningType()) {
		case PORT_ZONING :
			portZoning.setSelected(true);
			break;
		case WWN_ZONING : 
			wwnZoning.setSelected(true);
			break;
		case MIXED_ZONING :
			mixedZoning.setSelected(true);
			break;   
		}

		// In interop mode only the WWN (devices-only) view stays enabled.
		if (admin.getInteropMode()) {
			mixedZoning.setEnabled(false);
			portZoning.setEnabled(false);
		}

		// Only the mixed and WWN items join the group, get the listener and appear in the popup,
		// so selecting one deselects the other.
		ButtonGroup views = new ButtonGroup();	
		views.add(mixedZoning);
		views.add(wwnZoning);  

		// Add listeners
		ActionListener listener = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Maintain the selected item zoning type.
				if (e.getSource() == mixedZoning)
					admin.getAppCfg().setZoningType(MIXED_ZONING);
				else if (e.getSource() == wwnZoning)
					admin.getAppCfg().setZoningType(WWN_ZONING);
				else if (e.getSource() == portZoning)
					admin.getAppCfg().setZoningType(PORT_ZONING);

				// Switch resourceView to the current zoning type
				ZoneAdministration.getZoneApplet().getAdminPanel().switchPane();
			}
		};
		mixedZoning.addActionListener(listener);
		wwnZoning.addActionListener(listener);

		JPopupMenu popup = new JPopupMenu();
		popup.add(mixedZoning);
		popup.add(wwnZoning);  

		return popup;
	}
	
	private Action getActionFromMenuItem(JMenuItem menuItem)
	{
		// Uses the menu item's current text as the action name, e.g. the refresh-zone item's label
		// becomes the Refresh button's default action name.
		return getActionFromMenuItem(menuItem, menuItem.getText());
	}
	
	private Action getActionFromMenuItem(final JMenuItem menuItem, String name) 
	{
		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) 
			{
				// doClick fires the menu item's own listeners, so the toolbar button and the menu
				// item run exactly the same code.
				menuItem.doClick();
			}
		};
		// Accelerator, tooltip and icon are copied once here; later changes to the menu item do
		// not reach this action.
		action.putValue(Action.ACCELERATOR_KEY, menuItem.getAccelerator());
		action.putValue(Action.NAME, name);
		action.putValue(Action.SHORT_DESCRIPTION, menuItem.getToolTipText());	
		action.putValue(Action.SMALL_ICON, menuItem.getIcon());
		return action;
	}
	
	public JPanel getPanel(int type)
	{
		// Indexes the current pane's pages; the creation actions use 0 for aliases, 1 for zones
		// and 4 for configurations.
		return mainPane.pages[type];
	}
	
	public JPanel getZoningPane(int type)
	{
		// Builds a fresh pane of the current zoning type only to hand back one of its pages; that
		// pane is not added to this panel.
		ZoningTabbedPane newView = null;
		switch(admin.getAppCfg().getZoningType()) {
		case PORT_ZONING :
			newView = new PortLevelZoningPane(viewer);
			break;
		case WWN_ZONING :
			newView = new WWNLevelZoningPane(viewer);
			break;
		case DEVICE_ZONING : 
			newView = new DeviceLevelZoningPane(viewer);
			break;
		case MIXED_ZONING :
			newView = new MixLevelZoningPane(viewer);
			break;   
		}
		
		return newView.pages[type];
	}
	
	public void switchPane() 
	{
		ZoningTabbedPane newView = null;
		
		switch(admin.getAppCfg().getZoningType()) {
			case PORT_ZONING :
				newView = new PortLevelZoningPane(viewer);
				break;
			case WWN_ZONING :
				newView = new WWNLevelZoningPane(viewer);
				break;
			case DEVICE_ZONING : 
				newView = new DeviceLevelZoningPane(viewer);
				break;
			case MIXED_ZONING :
				newView = new MixLevelZoningPane(viewer);
				break;   
		}
		
		// Syncs the radio items with the stored type; any exception here is ignored so the pane
		// swap below still happens.
		try {
			switch (admin.getAppCfg().getZoningType()) { 
				case PORT_ZONING :
					portZoning.setSelected(true);
					break;
				case WWN_ZONING : 
					wwnZoning.setSelected(true);
					break;
				case MIXED_ZONING :
					mixedZoning.setSelected(true);
					break;   
			}
			
			if (admin.getInteropMode()) {
				mixedZoning.setEnabled(false);
				portZoning.setEnabled(false);
			} 
		}catch(Exception ex) {
			//ignore this exception
		}
		
		// The listener is attached before the pane is shown, so later tab changes retarget the New
		// button.
		newView.addChangeListener(new TabChangeListener());
		
		if (mainPane != null) {
			// The old pane is hidden and removed so that only one zoning pane occupies the center.
			mainPane.setVisible(false);
			remove(mainPane);
		}
		
		// Re-adding the toolbar under North keeps it docked above whichever pane is now in the
		// center.
		add("North", toolBar);
		add("Center", newView);
			
		this.mainPane = newView;
		mainPane.updateUI();
		updateUI();
		repaint();
		revalidate();
		
		// The viewer is notified last, after mainPane already points at the new pane.
		zoneViewer.zoneModeChanged();
	}

	public void refresh() 
	{
		// The switch is fetched with true before the pane refreshes, and the drop-down states are
		// then rechecked against the current modes.
		AdvSwitchFactory.getInstance().getSwitch(true);
		mainPane.refresh();       
		updateDropDownButtons();
	}
	
	public void dispose()
	{
		
	}
	
	public ZoningTabbedPane getTabbedPabe() 
	{
		return mainPane;
	}
	
	public void notifyZoneChange() 
	{
		//NYI
	}
	
	public TabPage getCurrentPage() 
	{
		// Returns null when no tab is selected; throws ClassCastException if the selected
		// component is not a TabPage.
		return (TabPage)mainPane.getSelectedComponent();
	}
	
	/**
	 * Get a accelerator text from a keyStroke.
	 * @param accelerator the KeyStroke, which is used to determine the accelerator
	 *        text. 
	 * @return a String which represents the accelerator text.
	 * 
	 */
    public static String getAcceleratorText(KeyStroke accelerator){

        // get the delimiter between modifiers
        String acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        // Falls back to "+" when the look and feel defines no delimiter.
        if (acceleratorDelimiter == null) acceleratorDelimiter = "+";

        // Build a string that describes the accelerator
        String acceleratorText = "";
        if (accelerator != null) {
            // For Ctrl+A the modifiers give "Ctrl" plus the delimiter and the key code gives "A",
            // yielding "Ctrl+A"; a null stroke yields the empty string.
            int modifiers = accelerator.getModifiers(); 
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += acceleratorDelimiter; 
            }
            int keyCode = accelerator.getKeyCode();
            if (keyCode != 0) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
                // A keystroke built from a typed character has key code 0, so its character is
                // used instead.
                acceleratorText += accelerator.getKeyChar();
            }
        }
        return acceleratorText;
    } 
	
	private class TabChangeListener implements ChangeListener
	{
		
		public void stateChanged(ChangeEvent e) 
		{
			try {				
				if (e.getSource() instanceof ZoningTabbedPane){
					ZoningTabbedPane tabPane = (ZoningTabbedPane)e.getSource();
					TabPage comp = (TabPage)tabPane.getSelectedComponent();
					// Re-enabled on every tab change, then disabled again below for alias, zone
					// and config pages in McDATAOpenFabric mode.
					newButton.setEnabled(true);

					if (comp instanceof AliasPanel) {
						if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
							newButton.setEnabled(false);
							newButton.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
						} else {
						newButton.setAction(newAliasAction);		
						newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ALIAS_TOOLTIP"));
						}
						// The icon follows the page type even when creation is disabled, so the
						// button still shows what it would create.
						newButton.setIcon(ALIAS_ICON);
					}
					else if (comp instanceof ZonePanel) { 
						if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
							newButton.setEnabled(false);
							newButton.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
						} else {
						newButton.setAction(newZoneAction);	
						newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ZONE_TOOLTIP"));											
						}
						newButton.setIcon(ZONE_ICON);
					}
					else if (comp instanceof CfgPanel) {
						if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
							newButton.setEnabled(false);
							newButton.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
						} else {
						newButton.setAction(newConfigAction);				      				  
						newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_CFG_TOOLTIP"));
						}
						newButton.setIcon(CONFIG_ICON);      		      				  
					}
					// The label is put back to New after any action swap, so it reads the same
					// whichever action is installed.
					newButton.setText("New");
					// Throws if no page is selected; that exception, like any other here, is
					// swallowed by the catch below.
					comp.refreshLeftTree();
				}
				// Runs for every change event, whatever its source, so button states follow the
				// current fabric mode.
				updateDropDownButtons();
			}catch(Exception exp) {
			}
		}
	}
	
	private void updateDropDownButtons()
	{
		// saveActiveToDefined and clearConfigButton exist only when the toolbar was built for a
		// WebTools user; for other users only the menus are updated.
		if (saveActiveToDefined != null
				&& AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
			// Shown only in McDATAFabric mode, and usable only when an effective configuration
			// exists.
			saveActiveToDefined.setVisible(true);
				String currentConfig = ((ZoneAdminApplet)viewer).getEffectiveCfgStr();
				// The applet reports "None" when nothing is effective, so there is nothing to copy
				// and the button is disabled.
				if ("None".equalsIgnoreCase(currentConfig)) {
					saveActiveToDefined.setEnabled(false); 
					saveActiveToDefined.setToolTipText(ProgramResource.getBundle().getString("SAVE_ACTIVE_TO_DEFINED_NA_TOOLTIP")); 
				} else {
					saveActiveToDefined.setEnabled(true);
					saveActiveToDefined.setToolTipText(ProgramResource.getBundle().getString("SAVE_ACTIVE_TO_DEFINED_TOOLTIP")); 
				}
		}
		
		// Runs after the McDATAFabric block, so if both modes are on, the button shown above is
		// hidden again here.
		if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
      		newAliasMenu.setEnabled(false); 
			newAliasMenu.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP")); 
      		newZoneMenu.setEnabled(false);
			newZoneMenu.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
      		newConfigMenu.setEnabled(false);
			newConfigMenu.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));   
			// Without the WebTools buttons there is nothing more to adjust.
			if (saveActiveToDefined == null)
				return;
            saveActiveToDefined.setVisible(false);
			
			String currentState = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState();				
			// Clear All is blocked while the switch reports Online and allowed in any other state.
			if ("Online".equalsIgnoreCase(currentState)) {
				clearConfigButton.setEnabled(false);
				clearConfigButton.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP"));
			} else {
				clearConfigButton.setEnabled(true);
				clearConfigButton.setToolTipText(ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"));
			}
		}		
	}
	
	private abstract class ZoneAction extends AbstractAction
	{
		public ZoneAction(String name, Icon icon, String toolTip, char mnemonic) 
		{
			// The name and tooltip arguments are resource keys resolved through the program
			// bundle.
			super(ProgramResource.getBundle().getString(name), icon);
			putValue(SHORT_DESCRIPTION, ProgramResource.getBundle().getString(toolTip));
		}
		
		public void putValue(String key, Object newValue) 
		{
			// Add the ctrl- text to the short description to indicate shortcut 
			if (SHORT_DESCRIPTION.equals(key)) {
				// The accelerator has to be set before the description for the shortcut to be
				// appended; with Ctrl+N set, "Create" becomes "Create   Ctrl+N".
				KeyStroke ks = (KeyStroke)getValue(ACCELERATOR_KEY); 
				if (ks != null) {
					super.putValue(key, newValue + "   " + getAcceleratorText(ks));
				} else {
					super.putValue(key, newValue);
				}
			}
			else {
				super.putValue(key, newValue);
			}
		}   	
	}  
	
	private class NewAlias extends ZoneAction
	{
		public NewAlias() 
		{
			super("CREATE_ALIAS", ALIAS_ICON, "CREATE_ALIAS_TOOLTIP", 'A');
		}
		
		public NewAlias(String name, Icon icon, String toolTip, char mnemonic) 
		{
			super(name, icon, toolTip, mnemonic);			
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The alias page sits at tab 0; Ctrl held at click time routes to createAliasNew
			// instead of the dialog flow.
			mainPane.setSelectedIndex(0);
			if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
				createAliasNew();
			}
			else createAlias();
		}
		
		public void createAliasNew() 
		{
			//NYI
		}
		
		public void createAlias() 
		{
			boolean tryagain = false;
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	    	// Page 0 of the current pane is assumed to be the AliasPanel; any other page type
	    	// throws ClassCastException.
	    	AliasPanel aliasPanel = (AliasPanel)getPanel(0);
	    	
	    	StringInputDialog dlg = new StringInputDialog(parent,
	    			ProgramResource.getBundle().getString("CREATE_NEW_ALIAS"),
	    			ProgramResource.getBundle().getString("ALIAS_NAME"), aliasPanel);
	    	if(dlg.showDialog()) {
	    		String name = dlg.getInputString();
	    		// Retries with the same name only when the pending-transaction handler asks for
	    		// it; stale and other errors end the loop after reporting.
	    		do {
	    			try {
	    				tryagain = false;
	    				Alias newAlias = aliasPanel.fabric.createAlias(name);
	    				aliasPanel.nameBox.addItem(newAlias);
	    				aliasPanel.nameBox.setSelectedItem(newAlias);
	    				aliasPanel.currentComboItem = newAlias;
	    				aliasPanel.refreshRightTree();
	    				// The dialog is hidden only on success, so after a failure it remains
	    				// available.
	    				dlg.setVisible(false);
	    			}catch (PendingZoneTransactionException e) {
	    				tryagain = TransactionAbortHandler.getInstance().handle(
	    						ZoneAdministration.getInstance().getTopMostFrame(), e);
	        		}catch (StaleZoneTransactionException e) {
	        			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		}catch (Exception e) {
	        			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		}
	    			// Button states are refreshed after every attempt, whether it succeeded or
	    			// failed.
	    			aliasPanel.updateButtons();
	    		} while(tryagain);
	    	}
		}
	}
	
	private class NewZone extends ZoneAction
	{
		public NewZone() 
		{
			super("CREATE_ZONE", ZONE_ICON, "CREATE_ZONE_TOOLTIP", 'Z');
		}
		
		public NewZone(String name, Icon icon, String toolTip, char mnemonic) 
		{
			super(name, icon, toolTip, mnemonic);			
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			// The zone page sits at tab 1.
			mainPane.setSelectedIndex(1);
			if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
				createZoneNew();
			}
			else createZone();
		}
		
		private void createZoneNew() 
		{
			//NYI
		}
		
		private void createZone() 
		{
			boolean tryagain = false;
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	    	ZonePanel zonePanel = (ZonePanel)getPanel(1);
	    	
	    	StringInputDialog dlg = new StringInputDialog(parent,
	    			ProgramResource.getBundle().getString("CREATE_NEW_ZONE"), 
	    			ProgramResource.getBundle().getString("ZONE_NAME"), zonePanel);
	    	if(dlg.showDialog()) {
	    		String name = dlg.getInputString();
	    		do {
	    			tryagain = false;
	        		try {	        			        			
	        			// Creation is tried repeatedly with the same name while a
	        			// pending-transaction exception yields true from
	        			// handleZoneRelatedExceptions.
	        			Zone newZone = zonePanel.fabric.createZone(name);
	        			zonePanel.nameBox.addItem(newZone);
	        			zonePanel.nameBox.setSelectedItem(newZone);
	        			zonePanel.currentComboItem = newZone;
	        			zonePanel.refreshRightTree();
	        			// Unlike the alias flow, buttons are refreshed only after a successful
	        			// creation.
	        			zonePanel.updateButtons();

	        		} catch (PendingZoneTransactionException e) {
	        			tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		} catch (StaleZoneTransactionException e) {
	        			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		} catch (Exception e) {
	        			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		}
	        	} while(tryagain);
	    	}
		}
	}
	
	private class NewZoneConfig extends ZoneAction
	{
		public NewZoneConfig() 
		{
			super("CREATE_CFG", CONFIG_ICON, "CREATE_CFG_TOOLTIP", 'c');			
		}
		
		public NewZoneConfig(String name, Icon icon, String toolTip, char mnemonic) 
		{
			super(name, icon, toolTip, mnemonic);			
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			// The config page is page 4 and is selected by component rather than by tab index.
			CfgPanel configPanel = (CfgPanel)getPanel(4);
			mainPane.setSelectedComponent(configPanel);
			if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
				createZoneConfigNew();
			}
			else createZoneConfig();
		} 
		
		private void createZoneConfigNew() {
			//NYI
		} 
		
		public void createZoneConfig() 
		{  
			boolean tryagain = false;
  			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			CfgPanel configPanel = (CfgPanel)getPanel(4);
			StringInputDialog dlg = new StringInputDialog(parent,
					ProgramResource.getBundle().getString("CREATE_NEW_CFG"), 
	    			ProgramResource.getBundle().getString("CFG_NAME"), configPanel);
  			if (dlg.showDialog()) {
  				do {
    				try {
	    				tryagain = false;
	    				// The name is reread from the dialog on each attempt; a pending
	    				// transaction retries only if TransactionAbortHandler returns true.
	    				String name = dlg.getInputString();
	    				Configuration newCfg = configPanel.fabric.createConfig(name);
	    				configPanel.nameBox.addItem(newCfg);
	    				configPanel.nameBox.setSelectedItem(newCfg);
	    				configPanel.currentComboItem = newCfg;
	    				configPanel.refreshRightTree();
	    			}catch (PendingZoneTransactionException e) {
	    				tryagain = TransactionAbortHandler.getInstance().handle(
	    						ZoneAdministration.getInstance().getTopMostFrame(), e);
	        		}catch (StaleZoneTransactionException e) {
	        			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		}catch (Exception e) {
	        			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
	        		}      				
	    		} while(tryagain);
  				// Buttons are refreshed once, after the retry loop ends.
  				configPanel.updateButtons();
  			}
		}
	}

	private class SaveActiveActionHandler implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			int option = JOptionPane.showConfirmDialog(ZoneAdminPanel.this, 
					COPY_ACTIVE_TO_DEF_INFO_MSG, "Copy Effective Zone Configuration", 
					JOptionPane.YES_NO_OPTION);
			// OK_OPTION and YES_OPTION share the same value in JOptionPane, so answering Yes
			// proceeds.
			if (option == JOptionPane.OK_OPTION) {
				admin.copyActiveCfgToDefined();
				// The zoning refresh is queued to run after the current event finishes, once the
				// copy call has returned.
				SwingUtilities.invokeLater(new Runnable() 
				{
					public void run() 
					{
						((ZoneAdminApplet)viewer).refreshZoning();
					}
				});
			}
		}
	}

}
