/*
 * Extends a GigE port with its FCIP tunnels, added one at a time or set as a collection and read
 * back as a map, plus a GBIC model.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;

import java.util.Collection;
import java.util.HashMap;

/**
 * A GigE port of an FCIP blade, with its FCIP tunnels.
 */
public interface FCIPGigEPort extends GigEPort {
    public void addFCIPTunnel(FCIPTunnel fcipTunnel) throws BrcdException;

    public HashMap getFCIPTunnels(boolean refresh);

    public PortGbicModel getPortGbicModel();

    public void setFCIPTunnels(Collection fcipTunnels);

    public void setPortGbicModel(PortGbicModel newPortGbicModel);
}
