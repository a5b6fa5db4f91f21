/*
 * Keeps a list of ModelChangeListener objects for subclasses to notify. Add and remove are
 * synchronized and never edit the list in place: they build a changed clone and swap it in, so
 * fireModelChanged can walk whichever list it read without locking. Adding a listener that is
 * already present does nothing.
 */
package com.obroren.web.switchview;

import java.util.Vector;

public class ModelChangeBase {
    private transient Vector listeners;

    /**
     * Removes the specified ModelChangeListener from the list
     * @param l ModelChangeListener
     */
    public synchronized void removeModelChangeListener(ModelChangeListener l) {
        if (listeners != null && listeners.contains(l)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Adds the specified ModelChangeListener to the list
     * @param l ModelChangeListener
     */
    public synchronized void addModelChangeListener(ModelChangeListener l) {
        Vector v = listeners == null ? new Vector(2) : (Vector) listeners
                        .clone();
                if (!v.contains(l)) {
            v.addElement(l);
                        listeners = v;
        }
    }

    protected void fireModelChanged(ModelChangeEvent e) {
        if (listeners != null) {
                // Works on the list read once, so a listener added or removed during the loop
                // takes effect from the next fire.
                Vector l = listeners;
                        int count = l.size();
                        for (int i = 0; i < count; i++) {
                                ((ModelChangeListener) l.elementAt(i)).
                                                modelChanged(e);
                        }
                }
    }
}
