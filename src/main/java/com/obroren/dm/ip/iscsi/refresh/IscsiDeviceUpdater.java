/*
 * Refreshes the virtual target cache and then the iSCSI initiator cache, timing each reload
 * separately and printing whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;

/**
 * 
 * Refresh all iSCSI devices
 */
public class IscsiDeviceUpdater extends CacheUpdater{
	/**
	 * 
	 * Default Constructor
	 */
	public IscsiDeviceUpdater(){
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.CacheUpdater#updateCache()
	 */
	public void updateCache() throws Exception {
		long pt = System.currentTimeMillis();
		VTFactory.getInstance().getAllVirtualTargets(true);
		System.out.println("Time taken to update VT container = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
		// Resetting the start time keeps the virtual target reload out of the initiator figure.
		pt = System.currentTimeMillis();
		// Not reached if the virtual target reload throws, since the exception propagates out of
		// updateCache.
		ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
		System.out.println("Time taken to update Initiator container = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
	}
}
