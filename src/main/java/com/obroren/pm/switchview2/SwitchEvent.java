/*
 * Event object that carries only its source, passed to EventObject.
 */
package com.obroren.pm.switchview2;

import java.util.EventObject;

public class SwitchEvent extends EventObject {

    public SwitchEvent(Object source) {
        super(source);
    }

}
