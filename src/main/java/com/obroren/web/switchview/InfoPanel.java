package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.web.common.SwitchTimeInfoListener;

import javax.swing.JPanel;

/**
 * Panel listing the properties of one switch. It follows the switch model (SwitchListener) and
 * the switch time (SwitchTimeInfoListener); the fabric's current zone configuration is set from
 * outside.
 */
public abstract class InfoPanel extends JPanel implements SwitchListener, SwitchTimeInfoListener {

    public abstract BPropertyPanel getPropertyPanel();

    public abstract void setCurrentZone(String currentZone);

    /**
     * Shows the values of the model.
     */
    protected abstract void setValuesFromModel(SwitchModel model);

    /**
     * Unregisters the panel from what it listens to.
     */
    public abstract void destroy();
}
