package com.obroren.dm.usb;

import com.obroren.dm.DomainObjectI;

/**
 * The USB port of the switch.
 */
public interface USBPort extends DomainObjectI {
    public void setPortType(String portType);
}
