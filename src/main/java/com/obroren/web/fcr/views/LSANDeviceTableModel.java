/*
 * Adapts a map of LSAN device ports to a read-only Swing table whose columns depend on the device
 * type (physical or proxy) and the view mode (default, LSAN fabric or LSAN zone). The constructor
 * fixes the type and mode, builds the header list from them, and loads the map's values, sorted by
 * their natural order, into a row vector. getColumnCount and getColumnName read the header list.
 * getValueAt takes the row's port, and getValueForColumn maps each column index to one field of
 * that port, so the header order and the switch cases must stay aligned. Missing WWNs, PIDs,
 * states and fabrics show as empty strings.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table model is not designed to be a general table type.
 * It is designed to be able to show up LSAN devices info 
 * in table format
 * 
 */
public class LSANDeviceTableModel extends AbstractTableModel {

	// Column numbers.
	private int m_vendor_name_col = 0;
	private int m_port_wwn_col = 0;
	private int m_device_state = 0;

	// For Physical Devices
	private int m_physical_pid_col = 0;
	private int m_physical_fabric_id_col = 0;
	private int m_physical_fabric_switch_name_col = 0;

	// For Proxy Devices
	private int m_proxy_fabric_switch_name_col = 0;
	
	private int m_node_wwn_col = 0;
	private int m_proxy_pid_col = 0;
	private int m_proxy_fabric_id_col = 0;


	private int	m_num_cols = 0;

	// Needs to set a list of the columns and their sizes
	private int[][] m_colsWidths  = null;

	private static final boolean PREFETCH = true;

	private SortFilterTableModel 	m_encapsulatingTableModel = null;

	private Vector      m_devlist = new Vector();
	private String deviceType = null;
	private String viewMode  = null;

	private static final String PHYSICAL_DEVICE = "Physical Device";
	private static final String PROXY_DEVICE= "Proxy Device";

	private static final String DEFAULTVIEW = "Default View";
	private static final String LSANFABRICVIEW = "LsanFabric View";
	private static final String LSANZONEVIEW ="LsanZone View";

	private boolean   			m_isDialog;

	private ArrayList m_lsanDeviceHolder = new ArrayList();
	private LsanDevicePort[] m_lsanDevices = null;

	/**
	 * Table rows: the map's values, sorted, replaced as a whole by each setModel call.
	 */
	private Vector dataModel = null; 
	/**
	 * Column headers in display order. Its size is the column count, so every index switch in
	 * getValueForColumn must follow this order.
	 */
	private ArrayList colHeaders = new ArrayList();


	/**
	 * Constructor.
	 * 
	 * @param domainObj
	 *            the map holding the LSAN devices
	 * @param deivceType
	 *            the device type (physical or proxy)
	 * @param viewMode
	 *            the view mode
	 * @throws  Exception 
	 */
	public LSANDeviceTableModel (HashMap domainObj,  String deivceType, String viewMode) throws Exception {
		// Only a null map is rejected; an empty map gives a table with no rows.
		if (domainObj == null) {
			throw new Exception("The domain model received is null.");
		}
		
		// Both setColHeaders and getValueForColumn branch on these two fields, so they must be set
		// first; a null type or mode throws NullPointerException in those methods.
		this.deviceType = deivceType;
		this.viewMode = viewMode;
		setColHeaders();
		setModel(domainObj);
		
	}
	
	 /**
	  * Header counts: the physical fabric view has 5 columns, the physical zone view and any other
	  * physical mode have 7, and the proxy fabric, zone and default views have 8, 9 and 10. A
	  * proxy type with a mode other than those three exact strings, or a type that is neither,
	  * adds no headers and gives zero columns.
	  */
	 private void setColHeaders() {
		 if(deviceType.equals(PHYSICAL_DEVICE)) {
			 if(viewMode.equals(LSANFABRICVIEW)){
		    	 colHeaders.add("Vendor");
		    	 colHeaders.add("Port WWN");
		    	 colHeaders.add("State");
		    	 colHeaders.add("Physical PID");
		    	 colHeaders.add("Node WWN");
			 }
			 else if(viewMode.equals(LSANZONEVIEW)) {
				 colHeaders.add("Vendor");
		    	 colHeaders.add("Port WWN");
		    	 colHeaders.add("State");
		    	 colHeaders.add("Physical Fabric ID");
		    	 colHeaders.add("Physical Fabric Switch Name");
		    	 colHeaders.add("Physical PID");
		    	 colHeaders.add("Node WWN");
			 }
			 else {
				 colHeaders.add("Vendor");
				 colHeaders.add("Port WWN");
				 colHeaders.add("State");
				 colHeaders.add("Physical Fabric ID");
				 colHeaders.add("Physical Fabric Switch Name");
				 colHeaders.add("Physical PID");
				 colHeaders.add("Node WWN");
			 }
		 }
		 else if (deviceType.equals(PROXY_DEVICE)) {
			 if(viewMode.equals(LSANFABRICVIEW)){
				 colHeaders.add("Vendor");
				 colHeaders.add("Port WWN");
				 colHeaders.add("State");
				 colHeaders.add("Proxy PID");
				 colHeaders.add("Physical Fabric ID");
				 colHeaders.add("Physical Fabric Switch Name");
				 colHeaders.add("Physical PID");
				 colHeaders.add("Node WWN");
			 }
			 else if(viewMode.equals(LSANZONEVIEW)) {

				 colHeaders.add("Vendor");
				 colHeaders.add("Port WWN");
				 colHeaders.add("State");
				 colHeaders.add("Proxy Fabric ID");
				 colHeaders.add("Proxy PID");
				 colHeaders.add("Physical Fabric ID");
				 colHeaders.add("Physical Fabric Switch Name");
				 colHeaders.add("Physical PID");
				 colHeaders.add("Node WWN");
			 }
			 else if(viewMode.equals(DEFAULTVIEW)) {
				 colHeaders.add("Vendor");
				 colHeaders.add("Port WWN");
				 colHeaders.add("State");
				 colHeaders.add("Proxy Fabric ID");
				 colHeaders.add("Proxy Fabric Switch Name");
				 colHeaders.add("Proxy PID");
				 colHeaders.add("Physical Fabric ID");
				 colHeaders.add("Physical Fabric Switch Name");
				 colHeaders.add("Physical PID");
				 colHeaders.add("Node WWN");

			 }
		 }
	 }

	/**
	 * Retrieves the column's name.
	 * @param colNumber the index of the column
	 * @return String the text to use as the column header
	 **/
	@Override
	public String getColumnName(int colNumber)  {
		// An index outside 0 to getColumnCount()-1 throws IndexOutOfBoundsException from the list.
		return (String)colHeaders.get(colNumber);
	}

	

	/**
	 * Sets the current hashMap to be represented by this table model,
	 * sorted by its values.
	 * @param lsanDeviceMap The map that has the LSAN device instances
	 * @throws  Exception 
	 */
	public void setModel(HashMap lsanDeviceMap) throws Exception {
		// Map keys are dropped and only the values become rows. Collections.sort needs every value
		// to be mutually Comparable and throws ClassCastException otherwise; the order comes from
		// the port class's compareTo.
		dataModel = new Vector();
		dataModel.clear();
		dataModel.addAll(lsanDeviceMap.values());
		Collections.sort(dataModel);
	}

	/**
	 * Gets the number of columns to display.
	 * @return int The number of columns to display
	 */
	public int getColumnCount() {
		return colHeaders.size();
	}

	/**
	 * Gets the number of rows to display.
	 * @return int number of rows.
	 */
	public int getRowCount() {
		return dataModel.size();
	}

	/**
	 * Indicates if a cell is editable.
	 *
	 * @param row the row number
	 * @param col the column number
	 *
	 * @return false for this table
	 */
	public boolean isCellEditable(int row, int col) {
		// Every cell is read-only, so the table never opens an editor.
		return false;
	} // end of edit cell

	/**
	 * Get a value for a particular row, column.
	 *
	 * @param rowNumber the row number
	 * @param colNumber the column number
	 *
	 * @return Object the object at the location
	 */ 
	public Object getValueAt(int rowNumber, int colNumber) {
		Object value = null;
		// A row index at or past the row count gives null instead of throwing, but a negative
		// index still reaches Vector.get and throws.
		if (rowNumber < this.getRowCount()) {
			// Rows are cast to LsanDevicePort, so the map must hold only ports.
			LsanDevicePort lsanDevicePort= (LsanDevicePort) dataModel.get(rowNumber);
			value = getValueForColumn(lsanDevicePort, colNumber);
		}
		return value;
	}

	/**
	 * The branch is chosen from deviceType and viewMode, then the case from the column number,
	 * which matches the header position from setColHeaders. An index past the last header falls to
	 * default and returns the port itself. For example, a proxy port in the default view with
	 * column 6 ("Physical Fabric ID") returns getPhysicalFabricId boxed as an Integer.
	 */
	public Object getValueForColumn(LsanDevicePort lsanDevicePort, int colNumber) {
		LsanDevicePort lsanDevice = null;
		Object colValue = null;
		
		// Show Details of Physical Device
		if(deviceType.equals(PHYSICAL_DEVICE)){
			// Any type other than the physical string goes to the proxy branch below. Here the
			// cast needs a physical port and throws ClassCastException for any other kind.
			lsanDevice = (LsanPhysicalDevicePort) lsanDevicePort;
			// The fabric view leaves out fabric ID and switch name, so physical PID is column 3
			// and node WWN is column 4, matching its five headers.
			if(viewMode.equals(LSANFABRICVIEW)){
				switch (colNumber) {
				case 0:
					// The vendor column, like column 1, shows "" for a null
					// WWN.
					colValue = (lsanDevice.getWWN() != null) ? VendorDecoding.getVendorFromWWNString(lsanDevice.getWWN().toString()) : "";  break;
				case 1: 
					String wwnStr = "";
					WWN wwn = lsanDevice.getWWN();
					if (wwn != null)
						wwnStr=wwn.toString();
					colValue = wwnStr;
					break;
				case 2: 
					// A null state shows as an empty string, as in every other branch.
					String deviceState = lsanDevice.getState() != null ? lsanDevice.getState() : "";
					colValue = deviceState; 
					break;
				case 3: 
					String pidStr = "";
					PID pid = lsanDevice.getPid();
					if(pid != null)
						pidStr = pid.toString();
					colValue = pidStr;
					break;
				case 4: 
					String deviceWWNStr = "";
					// Column 4 reads getDeviceWWN, shown under "Node WWN", not the port WWN of
					// column 1.
					WWN deviceWWN = lsanDevice.getDeviceWWN();
					if(deviceWWN != null) 
						deviceWWNStr = deviceWWN.toString();
					colValue = deviceWWNStr;
					break;
				default:
					colValue = lsanDevice;
				} // Close switch (colNumber)
		} // Close if(viewMode.equals(LSANFABRICVIEW))
		
		// Show zone wise Physical Devices 
		else if(viewMode.equals(LSANZONEVIEW)) {
			// For physical ports, the zone view shows the same seven columns in the same order as
			// the default physical view below.
			switch (colNumber) {
			case 0:
				colValue = (lsanDevice.getWWN() != null) ? VendorDecoding.getVendorFromWWNString(lsanDevice.getWWN().toString()) : "";  break;
			case 1: 
				String wwnStr = "";
				WWN wwn = lsanDevice.getWWN();
				if (wwn != null)
					wwnStr=wwn.toString();
				colValue = wwnStr;
				break;
			case 2: 
				String deviceState = lsanDevice.getState() != null ? lsanDevice.getState() : "";
				colValue = deviceState; 
				break;
			case 3: 
				// This returns at once instead of setting colValue, giving the same result as the
				// default branch: the fabric ID boxed as an Integer.
				return (new Integer(lsanDevice.getFabricId()));
			case 4: 
				// Empty when the device has no LSAN fabric or when that fabric's switch name is
				// null.
				String switchName = (lsanDevice.getLsanFabric() != null) ? lsanDevice.getLsanFabric().getSwitchName() : "";
				colValue = (switchName != null) ? switchName : "" ;
				break;
			case 5: 
				String pidStr = "";
				PID pid = lsanDevice.getPid();
				if(pid != null)
					pidStr = pid.toString();
				colValue = pidStr;
				break;
			case 6: 
				String deviceWWNStr = "";
				WWN deviceWWN = lsanDevice.getDeviceWWN();
				if(deviceWWN != null) 
					deviceWWNStr = deviceWWN.toString();
				colValue = deviceWWNStr;
				break;
			default:
				colValue = lsanDevice;
			} // Close switch (colNumber)
		} //Close else if(viewMode.equals(LSANZONEVIEW)){ 
		

		else {// for all Physical Devices
			switch (colNumber) {

			case 0:
				colValue = (lsanDevice.getWWN() != null) ? VendorDecoding.getVendorFromWWNString(lsanDevice.getWWN().toString()) : "";  break;
			case 1: 
				String wwnStr = "";
				WWN wwn = lsanDevice.getWWN();
				if (wwn != null)
					wwnStr=wwn.toString();
				colValue = wwnStr;
				break;
			case 2: 
				String deviceState = lsanDevice.getState() != null ? lsanDevice.getState() : "";
				colValue = deviceState; 
				break;
			case 3: 
				// Unlike the text columns, fabric IDs come back as Integer objects, not strings.
				colValue = (new Integer(lsanDevice.getFabricId()));
				break;
			case 4: 
				String switchName = (lsanDevice.getLsanFabric() != null) ? lsanDevice.getLsanFabric().getSwitchName() : "";
				colValue = (switchName != null) ? switchName : "" ;
				break;
			case 5: 
				String pidStr = "";
				PID pid = lsanDevice.getPid();
				if(pid != null)
					pidStr = pid.toString();
				colValue = pidStr;
				break;
			case 6: 
				String deviceWWNStr = "";
				WWN deviceWWN = lsanDevice.getDeviceWWN();
				if(deviceWWN != null) 
					deviceWWNStr = deviceWWN.toString();
				colValue = deviceWWNStr;
				break;
			default:
				colValue = lsanDevice;
			} // Close switch (colNumber)
		} // Close else (for all physical)
	} // Close if(deviceType.equals(PHYSICAL_DEVICE))

		// Show Details of Proxy Device
		else {
			// The cast needs a proxy port. The physical-side columns are read through
			// LsanProxyDevicePort methods such as getPhysicalPid and getPhysicalFabricId.
			lsanDevice = (LsanProxyDevicePort) lsanDevicePort;
			// The fabric view puts proxy PID at column 3 and goes straight to the physical-side
			// columns, leaving out the proxy fabric ID and proxy switch name.
			if(viewMode.equals(LSANFABRICVIEW)) {

				switch (colNumber) {
				case 0:
					colValue = (lsanDevice.getWWN() != null) ? VendorDecoding.getVendorFromWWNString(lsanDevice.getWWN().toString()) : "";  break;
				case 1: 
					String wwnStr = "";
					WWN wwn = lsanDevice.getWWN();
					if (wwn != null)
						wwnStr=wwn.toString();
					colValue = wwnStr;
					break;
				case 2: 
					String deviceState = lsanDevice.getState() != null ? lsanDevice.getState() : "";
					colValue = deviceState; 
					break;
				//	Proxy PID Details
				case 3: 
					String pidStr = "";
					PID pid = ((LsanProxyDevicePort)lsanDevice).getPid();
					if(pid != null)
						pidStr = pid.toString();
					colValue = pidStr;
					break;
				case 4: 
					colValue = (new Integer(((LsanProxyDevicePort)lsanDevice).getPhysicalFabricId()));
					break;
				case 5: 
					// Only a null physical fabric becomes an empty string; the fabric's switch
					// name is passed through as returned.
					String physicalfabricSwitchName = ((LsanProxyDevicePort)lsanDevice).getPhysicalLsanFabric()!= null ?
							((LsanProxyDevicePort)lsanDevice).getPhysicalLsanFabric().getSwitchName() : "";
							colValue = physicalfabricSwitchName;
							break;
				case 6: 
					String physicalPidStr = "";
					PID physicalPid = ((LsanProxyDevicePort)lsanDevice).getPhysicalPid();
					if(physicalPid != null)
						physicalPidStr = physicalPid.toString();
					colValue = physicalPidStr;
					break;
				case 7: 
					String deviceWWNStr = "";
					WWN deviceWWN = ((LsanProxyDevicePort)lsanDevice).getDeviceWWN();
					if(deviceWWN != null) 
						deviceWWNStr = deviceWWN.toString();
					colValue = deviceWWNStr;
					break;

				default:
					colValue = lsanDevice;
				}
			} // Close if(viewMode.equals(LSANFABRICVIEW)
			else if(viewMode.equals(LSANZONEVIEW)) {
				// The zone view adds proxy fabric ID at column 3, which moves proxy PID to 4,
				// physical fabric ID to 5 and node WWN to 8.
				switch (colNumber) {
				case 0:
					colValue = (lsanDevice.getWWN() != null) ? VendorDecoding.getVendorFromWWNString(lsanDevice.getWWN().toString()) : "";  break;
				case 1: 
					String wwnStr = "";
					WWN wwn = lsanDevice.getWWN();
					if (wwn != null)
						wwnStr=wwn.toString();
					colValue = wwnStr;
					break;
				case 2: 
					String deviceState = lsanDevice.getState() != null ? lsanDevice.getState() : "";
					colValue = deviceState; 
					break;
				case 3: 
					colValue = (new Integer(((LsanProxyDevicePort)lsanDevice).getFabricId()));
					break;
				case 4: 
					String pidStr = "";
					PID pid = ((LsanProxyDevicePort)lsanDevice).getPid();
					if(pid != null)
						pidStr = pid.toString();
					colValue = pidStr;
					break;
				case 5: 
					colValue = (new Integer(((LsanProxyDevicePort)lsanDevice).getPhysicalFabricId()));
					break;
				case 6: 
					String physicalfabricSwitchName = ((LsanProxyDevicePort)lsanDevice).getPhysicalLsanFabric()!= null ?
							((LsanProxyDevicePort)lsanDevice).getPhysicalLsanFabric().getSwitchName() : "";
							colValue = physicalfabricSwitchName;
							break;
				case 7: 
					String physicalPidStr = "";
					PID physicalPid = ((LsanProxyDevicePort)lsanDevice).getPhysicalPid();
					if(physicalPid != null)
						physicalPidStr = physicalPid.toString();
					colValue = physicalPidStr;
					break;

				case 8: 
					String deviceWWNStr = "";
					WWN deviceWWN = ((LsanProxyDevicePort)lsanDevice).getDeviceWWN();
					if(deviceWWN != null) 
						deviceWWNStr = deviceWWN.toString();
					colValue = deviceWWNStr;
					break;
				default:
					colValue = lsanDevice;
				}
			}

			// Default View
			else {
				// The default view fills all ten columns: proxy fabric ID and switch name at 3 and
				// 4, proxy PID at 5, physical fabric ID, switch name and PID at 6 to 8, and node
				// WWN at 9.
				switch (colNumber) {
				case 0:
					colValue = (lsanDevice.getWWN() != null) ? VendorDecoding.getVendorFromWWNString(lsanDevice.getWWN().toString()) : "";  break;
				case 1: 
					String wwnStr = "";
					WWN wwn = lsanDevice.getWWN();
					if (wwn != null)
						wwnStr=wwn.toString();
					colValue = wwnStr;
					break;
				case 2: 
					String deviceState = lsanDevice.getState() != null ? lsanDevice.getState() : "";
					colValue = deviceState; 
					break;
				case 3: 
					colValue = (new Integer(((LsanProxyDevicePort)lsanDevice).getFabricId()));
					break;
				case 4: 
					// This switch name comes from the device's own LSAN fabric, while column 7
					// uses the physical fabric.
					String switchName = (lsanDevice.getLsanFabric() != null) ? lsanDevice.getLsanFabric().getSwitchName() : "";
					colValue = (switchName != null) ? switchName : "" ;
					break;
				case 5: 
					String pidStr = "";
					PID pid = ((LsanProxyDevicePort)lsanDevice).getPid();
					if(pid != null)
						pidStr = pid.toString();
					colValue = pidStr;
					break;
				case 6: 
					colValue = (new Integer(((LsanProxyDevicePort)lsanDevice).getPhysicalFabricId()));
					break;
				case 7: 
					String physicalfabricSwitchName = ((LsanProxyDevicePort)lsanDevice).getPhysicalLsanFabric()!= null ?
							((LsanProxyDevicePort)lsanDevice).getPhysicalLsanFabric().getSwitchName() : "";
							colValue = physicalfabricSwitchName;
							break;
				case 8: 
					String physicalPidStr = "";
					PID physicalPid = ((LsanProxyDevicePort)lsanDevice).getPhysicalPid();
					if(physicalPid != null)
						physicalPidStr = physicalPid.toString();
					colValue = physicalPidStr;
					break;
				case 9: 
					String deviceWWNStr = "";
					WWN deviceWWN = ((LsanProxyDevicePort)lsanDevice).getDeviceWWN();
					if(deviceWWN != null) 
						deviceWWNStr = deviceWWN.toString();
					colValue = deviceWWNStr;
					break;
				default:
					colValue = lsanDevice;
				}
			} //Close else (Default View) of if(viewMode.equals(LSANFABRICVIEW)
		} // Close else (for Proxy Devices)
		// Only column indexes beyond the header list give a non-display value, which is the port
		// object itself.
		return colValue;
	} // Close getValueForColumn method

	} // Close class
