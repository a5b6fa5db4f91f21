package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Fired by SwitchAlertModel when the connection to the switch is lost or regained.
 */
public class SwitchAlertEvent extends EventObject {
    public SwitchAlertEvent(Object source) {
        super(source);
    }
}
