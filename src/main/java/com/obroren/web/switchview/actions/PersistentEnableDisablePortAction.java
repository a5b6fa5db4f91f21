/*
 * Like the enable/disable action, but for the persistent setting: after the user confirms, it
 * posts persistentDisable for the port through doPost and, on success, stores the matching flag in
 * the port status model and calls dataChanged.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.switchview.ParseEvent;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class PersistentEnableDisablePortAction extends PortAction {
    
    /**
     * True for Persistent Enable and false for Persistent Disable; it picks the label, mnemonic,
     * posted value and the flag stored on success.
     */
    private boolean enable;
    
    public PersistentEnableDisablePortAction(URL baseURL, PortStatusModel psm, Component context, boolean enable) {
        super(baseURL, psm, context);
        this.enable = enable;
        if (this.enable) {
            putValue(Action.NAME, "Persistent Enable");
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        } else {
            putValue(Action.NAME, "Persistent Disable");
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
        }
    }

	public void actionPerformed(ActionEvent e) {
        
        StringBuffer data = new StringBuffer();
        StringBuffer confirmationMessage = new StringBuffer();
        String title = null;
        if (enable) {
            // The posted field is the inverse of the action: enabling sends persistentDisable=0,
            // disabling sends persistentDisable=1.
            data.append("persistentDisable=0");
            confirmationMessage.append("You are about to persistent enable port ");
            title = "Persistent Enable Port";
        } else {
            data.append("persistentDisable=1");
            confirmationMessage.append("You are about to persistent disable port ");
            title = "Persistent Disable Port";
        }
        confirmationMessage.append(portStatusModel.getPortNumber());
        confirmationMessage.append(".\nAre you sure you want to continue?");
        
        int confirm = JOptionPane.showConfirmDialog(context, confirmationMessage, 
        title, JOptionPane.YES_NO_OPTION);
        
        // Declining or closing the dialog leaves both the switch and the model untouched.
        if (confirm == JOptionPane.YES_OPTION) {
            boolean ret = doPost(data.toString());
            if (ret) {
                if (enable) {
                    // The stored flag mirrors the posted value: enable sets persistentDisable to
                    // false, disable sets it to true.
                    portStatusModel.setPersistentDisable(false);
                } else {
                    portStatusModel.setPersistentDisable(true);
                }
                portStatusModel.dataChanged(new ParseEvent(this));
            }
        }
	}

    

}
