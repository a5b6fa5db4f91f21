/*
 * Groups discovery domains (DD) by name in a map and answers questions across them.
 * getAllDDSetsForDD goes through DiscoveryDomainFactory's DD-set cache, read without a refresh,
 * and keeps each set that contains the named DD. getAllDDsForDDSet passes the question to the set
 * itself. updateFrom merges a newly loaded container into the cached map. addDD and removeDD
 * change the map directly.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DDContainer
    extends DomainObject {
    private HashMap dds;


    public DDContainer(Collection ddCollection) {
        dds = DomainObject.convertCollectionOfDomainObjectsToMap(ddCollection);
    }

    public HashMap getDDs(){
        return dds;
    }

    public DD getDD(String name){
        return (DD)dds.get(name);
    }

    public int getDDCount() {
        return dds.size();
    }

    /**
     * Returns a new list of the map keys, so changing it leaves the container alone. If there is
     * no map, the list is empty.
     */
    public Collection getDDNames() {
        Collection ddNames = new ArrayList();
        if (dds != null) {
            Iterator keyIterator = dds.keySet().iterator();
            while (keyIterator.hasNext()) {
                ddNames.add(keyIterator.next());
            }
        }
        return ddNames;
    }

    public Collection getAllDDSetsForDD(String ddName) throws DaoException {

        Collection ddSetListForDD = new ArrayList();
        // Takes getAllDDSets(false), so the match runs against cached sets, and each value in that
        // map must be a DDSetImpl for the cast below.
        HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets();
        boolean containsDD=false;
        for (Iterator ddSetIterator = ddSetMap.values().iterator();
             ddSetIterator.hasNext(); ) {
            DDSetImpl ddSet = (DDSetImpl)ddSetIterator.next();
            containsDD=ddSet.containsDD(ddName);
            if (containsDD){
                ddSetListForDD.add(ddSet);
            }
        }
       return ddSetListForDD;
    }

    public HashMap getAllDDsForDDSet(DDSetImpl ddSetImpl) throws DaoException{
         HashMap associatedDDMap = null;
         associatedDDMap = ddSetImpl.getAssociatedDDs();
         return associatedDDMap;
     }

    public String toChecksumString() {

        return "";
    }

    public void updateFrom(DomainObjectI domainObject) {
        DDContainer ddContainer=(DDContainer)domainObject;
        HashMap ddMap = ddContainer.getDDs();
        dds = DomainObject.updateCachedMapFromNewMap(dds, ddMap, this);

    }

    public Object getKey() {
        return "";
    }

    /**
     * The DD's name is the key, so adding a DD whose name is already present replaces the earlier
     * entry.
     */
    public void addDD(DD dd) {
        dds.put(dd.getName(), dd);
    }

    public void removeDD(String ddName){
        dds.remove(ddName);
    }

    /**
     * super.clone copies the field reference to the same map. The code below then gives the clone
     * a map built from a new Vector of this container's DD objects. The DD instances themselves
     * are not copied, so both containers refer to the same DD objects.
     */
    public Object clone(){
        DDContainer ddContainerClone=null;
        try {
             ddContainerClone=(DDContainer)super.clone();
            getDDs();
           }
        catch (CloneNotSupportedException e) {
             e.printStackTrace();
         }
        //clone dds
        Iterator it = null;
        Vector ddsCloned = new Vector();
        Collection ddsCollection;
        if(dds!=null){
        ddsCollection =dds.values();
        it = ddsCollection.iterator();
            while(it.hasNext()){
             ddsCloned.addElement((DD) it.next());
            }
           HashMap clonedDDsMap = DomainObject.convertCollectionOfDomainObjectsToMap(ddsCloned);

           ddContainerClone.dds=clonedDDsMap ;

        }

        return ddContainerClone;
    }

}
