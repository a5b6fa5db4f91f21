/*
 * Menu action that asks the user to confirm, then posts an enable or disable request for one port
 * through doPost, and on success sets the port's status in the model and calls dataChanged.
 * Whether it enables or disables is fixed at construction.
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

public class EnableDisablePortAction extends PortAction {
    
    /**
     * True for the Enable variant and false for Disable; it selects the label, the mnemonic, the
     * posted value and the status string stored on success.
     */
    private boolean enable;
    
    public EnableDisablePortAction(URL baseURL, PortStatusModel psm, Component context, boolean enable) {
        super(baseURL, psm, context);
        this.enable = enable;
        if (this.enable) {
            putValue(Action.NAME, "Enable");
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        } else {
            putValue(Action.NAME, "Disable");
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
        }
    }

	public void actionPerformed(ActionEvent e) {
        
        StringBuffer data = new StringBuffer();
        StringBuffer confirmationMessage = new StringBuffer();
        String title = null;
        if (enable) {
            // Enabling posts "state=1" and disabling posts "state=0"; doPost wraps this inside the
            // port block for the model's port.
            data.append("state=1");
            confirmationMessage.append("You are about to enable port ");
            title = "Enable Port";
        } else {
            data.append("state=0");
            confirmationMessage.append("You are about to disable port ");
            title = "Disable Port";
        }
        confirmationMessage.append(portStatusModel.getPortNumber());
        confirmationMessage.append(".\nAre you sure you want to continue?");
        
        // Any answer other than YES_OPTION, including closing the dialog, sends nothing.
        int confirm = JOptionPane.showConfirmDialog(context, confirmationMessage, 
        title, JOptionPane.YES_NO_OPTION);
        
        if (confirm == JOptionPane.YES_OPTION) {
            boolean ret = doPost(data.toString());
            // The model changes only when doPost returns true, so a rejected request leaves the
            // shown status as it was.
            if (ret) {
                if (enable) {
                    portStatusModel.setStatus("Enabled");
                } else {
                    portStatusModel.setStatus("Disabled");
                }
                portStatusModel.dataChanged(new ParseEvent(this));
            }
        }
	}

    

}
