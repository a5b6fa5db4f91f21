/*
 * Single shared cache of LUNs keyed by their text. The instance is made on the first getInstance
 * call, and both creation methods return an existing entry before adding a new one.
 */
package com.obroren.web.zoning.fabric;

public class LunFactory extends ZoningElementFactory {
    private static LunFactory inst = null;

    private LunFactory() {

    }

    public static LunFactory getInstance() {
        if (inst == null) {
            inst = new LunFactory();
            return inst;
        }
        return inst;
    }

    public Lun createLun(String name, String wwn) {
        Lun newLun = new Lun(name, wwn);
        String key = newLun.toString();
        Lun p = (Lun) inst.get(key);
        if (p != null) return p;
        else {
            inst.put(key, newLun);
            return newLun;
        }
    }

    public Lun fromString(String lunStr) {
        Lun p = (Lun) inst.get(lunStr);
        if (p != null) return p;
        p = Lun.fromString(lunStr);
        inst.put(lunStr, p);
        return p;
    }

}
