/*
 * Shows one kind of element of a USB device (firmware, config or firmware key, chosen
 * case-insensitively by elementType) in a sorted table that allows multiple selection. The
 * constructor builds the table model from the device's matching element list, and createTable then
 * builds the table and adds it to the centre of the panel. modelChanged reloads that list and
 * keeps the selected rows. createTable must run first: getTable returns null until then, and
 * modelChanged, getSelectedElements, isRowSelected and the listener methods all use the table.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceImpl;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class USBDeviceElementTablePanel extends BPanel
{

  private USBDevice domainObj;
  private USBDeviceElementTable usbDeviceElementTable;
  private USBDeviceElementTableModel usbDeviceElementtableModel;
  private String elementType;

  public USBDeviceElementTablePanel(Object domainObj, String elementType)
  {
    setLayout(new BorderLayout());
    this.elementType = elementType;
    // The device object must be a USBDeviceImpl; any other type fails this cast.
    this.domainObj = (USBDeviceImpl) domainObj;
    buildUSBDeviceElementTable();
  }
  
  private void buildUSBDeviceElementTable()
  {
    // Each branch passes the model one of USBDeviceElementTableModel's constant strings, which
    // sets its header row; only elementType is matched case-insensitively here.
    if (usbDeviceElementTable == null)
    {
      if ("firmware".equalsIgnoreCase(elementType))
      { 
        usbDeviceElementtableModel = new USBDeviceElementTableModel("firmmare");
        usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getFirmwareElements());
      }
      else if ("config".equalsIgnoreCase(elementType))
      {
        usbDeviceElementtableModel = new USBDeviceElementTableModel("Config");
        usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getConfigElements());
      }
      if ("firmwarekey".equalsIgnoreCase(elementType))
      {
        usbDeviceElementtableModel = new USBDeviceElementTableModel("fimwarekey");
        usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getFirmwareKeyElements());
      }
      
    }
  }

  public USBDeviceElementTable createTable()
  {
    usbDeviceElementTable = new USBDeviceElementTable(usbDeviceElementtableModel);
    ListSelectionModel lsm = usbDeviceElementTable.getSelectionModel();
    // Multiple interval selection lets getSelectedElements return any set of rows, contiguous or
    // not.
    lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    usbDeviceElementTable.setSelectionModel(lsm);
    add(usbDeviceElementTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    return usbDeviceElementTable;
  }

  public void modelChanged(ModelChangeEvent mce)
  {
    try
    {

      if (elementType.equalsIgnoreCase("firmware"))
      {

        usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getFirmwareElements());
      }
      else if (elementType.equalsIgnoreCase("config"))
      {
        usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getConfigElements());
      }
      else if (elementType.equalsIgnoreCase("firmwarekey"))
      {
        usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getFirmwareKeyElements());
      }
        
      // Selected row indices are read before updateUI and added back afterwards, so for example
      // rows 1 and 3 stay selected even if the new list puts different elements at those
      // positions.
      if (isRowSelected())
      {
        ListSelectionModel lsm = usbDeviceElementTable.getSelectionModel();
        int[] selectedRows = usbDeviceElementTable.getSelectedRows(); 
        usbDeviceElementTable.updateUI();
        for (int i = 0; i < selectedRows.length; i++) {
          
          lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
        }
        
      }
      // Fired last, after the new list and the restored selection are in place, so the table
      // repaints from the reloaded data.
      usbDeviceElementtableModel.fireTableDataChanged();

    }
    catch (Exception ex)
    {
      ((USBPortMgmtView) getParent()).handleError(ex);
    }
  }

  public USBDeviceElementTable getTable()
  {
    return usbDeviceElementTable;
  }

  public USBDeviceElementTableModel getTableModel()
  {
    return usbDeviceElementtableModel;
  }

  public Collection<USBDeviceElement> getSelectedElements()
  {
    Collection<USBDeviceElement> selectedElements = new ArrayList<USBDeviceElement>();
    // Selected row indices go straight into the model's sorted list, so row 2 returns the third
    // element in setModel's sorted order.
    int[] selectedElementRows = usbDeviceElementTable.getSelectedRows();
    if (selectedElementRows != null)
    {
      for (int idx = 0; idx < selectedElementRows.length; idx++)
      {
        selectedElements.add((USBDeviceElement) ((ArrayList) usbDeviceElementtableModel
                .getModel()).get(selectedElementRows[idx]));
      }
    }
    return selectedElements;
  }

  public boolean isRowSelected()
  {
    return (usbDeviceElementTable.getSelectedColumnCount() > 0) ? true : false;
  }

  public void addTableSelectionListener(ListSelectionListener l)
  {
    // The listener is attached to the table's selection model, so it hears row selection changes
    // rather than model changes.
    ListSelectionModel lsm = usbDeviceElementTable.getSelectionModel();
    lsm.addListSelectionListener(l);
  }
  
  public void removeTableSelectionListener(ListSelectionListener l)
  {
    ListSelectionModel lsm = usbDeviceElementTable.getSelectionModel();
    lsm.removeListSelectionListener(l);
  }
}
