/*
 * LUN member whose name is the whole parsed text, which also serves as its string form; parsing
 * sets no WWN.
 */
package com.obroren.web.zoning.fabric;

public class Lun extends ZoneMember {

    public Lun(String name, String wwn) {
        super(name, wwn);
    }

    public static Lun fromString(String lunStr) throws IllegalArgumentException {
        return new Lun(lunStr, null);
    }

    public String toString() {
        return name;
    }

    public String toFormatedString() {
        return name;
    }
}
