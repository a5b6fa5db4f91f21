/*
 * Opens one power window on demand and keeps that single instance until it is closed. The first
 * action creates, places and shows it; later actions restore it if iconified and bring it to the
 * front. For switches that are not chassis-based the window is registered as a switch listener
 * while open. destroyPowerWindow, run when the window is closed, removes that listener, disposes
 * the window and clears the field so the next action builds a new one.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.PowerIconModel;
import com.obroren.web.switchview.PowerIconWindow;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Class to open and manage the power window
 */
 
 public class PowerActionHandler implements ActionListener {
    
     /**
      * Its chassis-based test decides whether the window is added to and removed from the switch
      * model's listeners.
      */
     private HardwareCapWrapper wrapper = null;
    private String chassisName = null; 
    private URL codeBase = null; 
    private SwitchModel switchModel = null; 
    private PowerIconModel powerModel = null; 
    /**
     * Null while no window is open; it decides whether actionPerformed creates a window or reuses
     * the open one.
     */
    private PowerIconWindow powerWindow = null;
    private Window parent;

    public PowerActionHandler ( HardwareCapWrapper wrapper, String chassisName, URL codeBase, 
                                SwitchModel switchModel, PowerIconModel powerModel, Window parent) 
    {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.codeBase = codeBase;
        this.switchModel = switchModel;
        this.powerModel = powerModel;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        if (powerWindow == null) {
            powerWindow = new PowerIconWindow(chassisName, codeBase, powerModel);
            // The window starts 45 pixels right of and below the parent at 440 by 275, then any
            // geometry saved under "power" replaces those defaults.
            Point location = parent.getLocation();
            powerWindow.setLocation(location.x + 45, location.y + 45);
            powerWindow.setSize(440, 275);
            WTPreferences.getInstance().restoreGeometry(powerWindow, "power");
            powerWindow.setVisible(true); 
        
        
            // Only non-chassis-based switches register the window as a switch listener.
            // destroyPowerWindow, which windowClosing calls, applies the same test, so add and
            // remove stay paired.
            if (wrapper.isChassisBased() != true)
            { 
                switchModel.addSwitchListener(powerWindow);
            }
            
            // Closing from the title bar must go through destroyPowerWindow so the listener is
            // removed and the field cleared.
            powerWindow.addWindowListener(new WindowAdapter() { 
                public void windowClosing(WindowEvent e) { 
                    destroyPowerWindow();
                } 
                public void windowDeiconified(WindowEvent e) {
                }
            });


        } else if (powerWindow.getState() == Frame.ICONIFIED) {
            // An iconified window is restored first, since toFront alone does not restore it.
            powerWindow.setState(Frame.NORMAL);
        }
        powerWindow.toFront();
    }

    /**
     * Does nothing when no window is open, so a repeated call is harmless.
     */
    public void destroyPowerWindow() {
        if (powerWindow != null) {
            if (wrapper.isChassisBased() != true)
            {
                switchModel.removeSwitchListener(powerWindow);
            }
            powerWindow.setVisible(false);
            powerWindow.dispose();
            // Clearing the field makes the next action create a new window instead of using the
            // disposed one.
            powerWindow = null;
        }
    }

}
