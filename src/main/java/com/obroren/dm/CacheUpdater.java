/*
 * Abstract base for cache refreshers: subclasses implement updateCache, and the last event
 * timestamp is stored as given.
 */
package com.obroren.dm;

public abstract class CacheUpdater {

	public long lastEventTimeStamp = 0;
	
	public void updateLastEventTimeStamp(long timeStamp) {
		lastEventTimeStamp = timeStamp;
	}
	
	public long getLastEventTimeStamp() {
		return lastEventTimeStamp;
	}
	
	public abstract void updateCache() throws Exception;
}
