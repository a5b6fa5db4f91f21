package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * Told by FabricEventsPoller as it polls the event logs of the fabric's switches.
 */
public interface FabricEventsPollListener {
    /**
     * The events of this switch are about to be read.
     */
    public void switchPolled(SwitchModel switchModel);

    /**
     * A poll of the fabric has ended.
     */
    public void update();
}
