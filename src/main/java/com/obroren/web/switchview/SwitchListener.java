package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told by SwitchModel when its data changed.
 */
public interface SwitchListener extends EventListener {
    public void modelChanged(SwitchEvent e);
}
