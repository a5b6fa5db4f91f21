package com.obroren.dm.usb.dao;

import com.obroren.da.DataException;
import com.obroren.dm.DaoException;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.usb.USBDevice;

/**
 * Reads the USB device of the switch and saves its mode.
 */
public interface USBDeviceDaoI extends UpdatableObjectsDao {
    public USBDevice getUSBDevice() throws com.obroren.da.DaoException, DataException;
}
