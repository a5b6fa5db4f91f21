package com.obroren.dm.usb;

import com.obroren.dm.DomainObjectI;

/**
 * A file held on the switch's USB device (Obroren_USBElement).
 */
public interface USBDeviceElement extends DomainObjectI {
}
