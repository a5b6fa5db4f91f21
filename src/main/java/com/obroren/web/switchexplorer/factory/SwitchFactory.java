package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.util.Hashtable;

/**
 * Makes the parts of the Switch Info window for one switch type.
 */
public class SwitchFactory {
    private static final Hashtable instances = new Hashtable();

    private final int switchType;

    private SwitchFactory(int switchType) {
        this.switchType = switchType;
    }

    public static synchronized SwitchFactory getInstance(int switchType) {
        Integer key = new Integer(switchType);
        SwitchFactory factory = (SwitchFactory) instances.get(key);
        if (factory == null) {
            factory = new SwitchFactory(switchType);
            instances.put(key, factory);
        }
        return factory;
    }

    /**
     * A panel with the switch's information; it shows this factory's type while the switch has
     * not said its own.
     */
    public SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
        return new SwitchInfoPanel(switchModel, switchType);
    }
}
