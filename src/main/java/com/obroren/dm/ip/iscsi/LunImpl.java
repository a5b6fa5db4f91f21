/*
 * Plain holder for a LUN's type, a port WWN and two start/end ranges, one under the fc prefix and
 * one under the vt prefix. Each value is set and read on its own, with no range checks.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class LunImpl extends DomainObject implements Lun {

    private int type;

    private int fcRangeStart;

    private int vtRangeStart;

    private int vtRangeEnd;

    private int fcRangeEnd;

    private String fcPortWWN;



    public LunImpl() {
        super();
    }


    public int getType() {
        return type;
    }


    public int getVtRangeStart() {
        return vtRangeStart;
    }

    public int getVtRangeEnd() {
        return vtRangeEnd;
    }

    public void setVtRangeStart(int start) {
        vtRangeStart = start;
    }

    public void setVtRangeEnd(int end) {
        vtRangeEnd = end;
    }


    public int getFcRangeStart() {
        return fcRangeStart;
    }
    
    public int getFcRangeEnd() {
        return fcRangeEnd;
    }

    public void setFcPortWWN(String wwn) {
        fcPortWWN = wwn;
    }

    public String getFcPortWWN() {
        return fcPortWWN;
    }

    public void setFcRangeStart(int start) {
        fcRangeStart = start;
    }

    public void setFcRangeEnd(int end) {
        fcRangeEnd = end;
    }


    public String toString() {

        String rangeValue;

         // Only the vt range start is shown, so a start of 7 prints as '7'.
         rangeValue = new Integer(vtRangeStart).toString();

        return rangeValue;
    }


    public void setType(int lunType) {

        this.type = lunType;
    }


    public void updateFrom(DomainObjectI domainObject) {

    }


    public Object getKey() {

        // The key joins the WWN and the fc range start, so WWN 'W1' with start 0 gives 'W1,0'; an
        // unset WWN appears as 'null'.
        return this.fcPortWWN + "," + this.fcRangeStart;

    }

    
    public String toChecksumString() {
        return "";
    }


}
