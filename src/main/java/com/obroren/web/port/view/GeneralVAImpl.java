/*
 * Swing panel that shows the general properties of one Fibre Channel port as a property table,
 * with an action bar of port operations above it. The constructor builds the action bar from
 * getToolBarButtonCreationList("Port") and wires it to GeneralActionListener, then attaches
 * role-based renderers to its buttons. A port arrives through setModel, and getComponent must come
 * after it: getComponent runs updateGUI, registers the panel as a model-change listener and starts
 * the refresh controller for the port. modelChanged reruns updateGUI on the event thread while the
 * panel is showing, and removeNotify unregisters the listener. basicMode trims both the table rows
 * and the visible buttons.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class GeneralVAImpl extends JPanel implements ModelChangeListener, ModeAdapter, ViewAdapter, PortConstants {
    /**
     * Port whose properties are displayed; null until setModel receives a Port, and read by every
     * refresh path.
     */
    Port m_portObj = null;

    /**
     * Action bar of port operations; buttons are shown, hidden and looked up by the first string
     * of their creation-list entry.
     */
    MenuItemPanel mpanel = null;

    /**
     * Name/value table that updateGUI refills on each refresh.
     */
    BPropertyTable m_tblModule = null;

    /**
     * Holds exactly the current port after each updateGUI, so the action bar enables its items for
     * a one-port selection.
     */
    Vector portSelected = null;

    /**
     * Each renderer below binds one action-bar button to a permission key; applyRBAC fills them,
     * and a field stays null when its button is absent or is not a JButton.
     */
    private UIContextRenderer r_renameBtn;

    private UIContextRenderer r_editConfigurationBtn;

    private UIContextRenderer r_portEnableBtn;

    private UIContextRenderer r_portDisableBtn;

    private UIContextRenderer r_persistEnableBtn;

    private UIContextRenderer r_persistDisableBtn;

    private UIContextRenderer r_enableTrunkBtn;

    private UIContextRenderer r_disableTrunkBtn;

    private UIContextRenderer r_enableNPIVBtn;

    private UIContextRenderer r_disableNPIVBtn;

    private UIContextRenderer r_portSwapBtn;

    private UIContextRenderer r_fcrRouterPortCostBtn;

    private UIContextRenderer r_reservePortBtn;

    private UIContextRenderer r_releasePorBtn;

    private UIContextRenderer r_enableFastWriteBtn;

    private UIContextRenderer r_disableFastWriteBtn;
    
    /**
     * True shows the short row set and hides the advanced buttons; false shows everything.
     */
    private boolean basicMode = true;

    /**
     * Builds the layout: action bar at the top, table in the centre. No port is set yet, so
     * nothing that reads m_portObj runs here.
     */
    public GeneralVAImpl() {
        portSelected = new Vector();

        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        // The "Port" level leaves out "View Details" and adds "Router Port Cost" and "Device
        // Details" to the bar.
        mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"), new GeneralActionListener(this));
        String[][] propVals = new String[][] {};
        new PropertyTable("General", propVals);
        m_tblModule = new BPropertyTable("General", propVals);
        // The table's popup shows the action bar's menu.
        m_tblModule.addMouseListener(new MouseAdapter() {
          public void mouseReleased(MouseEvent e) {
              if (e.isPopupTrigger()) {
                  JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
                  if (popup != null) {
                  popup.show((JComponent)e.getSource(), e.getX(), e.getY());
                }
              }
            }
          
          // Both press and release are checked because Swing reports the popup trigger on press on
          // some platforms and on release on others.
          public void mousePressed(MouseEvent e) {
              if (e.isPopupTrigger()) {
                  JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
                  if (popup != null) {
                    popup.show((JComponent)e.getSource(), e.getX(), e.getY());
                  }
                }
              }
        });

        panel.setLayout(new BorderLayout());
        panel.add(m_tblModule, BorderLayout.CENTER);
        // basicMode still equals its own value and m_portObj is null here, so this call changes
        // nothing.
        setBasicMode(basicMode);
        // Performs the initial hiding of the advanced buttons to match the starting basic mode.
        toggleMenuItemButtons(true);
        add(mpanel.getBFoldableActionBar(),BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);

        // Any exception from applyRBAC is ignored, so renderers for buttons after the failing one
        // are simply not attached and the panel still builds.
        try {
            applyRBAC(mpanel.getButtonMap());
        } catch (Exception e) {

        }
    }
    
    /**
     * Only a real change of mode reapplies button visibility and rebuilds the table; those steps
     * call updateGUI, which dereferences m_portObj, so a mode change needs a port already set.
     */
    public void setBasicMode(boolean newMode) {
    	boolean oldMode = basicMode;
    	basicMode = newMode;
    	if (oldMode  && !newMode) {
	    	toggleMenuItemButtons(basicMode);
	        updateGUI(m_portObj);
	        updateUI();
    	}
    	if (!oldMode && newMode) {
	    	toggleMenuItemButtons(basicMode);
	        updateGUI(m_portObj);
	        updateUI();
    	}
        // Runs on every call, changed mode or not: it re-registers the listener and restarts the
        // general-tab refresh for the current port.
        if(m_portObj != null) {
        	m_portObj.addModelChangeListener(this);
        	FCTabRefreshController.getInstance().generalTab(m_portObj);
        }
    }
    
    /**
     * Sets nine advanced buttons to the opposite of basicmode; Rename, Edit Configuration and the
     * enable/disable buttons are left visible in both modes.
     */
    private void toggleMenuItemButtons(boolean basicmode) {
        boolean visible = !basicmode;
        // Clears the enabled state first; the per-port enabling comes later from
        // setMenuItemsBasedOnPorts in updateGUI.
        mpanel.disableAllMenus();
        mpanel.setButtonVisible("Port Swap",visible);
        mpanel.setButtonVisible("Reserve License",visible);
        mpanel.setButtonVisible("Release License",visible);
        mpanel.setButtonVisible("Enable Trunking", visible);
    	mpanel.setButtonVisible("Disable Trunking",visible);
    	mpanel.setButtonVisible("Enable NPIV", visible);
    	mpanel.setButtonVisible("Disable NPIV", visible);
    	mpanel.setButtonVisible("FastWrite Enable", visible);
    	mpanel.setButtonVisible("FastWrite Disable", visible);
    }
    

    /**
     * For each known action name, a button found in the map that is a JButton gets a
     * DefaultUIContextRenderer with its permission key; beforeActive runs on it before it is
     * registered with the panel under the same name. A null map or a missing name (get returns
     * null, so instanceof is false) skips that step.
     */
    private void applyRBAC(Map actionBarButtonMap) throws Exception {
        AbstractButton button = null;
        if (actionBarButtonMap != null) {
            button = (AbstractButton) actionBarButtonMap.get("Rename");
            if (button instanceof JButton) {
                r_renameBtn = new DefaultUIContextRenderer(button, "PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", r_renameBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Edit Configuration");
            if (button instanceof JButton) {
                r_editConfigurationBtn = new DefaultUIContextRenderer(button,
                		"PA_FCPort_Edit_Action");
                r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer("Edit Configuration", r_editConfigurationBtn);
            }
            
            button = (AbstractButton) actionBarButtonMap.get("Enable");
            if (button instanceof JButton) {
                // Enable and Disable share one permission key, as do the persistent, trunking and
                // NPIV pairs; the two FastWrite buttons each have their own key.
                r_portEnableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Enable", r_portEnableBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Disable");
            if (button instanceof JButton) {
                r_portDisableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Disable", r_portDisableBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Persistent Enable");
            if (button instanceof JButton) {
                r_persistEnableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Persistent Disable");
            if (button instanceof JButton) {
                r_persistDisableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Enable Trunking");
            if (button instanceof JButton) {
                r_enableTrunkBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Enable Trunking", r_enableTrunkBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Disable Trunking");
            if (button instanceof JButton) {
                r_disableTrunkBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisableTrunk_Action");
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Disable Trunking", r_disableTrunkBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Enable NPIV");
            if (button instanceof JButton) {
                r_enableNPIVBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("Enable NPIV", r_enableNPIVBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Disable NPIV");
            if (button instanceof JButton) {
                r_disableNPIVBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("Disable NPIV", r_disableNPIVBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Port Swap");
            if (button instanceof JButton) {
                r_portSwapBtn = new DefaultUIContextRenderer(button, "PA_Port_PortSwap_Action");
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Router Port Cost");
            if (button instanceof JButton) {
                r_fcrRouterPortCostBtn = new DefaultUIContextRenderer(button,"RA_RouterPortCost_Btn");
                r_fcrRouterPortCostBtn.beforeActive();
                mpanel.addMenuRenderer("Router Port Cost", r_fcrRouterPortCostBtn);
            }

            button = (AbstractButton) actionBarButtonMap.get("Reserve License");
            if (button instanceof JButton) {
                r_reservePortBtn = new DefaultUIContextRenderer(button,"PA_Port_Reserve_Action");
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
            }
         
            button = (AbstractButton) actionBarButtonMap.get("Release License");
            if (button instanceof JButton) {
                r_releasePorBtn = new DefaultUIContextRenderer(button,"PA_Port_Release_Action");
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", r_releasePorBtn);
            }
            
            button = (AbstractButton) actionBarButtonMap.get("FastWrite Enable");
            if (button instanceof JButton) {
                r_enableFastWriteBtn = new DefaultUIContextRenderer(button, "PA_FCPort_FastWrite_Enable_Action");
                r_enableFastWriteBtn.beforeActive();
                mpanel.addMenuRenderer("FastWrite Enable", r_enableFastWriteBtn);
            }
            button = (AbstractButton) actionBarButtonMap.get("FastWrite Disable");
            if (button instanceof JButton) {
                r_disableFastWriteBtn = new DefaultUIContextRenderer(button, "PA_FCPort_FastWrite_Disable_Action");
                r_disableFastWriteBtn.beforeActive();
                mpanel.addMenuRenderer("FastWrite Disable", r_disableFastWriteBtn);
            }
        }
    }

    /**
     * Builds the rows added for EX/VEX ports. Fabric, interop and neighbour values come from
     * either this port or its trunk master, chosen below.
     */
    private ArrayList<String[]> getEXPortValues() {
        ArrayList<String[]> exPropNameValueList = new ArrayList<String[]>();
        ExPortProperties exProperties = null;
        String trunkMasterPortId = m_portObj.getTrunkMasterPortId();

        String routerPortCost = "";
        // For a trunk member that is online and not the master, with a master id other than
        // "fffffffe", the fabric data is read from the master port in the same slot, while the
        // router port cost stays this port's own. The master id is only dereferenced once the
        // first three tests hold.
        if (m_portObj.isTrunkEnabled() && m_portObj.getPortState().equalsIgnoreCase("Online")
                && !m_portObj.isTrunkMaster() && !trunkMasterPortId.equalsIgnoreCase("fffffffe")) {
            Port trunkMasterport = m_portObj.getSlot().getPort(trunkMasterPortId);
            exProperties = trunkMasterport.getExPortProperties(false);
            ExPortProperties slaveExProperties = m_portObj.getExPortProperties(false);
            routerPortCost = String.valueOf(slaveExProperties.getFCRRouterPortCost());
        } else {
            // Otherwise everything comes from this port; if it has no EX properties the cost stays
            // empty and no rows are produced.
            exProperties = m_portObj.getExPortProperties(false);
            if (exProperties != null) {
                routerPortCost = String.valueOf(exProperties.getFCRRouterPortCost());
            }
        }

        if (exProperties != null) {
            exPropNameValueList.add(new String[] { "Fabric Id", String.valueOf(exProperties.getFabricID()) });
            // The Interopmode row is left out only when the protocol is FCIP and the allowed type
            // is EX-Port together.
            if (!("FCIP".equalsIgnoreCase(m_portObj.getProtocol()) && "EX-Port".equalsIgnoreCase(m_portObj.getAllowPortType()))) {
                exPropNameValueList.add(new String[] { "Interopmode", getInteropModeString(exProperties .getInteropMode()) });
            }
            exPropNameValueList.add(new String[] { "FCR Router Port Cost",
                    String.valueOf(routerPortCost) });
            // Neighbour rows appear only for an online, enabled port. "Neighbor Domain" has an
            // empty value and acts as a header for the indented rows, each added only when its
            // value is non-null.
            if (m_portObj.isOnline() && m_portObj.isPortEnabled()) {
                exPropNameValueList.add(new String[] { "Neighbor Domain", "" });
                if (exProperties.getNeighborSwitchWWN() != null) {
                    exPropNameValueList.add(new String[] { "         WWN",
                            exProperties.getNeighborSwitchWWN().toString() });
                }
                String neighbourswitchName = exProperties.getNeighborSwitchName();
                if (neighbourswitchName != null) {
                    exPropNameValueList.add(new String[] { "         Name",neighbourswitchName });
                }
                if (exProperties.getNeighborSwitchIP() != null) {
                    exPropNameValueList.add(new String[] { "         IPv4 Address",
                            exProperties.getNeighborSwitchIP().toString() });
                }
                if (exProperties.getNeighborSwitchIPv6() != null) {
                    exPropNameValueList.add(new String[] {  "         IPv6 Address",
                            exProperties.getNeighborSwitchIPv6().toString() });
                }
            }
        }
        return exPropNameValueList;
    }

    /**
     * Maps interop codes 0 to 3 to their labels; any other code, for example 7, gets the same
     * label as 0.
     */
    private String getInteropModeString(int interopmode) {
        String interopMode = null;
        switch (interopmode) {
        case 0:
            interopMode = "Obroren Native";
            break;
        case 1:
            interopMode = "Open";
            break;
        case 2:
            interopMode = "McDATA Fabric";
            break;
        case 3:
            interopMode = "McDATA Fabric Legacy";
            break;
        default:
            interopMode = "Obroren Native";
            break;
        }
        return interopMode;
    }

    /**
     * Produces the table rows for the port. Display speed, port number and allowed port type are
     * derived first, then emitted as either the full or the basic row set.
     */
    private ArrayList<String[]> getFCPortValues() {
        String speed = m_portObj.getSpeed();
        // The speed string must parse as an integer; a non-numeric value throws
        // NumberFormatException here.
        int intVal = (Integer.valueOf(speed.toString())).intValue();
        // Checked in order, and the first match wins: below 1 shows "--", copper media while
        // offline shows "AN", and a negotiated speed gets an "N" prefix, so "8" becomes "N8".
        if (intVal < 1) {
            speed = "--";
        } else if ("cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())
                && m_portObj.isOffline()) {
            speed = "AN";
        } else if (m_portObj.isSpeedNegotiated()) {
            speed = "N" + speed;
        }
        // Copies the display value unless the speed was negotiated, in which case it shows
        // "Auto-Negotiate" even when the speed is "--".
        String speedConfigured = speed;
        if (m_portObj.isSpeedNegotiated()) {
            speedConfigured = "Auto-Negotiate";
        }
        // Slot 0 shows the bare port number; otherwise "slot/port", so slot 2 port 5 becomes
        // "2/5".
        String portNumber = String.valueOf(m_portObj.getPortNumber());
        if (m_portObj.getSlotNumber() != 0) {
            portNumber = String.valueOf(m_portObj.getSlotNumber()) + "/" + portNumber;
        }
        String allowedPortType = m_portObj.getAllowPortType();
        // The overrides below run in sequence and later ones win. A copper FC port becomes F-Port
        // first, so the U-Port expansion that follows no longer applies to it.
        if ("FC".equalsIgnoreCase(m_portObj.getProtocol()) && 
        		"cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())) {
        	allowedPortType = "F-Port";
        }
        // For FC, U-Port expands to F-Port on a switch with AG enabled and to
        // "E-Port,F-Port,L-Port" otherwise.
        if ("FC".equalsIgnoreCase(m_portObj.getProtocol())) {
            if ("U-Port".equalsIgnoreCase(allowedPortType)){
            	if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
            		allowedPortType ="F-Port";
            	} else {
            		allowedPortType ="E-Port,F-Port,L-Port";
            	}
            }
            
        }
        if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
            if ("U-Port".equalsIgnoreCase(allowedPortType)){
                allowedPortType = "VE-Port"; 
            }
           }
        // On Positron the locked port type decides. With E-Port disabled, G-Port becomes F-Port;
        // with it enabled, G-Port or U-Port becomes "E-Port,F-Port".
        if (m_portObj.isOnPositron()) {
            if (m_portObj.isEPortDisabled()) {
                if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType()))
                    allowedPortType = "F-Port";
            } else {
                if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType()))
                    allowedPortType = "E-Port,F-Port";
                else if ("U-Port".equalsIgnoreCase(m_portObj.getLockedPortType()))
                    allowedPortType = "E-Port,F-Port";
            }
        }
        // Applied last, so isOnXenon forces E-Port over every earlier result.
        if (m_portObj.isOnXenon()) {
            allowedPortType = "E-Port";
        }

        String portIndex = "Port Index";
        // The row label, not its value, records a swapped port.
        if (m_portObj.isSwapped()) {
            portIndex = portIndex + "( Swapped )";
        }
        ArrayList<String[]> propNameValueList = new ArrayList<String[]>();
        // Full mode adds media, configured speed, distance, health, index, trunking, FastWrite,
        // NPIV and extra info; rows that depend on AG mode appear on only one side of that switch
        // setting.
        if (!basicMode) {
        propNameValueList.add(new String[] { "Port Number", portNumber });
        propNameValueList.add(new String[] { "Port Name", m_portObj.getPortName() });
        propNameValueList.add(new String[] { "Port protocol", m_portObj.getProtocol() });
        propNameValueList.add(new String[] { "Port WWN", m_portObj.getWwn() });
        propNameValueList.add(new String[] { "Port Media",String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });
        propNameValueList.add(new String[] { "Port Type", m_portObj.getPortType() });
        propNameValueList.add(new String[] { "Allowed Port Type", allowedPortType });
        if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
        	propNameValueList.add(new String[] { "Bandwidth Allocated", m_portObj.getBandwidth() });
        } else {
        	propNameValueList.add(new String[] { "Speed (Gb/s)", speed });
        	propNameValueList.add(new String[] { "Speed Configured", speedConfigured });
        }
        // The link distance code is shown as a mode label; see convertLinkDistanceToMaxDistance
        // for the mapping.
        propNameValueList.add(new String[] { "Long Distance Mode",convertLinkDistanceToMaxDistance(m_portObj.getLinkDistance()) });
        if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
        	propNameValueList.add(new String[] { "Desired Distance (km)", m_portObj.getEstimatedDistance() });
        }
        propNameValueList.add(new String[] { "Port Status", m_portObj.getStatus() });
        propNameValueList.add(new String[] { "Controllable ", m_portObj.getControllable() });
        propNameValueList.add(new String[] { "Licensed", m_portObj.isLicensable() });
        propNameValueList.add(new String[] { "Health", m_portObj.getHealth() });
        propNameValueList.add(new String[] { portIndex, String.valueOf(m_portObj.getPortIndex()) });
        if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
        	// Trunking shows "N/A" for a non-physical port rather than a boolean.
        	String trunkingEnabled = "N/A";
        	if (m_portObj.isPhysical()) {
        		trunkingEnabled = String.valueOf(m_portObj.isTrunkEnabled());
        	}
        	propNameValueList.add(new String[] { "Trunking Enabled", trunkingEnabled });
        	propNameValueList.add(new String[] { "FC Fast Write Enabled", "" + m_portObj.isFCFastWriteEnabled() });
        }
        propNameValueList.add(new String[] { "NPIV Enabled", String.valueOf(m_portObj.isNPIVEnabled()) });
        propNameValueList.add(new String[] { "Additional Port Info", String.valueOf(m_portObj.getAdditionalPortInfo()) });
        // Only on an AG-enabled switch: mapped and configured ports and the failover and failback
        // policies, each shown as Enabled or Disabled.
        if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
        	String failOverPolicy = "Disabled";
        	String failBackPolicy = "Disabled";
        	if (m_portObj.isFailOver())
        		failOverPolicy = "Enabled";
        	if (m_portObj.isFailBack())
        		failBackPolicy = "Enabled";
            propNameValueList.add(new String[] { "Mapped Ports", m_portObj.getMappedPortNums() });
            propNameValueList.add(new String[] { "Configured Ports", m_portObj.getConfiguredPortNums() });
            propNameValueList.add(new String[] { "Failover Policy",failOverPolicy });
            propNameValueList.add(new String[] { "Failback Policy", failBackPolicy });
        }
        } //full mode
        else {
            // Basic mode keeps eight rows: identity, types, speed (or FCIP bandwidth) and status.
            propNameValueList.add(new String[] { "Port Number", portNumber });
            propNameValueList.add(new String[] { "Port Name", m_portObj.getPortName() });
            propNameValueList.add(new String[] { "Port protocol", m_portObj.getProtocol() });
            propNameValueList.add(new String[] { "Port WWN", m_portObj.getWwn() });
            propNameValueList.add(new String[] { "Port Type", m_portObj.getPortType() });
            propNameValueList.add(new String[] { "Allowed Port Type", allowedPortType });
            if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
            	propNameValueList.add(new String[] { "Bandwidth Allocated", m_portObj.getBandwidth() });
            } else {
            	propNameValueList.add(new String[] { "Speed (Gb/s)", speed });
            }
            propNameValueList.add(new String[] { "Port Status", m_portObj.getStatus() });
        }
        return propNameValueList;
    }

    /**
     * Maps link distance codes "0", "3", "5" and "6" to labels and any code starting with "-" to
     * "N/A". Any other code, such as "1", falls back to "L0:Normal". A null argument passes the
     * literal comparisons and then throws NullPointerException at startsWith.
     */
    public static String convertLinkDistanceToMaxDistance(String linkDistance) {
        String ldMode = "L0:Normal";
        if ("0".equalsIgnoreCase(linkDistance)) {
            ldMode = "L0:Normal";
        } else if ("3".equalsIgnoreCase(linkDistance)) {
            ldMode = "LE:<=10 Km";
        } else if ("5".equalsIgnoreCase(linkDistance)) {
            ldMode = "LD:Auto";
        } else if ("6".equalsIgnoreCase(linkDistance)) {
            ldMode = "LS:Static";
        } else if (linkDistance.startsWith("-")) {
            ldMode = "N/A";
        }
        return ldMode;
    }

    /**
     * Maps seven mode labels to codes, case-insensitively; an unknown label gives "0" and a null
     * argument throws NullPointerException. The round trip is not closed: "L1:<=50 Km" gives "1",
     * which convertLinkDistanceToMaxDistance turns into "L0:Normal".
     */
    public static String convertLDModeToLinkedDistance(String ldModeSelected) {
        String linkedDis = "0";
        if (ldModeSelected.equalsIgnoreCase("L0:Normal")) {
            linkedDis = "0";
        } else if (ldModeSelected.equalsIgnoreCase("L1:<=50 Km")) {
            linkedDis = "1";
        } else if (ldModeSelected.equalsIgnoreCase("L2:<=100 Km")) {
            linkedDis = "2";
        } else if (ldModeSelected.equalsIgnoreCase("LE:<=10 Km")) {
            linkedDis = "3";
        } else if (ldModeSelected.equalsIgnoreCase("L0.5:<=25 Km")) {
            linkedDis = "4";
        } else if (ldModeSelected.equalsIgnoreCase("LD:Auto")) {
            linkedDis = "5";
        } else if (ldModeSelected.equalsIgnoreCase("LS:Static")) {
            linkedDis = "6";
        }
        return linkedDis;
    }

    /**
     * Returns the ordered action-bar entries. Each is a four-string array whose first string is
     * the name that visibility and renderer lookups use, and the plain "SEPERATOR" strings mark
     * group breaks.
     */
    public static ArrayList getToolBarButtonCreationList(String displayLevel) {
    	// The switch is read on every call and dereferenced below for the DPOD check, so the
    	// factory must already hold a switch.
    	Switch switchObj =  AdvSwitchFactory.getInstance().getSwitch(false);
        ArrayList toolBarList = new ArrayList();
        // "View Details" is only offered when the list is built for a level other than a single
        // port.
        if (!"Port".equalsIgnoreCase(displayLevel)) {
            String[] viewDetails = new String[] { "View Details", "View Details",
                    "V", "ViewDetails" };
            toolBarList.add(viewDetails);
        }
        String[] enableNPIV = new String[] { "Enable NPIV", "Enable NPIV",  "B", "Enable NPIV" };
        String[] disableNPIV = new String[] { "Disable NPIV", "Disable NPIV",  "L", "Disable NPIV" };
        String[] portSwapButton = new String[] { "Port Swap", "PortSwap", "W", "PortSwap" };
        String[] renameButton = new String[] { "Rename", "Rename",  "R", "Rename" };
        String[] editCfgButton = new String[] { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" };
        String[] enableButton = new String[] { "Enable", "Enable",  "N", "Enable" };
        String[] disableButton = new String[] { "Disable", "Disable",  "D", "Disable" };
        String[] persistentEnableButton = new String[] { "Persistent Enable","Persistent Enable", "P", "PersistentEnable" };
        String[] persistentDisableButton = new String[] { "Persistent Disable","Persistent Disable", "I", "PersistentDisable" };
        String[] enableTrunking = new String[] { "Enable Trunking", "Enable Trunk", "T","EnableTrunk" };
        String[] disableTrunking = new String[] { "Disable Trunking",  "Disable Trunk", "K", "DisableTrunk" };
        String[] reservePort = new String[] { "Reserve License", "Reserve Port", "S","Reserve Port"};
        String[] releasePort = new String[] { "Release License", "Release Port","C", "Release Port" };
        String[] deviceDetails = new String[] { "Device Details", "DeviceDetails","T", "DeviceDetails" };
        String[] fcfastWriteEnable = new String[] { "FastWrite Enable", "FastWrite Enable", "T","FastWrite Enable" };
        String[] fcfastWriteDisable = new String[] { "FastWrite Disable","FastWrite Disable", "T", "FastWrite Disable" };
        
        toolBarList.add(renameButton);
        toolBarList.add(editCfgButton);
        toolBarList.add("SEPERATOR");
        toolBarList.add(enableButton);
        toolBarList.add(disableButton);
        toolBarList.add("SEPERATOR");
        toolBarList.add(persistentEnableButton);
        toolBarList.add(persistentDisableButton);
        toolBarList.add("SEPERATOR");
        toolBarList.add(enableTrunking);
        toolBarList.add(disableTrunking);
        toolBarList.add("SEPERATOR");
        toolBarList.add(enableNPIV);
        toolBarList.add(disableNPIV);
        toolBarList.add("SEPERATOR");
        toolBarList.add(portSwapButton);

        // Reserve and Release License appear only when the switch supports DPOD; their visibility
        // calls elsewhere then name buttons that are absent from the list.
        if(switchObj.isDPODSupported()) {
            toolBarList.add(reservePort);
            toolBarList.add(releasePort);
        }
        // Router Port Cost and Device Details appear only at the port level; updateGUI decides
        // case by case whether they are visible.
        if ("Port".equalsIgnoreCase(displayLevel)) {
        	String[] routerPortCost = new String[] { "Router Port Cost", "Set FCR Router Port Cost", "C", "RouterPortCost" };
        	toolBarList.add(routerPortCost);
        	toolBarList.add(deviceDetails);
        }
                
        // FastWrite buttons are always added last. updateGUI hides them when the slot does not
        // support the mode.
        toolBarList.add(fcfastWriteEnable);
        toolBarList.add(fcfastWriteDisable);


        return toolBarList;
    	
    }
    
    /**
     * Same layout as the full list without trunking, NPIV, license and FastWrite entries, and it
     * does not consult the switch. Port Swap here carries "S" as its third string instead of "W".
     */
    public static ArrayList getBasicToolBarButtonCreationList(String displayLevel) {
        ArrayList toolBarList = new ArrayList();
        if (!"Port".equalsIgnoreCase(displayLevel)) {
            String[] viewDetails = new String[] { "View Details", "View Details",
                    "V", "ViewDetails" };
            toolBarList.add(viewDetails);
        }
        String[] portSwapButton = new String[] { "Port Swap", "PortSwap", "S", "PortSwap" };
        String[] renameButton = new String[] { "Rename", "Rename",  "R", "Rename" };
        String[] editCfgButton = new String[] { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" };
        String[] enableButton = new String[] { "Enable", "Enable",  "N", "Enable" };
        String[] disableButton = new String[] { "Disable", "Disable",  "D", "Disable" };
        String[] persistentEnableButton = new String[] { "Persistent Enable","Persistent Enable", "P", "PersistentEnable" };
        String[] persistentDisableButton = new String[] { "Persistent Disable","Persistent Disable", "I", "PersistentDisable" };
        String[] deviceDetails = new String[] { "Device Details", "DeviceDetails","T", "DeviceDetails" };
        toolBarList.add(renameButton);
        toolBarList.add(editCfgButton);

        toolBarList.add("SEPERATOR");
        toolBarList.add(enableButton);
        toolBarList.add(disableButton);
        toolBarList.add("SEPERATOR");
        toolBarList.add(persistentEnableButton);
        toolBarList.add(persistentDisableButton);
        toolBarList.add("SEPERATOR");
        toolBarList.add(portSwapButton);
        
        if ("Port".equalsIgnoreCase(displayLevel)) {
        	String[] routerPortCost = new String[] { "Router Port Cost", "Set FCR Router Port Cost", "C", "RouterPortCost" };
        	toolBarList.add(routerPortCost);
        	toolBarList.add(deviceDetails);
        }


        return toolBarList;
    	
    }

    /**
     * Stores the port, derives the rows, sets per-port button visibility, refreshes the enclosing
     * toolbars and reloads the table. setBasicMode calls toggleMenuItemButtons before this, so the
     * hides applied here take precedence over those shows.
     */
    private void updateGUI(Port portObj) {
        m_portObj = portObj;
        
        // Slots with Xenon support never show the trunking buttons, whatever the mode.
        if (m_portObj.getSlot().isXenonSupported()) {
            mpanel.setButtonVisible("Enable Trunking",false);
            mpanel.setButtonVisible("Disable Trunking",false);
        }
        ArrayList<String[]> portProps = getFCPortValues();
        // Hidden first and shown again only for EX/VEX ports below, so a previous port's state
        // does not carry over.
        mpanel.setButtonVisible("Router Port Cost",false);
        // Device Details shows only for an online F-Port or L-Port; the type match is
        // case-sensitive, while the state match is not.
        if (("F-Port".equals(m_portObj.getPortType()) || "L-Port".equals(m_portObj.getPortType())) && "Online".equalsIgnoreCase(m_portObj.getPortState())) {
            mpanel.setButtonVisible("Device Details",true);
        } else {
            mpanel.setButtonVisible("Device Details",false);
        }
        // Either the allowed type or the current type may mark the port as EX or VEX; its EX rows
        // are appended after the FC rows.
        boolean isExPort = ("EX-Port".equalsIgnoreCase(m_portObj.getAllowPortType()) 
                            || "VEX-Port".equalsIgnoreCase(m_portObj.getAllowPortType())
                            || "EX-Port".equalsIgnoreCase(m_portObj.getPortType()) 
                            || "VEX-Port".equalsIgnoreCase(m_portObj.getPortType()));
        if (isExPort){
        	mpanel.setButtonVisible("Router Port Cost",true);
            ArrayList<String[]> exProperties = getEXPortValues();
            portProps.addAll(exProperties);
        }
        // Cleared before adding so the vector always holds just the current port.
        portSelected.clear();
        portSelected.add(m_portObj);
        
        // Looks up the enclosing Port Admin applet by name so its main toolbar buttons follow the
        // new state.
        Object ap = GUIServices.getInstance().getTopLevelParent("PortAdmin");
        if (ap != null && ap instanceof PortAdminApplet) {
            ((PortAdminApplet) ap).getMainPanel().updateToolBarBtns();
        }

        // Inside the FCR applet the license buttons stay hidden for every port.
        Object apfcr = GUIServices.getInstance().getTopLevelParent("FCR");
        if (apfcr != null && apfcr instanceof FCRAdminApplet) {
            mpanel.setButtonVisible("Reserve License",false);
            mpanel.setButtonVisible("Release License",false);
        }

        // Enables the action items for the selected port; the table is reloaded afterwards from
        // the rows built above.
        mpanel.setMenuItemsBasedOnPorts(portSelected);
        m_tblModule.updateData(portProps.toArray());
        m_tblModule.updateUI();
        
        // When the slot's FastWrite mode is off, the FastWrite buttons are hidden; when it is on,
        // they show again as the mode allows.
        boolean fastWriteShown = !basicMode && m_portObj.getSlot().isFcFastWriteModeEnabled();
        // Runs after setMenuItemsBasedOnPorts, so within this method it is the final visibility
        // setting for the two FastWrite buttons.
        mpanel.setButtonVisible("FastWrite Enable", fastWriteShown);
        mpanel.setButtonVisible("FastWrite Disable", fastWriteShown);

    }

    /**
     * Matches the table's title, "General".
     */
    public String toString() {
        return "General";
    }

    /**
     * Requires setModel first, since updateGUI and the listener registration both dereference
     * m_portObj.
     */
    public JComponent getComponent() {
        updateGUI(m_portObj);
        m_portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(m_portObj);
        return this;
    }

    /**
     * Non-Port arguments are ignored and the previous port is kept.
     */
    public void setModel(Object obj) {
        if (obj instanceof Port) {
            this.m_portObj = (Port) obj;
        }
    }

    public Port getPort() {
        return m_portObj;
    }

    public MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }

    /**
     * Events are dropped while the panel is hidden; getComponent rebuilds everything when it is
     * shown again.
     */
    public void modelChanged(ModelChangeEvent mce) {
        if (this.isShowing()) {
            // Deferred to the event thread because updateGUI changes Swing components. It reads
            // m_portObj when it runs, not when the event arrived.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateGUI(m_portObj);
                }
            });
        }
    }

    /**
     * Unregisters from the port before detaching, so a removed panel no longer receives model
     * changes.
     */
    public void removeNotify() {
        if (this.m_portObj != null) {
            this.m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * Restarts the general-tab refresh for the current port; does nothing before setModel.
     */
    public void restartRefresher() {
        if (this.m_portObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_portObj);
        }
    }
}
