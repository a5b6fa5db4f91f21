/*
 * Refreshes the cached CHAP records when the model is refreshed, printing how long the reload took
 * in whole seconds.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.CHAPFactory;

/**
 * 
 * CHAP record set update when model refresh
 */
public class CHAPUpdater extends CacheUpdater{
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.CacheUpdater#updateCache()
	 */
	public void updateCache() throws Exception{
		long pt = System.currentTimeMillis();
		CHAPFactory.getInstance().getAllCHAPRecords(true);
		// Integer division truncates the elapsed milliseconds, so a 1999 ms reload prints 1 sec.
		System.out.println("Time taken to update CHAP container = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
		
	}

}
