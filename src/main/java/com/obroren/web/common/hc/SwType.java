package com.obroren.web.common.hc;

import java.util.HashMap;

/**
 * Switch type as the switch reports it in swType (and FabricInfo.html switchType). One instance
 * per type number; the named constants are the types the code tests by name. Type 99 is a switch
 * of unknown type.
 */
public class SwType {
    private static final HashMap instances = new HashMap();

    public static final SwType SILKWORM_EXPRESS = getInstance(0);
    public static final SwType SILKWORM = getInstance(1);
    public static final SwType COCOON_SR = getInstance(2);
    public static final SwType COCOON_JR = getInstance(3);
    public static final SwType ECLIPSE = getInstance(4);
    public static final SwType MIDAS = getInstance(5);
    public static final SwType EINSTEIN = getInstance(6);
    public static final SwType SPIDER = getInstance(7);
    public static final SwType REDHEAD = getInstance(8);
    public static final SwType CYLON = getInstance(9);
    public static final SwType WARP = getInstance(11);
    public static final SwType SPARROW = getInstance(13);
    public static final SwType NIGHTHAWK = getInstance(14);
    public static final SwType SPIDERII = getInstance(15);
    public static final SwType MOJO = getInstance(16);
    public static final SwType CENTURION = getInstance(17);
    public static final SwType BLADERUNNER = getInstance(18);
    public static final SwType UNKNOWN = getInstance(99);

    private final int type;

    private SwType(int type) {
        this.type = type;
    }

    /**
     * A negative number gives UNKNOWN; every other number its own shared instance, so types can be
     * compared with ==.
     */
    public static synchronized SwType getInstance(int type) {
        if (type < 0) {
            type = 99;
        }
        Integer key = new Integer(type);
        SwType swType = (SwType) instances.get(key);
        if (swType == null) {
            swType = new SwType(type);
            instances.put(key, swType);
        }
        return swType;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return String.valueOf(type);
    }
}
