/*
 * Wraps a SwitchModel and passes its name, connection IP, WWN and reachability queries straight
 * through to it.
 */
package com.obroren.web.switchexplorer.model;

import java.io.InputStream;

// wraps a switch model for switch event handling
public class SwitchEventModel {
    
    private SwitchModel switchModel = null;
    
    public SwitchEventModel(SwitchModel switchModel) {
        this.switchModel = switchModel;
    }
    
    public String getSwitchName() {
        return switchModel.getSwitchName();
    }
    
    public String getConnectionIP() {
        return switchModel.getConnectionIP();
    }
    
    public String getWWN() {
        return switchModel.getWorldName();
    }
    
    public boolean isSwitchUnreachable() {
        return switchModel.isSwitchUnreachable();
    }
    
    public void update(InputStream is) {
    }
    
    
    public SwitchModel getSwitchModel() {
        return switchModel;
    }
    
    /**
     * Overloads rather than overrides Object.equals, and compares the wrapped models by reference;
     * the argument must be non-null.
     */
    public boolean equals(SwitchEventModel switchEventModel) {
        return switchModel == switchEventModel.getSwitchModel();
    }

}
