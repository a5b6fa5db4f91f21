/*
 * Serves FCIP ports to a Swing table, one FCIPPortTableEntry per row, and tracks each row's edit
 * state. setFCIPPorts loads cloned ports as Exist rows, addNewFCIPPort appends New rows, and the
 * modify methods compare an edited port with the row's origport to set Change or restore Exist.
 * getValueAt turns a row and column into a cell through mapEntryObject, and the status queries
 * hand changed or filtered rows back to callers.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.fcip.controller.FCIPController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCIPPortsNTableModel extends AbstractTableModel  {
    private final static boolean stub = false;;

    public final static String PortNumber_Column_Name = "Port Number";
    public final static String ExPort_Column_Name = "EXPort Locked";
    public final static String FabricID_Column_Name = "Fabric ID";
    public final static String InterOpMode_Column_Name = "InterOp Mode";
    public final static String PortName_Column_Name = "Port Name";
    public final static String PortEnabled_Column_Name = "Port Enabled";
    public final static String Status_Column_Name = "Status";

    /**
     * Constant order is the column order: index 0 is PortNumber and index 6 is Status, and
     * getColumnClass relies on the ordinals of PortEnabled and ExPortLocked.
     */
    public static enum Column { 
	    PortNumber(PortNumber_Column_Name),
	    ExPortLocked(ExPort_Column_Name),
	    FabricID(FabricID_Column_Name),
	    InterOpMode(InterOpMode_Column_Name),
	    PortName(PortName_Column_Name),
	    PortEnabled(PortEnabled_Column_Name),
	    Status(Status_Column_Name);

	String name;
	Column(String name) {
	    this.name = name;
	}
	public String getName() {
	    return name;
	}
    };

    public static Column[] Columns = Column.values();

    /**
     * Always reads workport, so the table shows the edited state; FabricID and InterOpMode show
     * N/A when the port has no ExPort properties, and a null port name shows as an empty string.
     */
    public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column col)  {
        FCIPPort port;
	FCIPPortTableEntry entry = null;
	if (tableEntry instanceof FCIPPortTableEntry) {
	    entry = (FCIPPortTableEntry)tableEntry;
	    port = entry.workport;
	} else
	    throw new IllegalArgumentException("Invalid entry:" + entry.getClass());

	// Fetched once with false for both property columns; the null checks below cover a port that
	// returns none.
	ExPortProperties props = entry.workport.getExPortProperties(false);
	if (col == Column.PortNumber)
	    return FCIPController.getPortString(port);
	else if (col == Column.ExPortLocked)
	    return port.isExPortLocked();
	else if (col == Column.FabricID) {
	    if (props == null)
		return "N/A";
	    else
		return String.valueOf(props.getFabricID());
	} else if (col == Column.InterOpMode) {
	    if (props == null)
		return "N/A";
	    else
		return String.valueOf(props.getInteropMode());
	} else if (col == Column.PortName)
	    return (port.getPortName() == null) ? "" : port.getPortName();
	else if (col == Column.PortEnabled)
	    return new Boolean(port.isPortEnabled());
	else if (col == Column.Status)
	    return entry.status;
	else
	    throw new IllegalArgumentException("Invalid entry:" + entry.getClass());
    }
    
    private int maxColumn = Columns.length;
    private List<FCIPPortTableEntry> dataList = new ArrayList<FCIPPortTableEntry>();

    public FCIPPortsNTableModel(List<FCIPPort> pl) {
	setFCIPPorts(pl);
    }

    /**
     * Replaces all rows; a null list is rejected before the old rows are cleared, so a failed call
     * leaves the table unchanged.
     */
    public void setFCIPPorts(List<FCIPPort> pl) {
	FCIPController.debug("FCIPPortStep set FCIP Ports:" + pl);

	if (pl == null) 
	    throw new IllegalArgumentException("Invalid CIP Ports:" + pl);
	dataList.clear();

	for (FCIPPort p : pl) {
	    // Called with true on each port before it is cloned, while every other read in this class
	    // passes false.
	    p.getExPortProperties(true);
	    FCIPPortTableEntry te = new FCIPPortTableEntry(p);
	    dataList.add(te);
	}
	fireTableDataChanged();
    }
    
    @Override
    public String getColumnName(int column) {
	if (column < 0 || column >= maxColumn) {
	    throw new IllegalArgumentException("Invalid column:" + column);
	} else {
	    return Columns[column].getName();
	}
    }
    public int getColumnCount() {
	return maxColumn;
    } 
    public int getRowCount() {
        return dataList.size();
    }

    // Must implement getColumnClass and isCellEditable, if want this functionality
    @Override
    public Class<?> getColumnClass(int col)  {
        // Boolean for ExPortLocked (index 1) and PortEnabled (index 5) lets JTable draw those
        // cells with its Boolean renderer; every other column, Status included, reports String.
        if (col == Column.PortEnabled.ordinal() || col == Column.ExPortLocked.ordinal())
            return Boolean.class;
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) { 
	return false; 
    }

    public Object getValueAt(int row, int column) {
	FCIPPortTableEntry entry = dataList.get(row);

	if (entry == null)
	    throw new IllegalArgumentException("Invalid Table Row at " + row);
	// A column outside 0..6 raises ArrayIndexOutOfBoundsException here, which is rewrapped with
	// the row and column; a bad row already throws from dataList.get above.
	try {
	    Column col = Columns[column];
	    return mapEntryObject(entry, col);
	} catch (RuntimeException rexc) {
	    throw new IllegalArgumentException("Invalid Table Cell at (" + row  + "," + column + ")", rexc);
	}
    }

    /**
     * The port is stored as given, not cloned, as both origport and workport, and marked New; with
     * three rows the new one lands at index 3, the index the insert event reports.
     */
    public void addNewFCIPPort(FCIPPort p)  {
	FCIPPortTableEntry te1 = new FCIPPortTableEntry();
	te1.workport = p;
	te1.origport = p;
	te1.status = DataObjectStatus.New;
	dataList.add(te1);
	fireTableRowsInserted(dataList.size()-1, dataList.size()-1);
    }

    public void modifyFCIPPort(FCIPPort p) {
	int row = -1;
	boolean found = false;
	Iterator i = dataList.iterator();

	// The counter advances before each test, so the first row is 0; rows match on the workport's
	// slot and port numbers, and the first match wins.
	while (i.hasNext()) {
	    row++;
	    FCIPPortTableEntry p1 = (FCIPPortTableEntry)i.next();
	    if (p1.workport.getSlotNumber() == p.getSlotNumber() && p1.workport.getPortNumber() == p.getPortNumber()) {
		found = true;
		break;
	    }
	}
	// no matching slot/port in the table
	if (!found)
	    row = -1;

	if (row == -1)
	    throw new IllegalArgumentException("There is no FCIP Port at row: " + row);
	modifyFCIPPortAtRow(row, p);
    }

    public void modifyFCIPPortAtRow(int row, FCIPPort p) {
	FCIPPortTableEntry te = dataList.get(row);
	if (te == null || te.workport == null)
	    throw new IllegalArgumentException("There is no FCIP Port at row: "  + row);
	else { 
	    ExPortProperties p_props = p.getExPortProperties(false);
	    FCIPPort origport = te.origport;
	    ExPortProperties origport_props =  te.origport.getExPortProperties(false);
	    // A New row has no saved original to compare with, so the edit replaces both ports and the
	    // row stays New.
	    if (te.status == DataObjectStatus.New) {
		te.workport = p;
		te.origport = p;
	    } else {
		// The port is compared with origport, not the current workport. If nothing differs,
		// a changed row takes the port and goes back to Exist.
		boolean hasChanged = false;
		if (origport.isExPortLocked() != p.isExPortLocked())
		    hasChanged = true;
		if (origport.isPortEnabled() != p.isPortEnabled())
		    hasChanged = true;
		if (origport.getPortName() == null) {
		    if (p.getPortName() != null)
			hasChanged = true;
		} else if (!origport.getPortName().equals(p.getPortName())) 
		    hasChanged = true;

		// Property pairs count as unchanged only when both are absent or when both exist with
		// equal fabric ID and interop mode.
		if (origport_props == null) 
		    { if (p_props != null) hasChanged = true; }
		else if (p_props == null) 
		    hasChanged = true;
		else if (origport_props.getFabricID() != p_props.getFabricID())
		    hasChanged = true;
		else if (origport_props.getInteropMode() != p_props.getInteropMode())
		    hasChanged = true;

		// Example: origport named A, edited to B gives Change with workport B; edited back to A
		// gives Exist again. An unchanged edit on an Exist row keeps the old workport.
		if (hasChanged) {
		    te.workport = p;
		    te.status = DataObjectStatus.Change;
		} else if (te.status == DataObjectStatus.Change) {
		    te.workport = p;
		    te.status = DataObjectStatus.Exist;
		}
	    }

	    // Fired even when nothing changed, so the row is always repainted.
	    fireTableRowsUpdated(row, row);
	}
    }

    /**
     * Out-of-range rows, including the -1 from a failed search, are ignored. The entry is removed
     * from the list, not marked Delete, and later rows shift up by one.
     */
    public void deleteFCIPPort(int row)  {
	if (row >= 0 && row <= (dataList.size()-1)) {
	    FCIPPortTableEntry te = dataList.get(row);
	    if (te != null) {
		dataList.remove(row);
		fireTableRowsDeleted(row, row);
	    }
	}
    }

    /**
     * Finds the first row whose workport has the same slot and port numbers; with no match the row
     * stays -1 and nothing is deleted.
     */
    public void deleteFCIPPort(FCIPPort p)  {
	int row = -1;
	boolean found = false;
	Iterator i = dataList.iterator();
	while (i.hasNext()) {
	    row++;
	    FCIPPortTableEntry p1 = (FCIPPortTableEntry)i.next();
	    if (p.getSlotNumber() == p1.workport.getSlotNumber() && 
		p.getPortNumber() == p1.workport.getPortNumber()) {
		found = true;
		break;
	    }
	}
	// no matching slot/port: nothing is deleted
	if (!found)
	    row = -1;
	deleteFCIPPort(row);
    }

    public FCIPPort getFCIPPort(int row) {
	if (row < 0 || row >= dataList.size())  {
	    throw new IllegalArgumentException("Invalid row number:" + row);
	} else {
	    FCIPPortTableEntry te = dataList.get(row);
	    if (te == null) {
		throw new IllegalArgumentException("There is no FCIP Port from row:" + row);
	    } else {
		return te.workport;
	    }
	}
    }

    public FCIPPort getFCIPPortForTunnel(int tunnel) {
	if (tunnel < 0)
	    throw new IllegalArgumentException("Invalid tunnel Id:" + tunnel);
	Iterator i = dataList.iterator();
	FCIPPort port = null;
	while (i.hasNext()) {
	    FCIPPortTableEntry te = (FCIPPortTableEntry)i.next();
	    FCIPPort p = (FCIPPort)te.getNewData();
	    // A row matches when FCIPPort.getTunnelIndex of its working port number equals the tunnel;
	    // the first match is returned.
	    if (FCIPPort.getTunnelIndex(p.getPortNumber()) == tunnel)
		{ port = p; break; }
	}

	if (port == null)
	    throw new IllegalArgumentException("There is no FCIP Port for tunnel:" + tunnel);
	else
	    return port;
    }

    /**
     * Collects every row whose status is anything but Exist, so New and Change rows alike;
     * getChangedRowCount counts by the same rule.
     */
    public List<FCIPCfgTableEntry> getChangedTableEntries() {
	List<FCIPCfgTableEntry> changedTEs = new ArrayList<FCIPCfgTableEntry>();
	Iterator<FCIPPortTableEntry> i = dataList.iterator();
	while (i.hasNext()) {
	    FCIPPortTableEntry p = i.next();
	    if (p.status != DataObjectStatus.Exist)
		changedTEs.add(p);
	}
	return changedTEs;
    }

    public int getChangedRowCount()  {
	int cnt = 0;
	Iterator<FCIPPortTableEntry> i = dataList.iterator();
	while (i.hasNext()) {
	    FCIPPortTableEntry p = i.next();
	    if (p.status != DataObjectStatus.Exist)
		cnt++;
	}
	return cnt;
    }

    /**
     * Returns a new list holding the same entry objects, so adding or removing here leaves the
     * model's rows alone, but edits to an entry reach the table.
     */
    public List<FCIPCfgTableEntry> getTableEntries() {
	List<FCIPCfgTableEntry> entries = new ArrayList<FCIPCfgTableEntry>();
	entries.addAll(dataList);
	return entries;
    }

     public List<FCIPCfgTableEntry> getRowsWithStatus(DataObjectStatus s) {
	Iterator<FCIPPortTableEntry> i = dataList.iterator();
	List<FCIPCfgTableEntry> entries = new ArrayList<FCIPCfgTableEntry>();
	while (i.hasNext()) {
	    FCIPPortTableEntry te = i.next();
	    if (te.status == s)
		entries.add(te);
	}
	return entries;
    }

    /**
     * Counts rows not marked Delete; rows removed by deleteFCIPPort are gone from the list and
     * never reach this count.
     */
    public int getConfiguredRowCount()  {
	int cnt = 0;
	Iterator<FCIPPortTableEntry> i = dataList.iterator();
	while (i.hasNext()) {
	    FCIPPortTableEntry p = i.next();
	    if (p.status != DataObjectStatus.Delete)
		cnt++;
	}
	return cnt;
    }
}
