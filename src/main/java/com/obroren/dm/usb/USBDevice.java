package com.obroren.dm.usb;

import com.obroren.dm.DomainObjectI;

/**
 * The USB device plugged into the switch (Obroren_USBDevice), with its elements.
 */
public interface USBDevice extends DomainObjectI {
    public int getDeviceID();

    public boolean getOpMode();
}
