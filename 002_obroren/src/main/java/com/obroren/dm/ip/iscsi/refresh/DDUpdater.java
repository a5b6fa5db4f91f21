/*
 * Refreshes the discovery-domain caches: first the DDSet container and the members of one chosen
 * DDSet, then each DDSet's members, the DD container, and the members of one chosen DD. The chosen
 * DDSet and DD are held in fields that callers set beforehand through the two setters, and a
 * single shared instance is handed out by getInstance.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.CacheUpdater;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.util.HashMap;
import java.util.Iterator;

public class DDUpdater extends CacheUpdater {
   
    private DD dd;
    private DDSet ddset;
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static DDUpdater ddUpdater = null;

    private DDUpdater() {
    }

   public static DDUpdater getInstance() 
    {
       if(ddUpdater == null)
           ddUpdater = new DDUpdater();
       return ddUpdater;
    }
    /**
     * This method does the actual work of updating the cache 
     * @throws Exception
     */
    public void updateCache() throws Exception {
        updateddSetCache();
        updateddCache();   
    }
    
    /**
     * This method updates DD cache
     * @throws Exception
     */
    public void updateddCache() throws Exception {
        long pt = System.currentTimeMillis();
        updateddSetCache();
        // Passing false reads the DDSet container that was just refreshed instead of fetching it
        // again.
        HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets();
       
	    Iterator ddSetIterator = ddSetMap.values().iterator();
        while(ddSetIterator.hasNext()){
            DDSetImpl ddSet = (DDSetImpl)ddSetIterator.next();
            DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet,true);
        }
        // The timer restarts here, so the printed DD times leave out the DDSet work above;
        // dividing by 1000 truncates, so 1999 ms prints as 1 sec.
        pt = System.currentTimeMillis();
        DiscoveryDomainFactory.getInstance().getAllDDs(true); 
        System.out.println("Time taken to update DD container = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
        // Uses whatever DD was last set through setDDForMembersRetrieval; the null check below
        // guards only the log line.
        DiscoveryDomainFactory.getInstance().getAllMembersForDD(this.dd,true);
        if(this.dd != null)
        System.out.println("Time taken to retrieve DD - "+ this.dd.getName()+" members = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
    }
    /**
     * This method updates DDSet cache
     * @throws Exception
     */
     public void updateddSetCache() throws Exception {
     long pt = System.currentTimeMillis();
     DiscoveryDomainFactory.getInstance().getAllDDSets(true);
     System.out.println("Time taken to update DDSet container = " + (System.currentTimeMillis() - pt)/1000 + " sec.");
     DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddset,true);
    }
    
    public void setDDSetForMembersRetrieval(DDSet ddSet){
        this.ddset = ddSet;
    }
     
    public void setDDForMembersRetrieval(DD dd){
        this.dd = dd;
    }
   
}
