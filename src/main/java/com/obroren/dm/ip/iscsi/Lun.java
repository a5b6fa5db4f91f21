/*
 * Declares a LUN mapping: a type, a virtual range start and end, and a back-end range start and
 * end on an FC port given by its WWN. Each of the six constants holds the property name for one of
 * these values.
 */
package com.obroren.dm.ip.iscsi;

public interface Lun {

    public static final String VT_LUN_RANGE_START = "FrontLunRangeStart";

    public static final String VT_LUN_RANGE_END = "FrontLunRangeEnd";

    public static final String FC_PORT_WWN = "FcPortWWN";

    public static final String FC_LUN_RANGE_START = "BackEndLunRangeStart";

    public static final String FC_LUN_RANGE_END = "BackEndLunRangeEnd";

    public static final String TYPE = "Type";

    public int getType();

    public int getVtRangeStart();

    public int getVtRangeEnd();

    public int getFcRangeStart();

    public int getFcRangeEnd();

    public String getFcPortWWN();

    public void setType(int type);

    public void setVtRangeStart(int start);

    public void setVtRangeEnd(int end);

    public void setFcRangeStart(int start);

    public void setFcRangeEnd(int end);

    public void setFcPortWWN(String wwn);

    /**
     * Declared as Object. LunImpl returns a String made of the WWN, a comma and the back-end range
     * start, so WWN W with start 4 gives "W,4".
     */
    public Object getKey();
}
