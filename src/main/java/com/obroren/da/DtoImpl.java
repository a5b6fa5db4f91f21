/*
 * Holds a CAL class name plus a map of Property objects keyed by each property's own name, and
 * serves typed reads over that map. Construction routes every entry through setProperties and
 * addProperty, so the same null checks and keying apply from the start. A missing name gives null
 * from getProperty and getPropertyValue, but the typed getters throw PropertyException. Two
 * instances are equal when their class names and property maps are equal, and hashCode combines
 * the same two values.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * DtoImpl
 * Implementation of a Data Transfer Object
 */
public class DtoImpl implements DTO, Serializable {

    private String clas;
    private Map properties;

    public DtoImpl(String clas, Map properties) {
        if (clas == null || properties == null) {
            throw new NullArgumentException();
        }
        this.clas = clas;
        this.setProperties(properties);
    }

    /**
     * Stores under property.getName(), so adding a second property with the same name replaces the
     * first.
     */
    public void addProperty(Property property) {
        if (property == null || property.getName() == null) {
            throw new NullArgumentException();
        }
        properties.put(property.getName(), property);
    }

    public String getClassName() {
        return clas;
    }

    public Property getProperty(String name) {
        return (Property)properties.get(name);
    }
    public Object getPropertyValue(String name) {
        Property property = getProperty(name);
        if (property == null) {
            return null;
        }
        return property.getValue();
    }
    /**
     * Conversion is left to Property; this method turns a missing name into a PropertyException
     * that names it.
     */
    public String getPropertyStringValue(String name) throws PropertyException {
        Property property = getProperty(name);
        if (property == null) {
            throw new PropertyException("No such property: " + name);
        }
        return property.getStringValue();
    }
    public int getPropertyIntValue(String name) throws PropertyException {
        Property property = getProperty(name);
        if (property == null) {
            throw new PropertyException("No such property: " + name);
        }
        return property.getIntValue();
    }
    public boolean getPropertyBooleanValue(String name) throws PropertyException {
        Property property = getProperty(name);
        if (property == null) {
            throw new PropertyException("No such property: " + name);
        }
        return property.getBooleanValue();
    }

    public void clearProperties() {
        properties.clear();
    }

    /**
     * Returns the internal map itself, so changes made through it alter this DTO, including its
     * equality and hash.
     */
    public Map getProperties() {
        return properties;
    }

    public void setProperties(Map map) {
        if (map == null) {
            throw new NullArgumentException();
        }
        // A fresh map is built and the caller's map is not kept, though the Property objects are
        // shared. Keys come from each Property's name, not the source key, so an entry keyed "a"
        // holding a property named "b" is stored under "b".
        this.properties = new HashMap();
        Set keys = map.keySet();
        String key;
        Property p;
        for (Iterator i = keys.iterator(); i.hasNext();){
            key = (String)i.next();
            p = (Property)map.get(key);
            this.addProperty(p);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DtoImpl").append("[");
        sb.append("class").append("=").append(clas);
        sb.append(", ").append("properties").append("=").append(properties);
        sb.append("]");

        return sb.toString();
    }

    public boolean equals(Object o) {
        if (!(o instanceof DtoImpl)) {
            return false;
        }

        return clas.equals(((DtoImpl) o).getClassName()) &&
            properties.equals(((DtoImpl) o).getProperties());
    }

    public int hashCode() {
        return clas.hashCode() ^ properties.hashCode();
    }
}
