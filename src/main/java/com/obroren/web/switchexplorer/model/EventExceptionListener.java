package com.obroren.web.switchexplorer.model;

/**
 * Told by the event pollers whether the events of a switch could be collected.
 */
public interface EventExceptionListener {
    public void foundEventException(SwitchModel switchModel, String reason);

    public void clearEventException(SwitchModel switchModel);
}
