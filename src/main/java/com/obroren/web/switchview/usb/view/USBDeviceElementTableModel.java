/*
 * Table model listing USB device elements with name, type, size, creation date and path columns.
 * The constructor chooses the header set from a display type, setModel replaces and sorts the
 * rows, and getValueAt maps each column index to an element property. Creation dates are wrapped
 * in USBDate, so the table compares them as dates but shows them as text formatted in the time
 * zone that SwitchTimeInfoHandler supplies.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceElementImpl;
import com.obroren.web.common.SwitchTimeInfoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.table.AbstractTableModel;

public class USBDeviceElementTableModel extends AbstractTableModel
{
  /**
   * Set only by setModel, which always stores an ArrayList; getValueAt and the panel cast it to
   * ArrayList for indexed access.
   */
  private Collection<USBDeviceElement> dataModel;

  private Collection<String> colHeaders = new ArrayList<String>();

  private static final String FIRMWARE_VERSION_TEXT = "F/W Version";

  private static final String FIRMWARE_FILENAME = "Name of file";

  private static final String TYPE_TEXT = "Type";

  private static final String SIZE_TEXT = "Size";

  private static final String DATE_OF_CREATION_TEXT = "Date Of Creation";

  public static final String FIRMWARE = "firmmare";
  
  public static final String CONFIG = "Config";
  
  public static final String FIRMWAREKEY = "fimwarekey";
  
  public static final String LOCATION = "location";
  
  private String dateFormat = "EEE MMM dd HH:mm:ss yyyy";
  
  public USBDeviceElementTableModel(String columnDisplayType)
  {
    setColHeaders(columnDisplayType);
  }

  public Collection<USBDeviceElement> getModel()
  {
    return dataModel;
  }

  private void setColHeaders(String columnDisplayType)
  {
  
    // Matching is case-insensitive and changes only the first header: FIRMWARE gives "F/W Version"
    // and CONFIG or FIRMWAREKEY give "Name of file", each making five columns, while any other
    // type gets just the four shared headers.
    if(FIRMWARE.equalsIgnoreCase(columnDisplayType)) 
    {
      colHeaders.add(FIRMWARE_VERSION_TEXT);
    }
    else if(CONFIG.equalsIgnoreCase(columnDisplayType) || FIRMWAREKEY.equalsIgnoreCase(columnDisplayType))
    {
      colHeaders.add(FIRMWARE_FILENAME);
    }
    colHeaders.add(TYPE_TEXT);
    colHeaders.add(SIZE_TEXT);
    colHeaders.add(DATE_OF_CREATION_TEXT);
    colHeaders.add(LOCATION);
  }

  public String getColumnName(int colNumber)
  {
    return (String) ((ArrayList) colHeaders).get(colNumber);
  }
  
  /**
   * The column class comes from the value in row 0, so an empty table or a null cell reports
   * String, and column 3 reports USBDate.
   */
  public Class getColumnClass(int c)
  {
    Object object = getValueAt(0, c);
    if (object == null)
      return String.class;
    return object.getClass();
  }

  public void setModel(List<USBDeviceElement> usbDeviceElementList)
  {
    // A fresh list is stored on each call, so the caller's list is not reordered, and a null
    // argument leaves the table empty; Collections.sort orders the rows by the elements' natural
    // ordering.
    dataModel = new ArrayList<USBDeviceElement>();
    dataModel.clear();
    if (usbDeviceElementList != null) {
      dataModel.addAll(usbDeviceElementList);
      Collections.sort((List)dataModel);
    }
  }

  public int getColumnCount()
  {
    return colHeaders.size();
  }

  public int getRowCount()
  {
    return dataModel.size();
  }

  public Object getValueAt(int rowNumber, int colNumber)
  {
    Object value = null;
    // A row past the end gives null rather than an exception.
    if (rowNumber < getRowCount())
    {
      USBDeviceElement usbDeviceElement = (USBDeviceElement) ((ArrayList) dataModel)
              .get(rowNumber);
      value = getValueForColumn(usbDeviceElement, colNumber);
    }
    return value;
  }

  private Object getValueForColumn(USBDeviceElement usbDeviceElement, int colNumber)
  {
    Object colValue = null;
    switch (colNumber)
    {
    // Column 0 holds the element name under both the "F/W Version" and "Name of file" headers.
    case 0:
      
        colValue = ((USBDeviceElementImpl) usbDeviceElement).getName();
      
      break;
    case 1:
      colValue = ((USBDeviceElementImpl) usbDeviceElement).getFileType();
      break;
    case 2:
      colValue = ((USBDeviceElementImpl) usbDeviceElement).getSize();
      break;
    case 3:
      
      Date createdDate = ((USBDeviceElementImpl) usbDeviceElement).getCreationDate();
      // Wrapping the date lets the column sort chronologically while USBDate.toString controls the
      // text shown.
      USBDate test = new USBDate(createdDate);
      colValue = test;
      break;
    case 4:
      colValue = ((USBDeviceElementImpl) usbDeviceElement).getPath();
      break;
    // Any index past column 4 returns the element itself.
    default:
      colValue = usbDeviceElement;
      break;
    }
    return colValue;
  }

  /**
   * Every cell is read-only.
   */
  public boolean isCellEditable(int rowNumber, int colNumber)
  {
    boolean retValue;

    retValue = false;
     
    return retValue;
  }
  
  public class USBDate implements Comparable
  {
    Date date = null;
    
    public USBDate(Date date)
    {
     this.date = date;
    }
    
    public boolean equals(Object obj)
    {
      if(!(obj instanceof USBDate))
        return false;
      USBDate ldate = (USBDate)obj;
      return date.equals(ldate.date);
    }
    public int compareTo(Object obj)
    {
      // A non-USBDate argument always gets -1, so this value compares as smaller than it.
      if(!(obj instanceof USBDate))
        return -1;
      USBDate ldate = (USBDate)obj;
      return date.compareTo(ldate.date);
    }
    
    public String toString()
    {
      // A new formatter is built on each call with the dateFormat pattern and the time zone from
      // SwitchTimeInfoHandler, so a change in that zone shows on the next repaint.
      SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat);
      TimeZone tz = SwitchTimeInfoHandler.getInstance().getTimeZone();
      inputFormat.setTimeZone(tz);
      return inputFormat.format(date);
    }
    
  }
  
}
