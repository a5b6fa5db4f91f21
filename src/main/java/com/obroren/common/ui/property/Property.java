package com.obroren.common.ui.property;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A named value shown in a BPropertyPanel, with its type, a description (shown as tooltip) and
 * the category it is listed under. Listeners hear of each new value.
 */
public class Property {

    private final String name;

    private Object value;

    private final Class<?> type;

    private final String description;

    private final String category;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public Property(String name, Object value) {
        this(name, value, value == null ? String.class : value.getClass(), name, null);
    }

    public Property(String name, Object value, Class<?> type) {
        this(name, value, type, name, null);
    }

    public Property(String name, Object value, Class<?> type, String description) {
        this(name, value, type, description, null);
    }

    /**
     * A String property.
     */
    public Property(String name, String value, String description, String category) {
        this(name, value, String.class, description, category);
    }

    /**
     * @param name the label of the value
     * @param value the value; a List shows one element per line
     * @param type the type of the value
     * @param description the tooltip
     * @param category the heading the property is listed under; null or empty for none
     */
    public Property(String name, Object value, Class<?> type, String description, String category) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.description = description;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        Object old = this.value;
        this.value = value;
        support.firePropertyChange("value", old, value);
    }

    public Class<?> getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public String toString() {
        return name + "=" + value;
    }
}
