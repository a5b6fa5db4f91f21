/*
 * Turns a row selection in one of the four FCR tables into button enabling on a shared
 * MenuItemPanel. For the EX-Port table, the selected rows are mapped to Port objects and passed to
 * the panel, and New stays enabled only for zero or one selected row. For the LSAN fabric, zone
 * and device tables, all configured buttons are enabled when exactly one row is selected; other
 * selections leave them unchanged.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This listener monitors the selection events of the FCR tables and
 * enables the menu items based on the selection.
 */
public class FCRTableSelectionListener implements ListSelectionListener{
	
	private MenuItemPanel menuItemPanel;
	/**
	 * Each element is a String[] whose first entry is a button name passed to setButtonEnabled.
	 */
	private ArrayList buttonNames;
	private JTable table;
	
	public FCRTableSelectionListener(MenuItemPanel menuItemPanel, ArrayList buttonNames, JTable table)throws Exception{
		this.menuItemPanel = menuItemPanel;
		this.buttonNames = buttonNames;
		this.table = table;
	}

	/**
	 * Reads the selection from the table itself; any exception is reported through the top-level
	 * applet's error handler.
	 */
	public void valueChanged(ListSelectionEvent me){
		try {
			DefaultListSelectionModel model = (DefaultListSelectionModel) me.getSource();
			Port portObj = null;

			Vector portsSelected = new Vector();
			int[] rowsSelected = table.getSelectedRows();
			
			if(table instanceof ExPortTable){
				ExPortTableModel tableModel = (ExPortTableModel)((ExPortTable)table).getOriginalModel();
				//Get the selected ports from the EXPort Table
				for(int i=0; i < rowsSelected.length; i++) {
					// Selected row indexes are passed directly to the underlying EX-Port model to
					// look up each port.
					portObj = tableModel.getPort(rowsSelected[i]);
					portsSelected.add(portObj);
				}
				
				// With nothing selected, the port-based menu state is left as it was.
				if(portsSelected.size() > 0){
					menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
				}
				
				if(portsSelected.size() > 1){
					menuItemPanel.setButtonEnabled("New",false);
				}else {
					menuItemPanel.setButtonEnabled("New",true);
				}			
			}else if(table instanceof LSANFabricTable) {
				// Buttons are only switched on here; selecting several rows or none does not
				// disable them.
				if(rowsSelected.length == 1){
					for(int k=0; k < buttonNames.size();k++){
						String buttonName = ((String[])buttonNames.get(k))[0];
						menuItemPanel.setButtonEnabled(buttonName,true);
					}
				}
			}else if(table instanceof LSANZoneTable) {
				if(rowsSelected.length == 1){
					for(int k=0; k < buttonNames.size();k++){
						String buttonName = ((String[])buttonNames.get(k))[0];
						menuItemPanel.setButtonEnabled(buttonName,true);
					}
				}
			}else if(table instanceof LSANDeviceTable) {
				if(rowsSelected.length == 1){
					for(int k=0; k < buttonNames.size();k++){
						String buttonName = ((String[])buttonNames.get(k))[0];
						menuItemPanel.setButtonEnabled(buttonName,true);
					}
				}
			}
		} catch (Exception ex) {
			((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
		}
	}
}
