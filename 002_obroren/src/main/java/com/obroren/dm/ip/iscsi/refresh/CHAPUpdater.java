/*
 * Refreshes the cached CHAP records by asking the CHAP factory to reload them, then prints the
 * elapsed time in whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.CHAPFactory;

public class CHAPUpdater extends CacheUpdater {
    public void updateCache() throws Exception {
        long pt = System.currentTimeMillis();
        CHAPFactory.getInstance().getAllCHAPRecords(true);
        System.out.println("Time taken to update CHAP container = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
    }
}
