package com.obroren.web.switchexplorer.model;

/**
 * Told by a FabricModel when a switch joins or leaves the fabric, and after every update.
 */
public interface FabricModelListener {
    public void switchAdded(SwitchInfo newSwitchInfo);

    public void switchRemoved(SwitchInfo oldSwitchInfo);

    public void fabricModelChanged(FabricModel newModel);
}
