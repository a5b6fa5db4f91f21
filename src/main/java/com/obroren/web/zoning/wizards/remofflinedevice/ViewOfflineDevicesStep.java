/*
 * Lists the fabric's offline WWNs in a table and turns the user's row selection into a WWN array.
 * The constructor builds the header text, then calls populateModel, which fills the model from
 * Fabric.getWWNsNotInFabric, so the list is read only once, at construction. preNextStep requires
 * at least one selected row and stores the matching WWNs, which getCurrentStepInfo passes to the
 * summary step through the dialog.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;

/**
 * Wizard step listing the offline devices and letting the user select
 * the ones to remove.
 *
 */

public class ViewOfflineDevicesStep
	extends AbstractWizardStep
	implements ZoneConstants, RemoveOfflineDevicesWizardConstants
{
	JTable offlineDeviceTable = null;
	OfflineDeviceTableModel model = new OfflineDeviceTableModel();
	Vector offlineWWNs = new Vector();
	WWN[] selectedWWNs = null;

	/**
	 * Constructor
	 * 
	 * @param wizDlg
	 *            com.obroren.common.gui.wizard.WizardDlg
	 */
	public ViewOfflineDevicesStep(WizardDlg wizDlg)
	{
		this(wizDlg, 
			"Step 1 - View All Offline or Inaccessible Devices & Select Devices To Be Removed",
			"The following is the list of all the offline or inaccessible devices. " +
			"Please click to select items to be removed from zoning database and click Next. " +
			"Use Ctrl or Shift key for multiple selections. " +
			"If you don't want to remove any device, click Cancel to quit.\n");
	}

	/**
	 * Constructor
	 * 
	 * @param wizDlg  com.obroren.common.gui.wizard.WizardDlg
	 * @param title   String, the step title.
	 * @param labelstr String, the step label.
	 */
	public ViewOfflineDevicesStep(WizardDlg wizDlg, String title, String labelstr)
	{
		// The title is passed for both superclass text arguments; labelstr is shown by the
		// wrapping text area below instead.
		super(wizDlg, title, title);

		setLayout(new BorderLayout());

		JPanel headerPanel = new JPanel();
		JTextArea label = new JTextArea(labelstr);
	    label.setLineWrap( true );
	    label.setWrapStyleWord( true );
	    label.setEditable(false);
	    // Borrowing a fresh JLabel's background makes the read-only text area look like a label.
	    label.setBackground(new JLabel().getBackground());
	    
		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label, BorderLayout.CENTER);

		populateModel();

		JPanel tablePanel = new JPanel();
		offlineDeviceTable = new JTable();
		offlineDeviceTable.setModel(model);
		offlineDeviceTable.setRowSelectionAllowed(true);
		// Columns are found by name, so each OFFLINE_DEVICE_COLUMN_NAMES entry must match a model
		// column name, and JTable.getColumn throws IllegalArgumentException otherwise;
		// OFFLINE_DEVICE_COLUMN_WIDTH must be at least as long as the names array.
		for (int i = 0; i < OFFLINE_DEVICE_COLUMN_NAMES.length; i++) {
			TableColumn tc =
				offlineDeviceTable.getColumn(
					OFFLINE_DEVICE_COLUMN_NAMES[i]);
			tc.setPreferredWidth(
				OFFLINE_DEVICE_COLUMN_WIDTH[i]);
		}
		JScrollPane tablePane = new JScrollPane(offlineDeviceTable);

		// With auto-resize off the preferred widths set above are kept and the scroll pane scrolls
		// sideways when they exceed its width.
		offlineDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		
		tablePanel.add(tablePane);

		add(headerPanel, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
	}

	private void populateModel()
	{
		// Clearing first means the model holds only the list just read.
		model.clearData();

		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		offlineWWNs = fabric.getWWNsNotInFabric();

		// Each row holds the vendor name decoded from the WWN string in column 0 and the WWN
		// object in column 1, which validateInput reads back.
		for (int i = 0; i < offlineWWNs.size(); i++) {
			Vector newRow = new Vector();
			WWN wwn = (WWN)offlineWWNs.elementAt(i);
			newRow.add(VendorDecoding.getVendorFromWWNString(wwn.getWWN()));
			newRow.add(wwn);
			model.addRecord(newRow);
		}
	}

	public void preNextStep()
		throws ValidationError
	{
		validateInput();
	}

	public void validateInput()
		throws ValidationError
	{
		// Selected row indices are used directly as model rows, so column 1 of each gives the
		// chosen WWN.
		int[] selected = offlineDeviceTable.getSelectedRows();
		if (selected == null || selected.length == 0) {
			throw new ValidationError(
				"Please select devices. If you don't want to remove " +
				"(or replace)\nany devices, click Cancel to quit.", this, this);
		} else {
			// A new array is built on every Next, so going back and changing the selection
			// replaces what the summary step receives.
			selectedWWNs = new WWN[selected.length];
			for (int i = 0; i < selected.length; i++ ) {
				WWN wwn = (WWN)model.getValueAt(selected[i], 1);
				selectedWWNs[i] = wwn;
			}
		}
	}

	public Vector getOfflineWWNs()
	{
		return offlineWWNs;
	}

	public Object getCurrentStepInfo()
	{
		return selectedWWNs;
	}

	/**
	 * Left empty because this is the first data step and takes nothing from earlier steps.
	 */
	public void setPreviousStepInfo(Object previousInfo)
	{
	}
}
