package com.obroren.dm;

/**
 * Told of the changes of the model objects that it listens to.
 */
public interface ModelChangeListener
{
    public void modelChanged(ModelChangeEvent mce);
}
