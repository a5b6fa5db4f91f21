/*
 * A wizard step that shows the chosen device port WWNs in an editable table and checks the alias
 * typed for each one before the wizard moves on. setPreviousStepInfo takes the request from the
 * step before and builds an AliasTableModel, which fills each row from the fabric's name-server
 * entry for that WWN. It then installs the model on the table. Edits to the alias column are
 * checked by name and stored in a WWN-to-alias map. preNextStep requires an alias for every
 * selected WWN, and the map is handed on through getCurrentStepInfo.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.NameServerTable;
import com.obroren.web.zoning.TableHeaderRenderer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Step to display all selected (or un-named) devices in a table for user to name.
 */
public class DefineDeviceAliasTableStep extends AbstractWizardStep implements ZoneConstants, DefineDeviceAliasWizardConstants{

  /**
   * model and theRequest stay null until setPreviousStepInfo runs, so it must be called before
   * preNextStep or getCurrentStepInfo.
   */
  NameServerTable deviceTable = null;
  AliasTableModel model;
  TableHeaderRenderer thr = new TableHeaderRenderer();
  DefineDeviceAliasRequest theRequest;

  public DefineDeviceAliasTableStep(WizardDlg wizDlg) {
    super(wizDlg, "Step 3 - Enter Zone Alias For Device Ports", "Step 3 - Enter Zone Alias For Device Ports");
    setLayout(new BorderLayout());
    
    JPanel headerPanel = new JPanel();
    JTextArea label = new JTextArea("\nThe following table shows the on-line devices that you've selected for a name. Please enter the new name in \"Zone Alias\" column, for each port WWN.\n");
    label.setLineWrap(true);
    label.setWrapStyleWord(true);
    label.setEditable(false);
    // Gives the read-only text area the default label background so it reads as a static label.
    label.setBackground(new JLabel().getBackground());
    headerPanel.setLayout(new BorderLayout());
    headerPanel.add(label, BorderLayout.CENTER);
    
    JPanel tablePanel = new JPanel();
    deviceTable = new NameServerTable();
    JScrollPane tablePane = new JScrollPane(deviceTable);
    // With auto-resize off, the preferred widths set in setPreviousStepInfo are kept and the
    // scroll pane scrolls sideways when the columns are wider than the view.
    deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tablePanel.add(tablePane);
    add(headerPanel, BorderLayout.NORTH);
    add(tablePane, BorderLayout.CENTER);
  }

  /**
   * Checks the selected WWNs in order and throws a ValidationError at the first problem, naming
   * the table as the component to return to.
   */
  public void preNextStep() throws ValidationError{
    WWN[] selected = theRequest.getSelectedWWNs();
    HashMap newAliMap = model.getAliasMap();
    HashSet aliasSet = new HashSet();
    Fabric fabric = ZoneAdministration.getInstance().getDocument();
    for (int i=0; i<selected.length; i++){
      if (!newAliMap.containsKey(selected[i])){
        String errMsg = "You haven't defined the alias name for " + selected[i] + ".\n" +
        		"Please name all the devices and " +
        		"then click Next. You could click Back\n" +
            "to change " +
            "your selections, or Cancel to quit the wizard.";
        throw new ValidationError(errMsg, this, deviceTable);
      }
      else{
        String aliStr = (String)newAliMap.get(selected[i]);
        // Returns "VALID" when the name is free; otherwise it returns a code for the kind of
        // existing fabric element the name clashes with, and each code below maps to its own
        // message.
        String errMsg = fabric.validateAllFabricElements(aliStr);
        if (!"VALID".equals(errMsg)){//not valid
          String dispalyMsg = "";
          if ("ALIAS".equals(errMsg)){
            dispalyMsg = "Duplicate alias name: " + aliStr + ". Please use\n" + "another name for device " +
            selected[i] + ".";
          }
          else if ("ZONE".equals(errMsg)){
            dispalyMsg = "Duplicate zone name: " + aliStr + ". Please use\n" + "another name for device " +
            selected[i] + ".";
          }
          else if ("QUICKLOOP".equals(errMsg)){
            dispalyMsg = "Duplicate Quickloop name: " + aliStr + ". Please use\n" + "another name for device " +
            selected[i] + ".";
          }
          else if ("FA".equals(errMsg)){
            dispalyMsg = "Duplicate fabricAssist Zone name: " + aliStr + ". Please use\n" + "another name for device " +
            selected[i] + ".";
          }
          else if ("CONFIG".equals(errMsg)){
            dispalyMsg = "Duplicate config name: " + aliStr + ". Please use\n" + "another name for device " +
            selected[i] + ".";
          }
          throw new ValidationError(dispalyMsg, this, deviceTable);
        }
        else if (aliasSet.contains(aliStr)){
          String errMsg2 = "Duplicate alias name used for device " + selected[i] + ".\nPlease use another name.";
          throw new ValidationError(errMsg2, this, deviceTable);
        }
        else{
          aliasSet.add(aliStr);
        }
      }
    }
  }

  /**
   * Returns the model's own map field, keyed by WWN, with only the rows the user has edited.
   */
  public Object getCurrentStepInfo() {
    return model.getAliasMap();
  }

  /**
   * A new model is built on every call, so aliases typed earlier are lost when this step is
   * entered again.
   */
  public void setPreviousStepInfo(Object previousInfo) {
    theRequest = (DefineDeviceAliasRequest)previousInfo;
    model = new AliasTableModel(theRequest);
    deviceTable.setModel(model);
    for (int i=0; i<DEVICE_ALIAS_COLUMN_NAMES.length; i++){
      // Columns are looked up by header text, which matches because getColumnName reads the same
      // name array, and the width array is indexed in step with it.
      TableColumn tc = deviceTable.getColumn(DEVICE_ALIAS_COLUMN_NAMES[i]);
      tc.setPreferredWidth(DEVICE_ALIAS_COLUMN_WIDTH[i]);
      tc.setHeaderRenderer(thr);
    }
    deviceTable.requestFocus();
  }

  /**
   * records holds the display string for each row and column, while wwnAliasMap gains an entry
   * only when a cell in column 1 is edited successfully.
   */
  public class AliasTableModel extends AbstractTableModel implements ZoneConstants
  {
    HashMap wwnAliasMap = new HashMap();
    String[][] records;
    DefineDeviceAliasRequest theRequestObj;

    public AliasTableModel(DefineDeviceAliasRequest rqstObj)
    {
      theRequestObj = rqstObj;
      populate();        
    }

    public HashMap getAliasMap(){
      return wwnAliasMap;
    }

    public void populate()
    {
      int colCnt = getColumnCount();    
      WWN [] wwns = theRequestObj.getSelectedWWNs();
      String prefix = theRequestObj.getPrefix();
      int rowCnt = wwns.length;

      records = new String[rowCnt][colCnt];
      Hashtable values = new Hashtable();          
      Fabric fabric = ZoneAdministration.getInstance().getDocument();
      // currentColumnOrder maps each displayed column to its name-server key, taken from the
      // second element of each key-map pair.
      String[] currentColumnOrder = new String[DEVICE_ALIAS_COLUMN_NAMES.length];
      for (int i=0; i<DEVICE_ALIAS_COLUMN_NAMES.length; i++){
        currentColumnOrder[i] = DEVICE_ALIAS_COLUMN_NAME_KEY_MAP[i][1];
      }
      for(int i = 0; i< rowCnt ; i++)
      {
        // The same table is reused for every row, and clearing it keeps a short entry from
        // inheriting the previous row's values.
        values.clear();
        Vector rowValues = new Vector();

        String[] entry = fabric.getNSEntry(wwns[i]);

        // Walks the keys and the entry together and stops at the shorter of the two; null fields
        // become empty strings.
        for (int j=0, k=0; j<NS_INFO_KEYS.length && k < entry.length; j++,k++){
          String sValue = "";
          if (entry[k] != null){
            sValue = entry[k].trim();
          }
          values.put(NS_INFO_KEYS[j], sValue);
        }
        // The vendor is derived from the value stored under key 1 and replaces whatever the entry
        // held under key 13.
        values.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)values.get(NS_INFO_KEYS[1])));
        // A non-blank prefix fills the alias column of every row, but only on screen; no map entry
        // exists until that cell is edited.
        if (prefix != null && !prefix.trim().equals(""))
          values.put(currentColumnOrder[1], prefix);
        for(int j = 0; j< DEVICE_ALIAS_COLUMN_NAMES.length; j++)
        {
          // A column whose key was never filled shows a null cell.
          records[i][j] = (String)values.get(currentColumnOrder[j]);
        }
      }
      values.clear();
      values = null;
    }

    /**
     * Resets the alias map and drops the request; records is left as it is.
     */
    public void clearData(){
      wwnAliasMap.clear();
      wwnAliasMap = new HashMap();
      theRequestObj = null;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == 1) return true;
      return false;
    }

    public int getColumnCount(){
      return DEVICE_ALIAS_COLUMN_NAMES.length;     
    }

    public int getRowCount(){
      // Reads the outer step's request, which is the same object passed to this model in
      // setPreviousStepInfo.
      return theRequest.getSelectedWWNs().length;
    }

    public String getColumnName(int i)
    {
      return DEVICE_ALIAS_COLUMN_NAMES[i];
    }
    
    public Object getValueAt(int row, int col) 
    {
      String columnName = getColumnName(col);
      
      // A port number of "-1" is shown as "Virtual", while records keeps "-1".
      if ("Port #".equalsIgnoreCase(columnName))
      {
        String value = records[row][col];
        if("-1".equals(value))
        {
          return "Virtual";
        }
      }
      return records[row][col]; 
    }

    public void setValueAt(Object aValue, int row, int col) {
      if (col != 1) return;
      Fabric fabric = ZoneAdministration.getInstance().getDocument();
      ResourceBundle res = ZoneAdministration.getInstance().getResource();
      String alias = (String)aValue;
      // A negative code means the name is invalid. Its message is looked up in the resource
      // bundle, and the edit is discarded, so the cell keeps its old value.
      int retCode = ZoningElement.validateName(alias);
      if (retCode < 0){
        String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));
        WizardDlg.displayError(DefineDeviceAliasTableStep.this, errMsg, DefineDeviceAliasTableStep.this.deviceTable);
        DefineDeviceAliasTableStep.this.deviceTable.requestFocus();
        return;
      }
      // Column 0 must hold the WWN string, because it becomes the map key.
      String swwn = (String)getValueAt(row, 0);
      WWN wwn = WWNFactory.getInstance().createWWN(swwn);
      if (wwnAliasMap.containsKey(wwn)){
        wwnAliasMap.remove(wwn);
      }
      // put replaces any alias recorded earlier for the same WWN.
      wwnAliasMap.put(wwn, alias);
      // Storing the value in records makes the table show the accepted name.
      records[row][col] = (String)aValue;
      fireTableCellUpdated(row, col);
    }
  }
}
