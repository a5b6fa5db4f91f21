package com.obroren.web.common.hc;

/**
 * Where a logical switch sits in its chassis: the whole chassis (FULL), one of its two halves
 * (getInstance(0), getInstance(1)), or no chassis at all (NONE).
 */
public class SwitchPos {
    public static final SwitchPos NONE = new SwitchPos(-1);
    private static final SwitchPos FIRST = new SwitchPos(0);
    private static final SwitchPos SECOND = new SwitchPos(1);
    public static final SwitchPos FULL = new SwitchPos(2);

    private final int pos;

    private SwitchPos(int pos) {
        this.pos = pos;
    }

    /**
     * 0 and 1 give the two halves, 2 the whole chassis; any other number gives NONE.
     */
    public static SwitchPos getInstance(int pos) {
        switch (pos) {
        case 0:
            return FIRST;
        case 1:
            return SECOND;
        case 2:
            return FULL;
        default:
            return NONE;
        }
    }

    public int getPos() {
        return pos;
    }

    public String toString() {
        return String.valueOf(pos);
    }
}
