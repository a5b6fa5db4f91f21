/*
 * Holds LSAN fabrics in a map built from a collection, and updateFrom merges a later container's
 * map into it. getLsanFabric and addFabric both key fabrics by the Integer fabric ID, the same
 * value LsanFabricImpl.getKey returns, so lookups depend on that key form.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Description:  To hold collection of LsanFabric objects
 */

public class LsanFabricsContainer extends DomainObject {


   private HashMap m_lsanFabrics;

   private Date m_lastRefreshTime;

   public LsanFabricsContainer(Collection lsanFabrics) {

       m_lsanFabrics = (HashMap) DomainObject.convertCollectionOfDomainObjectsToMap( lsanFabrics );

   }

   public Date setLastRefreshTime() {
      return m_lastRefreshTime;
   }

   public HashMap getLsanFabrics() {
      return m_lsanFabrics;
   }

   /**
    * The argument must be an LsanFabricsContainer; its map is merged into the cached one with this
    * container passed as owner.
    */
   public void updateFrom( DomainObjectI inLsanFabrics ) {
    LsanFabricsContainer lsanFabricsContainer = (LsanFabricsContainer)inLsanFabrics;
    HashMap lsanFabricsMap = lsanFabricsContainer.getLsanFabrics();

    m_lsanFabrics = (HashMap) DomainObject.updateCachedMapFromNewMap( m_lsanFabrics, lsanFabricsMap, this );
   
   }

   /**
    * Returns null when no fabric has the given ID.
    */
   public LsanFabric getLsanFabric(int fabricId){
       return (LsanFabric) m_lsanFabrics.get(new Integer(fabricId));
   }

   /**
    * A fabric already stored under the same ID is replaced.
    */
   public void addFabric(LsanFabric fabric){
        Integer fabricIdKey = new Integer(fabric.getFabricId());
        m_lsanFabrics.put(fabricIdKey, fabric);
    }


   public String toChecksumString(){
      return "";
   }

   public Object getKey(){
      return "";
   }
}
