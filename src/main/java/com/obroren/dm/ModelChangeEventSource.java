package com.obroren.dm;

/**
 * A model object that tells its listeners of its changes.
 */
public interface ModelChangeEventSource
{
    public void addModelChangeListener(ModelChangeListener inListener);

    public void removeModelChangeListener(ModelChangeListener inListener);

    public void fireModelChange(ModelChangeEvent mce);
}
