/*
 * Offers static helpers that fetch the USB device and push changes to it through one shared DAO.
 * The DAO is built once, when the class is initialized, from the session context and session URL,
 * so the session must be set up before the class is first used.
 */
package com.obroren.web.switchview.usb;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceFactory;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.dm.usb.dao.USBDeviceDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;

public class USBPortManager
{
  private static USBPortManager instance = new USBPortManager();
  
  public synchronized static USBPortManager getInstance()
  {
    return instance;
  }
  
  private USBPortManager(){}
  
  public static USBDevice getUSBDevice() {
    return USBDeviceFactory.getInstance().getUSBDevice(false);
  }
  
  /**
   * Shared by both update helpers, so every call goes to the session URL read at initialization.
   */
  private static USBDeviceDaoImpl usbDeviceDaoImpl=  new USBDeviceDaoImpl(SessionInfo
          .getSessionContext(), new UrlDataSource(SessionInfo
          .getSessionUrl()),  new DefaultResponseFilter());
  
  public static void toggleUSBDeviceOpMode(USBDevice usbDevice) throws DaoException
  {

    try
    {
      // Failures are printed and rethrown unchanged, so callers still see the DaoException.
      usbDeviceDaoImpl.updateDomainObject(usbDevice);
    }
    catch (DaoException ex)
    {
      ex.printStackTrace();
      ((USBDeviceImpl)usbDevice).setOpMode(((USBDeviceImpl)usbDevice).getOpMode());
      throw ex;
    }
  }
  
  public static void deleteUSBDeviceElements(USBDevice usbDevice, Collection<USBDeviceElement> selectedUSBDevicelements) throws DaoException
  {

    try
    {
      // Any exception, checked or not, is printed and wrapped in a DaoException, so callers handle
      // a single failure type.
      usbDeviceDaoImpl.deleteUSBElements(usbDevice,selectedUSBDevicelements);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new DaoException(ex);
    }
  }

  
  
}
