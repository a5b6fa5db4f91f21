/*
 * Carries the SwitchEventType that EventHandler passes to each listener.
 */
package com.obroren.web.common;

public class SwitchEvent {
    SwitchEventType eventType;
    
    public SwitchEvent(SwitchEventType t) {
        eventType = t;
    }
    
    public SwitchEventType getEventType() {
        return eventType;
    }
}
