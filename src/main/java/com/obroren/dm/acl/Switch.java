/*
 * Holds a switch's areas, as strings or ACLArea objects, and reports how a new member list differs
 * from them. compute fills the added and removed vectors that the has-ports checks and the added
 * and removed strings read, so it must run first; until then both are empty. Every string form
 * starts with wwn and lists entries in parentheses.
 */
package com.obroren.dm.acl;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class Switch {

    /**
     * May mix String and ACLArea entries; compute compares them only by their toString.
     */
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

        // Sorts a clone so areaVector keeps its insertion order; the entries must be mutually
        // comparable, and strings sort by text, so "10" comes before "9".
        Vector tempVector = (Vector) areaVector.clone();
        Collections.sort(tempVector);

        // An empty list yields just the wwn, e.g. "W", while areas "3" and "1" yield "W(1,3)".
        if (tempVector.size() > 0) {
            sb.append("(");
            Iterator areaItr = tempVector.iterator();
            while (areaItr.hasNext()) {

                Object obj = areaItr.next();
                // ACLArea entries print their port index instead of their toString.
                if (obj instanceof ACLArea) {
                    ACLArea area = (ACLArea) obj;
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

    /**
     * Unlike toString, lists entries unsorted, in the order compute added them.
     */
    public String toAddedString() {
        StringBuffer sb = new StringBuffer("");
        sb.append(wwn);
        if (addedVector.size() > 0) {
            sb.append("(");
            Iterator areaItr = addedVector.iterator();
            while (areaItr.hasNext()) {

                Object obj = areaItr.next();
                if (obj instanceof ACLArea) {
                    ACLArea area = (ACLArea) obj;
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
        if (removedVector.size() > 0) {
            sb.append("(");
            Iterator areaItr = removedVector.iterator();
            while (areaItr.hasNext()) {

                Object obj = areaItr.next();
                if (obj instanceof ACLArea) {
                    ACLArea area = (ACLArea) obj;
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

    /**
     * Matches by toString, so removed gets the strings of old areas missing from newMembers and
     * added gets the new strings missing from areaVector; areaVector itself is left unchanged.
     * Example: areas "1","2" and new "2","3" give removed ["1"] and added ["3"]. A repeated string
     * is reported once per occurrence.
     */
    public void compute(Vector newMembers) {

        // Fresh vectors on each call, so results never build up across calls.
        removedVector = new Vector();
        addedVector = new Vector();


        Iterator oldIterator = areaVector.iterator();

        while (oldIterator.hasNext()) {
            String old = oldIterator.next().toString();
            boolean found = false;
            Iterator pItr = newMembers.iterator();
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
            Iterator pItr = areaVector.iterator();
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
        return (addedVector.size() > 0);
    }

    public boolean hasRemovedPorts() {
        return (removedVector.size() > 0);
    }


    /**
     * Appends the name in parentheses only when one has been set, e.g. "W(core)".
     */
    public String toDisplayString() {
        if (null != name)
            return (wwn + "(" + name + ")");
        else
            return wwn;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getName(){
    	return name;
    }

}
