/*
 * Turns menu action commands from the switch explorer applet into launches of other administration
 * modules, a status report page or the Telnet/SSH preferences dialog. actionPerformed matches the
 * command string and calls one private launcher, and an unmatched command is ignored. Most
 * launchers first mark the upfront panel as having another applet launched. They then either start
 * the module as a standalone applet, when the explorer is web-started in stand-alone mode, or show
 * it as a document, and they clear the mark again if the launch throws. Each module opens at its
 * own fixed width and height.
 */
package com.obroren.web.switchview.actions;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.switchview.PreferenceDialog;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;

public class SwitchGeneralActionHandler
        implements ActionListener, SwitchViewConstants
{
  /**
   * Explorer applet that owns this handler; it supplies the upfront panel, the main frame and the
   * web-start state, and it is cast to WTApplet for every launch.
   */
  private SwitchExplorerApplet      context        = null;
  private PreferenceDialog        preferenceDialog;
  private JApplet contextApplet = null;
  /**
   * Stand-alone flag from the constructor; it only has an effect together with the context's
   * web-started state in isSingleApplet.
   */
  private boolean standAlone = false;

  public SwitchGeneralActionHandler(SwitchExplorerApplet context, boolean standAlone)
  {
    this.context = context;
    this.standAlone = standAlone;
  }

  /**
   * Comparison is exact and case-sensitive, so a command that differs in case or spacing from
   * these labels falls through every branch and does nothing.
   */
  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();
    
    if("HA".equals(actionCommand)) {
      ha_actionPerformed();
    } else if("Switch Admin".equals(actionCommand)) {
      switchAdmin_actionPerformed();
    } else if("Performance Monitor".equals(actionCommand)) {
      perf_actionPerformed();
    } else if("iSCSI".equals(actionCommand)) {
      iSCSI_actionPerformed();
    } else if("Fabric Watch".equals(actionCommand)) {
      eventAlerts_actionPerformed();
    } else if("FCR".equals(actionCommand)) {
      fcr_actionPerformed();
    } else if("Admin Domain".equals(actionCommand)) {
      ad_actionPerformed();
    } else if("Status".equals(actionCommand)) {
      switchStatus_actionPerformed();
    } else if("Telnet/SSH Client".equals(actionCommand)) {
      telnet_actionPerformed();
    } else if("Port Admin".equals(actionCommand)) {
      portAdmin_actionPerformed();
    }
  }

  
  /**
   * True only when the context reports it was web-started and this handler was built stand-alone;
   * if either is false, launches go through showDocument instead.
   */
  private boolean isSingleApplet() {
    return context.isWebStarted() && standAlone;
  }
  private void ha_actionPerformed() {
    try {
      // The flag is set before the launch starts, and the catch below resets it, so a failed
      // launch does not leave the panel marked as having another applet open.
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.HiAvail, 720, 600);
      } else {
        ((WTApplet)context).showDocument(WTModule.HiAvail,true,720, 600);
       }
       
    } catch(Exception exc) {
      // The failure is only reported on standard error; the exception does not reach the action
      // source.
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      System.err.println("SwitchApplet:  could not launch HA: "
              + exc.getMessage());
    }
  }
  
  private void iSCSI_actionPerformed() {
    try {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.iSCSI, 800, 590);
      } else {
        ((WTApplet)context).showDocument(WTModule.iSCSI,true,800, 590);
      }
    } catch (Exception exc) {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      // Unlike the neighbouring launchers, this one reports its failure through Debug.print rather
      // than standard error.
      Debug.print("iSCSIAdminApplet:  could not launch iSCSI Admin: "
        + exc.getMessage());
    }
  }

  private void ad_actionPerformed()
  {
    try {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.AdminDomain, 800, 590);
      } else {
        ((WTApplet)context).showDocument(WTModule.AdminDomain,true,800, 590);
      }
    } catch(Exception exc) {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      System.err.println("ADAdminApplet:  could not launch Admin Domain: "
              + exc.getMessage());
    }
  }
  
  private void fcr_actionPerformed()
  {
    try {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.FCR, 800, 590);
      } else {
        ((WTApplet)context).showDocument(WTModule.FCR,true,800, 590);
      }
    } catch(Exception exc) {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      System.err.println("FCRAdminApplet:  could not launch FCR Admin: "
                                + exc.getMessage());
    }
  }

  private void eventAlerts_actionPerformed() {
    try {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      // Fabric Watch and Switch Admin pass false as the showDocument flag, where HA, iSCSI, Admin
      // Domain and FCR pass true.
      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.FabricWatch, 770, 585);
      } else {
        ((WTApplet)context).showDocument(WTModule.FabricWatch,false,770, 585);
      }
    } catch(Exception exc) {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      // Here and in the Switch Admin launcher the stack trace is printed as well as the message.
      exc.printStackTrace();
      System.err
              .println("SwitchApplet:  could not launch Fabric Watch: "
                      + exc.getMessage());
    }
  }

  private void switchAdmin_actionPerformed() {
    try {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.SwitchAdmin, 770, 585);
      } else {
        ((WTApplet)context).showDocument(WTModule.SwitchAdmin,false,770, 585);
      }
      
    } catch (Exception exc) {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      exc.printStackTrace();
      System.err
              .println("SwitchApplet:  could not launch Switch Admin: "
                      + exc.getMessage());
    }
  }

  private void perf_actionPerformed() {
    try {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

      if (isSingleApplet()) {      
        ((WTApplet)context).startStandaloneApplet(WTModule.PerfMonitor, 750, 590);
      } else {
        // The empty default keeps the Windows test false when reading the property throws, for
        // example a SecurityException under a security manager.
        String osName = "";
        try
        {
          osName = System.getProperty("os.name");
        }
        catch (Exception ee)
        {
          System.out.println("getProperty Exception:" + ee);
        }
        String osNameTemp = osName.toUpperCase();
        // The showDocument flag depends on the client OS: an os.name such as "Windows 10"
        // upper-cases to contain WIN at index 0 and passes true, while "Linux" gives -1 and passes
        // false.
        int testLoc = osNameTemp.indexOf("WIN", 0);
        boolean isWindows = false;
        if (testLoc >= 0)
        {
          isWindows = true;
        }
        ((WTApplet)context).showDocument(WTModule.PerfMonitor,isWindows,750, 590);
      }
    } catch (Exception exc) {
      context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
      System.err
              .println("SwitchApplet:  could not launch Perf Monitor: "
                      + exc.getMessage());
    }
  }

  private void switchStatus_actionPerformed() {
    try {
        // The status report opens as a plain page by file name and does not touch the other-applet
        // flag, so a failure here only logs.
        String switchReportFile = "switchReport.html";
        ((WTApplet)context).showDocument(switchReportFile,switchReportFile,true,750, 590);
      }
      catch(Exception exc) {
        System.err.println("SwitchApplet:  could not launch Switch Report: "
                + exc.getMessage());
      }
  }

  void telnet_actionPerformed() {
    // A new dialog, parented to the explorer's main frame, is built on every call and replaces the
    // reference held in the field.
    preferenceDialog = new PreferenceDialog(context.getMainFrame(), context);
    preferenceDialog.setVisible(true);
  }
  
  private void portAdmin_actionPerformed() {
    // Port Admin is started only in single-applet mode, with no showDocument branch and no
    // try/catch, so an exception from the launch propagates to actionPerformed's caller.
    context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);

    if (isSingleApplet()) {      
      ((WTApplet)context).startStandaloneApplet(WTModule.PortAdmin, 750, 590);
    }
  }
  
}
