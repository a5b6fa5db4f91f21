/*
 * Represents a switch identified by its WWN, with a list of areas that may be strings or ACLArea
 * objects, and an optional display name. compute compares the current areas with a new list and
 * fills the public added and removed vectors. hasAddedPorts, hasRemovedPorts, toAddedString and
 * toRemovedString read those vectors, so compute must run first for them to show anything. The
 * string methods render the WWN followed by a bracketed, comma-separated list of entries.
 */
package com.obroren.dm.acl;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class Switch {
   public Vector areaVector = new Vector();
   public Vector addedVector = new Vector();
   public Vector removedVector = new Vector();
   public String wwn;
   private String name;

   public Switch(String wwn) {
       this.wwn = wwn;
   }

   public void addArea(String area) {
       areaVector.addElement(area);
   }

   public void addArea(ACLArea area) {
       areaVector.addElement(area);
   }

   public void addAreas(Vector areaList) {
       areaVector.addAll(areaList);
   }

   public String toString() {
       StringBuffer sb = new StringBuffer("");
       sb.append(wwn);
       // Sorts a clone so areaVector keeps its insertion order. Collections.sort needs all entries
       // mutually comparable, otherwise it throws ClassCastException. E.g. WWN "W" with areas
       // "3","1" gives "W(1,3)"; with no areas it gives just "W".
       Vector tempVector = (Vector)areaVector.clone();
       Collections.sort(tempVector);
       if (tempVector.size() > 0) {
           sb.append("(");
           for (Iterator areaItr = tempVector.iterator(); areaItr.hasNext();) {
               Object obj = areaItr.next();
               if (obj instanceof ACLArea) {
                   ACLArea area = (ACLArea)obj;
                   // ACLArea entries print their port index rather than their toString.
                   sb.append(area.getPortIndex());
               } else {
                   sb.append(obj.toString());
               }
               if (areaItr.hasNext()) {
                   sb.append(",");
               }
           }
           sb.append(")");
       }
       return sb.toString();
   }

   public String toAddedString() {
       StringBuffer sb = new StringBuffer("");
       sb.append(wwn);
       // Unlike toString, entries are not sorted and appear in the order compute added them.
       if (addedVector.size() > 0) {
           sb.append("(");
           for (Iterator areaItr = addedVector.iterator(); areaItr.hasNext();) {
               Object obj = areaItr.next();
               if (obj instanceof ACLArea) {
                   ACLArea area = (ACLArea)obj;
                   sb.append(area.getPortIndex());
               } else {
                   sb.append(obj.toString());
               }
               if (areaItr.hasNext()) {
                   sb.append(",");
               }
           }
           sb.append(")");
       }
       return sb.toString();
   }

   public String toRemovedString() {
       StringBuffer sb = new StringBuffer("");
       sb.append(wwn);
       if (areaVector.size() > 0) {
           sb.append("(");
           for (Iterator areaItr = removedVector.iterator(); areaItr.hasNext();) {
               Object obj = areaItr.next();
               if (obj instanceof ACLArea) {
                   ACLArea area = (ACLArea)obj;
                   sb.append(area.getPortIndex());
               } else {
                   sb.append(obj.toString());
               }
               if (areaItr.hasNext()) {
                   sb.append(",");
               }
           }
           sb.append(")");
       }
       return sb.toString();
   }

   // Compares the current areas with newMembers by string value and fills the added/removed vectors.
   public void compute(Vector newMembers) {
        // Every call makes fresh vectors, so earlier results are dropped, and areaVector itself is
        // not changed. E.g. areas "1","2" and new members "2","5" give removed "1" and added "5".
        // Both passes are nested scans, so cost grows with the product of the two sizes.
        removedVector = new Vector();
        addedVector = new Vector();
        Iterator oldIterator = areaVector.iterator();
        Iterator pItr;
        while (oldIterator.hasNext()) {
            String old = oldIterator.next().toString();
            boolean found = false;
            pItr = newMembers.iterator();
            while (pItr.hasNext()) {
                String neW = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                removedVector.add(old);
            }
        }
        Iterator newIterator = newMembers.iterator();
        while (newIterator.hasNext()) {
            String neW = newIterator.next().toString();
            boolean found = false;
            pItr = areaVector.iterator();
            while (pItr.hasNext()) {
                String old = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                addedVector.add(neW);
            }
        }
    }
    public boolean hasAddedPorts() {
        // False until compute finds an addition, since the vector starts empty.
        return addedVector.size() > 0;
    }
    public boolean hasRemovedPorts() {
        return removedVector.size() > 0;
    }
    public String toDisplayString() {
        // E.g. WWN "W" and name "core" give "W(core)"; with no name only the WWN is returned.
        if(name != null) {
            return new StringBuffer().append(wwn).append("(")
                    .append(name).append(")").toString();
        }
        return wwn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
