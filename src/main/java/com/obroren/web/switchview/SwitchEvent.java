/*
 * Plain event carrying only a source; StatusWindow casts it to SwitchModel.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class SwitchEvent extends EventObject {
    public SwitchEvent(Object source) {
        super(source);
    }
}
