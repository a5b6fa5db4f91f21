/*
 * Keeps virtual targets in a map keyed by each target's toString text, with add, lookup, remove
 * and bulk operations over it. updateFrom rebuilds that map from another container through
 * DomainObject's cached-map merge. getFilteredEZCreateFCList compares the targets' IQN names
 * against the cached Fibre Channel target list and returns the FC targets that no virtual target
 * matches.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VTContainer extends DomainObject {

    /**
     * The key is VirtualTarget.toString(), so adding a target whose text matches an existing key
     * replaces the earlier entry.
     */
    Map virtualTargets = new HashMap();
    
    public VTContainer(Collection vtCollection){
        // A null collection leaves the container empty.
        addVTs(vtCollection);        
    }
    
    public VTContainer()
    {
        //default
    }

    public void addVT(VirtualTarget vt) {
        this.virtualTargets.put(vt.toString(), vt);
    }

    public void addVTs(Collection vtCollection) {

        if (vtCollection != null) {
            for (Iterator it = vtCollection.iterator(); it.hasNext();) {

                VirtualTarget vt = (VirtualTarget) it.next();
                this.virtualTargets.put(vt.toString(), vt);
            }
        }
    }

    public VirtualTarget getVT(String key) {

        return ((VirtualTarget) this.virtualTargets.get(key));
    }
    
    public Collection getVirtualTargets(){
        
        Collection data = null;
        if (virtualTargets != null) {
            // Returns the map's live values view, so later adds and removes show up in the
            // returned collection.
            data = virtualTargets.values();
        }
        return data;
    }


    public void removeVT(Object key) {

        this.virtualTargets.remove(key);
    }


    public Iterator getVTKeys() {

        return this.virtualTargets.keySet().iterator();
    }

    public boolean isVirtualTargetEmpty() {

        return this.virtualTargets.isEmpty();
    }

    public void clearVTContainer() {

        this.virtualTargets.clear();

    }

    public int getSize() {
        return this.virtualTargets.size();
    }

    public void updateFrom(DomainObjectI vts) {

        VTContainer vtContainer = (VTContainer) vts;

        Iterator iterator = vtContainer.getVTKeys();
        // Copies the other container's entries into a fresh map, so the merge receives a map
        // separate from the other container's own.
        Map vtMap = new HashMap();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            vtMap.put(key, vtContainer.getVT(key));
        }

        // Whatever the merge returns becomes this container's map.
        this.virtualTargets = (Map) DomainObject.updateCachedMapFromNewMap(this.virtualTargets, vtMap, this);
    }

    public String toChecksumString() {

        String checkSum = null;

        if (this.virtualTargets != null) {
            StringBuffer buffer = new StringBuffer();
            // For three targets the text is 'VTContainer Size=3', which getKey also returns, so
            // two containers of equal size share a key.
            buffer.append("VTContainer Size=").append(this.virtualTargets.size());
            checkSum = buffer.toString();
        }

        return checkSum;
    }

    public Object getKey() {

        return this.toChecksumString();
    }

    private ArrayList getFilteredEZCreateVTList(Collection fcCollection) {
        FCTarget fctarget;
        ArrayList ezCreatedVTList = new ArrayList();
        ArrayList removeFcDevice = new ArrayList();

        if (fcCollection != null && !(fcCollection.isEmpty()) && !isVirtualTargetEmpty()) {
            Iterator iteratorVT, iteratorFC;
            int removeFcCount;

            for (iteratorVT = virtualTargets.values().iterator(); iteratorVT.hasNext();) {
                VirtualTarget vt = (VirtualTarget) iteratorVT.next();
                String vtName = vt.getIqnName();
                for (iteratorFC = fcCollection.iterator(); iteratorFC.hasNext();) {
                    fctarget = (FCTarget) iteratorFC.next();
                    if (vtName.endsWith(":" + fctarget.getPortWWN())) {
                        ezCreatedVTList.add(vtName);
                        removeFcDevice.add(fctarget);
                        break;
                    }
                }
            }
            removeFcCount = removeFcDevice.size();
            for (int i = 0; i < removeFcCount; i++) {
                fctarget = (FCTarget) removeFcDevice.get(i);
                fcCollection.remove(fctarget);
            }
        }
        return ezCreatedVTList;
    }

    public ArrayList getFilteredEZCreateFCList() {
        // Copies the FC target list from the factory's cache without a refresh, so the removals
        // below change only this copy.
        Collection fcCollection = new ArrayList(FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets());
        ArrayList removeFcDevice = new ArrayList();

        if (!fcCollection.isEmpty() && !isVirtualTargetEmpty()) {
            Iterator iteratorVT, iteratorFC;
            FCTarget fctarget;
            int removeFcCount;

            for (iteratorVT = virtualTargets.values().iterator(); iteratorVT.hasNext();) {
                VirtualTarget vt = (VirtualTarget) iteratorVT.next();
                String vtName = vt.getIqnName();
                for (iteratorFC = fcCollection.iterator(); iteratorFC.hasNext();) {
                    fctarget = (FCTarget) iteratorFC.next();
                    // A virtual target matches an FC target when its IQN ends with a colon
                    // followed by that target's port WWN, so a name ending ':W1' matches WWN W1.
                    // Only the first match for each virtual target is taken.
                    if (vtName.endsWith(":" + fctarget.getPortWWN())) {
                        removeFcDevice.add(fctarget);
                        break;
                    }
                }
            }
            // Removal happens after the scan, so every virtual target is compared against the full
            // list; an FC target matched by two virtual targets is listed twice, and the second
            // remove finds nothing.
            removeFcCount = removeFcDevice.size();
            for (int i = 0; i < removeFcCount; i++) {

                fctarget = (FCTarget) removeFcDevice.get(i);
                fcCollection.remove(fctarget);
            }
        }
        // If either list is empty, nothing is removed and the whole copied FC list is returned.
        return new ArrayList(fcCollection);
    }

}
