/*
 * Models one USB port, identified by slot and port number, with a power state, a port type and the
 * USB device behind it. The device is fetched lazily from USBDeviceFactory and cached on the port.
 * getKey and toChecksumString expose slot and port as text.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.switchview.PortStatusModel;

public class USBPortImpl extends DomainObject implements USBPort, Comparable
{
	// slot
	private int slotNumber;
	// portNo
	private int portNumber;

	private USBDevice usbDevice;
	private String powerState;
	private String portType;
	private PortStatusModel psm;

	public USBPortImpl()
	{
	}

	public USBPortImpl(int portNo, int slotNumber)
	{
		this.portNumber = portNo;
		this.slotNumber = slotNumber;
	}

	public int getSlotNumber()
	{
		return slotNumber;
	}

	public int getPortNumber()
	{
		return portNumber;
	}

	public USBDevice getUSBDevice(boolean doRefresh)
	{
		// Each port asks the same singleton factory, which returns its one cached device. All
		// ports therefore end up holding the same USBDevice object.
		if (!doRefresh && usbDevice != null)
		{
			return usbDevice;
		}
		setUSBDevice(USBDeviceFactory.getInstance().getUSBDevice(doRefresh));
		return usbDevice;
	}

	public void setUSBDevice(USBDevice usbDevice) {this.usbDevice = usbDevice;}

	/**
	 * @return Returns the power state.
	 */
	public String getPowerState() {
		return powerState;
	}

	public void setPowerState(String powerState) {
		this.powerState = powerState;
	}

	/**
	 * return 0 for this implementation.
	 */
	@Override
	public int compareTo(Object arg0)
	{
		// All ports compare as equal, so a stable sort leaves them in their existing order.
		return 0;
	}

	public void addError(ErrorInfo errorInfo)
	{
		super.addError(errorInfo);
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	@Override
	public Object getKey()
	{
		// Slot 2 and port 1 give the key 2:1.
		StringBuffer key = new StringBuffer();
		key.append(getSlotNumber());
		key.append(':');
		key.append(getPortNumber());
		return key.toString();
	}

	@Override
	public String toChecksumString()
	{
		// The power state prints as null until setPowerState has been called.
		StringBuffer buffer = new StringBuffer();
		buffer.append(", Slot=").append(getSlotNumber());
		buffer.append(", Port=").append(getPortNumber());
		buffer.append(", PowerState=").append(getPowerState());
		return buffer.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
	}

	public void setPortStatusModel(PortStatusModel psm) {
		// psm must not be null. The port type it reports replaces any type set earlier, such as
		// the USB-Port text the factory assigns.
		this.psm = psm;
		this.portType = psm.getPortType();
	}

	@Override
	public void setPortType(String portType)
	{
		this.portType = portType;
	}
}
