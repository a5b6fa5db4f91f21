/*
 * Builds a wizard step for adding, editing, deleting and, when advanced functions are enabled,
 * verifying FCIP tunnels on the GigE port selected in the controller, next to a model of that
 * port's FCIP ports. The constructor stores the controller before initialize runs, because
 * initComponents reads it to build the action handler and both table models. Button commands and
 * tunnel-table selection events all go to one FCIPTunnelActionHandler, while the public add,
 * update and delete methods change the tunnel model at the current selection. Leaving the step
 * depends on whether either model reports changed rows.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPPortsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsNTable;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class FCIPTunnelCfgStep extends PortWizardStep {

    /**
     * Each string is the action command of one command-bar button created in initComponents, so
     * the shared handler receives distinct commands per button.
     */
    public static final String AddCmd = "AddFCIPTunnel";
    public static final String EditCmd = "EditFCIPTunnel";
    public static final String DeleteCmd = "DeleteFCIPTunnel";
    public static final String VerifyCmd = "VerifyFCIPTunnel";

    private BFoldableActionBar cmdBar;

    private FCIPTunnelsNTableModel tunnelTableModel;
    private FCIPPortsNTableModel fcipportTableModel;

    private BSortedTable tunnelTable;
    private FCIPController controller;

    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton verifyButton;
    private JButton saveButton;

    /**
     * Kept with its concrete wizard type so setButtonsStatus can call updateButtons on it.
     */
    private FCIPConfigWizard fcipWizard;
    private FCIPTunnelActionHandler actionHandler;

    public FCIPTunnelCfgStep(FCIPConfigWizard wizard) {
        super(wizard, "Configure FCIP Tunnels");
        fcipWizard = wizard;
        // Must come before initialize; otherwise initComponents would read a null controller when
        // it builds the handler and the tunnel model.
        setController(wizard.getController());
        initialize();
    }

    @Override
	public void preNextStep() throws ValidationError {
        // Either model having at least one changed row counts as a change, so a port-only edit
        // also skips the confirmation.
        boolean hasChanges = (tunnelTableModel.getChangedRowCount() > 0)
        		|| (fcipportTableModel.getChangedRowCount() > 0);
        if (!hasChanges) {

            // Ask user to confirm she does want to make no changes to the
            // switch.
            int choice = JOptionPane
                    .showConfirmDialog(
                            this,
                            "There is no configuration changed.\n\n Do you want to continue?",
                            "Confirmation", JOptionPane.YES_NO_OPTION);

            // Only an explicit No stops the step; closing the dialog returns CLOSED_OPTION, which
            // is not NO_OPTION, so the wizard proceeds. The null message means the error carries
            // no text.
            if (JOptionPane.NO_OPTION == choice)
                throw new ValidationError(null, this, null);

        }
    }

    @Override
	public void validateInput() throws ValidationError {
        // Unlike preNextStep, this gives the user no choice and rejects with a message whenever
        // both change counts are zero.
        if (tunnelTableModel.getChangedRowCount() < 1 && fcipportTableModel.getChangedRowCount() < 1) {
            throw new ValidationError("No data have been changed.", this, null);

        }

    }

    public FCIPController getController() {
        return controller;
    }

    @Override
	public void activated() {
    	super.activated();

    	try
        {
    		FCIPController.debug("Activate FCIP Tunnel step");

    		// refresh the tables only when there are no pending changes
    		if (tunnelTableModel!=null && tunnelTableModel.getChangedRowCount()<1) {
    			updateTable();
    	
    			// A tunnel id other than -1 left in the controller is reselected after the reload,
    			// then reset to -1 so later activations do not select it again.
    			if (controller.getSelectedTunnelId()!= -1) {
    				int row = tunnelTableModel.getRowOfTunnel(controller.getSelectedTunnelId());
    				if( row>=0 ){
    					// The model row is mapped to its position in the sorted view before
    					// selecting. For example, model row 0 may be displayed as view row 3.
    					int vRow = tunnelTable.getViewIndex(row);
    					tunnelTable.setRowSelectionInterval(vRow, vRow);
    				}
    				controller.setSelectedTunnelId(-1);
    			}
    		}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    	// Outside the try block, so button states are refreshed even when the reload throws.
    	setButtonsStatus();
    }

    public void updateTable() {
    	if (tunnelTableModel!=null) {
    		tunnelTableModel.setGigEPort(controller.getSelectedGigEPort());
    	}
    	if (fcipportTableModel!=null) {
    		// If the ports cannot be fetched, the port table is emptied so it never shows another port's rows.
    		try {
				// Port rows are refetched for whatever GigE port the controller holds now,
				// matching the tunnel model set just above.
				fcipportTableModel.setFCIPPorts(controller.getFCIPPortsOfGigEPort(controller.getSelectedGigEPort()));
			} catch (Exception e) {
				e.printStackTrace();
				fcipportTableModel.setFCIPPorts(new ArrayList<>());
			}
    	}
    }
    
    public void setController(FCIPController controller)
    {
        this.controller = controller;
    }

    public BSortedTable getTunnelTable() {
    	return tunnelTable;
    }

    public void addFCIPTunnel(FCIPTunnel tunnel) {
    	tunnelTableModel.addFCIPTunnel(tunnel);
    }

    public void updateFCIPTunnel(FCIPTunnel tunnel) {
    	// The target row is read from the table at call time, so the selection must still point at
    	// the edited tunnel.
    	tunnelTableModel.modifyFCIPTunnelAtRow(tunnelTable.getSelectedRow(),
                tunnel);
    }

    public void deleteFCIPTunnel() {
    	tunnelTableModel.deleteFCIPTunnel(tunnelTable.getSelectedRow());
    }

    public List<FCIPCfgTableEntry> getFCIPTunnelRows() {
    	return tunnelTableModel.getTableEntries();
    }

    public int getConfiguredTunnelCount() {
    	return tunnelTableModel.getConfiguredRowCount();
    }

    /**
     * @return the selected row of the tunnel table
     */
    public int getSelectedRow() {
        return tunnelTable.getSelectedRow();
    }

    public FCIPTunnel getSelectedFCIPTunnel() {
        int row = getSelectedRow();
        // With no selection the row is -1, and it is passed to the model unchanged.
        return tunnelTableModel.getFCIPTunnel(row);
    }

    public FCIPPort getFCIPPortForSelectedTunnel(int tunnelId) {
        // The lookup uses the given tunnel id, not the table selection.
        return fcipportTableModel.getFCIPPortForTunnel(tunnelId);
    }

    public void updateFCIPPort(FCIPPort p) {
    	fcipportTableModel.modifyFCIPPort(p);
    }

    public List<FCIPCfgTableEntry> getFCIPPortRows() {
    	return fcipportTableModel.getTableEntries();
    }

    /**
     * Set the add, edit, delete and verify button status according to the
     * current row selection and the number of configured tunnels
     */
    public void setButtonsStatus() {
        // JTable reports -1 when no row is selected.
        boolean hasRowSelected = (getSelectedRow() != -1);
        // Add depends only on the configured count. With a limit of 8, Add stays enabled at 7
        // configured rows and is disabled at 8, whatever is selected.
        boolean allowNew = tunnelTableModel.getConfiguredRowCount() < FCIPController.MAX_FCIPTunnels;

        addButton.setEnabled(allowNew);
        editButton.setEnabled(hasRowSelected);
        deleteButton.setEnabled(hasRowSelected);
        // The null check is needed because verifyButton exists only when advanced functions were
        // enabled in initComponents.
        if (verifyButton != null)
            verifyButton.setEnabled(hasRowSelected);

        // The wizard's own navigation buttons are refreshed after the step's buttons, since they
        // may depend on this step's state.
        fcipWizard.updateButtons();
    }

    public void saveChangeToSwitch() {
        // Saving is delegated to the handler, which receives this step as its argument.
        actionHandler.saveToSwitchAction(this);
    }

    @Override
	protected BPanel createMainPanel() {
        // Runs from initialize after initComponents, because it adds cmdBar and tunnelTable;
        // called earlier, those fields would be null.
        BPanel mp = super.createMainPanel();
        mp.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row after each component, so every added component stacks vertically
        // in one column.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.weighty = 0;

        Insets insets = new Insets(5, 5, 5, 5);
        gc.insets = insets;

        // message line 1
        JLabel stepMsgLabel = new JLabel("", SwingConstants.LEFT);
        stepMsgLabel
                .setText(getTextInHtml(stepMsgLabel.getFont(), stepMsgLabel
                        .getForeground(),
                        "You can configure up to 8 FCIP tunnels per GigE port."));
        mp.add(stepMsgLabel, gc);

        mp.add(Box.createVerticalStrut(3), gc);

        // Command bar for tunnel table
        mp.add(cmdBar, gc);

        // tunnel table
        gc.weighty = 1;
        // Only the table gets vertical weight and BOTH fill, so it takes all extra height. The
        // constraints are reset afterwards so the strut and warning below stay compact.
        gc.fill = GridBagConstraints.BOTH;
        mp.add(tunnelTable.getTableWithCustomHeader(), gc);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weighty = 0;

        mp.add(Box.createVerticalStrut(3), gc);

        // Warning label
        JLabel warnMsgLabel = new JLabel("", SwingConstants.LEFT);
        // Two separately decorated pieces share the warning font but use different colours, and
        // the result is wrapped in HTML for the label.
        String warnStr = getTextInHtml(decorateText(Warn_Font, Warn_Color, "Warning: ")
                + decorateText(
                        Warn_Font,
                        Msg_Color,
                        "Editing an existing tunnel may cause the extended"
                                + " fabric segment because of the disruption of the FCIP"
                                + " tunnel."));
        warnMsgLabel.setText(warnStr);
        mp.add(warnMsgLabel, gc);

        return mp;
    }

    @Override
	protected void initialize() {
        initComponents();

        setLayout(new BorderLayout());

        // The inherited mainPanel field holds the built panel, placed in the centre of the
        // BorderLayout.
        mainPanel = createMainPanel();
        add("Center", mainPanel);
    }

    /**
     * This method initializes the components
     */
    private void initComponents() {
		// Created first because each button and the selection listener register this same handler.
		actionHandler = new FCIPTunnelActionHandler(this, controller);
        cmdBar = new BFoldableActionBar();
        addButton = cmdBar.addActionButton("Add...", "Add FCIP Tunnel",
                AddCmd, 'a', actionHandler);
        editButton = cmdBar.addActionButton("Edit...", "Edit FCIP Tunnel",
                EditCmd, 'e', actionHandler);
        deleteButton = cmdBar.addActionButton("Delete", "Delete FCIP Tunnel",
                DeleteCmd, 'd', actionHandler);

        if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
            cmdBar.addSeparator();
            verifyButton = cmdBar.addActionButton("Verify",
                    "Verify FCIP Tunnel", VerifyCmd, 'v', actionHandler);
        }

        try
        {
        	// A fetch failure falls back to an empty port model, the same fallback updateTable
        	// uses.
        	fcipportTableModel = new FCIPPortsNTableModel(controller.getFCIPPortsOfGigEPort(controller.getSelectedGigEPort()));
        }catch(Exception e)
        {
        	e.printStackTrace();
        	fcipportTableModel = new FCIPPortsNTableModel(new ArrayList<>());
        }
        // The tunnel model is bound to the selected GigE port, and the table view wraps that
        // model.
        tunnelTableModel = new FCIPTunnelsNTableModel(controller.getSelectedGigEPort());
        tunnelTable = new FCIPTunnelsNTable(tunnelTableModel);
        ListSelectionModel selectionModel =tunnelTable.getSelectionModel();
        // Single selection guarantees that one row at most is the target of edit, delete and
        // verify.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(actionHandler);
    }

}
