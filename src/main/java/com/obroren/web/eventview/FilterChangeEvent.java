package com.obroren.web.eventview;

import java.util.EventObject;

/**
 * Sent by an EventWindow (the source) when its filter changes; the values are
 * EventFilterSettings, null for no filter.
 */
public class FilterChangeEvent extends EventObject {
    private final Object oldValue;
    private final Object newValue;

    public FilterChangeEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
