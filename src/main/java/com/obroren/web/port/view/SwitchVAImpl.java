/*
 * Builds the Swing view that shows a switch's port table under a foldable action bar, with a panel
 * for turning the FC FastWrite feature on or off. The constructor lays out the action bar and
 * feature panel; the port table is built only on the first call to updateGUI, which getComponent
 * makes after setModel has supplied the switch. From then on, model-change events from the switch
 * and its slots reload the table on the event thread and keep the earlier row selection. The
 * selection listener enables menu items for the selected ports and remembers them for that
 * restore. Toggling the feature runs on a worker thread: it asks for confirmation, posts the new
 * setting, requests a reboot, then stops and closes the applet.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View adapter showing the port table of a switch together with its action bar
 * and the FC FastWrite feature panel.
 */
public class SwitchVAImpl extends JPanel implements ViewAdapter , ModeAdapter, ModelChangeListener,PortConstants
{
    
/**
 * Switch shown by this view; setModel assigns it, and getComponent must not run while it is null.
 */
Switch m_switchObj = null;
/**
 * Created on the first updateGUI call; while it is null, updateTableUI does nothing.
 */
PortTablePanel tabelPanel = null;
/**
 * Refetched from tabelPanel on each update, so it stays null until getComponent has run and
 * getTable returns null before that.
 */
private PortTable m_portTable;
    /**
     * Starts true, so the constructor's setBasicMode(true) finds no mode change and does not touch
     * the table, which does not exist yet.
     */
    private boolean basicMode = true;

    /**
     * Holds the feature panel at NORTH and, once updateGUI runs, the port table at CENTER.
     */
    JPanel  brcdPanel = null;
    /**
     * Action bar built from buttonList; its button names are the keys used by
     * toggleMenuItemButtons, applyRBAC and removeButton.
     */
    MenuItemPanel mpanel = null;
    /**
     * Created lazily by getFCFastWritePanel and hidden until checkIFSwitchFCIPFeatureCapable shows
     * it in advanced mode.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel featureText;
    /**
     * Shown by showConfirmationMessage before the feature is enabled; the DISABLING text below is
     * the matching prompt for turning it off.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE="Enabling FC FastWrite Feature will require a reboot of the switch\r\n"+
    "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" +
    "FCIP Features cannot be used anymore.\r\n\r\n"+
    "Port Administration module would be closed and session will be invalidated.\r\n" +
    "Please close Webtools and its associated windows\r\n"+
    "Do you wish to Continue?";
    private static final String DISABLING_FC_FAST_WRITE_FEATURE="Disabling FC FastWrite Feature will require a reboot of the switch\r\n"+
    "and it may take upto 5 minutes.Data traffic will be distrupted\r\n" +
    "FCIP Features will be allowed after the operation\r\n\r\n"+
    "Port Administration module would be closed and session will be invalidated.\r\n" +
    "Please close Webtools and its associated windows\r\n"+
    "Do you wish to Continue?";
    
    
    /**
     * Button definitions for the "Switch" view; they are passed to the action bar and to each
     * TableSelectionListener.
     */
    ArrayList buttonList = null;

    /**
     * Each renderer wraps one action bar button with a permission identifier in applyRBAC; only
     * r_fcfastWriteFeatureBtn is used again, in finalize.
     */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_renameBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_enableTrunkBtn;
    private UIContextRenderer r_disableTrunkBtn;
    private UIContextRenderer r_enableNPIVBtn;
    private UIContextRenderer r_disableNPIVBtn;
    private UIContextRenderer r_portSwapBtn;
    private UIContextRenderer r_reservePortBtn;
    private UIContextRenderer r_releasePorBtn;
    private UIContextRenderer r_enableFastWriteBtn;
    private UIContextRenderer r_disableFastWriteBtn;
    private UIContextRenderer r_fcfastWriteFeatureBtn;
    
/**
 * <p>
 * Builds the panel with the action bar and the FC FastWrite feature panel.
 * </p>
 */
public SwitchVAImpl()
{
    // The action bar goes to NORTH and brcdPanel to CENTER, so the table added later fills the
    // remaining space.
    setLayout( new BorderLayout());
	setPreferredSize(new Dimension(350,350));

    brcdPanel       = new JPanel();
    brcdPanel.setLayout( new BorderLayout());

    // Initialise the button list for the menu item
buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");

// Every menu starts disabled; TableSelectionListener enables items only once ports are selected.
mpanel = new MenuItemPanel(buttonList , new GeneralActionListener(this));
mpanel.disableAllMenus();
brcdPanel.setBackground( ColorAndFont.LABEL_BAR_BG );
add( mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
// The feature panel must exist before setBasicMode runs, because checkIFSwitchFCIPFeatureCapable
// calls setVisible on it.
brcdPanel.add(getFCFastWritePanel(), BorderLayout.NORTH);
add(brcdPanel, BorderLayout.CENTER);

    // Set the default mode of the port list panel
setBasicMode(true);
// Called directly because setBasicMode(true) skips both transition branches when basicMode is
// already true, which would leave the advanced-only buttons visible.
toggleMenuItemButtons(true);
  try {
      // Runs after getFCFastWritePanel so featureToggleButton is non-null; any exception is
      // swallowed, leaving whichever renderers were set up before the failure.
      applyRBAC(mpanel.getButtonMap());
   } catch (Exception e) {
       //do nothing
   }
}
    
/**
 * Set the port list panel mode to basic or advanced
 *
 * @param newMode     basic or advanced mode
 */
public void setBasicMode(boolean newMode) {
    // Only a real change of mode touches the table, so calling this again with the current mode
    // just rechecks the feature panel.
    boolean oldMode = this.basicMode;
    this.basicMode = newMode;
    // Basic to advanced: the table leaves basic mode and the nine advanced-only buttons become
    // visible. A table must already exist, which holds only after getComponent.
    if( oldMode && ! newMode) {
        // from basic to advanced
        m_portTable.setBasicMode( false);
        m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
        toggleMenuItemButtons(basicMode);
        m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
        updateUI();

    }
    // Advanced to basic hides the same buttons again; toggleMenuItemButtons also disables every
    // menu, so the current selection no longer enables any item.
    if( ! oldMode && newMode ) {
        // from advanced to basic
        m_portTable.setBasicMode( true);
        m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
        toggleMenuItemButtons(basicMode);
        updateUI();
    }
    // Runs on every call, so the feature panel follows the new mode.
    checkIFSwitchFCIPFeatureCapable();
}
    /**
     * Creates, once, the panel from where the FC FastWrite feature can be toggled.
     */
    public JPanel getFCFastWritePanel(){
        // Built only once; later calls return the same panel, so its button keeps the label and
        // action command set by setFCFastWriteButtonStatus.
        if(featurePanel==null){
            featurePanel= new JPanel();
            featurePanel.setVisible(false);
            featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            featureText= new JLabel();
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton= new JButton("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
            featureToggleButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    fastWriteFeatureAction(e);
                }
            });
            featurePanel.add(featureText);
            featurePanel.add(featureToggleButton);
            // featurePanel is already assigned here, so the capability check can set its
            // visibility.
            checkIFSwitchFCIPFeatureCapable();
        }
      return featurePanel;
      
    }
    /**
     * Runs on a new thread so the port check, the confirmation dialog and the two posts do not
     * block the caller's thread.
     */
    private void fastWriteFeatureAction(ActionEvent e){
        Thread workerThread = new Thread(new Runnable(){
            
            public void run(){
                
                try {
                    // The action command decides the direction. Before setFCFastWriteButtonStatus
                    // first runs, the button has no explicit command, so Swing reports its label
                    // "Disable FCFastWrite Feature".
                    if(e.getActionCommand().equals("Disable FCFastWrite Feature")) {
                        // Throws when any slot-0 port still has FastWrite on; the catch below
                        // shows that message and no confirmation dialog appears.
                        checkIfAllPortsFCFastWriteDisabled();
                        System.out.println("Disable FCFastWrite Feature");
                        // Only YES_OPTION proceeds; NO or closing the dialog leaves the switch
                        // untouched.
                        if(showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE)==JOptionPane.YES_OPTION){
                            setFeatureEnable(false);
                            rebootSwitch();
                        }
                        
                    }
                    else{
                        System.out.println("Enable FCFastWrite Feature");
                        if(showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE)==JOptionPane.YES_OPTION){
                            
                            setFeatureEnable(true);
                            // Runs only if setFeatureEnable returned without throwing; if that
                            // post fails, the error dialog is shown and no reboot is requested.
                            rebootSwitch();
                        }
                        
                    }
                }catch(Exception e){
                    // Reports any failure from the port check or the setting post with the
                    // exception's localized message.
                    JOptionPane.showMessageDialog(SwitchVAImpl.this, e.getLocalizedMessage(),
                    "Error Message",
                    JOptionPane.ERROR_MESSAGE);
                    
                }
                
            }
        });
        // Started without keeping a reference; nothing waits for it or cancels it.
        workerThread.start();
        
        
    }
    
    /**
     * Returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION; the callers treat anything but
     * YES as a refusal.
     */
    public int showConfirmationMessage(String message){
        return JOptionPane.showConfirmDialog(this,message,"Confirm Action",
        JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Shows the FC FastWrite feature panel in advanced mode when the switch
     * supports the feature.
     */
    
    private void checkIFSwitchFCIPFeatureCapable(){
        // Reads the switch from the factory, not m_switchObj, so it works before setModel.
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {
            // Shown only for a switch of type 46 with the FC FastWrite license, and only in
            // advanced mode. On any other switch the visibility is not changed, so the panel stays
            // hidden from creation.
            if(!basicMode)
                featurePanel.setVisible(true);
                else
                    featurePanel.setVisible(false);
            
        }
    }
    
    /*
     * Set the fast write status on the feature button based on the feature
     state on the switch
     */
    public void setFCFastWriteButtonStatus() {
        // Label, text, action command and tooltip are set together, so fastWriteFeatureAction sees
        // a command that matches what the button shows.
        if(isSwitchFCIPFeatureEnabled()== true ){
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Disable FCFastWrite Feature");
            // This exact string is what fastWriteFeatureAction compares against to choose the
            // disable path; any other command takes the enable path.
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
        }
        else{
            featureText.setText("FC FastWrite Feature Off");
            featureToggleButton.setText("Enable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
        }
    }
   
    /**
     * Throws if any port of slot 0 still has FC FastWrite enabled.
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception{
        // On a switch without type 46 and the license, nothing is checked and the method returns
        // normally.
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {
            // Only slot 0 is examined; ports on other slots are not checked.
            Slot slot =switchObj.getSlot(0);
            for (int i = 0; i <slot.getPortCount(); i++) {
                Port port = slot.getPort(i);
                // Stops at the first port with FastWrite on and throws.
                if (port.isFCFastWriteEnabled()) {
                    throw new Exception("FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
                    
                }
            }
            
        }
    }
    /*
     * Method to check whether the FC FastWrite mode is enabled on the switch.
     * @return boolean true if the switch supports the feature and it is enabled.
     */
    
    private boolean isSwitchFCIPFeatureEnabled() {
        // Same capability test as checkIFSwitchFCIPFeatureCapable; an incapable switch reports the
        // feature as off.
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {
            return switchObj.isFcFastWriteModeEnabled();
        } else{
            return false;
        }
    }
    /*
     * toggles the button if advanced mode or basic
     */
    private void toggleMenuItemButtons(boolean basicmode){
        // In basic mode (true) visible is false, so the nine advanced-only buttons below are
        // hidden.
        boolean visible = !basicmode;
        // Every menu is disabled first, so a mode change does not leave items enabled for the old
        // selection.
        mpanel.disableAllMenus();
        mpanel.setButtonVisible("Port Swap" ,visible);
	mpanel.setButtonVisible("Reserve License" ,visible);
	mpanel.setButtonVisible("Release License" ,visible);
        mpanel.setButtonVisible("Enable Trunking",visible);
        mpanel.setButtonVisible("Disable Trunking",visible);
        mpanel.setButtonVisible("Enable NPIV",visible);
   	mpanel.setButtonVisible("Disable NPIV",visible);
   	mpanel.setButtonVisible("FastWrite Enable",visible);
        mpanel.setButtonVisible("FastWrite Disable",visible);
    }
    /**
     * apply role based access control to sub item menu button within this
     * View
     */
    private void applyRBAC(Map  actionBarButtonMap) throws Exception {
          // A name missing from the map yields null, which fails the instanceof test, so that
          // button is skipped without error.
          AbstractButton button = null;
        if (actionBarButtonMap != null) {

           // Button view details
       button = (AbstractButton) actionBarButtonMap.get("View Details");
           // The same steps repeat for each button: wrap it with its permission identifier, call
           // beforeActive, then register the renderer with mpanel under the same name as the map
           // key.
           if (button instanceof JButton) {
                r_viewDetailsBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_ViewDetails_Action");
                r_viewDetailsBtn.beforeActive();
               mpanel.addMenuRenderer("View Details",r_viewDetailsBtn);
            }

	  //Rename Action
       button = (AbstractButton) actionBarButtonMap.get("Rename");
            if (button instanceof JButton) {
                r_renameBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename",r_renameBtn);
            }

	  // Port Edit Configuration
       button = (AbstractButton) actionBarButtonMap.get("Edit Configuration");
            if (button instanceof JButton) {
                r_editConfigurationBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_Edit_Action");
                r_editConfigurationBtn.beforeActive();
	        mpanel.addMenuRenderer("Edit Configuration",r_editConfigurationBtn);
            }

	  //Port Enable
       button = (AbstractButton) actionBarButtonMap.get("Enable");
            if (button instanceof JButton) {
                r_portEnableBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisable_Action");
		r_portEnableBtn.beforeActive();
		mpanel.addMenuRenderer("Enable",r_portEnableBtn);
	    }

	  //Port Disable
       button = (AbstractButton) actionBarButtonMap.get("Disable");
	    if (button instanceof JButton) {
        	r_portDisableBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisable_Action");
                	r_portDisableBtn.beforeActive();
                	mpanel.addMenuRenderer("Disable",r_portDisableBtn);
            }
	  // Port Persistent Enable

       button = (AbstractButton) actionBarButtonMap.get("Persistent Enable");
	    if (button instanceof JButton) {
		r_persistEnableBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
		mpanel.addMenuRenderer("Persistent Enable",r_persistEnableBtn);
	    }
	  //Port Persistent Disable

       button = (AbstractButton) actionBarButtonMap.get("Persistent Disable");
	    if (button instanceof JButton) {
		r_persistDisableBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
		mpanel.addMenuRenderer("Persistent Disable",r_persistDisableBtn);
	    }

	   //Trunk Enable
       button = (AbstractButton) actionBarButtonMap.get("Enable Trunking");
	    if (button instanceof JButton) {
		r_enableTrunkBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
		mpanel.addMenuRenderer("Enable Trunking",r_enableTrunkBtn);
	    }

      //Trunk Disable
       button = (AbstractButton) actionBarButtonMap.get("Disable Trunking");
           if (button instanceof JButton) {
	        r_disableTrunkBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableTrunk_Action");
	        r_disableTrunkBtn.beforeActive();
	        mpanel.addMenuRenderer("Disable Trunking",r_disableTrunkBtn);
	   }
	 //NPIV Enable
      button = (AbstractButton) actionBarButtonMap.get("Enable NPIV");
	    if (button instanceof JButton) {
		r_enableNPIVBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
		mpanel.addMenuRenderer("Enable NPIV",r_enableNPIVBtn);
	    }

	 //NPIV Disable
      button = (AbstractButton) actionBarButtonMap.get("Disable NPIV");
	    if (button instanceof JButton) {
		r_disableNPIVBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
		mpanel.addMenuRenderer("Disable NPIV",r_disableNPIVBtn);
	    }

	 //Port Swap
      button = (AbstractButton) actionBarButtonMap.get("Port Swap");
	    if (button instanceof JButton) {
		r_portSwapBtn  = new DefaultUIContextRenderer(button,"PA_Port_PortSwap_Action");
		r_portSwapBtn.beforeActive();
		mpanel.addMenuRenderer("Port Swap",r_portSwapBtn);
	    }

	 //Reserve Port
      button = (AbstractButton) actionBarButtonMap.get("Reserve License");
	    if (button instanceof JButton) {
		r_reservePortBtn  = new DefaultUIContextRenderer(button,"PA_Port_Reserve_Action");
		r_reservePortBtn.beforeActive();
		mpanel.addMenuRenderer("Reserve License",r_reservePortBtn);
	    }

	 //Release Port
      button = (AbstractButton) actionBarButtonMap.get("Release License");
	    if (button instanceof JButton) {
		r_releasePorBtn  = new DefaultUIContextRenderer(button,"PA_Port_Release_Action");
        r_releasePorBtn.beforeActive();
		mpanel.addMenuRenderer("Release License",r_releasePorBtn);
	    }

	 //FastWrite Enable
      button = (AbstractButton) actionBarButtonMap.get("FastWrite Enable");
	    if (button instanceof JButton) {
		r_enableFastWriteBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_FastWrite_Enable_Action");
        r_enableFastWriteBtn.beforeActive();
		mpanel.addMenuRenderer("FastWrite Enable",r_enableFastWriteBtn);
	    }

	 //FastWrite Disable
      button = (AbstractButton) actionBarButtonMap.get("FastWrite Disable");
	    if (button instanceof JButton) {
		r_disableFastWriteBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_FastWrite_Disable_Action");
        r_disableFastWriteBtn.beforeActive();
		mpanel.addMenuRenderer("FastWrite Disable",r_disableFastWriteBtn);
	    }
        // The feature button is not in the action bar map; it is wrapped here but not registered
        // with mpanel.
        button = (AbstractButton) featureToggleButton;
            if (button instanceof JButton) {
                // Set only when actionBarButtonMap is non-null and this point is reached without
                // an exception.
                r_fcfastWriteFeatureBtn  = new DefaultUIContextRenderer(button,"PA_FCPort_FastWriteFeature_Action");
                r_fcfastWriteFeatureBtn.beforeActive();
            }
      }//if button list

    }

    @Override
    protected void finalize() throws Throwable {
        // Pairs with the beforeActive call made on this renderer in applyRBAC.
        r_fcfastWriteFeatureBtn.afterDeactive();
        super.finalize();
    }
    /**
     * Has no body here; updateGUI and TableSelectionListener call it after each update, so a
     * subclass can override it.
     */
    protected void renderRBAC() {
    }

    /**
     * Return the table which is holding the port list data.
     *
     * @return the table which is holding the port list data
     */
    public PortTable getTable() {
        // Returns null until getComponent has built the table.
        return m_portTable;
    }
/*
 * Sets up the port table on first use, otherwise reloads it and restores the selection
 */
    private void updateGUI( Switch m_switchObj){
        
        // The first call builds the table panel. Every later call reuses it and only reloads its
        // model, so listeners are attached exactly once.
        if(tabelPanel==null){
            // Create the port table panel and add it
            tabelPanel= new PortTablePanel(m_switchObj);
            // The table with its custom header fills the centre of brcdPanel, below the FC
            // FastWrite panel.
            brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(),BorderLayout.CENTER);
            // Fetch the port table
            m_portTable = tabelPanel.getTable();
            this.m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            
            /* Add listener to the table row to enable disable menu items */
            m_portTable.getSelectionModel().
            addListSelectionListener( new TableSelectionListener(mpanel, buttonList, m_portTable));
            
            //Addition of Table Menu Listener.
            addTableMenuListener(mpanel);
            // Update the UI
            this.updateUI();
            
        }
        else{
            // Refetched in case the panel now holds a different table instance.
            this.m_portTable = tabelPanel.getTable(); // Provide the latest ref to the port table
            PortTableModel tableModel = (PortTableModel)m_portTable.getOriginalModel();
         
            // Reload rebuilds the rows from the switch; the code below then reselects rows from
            // the remembered ports.
            tableModel.loadTableModel(m_switchObj);
            
            // Ports saved by TableSelectionListener on the last non-empty selection.
            Vector previousSelectedPorts = m_portTable.getPreviousSelectedRows();
            /*
             *  Ensure that the same set of ports are selected before and after
             *  refresh. Else, the user might initiate some disable enable
             *  operations on a different set of ports.
             */
            int columnCount = tableModel.getColumnCount(), rowCount = tableModel.getRowCount();
            // Compares every row with every remembered port. For 32 rows and 2 remembered ports,
            // that is at most 64 equals checks.
            int i=0, previousSelection = previousSelectedPorts.size();
            for(int k=0;k<rowCount;k++) {
                Port portObj = ( Port ) ((PortTableModel)
                m_portTable.getOriginalModel()).getRowObject( k );
                for(i=0;i<previousSelection;i++) {
                    Port previousSelectedPort = (Port)previousSelectedPorts.get(i);
                    // Matched by Port.equals, not by row index, so a port whose row moved during
                    // the reload is still selected.
                    if (portObj.equals(previousSelectedPort)) {
                        // Each match adds a single-row interval; the table's selection listener is
                        // notified of these changes.
                        m_portTable.addRowSelectionInterval(k, k);
                        break;
                    }//if
                }//for
            }//for
            
            if(m_portTable!=null){
                m_portTable.updateUI();
            }
        }
        /*
         * Remove the FastWrite buttons when the FC FastWrite feature is not enabled.
         */
        if (isSwitchFCIPFeatureEnabled()==false) {
            // On a switch where the feature is off or unsupported, the per-port FastWrite buttons
            // are removed from the action bar on every update.
            mpanel.removeButton("FastWrite Enable");
            mpanel.removeButton("FastWrite Disable");
        }
        //Set the button status in the FC Fast Write Panel.
        setFCFastWriteButtonStatus();
        // Called last, after buttons are removed and labels set.
        renderRBAC();
    }
    
    private void addTableMenuListener(final MenuItemPanel mpanel){
        
        // Opens the action bar's popup menu on the table at the click position.
        m_portTable.addMouseListener(new MouseAdapter(){
            public void mouseReleased(MouseEvent e){
                // Both release and press are checked because which mouse event counts as the popup
                // trigger depends on the platform.
                if (e.isPopupTrigger()){
                    
                    JPopupMenu MPOPUP = mpanel.getBFoldableActionBar().getPopup();
                    
                    if (MPOPUP !=null){
                        
                        MPOPUP.show( (JComponent)e.getSource(),e.getX(), e.getY() );
                        
                    }
                }
            }
            
            // Same as mouseReleased; a null popup is skipped.
            public void mousePressed(MouseEvent e){
                if (e.isPopupTrigger()){
                    JPopupMenu MPOPUP = mpanel.getBFoldableActionBar().getPopup();
                    if (MPOPUP !=  null) MPOPUP.show( (JComponent) e.getSource(), e.getX(), e.getY() );
                }
            }
        });
    }
    /**
     * Gets the component that must be displayed in the view associated with
     * this viewadapter.
     *
     * @return JComponent - should return itself so that its decorator can be
     * attached to system view.
     */
    public JComponent getComponent() {
    
        // setModel must have supplied the switch before this point, or the following listener
        // registration fails on null.
        updateGUI(m_switchObj);
        // Registers on the switch itself; setModel registered only its slots, and removeNotify
        // undoes both.
        m_switchObj.addModelChangeListener(this);
        //fire refresh controller to fetch the latest data
        FCTabRefreshController.getInstance().generalTab(m_switchObj);
        // Lets the view shrink to 200 by 100 pixels inside its container.
        this.setMinimumSize(new Dimension(200, 100));
  
        return this;
    }
    
    /**
     * Returns the switch shown by this view.
     */
    public Switch getSwitch(){
        return m_switchObj;
    }

    /**
     * Returns the menu item panel.
     */
    public MenuItemPanel getMenuItemPanel(){
        return mpanel;
    }
   
    /**
     * Return the name of menu item
     */
    public String toString(){
        return "Switch";
    }
    
/**
 * run the update on the GUI if the model is changed
 */

    public void modelChanged(ModelChangeEvent mce) {
        // Plain change events only refresh menus and repaint the table and then return; add and
        // remove events go on to rebuild through updateGUI.
        if (mce.getChangeType()==ModelChangeEvent.EVENT_TYPE_CHANGED){
            updateTableUI();
            return;
        }
	ModelChangeEventSource mces = mce.getModel();

      // Newly added slots are looked up by key in the switch's slot map so this view also hears
      // their changes.
      if (mces instanceof Switch
            && (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)) {
            Collection   newSlotKeys = mce.getChildModelKeys();
            Iterator it =newSlotKeys.iterator();
            while(it.hasNext()) {
                Object slotKey =  it.next();
                // The map is read again on each loop pass.
                HashMap map= m_switchObj.getSlotsMap();
                Slot slot = (Slot)map.get(slotKey);
                slot.addModelChangeListener(SwitchVAImpl.this);
            }
      }
      // Removed slots are unregistered; a key no longer in the map is skipped.
      if (mces instanceof Switch
            && (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE)) {
            Collection  newSlotKeys = mce.getChildModelKeys();
            Iterator it =newSlotKeys.iterator();
            while(it.hasNext()) {
                Object slotKey =  it.next();
                HashMap map= m_switchObj.getSlotsMap();
                Slot slot = (Slot)map.get(slotKey);
                // A null check guards against a slot already gone from the map.
                if(slot!=null)
                    slot.removeModelChangeListener(SwitchVAImpl.this);
            }
      }

	// updateGUI touches Swing components, so it is queued on the event dispatch thread whichever
	// thread sent the event.
	SwingUtilities.invokeLater( new Runnable() {
		public void run() {
			SwitchVAImpl.this.updateGUI( m_switchObj);
		}
	});
    }

        /*
         * Updates the port table panel
         */
    public void updateTableUI(){
        // Before getComponent has built the table there is nothing to update; building it reads
        // the switch as it then is.
        if (m_switchObj!=null && tabelPanel!=null){
            // Refetched here because the table instance may have changed since updateGUI stored
            // it.
            m_portTable =tabelPanel.getTable();
            // Menu state and repaint run on the event dispatch thread.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    if(m_portTable!=null){
                    // Enables menu items from the last remembered selection, which updateGUI keeps
                    // across reloads.
                    mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows() );
                    m_portTable.updateUI();
                    }
                }
            });
        }
    }
    // unregister from the switch and its slots
    public void removeNotify() {
        // Undoes the registrations from setModel and getComponent when the panel leaves its
        // container.
        if (m_switchObj!=null){
		m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj, false);
	}

	super.removeNotify();
    }

    public void setModel(Object obj){
	// Null and non-Switch arguments are ignored, leaving any earlier switch in place.
	if (obj!=null&&obj instanceof Switch){
		m_switchObj = (Switch) obj;
		// Only the slots are registered here; the switch listener is added in getComponent.
		registerAllSlots( m_switchObj, true);
	}
    }
    
    private void registerAllSlots( Switch m_switchObj, boolean register) {
	// Any exception ends the loop without notice, so slots after the failing one keep their
	// previous registration.
	try {
        if (m_switchObj!=null) {
        Slot slotObj[] =  m_switchObj.getSlots();
            // getSlots is read once; slots added later are registered through modelChanged
            // instead.
            for(int i=0;i<slotObj.length;i++) {
                if(register)
                    slotObj[i].addModelChangeListener(SwitchVAImpl.this);
                else
                    slotObj[i].removeModelChangeListener(SwitchVAImpl.this);
            }
        }
    	}
	catch ( Exception e) {
	}
    }
    
/**
 * This is the listener to be called when a row is selected in the
 * table.
 */
     class TableSelectionListener implements ListSelectionListener {

        /**
         * Supplied by the enclosing view; m_buttonNames is stored but not read in valueChanged.
         */
        private MenuItemPanel m_menuItemPanel;
        private ArrayList m_buttonNames;
        private PortTable m_table;

        /**
         *
         * @param buttonPanel MenuItemPanel
         * @param buttonNames Collection
         * @param table PortTable
         */
        public TableSelectionListener(MenuItemPanel buttonPanel,
                     ArrayList buttonNames, PortTable table) {

            m_menuItemPanel = buttonPanel;
            m_buttonNames = buttonNames;
            m_table = table;

        }

/**
 * Validates the number of row selected and sets accordingly
 * the buttons enabled or not.
 */
        public void valueChanged(ListSelectionEvent me) {

            // Collects the Port object for each selected row, in selection order.
            Vector portsSelected = new Vector();

            // Read from the table when the event arrives, not from the event, so each event
            // reflects the whole current selection.
            int[] rowsSelected = m_table.getSelectedRows();
            PortTableModel tableModel = ( PortTableModel )m_table.getOriginalModel();
            Port portObj = null;
            int columnCount = tableModel.getColumnCount();
            for( int i = 0; i<rowsSelected.length;i++){
                // The row indexes from the table are passed straight to the original model's
                // getRowObject.
                portObj = ( Port ) tableModel.getRowObject( rowsSelected[i]);
                portsSelected.add( portObj);
            }

            // The remembered ports change only when the selection is non-empty, so clearing the
            // selection keeps the last set for updateGUI to restore.
            if((portsSelected.size() )>0 ) {
                m_table.setPreviousSelectedRows( portsSelected);
                m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
            } else {
                // With no rows selected, every menu item is disabled.
                m_menuItemPanel.disableAllMenus();
            }

            // Calls the outer view's hook after each selection change.
            renderRBAC();
        }
    } // end of TableSelectionListener class definition.

    /**
    * rebootSwitch: posts a reboot request to the switch, stops the switch
    * time service and closes the applet.
    */
    private void rebootSwitch() throws BrcdException {

        // Single-entry arrays supply the form name, title and URL for the reboot post.
        String m_forms[] = {"RebootSwitch"};
        String m_titles[] = {"RebootSwitch"};
        String m_urls[] = {"rebootAdmin.html"};
        /*
         * get the Post Controller and initiate a reboot
         */

        try {
            // The result of this post is ignored; any exception is swallowed, and the time service
            // is stopped and the applet closed anyway.
            PostController.getInstance().postData( m_forms[0],
                    m_urls[0],
                    m_titles[0],
                    AdvSwitchFactory.getInstance().getContext());
        } catch(Exception ex) {
            // failures of the reboot request are ignored
        }

         // Stopped on the calling worker thread, before the applet is closed.
         SwitchTimeInfoHandler.getInstance().stopService();

        // Used only as a Runnable; invokeLater runs its run method on the event dispatch thread
        // and never starts it as a thread.
        SwingUtilities.invokeLater( new Thread() {

            public void run() {

                // The applet is found from this panel's parents; it is stopped, destroyed and, if
                // it is a PortAdminApplet, also closed.
                WTApplet applet= WTApplet.getParentWTApplet(SwitchVAImpl.this);
               applet.stop();
               applet.destroy();
               if (applet instanceof PortAdminApplet) {
                   PortAdminApplet tmpApplet = (PortAdminApplet) applet;
                   tmpApplet.close();
               }
            
            }
        });
        
    }// end of rebootSwitch

    /*
     * Makes a request to the switch to enable/disable the FC FastWrite feature
     */
    private void setFeatureEnable(boolean enable) throws BrcdException {
        String[] m_types = {"SwitchSetting"};
        String[] m_urls = {"SwitchSetting.html"};
        // The default is Yes; enable == false switches it to No.
        String m_states ="FCFastwriteFeature=Yes";
        if( enable==false ){
            m_states ="FCFastwriteFeature=No";
            
        }
        String m_postData = null;
        StringBuffer sb = new StringBuffer();
        // For enable false the body is "\n--BEGIN SWITCH_SETTING\nFCFastwriteFeature=No\n--END
        // SWITCH_SETTING\n".
        sb.append( "\n"+ "--BEGIN SWITCH_SETTING"+"\n");
        sb.append( m_states+"\n");
        sb.append( "--END SWITCH_SETTING"+"\n");
        m_postData = sb.toString();
        // Unlike the reboot post, a BrcdException here reaches fastWriteFeatureAction, which shows
        // it and skips the reboot.
        PostController.getInstance().postData( m_types[ 0 ], m_urls[ 0 ], m_postData,
                AdvSwitchFactory.getInstance().getContext());
        
    }

    public void restartRefresher() {
        // Makes the same refresh request as getComponent; with no switch set, nothing is
        // requested.
        if (m_switchObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_switchObj);
        }
    }


 }// end of class
