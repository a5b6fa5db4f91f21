/*
 * Provides a wizard step that lists the routes of the GigE port selected in the controller and
 * lets the user add, edit, delete and save them. It blocks moving on until changes are saved and
 * at least one route exists. The action bar buttons, the save button and the table's selection
 * listener all feed one IPRouteActionHandler, which is given this step so it can reach the
 * accessors and model-changing methods here. The table model is loaded from the controller's
 * selected port when the step is built, and again on each activation that has no pending changes.
 * setButtonsStatus recomputes the button and Next states from the model.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPRouteActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPRoutesNTable;
import com.obroren.web.fcip.view.IPRoutesNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class IPRouteCfgStep extends PortWizardStep {

	// Command Strings for IP Route Action Bar
	public static final String	AddCmd		= "AddRoute";
	public static final String	EditCmd		= "EditRoute";
	public static final String	DeleteCmd	= "DeleteRoute";
	public static final String	VerifyCmd	= "VerifyRoute";
	public static final String	SaveCmd		= "SaveRoutes";

	// members
	private BFoldableActionBar	cmdBar;
	private IPRoutesNTableModel	iprouteTableModel;
	private BSortedTable		iprouteTable;
	private FCIPController		controller;

	// GigE IP Route Action Buttons
	private JButton				addButton;
	private JButton				editButton;
	private JButton				deleteButton;
	private JButton				saveButton;

	private FCIPConfigWizard	fcipWizard;

	private IPRouteActionHandler	actionHandler;

	/**
	 * fcipWizard is stored before initialize because initComponents reads the controller through
	 * it to load the table model.
	 */
	public IPRouteCfgStep ( FCIPConfigWizard fcipWizard) {
		super( fcipWizard, "Configure GigE Port IP Routes" );
		this.fcipWizard = fcipWizard;
		setController ( fcipWizard.getController () );
		initialize ();
	}

	/* (non-Javadoc)
	 * @see com.obroren.common.gui.wizard.WizardPanel#preNextStep()
	 */
	@Override
	public void preNextStep() throws ValidationError {
		// Runs the base validation first, then rejects the step if the selected port reports an
		// empty route map, passing this step and the route table to the error.
		super.preNextStep();
		GigEPort gigePort = controller.getSelectedGigEPort ();
		Map map = gigePort.getIPRoutes ( true );
		if ( map.size () == 0 ) {
			throw new ValidationError ( "There is no default route and static route set in the GigE port", this, iprouteTable );
		}
	}

	public FCIPController getController () {
		return controller;
	}

	public void setController ( FCIPController controller ) {
		this.controller = controller;
	}

	public int getSelectedRow () {
		return iprouteTable.getSelectedRow ();
	}

	public int getRowCount () {
		return iprouteTableModel.getRowCount ();
	}

	public IPRoute getSelectedIPRoute () {
		int row = iprouteTable.getSelectedRow ();
		return iprouteTableModel.getIPRoute ( row );
	}

	public void addIPRoute ( IPRoute iproute ) {
		iprouteTableModel.addNewIPRoute ( iproute );
	}

	/**
	 * Two ways to remove a route: by the table's current selection, or by the route object itself
	 * for callers that hold the route rather than a row.
	 */
	public void deleteIPRoute () {
		iprouteTableModel.deleteIPRoute ( iprouteTable.getSelectedRow () );
	}

	public void deleteIPRoute ( IPRoute iproute ) {
		iprouteTableModel.deleteIPRoute ( iproute );
	}

	/**
	 * Replaces the route at the selected row, so a row must be selected, matching the edit button,
	 * which is only enabled while there is a selection.
	 */
	public void updateIPRoute ( IPRoute newRoute ) {
		iprouteTableModel.modifyIPRouteAtRow ( iprouteTable.getSelectedRow (), newRoute );
	}

	public List<FCIPCfgTableEntry> getIPRouteRows () {
		return iprouteTableModel.getRows ();
	}

	/**
	 * Example: with 2 changed rows and 5 static routes, Save is enabled and made the default
	 * button, Next is disabled, and Add stays enabled while 5 is below
	 * FCIPController.MAX_IPRoutes.
	 */
	public void setButtonsStatus () {
		int changes = iprouteTableModel.getChangedRowCount ();
		int staticCnt = FCIPController.getStaticRouteList ( getIPRouteRows () ).size ();
		int srow = getSelectedRow ();
		boolean hasRowSelected = ( srow >= 0 );
		boolean hasChanges = ( changes > 0 );
		addButton.setEnabled ( staticCnt < FCIPController.MAX_IPRoutes );
		editButton.setEnabled ( hasRowSelected );
		deleteButton.setEnabled ( hasRowSelected );
		saveButton.setEnabled ( hasChanges );
		// Next stays disabled while there are unsaved changes, so the step cannot be left before
		// saving.
		setNextButtonEnabled ( !hasChanges );
		// Lets the wizard refresh its own buttons after the Next state changed.
		fcipWizard.updateButtons ();
		if ( hasChanges )
			getRootPane().setDefaultButton ( saveButton );
	}

	@Override
	public void activated() {
		super.activated();
		FCIPController.debug ( "Activate IP Interface step" );
		// Reloads from the controller only when nothing is pending, so unsaved edits survive
		// leaving and re-entering the step; the null check skips the reload when the model is not
		// built.
		if ( iprouteTableModel != null && iprouteTableModel.getChangedRowCount () < 1 )
			updateTable();
		setButtonsStatus();
	}

	public void updateTable() {
		if ( iprouteTableModel != null ) {
			iprouteTableModel.setGigEPort ( controller.getSelectedGigEPort () );
		}
	}

	@Override
	protected BPanel createMainPanel () {
		BPanel mp = super.createMainPanel();
		// Every component is added with gridwidth REMAINDER, so each gets a full row: message,
		// spacer, action bar, table and save button are stacked vertically.
		mp.setLayout ( new GridBagLayout () );
		GridBagConstraints gc = new GridBagConstraints ();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.weighty = 0;
		Insets insets = new Insets ( 5, 5, 5, 5 );
		gc.insets = insets;
		JLabel stepMsgLabel = new JLabel ( "", SwingConstants.LEFT );
		stepMsgLabel.setText ( getTextInHtml(stepMsgLabel.getFont(), stepMsgLabel.getForeground(),
				"You can optionally define up to 32 static routes to destination IP address per GigE port. Default routes are created automatically. The gateway address must be on the same IP subnet as one of the port IP address. After you make any change in this step, you must save to the switch before move to the next step." ) );
		mp.add ( stepMsgLabel, gc );
		mp.add(Box.createVerticalStrut(3), gc );
		mp.add ( cmdBar, gc );
		// Only the table gets vertical weight and BOTH fill, so it absorbs extra height; the
		// constraints are then reset so the save button keeps its own size at the right edge.
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		mp.add ( iprouteTable.getTableWithCustomHeader () , gc );
		gc.weighty = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		mp.add ( saveButton, gc );
		return mp;
	}

	@Override
	protected void initialize() {
		// Components must exist before createMainPanel, which adds cmdBar, the table and
		// saveButton directly; the other order would pass null components to the panel.
		initComponents ();
		setLayout ( new BorderLayout () );
		mainPanel = createMainPanel ();
		add ( BorderLayout.CENTER, mainPanel );
	}

	private void initComponents () {
		// One handler receives all button actions and the table's selection events.
		actionHandler = new IPRouteActionHandler ( this );
        cmdBar = new BFoldableActionBar ();
        addButton = cmdBar.addActionButton ( "Add...", "Add Route", AddCmd, 'a', actionHandler );
        editButton = cmdBar.addActionButton ( "Edit...", "Edit Route", EditCmd, 'e', actionHandler );
        deleteButton = cmdBar.addActionButton ( "Delete", "Delete Route", DeleteCmd, 'd', actionHandler );
        cmdBar.addSeparator ();
        // The save button is built outside the action bar and placed under the table by
        // createMainPanel, yet it uses the same handler with SaveCmd.
        saveButton = new JButton ( "Save Routes to Switch" );
        saveButton.addActionListener ( actionHandler );
        saveButton.setToolTipText ( "Save changes of static routes to the switch." );
        saveButton.setActionCommand ( SaveCmd );
        saveButton.setMnemonic ( 's' );
		iprouteTableModel = new IPRoutesNTableModel( fcipWizard.getController().getSelectedGigEPort () );
		iprouteTable = new IPRoutesNTable ( iprouteTableModel );
	    ListSelectionModel selectionModel = iprouteTable.getSelectionModel();
        // Single selection keeps getSelectedRow pointing at the one route that edit, delete and
        // update act on.
        selectionModel.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
        selectionModel.addListSelectionListener ( actionHandler );
	}
}
