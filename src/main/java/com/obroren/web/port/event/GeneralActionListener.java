/*
 * Turns menu commands from the port, slot, switch and FCIP tunnel views into port configuration
 * changes on a switch. The constructor records which kind of view it serves in m_currentVA.
 * actionPerformed uses that value to route each command to one handler family. Most port handlers
 * build a text block of BLADE and PORT sections, ask the user to confirm, send the block through
 * PostController to the PortSetting.html page, and run the general refresher when m_postSuccess
 * shows the post worked. Slot and switch handlers first call initializePort, which sets
 * m_portTable and m_port from the table's selected row. Tunnel commands open FCIP dialogs instead
 * of posting.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.DeviceDetailsAction;
import com.obroren.web.common.DeviceDetailsDialog;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.RouterPortCostDlg;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.NportConfigurationDlg;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortTable;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * One listener serves one view, and that view is fixed at construction. The fields m_port,
 * m_portTable and m_postSuccess carry state from one step of a command to the next.
 */
public class GeneralActionListener implements ActionListener {
    /**
     * Key passed to FCTabRefreshController.getRefresher after every successful post, so the
     * displayed switch data is reloaded at once.
     */
    public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

    /**
     * The view that doPost and showDialog check with instanceof to pick the post path. The
     * constructor sets it for the general, slot, switch and ExPort views.
     */
    private ViewAdapter m_va = null;
    private GeneralVAImpl m_genVaImpl = null;
    private SlotVAImpl m_slotVaImpl = null;
    private SwitchVAImpl m_switchVaImpl = null;
    private FCIPTunnelVAImpl m_tunnelVaImpl = null;
    private FCRExPortViewAdapter m_exPortVAImpl = null;
    /**
     * The port the current command acts on. portActionPerformed sets it from the general view,
     * initializePort sets it from the table's selected row, and setTreeNodeDisplayGeneral replaces
     * it when showing details.
     */
    private Port m_port = null;
    private Switch m_switch = null;
    /**
     * Selects the handler family in actionPerformed, and the dialog parent in showConfirmation and
     * showMessage. Until the constructor matches a view type it defaults to "Port".
     */
    private String m_currentVA = "Port";
    /**
     * Shared PostController instance, obtained in the constructor. It performs every post this
     * class makes.
     */
    private PostController m_postController = null;
    /**
     * Applet context from AdvSwitchFactory. It is passed along with every post.
     */
    private JApplet m_context = null;
    /**
     * The page that all port setting posts are sent to.
     */
    private final String HTML = "PortSetting.html";
    /**
     * Set to false just before each post and set to true only if postData returns without a
     * PortActionFailedException. Every handler reads it right after doPost to decide whether to
     * refresh.
     */
    private boolean m_postSuccess = false; // capture whether post is
                                           // successful or not
    private PortTable m_portTable = null;
    private ExPortTable m_exPortTable = null;
    /**
     * Created on the first device-details request and reused after that. Only its port WWN changes
     * between uses.
     */
    private DeviceDetailsAction deviceDetailsAction;
    /**
     * The Constructor
     */
    public GeneralActionListener(ViewAdapter va) {
        // update the view
        if (va instanceof GeneralVAImpl) {
            m_genVaImpl = (GeneralVAImpl) va;
            m_currentVA = "Port";
            m_va = m_genVaImpl;
        } else if (va instanceof SlotVAImpl) {
            m_slotVaImpl = (SlotVAImpl) va;
            m_currentVA = "Slot";
            m_va = m_slotVaImpl;
        } else if (va instanceof SwitchVAImpl) {
            m_switchVaImpl = (SwitchVAImpl) va;
            m_currentVA = "Switch";
            m_va = m_switchVaImpl;
        } else if (va instanceof FCIPTunnelVAImpl) {
            // This branch stores only m_tunnelVaImpl and does not assign m_va. Tunnel commands
            // reach the view through m_tunnelVaImpl in tunnelActionPerformed.
            m_tunnelVaImpl = (FCIPTunnelVAImpl) va;
            m_currentVA = "FCIPTunnel";
        } else if (va instanceof FCRExPortViewAdapter) {
            // An "ExPort" value matches none of the branches in actionPerformed, so that method
            // dispatches nothing for this view.
            m_exPortVAImpl = (FCRExPortViewAdapter) va;
            m_currentVA = "ExPort";
            m_va = m_exPortVAImpl;
        }

        // initialize the controllers
        m_postController = PostController.getInstance();
        // initialize the context
        m_context = AdvSwitchFactory.getInstance().getContext();
    }

    /**
     * Dispatches on the view type recorded at construction, not on the event source. The same
     * command string, for example "Enable", can therefore run a single-port handler or a multi-row
     * handler.
     */
    public void actionPerformed(ActionEvent e) {
        if (m_currentVA.equals("Port")) {
            portActionPerformed(e);
        } else if (m_currentVA.equals("Slot")) {
            slotActionPerformed(e);
        } else if (m_currentVA.equals("Switch")) {
            switchActionPerformed(e);
        } else if (m_currentVA.equals("FCIPTunnel")) {
            tunnelActionPerformed(e);
        }

    }

    /**
     * Checks the FCIP license before anything else. It then sets a wait cursor, posts any recorded
     * tunnel errors to the status bar, and opens either the IPSec policy view or an FCIP
     * configuration or verify dialog. Any exception is printed, and the cursor is reset in
     * finally.
     */
    public void tunnelActionPerformed(ActionEvent e) {
        
        // This check comes before the try, so when the license is missing no wait cursor is set
        // and no reset is needed.
        if (!FCIPSplitPane.refreshNGetFCIPLicense()) {
            Message.show(getParentFrame(m_tunnelVaImpl),
                    "Cannot perform this operation.\n"
                            + "Reason: FCIP License not installed.", "Error");
            return;
        }

        // The finally block below runs on every exit from this try, including the early return in
        // the IPSec check. The cursor therefore always goes back to the default.
        try {
            m_tunnelVaImpl.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
            // 1. get the action command for determining the menu item selected
            String actionCommand = e.getActionCommand();
            // 2. get the selected FCIPPort
            FCIPPort m_portObj = m_tunnelVaImpl.getFCIPPort();
            // 3. get the FCIP Tunnel of the port
            FCIPTunnel tunnelObj = m_portObj.getFCIPTunnel(false);

            // Check for errors before doing an action.
            HashMap errs = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
            // Errors may be stored under either the interface name or the implementation class
            // name. The interface name is tried first, and the implementation name only when that
            // lookup returns null.
            if (errs == null) {
                errs = m_portObj
                        .getErrorsFor(FCIPTunnelImpl.class.getName());
            }
            // When errors exist they are shown. When there are none, or the map is empty, the
            // status bar is refreshed from the switch-wide error check instead, so older messages
            // are replaced.
            if ((errs != null) && (errs.size() > 0)) {
                StatusBar.getInstance().setStatusBar(errs.values());
            } else {
                GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            }

            // Showing policies needs a second license, IPSec, which is checked only on this path.
            if (actionCommand.equals("showPolicy")) {
                if (!FCIPSplitPane.refreshNGetIPSecLicense()) {
                    JOptionPane.showMessageDialog(
                            getParentFrame(m_tunnelVaImpl),
                            "Cannot perform this operation.\n"
                                    + "Reason: IPSec License not installed.",
                            "No IPSec License", JOptionPane.ERROR_MESSAGE);
                    // Returning here still runs the finally block, which restores the default
                    // cursor.
                    return;
                }

                // A port without a tunnel shows nothing. The policy panel is built only when
                // getFCIPTunnel(false) returned a tunnel.
                if (tunnelObj != null) {
                    JOptionPane.showMessageDialog(
                            getParentFrame(m_tunnelVaImpl),
                            new ShowIPSecPolicyDialog(tunnelObj),
                            "IP Security Policies", JOptionPane.PLAIN_MESSAGE);
                }
            } else {
                FCIPController controller = null;
                
                // m_tunnelVaImpl is declared as FCIPTunnelVAImpl, so this test fails only when the
                // field is null. In that case the controller comes from this view and the port's
                // GigE port.
                if (m_tunnelVaImpl instanceof FCIPTunnelVAImpl) {
                    FCIPTunnelVAImpl tva = m_tunnelVaImpl;
                    
                    controller = FCIPController.getInstance(tva, m_portObj.getGigEPort() );                    
                } else {
                    throw new IllegalArgumentException("Invalid view:" + m_tunnelVaImpl.getClass().getName() );
                }               

                // The controller must know the selected port before the license check and before
                // any dialog built from it reads getSelectedGigEPort.
                controller.setSelectedFCIPPort(m_portObj);

                // Checked on the controller, separately from the FCIPSplitPane check at the top.
                // When it fails, the error is shown through the controller and no dialog opens.
                if (!controller.hasFCIPLicenseOfSwitch()) {
                    controller.showException("Invalid operation:",
                            new FCIPException(
                                    "FCIP license is not installed on the switch."));
                } else if (actionCommand.indexOf("Config") >= 0) {
                    // Any command that contains "Config" anywhere opens the wizard, so this test
                    // is looser than the exact matches used elsewhere. The title adds the selected
                    // GigE port as formatted by FCIPController.getPortString.
                    FCIPConfigWizard wizard = new FCIPConfigWizard(
                            controller.getFrame(), "Configure GigE Port and FCIP Tunnel: "
                                    + FCIPController.getPortString(controller.getSelectedGigEPort()), controller);

                    // The wizard is registered with the controller before it is shown, so the
                    // controller can reach it while it is open.
                    controller.setWizard(wizard);

                    wizard.showDialog();
                } else if (actionCommand.equals("VerifyTunnel")) {
                    // The title uses tunnelObj.getTunnelIndex, so this path expects the port to
                    // have a tunnel. If the dereference fails, the outer catch prints the
                    // exception.
                    FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(
                            controller.getFrame(), "FCIP Tunnel: "
                                    + tunnelObj.getTunnelIndex(),
                            BaseFCIPDialog.Option.Verify, controller, tunnelObj);

                    // pack sizes the dialog to its content before setVisible shows it.
                    dialog.pack();
                    dialog.setVisible(true);
                }
            }
        } catch (Exception ex) {
            // 4. catch any error
            ex.printStackTrace();
        } finally {
            // 5. reset the cursor back to the default cursor
            m_tunnelVaImpl.setCursor(Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Sets m_port from the general view and m_switch from AdvSwitchFactory before dispatching.
     * Every single-port handler below relies on those two fields.
     */
    public void portActionPerformed(ActionEvent e) {
        // get the action command
        String actionCommand = e.getActionCommand();
        // get the port
        m_port = m_genVaImpl.getPort();
        // get the switch
        m_switch = AdvSwitchFactory.getInstance().getSwitch(false);
        // PortSwap is tested on its own. Since it equals none of the commands in the chain below,
        // that chain then does nothing for it.
        if (actionCommand.equals("PortSwap")) {
            swapActionPerformed();
        }
        if (actionCommand.equals("Rename")) {
            renameActionPerformed();
        } else if (actionCommand.equals("EditConfiguration")) {
            editCfgActionPerformed();
        } else if (actionCommand.equals("Enable")) {
            portVAEnableActionPerformed();
        } else if (actionCommand.equals("Disable")) {
            portVADisableActionPerformed();
        } else if (actionCommand.equals("PersistentEnable")) {
            portVAPersistentEnableActionPerformed();
        } else if (actionCommand.equals("PersistentDisable")) {
            portVAPersistentDisableActionPerformed();
        } else if (actionCommand.equals("EnableTrunk")) {
            portVAEnableTrunkingActionPerformed();
        } else if (actionCommand.equals("DisableTrunk")) {
            portVADisableTrunkingActionPerformed();
        } else if (actionCommand.equals("Enable NPIV")) {
			portVAEnableNPIVActionPerformed();
		} else if (actionCommand.equals("Disable NPIV")) {
			portVADisableNPIVActionPerformed();
		}
        else if (actionCommand.equalsIgnoreCase("RouterPortCost")) {
        	// This and the later commands are matched ignoring case, unlike the exact matches
        	// above them.
        	setRouterPortCost();
		}
        else if (actionCommand.equalsIgnoreCase("Reserve Port")) {
			// Reserve and Release share one handler, which chooses licensedPort=Yes or
			// licensedPort=No from the action text it is given.
			portVAConfigureDPOD("Reserve Port");
		}
		else if (actionCommand.equalsIgnoreCase("Release Port")) {
			portVAConfigureDPOD("Release Port");
		
		} 
		else if (actionCommand.equalsIgnoreCase("DeviceDetails")) {
			// Opens the name-server details for m_port. No post or refresh follows.
			deviceDetailsActionPerformed();
		
		} 
		else if (actionCommand.equalsIgnoreCase("FastWrite Enable")) {
			portVAFastWriteEnableActionPerformed();
		}
		else if (actionCommand.equalsIgnoreCase("FastWrite Disable")) {
			portVAFastWriteDisableActionPerformed();
		}
    }
    
    
	//device detail Action
	public void deviceDetailsActionPerformed(){

		// Created once, then reused by every later request from this listener.
		if(deviceDetailsAction == null){
			deviceDetailsAction = new DeviceDetailsAction();
		}
		
		// The WWN must be set before getNSInfo is called, because the dialog is built from the
		// data that call returns.
		deviceDetailsAction.setPortWWN(m_port.getWwn());
		
		try{
			// The dialog parent is the frame that holds the view component, and the dialog is
			// centred on that component. If any exception occurs, nothing is shown.
			DeviceDetailsDialog dialog = new DeviceDetailsDialog(AwtUtil.getParentFrame(m_va.getComponent()), deviceDetailsAction.getNSInfo());
			dialog.setLocationRelativeTo(m_va.getComponent());
			dialog.setVisible(true);		

		}
		catch (Exception e) {
			// the dialog is not shown if loading fails
		}
	}

    /**
     * Handles the multi-row table in a slot view. initializePort runs first and sets m_portTable
     * and m_port. getPortObjectFromTable and the single-port paths (Rename, EditConfiguration)
     * depend on both fields.
     */
    public void slotActionPerformed(ActionEvent e) {
        // get the action command
        String actionCommand = e.getActionCommand();
        System.out.println(actionCommand);
        // get the port table
        PortTable portTable = m_slotVaImpl.getTable();
        // initialize port
        initializePort(portTable);
        // As in portActionPerformed, PortSwap is handled outside the chain and matches nothing in
        // it.
        if (actionCommand.equals("PortSwap")) {
            swapActionPerformed();
        }
        // Shows the general detail view for the selected row, replacing the right pane of the port
        // split pane.
        if (actionCommand.equals("ViewDetails")) {
            setTreeNodeDisplayGeneral(portTable);
        } else if (actionCommand.equals("Rename")) {
            renameActionPerformed();
        } else if (actionCommand.equals("EditConfiguration")) {
            editCfgActionPerformed();
        } else if (actionCommand.equals("Enable")) {
            // The slot helpers read every selected row, so one command can change many ports in a
            // single post.
            slotVAEnableActionPerformed(portTable);
        } else if (actionCommand.equals("Disable")) {
            slotVADisableActionPerformed(portTable);
        } else if (actionCommand.equals("PersistentEnable")) {
            slotVAPersistentEnableActionPerformed(portTable);
        } else if (actionCommand.equals("PersistentDisable")) {
            slotVAPersistentDisableActionPerformed(portTable);
        } else if (actionCommand.equals("EnableTrunk")) {
            slotVAEnableTrunkActionPerformed(portTable);
        } else if (actionCommand.equals("DisableTrunk")) {
            slotVADisableTrunkActionPerformed(portTable);
        } else if (actionCommand.equals("Enable NPIV")) {
			slotVAEnableNPIVActionPerformed(portTable);
		} else if (actionCommand.equals("Disable NPIV")) {
			slotVADisableNPIVActionPerformed(portTable);
		} else if (actionCommand.equalsIgnoreCase("Reserve Port"))  {
			// Builds one PORT section for each selected port with a licensedPort value, then posts
			// them after one confirmation.
			slotVALicenseConfigureActionPerformed("Reserve Port",portTable);
		} else if (actionCommand.equalsIgnoreCase("Release Port"))  {
			slotVALicenseConfigureActionPerformed("Release Port",portTable);
		}else if (actionCommand.equalsIgnoreCase("FastWrite Enable")) {
			slotVAFastWriteEnableActionPerformed(portTable);
		}else if (actionCommand.equalsIgnoreCase("FastWrite Disable")) {
			slotVAFastWriteDisableActionPerformed(portTable);
		}

    }

    /**
     * Same command set as the slot view, applied to the switch view's table. The slot helpers are
     * reused because they take the table as a parameter.
     */
    private void switchActionPerformed(ActionEvent e) {
        // get the action command
        String actionCommand = e.getActionCommand();
        // get the port table
        PortTable portTable = m_switchVaImpl.getTable();
        // initialize port
        initializePort(portTable);
        if (actionCommand.equals("PortSwap")) {
            swapActionPerformed();
        }
        if (actionCommand.equals("ViewDetails")) {
            setTreeNodeDisplayGeneral(portTable);
        } else if (actionCommand.equals("Rename")) {
            renameActionPerformed();
        } else if (actionCommand.equals("EditConfiguration")) {
            editCfgActionPerformed();
        } else if (actionCommand.equals("Enable")) {
            // doPost still routes through m_va, which is the switch view here, so the post uses
            // the switch view's cursor and menus.
            slotVAEnableActionPerformed(portTable);
        } else if (actionCommand.equals("Disable")) {
            slotVADisableActionPerformed(portTable);
        } else if (actionCommand.equals("PersistentEnable")) {
            slotVAPersistentEnableActionPerformed(portTable);
        } else if (actionCommand.equals("PersistentDisable")) {
            slotVAPersistentDisableActionPerformed(portTable);
        } else if (actionCommand.equals("EnableTrunk")) {
            slotVAEnableTrunkActionPerformed(portTable);
        } else if (actionCommand.equals("DisableTrunk")) {
            slotVADisableTrunkActionPerformed(portTable);
        } else if (actionCommand.equals("Enable NPIV")) {
			slotVAEnableNPIVActionPerformed(portTable);
		} else if (actionCommand.equals("Disable NPIV")) {
			slotVADisableNPIVActionPerformed(portTable);
		} else if (actionCommand.equalsIgnoreCase("Reserve Port")) {
			slotVALicenseConfigureActionPerformed("Reserve Port",portTable);
		} else if (actionCommand.equalsIgnoreCase("Release Port"))  {
			slotVALicenseConfigureActionPerformed("Release Port",portTable);
		}else if (actionCommand.equalsIgnoreCase("FastWrite Enable")) {
			slotVAFastWriteEnableActionPerformed(portTable);
		}else if (actionCommand.equalsIgnoreCase("FastWrite Disable")) {
			slotVAFastWriteDisableActionPerformed(portTable);
		}
    }

    /**
     * Does nothing when no row is selected. Otherwise the view shows the port's general detail
     * panel, and the matching node is selected in the left tree.
     */
    private void setTreeNodeDisplayGeneral(PortTable portTable) {
        // get the selected Row
        int selectedRow = portTable.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, and in that case nothing changes.
        if (selectedRow != -1) {
            m_port = (Port) getPortObjectFromTable(selectedRow);
            // The factory returns the "PortInfo" adapter for this port. The code casts it to
            // PortVAImpl and gives it the port as its model before placing its component.
            PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance()
                    .getViewAdapter("PortInfo", m_port);
            portVA.setModel(m_port);
            PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
            // The left component of the split pane is expected to be the tree view, and the cast
            // relies on that.
            TreeVAImpl treePanel = (TreeVAImpl) PortSplitPane.getInstance()
                    .getLeftComponent();
            // select the node
            treePanel.selectNode(m_port);
        }
    }

    /**
     * Opens a PortSwapDlg on the port chosen for the current view. The last argument is the
     * chassis flag. The port view takes it from the port's switch, the switch view takes it from
     * its switch, and the slot view always passes true.
     */
    public void swapActionPerformed() {
        if (m_currentVA.equals("Port")) {
            // Follows port to slot to switch to decide whether the switch is chassis based.
            if (m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased()) {

                new PortSwapDlg(m_genVaImpl.getPort(), m_genVaImpl, true);
            } else {
                new PortSwapDlg(m_genVaImpl.getPort(), m_genVaImpl, false);
            }
        } else if (m_currentVA.equals("Slot")) {
            // get the port
            PortTable portTable = m_slotVaImpl.getTable();
            // get the selected Row
            int selectedRow = portTable.getSelectedRow();
            if (selectedRow != -1) {
                // get the port object from the portTable
                Port portObj = (Port) getPortObjectFromTable(selectedRow);
                // Reads the row object through getPortObjectFromTable, which uses m_portTable.
                // That field was set by initializePort earlier in the same dispatch.
                new PortSwapDlg(portObj, m_slotVaImpl, true);
            }

        } else if (m_currentVA.equals("Switch")) {
            boolean isChassisBased = false;
            // get the port
            PortTable portTable = m_switchVaImpl.getTable();
            // For the switch view the chassis flag comes from the view's own switch, not from the
            // selected port.
            if (m_switchVaImpl.getSwitch().isChassisBased()) {
                isChassisBased = true;
            }
            // get the selected Row
            int selectedRow = portTable.getSelectedRow();
            if (selectedRow != -1) {
                // get the port object from the portTable
                Port portObj = (Port) getPortObjectFromTable(selectedRow);
                new PortSwapDlg(portObj, m_switchVaImpl, isChassisBased);
            }

        }
    }

    /**
     * Opens the rename dialog for the view's port, or for the selected table row. When no row is
     * selected, nothing opens.
     */
    public void renameActionPerformed() {
        if (m_currentVA.equals("Port")) {
            new RenamePortDlg(m_genVaImpl.getPort(), m_genVaImpl);
        } else if (m_currentVA.equals("Slot")) {
            // get the port
            PortTable portTable = m_slotVaImpl.getTable();
            // get the selected Row
            int selectedRow = portTable.getSelectedRow();
            // getSelectedRow gives the first selected row, so only one port is renamed even when
            // several rows are selected.
            if (selectedRow != -1) {
                // get the port object from the portTable
                Port portObj = (Port) getPortObjectFromTable(selectedRow);
                new RenamePortDlg(portObj, m_slotVaImpl);
            }

        } else if (m_currentVA.equals("Switch")) {
            // get the port
            PortTable portTable = m_switchVaImpl.getTable();
            // get the selected Row
            int selectedRow = portTable.getSelectedRow();
            if (selectedRow != -1) {
                // get the port object from the portTable
                Port portObj = (Port) getPortObjectFromTable(selectedRow);
                new RenamePortDlg(portObj, m_switchVaImpl);
            }

        }
    }
    
	/**
	 * Acts only in the port view. In any other view this method opens no dialog.
	 */
	public void setRouterPortCost() {
		RouterPortCostDlg dlg = null;
		if (m_currentVA.equals("Port")) {
			dlg = new RouterPortCostDlg(getParentFrame(m_genVaImpl), m_genVaImpl
				.getPort());
			dlg.create();
			dlg.showDialog();	
		}

	}
	
	/**
	 * Walks up the container chain one parent at a time, recursively, and returns the first
	 * ancestor that is a Frame.
	 */
	private java.awt.Frame getParentFrame(Component c) {
		Container cont = c.getParent();
		if (cont instanceof java.awt.Frame)
			return (java.awt.Frame) cont;
		return getParentFrame(cont);
	}


    /**
     * Does nothing when m_port is null. Otherwise it opens either the N-port configuration dialog
     * or the FC port configuration wizard.
     */
    public void editCfgActionPerformed() {
        if (m_port != null) {
            // if AG enabled
            if (m_port.getSlot().getSwitch().isAGEnabled()) {
                // When the switch is AG enabled, the N-port dialog opens with a fresh owner
                // JDialog and no confirmation is asked.
                new NportConfigurationDlg(new JDialog(), m_port);
            } else {
                // ask for confirmation if the port is online
                if (m_port.isOnline()) {
                    // A port that is online needs an explicit Yes before the wizard opens. Any
                    // other answer, including closing the prompt, returns here without showing the
                    // wizard.
                    String msg = "Selected Port (" + m_port.getPortType()
                            + ") is online, "
                            + "and changing its configuration may disrupt traffic.\n"
                            + "Do you want to continue ?";
                    if (JOptionPane.showConfirmDialog(m_va.getComponent(), msg,
                            "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                String wizardTitle = "FC Port Configuration Wizard ";
                PortWizardDlg dlg = new PortWizardDlg(m_port, wizardTitle,
                        false);
                // The wizard is put in basic or advanced mode to match the main panel's current
                // mode, and then set to its configuration step.
                dlg.setMode(MainPanel.isCurrentModeIsBasic());
                dlg.setConfigurationWizardStep();
                // Modal, so showDialog blocks until the wizard closes. The close operation on the
                // following line is set only after that.
                dlg.setModal(true);
                dlg.showDialog();
                dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            }
        }
    }

    /**
     * Builds one PORT section per selected port with licensedPort set to Yes or No. The
     * confirmation text follows the same action. The sections go through getPostFormatString, so
     * the post starts with m_port's BLADE header. On success the refresher runs.
     */
    private void slotVALicenseConfigureActionPerformed(String action,PortTable portTable) {
		int[] selectedRows = portTable.getSelectedRows();
		int columnCount = portTable.getColumnCount() - 1;
		StringBuffer sb = new StringBuffer();
		Vector portList = new Vector();
		Port portObj = null;
		String confirmationMessage = "";

		for (int i = 0; i < selectedRows.length; i++) {
			if (selectedRows[i] != -1) {
				// get the port object from the portTable
				portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					int portCount = portObj.getSlot().getPortCount();
					String str = "";
					// The action text is fixed for the whole loop, so each port gets the same
					// value and the message is reassigned to the same text on every pass.
					if ("Release Port".equals(action)) {
						str = "licensedPort=No";
						confirmationMessage = "You are about to release POD license "
								+ " for the selected  ports.\n"
								+ "Are you sure you want to continue?";
						
					} else {
						str = "licensedPort=Yes";
						confirmationMessage = "You are about to reserve POD license "
								+ " for the selected  ports.\n"
								+ "Are you sure you want to continue?";

					}

					// Example: slot 1, port 4, Reserve gives "\n--BEGIN PORT 1
					// 4\nlicensedPort=Yes\n--END PORT 1 4".
					sb.append(getPortActionStr(slotNum, portNum, str));

				}

			}
		}

		// show confirmation dialog
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// The collected sections are passed as the data argument. They are placed inside
			// m_port's BEGIN/END PORT block, after its BLADE header.
			String postString = getPostFormatString(sb.toString());
			doPost(postString, portList);
			// m_postSuccess was just set by the post made through doPost, so the refresher runs
			// only after a post that did not fail.
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(
						SWITCH_HTML_REFRESHER).runImmediately();
			}
		}

	}

    /**
     * helper method
     * 
     * @param portTable
     */
    private void slotVAEnableActionPerformed(PortTable portTable) {
        // Posts state=1 for every selected port in one batch. The batch starts with a BLADE header
        // built from the port in the first selected row, then holds one PORT section per port.
        int selectedRows[] = portTable.getSelectedRows();
        // get the column count
        int columnCount = portTable.getColumnCount() - 1;
        StringBuffer sb = new StringBuffer();
        int slotNum = 0;
        Vector portList = new Vector();
        Port portObj = null;
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
                if (portObj != null) {
                    portList.add(portObj);
                    slotNum = portObj.getSlotNumber();
                    int portNum = portObj.getPortNumber();
                    int portCount = portObj.getSlot().getPortCount();
                    // The BLADE header is added only at index 0, and only when that row's port was
                    // found. Example: rows {3,4} in slot 2 with 16 ports give "--BEGIN BLADE 2",
                    // "portCount=16", "--END BLADE 2", followed by two PORT sections.
                    if (i == 0) {
                        sb.append(getPortCountStr(slotNum, portCount));
                    }
                    // state=1 requests enable. The disable helper uses state=0.
                    String str = "state=1";
                    sb.append(getPortActionStr(slotNum, portNum, str));
                }
            }
        }

        // show confirmation dialog
        String confirmationMessage = "You are about to enable "
                + selectedRows.length + " port(s)"
                + ".\nAre you sure you want to continue?";
        // The count in the message is the number of selected rows, including any row whose port
        // came back null.
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // 1. do post
            new ArrayList();
            String postString = sb.toString();
            // If no port section was built, the buffer is empty and nothing is posted, even after
            // the user answers Yes.
            if (!postString.trim().equals("")) {
                doPost(postString, portList);

                // 2. refresh the html
                if (m_postSuccess) {
                    // Runs the general refresher only when the post just made succeeded.
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }
    }

    /**
     * helper method
     * 
     * @param portTable
     */
    private void slotVADisableActionPerformed(PortTable portTable) {
        // Same flow as the enable helper, with state=0 and a "disable" confirmation. The BLADE
        // header again comes from the first selected row's port only.
        int selectedRows[] = portTable.getSelectedRows();
        // get the column count
        int columnCount = portTable.getColumnCount() - 1;
        StringBuffer sb = new StringBuffer();
        Vector portList = new Vector();
        Port portObj = null;
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
                if (portObj != null) {
                    portList.add(portObj);
                    int slotNum = portObj.getSlotNumber();
                    int portNum = portObj.getPortNumber();
                    int portCount = portObj.getSlot().getPortCount();
                    if (i == 0) {
                        sb.append(getPortCountStr(slotNum, portCount));
                    }
                    String str = "state=0";
                    sb.append(getPortActionStr(slotNum, portNum, str));
                }
            }
        }

        // show confirmation dialog
        String confirmationMessage = "You are about to disable "
                + selectedRows.length + " port(s)"
                + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // 1. do post
            new ArrayList();
            String postString = sb.toString();
            if (!postString.trim().equals("")) {
                doPost(postString, portList);

                // 2. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }

        }

    }

    /**
     * Writes npivEnabled=0 for each selected port. Unlike the enable and disable helpers, it adds
     * no BLADE header, so the post holds only PORT sections.
     */
    private void slotVADisableNPIVActionPerformed(PortTable portTable) {
		int selectedRows[] = portTable.getSelectedRows();
		// get the column count
		int columnCount = portTable.getColumnCount() - 1;
		StringBuffer sb = new StringBuffer();
		Vector portList = new Vector();
		Port portObj = null;
		for (int i = 0; i < selectedRows.length; i++) {
			if (selectedRows[i] != -1) {
				// get the port object from the portTable
				portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					int portCount = portObj.getSlot().getPortCount();
					String str = "npivEnabled=0";
					sb.append(getPortActionStr(slotNum, portNum, str));
				}
			}
		}

		// show confirmation dialog
		String confirmationMessage = "You are about to disable NPIV support for "
				+ selectedRows.length
				+ " port(s)"
				+ ".\nAre you sure you want to continue?";
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// 1. do post
			String postString = sb.toString();
			if (!postString.trim().equals("")) {
				doPost(postString, portList);

				// 2. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}

    /**
     * Writes npivEnabled=1 for each selected port, with no BLADE header. The confirmation message
     * joins "for" and the count with no space between them.
     */
    private void slotVAEnableNPIVActionPerformed(PortTable portTable) {
		int selectedRows[] = portTable.getSelectedRows();
		StringBuffer sb = new StringBuffer();
		Vector portList = new Vector();
		Port portObj = null;
		for (int i = 0; i < selectedRows.length; i++) {
			if (selectedRows[i] != -1) {
				// get the port object from the portTable
				portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					int portCount = portObj.getSlot().getPortCount();
					String str = "npivEnabled=1";
					sb.append(getPortActionStr(slotNum, portNum, str));
				}
			}
		}

		// show confirmation dialog
		String confirmationMessage = "You are about to enable NPIV support for"
				+ selectedRows.length
				+ " port(s)"
				+ ".\nAre you sure you want to continue?";
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// 1. do post
			new ArrayList();
			String postString = sb.toString();
			if (!postString.trim().equals("")) {
				doPost(postString, portList);

				// 2. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}
    /**
     * helper method
     * 
     * @param portTable
     */
    private void slotVAPersistentEnableActionPerformed(PortTable portTable) {
        // persistentDisable=0 clears the persistent-disable setting. The batch starts with the
        // first row's BLADE header, like the enable helper.
        int selectedRows[] = portTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        Port portObj = null;
        Vector portList = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
                if (portObj != null) {
                    portList.add(portObj);
                    int slotNum = portObj.getSlotNumber();
                    int portNum = portObj.getPortNumber();
                    int portCount = portObj.getSlot().getPortCount();
                    if (i == 0) {
                        sb.append(getPortCountStr(slotNum, portCount));
                    }
                    String str = "persistentDisable=0";
                    sb.append(getPortActionStr(slotNum, portNum, str));
                }
            }
        }

        // show confirmation dialog
        String confirmationMessage = "You are about to persistent enable "
                + selectedRows.length + " port(s)"
                + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // 1. do post
            String postString = sb.toString();
            new ArrayList();
            if (!postString.trim().equals("")) {
                doPost(postString, portList);
                // 2. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }

    }
    
    /**
     * Adds a FastWrite enable section only for selected ports that do not have it yet. Those ports
     * are counted per group of eight. If either group would go above four enabled ports, a message
     * is shown and nothing is posted.
     */
    private void slotVAFastWriteEnableActionPerformed(PortTable portTable) {
        int selectedRows[] = portTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
		int firstGroupSelectedPortsForEnabling = 0;
		int secondGroupSelectedPortsForEnabling = 0;
		int firstGroupEnabledPorts = 0;
		int secondGroupEnabledPorts = 0;
        Port portObj = null;
        Vector portList = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
                if (portObj != null) {
                    portList.add(portObj);
                    int slotNum = portObj.getSlotNumber();
                    int portNum = portObj.getPortNumber();
                    int portCount = portObj.getSlot().getPortCount();
                    // Ports that already have FastWrite are still added to portList for the menu
                    // update, but they are not counted and get no section.
                    if(!portObj.isFCFastWriteEnabled()) {
                    	// ports 0-7 form the first group, ports 8-15 the second
                    	int group = portNum / 8;
                    	// portNum / 8 is 0 for ports 0–7. Any other result is counted as the
                    	// second group.
                    	if (group == 0){
                    		firstGroupSelectedPortsForEnabling++;
                    	} else {
                    		
                    		secondGroupSelectedPortsForEnabling++;
                    	}
						String str = "FCFastwriteEnabled=Yes";
						sb.append(getPortActionStr(slotNum, portNum, str));
					}
                }
            }
        }
        
		// Example: 3 ports in 0–7 already enabled plus 2 newly selected gives 5, which is over 4.
		// The message is shown and the method returns before any confirmation.
		if (firstGroupSelectedPortsForEnabling != 0) {
			// The already-enabled count comes from the slot of m_port, the port that
			// initializePort took from the first selected row.
			firstGroupEnabledPorts = getFirstGroupEnabledPorts(m_port.getSlot());
			if( (firstGroupEnabledPorts+firstGroupSelectedPortsForEnabling) > 4) {
				showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [0-7]) ");
				return;
			}
		}
		if (secondGroupSelectedPortsForEnabling != 0) {
			secondGroupEnabledPorts = getSecondGroupEnabledPorts(m_port.getSlot());
			if( (secondGroupEnabledPorts+secondGroupSelectedPortsForEnabling) > 4) {
				showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [8-15]) ");
				return;
			}
		}
        // show confirmation dialog
        String confirmationMessage = "You are about to enable FastWrite on "
                        + (firstGroupSelectedPortsForEnabling + secondGroupSelectedPortsForEnabling) + " port(s)"
                        + ".\nAre you sure you want to continue?";
        // The count is the number of ports that will actually change, not the number of selected
        // rows.
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // 1. do post
            String postString = sb.toString();
            new ArrayList();
            if (!postString.trim().equals("")) {
            	System.out.println(postString);
                doPost(postString, portList);
                // 2. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }

    }
    
    /**
     * Adds a disable section only for selected ports that have FastWrite enabled. The confirmation
     * count is the number of those ports.
     */
    private void slotVAFastWriteDisableActionPerformed(PortTable portTable) {
        int selectedRows[] = portTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        Port portObj = null;
        int numberofEnabledPorts = 0;
        Vector portList = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					// Ports without FastWrite are skipped. When all selected ports are skipped,
					// the empty buffer means nothing is posted.
					if (portObj.isFCFastWriteEnabled()) {
						String str = "FCFastwriteEnabled=No";
						numberofEnabledPorts ++;
						sb.append(getPortActionStr(slotNum, portNum, str));
					}
				}
			}

		}

        // show confirmation dialog
        String confirmationMessage = "You are about to disable FastWrite on "
                + numberofEnabledPorts + " port(s)"
                + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // 1. do post
            String postString = sb.toString();
            new ArrayList();
            if (!postString.trim().equals("")) {
            	System.out.println(postString);
                doPost(postString, portList);
                // 2. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }

    }

    /**
     * helper method
     * 
     * @param portTable
     */
    private void slotVAPersistentDisableActionPerformed(PortTable portTable) {
        // persistentDisable=1 for each selected port, with the first row's BLADE header at the
        // start of the batch.
        int selectedRows[] = portTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        Port portObj = null;
        Vector portList = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					int portCount = portObj.getSlot().getPortCount();
					if (i == 0) {
						sb.append(getPortCountStr(slotNum, portCount));
					}
					String str = "persistentDisable=1";
					sb.append(getPortActionStr(slotNum, portNum, str));
				}
			}

		}

		// show confirmation dialog
		String confirmationMessage = "You are about to persistent disable "
				+ selectedRows.length + " port(s)"
				+ ".\nAre you sure you want to continue?";
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// 1. do post
			String postString = sb.toString();
			new ArrayList();
			if (!postString.trim().equals("")) {
				doPost(postString, portList);

				// 2. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}

    /**
     * helper method
     * 
     * @param portTable
     */
    private void slotVAEnableTrunkActionPerformed(PortTable portTable) {
        // trunkable=1 for each selected port. The post starts with a BLADE header taken from the
        // first row's port.
        int selectedRows[] = portTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        Port portObj = null;
        Vector portList = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					int portCount = portObj.getSlot().getPortCount();
					if (i == 0) {
						sb.append(getPortCountStr(slotNum, portCount));
					}
					String str = "trunkable=1";
					sb.append(getPortActionStr(slotNum, portNum, str));
				}
			}

		}

		// show confirmation dialog
		String confirmationMessage = "You are about to enable trunk on "
				+ selectedRows.length + " port(s)"
				+ ".\nAre you sure you want to continue?";
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// 1. do post
			String postString = sb.toString();
			if (!postString.trim().equals("")) {
				doPost(postString, portList);

				// 2. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}

    /**
     * helper method
     * 
     * @param portTable
     */
    private void slotVADisableTrunkActionPerformed(PortTable portTable) {
        // trunkable=0 for each selected port, built the same way as the trunk enable batch.
        int selectedRows[] = portTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        Port portObj = null;
        Vector portList = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            if (selectedRows[i] != -1) {
                // get the port object from the portTable
                portObj = (Port) getPortObjectFromTable(selectedRows[i]);
				if (portObj != null) {
					portList.add(portObj);
					int slotNum = portObj.getSlotNumber();
					int portNum = portObj.getPortNumber();
					int portCount = portObj.getSlot().getPortCount();
					if (i == 0) {
						sb.append(getPortCountStr(slotNum, portCount));
					}
					String str = "trunkable=0";
					sb.append(getPortActionStr(slotNum, portNum, str));
				}
			}

		}

		// show confirmation dialog
		String confirmationMessage = "You are about to disable trunk on "
				+ selectedRows.length + " port(s)"
				+ ".\nAre you sure you want to continue?";
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// 1. do post
			String postString = sb.toString();
			if (!postString.trim().equals("")) {
				doPost(postString, portList);

				// 2. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}
			}

		}

	}

    /**
     * helper method
     * 
     * @param slotNum
     * @param portCount
     * @return the blade section of the post data
     */
    private String getPortCountStr(int slotNum, int portCount) {
        // Example: slot 3 with 32 ports gives "\n--BEGIN BLADE 3\nportCount=32\n--END BLADE 3".
        return "\n--BEGIN BLADE " + slotNum + "\n" + "portCount="
                + portCount + "\n" + "--END BLADE " + slotNum;
    }

    /**
     * helper method
     * 
     * @param slotNum
     * @param portNum
     * @param str
     * @return the port section of the post data
     */
    private String getPortActionStr(int slotNum, int portNum, String str) {
        // Example: slot 0, port 7, "state=1" gives "\n--BEGIN PORT 0 7\nstate=1\n--END PORT 0 7".
        return "\n--BEGIN PORT " + slotNum + " " + portNum
                + "\n" + str + "\n" + "--END PORT " + slotNum + " " + portNum;
    }

    /**
     * This method is for Port VA
     */
    public void portVADisableActionPerformed() {
        // Disables m_port after a Yes answer by posting state=0 in a single-port block built from
        // m_port.
        int slotNum = m_port.getSlotNumber();
        int portNum = m_port.getPortNumber();
        // create the port list
        Vector portList = new Vector();
        // show confirmation dialog
        String confirmationMessage = "You are about to disable port " + portNum
                + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // add port
            portList.add(m_port);
            // The FMS branch and the other branch post the same state=0 block and refresh the same
            // way.
            if (m_switch.isFmsMode()) {

                String str = "state=0";
                String postString = getPostFormatString(str);
                doPost(postString, portList);

                // 2. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }

            }
            else {
                // 1. prepare the post formatted string
                String str = "state=0";
                String postString = getPostFormatString(str);
                // 2. do post to associated VA
                doPost(postString, portList);
                // 3. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }

    }

    /**
     * This method is for Port VA
     */
    public void portVAEnableActionPerformed() {
        // Enables m_port after a Yes answer. In FMS mode it always posts state=1. Otherwise it
        // posts only when the port is not persistently disabled.
        int slotNum = m_port.getSlotNumber();
        int portNum = m_port.getPortNumber();
        // show the confirmation dialog
        String confirmationMessage = "You are about to enable port " + portNum
                + ".\nAre you sure you want to continue?";
        // 1. do post
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // create the port list
            Vector portList = new Vector();
            // add port
            portList.add(m_port);
            // In FMS mode state=1 is posted without checking the persistent-disable flag.
            if (m_switch.isFmsMode()) {
                String str = "state=1";
                String postString = getPostFormatString(str);
                // 2. do post
                doPost(postString, portList);
                // 3. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            } else if (!m_port.isPersistentDisable()) {
                // Outside FMS mode, a persistently disabled port reaches neither branch, so after
                // the Yes answer nothing is posted or refreshed.
                String str = "state=1";
                String postString = getPostFormatString(str);
                // 2. do post
                doPost(postString, portList);
                // 3. refresh the html
                if (m_postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            SWITCH_HTML_REFRESHER).runImmediately();
                }
            }
        }
    }

    /**
     * Reserves or releases the POD license for m_port. Any action other than "Release Port" is
     * treated as a reserve.
     */
    public void portVAConfigureDPOD(String action) {
		int portNum = m_port.getPortNumber();
		String confirmationMessage = "";
		if ("Release Port".equals(action)) {
			confirmationMessage = "You are about to release POD license for the port "
					+ portNum + ".\nAre you sure you want to continue?";
		} else
			confirmationMessage = "You are about to reserve POD license for the port "
					+ portNum + ".\nAre you sure you want to continue?";

		// show the confirmation dialog
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// create the port list
			Vector portList = new Vector();

			// add port
			portList.add(m_port);
			String str = "";
			if ("Release Port".equals(action)) {
				str = "licensedPort=No";

			} else {
				str = "licensedPort=Yes";
			}
			String postString = getPostFormatString(str);
			// 2. do post
			doPost(postString, portList);
			// 3. refresh the html
			if (m_postSuccess) {
				FCTabRefreshController.getInstance().getRefresher(
						SWITCH_HTML_REFRESHER).runImmediately();
			}

		}
	}

    /**
	 * This method is for Port VA
	 */
	public void portVAEnableNPIVActionPerformed() {
		// The confirmation is shown first. The post is made only if the port is NPIV capable and
		// NPIV is currently off, so a Yes for a port that does not qualify changes nothing.
		int slotNum = m_port.getSlotNumber();
		int portNum = m_port.getPortNumber();
		// show the confirmation dialog
		String confirmationMessage = "You are about to enable NPIV for port "
				+ portNum + ".\nAre you sure you want to continue?";
		// 1. do post
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// create the port list
			Vector portList = new Vector();
			// add port
			portList.add(m_port);
			// Both conditions must hold. An already-enabled or non-capable port is skipped without
			// a message.
			if (m_port.isNPIVCapable() && !m_port.isNPIVEnabled()) {
				String str = "npivEnabled=1";
				String postString = getPostFormatString(str);
				// 2. do post
				doPost(postString, portList);
				// 3. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}

			}
			
		}
	}//portVAEnableNPIVActionPerformed

	/**
	 * This method is for Port VA
	 */
	public void portVADisableNPIVActionPerformed() {
		// Mirror of the enable method: it posts npivEnabled=0 only when the port is NPIV capable
		// and NPIV is currently on.
		int portNum = m_port.getPortNumber();

		// show confirmation dialog
		String confirmationMessage = "You are about to disable NPIV for port "
				+ portNum + ".\nAre you sure you want to continue?";
		if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
			// create the port list
			Vector portList = new Vector();
			// add port
			portList.add(m_port);
			// A port that does not meet both conditions gets no post and no refresh, even though
			// the user confirmed.
			if (m_port.isNPIVCapable() && m_port.isNPIVEnabled()) {

				String str = "npivEnabled=0";
				String postString = getPostFormatString(str);
				doPost(postString, portList);

				// 2. refresh the html
				if (m_postSuccess) {
					FCTabRefreshController.getInstance().getRefresher(
							SWITCH_HTML_REFRESHER).runImmediately();
				}

			}

		}
	}// portVADisableNPIVActionPerformed

    /**
     * This method is for Port VA
     */
    public void portVAPersistentDisableActionPerformed() {
        // Posts persistentDisable=1 for m_port after confirmation, inside the standard single-port
        // block.
        int portNum = m_port.getPortNumber();
        // create the port list
        Vector portList = new Vector();
        // show confirmation dialog
        String confirmationMessage = "You are about to persistent disable port "
                + portNum + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // add port
            portList.add(m_port);

            String str = "persistentDisable=1";
            String postString = getPostFormatString(str);
            // 2. do post
            doPost(postString, portList);
            // 3. refresh the html
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                        SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    /**
     * This method is for Port VA
     */
    public void portVAPersistentEnableActionPerformed() {
        // Posts persistentDisable=0 for m_port after confirmation.
        int portNum = m_port.getPortNumber();
        // create the port list
        Vector portList = new Vector();
        // show confirmation dialog
        String confirmationMessage = "You are about to persistent enable port "
                + portNum + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // add port
            portList.add(m_port);

            String str = "persistentDisable=0";
            String postString = getPostFormatString(str);
            // 2. do post
            doPost(postString, portList);
            // 3. refresh the html
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                        SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    /**
     * This method is for Port VA
     */
    public void portVAFastWriteEnableActionPerformed() {
        // Before asking for confirmation, checks the enabled count in m_port's group of eight
        // ports on its slot.
        int portNum = m_port.getPortNumber();
        // ports 0-7 form the first group, ports 8-15 the second
        int group = portNum / 8;
		if (group == 0) {
			int count = getFirstGroupEnabledPorts(m_port.getSlot());

			// The request is refused only when exactly four ports are already enabled. With 3
			// enabled, enabling this port makes 4 and is allowed.
			if (count == 4) {
				showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [0-7]) ");
				return;
			}
		} else {

			// Any port number of 8 or more is checked against ports 8–15.
			int count = getSecondGroupEnabledPorts(m_port.getSlot());
			if (count == 4) {
				showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [8-15])");
				return;
			}
		}
        // show confirmation dialog
        String confirmationMessage = "You are about to enable FastWrite on port "
                + portNum + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // create the port list
            Vector portList = new Vector();

            // add port
            portList.add(m_port);

            String str = "FCFastwriteEnabled=Yes";
            String postString = getPostFormatString(str);
            // 2. do post
            doPost(postString, portList);
            // 3. refresh the html
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                        SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }
    
    /**
     * Counts FastWrite-enabled ports at indexes 0 to 7 of the slot. Each getPort result is
     * dereferenced, so the slot must have a port at every index from 0 to 7.
     */
    private int getFirstGroupEnabledPorts( Slot slotObj){
    	int count = 0;
		// Loop bounds are inclusive, giving exactly eight ports.
		for (int i = 0; i <= 7; i++) {
			Port port = slotObj.getPort(i);
			if (port.isFCFastWriteEnabled()) {
				count++;
			}
		}

		return count;
    }
    /**
     * Same count for indexes 8 to 15. It needs the slot to have a port at each of those indexes.
     */
    private int getSecondGroupEnabledPorts( Slot slotObj){
    	int count = 0;
		for (int i = 8; i <= 15; i++) {
			Port port = slotObj.getPort(i);
			if (port.isFCFastWriteEnabled()) {
				count++;
			}
		}

		return count;
    }

    /**
     * This method is for Port VA
     */
    public void portVAFastWriteDisableActionPerformed() {
        // Posts FCFastwriteEnabled=No for m_port after confirmation. No group limit applies when
        // disabling.
        int portNum = m_port.getPortNumber();
        // show confirmation dialog
        String confirmationMessage = "You are about to disable FastWrite on port "
                + portNum + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // create the port list and add port
            Vector portList = new Vector();
            portList.add(m_port);

            String str = "FCFastwriteEnabled=No";
            String postString = getPostFormatString(str);
            // 2. do post
            doPost(postString, portList);
            // 3. refresh the html
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                        SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    /**
     * This method is for Port VA
     */
    public void portVAEnableTrunkingActionPerformed() {
        // Posts trunkable=1 for m_port after confirmation.
        int portNum = m_port.getPortNumber();
        // show confirmation dialog
        String confirmationMessage = "You are about to enable trunk on port "
                + portNum + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // create the port list and add port
            Vector portList = new Vector();
            portList.add(m_port);

            String str = "trunkable=1";
            String postString = getPostFormatString(str);
            // 2. do post
            doPost(postString, portList);
            // 3. refresh the html
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                        SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    /**
     * This method is for Port VA
     */
    public void portVADisableTrunkingActionPerformed() {
        // Posts trunkable=0 for m_port. The message joins "port" and the number with no space
        // between them.
        int portNum = m_port.getPortNumber();
        // show confirmation dialog
        String confirmationMessage = "You are about to disable trunk on port"
                + portNum + ".\nAre you sure you want to continue?";
        if (showConfirmation(confirmationMessage) == JOptionPane.YES_OPTION) {
            // create the port list and add port
            Vector portList = new Vector();
            portList.add(m_port);

            String str = "trunkable=0";
            String postString = getPostFormatString(str);
            // 2. do post
            doPost(postString, portList);
            // 3. refresh the html
            if (m_postSuccess) {
                FCTabRefreshController.getInstance().getRefresher(
                        SWITCH_HTML_REFRESHER).runImmediately();
            }
        }
    }

    /**
     * Wraps data in m_port's BLADE and PORT sections. Example: slot 2, port 5, a 16-port slot and
     * "state=0" give "\n--BEGIN BLADE 2\nportCount=16\n--END BLADE 2\n--BEGIN PORT 2
     * 5\nstate=0\n--END PORT 2 5".
     */
    public String getPostFormatString(String data) {
        StringBuffer sb = new StringBuffer();
        int slotNum = m_port.getSlotNumber();
        int portNum = m_port.getPortNumber();
        // append the port count
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount=" + m_port.getSlot().getPortCount() + "\n");
        sb.append("--END BLADE " + slotNum);
        // append the data
        sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
        sb.append(data);
        sb.append("\n--END PORT " + slotNum + " " + portNum);
        return sb.toString();
    }

    /**
     * Shows a post failure over the view that made the post. The title is singular for the port
     * view and plural for the slot and switch views.
     */
    private void showDialog(String message, ViewAdapter va) {
        if (va instanceof GeneralVAImpl) {
            JOptionPane.showMessageDialog(m_genVaImpl, message,
                    "Port Action Failed", JOptionPane.ERROR_MESSAGE);
        } else if (va instanceof SlotVAImpl) {
            JOptionPane.showMessageDialog(m_slotVaImpl, message,
                    "Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
        } else if (va instanceof SwitchVAImpl) {
            JOptionPane.showMessageDialog(m_switchVaImpl, message,
                    "Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
        }
        // general case
        else {
            // Any other view type gets a dialog with no parent component.
            JOptionPane.showMessageDialog(null, message, "Port Action Failed",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * helper method
     * 
     * @param data
     * @param portList
     */
    private void postFCPortData(String data, Vector portList) {
        // Post path for the general port view. Menus stay disabled while the post runs. finally
        // restores the cursor and rebuilds the menus from portList, whether the post worked or
        // not.
        try {
            m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Disabling every menu item blocks further commands while the post is in progress.
            m_genVaImpl.getMenuItemPanel().disableAllMenus();
            // first reset
            m_postSuccess = false;
            // do a post
            m_postController.postData(HTML, data, m_context);
            // post was successful
            m_postSuccess = true;
        } catch (PortActionFailedException e) {
            // Only PortActionFailedException is caught here. It is printed, m_postSuccess is set
            // to false and the message is shown. Any other exception still runs finally and then
            // passes to the caller.
            e.printStackTrace();
            m_postSuccess = false;
            showDialog(e.getMessage(), m_genVaImpl);
        } finally {
            // return the cursor to default behavior
            m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // update the menu items
            m_genVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
        }
    }

    /**
     * Asks Yes/No over the current view. When m_currentVA is none of the three view types, no
     * dialog appears and YES_OPTION is returned.
     */
    private int showConfirmation(String message) {
        // Starts as YES_OPTION, so a view type without a branch goes ahead as if confirmed.
        int option = JOptionPane.YES_OPTION;
        if (m_currentVA.equals("Port")) {
            option = JOptionPane.showConfirmDialog(m_genVaImpl, message,
                    "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        } else if (m_currentVA.equals("Slot")) {
            option = JOptionPane.showConfirmDialog(m_slotVaImpl, message,
                    "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        } else if (m_currentVA.equals("Switch")) {
            option = JOptionPane.showConfirmDialog(m_switchVaImpl, message,
                    "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return option;
    }

    /**
     * Shows an information message over the current view. For any other view type, nothing is
     * shown.
     */
    private void showMessage(String message) {
		if (m_currentVA.equals("Port")) {
			JOptionPane.showMessageDialog(m_genVaImpl, message);
		} else if (m_currentVA.equals("Slot")) {
			JOptionPane.showMessageDialog(m_slotVaImpl, message);
		} else if (m_currentVA.equals("Switch")) {
			JOptionPane.showMessageDialog(m_switchVaImpl, message);
		}
	}
    /**
     * helper method
     * 
     * @param data
     * @param portList
     */
    private void postSlotActionData(String data, Vector portList) {
        // Slot-view version of the post. It behaves like postFCPortData but does not print the
        // stack trace, and it shows failures over the slot view.
        try {
            m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_slotVaImpl.getMenuItemPanel().disableAllMenus();
            m_postSuccess = false;
            // do a post
            m_postController.postData(HTML, data, m_context);
            // post was successful
            m_postSuccess = true;
        }
        catch (PortActionFailedException e) {
            m_postSuccess = false;
            showDialog(e.getMessage(), m_slotVaImpl);
        } finally {
            m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_slotVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
        }

    }

    /**
     * helper method
     * 
     * @param data
     * @param portList
     */
    private void postSwitchActionData(String data, Vector portList) {
        // Switch-view version of the post, with the same reset, post, flag and menu-rebuild order
        // as the slot version.
        try {
            m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_switchVaImpl.getMenuItemPanel().disableAllMenus();
            m_postSuccess = false;
            // do a post
            m_postController.postData(HTML, data, m_context);
            // post was successful
            m_postSuccess = true;
        }
        catch (PortActionFailedException e) {
            m_postSuccess = false;
            showDialog(e.getMessage(), m_switchVaImpl);
        } finally {
            m_switchVaImpl
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_switchVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
        }
    }

    /**
     * @param portTable
     */
    private void initializePort(PortTable portTable) {
        // get the selected Row
        int selectedRow = portTable.getSelectedRow();
        // set the port table
        m_portTable = portTable;
        // get the port object from the portTable
        m_port = (Port) getPortObjectFromTable(selectedRow);
    }

    /**
     * @param postString
     * @param portList
     */
    private void doPost(String postString, Vector portList) {
        // Picks the post helper from m_va's type. For any other type nothing is posted, and
        // m_postSuccess keeps the value from the last post.
        if (m_va instanceof GeneralVAImpl) {
            postFCPortData(postString, portList);
        } else if (m_va instanceof SlotVAImpl) {
            postSlotActionData(postString, portList);
        } else if (m_va instanceof SwitchVAImpl) {
            postSwitchActionData(postString, portList);
        }
    }

    /**
     * @return the row object of the given table row, or null for row -1
     */
    private Object getPortObjectFromTable(int row) {
        // initialize the port row object
        Object port = null;

        // Reads the row object from m_portTable's original model. m_portTable must already be set
        // by initializePort. Row -1, meaning no selection, returns null without touching the
        // table.
        if (row != -1) {
            PortTableModel tableModel = (PortTableModel) m_portTable.getOriginalModel();
            // get the row object
            port = tableModel.getRowObject(row);
        }
        return port;
    }
}
