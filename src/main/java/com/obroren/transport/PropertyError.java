package com.obroren.transport;

/**
 * The error reported for one property of a class response, filled field by field by
 * ClassResponse from the cal_property error properties.
 */
public class PropertyError extends TransportError {

    private Property property;

    /**
     * Returns the property in error; null when the response held no property of that name.
     */
    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public String toString() {
        return super.toString() + " for property " + (property == null ? null : property.getName());
    }
}
