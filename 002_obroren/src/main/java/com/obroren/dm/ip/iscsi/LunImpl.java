package com.obroren.dm.ip.iscsi;

/**
 * Setters store values as given, and nothing keeps a range start at or below its end.
 */
public class LunImpl implements Lun {

    private int type;

    private int fcRangeStart;

    private int vtRangeStart;

    private int vtRangeEnd;

    private int fcRangeEnd;

    private String fcPortWWN;

    /**
     * Returns the lun type
     * 
     * @return Lun type
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the lun given to the host
     * 
     * @return Virtual LUN Range Start
     */
    public int getVtRangeStart() {
        return vtRangeStart;
    }

    /**
     * Returns the maximum LUNs given to the host
     * 
     * @return Virtual LUN Range End
     */
    public int getVtRangeEnd() {
        return vtRangeEnd;
    }

    /**
     * Sets the Front End LUN range start
     * 
     * @param start
     */
    public void setVtRangeStart(int start) {
        this.vtRangeStart = start;
    }

    /**
     * Sets the Front End LUN range end
     * 
     * @param end
     */
    public void setVtRangeEnd(int end) {
        this.vtRangeEnd = end;
    }

    public int getFcRangeStart() {
        return fcRangeStart;
    }

    /**
     * Returns the largest range of LUN mapped to given virtual LUN number
     * 
     * @return Fc LUN Range End
     */
    public int getFcRangeEnd() {
        return fcRangeEnd;
    }

    /**
     * Sets the FcPort WWN
     */
    public void setFcPortWWN(String wwn) {
        this.fcPortWWN = wwn;
    }

    /**
     * Returns the FcPort WWN
     * 
     * @return wwn
     */
    public String getFcPortWWN() {
        return fcPortWWN;
    }

    /**
     * Sets the range of LUN mapped to given virtual LUN number
     * 
     * @param start
     */
    public void setFcRangeStart(int start) {
        this.fcRangeStart = start;
    }

    /**
     * Sets the largest range of LUN mapped to given virtual LUN number
     * 
     * @param end
     */
    public void setFcRangeEnd(int end) {
        this.fcRangeEnd = end;
    }

    /**
     * Returns the virtual LUN range start as a string
     */
    public String toString() {
        // Only the virtual range start is shown; a LUN with start 3 and end 7 prints "3", the same
        // as any other LUN starting at 3.
        String rangeValue = Integer.valueOf(vtRangeStart).toString();
        return rangeValue;
    }

    /**
     * Sets the lun type
     * 
     * @param lunType
     */
    public void setType(int lunType) {
        type = lunType;

    }

    /**
     * @return key made of the FcPort WWN and the Fc LUN range start
     */
    public String getKey() {
        // The key joins the WWN and the FC range start, so WWN "w" with start 5 gives "w,5", and a
        // null WWN gives "null,5". Type, end values and the virtual range are left out, so LUNs
        // differing only in those share a key.
        return new StringBuffer().append(fcPortWWN).append(",").append(fcRangeStart).toString();
    }

}
