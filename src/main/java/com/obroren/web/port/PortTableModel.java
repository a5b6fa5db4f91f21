/*
 * Swing table model that lists the ports of one slot or of a whole switch, keeping one Port object
 * per row. The constructor chooses the column headers by whether the switch is AG-enabled, drops
 * the Slot# column on non-chassis switches, and loads the rows. getValueAt maps each column index
 * to a port attribute in the AG or non-AG layout. Basic mode, which is on by default, shows only
 * the leading columns. An optional wrapping SortFilterTableModel is told to update after each
 * reload and is used to turn view rows into model rows.
 */
package com.obroren.web.port;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.view.PortAdminApplet;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class PortTableModel extends AbstractTableModel implements PortConstants
{
	/**
	 * One Port per row, filled by the loadTableModel methods.
	 */
	private ArrayList dataModel = new ArrayList();
	private ArrayList colHeaders = new ArrayList();
	private ArrayList basicColHeaders = new ArrayList();
	private SortFilterTableModel m_encapsulatingTableModel = null;
	/**
	 * When true, the Slot# header has been removed, so each view column is shifted up by one
	 * before the switch in the value getters.
	 */
	boolean isNonChassisBased = false;
	private PortAdminApplet ap = null;
	/**
	 * Defaults to true, so only basicColHeaders is reported until setBasicMode(false) is called.
	 */
	private boolean basicMode = true;
	private Switch switchObject = null;

	/**
	 * An argument that is neither a Slot nor a Switch leaves the headers set but the table empty.
	 * The applet reference is kept only when the top-level parent is a PortAdminApplet.
	 */
	public PortTableModel(Object object) {
		switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
		setColHeaders();
		Object parentApp = GUIServices.getInstance().getTopLevelParent();
		if(parentApp instanceof PortAdminApplet){
			ap = (PortAdminApplet)parentApp;
		}
		if(object instanceof Slot){
			Slot slotObj = (Slot)object;
			if(! slotObj.getSwitch().isChassisBased()){
				isNonChassisBased = true;
				colHeaders.remove(0);
				basicColHeaders.remove(0);
			}
			loadTableModel((Slot) object);
		}
		if(object instanceof Switch){
			Switch switchObj = (Switch)object;
			if(! switchObj.isChassisBased()){
				isNonChassisBased = true;
				colHeaders.remove(0);
				basicColHeaders.remove(0);
			}
			loadTableModel((Switch) object);
		}
	}

	public void setEncapsulatingTableModel(SortFilterTableModel encapsulatingTableModel) {
		m_encapsulatingTableModel = encapsulatingTableModel;
	}
	
	/**
	 * Non-AG switches get 13 columns (Trunking and FC Fast Write, no mapping or policy columns);
	 * AG switches get 14. Column order must stay in step with the case numbers in the two value
	 * getters.
	 */
	private void setColHeaders(){
		colHeaders.add("Slot#");
		colHeaders.add("Port#");
		colHeaders.add("Port Name");
		colHeaders.add("Port Status");
		colHeaders.add("Health");
		colHeaders.add("Port Type");
		colHeaders.add("Speed (Gb/s)");
		if (switchObject.isAGEnabled()) {
			colHeaders.add("Mapped Ports");
			colHeaders.add("Failover Policy");
			colHeaders.add("Failback Policy");
		}
		colHeaders.add("Controllable ");
		colHeaders.add("Licensed");
		if(!switchObject.isAGEnabled()){
			colHeaders.add("Trunking Enabled");
		}
		colHeaders.add("NPIV Enabled");
		colHeaders.add("Additional Port Info");
		if (!switchObject.isAGEnabled()) {
			colHeaders.add("FC Fast Write Enabled");
		}
		
		basicColHeaders.add("Slot#");
		basicColHeaders.add("Port#");
		basicColHeaders.add("Port Name");
		basicColHeaders.add("Port Status");
		basicColHeaders.add("Health");
		basicColHeaders.add("Port Type");
		basicColHeaders.add("Speed (Gb/s)");
	}
	
	public void setBasicMode(boolean basicMode) {
		this.basicMode = basicMode;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	public boolean isCellEditable(int x, int y) {

        return false;

    }

	public void add(Object[] contactData)
	{
		dataModel.add(contactData);
	}

	public void add(int index, Object[] contactData)
	{
		dataModel.add(index, contactData);
	}

	public int getColumnCount()
	{
		if(!basicMode){
			return colHeaders.size();
		}else{
			return basicColHeaders.size();
		}
	}

	public String getColumnName(int index)
	{
		if(!basicMode){
			return (String)colHeaders.get(index);
		}else{
			return (String)basicColHeaders.get(index);
		}
	}

	public Object [] getRowAt(int index)
	{
		return (Object [])dataModel.get(index);
	}

	public int getRowCount()
	{
		return dataModel.size();
	}

	/**
	 * An index at or past the end returns null instead of throwing.
	 */
	public Object [] remove(int index)
	{
		if( index < dataModel.size() )
		{
			return (Object [])dataModel.remove(index);
		}
		else
		{
			return null;
		}
	}

	public void removeAll()
	{
		dataModel.clear();
	}

	/**
	 * Rebuilds the rows from one slot. A port is kept only when it is non-null and its number is
	 * zero or more. Physical ports are always kept; non-physical ports are kept only while the
	 * slot's FC fast write mode is off.
	 */
	public void loadTableModel(Slot slotObj){
		dataModel.clear();
		Port portArray[];
		

		boolean fastWriteEnabled = slotObj.isFcFastWriteModeEnabled();
		portArray = slotObj.getPorts();
		int portCount = portArray.length;

		for(int k =0; k < portCount; k++){
			Port portObj = portArray[k];
			if(portObj != null){
				if(portObj.getPortNumber() >= 0){
					if(portObj.isPhysical()){
						dataModel.add(portObj);
					}
					else{
						if (!fastWriteEnabled) {
							dataModel.add(portObj);
						}

					}
				}
			}
		}

		if(m_encapsulatingTableModel != null)
			m_encapsulatingTableModel.updateRows(this);
	}

	/**
	 * Each slot load clears dataModel, so its rows are copied into allPortList after each call and
	 * restored at the end. The wrapper is therefore notified once per slot and once more at the
	 * end. A SwitchException from reading the slots becomes an unchecked RuntimeException.
	 */
	public void loadTableModel(Switch switchObj){
		ArrayList allPortList = new ArrayList();
		Slot [] slotArray = null;
		try{
			slotArray = switchObj.getSlots();
		}catch(SwitchException se){
			throw new RuntimeException("Unable to read the slots of the switch", se);
		}

		for(int i = 0; i < slotArray.length; i++){
			loadTableModel(slotArray[i]);
			allPortList.addAll(dataModel);
		}
		dataModel.clear();
		dataModel.addAll(allPortList);
		if(m_encapsulatingTableModel != null)
			m_encapsulatingTableModel.updateRows(this);
	}

	/**
	 * Row indexes here are model rows. A row past the end yields null, and the AG setting chooses
	 * the column layout.
	 */
	public Object getValueAt(int row, int col)
	{
		Object value = null;
		if (row < dataModel.size())
		{
			Port portObj = (Port)dataModel.get(row);
			if (!switchObject.isAGEnabled()) {
				value = getValueForColumnInNonAGMode(portObj, col);
			} else {
				value = getValueForColumnInAGMode(portObj, col);
			}
		}
		return value;
	}
	
	/**
	 * Converts a sorted or filtered view row to a model row when a wrapper is set; otherwise uses
	 * the row as given.
	 */
	public Object getRowObject(int row){
		if(m_encapsulatingTableModel != null)
			row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
		return dataModel.get(row);
	}

	/**
	 * Example on a non-chassis switch: view column 0 becomes case 1, so it shows Port# instead of
	 * Slot#.
	 */
	private Object getValueForColumnInNonAGMode(Port portObj, int column) {
		Object value = portObj;
		if(isNonChassisBased){
			column = column + 1;
		}
		switch( column )
		{
		case 0:
			value = new Integer(portObj.getSlotNumber());
			break;
		case 1:
			value = new Integer(portObj.getPortNumber());
			break;
		case 2:
			value = portObj.getPortName();
			break;
		case 3:
			value = String.valueOf(portObj.getStatus());
			break;
		case 4:
			value = portObj.getHealth();
			break;
		case 5:
			value = portObj.getPortType();
			break;
		case 6:
			value = portObj.getSpeed();
			// The speed's text form must parse as an integer. For example, 0 gives "--" and a
			// negotiated 8 gives "N8". A copper ("cu") GBIC on an offline port gives "AN".
			int intVal = (Integer.valueOf(value.toString())).intValue();
			if(intVal < 1) {
				value = "--";
			} else if ("cu".equalsIgnoreCase(portObj.getPortStatusModel().getGbicType()) && portObj.isOffline()) {
				value = "AN";
			} else {
				if (portObj.isSpeedNegotiated()) {
					value = "N" + value;
				}
			}
			break;
		case 7:
			value = portObj.getControllable();
			break;
		case 8:
			value = portObj.isLicensable();
			// Reading this cell also asks the applet's panel to refresh its toolbar buttons when
			// the switch supports DPOD.
			if(ap != null && switchObject.isDPODSupported()) {
				ap.getMainPanel().updateToolBarBtns();
			}
			break;
		case 9:
			if(!portObj.isPhysical()){
				value = "N/A";
			} else{
				value = String.valueOf(portObj.isTrunkEnabled());
			}
			break;
		case 10:
			value = String.valueOf(portObj.isNPIVEnabled());
			break;
		case 11:
			value = portObj.getAdditionalPortInfo();
			break;
		case 12:
				value = portObj.isFCFastWriteEnabled();
				break;
		}
		return value;
	}
	
	/**
	 * AG layout: columns 7 to 9 show the mapped ports and the failover and failback policies as
	 * "Enabled" or "Disabled"; there is no Trunking or FC Fast Write column.
	 */
	private Object getValueForColumnInAGMode(Port portObj, int column) {
		Object value = portObj;
		if(isNonChassisBased){
			column = column + 1;
		}
		switch( column )
		{
		case 0:
			value = new Integer(portObj.getSlotNumber());
			break;
		case 1:
			value = new Integer(portObj.getPortNumber());
			break;
		case 2:
			value = portObj.getPortName();
			break;
		case 3:
			value = String.valueOf(portObj.getStatus());
			break;
		case 4:
			value = portObj.getHealth();
			break;
		case 5:
			value = portObj.getPortType();
			break;
		// Same speed rule as the non-AG layout, but with no copper or offline check.
		case 6:
			value = portObj.getSpeed();
			int intVal = (Integer.valueOf(value.toString())).intValue();
			if(intVal < 1) {
				value = "--";
			} else {
				if (portObj.isSpeedNegotiated()) {
					value = "N" + value;
				}
			}
			break;
		case 7:
			value = portObj.getMappedPortNums();
			break;
		case 8:
			value = "Disabled";
			if(portObj.isFailOver()){
				value = "Enabled";
			}
			break;
		case 9:
			value = "Disabled";
			if(portObj.isFailBack()){
				value = "Enabled";
			}
			break;
		case 10:
			value = portObj.getControllable();
			break;
		case 11:
			value = portObj.isLicensable();
			if(ap != null && switchObject.isDPODSupported()) {
				ap.getMainPanel().updateToolBarBtns();
			}
			break;
		case 12:
			value = String.valueOf(portObj.isNPIVEnabled());
			break;
		case 13:
			value = portObj.getAdditionalPortInfo();
			break;
		}
		return value;
	}
	
}
