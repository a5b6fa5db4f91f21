package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * This class loads all dd and ddset objects into the cache and it's members.
 */
public class DDUpdater extends CacheUpdater {
	//holds the members of set to be retrieved.
	private DD dd;
	private DDSet ddset;
	private static DDUpdater ddUpdater = null;
	
	/**
	 * Private constructor
	 * 
	 */
	private DDUpdater(){}
	/**
	 * Creates the shared instance on the first call, and later calls return the same object.
	 * Members chosen through the setters therefore persist between refreshes.
	 */
	public static DDUpdater getInstance(){
		if(ddUpdater == null){
			ddUpdater = new DDUpdater();
		}
		return ddUpdater;
	}
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.CacheUpdater#updateCache()
	 */
	public void updateCache() throws Exception{
	  // updateddCache itself begins with a DD set refresh, then reloads the members of every set
	  // before loading the DDs.
	  updateddSetCache();
	  updateddCache();
	}
	//update DD cache
	public void updateddCache() throws Exception{
		long pt = System.currentTimeMillis();
		// This runs before the loop below, which reads the DD set map and reloads the members of
		// each set in it.
		updateddSetCache();
		HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets();
		Iterator ddSetIterator = ddSetMap.values().iterator();
		while(ddSetIterator.hasNext())
		{
			// Every value in the map must be a DDSetImpl; any other type throws
			// ClassCastException.
			DDSetImpl ddSet = (DDSetImpl)ddSetIterator.next();
			DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);
		}
		// The timer restarts here. The DD log excludes set-member loading, while the member log
		// below counts both the DD load and the member load.
		pt = System.currentTimeMillis();
		DiscoveryDomainFactory.getInstance().getAllDDs(true);
		System.out.println("Time taken to update DD container = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
		// this.dd is null until setDDForMembersRetrieval is called. The log line below runs only
		// when one was set.
		DiscoveryDomainFactory.getInstance().getAllMembersForDD(this.dd, true);
		if(this.dd != null ){
			System.out.println("Time taken to retrieve DD - " + this.dd.getName()+" members = "+ (System.currentTimeMillis() - pt) / 1000+ " sec.");
	 	}
	}
	
	//update DDSet cache
    public void updateddSetCache() throws Exception{
	  long pt = System.currentTimeMillis();
	  DiscoveryDomainFactory.getInstance().getAllDDSets(true);
	  System.out.println("Time taken to update DDSet container = " + (System.currentTimeMillis() - pt) / 1000+ " sec.");
	  // Loads the members of the set chosen through setDDSetForMembersRetrieval, which is null
	  // until that setter is called.
	  DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(this.ddset, true);
	}
    //set the DDSet to retreive the members
	public void setDDSetForMembersRetrieval(DDSet ddSet )
	{
		this.ddset = ddSet;
	}
    //set the DD to retreive the members
	public void setDDForMembersRetrieval(DD dd)
	{
		this.dd = dd;
	}
}
