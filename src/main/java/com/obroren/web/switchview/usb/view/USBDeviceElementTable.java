/*
 * Sorted table that shows USB device element rows from whatever table model the panel passes in.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

public class USBDeviceElementTable extends BSortedTable
{

  public USBDeviceElementTable(TableModel tm)
  {
    super(tm, 0, 1, true, true);
  }

}
