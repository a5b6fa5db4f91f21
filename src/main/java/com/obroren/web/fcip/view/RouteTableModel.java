/*
 * Supplies four read-only columns (destination, mask, gateway, metric) over a port's IP routes.
 * Rows are loaded from portObj.getIPRoutes(false), and routes whose object state is 3 are skipped.
 * Construction loads the rows and reports route errors or switch errors to the status bar.
 * fireTableModelChanged later reloads the rows without any error reporting. Row order follows the
 * iteration order of the HashMap's values.
 */
package com.obroren.web.fcip.view;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class RouteTableModel extends AbstractTableModel {
	
	public static final int DESTINATION_IP_COL = 0;
	public static final int SUBNET_MASK_COL = 1;
	public static final int GATEWAY_IP_COL = 2;
	public static final int METRIC_COL = 3;
	
	public static final int NUM_COLS = 4;
	
	/**
	 * Holds IPRoute objects; a row index maps directly to a list position.
	 */
	private ArrayList m_routesModel = new ArrayList();
	
	GigEPort m_portObj;
	
	public RouteTableModel(GigEPort portObj) {
		m_portObj = portObj;
		createTableModel(m_portObj);
	}

	//this method will return column header information for the TableHeaders
	public String getColumnName(int column) {
		switch (column) {
			case DESTINATION_IP_COL:	return "Destination IP";
			case SUBNET_MASK_COL:		return "Subnet Mask";
			case GATEWAY_IP_COL:	return "Gateway IP";
			case METRIC_COL:	return "Metric";
		
			// Any index outside the four columns gets a placeholder header.
			default:	return "???";
		}

	}
	
	public int getColumnCount() {
		return NUM_COLS;
	}

	public int getRowCount() {
		return m_routesModel.size();
	}
	
	/**
	 * Counts routes whose flag is false.
	 */
	public int getCreatedRowCount() {
		int count = 0;
		for (Iterator iter = m_routesModel.iterator(); iter.hasNext(); ) {
			IPRoute element = (IPRoute)iter.next();
			if (element.getFlag() == false)
				count++;
		}
		return count;
	}
	
	public boolean isCellEditable(int row, int col) {
			return false;
	}

	//this method will retrieve the data from the row and column
	//and return the proper object to display in cell as appropriate
	public Object getValueAt(int row, int col) {
		
		// A row outside 0..size-1 throws IndexOutOfBoundsException.
		IPRoute ipRouteObj = (IPRoute)m_routesModel.get(row);
		
		int temp;
		
		switch (col) {
			case DESTINATION_IP_COL: return new String(ipRouteObj.getIpAddress().toString());
			case SUBNET_MASK_COL: return new String(ipRouteObj.getNetMask().toString());
			case GATEWAY_IP_COL: return new String(ipRouteObj.getGateway().toString());
			case METRIC_COL: 
				temp = ipRouteObj.getMetric();
				// A metric of -1 is shown as an empty cell (null).
				if (temp != -1)
					return new Integer(temp);
				else
					return null;
			
			// Any other column index returns the route object itself.
			default : return ipRouteObj;
		}

	}
	
	public IPRoute getRowObject(int row) {
		return (IPRoute)m_routesModel.get(row);
	}
	
	private void loadTableModel(GigEPort portObj) {
		//clear current route objects from the table model
		m_routesModel.clear();
		
		//populate IP routes, skipping those in object state 3
		HashMap routes = portObj.getIPRoutes(false);
		Debug.print("RouteTableModel.loadTableModel() - routes " + routes);
		for (Iterator it = routes.values().iterator(); it.hasNext(); ) {
			IPRoute ipRoute = (IPRoute)it.next();
			if (ipRoute.getObjectState() != 3) {
				m_routesModel.add(ipRoute);
			}
		}
		
		// Tells listening tables that every row may have changed, so they re-read all of them.
		fireTableDataChanged();
	}
	
	private void createTableModel(GigEPort portObj) {
		
		//fire a table data changed event
		loadTableModel(portObj);
		
		//notify errors if present
		HashMap errors = portObj.getErrorsFor(IPRoute.class.getName());
		// Errors are looked up under the interface name first, then under the implementation class
		// name.
		if (errors == null) {
			errors = portObj.getErrorsFor(IPRouteImpl.class.getName());
		}
		if (errors != null && errors.size() > 0) {
			StatusBar.getInstance().setStatusBar(errors.values());
			Debug.print("RouteTableModel.createTableModel() - error: " + errors.values());
		}
		else {
			// With no route errors, the status bar falls back to the switch-wide error check.
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
	}

	public GigEPort getGigEPort() {
		return m_portObj;
	}
	
	public void fireTableModelChanged() {
		// Reloads rows only; errors are not re-reported here.
		loadTableModel(m_portObj);
	}
}
