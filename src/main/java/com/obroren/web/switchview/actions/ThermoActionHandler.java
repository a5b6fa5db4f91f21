package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.ThermoModel;
import com.obroren.web.switchview.ThermoWindow;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Keeps at most one temperature window per handler. Later actions reuse the open window, restore
 * it if iconified and bring it to front.
 */
public class ThermoActionHandler
        implements ActionListener
{
  private HardwareCapWrapper  wrapper      = null;
  private String              chassisName  = null;
  private URL                 codeBase     = null;
  private SwitchModel         switchModel  = null;
  private ThermoModel         thermoModel  = null;
  private ThermoWindow        thermoWindow = null;
  private Window parent;

  public ThermoActionHandler(HardwareCapWrapper wrapper, String chassisName,
          URL codeBase, SwitchModel switchModel, ThermoModel thermoModel, Window parent)
  {
    this.wrapper = wrapper;
    this.chassisName = chassisName;
    this.codeBase = codeBase;
    this.switchModel = switchModel;
    this.thermoModel = thermoModel;
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (thermoWindow == null) {
      thermoWindow = new ThermoWindow(chassisName, codeBase, thermoModel);
      Point location = parent.getLocation();
      // Defaults are 30 px right of and below the parent, at 540x275. restoreGeometry runs
      // afterwards, so geometry saved under "temperature" takes precedence.
      thermoWindow.setLocation(location.x + 30, location.y + 30);
      thermoWindow.setSize(540, 275);
      WTPreferences.getInstance().restoreGeometry(thermoWindow, "temperature");      
      thermoWindow.setVisible(true);
      // Only non-chassis switches register the window as a switch listener. destroyThermoWindow,
      // which windowClosing calls, checks the same condition, so the add and the remove stay paired.
      if (! wrapper.isChassisBased()) {
        switchModel.addSwitchListener(thermoWindow);
      }
      // note that the thermoWindow will need to use the switchModel's temperature, time, and status
      // updates so we need to be added to the switchModel as a switch listener
      thermoWindow.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          destroyThermoWindow();
        }
        public void windowDeiconified(WindowEvent e) { /* do nothing */ }
      });
    }
    else {
      if (thermoWindow.getState() == Frame.ICONIFIED)
        thermoWindow.setState(Frame.NORMAL);
    }
    thermoWindow.toFront();
  }

  public void destroyThermoWindow()
  {
    // Does nothing when no window is open.
    if (thermoWindow != null) {
      if (! wrapper.isChassisBased()) {
        switchModel.removeSwitchListener(thermoWindow);
      }
      thermoWindow.setVisible(false);
      thermoWindow.dispose();
      // Nulling the field makes the next action build a fresh window.
      thermoWindow = null;
    }
  }

}
