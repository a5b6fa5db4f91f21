package com.obroren.web.switchexplorer.model;

/**
 * Told by a SwitchModel when its values change.
 */
public interface SwitchModelListener {
    public void switchModelChanged(SwitchModel switchModel);
}
