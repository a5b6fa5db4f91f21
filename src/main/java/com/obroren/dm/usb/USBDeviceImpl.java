/*
 * Represents one USB device: its ID, whether it is mounted, and its elements, held both as a map
 * and as lists grouped by element type. The factory creates it with an ID and a mount flag. The
 * shared cached instance is refreshed by updateFrom, which copies every field from a newly fetched
 * device and then fires a change event. getKey and toChecksumString give text forms of the device,
 * and the latter includes the contents map.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.List;
import java.util.Map;

/**
 * USB device implementation.
 */
public class USBDeviceImpl extends DomainObject implements USBDevice
{
    // The device ID
    private int deviceID;
    // whether the node is mounted or unmounted
    // unmounted = false; mounted = true
    private boolean opMode;
    // contents as map
    private Map<String, List> usbDeviceElements;
    
    // filetype firmware elements
    private List<USBDeviceElement> firmwareElements;
    // filetype config elements
    private List<USBDeviceElement> configElements;
    // filetype firmwarekey elements
    private List<USBDeviceElement> firmwareKeyElements;
    // unknown types of elements
    private List<USBDeviceElement> unknownElements;


    /**
     * Display labels returned by getDisplayOpMode: true gives Mounted, false gives Unmounted.
     */
    private static final String UNMOUNTED = "Unmounted";
    private static final String MOUNTED = "Mounted";

    /**
     * Labels that toChecksumString places before each value.
     */
    private static final String DEVICE_ID = "Device ID=";
    private static final String OP_MODE = ", Op Mode=";
    private static final String DEVICE_ELEMENTS = ", Device Elements=";
        

    /**
     * Only the ID is set here. opMode starts false, and the map and all four lists stay null until
     * set, so callers of their getters must handle null.
     */
    public USBDeviceImpl(int deviceID)
    {
        this.deviceID = deviceID;
    }


    /**
     * @return Returns the deviceID.
     */
    public int getDeviceID() {
        return deviceID;
    }
    /**
     * @param deviceID The deviceID to set.
     */
    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }
    /**
     * @return Returns whether the node is in mount or unmount mode.
     */
    public boolean getOpMode() {
        return opMode;
    }

    /**
     * @return Returns the mount/unmounted substituted displayOpMode.
     */
    public String getDisplayOpMode() {
        return opMode ? MOUNTED : UNMOUNTED;
    }

    /**
     * @param opMode The opMode to set.
     */
    public void setOpMode(boolean opMode) {
        this.opMode = opMode;
    }
    
    /**
     * @return Returns the contents.
     */
    public Map<String, List> getContents() {
        // Returns the stored map itself rather than a copy, so changes made through the result
        // affect this device.
        return usbDeviceElements;
    }

    public void setContents(Map<String, List> usbDeviceElements) {
        this.usbDeviceElements = usbDeviceElements;
    }
    
    public List<USBDeviceElement> getFirmwareElements()
    {
        return firmwareElements;
    }
    public List<USBDeviceElement> getConfigElements()
    {
        return configElements;
    }
    public List<USBDeviceElement> getFirmwareKeyElements()
    {
        return firmwareKeyElements;
    }
    
    public void setFirmwareElements(List<USBDeviceElement> firmwareElements)
    {
        this.firmwareElements = firmwareElements;
    }

    public void setConfigElements(List<USBDeviceElement> configElements)
    {
        this.configElements = configElements;
    }

    public void setFirmwareKeyElements(List<USBDeviceElement> firmwareKeyElements)
    {
        this.firmwareKeyElements = firmwareKeyElements;
    }

    public List<USBDeviceElement> getUnknownElements() {
		return unknownElements;
	}

	public void setUnknownElements(List<USBDeviceElement> unknownElements) {
		this.unknownElements = unknownElements;
	}
	
	/* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#getKey()
     */
    public Object getKey()
    {
        // The key depends only on the ID; ID 7 gives Id:7.
        StringBuffer key = new StringBuffer("Id:");
        key.append(deviceID);
        return key.toString();
    }

    public String toChecksumString()
    {
        // The map is rendered by its own toString, so the text follows its entries and their
        // iteration order. The element lists are not included. With ID 3, mounted and no map, the
        // result is Device ID=3, Op Mode=true, Device Elements=null.
        StringBuffer buffer = new StringBuffer(DEVICE_ID);
        buffer.append(deviceID).append(OP_MODE).append(opMode);
        buffer.append(DEVICE_ELEMENTS).append(usbDeviceElements);
        return buffer.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // Any other DomainObjectI type makes this cast throw ClassCastException.
        USBDeviceImpl usbDevice = (USBDeviceImpl)domainObject;
        setDeviceID(usbDevice.getDeviceID());
        setOpMode(usbDevice.getOpMode());
        // Lists and map are taken by reference, so afterwards this device and the source share the
        // same collections.
        setFirmwareElements((usbDevice.getFirmwareElements()));
        setConfigElements((usbDevice.getConfigElements()));
        setFirmwareKeyElements(usbDevice.getFirmwareKeyElements());
        setUnknownElements(usbDevice.getUnknownElements());
        setContents(usbDevice.getContents());
        // The event is fired only after every field has been copied, so whatever handles it sees
        // the complete new state.
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

}
