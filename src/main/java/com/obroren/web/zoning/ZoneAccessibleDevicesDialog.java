/*
 * Shows, in a modal dialog, a table of the devices that one port ID can reach under the fabric's
 * zoning. The constructor lays out a title, the table and a cancel button, and fills the model
 * through populateModel before attaching it to the table. populateModel asks the fabric for rows
 * of string arrays while a name-server flag is raised on ZoneAdministration. It then turns each
 * row into a keyed map and reads the map back in column order. Cancel hides and disposes the
 * dialog.
 */
package com.obroren.web.zoning;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Dialog for displaying the zoning point of view of the port's accessible devices.
 */
public class ZoneAccessibleDevicesDialog extends ZDialog implements ZoneConstants {
    protected JButton[] buttons = new JButton[BUTTONS];
    private String m_pid;
    private NameServerTable zoneDeviceTable;
    private ZoneAccessibleDeviceTableModel model;
    private Fabric fabric;
    
    protected static final int BUTTONS = 1;
    protected static final int CANCEL = 0;

    public ZoneAccessibleDevicesDialog(Frame parent, String pid, Fabric f) {
        super(parent);
        m_pid = pid;
        fabric = f;
        getContentPane().setLayout(new BorderLayout());
        setSize(760,380);
        setTitle("Zone Accessible Devices for " + pid);
        setResizable(true);
        setModal(true);
        setLocationRelativeTo(parent);
        
        JPanel top = new JPanel();
        JLabel titleLbl = new JLabel("Device " + m_pid +" can access the following devices from zoning point of view.");
        top.add(titleLbl);
        getContentPane().add(top, BorderLayout.NORTH);

        // Bottom panel contains the cancel button.
        JPanel bottom = new JPanel();

        // Create the cancel button.
        buttons[CANCEL] = new Cancel();
        // The width comes from a throwaway button with a fixed seven-character label, so it does
        // not depend on the cancel button's own text.
        buttons[CANCEL].setPreferredSize(new JButton("XXXXXXX").getPreferredSize());
        bottom.add(buttons[CANCEL]);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        zoneDeviceTable = new NameServerTable();
        model = new ZoneAccessibleDeviceTableModel();
        // The model is filled before setModel, so the table gets its rows already loaded.
        populateModel();
        zoneDeviceTable.setModel(model);
        
        TableHeaderRenderer thRenderer = new TableHeaderRenderer();
        for(int i=0; i<ZONE_DEVICES_COLUMN_NAMES.length; i++) {
            zoneDeviceTable.setColumnPreferredWidth(ZONE_DEVICES_COLUMN_NAMES[i], ZONE_DEVICES_COLUMN_WIDTH[i]);
            TableColumn tc = zoneDeviceTable.getColumn(ZONE_DEVICES_COLUMN_NAMES[i]);
            tc.setHeaderRenderer(thRenderer);
        }
        // With auto-resize off, the preferred widths set above are kept, and the scroll pane
        // scrolls sideways when the columns are wider than the dialog.
        zoneDeviceTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        getContentPane().add(new JScrollPane(zoneDeviceTable), BorderLayout.CENTER);
    }
    
    /**
    *  Populates the table model with the current name service data.
    */
    private void populateModel() {
        model.clearData();
        
        Hashtable values = new Hashtable();
        Vector tableRows = null;
        
        try {
            // Setting and clearing the flag inside the class lock, with the reset in finally,
            // means the flag is true only while the fetch runs and is cleared even if the fetch
            // throws.
            synchronized (ZoneAdministration.class) {
                ZoneAdministration.setIsNameServer(true);
                try {
                    tableRows = fabric.getZoneAccessibleDevices(m_pid);
                }
                finally {
                    ZoneAdministration.setIsNameServer(false);
                }
            }
        }
        catch (AuthenticationFailedException ae) {
            // On an authentication or license failure the model has already been cleared, so the
            // dialog shows an empty table.
            return;
        }
        catch (WebLicenseMissingException we) { 
            return;
        }
        
        // Get the current column order for creating the rows.
        String[] currentColumnOrder = new String[ZONE_DEVICES_COLUMN_NAMES.length];
        int i;
        // The hashtable key for each column is the second element of its pair in the name-key map.
        for (i=0; i<ZONE_DEVICES_COLUMN_NAMES.length; i++) {
            // Translate column order into keys for Hashtable.
            currentColumnOrder[i] = ZONE_DEVICES_COLUMN_NAME_KEY_MAP[i][1];
        }
        // Create rows with currentColumnOrder.
        for (i=0; i<tableRows.size(); i++) {
            // The map is reused for every row, so it is cleared to keep the previous row's values,
            // such as Area, from carrying over.
            values.clear();
            Vector newRow = new Vector();
            
            String[] entry = (String[])tableRows.elementAt(i);
            
            int j = 0;
            int k = 0;
            // Fields and keys are walked in step and stop at the shorter of the two. Extra fields
            // are ignored, and keys that get no field stay absent.
            while (j<NS_INFO_KEYS.length && k<entry.length) {
                String sValue = "";
                if (entry[k] != null) {                
                    sValue = entry[k].trim();
                }
                int iValue = -1;
                if (sValue == null) {
                    sValue = "";
                }
                try {
                    iValue = Integer.parseInt(sValue);
                }
                catch (NumberFormatException e) {
                    // nothing to do
                }
                // Only short numeric text becomes an Integer. For example, "7" is stored as 7,
                // while "0012" is longer than three characters and "-1" gives the -1 sentinel, so
                // both stay strings.
                if (iValue !=-1 && sValue.length() <= 3 && (!sValue.equals("N/A"))) {
                    values.put(NS_INFO_KEYS[j], Integer.valueOf(iValue));
                }
                else {
                    values.put(NS_INFO_KEYS[j], sValue);
                }

                // Need to add "Area" column to the table, use substring of PID.
                if (j == NS_PORTID_INDX) {
                    try {
                        // Area is taken from characters 2–3 of the port ID read as hex: "0A1B00"
                        // gives "1B", which is 27. A value that is too short or is not hex leaves
                        // Area unset.
                        int n_area = Integer.parseInt(sValue.substring(2,4), 16);
                        values.put("Area",Integer.valueOf(n_area));
                    } catch (Exception e) {
                       // do nothing
                    }
                }
                
                entry[k] = null; // let GC do its job
                j++;k++;
            }

            // add vendor column
            values.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)values.get(NS_INFO_KEYS[1])));

            // Any column key that has no map entry puts a null cell in the row.
            for(j=0;j<ZONE_DEVICES_COLUMN_NAMES.length;j++){
                newRow.addElement(values.get(currentColumnOrder[j]));
            }

            model.addRecord(newRow);
        }
        values.clear();
        values = null;
        tableRows = null;
    }
    
    /**
     * Cancels the dialog and does not update the document.
     */
    class Cancel extends ActionButton {
        public Cancel() {
            super("CANCEL",null,null,'c');
        }
        
        public void actionPerformed(ActionEvent eve) {
            // Hiding the dialog first closes it on screen, and dispose then frees its window
            // resources.
            ZoneAccessibleDevicesDialog.this.setVisible(false);
            ZoneAccessibleDevicesDialog.this.dispose();
        }
    }
}
// the end of the class ZoneAccessibleDevicesDialog
