package com.obroren.common.ui.property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The ordered list of properties a BPropertyPanel shows. After adding or removing properties, call
 * <code>fireModelChanged</code> to have the panels show the new list; new values of properties
 * already shown appear at once.
 */
public class DefaultPropertyModel {

    private final List<Property> properties = new ArrayList<Property>();

    private final EventListenerList listeners = new EventListenerList();

    public void addProperty(Property property) {
        if (property != null) {
            properties.add(property);
        }
    }

    public void removeProperty(Property property) {
        properties.remove(property);
    }

    /**
     * Replaces all properties with those of the collection, in its order.
     */
    public void setProperties(Collection<? extends Property> newProperties) {
        properties.clear();
        if (newProperties != null) {
            for (Property p : newProperties) {
                addProperty(p);
            }
        }
    }

    /**
     * The first property with the name, or null.
     */
    public Property getProperty(String name) {
        for (Property p : properties) {
            if (p.getName() == null ? name == null : p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    public List<Property> getProperties() {
        return new ArrayList<Property>(properties);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    /**
     * Tells the listeners that the list of properties or their values changed.
     */
    public void fireModelChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }
}
