/*
 * Table model holding one Vector per name server row, with column names and order taken from
 * NS_COLUMN_NAMES. On read it shortens bracketed device names and formats port and domain numbers
 * as decimal plus hex.
 */
package com.obroren.web.zoning;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NameServerTableModel extends AbstractTableModel implements ZoneConstants {
    private Vector records = new Vector();

    public NameServerTableModel() {
    }

    public int getRowCount() {
        return records.size();
    }

    /**
     * Each row Vector is emptied before the list is cleared, so any other holder of those rows
     * sees them empty; no table event is fired.
     */
    public void clearData() {
        int size = records.size();
        for (int i=0;i<size;i++) {
            Vector v = (Vector) records.elementAt(i);
            v.clear();
            v = null;
        }
        records.clear();
    }

    public Class getColumnClass(int col) {
	// These four columns report String, and every other column gets Object from
	// AbstractTableModel.
	if (getColumnName(col).equalsIgnoreCase("Device Name") ||
            getColumnName(col).equalsIgnoreCase("Member Of Aliases") ||
            getColumnName(col).equalsIgnoreCase("WWN Company ID") ||
            getColumnName(col).equalsIgnoreCase("Member Of Zones"))
	
        {
	    return java.lang.String.class;
	} else {
	    return super.getColumnClass(col);
	}
    }

    public int getColumnCount() {
        return NS_COLUMN_NAMES.length;
    }

    public Object getValueAt(int row, int col) {
        Vector rowVec = (Vector) records.elementAt(row);     
        String origDevName;
	if (getColumnName(col).equalsIgnoreCase("Device Name")) {
	     origDevName = rowVec.elementAt(col).toString();
	     // A bracketed name keeps the text after the first double quote minus its last character,
	     // e.g. `[12] "host1"` gives `host1`.
	     if (origDevName != null && origDevName.length() != 0 && origDevName.startsWith("["))
	     {
                 int index = origDevName.indexOf("\"");
                 return origDevName.substring(index + 1, origDevName.length()-1);
	     }
        }
        if (getColumnName(col).equalsIgnoreCase("Port #")){
            // Ports show decimal plus hex and -1 shows "Virtual"; a non-numeric value throws
            // NumberFormatException to the caller.
            String portNumber =  setPortNumberDisplayFormat(Integer.valueOf(rowVec.elementAt(col).toString()), 2);
            // port -1 is formatted as "-1(0x...)"
            if(portNumber.startsWith("-1(")){
                return "Virtual";
            }else{
                return portNumber;
            }
        }
        if (getColumnName(col).equalsIgnoreCase("Domain")){
            // Domains show decimal plus hex, e.g. 16 gives "16(0x10)".
            return setPortNumberDisplayFormat(Integer.valueOf(rowVec.elementAt(col).toString()), 2);
        }
	return rowVec.elementAt(col);
    }

    public void addRecord(Vector rec) {
        // No event is fired here, so callers must notify the table, for example through setData.
        records.addElement(rec);
    }

    public void setData(Vector records) {
        // The caller's Vector is kept by reference, not copied, and later changes to it show up in
        // this model.
        this.records = records;
        fireTableDataChanged();
    }

    protected Object getRecord(int index) {
        return records.elementAt(index);
    }

    public String getColumnName(int i) {
        return NS_COLUMN_NAMES[i];
    }


    public void refresh() {

    }

     /*
     * Helper method for WWN port id and domain id display  
     */

    public String setPortNumberDisplayFormat(int id, int formatValue)
    {
        // Format 0 gives decimal, 1 gives "(0x..)" and 2 gives both, e.g. 255 gives "255(0xFF)";
        // any other format returns "".
        String displayText ="";
        if( formatValue == 0)
        {
            displayText = String.valueOf(id);
        }
        else if (formatValue == 1)
        {
            displayText = "(0x"+Integer.toHexString(id).toUpperCase()+")";
            
        }
        else if ( formatValue == 2)
        {
            displayText = id+"(0x"+Integer.toHexString(id).toUpperCase()+")";
            
        }
        return displayText;
    }
}
