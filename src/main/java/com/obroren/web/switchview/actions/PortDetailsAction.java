/*
 * Builds a fabric from the base URL, tries to load its zone information, then opens a port details
 * dialog for the current port model. A failure while creating the fabric or the dialog is printed
 * and shown in an error dialog instead.
 */
package com.obroren.web.switchview.actions;

import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.PortDetailsDialog;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class PortDetailsAction extends PortAction {
    
    /**
     * Holds the fabric from the latest invocation; each action replaces it.
     */
    Fabric fabric = null;
    SwitchExplorerApplet applet =null;
    
    public PortDetailsAction(URL baseURL, PortStatusModel psm, Component context) {
        super(baseURL, psm, context);
        putValue(Action.NAME, "Port Details");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));

    }

    public void setParentApplet(SwitchExplorerApplet swApplet)
    {
        applet=swApplet;
    }
    
    /**
     * A new Fabric is created on every invocation.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // If creation throws, control goes to the outer catch and no dialog opens.
            fabric = FabricFactory.createFabricInstance(baseURL);
            // A zone load failure is logged and ignored, so the details dialog still opens.
            try {
                fabric.setRequestFromSwitchExplorerApplet(true);
                fabric.loadZoneInfo();
            }catch(Exception ex) {
                    ex.printStackTrace();
                }
            
            // Uses whatever model the action holds now, which setPortStatusModel may have replaced
            // since construction.
            PortDetailsDialog dialog = 
                        new PortDetailsDialog(AwtUtil.getParentFrame(context), portStatusModel);
            dialog.setVisible(true);

        } catch (Exception exception) {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(context, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
