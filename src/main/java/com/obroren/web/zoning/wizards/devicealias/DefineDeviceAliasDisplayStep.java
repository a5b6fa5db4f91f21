/*
 * Shows the WWNs passed in as a read-only table of name-server details and turns the user's row
 * selection into the request that the later alias steps fill in. The constructor builds a wrapped
 * header text above a scrolling JTable backed by the inner table model, which fetches one
 * name-server entry per WWN from the fabric document when it is built and stores the chosen
 * columns as strings. On Next, preNextStep requires at least one selected row, rebuilds a WWN from
 * the first column of each selected row, and wraps them with an empty prefix in a new request,
 * which getCurrentStepInfo hands to the next step.
 */
package com.obroren.web.zoning.wizards.devicealias;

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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class DefineDeviceAliasDisplayStep
    extends AbstractWizardStep
    implements ZoneConstants, DefineDeviceAliasWizardConstants {
  /**
   * deviceTable supplies the selection read in preNextStep, and theRequest stays null until
   * preNextStep succeeds, so getCurrentStepInfo returns null before that.
   */
  JTable deviceTable = null;
  UnAliasedDeviceTableModel model;
  Vector wwns;

  DefineDeviceAliasRequest theRequest;

  /**
   * Creates the first screen of the wizard, which is to display all the (zoneable) t_ports 
   * that are on-line and not named yet.
   */
  public DefineDeviceAliasDisplayStep(WizardDlg wizDlg, Vector newWwns)
  {
    super(wizDlg, "Step 1 - View Un-named Device Ports & Select Devices to Be Named", "Step 1 - View Un-named Device Ports & Select Devices to Be Named");

    setLayout(new BorderLayout());
    // The caller's vector is kept by reference and shared with the table model rather than copied.
    wwns = newWwns;
    
    JPanel headerPanel = new JPanel();
    JTextArea label = 
      new JTextArea("The following is the list of devices that haven't been named. Select devices that you want to name. Use CTRL or SHIFT "
          + "keys for multiple selections. If you want to use prefix for the name, select those devices which will share the same prefix. "
          + "Later, you will be given an opportunity to select a different set of devices that will share a different prefix.\n");
    label.setLineWrap(true);
    label.setWrapStyleWord(true);
    label.setEditable(false);
    // Borrowing a plain JLabel's background makes the read-only text area look like a label rather
    // than an input box.
    label.setBackground(new JLabel().getBackground());
    headerPanel.setLayout(new BorderLayout());
    headerPanel.add(label, BorderLayout.CENTER);

    model = new UnAliasedDeviceTableModel(wwns);
    JPanel tablePanel = new JPanel();
    deviceTable = new JTable();
    deviceTable.setModel(model);
    // Columns are looked up by header text, which the model takes from the same name array, so the
    // width array must follow the same order and be at least as long.
    for(int i=0; i<UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
      TableColumn tc = deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]);
      tc.setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);
    }
    JScrollPane tablePane = new JScrollPane(deviceTable);
    // With auto-resize off, the preferred widths set above are kept, and the scroll pane shows a
    // horizontal bar when the columns are wider than the view.
    deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    tablePanel.add(tablePane);

    add(headerPanel,BorderLayout.NORTH);
    add(tablePane,BorderLayout.CENTER);
  }

  public void preNextStep() throws ValidationError {
    int[] selected = deviceTable.getSelectedRows();
    if ((selected == null) || (selected.length == 0)) {
      throw new ValidationError("Please select device ports. If you don't want to name any device, click Cancel to quit.", this, this);
    }

    // Selected row indexes are used directly as model rows. Column 0 must hold the WWN text, since
    // its cell is cast to String and parsed by the WWN factory.
    WWN[] selectedWWNs = new WWN[selected.length];
    for(int i=0; i<selected.length; i++) {
      String wwn = (String) model.getValueAt(selected[i], 0);
      selectedWWNs[i] = WWNFactory.getInstance().createWWN(wwn);
    }

    // The prefix starts empty; the prefix step later sets it on this same object.
    theRequest = new DefineDeviceAliasRequest("", selectedWWNs);
  }

  public Object getCurrentStepInfo() {
    return theRequest;
  }

  /**
   * Nothing is read from earlier steps; this step builds its data from the vector given to the
   * constructor.
   */
  public void setPreviousStepInfo(Object previousInfo) {}

  /**
   * Table model that takes a snapshot of the name-server values for each WWN into a string grid;
   * later changes in the fabric are not seen until populate runs again.
   */
  public class UnAliasedDeviceTableModel extends AbstractTableModel 
      implements ZoneConstants {
    Vector wwns;
    String records[][];

    public UnAliasedDeviceTableModel(Vector wwnsToDefine) {
      wwns = new Vector();
      wwns = wwnsToDefine;
      populate();
    }

    public void populate() {
      Hashtable values;
      int colCnt = getColumnCount();
      int rowCnt = wwns.size();

      Vector portData;
      values = new Hashtable();
      portData = new Vector();

      // The grid is sized once from the WWN count and the column constants, while getRowCount
      // still reads the vector's current size.
      records = new String[rowCnt][colCnt];

      Fabric fabric = ZoneAdministration.getInstance().getDocument();

      // currentColumnOrder[j] is the name-server key shown in table column j, taken from the
      // second element of each pair in the name-key map.
      String[] currentColumnOrder = new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
      for(int i=0; i<UNNAMED_DEVICE_COLUMN_NAMES.length; i++) {
        currentColumnOrder[i] = UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[i][1];
      }

      for (int i=0; i<rowCnt; i++) {
        values.clear();
        portData.clear();

        // get info from the database
        String[] entry = fabric.getNSEntry((WWN)wwns.get(i));

        // record the info
        int k=0;
        // Keys and entry fields are paired by position, stopping at whichever runs out first. Null
        // fields become empty strings, and keys past the end of a short entry stay absent, so
        // their cells end up null.
        for (int j=0; (j<NS_INFO_KEYS.length) && (k<entry.length); j++, k++) {
          String sValue = "";
          if(entry[k] != null) {
            sValue = entry[k].trim();
          }
          values.put(NS_INFO_KEYS[j], sValue);
        }

        // get info for extra fields like vendor info
        values.put(NS_INFO_KEYS[13],
                   VendorDecoding.getVendorFromWWNString((String)values.get(NS_INFO_KEYS[1])));

        // get data for this node to be displayed on the node table
        for (int j=0; j<UNNAMED_DEVICE_COLUMN_NAMES.length; j++) {
          // Column j takes the value stored under its mapped key. Key slot 13 is filled just above
          // with the vendor decoded from the value under key 1, so that column needs no separate
          // lookup.
          records[i][j] = (String)values.get(currentColumnOrder[j]);
        }
      } // for i going through each row
                
      // cleanup
      values.clear();
      values = null;
    } // method populate

    /**
     * Empties the shared vector and replaces it with a fresh one; the records grid is left
     * unchanged.
     */
    public void clearData() {
      wwns.clear();
      wwns = new Vector();
    }

    public int getColumnCount() {
      return UNNAMED_DEVICE_COLUMN_NAMES.length;
    }

    public int getRowCount() {
      return wwns.size();
    }

    public String getColumnName(int columnIndex) {
      return UNNAMED_DEVICE_COLUMN_NAMES[columnIndex];
    }

    public Object getValueAt(int row, int col) {
      String columnName = getColumnName(col);

      // The header match ignores case. A stored port value of "-1" is shown as "Virtual", while a
      // value such as "5" is returned unchanged.
      if ("Port #".equalsIgnoreCase(columnName)) {
        String value = records[row][col];
        if ("-1".equals(value)) {
          return "Virtual";
        }
      }

      return records[row][col];
    }

  } // class UnAliasedDeviceTableModel
}
