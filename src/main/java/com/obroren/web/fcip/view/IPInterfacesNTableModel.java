/*
 * Table model over the IP interfaces of one GigE port, with one IPInterfaceTableEntry per row and
 * a DataObjectStatus on each row for pending edits. setGigEPort loads the rows from the port's
 * interface map. updateAllTunnels attaches tunnels to each row, and rows added later use the last
 * tunnel list it received. Add, modify and delete only change row statuses (New, Change, Exist,
 * Delete) and fire table events. Callers then collect the edits through getChangedRows,
 * getRowsWithStatus and the count methods. The static mapEntryObject and createEntry turn entries
 * into cell values and build entries from old and new interface pairs.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.controller.FCIPController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class IPInterfacesNTableModel extends AbstractTableModel {
	private static final boolean stub = false;

	public static final String IPAddr_Column_Name = "IP Address";

	public static final String SubnetMask_Column_Name = "Subnet Mask";

	public static final String MTU_Column_Name = "MTU (bytes)";

	public static final String Tunnels_Column_Name = "Associated Tunnels";

	public static final String Status_Column_Name = "Status";

	/** Columns of the IP interface table. */
	public enum Column {
		IPAddr(IPAddr_Column_Name), SubnetMask(SubnetMask_Column_Name), MTU(
				MTU_Column_Name), Tunnels(Tunnels_Column_Name), Status(
				Status_Column_Name);

		String name;

		private Column(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * All columns in declaration order; a column index is both the enum ordinal and the index into
	 * this array.
	 */
	public static Column[] Columns = Column.values();

	// value of the given column for the entry
	public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column col) {
		IPInterfaceTableEntry entry = null;
		// Only IPInterfaceTableEntry is mapped; any other type, or null, throws
		// IllegalArgumentException.
		if (tableEntry instanceof IPInterfaceTableEntry) {
			entry = (IPInterfaceTableEntry) tableEntry;
			if (col == Column.IPAddr) {
				return entry.workInterface.getIpAddress();
			}else if (col == Column.SubnetMask){
				return entry.workInterface.getNetMask();
			}else if (col == Column.MTU){
				// Boxed as Integer to match getColumnClass, which reports MTU as the only Integer
				// column.
				return new Integer(entry.workInterface.getMtuSize());
			}else if (col == Column.Tunnels){
				// A null or empty tunnel list shows as an empty cell.
				if(entry.tunnels == null || entry.tunnels.size() == 0){
					return "";
				}else 
					return entry.getTunnelsInString();

			}else if (col == Column.Status) {
				// Returns the DataObjectStatus object itself, not a string.
				return entry.status;
			} else {
				throw new IllegalArgumentException("Invalid entry:"
						+ entry.getClass());
			}
		} else {
			throw new IllegalArgumentException("Invalid entry:"
					+ (tableEntry == null ? null : tableEntry.getClass()));
		}
	}

	// return null if there is no change
	public static FCIPCfgTableEntry createEntry(IPInterface oldData,
			IPInterface newData, DataObjectStatus op) {
		// A Change entry is built only if newData's IP address, netmask or MTU differs from
		// oldData. The fields are checked in that order, and the first difference is enough. For
		// example, MTU 1500 becoming 9000 at the same IP and mask gives a Change entry. A null IP
		// or netmask in newData counts as no difference, and a null oldData means nothing counts
		// as changed, so null is returned.
		if (op == DataObjectStatus.Change) {
			IpAddress ip = newData.getIpAddress();
			String netmask = newData.getNetMask();
			int mtu = newData.getMtuSize();
			boolean hasChanged = false;
			if (oldData != null) {
				if (ip != null && !ip.equals(oldData.getIpAddress())) {
					hasChanged = true;
				} else if (netmask != null
						&& !netmask.equals(oldData.getNetMask())) {
					hasChanged = true;
				} else if (mtu != oldData.getMtuSize()) {
					hasChanged = true;
				}
			}
			if (!hasChanged)
				return null;
		} else if (op == DataObjectStatus.New) {
			// New needs newData and Delete needs oldData; otherwise there is nothing to record.
			if (newData == null) {
				return null;
			}
		} else if (op == DataObjectStatus.Delete) {
			if (oldData == null) {
				return null;
			}
		} else {
			// Any other status, such as Exist or Init, never produces an entry.
			return null;
		}

		// oldData goes to the entry constructor; newData replaces the working interface and op
		// becomes the row status.
		IPInterfaceTableEntry te = new IPInterfaceTableEntry(oldData);
		te.workInterface = newData;
		te.status = op;
		return te;
	}

	/**
	 * Fixed to the number of Column values; used for both the column count and the bounds check in
	 * getColumnName.
	 */
	private int maxColumn = Columns.length;

	private List<IPInterfaceTableEntry> dataList;

	/**
	 * Last list passed to updateAllTunnels; null until then, and handed to every row added
	 * afterwards.
	 */
	private List allTunnels;

	private GigEPort port = null;

	public IPInterfacesNTableModel(GigEPort port) {
		FCIPController.debug("IPInterfaceStep GigEPort:" + port);
		setGigEPort(port);
	}

	public void setGigEPort(GigEPort port) {
		FCIPController.debug("IPInterfaceStep set GigEPort:" + port);
		// A null port is rejected before any state changes.
		if (port == null) {
			throw new IllegalArgumentException("Invalid GigE port:" + port);
		}
		this.port = port;
		// The same list object is reused across reloads. Old rows are discarded, so their pending
		// statuses are lost, and the new rows get no tunnels until updateAllTunnels is called
		// again.
		if (dataList == null) {
			dataList = new ArrayList<IPInterfaceTableEntry>();
		} else {
			dataList.clear();
		}
		Collection ct = null;
		Map m = port.getIPInterfaces(true);
		FCIPController.debug("IPInterfaceStep GigEPort Interface map:" + m);
		// A null map leaves the table empty; otherwise rows follow the order in which the map
		// returns its values.
		if (m != null) {
			ct = m.values();
		}
		if (ct != null) {
			Iterator it = ct.iterator();
			while (it.hasNext()) {
				IPInterface newOne = (IPInterface) it.next();
				dataList.add(new IPInterfaceTableEntry(newOne));
			}
		}
		fireTableDataChanged();

	}

	/**
	 * @return the port
	 */
	public GigEPort getGigEPort() {
		return port;
	}

	@Override
	public String getColumnName(int column) {
		if (column < 0 || column >= maxColumn) {
			throw new IllegalArgumentException("Invalid column:" + column);
		}
		return Columns[column].getName();
	}

	public int getColumnCount() {
		return maxColumn;
	}

	public int getRowCount() {
		return dataList.size();
	}

	public Class<?> getColumnClass(int col) {
		// Only MTU reports Integer; every other column, including Status, reports String.
		if (col == Column.MTU.ordinal())
			return Integer.class;
		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Cells are never edited in place; changes go through addNewIPInterface,
		// modifyIPInterfaceAtRow and deleteIPInterface.
		return false;
	}

	public Object getValueAt(int row, int column) {
		Column col;
		// An out-of-range row makes dataList.get throw before the null check is reached.
		IPInterfaceTableEntry entry = dataList.get(row);
		if (entry == null)
			throw new IllegalArgumentException("Invalid Table Row at " + row);
		// A bad column index or an unmapped entry is rethrown as IllegalArgumentException naming
		// the cell, with the original exception as the cause.
		try {
			col = Columns[column];
			return mapEntryObject(entry, col);
		} catch (RuntimeException re) {
			throw new IllegalArgumentException("Invalid Table Cell at (" + row
					+ "," + column + ")", re);
		}
	}

	public void updateAllTunnels(List tunnels) {
		this.allTunnels = tunnels;
		IPInterfaceTableEntry te;
		Iterator<IPInterfaceTableEntry> it = dataList.iterator();
		while (it.hasNext()) {
			te = it.next();
			// Each row works out its own tunnels from the full list; one data-changed event
			// follows for all rows.
			te.updateTunnels(this.allTunnels);
		}
		fireTableDataChanged();
	}

	public boolean isRowEditable(int row) {
		IPInterfaceTableEntry te = dataList.get(row);
		// Only a row with no associated tunnels can be edited.
		if (te != null && te.tunnels.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void addNewIPInterface(IPInterface ipinterf) {
		// Built with the no-argument constructor, so the row has no original interface and
		// modifyIPInterfaceAtRow treats it as a new row.
		IPInterfaceTableEntry te = new IPInterfaceTableEntry();
		te.workInterface = ipinterf;
		te.status = DataObjectStatus.New;
		te.updateTunnels(this.allTunnels);
		dataList.add(te);
		// Appended at the end, so the inserted index is the new last row.
		fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
	}

	/**
	 * Changes are compared against the original interface, not the current working copy. If
	 * nothing differs from the original, a Change row takes the interface and goes back to
	 * Exist. A row without an original, such as a New row, takes the new interface and keeps its
	 * status. A row-updated event fires in every case.
	 */
	public void modifyIPInterfaceAtRow(int row, IPInterface newIPInterface) {
		IPInterfaceTableEntry te = dataList.get(row);
		if (te == null || te.workInterface == null)
			throw new IllegalArgumentException(
					"There is no IP interface at row: " + row);
		IPInterface orig = te.origInterface;
		IpAddress ip = newIPInterface.getIpAddress();
		String netmask = newIPInterface.getNetMask();
		int mtu = newIPInterface.getMtuSize();
		boolean hasChanged = false;
		// For example, an original MTU of 1500 edited to 9000 makes the row Change; editing it
		// back to 1500 returns it to Exist.
		if (orig != null) {
			if (ip != null && !ip.equals(orig.getIpAddress())) {
				hasChanged = true;
			} else if (netmask != null && !netmask.equals(orig.getNetMask())) {
				hasChanged = true;
			} else if (mtu != orig.getMtuSize()) {
				hasChanged = true;
			}
		} else {
			// for new row
			te.workInterface = newIPInterface;
		}
		if (hasChanged) {
			te.status = DataObjectStatus.Change;
			te.workInterface = newIPInterface;
		} else if (te.status == DataObjectStatus.Change) {
			te.status = DataObjectStatus.Exist;
			te.workInterface = newIPInterface;
		}
		fireTableRowsUpdated(row, row);

	}

	// marks an existing interface as deleted, or removes a newly added one
	public void deleteIPInterface(int row) {
		// A row outside the list is ignored silently, as is the -1 sent by the interface overload
		// when nothing matches.
		if (row < 0 || row > dataList.size() - 1)
			return;
		IPInterfaceTableEntry te = dataList.get(row);
		if (te == null)
			return;
		// Rows that exist on the port are only marked Delete, so they stay visible; any other
		// status is left as it is.
		if (te.status == DataObjectStatus.Exist
				|| te.status == DataObjectStatus.Change) {
			te.status = DataObjectStatus.Delete;
			fireTableRowsUpdated(row, row);
		} else if (te.status == DataObjectStatus.New) {
			// A New row was never applied, so it is removed outright and the rows after it move up
			// by one.
			dataList.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}

	public void deleteIPInterface(IPInterface interf) {
		int row = -1;
		boolean found = false;
		IPInterfaceTableEntry te;
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			row++;
			// Matches the first row whose working interface has the same IP address; an interface
			// with a null IP matches nothing.
			if (interf.getIpAddress() != null
					&& interf.getIpAddress().equals(
							te.workInterface.getIpAddress())) {
				found = true;
				break;
			}
		}
		deleteIPInterface(found ? row : -1);
	}

	public IPInterface getIPInterface(int row) {
		if (row < 0 || row >= dataList.size())
			throw new IllegalArgumentException("Invalid row number:" + row);
		IPInterfaceTableEntry te = dataList.get(row);
		if (te == null) {
			throw new IllegalArgumentException(
					"There is no IP interface from row:" + row);
		} else {
			return te.workInterface;
		}
	}

	public List<FCIPTunnel> getAssoicatedTunnels(int row) {
		if (row < 0 || row >= dataList.size())
			throw new IllegalArgumentException("Invalid row number:" + row);
		IPInterfaceTableEntry te = dataList.get(row);
		if (te == null) {
			throw new IllegalArgumentException(
					"There is no IP interface from row:" + row);
		} else {
			// Returns the entry's own list, not a copy made here.
			return te.tunnels;
		}
	}

	public List<FCIPCfgTableEntry> getChangedRows() {
		IPInterfaceTableEntry te;
		List changedEntries = new ArrayList<FCIPCfgTableEntry>();
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			// Every row whose status is not Init is collected, so Exist rows are included.
			if (te.status != DataObjectStatus.Init) {
				changedEntries.add(te);
			}
		}
		return changedEntries;
	}

	public int getChangedRowCount() {
		IPInterfaceTableEntry te;
		int cnt = 0;
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			// Counts rows whose status is anything other than Exist.
			if (te.status != DataObjectStatus.Exist) {
				cnt++;
			}
		}
		return cnt;
	}

	public List<FCIPCfgTableEntry> getRowsWithStatus(DataObjectStatus status) {
		IPInterfaceTableEntry te;
		List entries = new ArrayList<FCIPCfgTableEntry>();
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			if (te.status == status) {
				entries.add(te);
			}
		}
		return entries;
	}

	public int getConfiguredRowCount() {
		IPInterfaceTableEntry te;
		int cnt = 0;
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			// Rows marked Delete are excluded; every other status counts as configured.
			if (te.status != DataObjectStatus.Delete) {
				cnt++;
			}
		}
		return cnt;
	}

	public List<FCIPCfgTableEntry> getRows() {
		IPInterfaceTableEntry te;
		// A new list is returned, but it holds the model's own entry objects.
		List entries = new ArrayList<FCIPCfgTableEntry>();
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			entries.add(te);
		}
		return entries;
	}

	private IPInterfaceTableEntry getEntryFromIP(IpAddress ip) {
		IPInterfaceTableEntry te;
		for (Iterator<IPInterfaceTableEntry> it = dataList.iterator(); it
				.hasNext();) {
			te = it.next();
			if (ip != null && ip.equals(te.workInterface.getIpAddress())) {
				return te;
			}
		}
		return null;
	}

}
