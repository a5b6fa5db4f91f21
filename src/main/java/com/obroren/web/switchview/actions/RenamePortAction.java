/*
 * Renames a port: it shows a modal dialog filled with the current name and, if a name comes back,
 * posts it as portName through doPost, then on success stores it in the model and calls
 * dataChanged.
 */
package com.obroren.web.switchview.actions;

import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.ParseEvent;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.RenamePortDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RenamePortAction extends PortAction {

    public RenamePortAction(URL baseURL, PortStatusModel psm, Component context) {
        super(baseURL, psm, context);
        putValue(Action.NAME, "Rename");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
    }

    public void actionPerformed(ActionEvent ae) {
        try {

            RenamePortDialog dialog = 
                    new RenamePortDialog(AwtUtil.getParentFrame(context), portStatusModel.getPortName());
            // showModal blocks until the dialog closes, so the name read next is the user's final
            // entry.
            dialog.showModal();
            String newName = dialog.getPortName();
            
            // A null name means no rename was chosen, and nothing is sent.
            if (newName != null) {
                // The name is added unencoded here; doPost encodes the whole port block.
                String data = "portName=" + newName;
                boolean ret = doPost(data);
                if (ret) {
                    portStatusModel.setPortName(newName);
                    portStatusModel.dataChanged(new ParseEvent(this));
                }
            }
           
        }catch (Exception e) {
            // Exceptions from building or reading the dialog are shown as an error dialog instead
            // of being passed on.
            JOptionPane.showMessageDialog(context, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        
    }

}
