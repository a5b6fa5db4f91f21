/*
 * Declares what an iSCSI-capable GigE port offers: properties, sessions and statistics. Each
 * getter takes a refresh flag, each has a matching setter, and there is a statistics clear that
 * may throw.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.Switch.GigEPort;

import java.util.Collection;
import java.util.Map;

public interface ISCSIPort extends GigEPort {

    public ISCSIProperties getISCSIProperties(boolean refresh);

    public void setISCSIProperties(ISCSIProperties iscsiProperties);

    /**
     * Sessions come back as a Map, though they are set from a Collection.
     */
    public Map getSessions(boolean refresh);

    public void setSessions(Collection sessColl);

	public Collection getISCSIPortStats(boolean b);

	public void setISCSIPortStats(Collection collection);
	
	public void clearStatistics() throws Exception;

}
