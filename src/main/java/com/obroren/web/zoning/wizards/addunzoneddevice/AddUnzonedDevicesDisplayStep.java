/*
 * Lists the devices the request reports as unzoned in a table and stores the rows the user picks
 * as WWNs in the request. setPreviousStepInfo takes the request, fills the inner table model from
 * it and restores the saved row selection. The model builds one row of strings per WWN from the
 * fabric's name-server entry, plus the vendor and a "Zoned?" flag drawn from the request's visited
 * set. preNextStep reads the WWN string in column 1 of each chosen row and turns it into a WWN
 * object.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

// Second step - display unzoned devices
public class AddUnzonedDevicesDisplayStep extends AbstractWizardStep implements ZoneConstants,
		AddUnzonedDevicesWizardConstants {
	/**
	 * The table keeps the model's column order and has no sorter, so the selected row numbers are
	 * also row numbers in the model.
	 */
	JTable deviceTable = null;
	UnZonedDeviceTableModel model;
	AddUnzonedDevicesRequest theRequest;

	public AddUnzonedDevicesDisplayStep(WizardDlg wizDlg) {
		super(wizDlg, "Step 2 - Display Unzoned Devices", "Step 2 - Display Unzoned Devices");

		setLayout(new BorderLayout());

		// build a panel to hold the label
		JPanel headerPanel = new JPanel();
		JTextArea label = new JTextArea(
				"The following is the list of device ports that haven't been zoned for the selected zone configuration (when the wizard was started). Please select device(s) that will be in the same alias(es) and/or zone(s). Later you will be given chances to work on other set of devices. Column \"Zoned?\" tells you if the WWN had been zoned during this wizard session. Use CTRL or SHIFT keys for multiple selections.\n");
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setBackground(new JLabel().getBackground());

		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label, BorderLayout.CENTER);

		// build a panel to hold the table
		model = new UnZonedDeviceTableModel();
		JPanel tablePanel = new JPanel();
		deviceTable = new JTable();
		deviceTable.setModel(model);
		// Looks each column up by its header name; this works because the model's getColumnName
		// returns the same names shifted by one after "Zoned?".
		for (int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
			TableColumn tc = deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]);
			tc.setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);
		}

		JScrollPane tablePane = new JScrollPane(deviceTable);
		// keep the preferred column widths
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		tablePanel.add(tablePane);

		add(headerPanel, java.awt.BorderLayout.NORTH);
		add(tablePane, java.awt.BorderLayout.CENTER);
	}

	/**
	 * An empty selection throws with this step as the component at fault, which keeps the wizard
	 * here.
	 */
	public void preNextStep() throws ValidationError {
		// get the selected rows
		int[] selected = deviceTable.getSelectedRows();
		if (selected == null || selected.length == 0) {
			throw new ValidationError(
					"Please select devices from the list to be zoned. If you don't want to zone any device, click Cancel to quit.",
					this, this);
		}
		WWN[] selectedWWNs = new WWN[selected.length];
		for (int i = 0; i < selected.length; i++) {
			// Column 1 is the first named device column; it has to hold the WWN string, since the
			// value is cast to String and parsed.
			String wwn = (String) model.getValueAt(selected[i], 1);
			selectedWWNs[i] = WWNFactory.getInstance().createWWN(wwn);
		}
		theRequest.setSelectedWWNs(selectedWWNs);
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object previousInfo) {
		// fill the jtable
		if (previousInfo != null)
			if (previousInfo instanceof AddUnzonedDevicesRequest) {
				theRequest = (AddUnzonedDevicesRequest) previousInfo;
			}
		// Refills the table every time the step is entered, so the "Zoned?" flags reflect devices
		// handled earlier in the session.
		model.populate(theRequest);

		// restore the previously selected rows
		DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) deviceTable.getSelectionModel();
		selectionModel.clearSelection();
		// Saved indexes are applied one at a time as single-row intervals on top of a cleared
		// selection.
		int[] indexes = theRequest.getSelectedWWNIndexes();
		if (indexes != null && indexes.length > 0) {
			for (int i = 0; i < indexes.length; i++) {
				selectionModel.addSelectionInterval(indexes[i], indexes[i]);
			}
		}
	}

	/**
	 * Serves a 2-D string array that populate fills; column 0 is the "Zoned?" flag and columns 1
	 * onward follow UNNAMED_DEVICE_COLUMN_NAMES.
	 */
	public class UnZonedDeviceTableModel extends AbstractTableModel implements ZoneConstants {

		Vector wwns = new Vector();
		String[][] records;

		AddUnzonedDevicesRequest req;

		public void populate(AddUnzonedDevicesRequest theReq) {

			int colCnt = getColumnCount();
			req = theReq;
			wwns = req.getUnzonedWWNs();
			HashSet visitedSet = req.getVisitedSet();
			int rowCnt = wwns.size();
			records = new String[rowCnt][colCnt];

			Hashtable values = new Hashtable();

			Fabric fabric = ZoneAdministration.getInstance().getDocument();

			// For each display column, takes the name-server key from the second entry of the key
			// map, which decides which value lands in that column.
			String[] currentColumnOrder = new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
			for (int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
				currentColumnOrder[i] = UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[i][1];
			}

			// add NS info
			for (int i = 0; i < rowCnt; i++) {
				values.clear();
				Vector record = new Vector();
				// The row's values are first put into a table by key and then read out in column
				// order.
				String[] entry = fabric.getNSEntry((WWN) wwns.get(i));

				int j, k;
				// Pairs keys and entry fields by position and stops at the shorter of the two;
				// null fields become empty strings.
				for (j = 0, k = 0; j < NS_INFO_KEYS.length && k < entry.length; j++, k++) {
					String sValue = "";
					if (entry[k] != null) {
						sValue = entry[k].trim();
					}
					values.put(NS_INFO_KEYS[j], sValue);

				}

				// put the manufacturer
				values.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String) values
						.get(NS_INFO_KEYS[1])));

				// fill the records array
				records[i][0] = visitedSet.contains((WWN) wwns.get(i)) ? "Yes" : "No";
				for (j = 0; j < UNNAMED_DEVICE_COLUMN_NAMES.length; j++) {
					// A column whose key was never filled gets a null cell.
					records[i][j + 1] = (String) values.get(currentColumnOrder[j]);
				}
			}

			// clear the hash table
			values.clear();
			values = null;
			// fire
			fireTableDataChanged();

		}

		/**
		 * Replaces only the WWN list, so the row count drops to 0 while records keeps its old
		 * rows.
		 */
		public void clearData() {
			wwns.clear();
			wwns = new Vector();
		}

		public int getColumnCount() {
			return UNNAMED_DEVICE_COLUMN_NAMES.length + 1;
		}

		public int getRowCount() {
			return wwns.size();
		}

		@Override
		public String getColumnName(int i) {
			if (i == 0)
				return "Zoned?";
			else
				return UNNAMED_DEVICE_COLUMN_NAMES[i - 1];
		}

		/**
		 * A "Port #" value of "-1" is shown as "Virtual"; preNextStep reads column 1 through this
		 * method too, so that column's value reaches createWWN as stored.
		 */
		public Object getValueAt(int row, int col) {
			String columnName = getColumnName(col);
			if ("Port #".equalsIgnoreCase(columnName)) {
				String value = records[row][col];
				if ("-1".equals(value))
					return "Virtual";
			}
			return records[row][col];

		}
	}

}
