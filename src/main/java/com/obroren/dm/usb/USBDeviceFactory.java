/*
 * Builds USB device model objects and keeps one shared device that can be refreshed from a
 * data-access object. getUSBDevice returns the cached device or, on refresh, asks the DAO for a
 * new copy and merges it into the cached instance, so callers holding the old reference see the
 * new values. The two static methods turn DTO property sets into a USBDeviceImpl or a
 * USBDeviceElementImpl. Each throws MissingAttributeException for the first required property that
 * is absent.
 */
package com.obroren.dm.usb;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.usb.dao.USBDeviceDaoI;
import com.obroren.dm.usb.dao.USBDeviceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Date;

/**
 * Singleton factory class for {@link com.obroren.dm.usb.USBDeviceImpl}
 */

public class USBDeviceFactory {

	private USBDevice usbDevice;	
	/**
	 * Built once, when the singleton is created, using the session context and URL available at
	 * that moment.
	 */
	private USBDeviceDaoI usbDeviceDao = new USBDeviceDaoImpl(SessionInfo.getSessionContext(), 
			new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	
    private static final String DEVICEID = "Deviceid";
    private static final String OPMODE = "Opmode";
    
    // Device element properties
    private static final String ELEMENTTYPE = "ElementType";
    private static final String FILENNAME = "FileName";
    private static final String FILEPATH = "FilePath";
    private static final String ELEMENTSIZE = "FileSize";
    private static final String FILETYPE = "FileType";
    private static final String CREATIONDATE = "FileDate";

    /**
     * Created eagerly when the class is initialized, which also builds the DAO above.
     */
    private static USBDeviceFactory instance = new USBDeviceFactory();
    private static final String NULL_DTO = "null dto";

    private USBDeviceFactory() {}

    public static USBDeviceFactory getInstance()
    {
    	return instance;
    }
    
	public USBDevice getUSBDevice(boolean doRefresh) {
		// The DAO is consulted on the first call or whenever doRefresh is true; otherwise the
		// cached device is returned as is.
		if (!doRefresh && usbDevice != null)
			return usbDevice;

		updateUBSDevices();
		return usbDevice;
	}

	private void updateUBSDevices() {
		// The placeholder with ID -1 gives a failed first fetch an object to carry its error, so
		// callers get a device rather than null.
		if (usbDevice == null) {
			usbDevice = new USBDeviceImpl(-1);
		}

		USBDevice refreshedUSBDevice = null;
		try {
			refreshedUSBDevice = usbDeviceDao.getUSBDevice();
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorInfo errorInfo = new ErrorInfo(
					USBDevice.class.getName(), "", false, ex);
			usbDevice.addError(errorInfo);
			return;
		}
		// Copies the refreshed fields into the cached object and then drops earlier errors.
		// updateFrom casts its argument, so the DAO result must be a USBDeviceImpl.
		usbDevice.updateFrom(refreshedUSBDevice);
		((USBDeviceImpl) usbDevice).clearAllErrors();
	}
		
	public static USBDevice createUSBDevice(DTO dto) throws DataException 
	{
		if (dto == null) {
			throw new IllegalArgumentException(NULL_DTO);
		}
		Property property = dto.getProperty(DEVICEID);
		if (property == null) {
			throw new MissingAttributeException(DEVICEID);
		}
		USBDeviceImpl usbDeviceImpl = new USBDeviceImpl(property.getIntValue());
        property = dto.getProperty(OPMODE);
        if (property == null) {
            throw new MissingAttributeException(OPMODE);
        }
        // Only the text 1 means mounted; any other value, such as 0, yields false.
        usbDeviceImpl.setOpMode(property.getStringValue().equalsIgnoreCase("1"));
        
        return usbDeviceImpl;
	}
	
	/**
	 * dto must not be null here, because this method reads it without the check that
	 * createUSBDevice makes.
	 */
	public static USBDeviceElement createAssociatedNodeProperties(DTO dto) throws DataException 
	{
        Property property = dto.getProperty(ELEMENTTYPE);
        if (property == null) {
            throw new MissingAttributeException(ELEMENTTYPE);
        }
        String elementType = property.getStringValue();

        property = dto.getProperty(FILENNAME);
        if (property == null) {
            throw new MissingAttributeException(FILENNAME);
        }
        USBDeviceElementImpl usbDeviceElement = 
        	new USBDeviceElementImpl(elementType, property.getStringValue());
        
        property = dto.getProperty(FILEPATH);
        if (property == null) {
            throw new MissingAttributeException(FILEPATH);
        }
        usbDeviceElement.setPath(property.getStringValue());
        
        property = dto.getProperty(ELEMENTSIZE);
        if (property == null) {
        	throw new MissingAttributeException(ELEMENTSIZE);
        }
        // The size value must be a String holding a decimal number. Surrounding spaces are
        // trimmed; other text makes Long.parseLong throw NumberFormatException.
        String value = (String)property.getValue();
        usbDeviceElement.setSize(Long.parseLong(value.trim()));
        
        property = dto.getProperty(FILETYPE);
        if (property == null) {
            throw new MissingAttributeException(FILETYPE);
        }
        usbDeviceElement.setFileType(property.getStringValue());
        
        property = dto.getProperty(CREATIONDATE);
        if (property == null) {
            throw new MissingAttributeException(CREATIONDATE);
        }
        value = (String)property.getValue();
        // FileDate is given in seconds
        usbDeviceElement.setCreationDate(new Date(1000 * Long.parseLong(value)));
        
        return usbDeviceElement;
	}
}
