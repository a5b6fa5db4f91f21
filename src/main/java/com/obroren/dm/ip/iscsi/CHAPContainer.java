/*
 * Wraps a collection of CHAP records as a single domain object, held in a map that the collection
 * helper builds. getCHAPRecord looks up by the user name string, which is the key a CHAPRecordImpl
 * reports. updateFrom merges a freshly loaded container into this one through
 * updateCachedMapFromNewMap. The empty key and checksum strings are constant for every container.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class CHAPContainer extends DomainObject {
    private HashMap chapRecords;

    public CHAPContainer(Collection CHAPCollection) {
        chapRecords = DomainObject.convertCollectionOfDomainObjectsToMap(CHAPCollection);
    }

    public HashMap getAllCHAPRecords(){
        return chapRecords;
    }

    public CHAPRecord getCHAPRecord (String userName){
        return (CHAPRecord) chapRecords.get(userName);
    }

    public void updateFrom(DomainObjectI domainObject) {
        CHAPContainer chapContainer = (CHAPContainer)domainObject;
        HashMap chapMap = chapContainer.getAllCHAPRecords();
        chapRecords = DomainObject.updateCachedMapFromNewMap(chapRecords, chapMap, this);
    }

    public int getCHAPCount(){
        return chapRecords.size();
    }
    public Object getKey() {
        return "";
    }

    public String toChecksumString() {
        return "";
    }
}
