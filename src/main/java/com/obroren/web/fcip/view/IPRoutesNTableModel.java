/*
 * Holds the rows of an IP route table, each an IPRouteTableEntry pairing a working route with a
 * status, filled from a GigEPort's route map or from a plain list. Views only read it: getValueAt
 * maps each row and Column through mapEntryObject, and no cell is editable. Edits arrive through
 * addNewIPRoute, modifyIPRouteAtRow and deleteIPRoute, which move rows between the New, Change,
 * Exist and Delete statuses and fire the matching table events. Callers then gather pending work
 * with getChangedRows, getRowsWithStatus and the count methods.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.controller.FCIPController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class IPRoutesNTableModel extends AbstractTableModel {

    private final static boolean stub = false;

    public static final String DestIP_Column_Name = "Destination IP";
    public static final String SubnetMask_Column_Name = "Subnet Mask";
    public static final String GwIP_Column_Name = "Gateway/Router IP";
    public static final String Flag_Column_Name = "Flag";
    public static final String Status_Column_Name = "Status";

    /**
     * Declaration order fixes the column indexes. getColumnName and getValueAt index Columns by
     * ordinal, and IPRoutesNTable picks fixed and sorted columns by ordinal, so reordering the
     * constants moves columns everywhere.
     */
    public enum Column {
        DestIP(DestIP_Column_Name), SubnetMask(SubnetMask_Column_Name), GwIP(GwIP_Column_Name), Flag(Flag_Column_Name), Status(Status_Column_Name);

        String name;

        Column(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    // this is a list of columns that can appear in the table
    public static Column[] Columns = Column.values();

    /**
     * Rejects any entry that is not an IPRouteTableEntry, then reads the cell from its working
     * route. The Status cell is the entry's status object, not text.
     */
    public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column col) {
        IPRouteTableEntry entry = null;
        if (tableEntry instanceof IPRouteTableEntry) {
            entry = (IPRouteTableEntry) tableEntry;
        }
        else {
            throw new IllegalArgumentException("Invalid entry:" + tableEntry.getClass());
        }

        if (col == Column.DestIP) {
            return entry.workRoute.getIpAddress();
        }
        else if (col == Column.SubnetMask) {
            return entry.workRoute.getNetMask();
        }
        else if (col == Column.GwIP) {
            return entry.workRoute.getGateway();
        }
        else if (col == Column.Flag) {
            // A true flag shows "Interface" and a false one shows an empty cell.
            return entry.workRoute.getFlag() ? "Interface" : "";
        }
        else if (col == Column.Status) {
            return entry.status;
        }
        // Reached only when col is null, since each of the five constants returns above.
        throw new IllegalArgumentException("Invalid entry:" + entry.getClass());
    }

    private int maxColumn = Columns.length;
    private List<IPRouteTableEntry> dataList;
    /**
     * Stays null when the model is built from a route list.
     */
    private GigEPort port = null;

    /**
     * Constructor to create a model for a GigEPort. The model will be populated with the IPRoutes provided by the GigEPort. The ip routes may be new or
     * already committed to SwitchController.
     * 
     * @param port GigEPort
     */
    public IPRoutesNTableModel(GigEPort port) {
        super();

        // This constructor stores the given port, as setGigEPort does.
        if (port == null) {
            throw new IllegalArgumentException("Invalid GigE port:" + port);
        }
        this.port = port;
        dataList = new ArrayList<IPRouteTableEntry>();

        Collection ct = null;

        // A null map leaves the model empty, and rows follow the iteration order of the map's
        // values. A value that is not an IPRoute makes the cast throw ClassCastException.
        Map m = port.getIPRoutes(true);
        if (m != null) {
            ct = m.values();
        }

        if (ct != null) {
            Iterator it = ct.iterator();
            while (it.hasNext()) {
                dataList.add(new IPRouteTableEntry((IPRoute) it.next()));
            }
        }
    }

    /**
     * Constructor that takes a list of IPRoute objects. The routes here can be new or already committed to SwitchController.
     * 
     * @param routes
     */
    public IPRoutesNTableModel(List routes) {
        // The port is never set here, so getGigEPort returns null for this model. A null list
        // gives an empty model.
        dataList = new ArrayList<IPRouteTableEntry>();

        if (routes != null) {
            for (int i = 0; i < routes.size(); i++) {
                dataList.add(new IPRouteTableEntry((IPRoute) routes.get(i)));
            }
        }
    }

    /**
     * Sets a new GigEPort for the model. Any table entries for the older GigEPort will be removed.
     * 
     * @param port
     */
    public void setGigEPort(GigEPort port) {
        FCIPController.debug("IPRouteStep set GigEPort:" + port);
        if (port == null) {
            throw new IllegalArgumentException("Invalid GigE port:" + port);
        }
        this.port = port;
        // Clearing first drops every row of the previous port, including pending New, Change and
        // Delete entries, before the new port's routes are loaded.
        dataList.clear();

        Collection ct = null;

        Map m = port.getIPRoutes(true);
        FCIPController.debug("IPRouteStep GigEPort Interface map:" + m);
        if (m != null) {
            ct = m.values();
        }

        if (ct != null) {
            Iterator it = ct.iterator();
            while (it.hasNext()) {
                dataList.add(new IPRouteTableEntry((IPRoute) it.next()));
            }
        }

        // A full data-changed event is needed because the row count may differ from before.
        fireTableDataChanged();
    }

    /**
     * Get the GigEPort for which the entries inside table represent.
     */
    public GigEPort getGigEPort() {
        return port;
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0 && column < maxColumn) {
            return Columns[column].getName();
        }
        else {
            throw new IllegalArgumentException("Invalid column:" + column);
        }
    }

    public int getColumnCount() {
        return maxColumn;
    }

    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Every column reports String, so the String renderer registered by IPRoutesNTable draws
        // each cell, including IP address and status values.
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int column) {

        // An out-of-range row fails inside get with IndexOutOfBoundsException. The null check
        // below only catches a null entry stored in the list.
        IPRouteTableEntry entry = dataList.get(row);
        if (entry == null) {
            throw new IllegalArgumentException("Invalid Table Row at " + row);
        }

        // A bad column index fails on the array lookup. That failure, and any failure in
        // mapEntryObject, is rethrown as IllegalArgumentException with the cell coordinates and
        // the original cause.
        try {
            Column col = Columns[column];
            return mapEntryObject(entry, col);

        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid Table Cell at (" + row + "," + column + ")", e);
        }
    }

    public boolean isRowEditable(int row) {
        return true;
    }

    public IPRoute getIPRoute(int row) {
        if (row >= 0 && row < dataList.size()) {
            IPRouteTableEntry te = dataList.get(row);
            return te.workRoute;
        }
        else {
            throw new IllegalArgumentException("Invalid row:" + row);
        }
    }

    /**
     * Appends an entry marked New at the end. With three rows, the new one gets index 3 and the
     * insert event covers rows 3 to 3.
     */
    public void addNewIPRoute(IPRoute route) {
        IPRouteTableEntry te = new IPRouteTableEntry();
        te.workRoute = route;
        te.status = DataObjectStatus.New;
        dataList.add(te);
        this.fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
    }

    /**
     * Only destination IP, mask and gateway are compared with the entry's original route, and the
     * flag is not compared. A null field in the new route never counts as a difference.
     */
    public void modifyIPRouteAtRow(int row, IPRoute route) {
        IPRouteTableEntry te = dataList.get(row);
        if (te == null) {
            throw new IllegalArgumentException("Selected row is not valid:" + row);
        }

        IPRoute orig = te.origRoute;
        IpAddress destIP = route.getIpAddress();
        IpAddress netmask = route.getNetMask();
        IpAddress gwIP = route.getGateway();
        boolean hasChanged = false;

        if (orig != null) {
            if (destIP != null && !destIP.equals(orig.getIpAddress())) {
                hasChanged = true;
            }
            else if ((netmask != null && !netmask.equals(orig.getNetMask()))) {
                hasChanged = true;
            }
            else if (gwIP != null && !gwIP.equals(orig.getGateway())) {
                hasChanged = true;
            }

        }
        else {
            te.workRoute = route; // only after setting route, the row is valid in table.
        }

        // With an original route, a Change row edited back to its original values returns to
        // Exist. An unchanged row in another status keeps both its status and its previous working
        // route. The update event below fires even when nothing changed.
        if (hasChanged) {
            te.status = DataObjectStatus.Change;
            te.workRoute = route;
        }
        else if (te.status == DataObjectStatus.Change) {
            te.status = DataObjectStatus.Exist;
            te.workRoute = route;
        }
        this.fireTableRowsUpdated(row, row);
    }

    public void deleteIPRoute(int row) {

        // Rows outside 0 to size-1 are ignored without error, which covers every row of an empty
        // model.
        if (row < 0 || row > dataList.size() - 1) {
            return;
        }

        IPRouteTableEntry te = dataList.get(row);
        if (te != null) {
            // Exist and Change rows stay in the list marked Delete, so the removal shows up in
            // getChangedRows. A New row is removed outright, and later rows shift up by one. A row
            // already marked Delete is left as it is.
            if (te.status == DataObjectStatus.Exist || te.status == DataObjectStatus.Change) {
                te.status = DataObjectStatus.Delete;
                this.fireTableRowsUpdated(row, row);
            }
            else if (te.status == DataObjectStatus.New) {
                dataList.remove(row);
                this.fireTableRowsDeleted(row, row);
            }
        }
    }

    public void deleteIPRoute(IPRoute route) {
        int row = -1;
        boolean found = false;

        // Linear search on the working route using equals. row starts at -1 and is incremented
        // before the test, so on a match it holds that entry's index. Only the first match is
        // deleted, and no match does nothing.
        for (IPRouteTableEntry te : dataList) {
            row++;

            if (te.workRoute != null && te.workRoute.equals(route)) {
                found = true;
                break;
            }
        }
        if (found) {
            deleteIPRoute(row);
        }
    }

    /**
     * Collects every entry whose status is not Exist into a new list, holding the model's own
     * entry objects.
     */
    public List<FCIPCfgTableEntry> getChangedRows() {
        List changedEntries = new ArrayList<IPRouteTableEntry>();
        for (IPRouteTableEntry te : dataList) {
            if (te.status != DataObjectStatus.Exist) {
                changedEntries.add(te);
            }
        }

        return changedEntries;
    }

    public int getChangedRowCount() {
        int counter = 0;
        for (IPRouteTableEntry te : dataList) {
            // Counts only New, Change and Delete. An entry whose status is none of the four used
            // here is returned by getChangedRows but not counted.
            if (te.status == DataObjectStatus.New || te.status == DataObjectStatus.Change || te.status == DataObjectStatus.Delete) {
                counter++;
            }
        }
        return counter;
    }

    public List<FCIPCfgTableEntry> getRowsWithStatus(DataObjectStatus status) {
        List entries = new ArrayList<IPRouteTableEntry>();
        for (IPRouteTableEntry te : dataList) {
            if (te.status == status) {
                entries.add(te);
            }
        }
        return entries;

    }

    /**
     * Counts rows that remain once pending deletions apply, New rows included. For example, five
     * rows with one marked Delete give 4.
     */
    public int getConfiguredRowCount() {
        int cnt = 0;
        for (IPRouteTableEntry te : dataList) {
            if (te.status != DataObjectStatus.Delete) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Returns a new list holding every entry, Delete-marked ones included.
     */
    public List<FCIPCfgTableEntry> getRows() {
        List entries = new ArrayList<IPRouteTableEntry>();
        for (IPRouteTableEntry te : dataList) {
            entries.add(te);
        }
        return entries;
    }
}
