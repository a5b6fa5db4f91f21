/*
 * Opens one fan window on demand and keeps that single instance until it is closed. The first
 * action creates, places and shows it; later actions restore it if iconified and bring it to the
 * front. For switches that are not chassis-based the window is registered as a switch listener
 * while open. destroyFanWindow, run when the window is closed, undoes that registration, disposes
 * the window and clears the field so the next action builds a new one.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.FanModel;
import com.obroren.web.switchview.FanWindow;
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
 * Class to open and manage the fan window
 */
 
 public class FanActionHandler implements ActionListener {
    
     /**
      * Provides the switch type passed to the window and the chassis-based test that decides
      * listener registration.
      */
     private HardwareCapWrapper wrapper = null;
    private String chassisName = null; 
    private URL codeBase = null; 
    private SwitchModel switchModel = null; 
    private FanModel fanModel = null; 
    /**
     * Null while no window is open; actionPerformed checks it to decide between creating a window
     * and reusing the open one.
     */
    private FanWindow fanWindow = null;
    private Window parent;
    
    public FanActionHandler (   HardwareCapWrapper wrapper, String chassisName, URL codeBase, 
                                SwitchModel switchModel, FanModel fanModel, Window parent) 
    {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.codeBase = codeBase;
        this.switchModel = switchModel;
        this.fanModel = fanModel;
        this.parent = parent;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (fanWindow == null) {
            fanWindow = new FanWindow(chassisName, codeBase, fanModel, wrapper.getSwType().getType());
            // The window starts 15 pixels right of and below the parent at 540 by 275, then any
            // geometry saved under "fan" replaces those defaults before it is shown.
            Point location = parent.getLocation();
            fanWindow.setLocation(location.x + 15, location.y + 15);
            fanWindow.setSize(540, 275);
            WTPreferences.getInstance().restoreGeometry(fanWindow, "fan");
            fanWindow.setVisible(true); 
           
            // Only non-chassis-based switches register the window as a switch listener.
            // destroyFanWindow, which windowClosing calls, applies the same test, so add and
            // remove stay paired.
            if (wrapper.isChassisBased() != true)
            {
                switchModel.addSwitchListener(fanWindow);
            }

            // Closing from the title bar must go through destroyFanWindow so the listener is
            // removed and the field cleared; windowDeiconified is left empty.
            fanWindow.addWindowListener(new WindowAdapter() { 
                public void windowClosing(WindowEvent e) { 
                    destroyFanWindow();
                } 
                public void windowDeiconified(WindowEvent e) {
                }
            });
    
        }else if (fanWindow.getState() == Frame.ICONIFIED) {
            // An existing window that is iconified is restored first, because toFront alone does
            // not restore it.
            fanWindow.setState(Frame.NORMAL);
        }
        fanWindow.toFront();
    }

    /**
     * Does nothing when no window is open, so a repeated call is harmless.
     */
    public void destroyFanWindow() {
        if (fanWindow != null) {
            if (wrapper.isChassisBased() != true)
            {
                switchModel.removeSwitchListener(fanWindow);
            }
            fanWindow.setVisible(false);
            fanWindow.dispose();
            // Clearing the field makes the next action create a fresh window rather than reuse the
            // disposed one.
            fanWindow = null;
        }
    }

}
