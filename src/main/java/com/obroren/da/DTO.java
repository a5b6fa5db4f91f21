package com.obroren.da;

import com.obroren.transport.Property;

import java.util.Map;

/**
 * Data Transfer Object: one instance of a CAL class, its properties keyed by name.
 *
 * @see DtoImpl
 */
public interface DTO {

    public void addProperty(Property property);

    public String getClassName();

    public Property getProperty(String name);

    public Object getPropertyValue(String name);

    public String getPropertyStringValue(String name) throws PropertyException;

    public int getPropertyIntValue(String name) throws PropertyException;

    public boolean getPropertyBooleanValue(String name) throws PropertyException;

    public void clearProperties();

    public Map getProperties();

    public void setProperties(Map map);
}
