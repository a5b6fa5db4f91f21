package com.obroren.dm.fcr;

import java.util.Map;

/**
 * A device port in the fabric where the device is attached, with the proxy devices created for it
 * in other fabrics.
 */
public interface LsanPhysicalDevicePort extends LsanDevicePort {
    public Map getCreatedProxyDevices(boolean refresh);
}
