package com.obroren.transport;

/**
 * One value of a property that is tagged with a type (the mapId of a CAL XML Value), for example
 * type "Switch" with value "10:00:00:05:1e:01:02:03".
 */
public class ValueMap {

    private String type;
    private String value;

    public ValueMap(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ValueMap)) {
            return false;
        }
        ValueMap other = (ValueMap) o;
        return equal(type, other.type) && equal(value, other.value);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        return (type == null ? 0 : type.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public String toString() {
        return type + ":" + value;
    }
}
