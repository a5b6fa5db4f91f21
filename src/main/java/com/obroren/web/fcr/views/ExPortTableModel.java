/*
 * Supplies the cells of a read-only Swing table listing the EX-Port and VEX-Port ports of one
 * Slot, or of every slot of a Switch. The constructor builds the headers and the width table
 * first, then loads the ports into dataModel. For a non-chassis Switch it drops the Slot# header,
 * and getValueAtColumn shifts each column index up by one so the other columns still line up. Each
 * cell is computed on demand from the Port and its EX_port properties, and exceptions go to the
 * top-level applet's error handler. Rows may be viewed through an outer SortFilterTableModel,
 * whose row numbers getPort converts back to dataModel positions.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ExPortTableModel extends AbstractTableModel {
	
	private Object domainObject = null;
	private ArrayList dataModel = new ArrayList();
	private Vector colHeaders = new Vector ();
	/**
	 * Each row holds a column index, a width and a third value that is 2 in every row; the row
	 * count must match the header count.
	 */
	private int[][] columnWidths = null;
	private SortFilterTableModel m_encapsulatingTableModel = null;
	private Vector m_devlist = new Vector();
	/**
	 * Cleared only in the constructor, for a non-chassis Switch; getValueAtColumn reads it to map
	 * visible columns onto the 13-column layout.
	 */
	private boolean isSwitchChassis = true;
	private FCRAdminApplet parentApplet ;
	
	public ExPortTableModel (Object obj) {
		
		super();
		domainObject = obj;
		setColHeaders();
		setColumnWidths(obj);
		// Set before any load, because load failures are reported through handleError on it; the
		// cast throws ClassCastException if the top-level parent is not an FCRAdminApplet.
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent(); 
		if (obj instanceof Slot) {
			loadTableModel((Slot)obj);
		}
		
		if (obj instanceof Switch) {
			if (!((Switch)obj).isChassisBased()) {
				isSwitchChassis = false;
				// Header 0 is Slot#, so 12 headers remain, matching the 12-row width table chosen
				// in setColumnWidths.
				colHeaders.remove(0);
			}
			loadTableModel((Switch)obj);
		}
	

	}
	
	public void	setEncapsulatingTableModel(SortFilterTableModel sftm) {
		m_encapsulatingTableModel = sftm;
	}
	
	
	/**
	 * The order of these 13 headers must match the case numbers in getValueAtColumn.
	 */
	private void setColHeaders () {
		
		colHeaders.add("Slot#");
		colHeaders.add("Port#");
		colHeaders.add("Name");
		colHeaders.add("Port Status");
		colHeaders.add("Health");
		colHeaders.add("Additional Port Info");
		colHeaders.add("Fabric ID");
		colHeaders.add("Router Port Cost");
		colHeaders.add("Neighbor Switch Name");
		colHeaders.add("Neighbor Switch WWN");
		colHeaders.add("Neighbor Switch IPv4 Address");
		colHeaders.add("Neighbor Switch IPv6 Address");
		colHeaders.add("Speed (Gb/s)");
		
		
	}
	
	private void setColumnWidths (Object obj) {
		
		if (obj instanceof Switch) {
			if (((Switch)obj).isChassisBased()) {
				
			   columnWidths = new int[][] { {0, 60,  2}, 
											{1, 60, 2},
											{2, 60, 2}, 
											{3, 80, 2}, 
											{4, 60, 2}, 
											{5, 120, 2},
											{6, 80, 2}, 
											{7, 90, 2},
											{8, 150, 2},
											{9, 150, 2},
											{10, 180, 2},
											{11, 180, 2},
											{12, 100, 2}};
			} else {
				 // Same widths as the chassis table with the Slot# entry dropped and the remaining
				 // columns renumbered from 0.
				 columnWidths = new int[][] { {0, 60,  2}, 
											{1, 60, 2},
											{2, 80, 2}, 
											{3, 60, 2}, 
											{4, 120, 2},
											{5, 80, 2}, 
											{6, 90, 2},
											{7, 150, 2},
											{8, 150, 2},
											{9, 180, 2},
											{10, 180, 2},
											{11, 100, 2}};
				
				
			}
		} else if (obj instanceof Slot) {
			// A Slot keeps the Slot# header, so it uses the full 13-column table; for any other
			// object columnWidths stays null.
			columnWidths = new int[][] { {0, 60,  2}, 
											{1, 60, 2},
											{2, 60, 2}, 
											{3, 80, 2}, 
											{4, 60, 2}, 
											{5, 120, 2},
											{6, 80, 2}, 
											{7, 90, 2},
											{8, 150, 2},
											{9, 150, 2},
											{10, 180, 2},
											{11, 180, 2},
											{12, 100, 2}};
			
		}
			
	}
	
	public int[][] getColumnWidths() {
	
		return columnWidths;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public int getColumnCount() {

		return colHeaders.size();
	}

	public String getColumnName(int col) {
		return (String)colHeaders.get(col);
		
	}
	
	/**
	 * Fills the row with getValueAt, which treats index as a dataModel position, so an index past
	 * the end gives all-null cells.
	 */
	public 	Object [] getRowAt(int index) throws Exception {
		
		Object [] row = new Object[getColumnCount()];
		Port port = getPort(index);
		
		for (int i = 0; i< getColumnCount(); i++) {
			row[i] = getValueAt(index, i);
		}
		return row;
	}

	 public int getRowCount() {
	 	
		return dataModel.size();

		
	 }	

	 public Object getValueAt (int row, int col) {
		 
		Object value = null;
			
		try {
		
		// Rows past the end yield null instead of throwing; a negative row throws inside the try,
		// is reported, and also yields null.
		if (row < dataModel.size()) {
			
			 Port port = (Port)dataModel.get(row);
			 value = getValueAtColumn(port, col);
		}
	
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
		
		return value;
	 }

	private Object getValueAtColumn(Port port, int column) {
		
		// The Port itself is the result for unknown columns, and also when an exception is thrown
		// before the switch assigns a value.
		Object value = port;
		
		// Non-chassis switches have no Slot# column.
		if (!isSwitchChassis) {
			// Example: on a non-chassis switch, visible column 0 becomes case 1 (Port#) and
			// visible column 11 becomes case 12 (speed).
			column++;
			
		}
		
		try {
			ExPortProperties exProp = null;
			
			String trunkMasterPortId = port.getTrunkMasterPortId();
			String routerPortCost = "";
			// The master's properties are used only for a trunk member that is online, is not the
			// master, and whose master id is not "fffffffe"; the master is looked up in the same
			// slot as this port.
			if(port.isTrunkEnabled() && port.getPortState().equalsIgnoreCase("Online") && !port.isTrunkMaster() && !trunkMasterPortId.equalsIgnoreCase("fffffffe")){
				Port trunkMasterport = port.getSlot().getPort(trunkMasterPortId);
				// Trunk slave ports show the trunk master's EX_port properties.
				exProp = trunkMasterport.getExPortProperties(false);
				// The router port cost comes from the slave port itself.
				ExPortProperties slaveExProperties = port.getExPortProperties(false);
				routerPortCost = String.valueOf(slaveExProperties.getFCRRouterPortCost());
			}else{
				// If this returns null, the next line throws, the exception is reported, and the
				// cell shows the Port itself.
				exProp = port.getExPortProperties(false);
				routerPortCost = String.valueOf(exProp.getFCRRouterPortCost());
			}
	
			switch (column) {
		
				case 0:
					value = new Integer(port.getSlotNumber());
					break;
				case 1:
					value = new Integer(port.getPortNumber());
					break;
				case 2:
					value = port.getPortName();
					break;
				case 3:
					value = port.getStatus();
					break;
				case 4:
					value = port.getHealth();
					break;
				case 5:
					value = port.getAdditionalPortInfo();
					break;
				case 6:
					if (exProp != null) {
						value = new Integer(exProp.getFabricID());
					} else {
						value = "";
					}
					break;
				case 7:
					if (exProp != null) {
						// routerPortCost holds the decimal text built above from an int, so it
						// parses back to the same value.
						value =  new Integer(routerPortCost);
					} else {
						value = "";
					}
					break;
				case 8:
					if (exProp != null) {
						value = exProp.getNeighborSwitchName();
					} else {
						value = "";
					}

					break;
				case 9:
					String wwnStr="";
					if (exProp != null) {
						WWN wwn = exProp.getNeighborSwitchWWN();
						if (wwn != null) {
							wwnStr = wwn.toString();
						} 
					} 
					value = wwnStr;
					break;
				case 10:
					String ipStr="";
					if (exProp != null) {
						IpAddress ip = exProp.getNeighborSwitchIP();
						if (ip != null) {
							ipStr = ip.toString();
						} 
					} 
					value = ipStr;
					break;
				case 11:
					String ipv6Str="";
					if (exProp != null) {
						ipv6Str = exProp.getNeighborSwitchIPv6();
					} 
					value = ipv6Str;
					break;				
				case 12: 
					value = getPortSpeed(port.getSpeed());
					String speedStr = value.toString();
					// Example: "-4" arrives as "N4" and parses as 4; "0" parses as 0 and shows
					// "--"; a negotiated "8" shows "N8". Text that is not a number throws here,
					// and the cell keeps the speed string already assigned to value.
					int intVal = (Integer.valueOf(speedStr.startsWith("N") ? speedStr.substring(1) : speedStr)) ;				
					if (intVal < 1) {		
						value = "--";
					} else {
						if (port.isSpeedNegotiated() && !speedStr.startsWith("N")) 
							value = "N" + value;
					}
					break;
				default:
					value = port;
					
			}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
			
		}
		
		return value;
	}
	
	private  String getPortSpeed(String portSpeed) {
		// A leading minus becomes an N prefix on the trimmed rest, e.g. "-2" gives "N2"; any other
		// text is returned unchanged.
		if (portSpeed.startsWith("-")) {
			return "N" +portSpeed.trim().substring(1);
		}
		return portSpeed;		
	}
	public Object[] remove (int index) {
		
		Object [] rowItems = null;

		try {
			// index is a dataModel position, not a view row; past the end the method returns null.
			// The cells are built from the removed Port, and no table event is fired, so callers
			// must notify listeners.
			if (index < dataModel.size()) {
				Port port = (Port)dataModel.remove(index);
				rowItems = new Object[getColumnCount()];
				for (int i = 0; i < rowItems.length; i++) {
					rowItems[i] = getValueAtColumn(port, i);
				}
			}

			
		} catch (Exception ex) {
			parentApplet.handleError(ex);
			
		}
		return rowItems;

	}
	
	public void removeAll() throws Exception {
		// Fires no table event, so the view is stale until a caller fires one.
		dataModel.clear();
	}
	
	
	
	public void loadTableModel(Slot slotObj) {
				
	    
		try {
			Port[] exPortArray = slotObj.getPorts("EX-Port");
			Port[] vexPortArray = slotObj.getPorts("VEX-Port");
			// Cleared only after both lookups succeed, so a failing getPorts leaves the previous
			// rows in place.
			dataModel.clear();
			
			for (int k=0; k < exPortArray.length; k++) {
				dataModel.add(exPortArray[k]);
			}
			
			for (int k=0; k < vexPortArray.length; k++) {
				dataModel.add(vexPortArray[k]);
			}
			
			// Uses Port's natural ordering, so EX and VEX ports are merged into one order rather
			// than kept in two groups.
			Collections.sort(dataModel);
				
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	
	}
	
	public void loadTableModel(Switch switchObj) {
	
		Slot[] slotArray = null;
		ArrayList allPortList = new ArrayList();
		
		try {
			slotArray = switchObj.getSlots();
			for (int i = 0; i <slotArray.length; i++) {
				// Each slot load overwrites dataModel, so its contents are copied out before the
				// next slot. The result keeps slot array order, with each slot's ports sorted, but
				// the list as a whole is not re-sorted.
				loadTableModel(slotArray[i]);
				allPortList.addAll(dataModel);
				
			}
			dataModel.clear();
			dataModel.addAll(allPortList);
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}	

	}
	
	
	public Port getPort(int row) throws Exception {
		
		if (m_encapsulatingTableModel != null) {
			// Without an outer model, row is used as a dataModel position unchanged; a negative
			// result returns null.
			row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);	
		}
		
		if (row >= 0) {
			return (Port)dataModel.get(row);
		} 
		return null;
	}
	
	public void setDomainModel(Object model) {
		
		// Only dataModel is reloaded; headers and isSwitchChassis keep their constructor values
		// and no event is fired, so callers follow with fireTableDataChanged.
		if (model instanceof Slot) {
			loadTableModel((Slot)model);
		}
		if (model instanceof Switch) {
			loadTableModel((Switch)model);
		}

		
	}
	public ArrayList getDomainModel() {
		// Returns the live list, so changes made through it reach the table without any event.
		return dataModel;
	}
}
