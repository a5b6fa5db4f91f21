package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told by a ModelChangeBase model when its data changed.
 */
public interface ModelChangeListener extends EventListener {
    public void modelChanged(ModelChangeEvent e);
}
