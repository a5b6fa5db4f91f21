package com.obroren.da;

import com.obroren.transport.PropertyError;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signals that the switch refused one or more properties of a class, or that a DTO lacks a
 * property that was asked for.
 */
public class PropertyException extends DataException {

    /** Maps "class.property" to its PropertyError. */
    private Map propertyErrors = new LinkedHashMap();

    public PropertyException() {
        super();
    }

    public PropertyException(String msg) {
        super(msg);
    }

    /**
     * @param className the CAL class of the properties
     * @param okProps the properties that were accepted, by name (not kept)
     * @param errorProps property name to PropertyError
     */
    public void addPropertyErrors(String className, Map okProps, Map errorProps) {
        if (errorProps == null) {
            return;
        }
        for (Iterator i = errorProps.keySet().iterator(); i.hasNext();) {
            Object name = i.next();
            propertyErrors.put(className + "." + name, errorProps.get(name));
        }
    }

    /**
     * True when there is at least one error and every error has the warning severity (4).
     */
    public boolean isWarning() {
        if (propertyErrors.isEmpty()) {
            return false;
        }
        for (Iterator i = propertyErrors.values().iterator(); i.hasNext();) {
            if (((PropertyError) i.next()).getSeverity() != 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * One line per refused property: its name and the switch's description.
     */
    public String getSimplifiedMessage() {
        if (propertyErrors.isEmpty()) {
            return super.getMessage();
        }
        StringBuffer sb = new StringBuffer();
        for (Iterator i = propertyErrors.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            PropertyError error = (PropertyError) propertyErrors.get(name);
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(name.substring(name.indexOf('.') + 1)).append(": ").append(error.getDescription());
        }
        return sb.toString();
    }

    public String getMessage() {
        String msg = super.getMessage();
        return msg != null ? msg : getSimplifiedMessage();
    }
}
