/*
 * Reloads the virtual-target container and then the iSCSI initiator container, printing how long
 * each reload took in whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;

public class IscsiDeviceUpdater extends CacheUpdater {
    public void updateCache() throws Exception {
        long pt = System.currentTimeMillis();
        VTFactory.getInstance().getAllVirtualTargets(true);
        System.out.println("Time taken to update VT container = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
        // Reset so the initiator timing leaves out the virtual-target reload.
        pt = System.currentTimeMillis();
        ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
        System.out.println("Time taken to update Initiator container = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
    }
}
