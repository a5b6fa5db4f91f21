package com.obroren.web.eventview;

import java.util.EventListener;

/**
 * Told when the user sets a new filter in an EventWindow.
 */
public interface FilterChangeListener extends EventListener {
    public void filterChanged(FilterChangeEvent e);
}
