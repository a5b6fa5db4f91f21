/*
 * A window that lists the detailed thermal sensor states of a ThermoModel in a sortable table. It
 * subscribes to the model when built and unsubscribes in dispose. Each model change reloads all
 * rows through updateDisplay and keeps the user's sort order. Switch events only update the title
 * when the switch name changes.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

public class ThermoWindow extends JFrame
                          implements ModelChangeListener, SwitchListener {

  public ThermoWindow(String switchName, URL urlCodeBase, ThermoModel model) {
    super("Temperature Sensor States for "+switchName);

    this.switchName = switchName;
    buildWindow(switchName, urlCodeBase, model);

  }

  private void buildWindow(String name, URL urlCodeBase, ThermoModel model) {

    this.urlCodeBase = urlCodeBase;
    this.model = model;
    // Only dispose removes this registration. dispose also saves the window geometry under
    // "temperature".
    model.addModelChangeListener(this);

    this.initColumnNames();

    // The table starts with no rows. updateDisplay fills it from the model before the window is
    // first shown.
    dTableModel = new DefaultTableModel(new Vector(), columnNames);

    jTable = new BSortedTable(dTableModel);
    
    TableColumnChooser.uninstall(jTable);
		
    this.getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);

    // set the window icon
    Image icon =
   		 Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/temp_16.gif"));
    this.setIconImage(icon);

    updateDisplay();

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
  }

  public void dispose() {
		WTPreferences.getInstance().saveGeometry(this, "temperature");
		model.removeModelChangeListener(this);
		super.dispose();	
	}

  void this_windowClosing(WindowEvent e) {
  }

  //method for updating the table, keeping the current sort order
  void updateDisplay() {
    // The sort status of each column is saved before the data is replaced and reapplied
    // afterwards. This keeps the order the user chose across refreshes.
    int columnCount = 0;
    int[] states = null;
		if(jTable != null) {
			columnCount = jTable.getColumnCount();
			states =  new int[columnCount];
			for(int idx = 0; idx < columnCount; idx++) {
				states[idx] = jTable.getTableSorter().getSortingStatus(idx);
			}
		}

    	dataVector = model.getDetailedStates();
    	dTableModel.setDataVector(dataVector, columnNames);
    	if(jTable != null) {
				// The first row is selected whenever the table has rows.
				if(jTable.getRowCount() > 0) {
					jTable.getSelectionModel().setSelectionInterval(0, 0);
				}
				// The column list is built once, so the saved statuses still match the columns
				// after the refresh.
				for(int idx = 0; idx < states.length; idx++) {
					jTable.getTableSorter().setSortingStatus(idx, states[idx]);
				}
			}
  	}

  public void modelChanged(ModelChangeEvent e) {
    updateDisplay();
  }

  public void modelChanged(SwitchEvent e) {
    SwitchModel m = (SwitchModel)e.getSource();

    String newname = m.getSwitchName();
    // The window is retitled only when the name differs. The stored name must be non-null.
    if(!this.switchName.equals(newname)) {
        this.switchName = newname;
        this.setTitle("Temperature Sensor States for "+switchName);
      
    }

  }

  private void initColumnNames() {
      columnNames = new Vector();
      columnNames.add("Thermal Sensor No.");
      // The Slot column appears only for a chassis-based switch. This gives 4 or 5 columns, and
      // each row from getDetailedStates must follow the same order.
      Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
      if(switchObj != null && switchObj.isChassisBased()) {
				columnNames.add("Slot");
      }
      columnNames.add("State");
      columnNames.add("Centigrade");
      columnNames.add("Fahrenheit");

  }


  private URL urlCodeBase = null;
  private BSortedTable jTable = null;
  private DefaultTableModel dTableModel = null;
  private Vector dataVector = null;
  private Vector columnNames = null;
  private ThermoModel model;
  private String switchName = null;

}
