package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told by SwitchAlertModel when the connection state changes.
 */
public interface SwitchAlertListener extends EventListener {
    public void modelChanged(SwitchAlertEvent e);
}
