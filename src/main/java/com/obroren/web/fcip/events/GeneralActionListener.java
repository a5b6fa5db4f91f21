/*
 * Handles the button actions of three kinds of GigE port views: a single port, a slot table and a
 * switch table. The constructor records which kind of view it serves, and actionPerformed routes
 * each action command to a handler for that kind. Enable, disable and persistent variants ask for
 * confirmation, build a text body of BLADE and PORT sections, and send it through the
 * PostController with doPost. When the post succeeds, they run the general refresher at once. The
 * edit action checks the license twice and then opens the configuration wizard. m_portObj carries
 * the target port between steps, and m_postSuccess carries the post result back to the caller.
 */
package com.obroren.web.fcip.events;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.GigEPortTable;
import com.obroren.web.fcip.view.GigEPortTableModel;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * One instance is bound to one view, chosen when it is built, and serves every action command that
 * view's buttons fire.
 */
public class GeneralActionListener implements ActionListener{
    
    /**
     * Holds the constructor's view when it matches one of the three handled types, and stays null
     * otherwise; doPost uses it for the cursor and for the error dialog parent.
     */
    private ViewAdapter  m_va           = null;
    /**
     * The port the current action targets; portActionPerformed, viewDetailsActionPerformed and
     * editCfgActionPerformed overwrite it, and the single-port handlers and getPostFormatString
     * read it.
     */
    private GigEPort  m_portObj         ;
    
    private Switch       m_switch        = null;
    /**
     * The constructor sets at most one of these three typed references, the one that matches
     * m_currentVA.
     */
    private PortGeneralVA  m_portGenVaImpl; 
    private SlotGigEVAImpl  m_slotGigEVaImpl;
    private SwitchGigEVAImpl m_switchGigEVaImpl;
    /**
     * Routing tag: "Port", "Slot" or "Switch"; it stays "Port" when the constructor's view matches
     * none of the three types.
     */
    private String       m_currentVA     = "Port";
    private PostController m_postController  = null;
    private JApplet      m_context            = null;
    /**
     * Target name passed as the first argument of every postData call.
     */
    private final String HTML               = "PortSetting.html";
    /**
     * Set by doPost and read by the caller right after it returns, so it reflects only the most
     * recent post.
     */
    private boolean      m_postSuccess      = false;

  /**
   * The checks run in order, so the first matching type wins and sets both the typed reference and
   * the routing tag.
   */
  public GeneralActionListener(ViewAdapter viewAdapter){ 
        if(viewAdapter instanceof PortGeneralVA) {
            FCIPController.debug("------PortVAImpl-----------");
            m_portGenVaImpl = (PortGeneralVA)viewAdapter;
            m_currentVA = "Port"; 
            m_va = m_portGenVaImpl;
        } else if(viewAdapter instanceof SlotGigEVAImpl) {
            FCIPController.debug("------SlotVAImpl-----------");
            m_slotGigEVaImpl = (SlotGigEVAImpl)viewAdapter;
            m_currentVA = "Slot"; 
            m_va = m_slotGigEVaImpl;
        }else if(viewAdapter instanceof SwitchGigEVAImpl) {
            FCIPController.debug("------SwitchVAImpl-----------");
            m_switchGigEVaImpl = (SwitchGigEVAImpl)viewAdapter;
            m_currentVA = "Switch"; 
            m_va = m_switchGigEVaImpl;
        } 
        
        m_postController = PostController.getInstance();
     
        // The applet context from the factory is passed with every post.
        m_context = AdvSwitchFactory.getInstance().getContext();
        // Switches off debug output through Debug each time a listener is built.
        Debug.setDebug(false);   
  }
  
  /**
   * The event source must be an AbstractButton, or the cast throws. The wait cursor stays on the
   * button until dispatch returns, which includes any dialogs and posts the handler runs.
   */
  public void actionPerformed(ActionEvent e) {
      AbstractButton btn = (AbstractButton)e.getSource();
      
      Cursor prevCursor = btn.getCursor();
      btn.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if (m_currentVA.equals("Port")) {
          portActionPerformed(e);
      } else if (m_currentVA.equals("Slot")) {
          slotActionPerformed(e);
      } else if (m_currentVA.equals("Switch")) {
          switchActionPerformed(e);
      }
      btn.setCursor(prevCursor);
  }
  
  /**
   * Commands other than the five listed are ignored; this view has no "viewDetails".
   */
  private void portActionPerformed(ActionEvent e) {
      String action = e.getActionCommand();
      
      // Re-reads the port from the view on each action, so single-port handlers act on the port
      // the view shows now.
      m_portObj = m_portGenVaImpl.getGigEPortObj();
      
      if (action.equals("editConfiguration")) {
          // Passing a null table makes editCfgActionPerformed keep the m_portObj just read instead
          // of taking one from a table row.
          editCfgActionPerformed(m_portGenVaImpl, null);
      } else if (action.equals("enablePort")) {
          portVAEnableActionPerformed();
      } else if (action.equals("disablePort")) {
          portVADisableActionPerformed();
      } else if (action.equals("persistentEnablePort")) {
          portVAPersistentEnableActionPerformed();
      } else if (action.equals("persistentDisablePort")) {
          portVAPersistentDisableActionPerformed();
      }
  }
    
    /**
     * Handlers with a table take their target ports from the table's current selection.
     */
    private void slotActionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        
        GigEPortTable table = m_slotGigEVaImpl.getTable();

        if (action.equals("editConfiguration")) {
            editCfgActionPerformed(m_slotGigEVaImpl, table);
        } else if (action.equals("enablePort")) {
            slotVAEnableActionPerformed(m_slotGigEVaImpl, table);
        } else if (action.equals("disablePort")) {
            slotVADisableActionPerformed(m_slotGigEVaImpl, table);
        } else if (action.equals("viewDetails")) {
            viewDetailsActionPerformed(table);
        } else if (action.equals("persistentEnablePort")) {
            slotVAPersistentEnableActionPerformed(m_slotGigEVaImpl, table);
        } else if (action.equals("persistentDisablePort")) {
            slotVAPersistentDisableActionPerformed(m_slotGigEVaImpl, table);
        }
    }

    /**
     * The switch view reuses the slot handlers, since both views present ports in a GigEPortTable.
     */
    private void switchActionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        
        GigEPortTable table = m_switchGigEVaImpl.getTable();

        if (action.equals("editConfiguration")) {
            editCfgActionPerformed(m_switchGigEVaImpl, table);
        } else if (action.equals("enablePort")) {
            slotVAEnableActionPerformed(m_switchGigEVaImpl, table);
        } else if (action.equals("disablePort")) {
            slotVADisableActionPerformed(m_switchGigEVaImpl, table);
        } else if (action.equals("viewDetails")) {
            viewDetailsActionPerformed(table);
        } else if (action.equals("persistentEnablePort")) {
            slotVAPersistentEnableActionPerformed(m_switchGigEVaImpl, table);
        } else if (action.equals("persistentDisablePort")) {
            slotVAPersistentDisableActionPerformed(m_switchGigEVaImpl, table);
        }
    }
    
    /**
     * Shows the selected port's details: it gets the port for the selected row, loads it into the
     * factory's port view, and selects it in the tree. It does nothing when no row is selected.
     */
    private void viewDetailsActionPerformed(GigEPortTable table) {
        int row = table.getSelectedRow();
        
        /** Row is -1 when nothing is selected */
        if (row != -1) {
            GigEPortTableModel selModel = (GigEPortTableModel)table.getOriginalModel();

            // Also overwrites m_portObj, so a later edit in this view without a table would see
            // this port.
            m_portObj = selModel.getRowObject(row);

            ViewAdapterFactory vaFact = ViewAdapterFactory.getInstance();
            // The cast relies on the factory returning a PortGeneralVA for this key.
            PortGeneralVA portSelVA = (PortGeneralVA)vaFact.getViewAdapter("FCIPPortGeneralInfo", m_portObj);
            portSelVA.setModel(m_portObj);
            // The tree is read as the left component of the split pane singleton.
            FCIPTreeVA fcTreeVA = (FCIPTreeVA)FCIPSplitPane.getInstance().getLeftComponent();
            fcTreeVA.selectNode(m_portObj);
        }
    }
    
    /**
     * Opens the configuration wizard for one port. It returns with an error message when
     * refreshNGetFCIPLicense is false. In a table view it returns silently when no row is
     * selected. It shows an exception instead of the wizard when the controller reports that the
     * switch has no license.
     */
    private void editCfgActionPerformed(ViewAdapter va, GigEPortTable table) {
        if ( !FCIPSplitPane.refreshNGetFCIPLicense() ) {
            Message.show(GUIServices.getInstance().getTopLevelParent(),
                    "Cannot perform this operation.\nReason: FCIP License not installed.",
                    "Error"
            );
            return;
        }
        
        // Only the port view passes a null table; the slot and switch views take the port from the
        // selected row.
        if (table != null) {
            int row = table.getSelectedRow();
            if (row == -1) {
                return;
            }
            
            GigEPortTableModel selModel = (GigEPortTableModel)table.getOriginalModel();

            m_portObj = selModel.getRowObject(row);            
        }
        FCIPController controller = null;
        
        // Each branch casts so that the FCIPController.getInstance overload for that view type is
        // chosen; any other view type throws IllegalArgumentException.
        if (va instanceof SwitchGigEVAImpl) {
            SwitchGigEVAImpl sgva = (SwitchGigEVAImpl) va;
            controller = FCIPController.getInstance(sgva, m_portObj);
        } else if (va instanceof SlotGigEVAImpl) {
            SlotGigEVAImpl sgva = (SlotGigEVAImpl) va;
            controller = FCIPController.getInstance(sgva, m_portObj);
        } else if (va instanceof PortGeneralVA) {
            PortGeneralVA sgva = (PortGeneralVA) va;
            controller = FCIPController.getInstance(sgva, m_portObj);
        } else {
            throw new IllegalArgumentException("Invalid view:" + va.getClass().getName());
        }
        
        if ( !controller.hasFCIPLicenseOfSwitch() ) {
            controller.showException("Invalid operation:", 
                                     new FCIPException("FCIP license is not installed on the switch.")
                                    );
        } else {
            // The dialog title names the controller's selected GigE port, formatted by
            // FCIPController.getPortString.
            FCIPConfigWizard wizard = new FCIPConfigWizard(controller.getFrame(), "Configure GigE Port and FCIP Tunnel: " + FCIPController.getPortString(controller.getSelectedGigEPort()), controller);
            // The wizard is registered on the controller before showDialog is called.
            controller.setWizard(wizard);
            wizard.showDialog();
        }
    }
    
    /**
     * Disables every selected table row in one post. Each non-null row port adds a PORT section
     * with "state=0". Only the first row (i == 0) adds a BLADE section, built from that row's
     * slot, even when later rows are on other slots. For slot 2, ports 0 and 1, with 8 ports per
     * slot, the body is "\n--BEGIN BLADE 2\nportCount=8\n--END BLADE 2", then the PORT 2 0
     * section, then the PORT 2 1 section.
     */
    public void slotVADisableActionPerformed(ViewAdapter va, GigEPortTable table) {
        int [] selectedRows = table.getSelectedRows();
        
        int totalRows = table.getColumnCount() - 1;
        
        StringBuffer actionStr = new StringBuffer();
        int slotNum=0, portNum, portCount=0;
        
        Vector portList = new Vector();
        GigEPort portObj = null;
        
        for(int i=0; i < selectedRows.length; i++ ) {
            // Rows that are -1 or that map to a null port add nothing to the body.
            if (selectedRows[i] != -1) {
                GigEPortTableModel selModel = (GigEPortTableModel)table.getOriginalModel();

                portObj = selModel.getRowObject(selectedRows[i]);
                
                if (portObj != null) {
                    portList.add(portObj);
                    slotNum = portObj.getSlotNumber();
                    portNum = portObj.getPortNumber();
                    
                    portCount = portObj.getSlot().getPortCount();
                    
                    if (i == 0) {
                        actionStr.append(getPortCountStr(slotNum, portNum, portCount));
                    }
                    String dValue = "state=0";
                    actionStr.append(getPortActionStr(slotNum, portNum, dValue));
                }
            }
        }        
        
        // The count is selectedRows.length, so it also counts rows that added no section.
        String msg = "You are about to disable " + selectedRows.length + " port(s)." 
                + "\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
        
         // showConfirmation returns JOptionPane.YES_OPTION only for Yes. No, or closing the
         // dialog, cancels the action.
         if (retValue != JOptionPane.YES_OPTION) {
            return;
        } 
                
        new ArrayList();
        String formatData = actionStr.toString();
        
        // With no selected rows, the dialog asks about 0 ports, and a Yes reaches here with an
        // empty body, so nothing is posted.
        if(!formatData.trim().equals("")) {    
            doPost(formatData, portList);
            
            // The refresh runs only when doPost set m_postSuccess, so the table reloads after a
            // change went through.
            if(m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }    
        }
    }
    
    /**
     * Same flow as slotVADisableActionPerformed, but each PORT section carries "state=1". The
     * BLADE section again comes only from the first selected row.
     */
    public void slotVAEnableActionPerformed(ViewAdapter va, GigEPortTable table) {
        int [] selectedRows = table.getSelectedRows();
        int totalRows = table.getColumnCount() - 1;
        
        
        StringBuffer actionStr = new StringBuffer();
        int slotNum=0, portNum, portCount=0;
        
        Vector portList = new Vector();
        GigEPort portObj = null;
        for(int i=0; i < selectedRows.length; i++ ) {
            if (selectedRows[i] != -1) {
                GigEPortTableModel selModel = (GigEPortTableModel)table.getOriginalModel();

                portObj = selModel.getRowObject(selectedRows[i]);
                
                if (portObj != null) {
                    portList.add(portObj);
                    slotNum = portObj.getSlotNumber();
                    portNum = portObj.getPortNumber();
                    
                    portCount = portObj.getSlot().getPortCount();
                    
                    if (i == 0) {
                        actionStr.append(getPortCountStr(slotNum, portNum, portCount));
                    }
                    String data = "state=1";
                    actionStr.append(getPortActionStr(slotNum, portNum, data));
                }
            }
        }        
        
        // Counts every selected row, including rows that added no section.
        String msg = "You are about to enable " + selectedRows.length + " port(s)." 
                + "\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
        
       
         if (retValue != JOptionPane.YES_OPTION) {
            return;
        } 
                
        new ArrayList();
        String formatData = actionStr.toString();
        
        if(!formatData.trim().equals("")) {    
            doPost(formatData, portList);
            
            if(m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }    
        }
    }
    
    /**
     * Disables the single port in m_portObj, which portActionPerformed set just before. After a
     * Yes, getPostFormatString builds one BLADE section and one PORT section with "state=0".
     */
    public void portVADisableActionPerformed() {
        int portNum = m_portObj.getPortNumber();
       
        Vector portList = new Vector();
              
        String msg = "You are about to disable port " + portNum  
                + ".\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
     
         if (!(retValue == JOptionPane.YES_OPTION)) {
            return;
        } 
        
        portList.add(m_portObj);
       
        String dValue = "state=0";
        
        // Unlike the table handlers, this body is never empty, so the post always follows a Yes.
        String formatData = getPostFormatString(dValue);
        
        doPost(formatData, portList);
        
        if(m_postSuccess) {
            FCTabRefreshController.getInstance().getRefresher(
            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        } 
                
    }   
    
    /**
     * Single-port enable: same flow as portVADisableActionPerformed, with "state=1" in the PORT
     * section.
     */
    public void portVAEnableActionPerformed() {
        int portNum = m_portObj.getPortNumber();
              
        String msg = "You are about to enable port " + portNum  
                + ".\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
     
         if (!(retValue == JOptionPane.YES_OPTION)) {
            return;
        } 
        
        Vector portList = new Vector();
        portList.add(m_portObj);
        
        String dValue = "state=1";
        
        String formatData = getPostFormatString(dValue);
        
        doPost(formatData, portList);
        
        if(m_postSuccess) {
            FCTabRefreshController.getInstance().getRefresher(
            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        } 
                
    }     
    
    /**
     * Persistent enable is sent as "persistentDisable=0", which clears the persistent disable flag
     * of m_portObj's port.
     */
    public void portVAPersistentEnableActionPerformed() {
        int portNum = m_portObj.getPortNumber();
              
        String msg = "You are about to persistent enable port " + portNum  
                + ".\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
     
        if (retValue != JOptionPane.YES_OPTION) {
            return;
        } 
        
        Vector portList = new Vector();
        portList.add(m_portObj);
        
        String dValue = "persistentDisable=0";
        
        String formatData = getPostFormatString(dValue);
        
        doPost(formatData, portList);
        
        if(m_postSuccess) {    
            FCTabRefreshController.getInstance().getRefresher(
            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        }
    }
    
    /**
     * Persistent disable is sent as "persistentDisable=1" for m_portObj's port, with the same
     * confirm, post and refresh steps as the other single-port handlers.
     */
    public void portVAPersistentDisableActionPerformed() {
        int portNum = m_portObj.getPortNumber();
              
        String msg = "You are about to persistent disable port " + portNum  
                + ".\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
     
         if (retValue != JOptionPane.YES_OPTION) {
            return;
        } 
        
        Vector portList = new Vector();
        portList.add(m_portObj);
        
        String dValue = "persistentDisable=1";
        
        String formatData = getPostFormatString(dValue);
        
        doPost(formatData, portList);
        
        if(m_postSuccess) {
            FCTabRefreshController.getInstance().getRefresher(
            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        } 
    }
    
    /**
     * Table form of persistent enable: each non-null selected port gets a PORT section with
     * "persistentDisable=0", and the first row adds the BLADE section.
     */
    public void slotVAPersistentEnableActionPerformed(ViewAdapter va, GigEPortTable table) {
        int [] selectedRows = table.getSelectedRows();
        
        int totalRows = table.getColumnCount() - 1;
        
        StringBuffer actionStr = new StringBuffer();
        int slotNum=0, portNum, portCount=0;
        
        Vector portList = new Vector();
        GigEPort portObj = null;
        for(int i=0; i < selectedRows.length; i++ ) {
            if (selectedRows[i] != -1) {
                GigEPortTableModel selModel = (GigEPortTableModel)table.getOriginalModel();

                portObj = selModel.getRowObject(selectedRows[i]);
                
                if (portObj != null) {
                    portList.add(portObj);
                    slotNum = portObj.getSlotNumber();
                    portNum = portObj.getPortNumber();
                    
                    portCount = portObj.getSlot().getPortCount();
                    
                    if (i == 0) {
                        actionStr.append(getPortCountStr(slotNum, portNum, portCount));
                    }
                    String data = "persistentDisable=0";
                    actionStr.append(getPortActionStr(slotNum, portNum, data));
                }
            }
        }        
        
        // The count is selectedRows.length, so skipped rows are counted too.
        String msg = "You are about to persistent enable " + selectedRows.length + " port(s)." 
                + "\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
        
       
        if (retValue != JOptionPane.YES_OPTION) {
            return;
        } 
                
        new ArrayList();
        String formatData = actionStr.toString();
        
        if(!formatData.trim().equals("")) {    
            doPost(formatData, portList);
            
            if(m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            } 
        }
    }
    
    /**
     * Table form of persistent disable: the same as slotVAPersistentEnableActionPerformed, but
     * every PORT section carries "persistentDisable=1".
     */
    public void slotVAPersistentDisableActionPerformed(ViewAdapter va, GigEPortTable table) {
        int [] selectedRows = table.getSelectedRows();
        
        int totalRows = table.getColumnCount() - 1;
        
        StringBuffer actionStr = new StringBuffer();
        int slotNum=0, portNum, portCount=0;
        
        Vector portList = new Vector();
        GigEPort portObj = null;
        for(int i=0; i < selectedRows.length; i++ ) {
            if (selectedRows[i] != -1) {
                GigEPortTableModel selModel = (GigEPortTableModel)table.getOriginalModel();

                portObj = selModel.getRowObject(selectedRows[i]);
                
                if (portObj != null) {
                    portList.add(portObj);
                    slotNum = portObj.getSlotNumber();
                    portNum = portObj.getPortNumber();
                    
                    portCount = portObj.getSlot().getPortCount();
                    
                    if (i == 0) {
                        actionStr.append(getPortCountStr(slotNum, portNum, portCount));
                    }
                    String dValue = "persistentDisable=1";
                    actionStr.append(getPortActionStr(slotNum, portNum, dValue));
                }
            }
        }        
        
        String msg = "You are about to persistent disable " + selectedRows.length + " port(s)." 
                + "\nAre you sure you want to continue?";
        
        int retValue = showConfirmation(msg);
        
         if (retValue != JOptionPane.YES_OPTION) {
            return;
        } 
                
        new ArrayList();
        String formatData = actionStr.toString();
        
        if(!formatData.trim().equals("")) {    
            doPost(formatData, portList);
            if(m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            } 
        }
    }
    
    /**
     * Builds the BLADE section. It starts with a newline and has no trailing one, because each
     * following section opens with its own newline. For slot 3 with 16 ports it gives "\n--BEGIN
     * BLADE 3\nportCount=16\n--END BLADE 3"; portNum plays no part in the text.
     */
    private String getPortCountStr(int slotNum, int portNum, int portCount) {
        StringBuffer sb = new StringBuffer();
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount=" + portCount + "\n");
        sb.append("--END BLADE " + slotNum);
        return sb.toString();
    }
    
    /**
     * Builds one PORT section: the header, an empty line, the port type, the data line and the
     * footer. For slot 3, port 5 and "state=1" it gives "\n--BEGIN PORT 3
     * 5\n\nportType=GigEPort\nstate=1\n--END PORT 3 5".
     */
    private String getPortActionStr(int slotNum, int portNum, String data) {
        StringBuffer sb = new StringBuffer();
        sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
        sb.append("\nportType=GigEPort\n");
        sb.append(data);
        sb.append("\n--END PORT " + slotNum + " " + portNum);
        return sb.toString();
    }
    
    /**
     * Produces the same text as getPortCountStr followed by getPortActionStr, for the port in
     * m_portObj; m_portObj must be set first, since it is read without a null check.
     */
    private String getPostFormatString(String data) {
        StringBuffer sb = new StringBuffer();
        
        int slotNum = m_portObj.getSlotNumber();
        int portNum = m_portObj.getPortNumber();
        
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount=" + m_portObj.getSlot().getPortCount() + "\n");
        sb.append("--END BLADE " + slotNum);
        
        sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
        sb.append("\nportType=GigEPort\n");
        sb.append(data);
        sb.append("\n--END PORT " + slotNum + " " + portNum);
        
        return sb.toString();
    }
    
    /**
     * Shows a Yes/No dialog parented on the view that matches the routing tag, and returns the
     * chosen option as JOptionPane reports it.
     */
    private int showConfirmation(String msg) {
        int retValue = 0;
        
        if (m_currentVA.equals("Port")) {
            retValue = JOptionPane.showConfirmDialog(m_portGenVaImpl,
                    msg, "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        } else if (m_currentVA.equals("Slot")) {
            retValue = JOptionPane.showConfirmDialog(m_slotGigEVaImpl,
                    msg, "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        } else if (m_currentVA.equals("Switch")) {
            retValue = JOptionPane.showConfirmDialog(m_switchGigEVaImpl,
                    msg, "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        
        return retValue;
    }
    
    /**
     * Picks the title and parent by testing va against GeneralVAImpl, SlotVAImpl and SwitchVAImpl;
     * any other view gets the generic title and no parent frame.
     */
    private void showDialog(String  msg, ViewAdapter va) {
        if (va instanceof GeneralVAImpl) {
            JOptionPane.showMessageDialog(m_portGenVaImpl,
                    msg,
                    "Port Action Failed",
                    JOptionPane.ERROR_MESSAGE);
        } else if (va instanceof SlotVAImpl) {
            JOptionPane.showMessageDialog(m_slotGigEVaImpl,
                msg,
                "Port(s) Action Failed",
                JOptionPane.ERROR_MESSAGE);
        } else if(va instanceof SwitchVAImpl){
            JOptionPane.showMessageDialog(m_switchGigEVaImpl,
                msg,
                "Port(s) Action Failed",
                JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null,
                msg,
                "Port Action Failed",
                JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * The first branch tests va and the other two test m_va; doPost passes m_va as va, so both
     * refer to the same view in every call shown.
     */
    private void setCursor(ViewAdapter va, int cursorId) {
        if (va instanceof PortGeneralVA) {
            PortGeneralVA portVA = (PortGeneralVA)va;
            portVA.setCursor(Cursor.getPredefinedCursor(cursorId));
        } else if (m_va instanceof SlotGigEVAImpl) {
            SlotGigEVAImpl slotVA = (SlotGigEVAImpl)va;
            slotVA.setCursor(Cursor.getPredefinedCursor(cursorId));
        } else if (m_va instanceof SwitchGigEVAImpl){
            SwitchGigEVAImpl switchVA = (SwitchGigEVAImpl)va;
            switchVA.setCursor(Cursor.getPredefinedCursor(cursorId));
        }
    }
    
    /**
     * Sends the body and records the result in m_postSuccess for the caller to read. A
     * PortActionFailedException shows its message in an error dialog, and any other exception
     * propagates to the caller.
     */
    private void doPost(String formatData, Vector portList) {
        ViewAdapter va = m_va;
        try {
            setCursor(va, Cursor.WAIT_CURSOR);
            // The flag is cleared before the post so that a failure leaves it false rather than
            // keeping the previous post's result.
            m_postSuccess = false;
            m_postController.postData(HTML, formatData, m_context);
            // Reached only when postData returns without throwing.
            m_postSuccess = true;
            
        } catch (PortActionFailedException e) {
            m_postSuccess = false;
            showDialog(e.getMessage(), m_va);
        } finally {
            // Runs on success and on failure, so the view's cursor always returns to the default.
            setCursor(va, Cursor.DEFAULT_CURSOR);
        }
    }
    
}
