package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.BrcdException;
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
 * Class SlotVAImpl menu panel bar with a table containing ports
 *
 */
public class SlotVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants {

	/**
	 * Message displayed to user when disabling FC fastwrite feature
	 */
	private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a power off and back on the blade\r\n"
			+ "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n"
			+ "FCIP Features will be allowed after the operation.\r\n"
			+ "\r\n"
			+ "Port Administration module would be closed.\r\n"
			+ "Please open Port Administration module after few minutes\r\n"
			+ "Do you wish to Continue?";

	/**
	 * Message displayed to the user when enabling FC fastwrite feature
	 */
	private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a power off and back on the blade\r\n"
			+ "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n"
			+ "FCIP Features cannot be used anymore.\r\n"
			+ "\r\n"
			+ "Port Administration module would be closed.\r\n"
			+ "Please open Port Administration module after few minutes\r\n"
			+ "Do you wish to Continue?";

	// the slot shown in this view
	Slot m_slotObj = null;

	// the main panel
	PortTablePanel tablePanel = null;
	JPanel Panel = null;

	// the main port table
	private PortTable m_portTable;

	// Panels and components for the actions
	MenuItemPanel mpanel = null;

	private JPanel featurePanel;

	private JButton featureToggleButton;

	private JLabel featureText;

	private boolean basicMode = true;
	ArrayList buttonList = null;

	// renderers that apply the access rights to the action buttons

	private UIContextRenderer r_viewDetailsBtn,r_renameBtn,r_editConfigurationBtn ;
	private UIContextRenderer r_portEnableBtn,r_portDisableBtn,r_persistEnableBtn,r_persistDisableBtn;
	private UIContextRenderer r_enableTrunkBtn,r_disableTrunkBtn,r_enableNPIVBtn,r_disableNPIVBtn,r_portSwapBtn;
	private UIContextRenderer r_reservePortBtn,r_releasePorBtn;
	private UIContextRenderer r_enableFastWriteBtn,r_disableFastWriteBtn,r_fcfastWriteFeatureBtn;
	/**
	 * Constructor for Slot ViewAdapter Implementation
	 */
	public SlotVAImpl() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));

		// create the panel
		Panel = new JPanel();
		Panel.setLayout(new BorderLayout());

		// create the button panel
		buttonList = GeneralVAImpl
				.getToolBarButtonCreationList("Slot");
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
		mpanel.disableAllMenus();

		Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		// The feature panel must exist before applyRBAC runs, or featureToggleButton is still null
		// and gets no renderer. updateGUI later adds the port table at CENTER of Panel.
		Panel.add(getFCFastWritePanel(), BorderLayout.NORTH);
		add(Panel, BorderLayout.CENTER);

		// now render using the default values
		setBasicMode(true);
		toggleMenuItemButtons(true);
		//set Permission for menu items
		try{
			applyRBAC(mpanel.getButtonMap());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Method setBasicMode set the user mode - advanced or basic
	 *
	 * @param newMode
	 *            the mode, true is Basic, false is Advanced
	 */
	public void setBasicMode(boolean newMode) {
		boolean oldMode = basicMode;
		basicMode = newMode;

		// no need to do anything if modes have not changed
		if (oldMode && !newMode) {
			m_portTable.setBasicMode(false);
			toggleMenuItemButtons(basicMode);

            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            updateUI();
		}
		if (!oldMode && newMode) {
			m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			toggleMenuItemButtons(basicMode);
			updateUI();
		}
		if(m_slotObj != null){
			// The feature panel's visibility follows the new mode once a slot is set.
			checkIFSwitchFCIPFeatureCapable(m_slotObj);
		}
	}

	/**
	 * Show or remove menu items or buttons depending on Basic mode or Advance
	 * mode
	 *
	 * @param basicmode
	 */
	private void toggleMenuItemButtons(boolean basicmode) {
		boolean visible = !basicmode;
		// Menus are disabled first, so selection-based enabling starts fresh after a mode switch.
		// The buttons below exist only in advanced mode.
		mpanel.disableAllMenus();

		mpanel.setButtonVisible("Port Swap", visible);
		mpanel.setButtonVisible("Reserve License", visible);
		mpanel.setButtonVisible("Release License", visible);
		mpanel.setButtonVisible("Enable Trunking", visible);
		mpanel.setButtonVisible("Disable Trunking", visible);
		mpanel.setButtonVisible("Enable NPIV", visible);
		mpanel.setButtonVisible("Disable NPIV", visible);
		mpanel.setButtonVisible("FastWrite Enable", visible);
		mpanel.setButtonVisible("FastWrite Disable", visible);
	}

	/**
	 * This method creates and returns FCFastWrite panel object
	 *
	 * @return FCFastWrite panel object
	 */
	public JPanel getFCFastWritePanel() {
		// The panel is created once and shared. Later calls return the same instance.
		if (featurePanel == null) {
			featurePanel = new JPanel();
			featurePanel.setVisible(false);
			featurePanel.setLayout( new FlowLayout(FlowLayout.LEADING) );
			featureText = new JLabel();
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton = new JButton("Disable FCFastWrite Feature");
			featureToggleButton
					.setActionCommand("Disable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
			featureToggleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fastWriteFeatureAction(e);
				}
			});
			featurePanel.add(featureText);
			featurePanel.add(featureToggleButton);

		}
		return featurePanel;
	}

	/**
	 * This method performs the appropriate action based on the command
	 * associated with the ActionEvent
	 *
	 * @param e
	 *            - ActionEvent object
	 */
	private void fastWriteFeatureAction(final ActionEvent e) {
		// The dialogs, the posts and the 3000 ms wait run on a new thread instead of the event
		// thread. Any exception, including the one raised when ports still have FastWrite set,
		// ends the sequence and is shown as an error dialog.
		Thread workerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (e.getActionCommand().equals(
							"Disable FCFastWrite Feature")) {
						// This check runs before the confirmation, so the user is never asked
						// while any port still has FC FastWrite enabled.
						checkIfAllPortsFCFastWriteDisabled();
						if (showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION) {
							// The order is: set the feature, power the blade off, wait 3000 ms,
							// power it back on, then close the module. If a post fails, the later
							// steps are skipped.
							setFeatureEnable(false);
							setBladePowerOn(false);
							Thread.currentThread();
							Thread.sleep(3000);
							setBladePowerOn(true);
							close();
						}
					} else {
						if (showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION) {
							setFeatureEnable(true);
							setBladePowerOn(false);
							Thread.currentThread();
							Thread.sleep(3000);
							setBladePowerOn(true);
							close();
						}
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(SlotVAImpl.this,
							e1.getLocalizedMessage(),
							"Error Message",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		workerThread.start();
	}

	public void close() {
		// The applet is stopped before it is destroyed, and a PortAdminApplet is then closed as
		// well.
		WTApplet applet = WTApplet.getParentWTApplet(this);
		applet.stop();
		applet.destroy();
		if(applet instanceof PortAdminApplet) {
            ((PortAdminApplet)applet).close();
		}
	}

	/**
	 * This method returns users confirmation for FC fastwrite operation
	 *
	 * @param message
	 *            - message which has to be shown to the user
	 * @return the option chosen by the user
	 */
	public int showConfirmationMessage(String message) {
		return JOptionPane.showConfirmDialog(this, message, "Confirm Action",
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * This method checks if blade is FC fastwrite feature capable and shows the
	 * panel accordingly
	 *
	 * @param slot
	 *            - Slot object
	 */
	private void checkIFSwitchFCIPFeatureCapable(Slot slot) {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Visibility changes only for this blade id when the switch has the FastWrite license.
		// Otherwise the panel keeps its current state, which starts hidden.
		if (slot.getBladeId() == 0x18 && switchObj.hasFCFastWriteLicense()) {
			if (!basicMode) {
				featurePanel.setVisible(true);
			}
			else{
				featurePanel.setVisible(false);
			}
		}
	}

	/**
	 * This method throws the exception if any port has FC fastwrite enabled
	 *
	 * @throws Exception
	 */
	private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
		Port port;
		Slot slot = m_slotObj;
		// The first enabled port stops the scan. A slot with zero ports passes.
		for (int i = 0; i < slot.getPortCount(); i++) {
			port = slot.getPort(i);
			if (port.isFCFastWriteEnabled()) {
				throw new Exception(
						"FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
			}
		}
	}

	/**
	 * This method sets the FC fastwrite Feature button status
	 */
	public void setFCFastWriteButtonStatus() {
		if (isFCFastWriteFeatureEnabled(m_slotObj)) {
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton.setText("Disable FCFastWrite Feature");
			featureToggleButton
					.setActionCommand("Disable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
		} else {
			featureText.setText("FC FastWrite Feature Off");
			featureToggleButton.setText("Enable FCFastWrite Feature");
			featureToggleButton
					.setActionCommand("Enable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
		}
	}

	/**
	 * This method checks if the feature is enabled or not for a blade
	 *
	 * @param slot
	 *            Slot object
	 * @return boolean - if fc-fastwrite feature is enabled or not
	 */
	private boolean isFCFastWriteFeatureEnabled(Slot slot) {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// This returns false for any other blade, or without the license, whatever the slot's own
		// mode says.
		if ((slot.getBladeId() == 0x18) && switchObj.hasFCFastWriteLicense()) {
			return slot.isFcFastWriteModeEnabled();
		}
		return false;
	}

	/**
	 * This method will set appropriate labels depending on the feature that is
	 * supported
	 *
	 */
	public void setFCFastWriteOn(boolean on) {
		// Only the label and button text change here. The action command stays as
		// setFCFastWriteButtonStatus last set it.
		if (on) {
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton.setText("Enable FCIP Feature");
		} else {
			featureText.setText("FCIP Feature On");
			featureToggleButton.setText("Enable FC FastWrite Feature");
		}
	}
	private void applyRBAC(Map actionBarButtonMap)  throws Exception {
		
		AbstractButton button = null;
		// A null map does nothing. A name that is missing, or that maps to something other than a
		// JButton, is skipped without a renderer.
		if(actionBarButtonMap != null) {
			
			button = (AbstractButton)actionBarButtonMap.get("View Details");			
			if(button instanceof JButton) {			
				r_viewDetailsBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_ViewDetails_Action");
			    r_viewDetailsBtn.beforeActive();			    		    
			    mpanel.addMenuRenderer("View Details",r_viewDetailsBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Rename");			
			if(button instanceof JButton) {			
				r_renameBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_Rename_Action");
			    r_renameBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Rename",r_renameBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Edit Configuration");			
			if(button instanceof JButton) {			
				r_editConfigurationBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_Edit_Action");
			    r_editConfigurationBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Edit Configuration",r_editConfigurationBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Enable");			
			if(button instanceof JButton) {			
				// Enable and Disable share one action key, so both buttons follow the same right.
				// The same applies to the persistent, trunking and NPIV pairs.
				r_portEnableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisable_Action");
			    r_portEnableBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Enable",r_portEnableBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Disable");			
			if(button instanceof JButton) {			
				r_portDisableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisable_Action");
			    r_portDisableBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Disable",r_portDisableBtn);
			}
            
            button = (AbstractButton)actionBarButtonMap.get("Persistent Enable");          
            if(button instanceof JButton) {         
                r_persistEnableBtn = new DefaultUIContextRenderer(button,
                        "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();                 
                mpanel.addMenuRenderer("Persistent Enable",r_persistEnableBtn);
            }
			
            button = (AbstractButton)actionBarButtonMap.get("Persistent Disable");         
            if(button instanceof JButton) {         
                r_persistDisableBtn = new DefaultUIContextRenderer(button,
                        "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();                 
                mpanel.addMenuRenderer("Persistent Disable",r_persistDisableBtn);
            }
			button = (AbstractButton)actionBarButtonMap.get("Enable Trunking");			
			if(button instanceof JButton) {			
				r_enableTrunkBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableTrunk_Action");
			    r_enableTrunkBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Enable Trunking",r_enableTrunkBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Disable Trunking");			
			if(button instanceof JButton) {			
				r_disableTrunkBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableTrunk_Action");
			    r_disableTrunkBtn.beforeActive();
			    mpanel.addMenuRenderer("Disable Trunking",r_disableTrunkBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Enable NPIV");			
			if(button instanceof JButton) {			
				r_enableNPIVBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableNPIV_Action");
			    r_enableNPIVBtn.beforeActive();
			    mpanel.addMenuRenderer("Enable NPIV",r_enableNPIVBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Disable NPIV");			
			if(button instanceof JButton) {			
				r_disableNPIVBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableNPIV_Action");
			    r_disableNPIVBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Disable NPIV",r_disableNPIVBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Port Swap");			
			if(button instanceof JButton) {			
				r_portSwapBtn = new DefaultUIContextRenderer(button,
						"PA_Port_PortSwap_Action");
			    r_portSwapBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Port Swap",r_portSwapBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Reserve License");			
			if(button instanceof JButton) {			
				r_reservePortBtn = new DefaultUIContextRenderer(button,
						"PA_Port_Reserve_Action");
			    r_reservePortBtn.beforeActive();
			    mpanel.addMenuRenderer("Reserve License",r_reservePortBtn);
			}
			
			button = (AbstractButton)actionBarButtonMap.get("Release License");			
			if(button instanceof JButton) {			
				r_releasePorBtn = new DefaultUIContextRenderer(button,
						"PA_Port_Release_Action");
			    r_releasePorBtn.beforeActive();				    
			    mpanel.addMenuRenderer("Release License",r_releasePorBtn);
			}
            
            button = (AbstractButton)actionBarButtonMap.get("FastWrite Enable");         
            if(button instanceof JButton) {         
                r_enableFastWriteBtn = new DefaultUIContextRenderer(button,
                        "PA_FCPort_FastWrite_Enable_Action");
                r_enableFastWriteBtn.beforeActive();                 
                mpanel.addMenuRenderer("FastWrite Enable",r_enableFastWriteBtn);
            }
            
            button = (AbstractButton)actionBarButtonMap.get("FastWrite Disable");         
            if(button instanceof JButton) {         
                r_disableFastWriteBtn = new DefaultUIContextRenderer(button,
                        "PA_FCPort_FastWrite_Disable_Action");
                r_disableFastWriteBtn.beforeActive();                 
                mpanel.addMenuRenderer("FastWrite Disable",r_disableFastWriteBtn);
            }
            
            // The feature toggle is not in the action bar map, so its renderer is not registered
            // with mpanel.
            button = (AbstractButton)featureToggleButton;
            if(button instanceof JButton) {         
                r_fcfastWriteFeatureBtn = new DefaultUIContextRenderer(button,
                        "PA_FCPort_FastWriteFeature_Action");
                r_fcfastWriteFeatureBtn.beforeActive();            
            }
		}
	}
	 
	 /**
		 * 
		 * Overriding the finalize to unregister the Listener
		 * @exception Throwable
		 * @return void
		 */
	    protected void  finalize() throws Throwable {
	    	// This releases the renderer that applyRBAC created for the feature toggle.
	    	r_fcfastWriteFeatureBtn.afterDeactive();
	    	super.finalize();
	    }

	/**
	 * Get the table that this panel contains.
	 *
	 * @return PortTable the port table
	 */
	public PortTable getTable() {
		return m_portTable;
	}

	/**
	 * Method updateGUI update the panel with latest data.
	 *
	 * @param m_slotObj
	 *            a Slot Object
	 */
	private void updateGUI(Slot m_slotObj) {
		PortTableModel tableModel = null;
		// The first call builds the table panel and wires its listeners once. Later calls reuse
		// the same table and reload its model.
		if (tablePanel == null) {
			tablePanel = new PortTablePanel(m_slotObj);
			Panel.add(tablePanel, BorderLayout.CENTER);

			m_portTable = tablePanel.getTable();

            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			// Add a Mouse Listener to the table
			m_portTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					// The popup is checked on both press and release because platforms differ on
					// which of the two events is the popup trigger.
					if (e.isPopupTrigger()) {
						JPopupMenu popup = mpanel.getBFoldableActionBar()
								.getPopup();
						if (popup != null) {
							popup.show((JComponent) e.getSource(), e.getX(), e
									.getY());
						}
					}
				}

				@Override
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						JPopupMenu popup = mpanel.getBFoldableActionBar()
								.getPopup();
						if (popup != null) {
							popup.show((JComponent) e.getSource(), e.getX(), e
									.getY());
						}
					}
				}
			});
			// add a selection listener on the table
			m_portTable.getSelectionModel().addListSelectionListener(
					new TableSelectionListener(mpanel, buttonList, m_portTable));

		} else {
			m_portTable = tablePanel.getTable();
			tableModel = (PortTableModel) m_portTable.getOriginalModel();

			tableModel.loadTableModel(m_slotObj);

			// Restore the row selection in the "new" table
			Vector previousSelectedPorts = m_portTable
					.getPreviousSelectedRows();

			Port previousSelectedPort;
			tableModel.getColumnCount();
			int rowCount = tableModel.getRowCount();
			int previousSelection = previousSelectedPorts.size();

			for (int k = 0; k < rowCount; k++) {
				Port portObj = (Port) ((PortTableModel) m_portTable
						.getOriginalModel()).getRowObject(k);
				for (int i = 0; i < previousSelection; i++) {
					previousSelectedPort = (Port) previousSelectedPorts.get(i);
					if (portObj.equals(previousSelectedPort)) {
						m_portTable.addRowSelectionInterval(k, k);
						break;
					}

				}
			}

			// Menu state follows the previous selection, even if some of those ports are gone
			// after the reload.
			mpanel.setMenuItemsBasedOnPorts(previousSelectedPorts);

			// The tree selection is kept in step with the slot shown here.
			if (m_slotObj != null) {
				JComponent comp = (JComponent) PortSplitPane.getInstance()
						.getLeftComponent();
				if (comp instanceof TreeVAImpl) {
					TreeVAImpl treePanel = (TreeVAImpl) comp;
					treePanel.selectNode(m_slotObj);
				}

			}
		}

		// refresh the table later on the event thread
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (m_portTable != null) {
                    m_portTable.updateUI();
                }
            }
        });

		// Trunking buttons are removed for this slot type, in addition to being hidden by mode.
		if(m_slotObj.isXenonSupported()){
			mpanel.removeButton("Enable Trunking");
			mpanel.removeButton("Disable Trunking");
		}
		checkIFSwitchFCIPFeatureCapable(m_slotObj);
		// The per-port FastWrite buttons are removed unless the blade-level feature is on.
		if(!isFCFastWriteFeatureEnabled(m_slotObj)){
			mpanel.removeButton("FastWrite Enable");
			mpanel.removeButton("FastWrite Disable");
		}
		setFCFastWriteButtonStatus();
	}

	/**
	 * Method getComponent returns the component object.
	 *
	 * @return JComponent
	 */
	public JComponent getComponent() {
		// setModel must have been given a Slot before this is called. A listener is added on every
		// call and is removed in removeNotify.
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(null);
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * Method setModel set the model object for this view.
	 *
	 * @param obj
	 *            the model
	 */
	public void setModel(Object obj) {
		// A null or non-Slot model is ignored, and the previous slot stays.
		if (obj != null && obj instanceof Slot) {
			m_slotObj = (Slot) obj;
		}
	}

	/**
	 * Method getSlot returns the current Slot object.
	 *
	 * @return Slot
	 */
	public Slot getSlot() {
		return m_slotObj;
	}

	/**
	 * Method getMenuItemPanel returns the MenuItemPanel menu object
	 *
	 * @return MenuItemPanel
	 */
	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	/**
	 * Method toString to identify the class
	 *
	 * @return the name of the class
	 */
	public String toString() {
		return "Slot";
	}

	/* Model Change Listener Implementation */
	/**
	 * Method modelChanged implementation to listen to the model change
	 *
	 * @param mce
	 *            ModelChangeEvent object
	 */
	public void modelChanged(ModelChangeEvent mce) {
		ModelChangeEventSource mces = mce.getModel();
		if (mces instanceof Slot) {
			String childClassName = mce.getChildClassName();
			if (childClassName != null && !childClassName.trim().equals("")) {
				// possibly status changed
				if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
					updateTableUI();
					return;
				}
			}
		}

		updateGUI(m_slotObj);
	}

	/**
	 * Method updateTableUI update the table to reflect the new status of the
	 * ports
	 */
	public void updateTableUI() {
		if (m_slotObj != null) {
			m_portTable = tablePanel.getTable();
			// m_portTable is read again when the runnable runs, so it uses the table current at
			// that time.
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (m_portTable != null) {
                        mpanel.setMenuItemsBasedOnPorts(m_portTable
								.getPreviousSelectedRows());
                        m_portTable.updateUI();
                    }
                }
            });
		}
	}

	/* We need to remove the ModelChange Element */
	public void removeNotify() {
		if (m_slotObj != null) {
			m_slotObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Inner class TableSelectionListener listens to the selection events on the
	 * table and set the button states
	 *
	 */
	class TableSelectionListener implements ListSelectionListener {
		private MenuItemPanel m_menuItemPanel;

		private ArrayList m_buttonNames;

		private PortTable m_table;

		/**
		 * Constructor TableSelectionListener
		 *
		 * @param buttonPanel
		 *            the menu item panel
		 * @param buttonNames
		 *            ArrayList object containing the button names
		 * @param table
		 *            the current port table
		 */
		public TableSelectionListener(MenuItemPanel buttonPanel,
				ArrayList buttonNames, PortTable table) {
			m_menuItemPanel = buttonPanel;
			m_buttonNames = buttonNames;
			m_table = table;
		}

		/**
		 * Method valueChanged implements table select listeners
		 *
		 * @param me
		 *            ListSelectionEvent
		 */
		public void valueChanged(ListSelectionEvent me) {
			Vector portsSelected = new Vector();
			int[] rowsSelected = m_table.getSelectedRows();
			PortTableModel tableModel = (PortTableModel) m_table
					.getOriginalModel();
			Port portObj = null;
			for (int i = 0; i < rowsSelected.length; i++) {
				portObj = (Port) tableModel.getRowObject(rowsSelected[i]);
				portsSelected.add(portObj);

			}

			// An empty selection leaves the stored previous rows unchanged. A later updateGUI
			// therefore restores the last non-empty selection.
			if (portsSelected.size() > 0) {
				m_table.setPreviousSelectedRows(portsSelected);
				m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
			} else
				m_menuItemPanel.disableAllMenus();
		}
	}
    
    public void restartRefresher(){
        // The refresh controller is restarted in the same way as in getComponent.
        FCTabRefreshController.getInstance().generalTab(null);
    }

	/**
	 * This method turns the blade power on or off
	 *
	 * @param on
	 *            - boolean value according to which the blade power will be
	 *            turned on/off
	 * @throws BrcdException
	 */
	private void setBladePowerOn(boolean on) throws BrcdException {

		String state = "blBladePower=On";
		if(!on){
			state = "blBladePower=Off";
		}

		StringBuffer sb = new StringBuffer();
		int slotNum = m_slotObj.getSlotNumber();

		// For slot 3 powered off, the body is "\n--BEGIN
		// BLADE\nblSlotNum=3\nblBladePower=Off\n--END BLADE".
		sb.append("\n--BEGIN BLADE\n");
		sb.append("blSlotNum=" + slotNum + "\n");
		sb.append(state + "\n");
		sb.append("--END BLADE");

		PostController.getInstance().postData("BladeAdmin", "blade.html",
				sb.toString(), AdvSwitchFactory.getInstance().getContext());
	}

	/**
	 * This method sets the status of FC-Fastwrite feature
	 *
	 * @param enable
	 *            - boolean value according to which the feature will be
	 *            enabled/disabled
	 * @throws BrcdException
	 */
	private void setFeatureEnable(boolean enable) throws BrcdException {

		String state = "FCFastwriteFeature=Yes";
		if(!enable){
			state = "FCFastwriteFeature=No";
		}

		StringBuffer sb = new StringBuffer();
		int slotNum = m_slotObj.getSlotNumber();

		// For slot 3 with the feature disabled, the body is "\n--BEGIN
		// BLADE\nblSlotNum=3\nFCFastwriteFeature=No\n--END BLADE".
		sb.append("\n--BEGIN BLADE\n");
		sb.append("blSlotNum=" + slotNum + "\n");
		sb.append(state + "\n");
		sb.append("--END BLADE");

		PostController.getInstance().postData("BladeAdmin", "blade.html",
				sb.toString(), AdvSwitchFactory.getInstance().getContext());
	}
}
