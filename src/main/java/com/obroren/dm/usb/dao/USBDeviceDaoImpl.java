/*
 * Reads and writes the USB device through the generic DAO layer, using DTOs of class
 * Obroren_USBDevice and their Obroren_USBElement contents. Each method asks DaoFactory for a DAO
 * built from the session context, data source and response filter given to the constructor.
 * getUSBDevice builds the device from its DTO. Only when the device reports opmode true does it
 * load the device's elements and sort them into firmware, config, firmwarekey and unknown lists.
 * updateDomainObject writes back only the operating mode. deleteUSBElements sends one batched
 * request that removes the chosen elements by type and file name.
 */
package com.obroren.dm.usb.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceElementImpl;
import com.obroren.dm.usb.USBDeviceFactory;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class USBDeviceDaoImpl  implements USBDeviceDaoI  {

    /**
     * These three collaborators are kept only to be passed to DaoFactory.getDao on every call, and
     * none of them is checked for null here.
     */
    private SessionContext sessionContext ;
    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * DTO class names for the device and for each element stored on it; the two are linked through
     * the USBDeviceContents association.
     */
    private static final String OBROREN_USBDEVICE = "Obroren_USBDevice";
    private static final String OBROREN_USBELEMENT = "Obroren_USBElement";
    private static final String UNKNOWN = "Unknown";

    private static final String CORRUPTED_USB_DEVICE_ELEMENT_ERROR = "The connected USB device contains corrupted elements.";
    private static final String ELEMENTTYPE = "ElementType";
    private static final String FILENAME = "FileName";
    private static final String OPMODE = "Opmode";
    private static final String USBDEVICECONTENTS = "USBDeviceContents";
    private static final String DEVICEID = "Deviceid";

    public USBDeviceDaoImpl(SessionContext sessionCtx, DataSource ds, ResponseFilter respFilter){
        this.sessionContext = sessionCtx;
        this.ds = ds;
        this.responseFilter = respFilter;
    }

 /**
  *  This method writes back the operating mode on the switch.
  *  @param domainObject - a usb device
  *  @exception DaoException
  */

    public void updateDomainObject( DomainObjectI domainObject)throws DaoException {
      try{
        // A domain object that is not a USBDeviceImpl fails this cast with ClassCastException,
        // which the catch below wraps in DaoException like any other failure.
        USBDevice usbDevice = (USBDeviceImpl)domainObject;
        Map<String, Property> properties = new HashMap<String,Property>();

        // The flag is inverted into a number: getOpMode() true is written as 0 and false as 1, so
        // a device whose mode reads true sends Opmode=0.
        Property prop1 = new Property(OPMODE,(Integer.valueOf( (usbDevice.getOpMode()==true)?0:1) ));
        properties.put(prop1.getName(), prop1);
        // The DTO holds the Opmode property alone, with no Deviceid, unlike the one built in
        // deleteUSBElements.
        DTO dto = new DtoImpl(OBROREN_USBDEVICE, properties);
        DaoFactory factory=DaoFactory.getInstance();
        DAO dao = factory.getDao(sessionContext, ds, responseFilter);
        dao.setObject(dto);
      } catch(Exception ex){
        ex.printStackTrace();
        throw new DaoException(ex);
     }
  }

 /**
  * This method deletes the selected USB elements from the connected USB device. This method is
  * called when the user requests for deleting one or more USB elements present inside the USB device.
  * @param device
  * @param usbDeviceElements  - collection of usb elements to delete
  * @throws com.obroren.da.DaoException
  */
    public void deleteUSBElements (USBDevice device, Collection<USBDeviceElement> usbDeviceElements) throws com.obroren.da.DaoException {

        try{
            // A null collection sends nothing, while an empty one still sends a request with an
            // empty element list.
            if(usbDeviceElements != null){
                List<DaoRequest> daoRequests = new ArrayList<DaoRequest>();
                DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

                Property deviceIdProp = new Property (DEVICEID, Integer.valueOf(device.getDeviceID()));
                Map<String, Property>propertiesMap = new HashMap<String, Property>();
                propertiesMap.put(deviceIdProp.getName(), deviceIdProp);
                DTO dto = new DtoImpl(OBROREN_USBDEVICE, propertiesMap);

                List<DTO> assocDTOList = new ArrayList<DTO>();
                USBDeviceElementImpl selectedUSBDeviceElement;
                // Build the dto list; only element type and file name are needed
                for(Iterator it = usbDeviceElements.iterator(); it.hasNext();){
                    // Each element must be a USBDeviceElementImpl; a ClassCastException here is
                    // not one of the caught types and reaches the caller unwrapped.
                    selectedUSBDeviceElement = (USBDeviceElementImpl)it.next();

                    Map<String, Property>propMap = new HashMap<String, Property>();
                    Property elementTypeProp = new Property (ELEMENTTYPE, selectedUSBDeviceElement.getElementType());
                    Property elementFileNameProp = new Property (FILENAME, selectedUSBDeviceElement.getName());
                    propMap.put(elementTypeProp.getName(), elementTypeProp);
                    propMap.put(elementFileNameProp.getName(), elementFileNameProp);
                    DTO associatedDTO = new DtoImpl(OBROREN_USBELEMENT, propMap);
                    assocDTOList.add(associatedDTO);
                }
                // Arguments are positional for DELETE_ASSOCIATED_INSTANCES: the owning device DTO,
                // then the association name, then the element DTOs, all sent as one request in a
                // single sendRequests batch.
                Object[] args = {dto, USBDEVICECONTENTS, assocDTOList};
                DaoRequest request = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, args);
                daoRequests.add(request);
                dao.sendRequests(daoRequests);
            }
        }catch(com.obroren.da.DaoException e){
            throw new com.obroren.da.DaoException(e);
        }
    }//deleteUSBElements


    public USBDevice getUSBDevice() throws com.obroren.da.DaoException, DataException {

          USBDevice refreshedUSBDevice = null;
          try{
              DaoFactory factory=DaoFactory.getInstance();
              DAO dao = factory.getDao(sessionContext, ds, responseFilter);
              // Every Obroren_USBDevice instance is read, but each pass overwrites
              // refreshedUSBDevice, so with two DTOs the second is returned and with none the
              // result is null.
              Collection dtos = dao.getAllInstances(OBROREN_USBDEVICE);
              DTO dto;

              for(Iterator iterator= dtos.iterator();iterator.hasNext();){
                  dto = (DTO)iterator.next();
                  refreshedUSBDevice = USBDeviceFactory.createUSBDevice(dto);
                  // Element lists are filled only when getOpMode() is true; otherwise the device
                  // is returned without them being set here.
                  if(refreshedUSBDevice.getOpMode()){
                      // Get the associated element properties.
                      setAssociatedElementProperties(refreshedUSBDevice, dto, dao);
                  }
              }//iterator
          }catch(Exception ex){
               // Any failure, a DataException included, is printed and rethrown as a DaoException.
               ex.printStackTrace();
               throw new com.obroren.da.DaoException(ex);
          }
          return refreshedUSBDevice;
    }//getUSBDevice

    /**
     * Reads the elements stored on the USB device and sorts them by element type.
     * @param usbDevice - the usb device whose element lists are set
     * @param dto
     * @param dao
     * @throws com.obroren.da.DaoException
     */
    private void setAssociatedElementProperties (USBDevice usbDevice, DTO dto, DAO dao) throws com.obroren.da.DaoException {
        // The elements are the instances associated with the device DTO through USBDeviceContents;
        // each is converted and filed by its element type.
        Collection associatedNodeDtos = dao.getAllAssociatedInstances(dto, USBDEVICECONTENTS);
        List<USBDeviceElement> firmwareElementList = new ArrayList<USBDeviceElement>();
        List<USBDeviceElement> configElementList = new ArrayList<USBDeviceElement>();
        List<USBDeviceElement> firmwareKeyElementList = new ArrayList<USBDeviceElement>();
        List<USBDeviceElement> unknownElementList = new ArrayList<USBDeviceElement>();
        USBDeviceElement usbDeviceElement = null;
        String elementType = null;

        for(Iterator it = associatedNodeDtos.iterator(); it.hasNext();){
            DTO assocNodeDto = (DTO)it.next();
            // Reset on each pass so the catch below never blames the previous iteration's element
            // for a failure in this one.
            usbDeviceElement = null;
            try{
                usbDeviceElement = (USBDeviceElementImpl)USBDeviceFactory.createAssociatedNodeProperties(assocNodeDto);
                elementType = ((USBDeviceElementImpl)(usbDeviceElement)).getElementType();
                // Type matching ignores case, so FIRMWARE and Firmware both land in the firmware
                // list, and a null or unrecognised type goes to the unknown list.
                if("firmware".equalsIgnoreCase(elementType)){
                    firmwareElementList.add(usbDeviceElement);
                }else if("config".equalsIgnoreCase(elementType)){
                    configElementList.add(usbDeviceElement);
                }else if("firmwarekey".equalsIgnoreCase(elementType)){
                    firmwareKeyElementList.add(usbDeviceElement);
                }else{
                    unknownElementList.add(usbDeviceElement);
                }
            }catch(Exception ex){
                // Exception raised while refreshing an individual USB element
                // Create an ErrorInfo object, add it to a USBDeviceElementImpl of type Unknown
                // and add it to the unknownElementList as one of the corrupted USB elements and
                // continue.
                USBDeviceElement failedElement = (usbDeviceElement != null) ? usbDeviceElement : new USBDeviceElementImpl(UNKNOWN, UNKNOWN);
                // The error records the class name and key of the element that failed, or of an
                // Unknown placeholder when the factory call or its cast threw before anything was
                // assigned.
                ErrorInfo errorInfo = new ErrorInfo(failedElement.getClass().getName(), failedElement.getKey(), false, ex);
                // A fresh Unknown element carries the error, so one bad entry is listed among the
                // unknown elements and the loop carries on with the next one.
                usbDeviceElement = new USBDeviceElementImpl(UNKNOWN, UNKNOWN);
                usbDeviceElement.addError(errorInfo);
                unknownElementList.add(usbDeviceElement);
            }
        }//for
        ((USBDeviceImpl)usbDevice).setFirmwareElements(firmwareElementList);
        ((USBDeviceImpl)usbDevice).setConfigElements(configElementList);
        ((USBDeviceImpl)usbDevice).setFirmwareKeyElements(firmwareKeyElementList);
        ((USBDeviceImpl)usbDevice).setUnknownElements(unknownElementList);

        // The map holds the same four list objects set above, under lower-case type keys except
        // for the unknown list, whose key is Unknown.
        Map<String, List> deviceElementTypeMap = new HashMap<String, List>();
        deviceElementTypeMap.put("firmware", firmwareElementList);
        deviceElementTypeMap.put("config", configElementList);
        deviceElementTypeMap.put("firmwarekey", firmwareKeyElementList);
        deviceElementTypeMap.put(UNKNOWN, unknownElementList);
        ((USBDeviceImpl)usbDevice).setContents(deviceElementTypeMap);

    }//setAssociatedElementProperties

}//USBDeviceDaoImpl
