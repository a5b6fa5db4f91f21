/*
 * Manages FCIP configuration for one GigE port of the switch currently chosen in AdvSwitchFactory.
 * It holds the selected switch, GigE port, FCIP port, tunnel and tunnel id, builds IP interface,
 * IP route, FCIP tunnel and FCIP port objects, and checks them for duplicates and for limits. When
 * a FCIPConfigWizard is attached, edits are staged as rows in the wizard's steps. When no wizard
 * is attached, edits are written straight to the switch. Saving turns table entries into lists
 * marked with object states, sends deletes before adds, and re-adds old data when a change fails.
 * It then refreshes the port data, and each entry's error state is read back into an HTML report.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.da.NullArgumentException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.AdvFCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgStep;
import com.obroren.web.fcip.dialog.IPInterfaceCfgStep;
import com.obroren.web.fcip.dialog.IPRouteCfgStep;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPPortsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfacesNTableModel;
import com.obroren.web.fcip.view.IPRoutesNTableModel;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * saveDomainObjects, which the save methods below call unqualified, comes from
 * DomainObjectsUpdater. Each instance serves one GigE port selection, and the factory methods are
 * the usual way to build one.
 */
public class FCIPController extends DomainObjectsUpdater
{
        // stub code control
    public static boolean stub = false;
    
                // constants for FCIP
    public static final int MAX_IPInterfaces = 8;
    
    public static final int MAX_IPRoutes = 32;
    
    /**
     * This limit also sets the range of tunnel ids: getAvailableTunnelIdOfList offers ids 0 to
     * MAX_FCIPTunnels - 1, which is 0 to 7.
     */
    public static final int MAX_FCIPTunnels = 8;
    
    public static final int MIN_COMMITRATE = 1544;
    
    public static final int MAX_COMMITRATE = 1000000;
    
    public static final int MIN_MTU = 1260;
    
    public static final int MAX_MTU = 2348;
    
    /**
     * This is the column width given to every MultiLineOptionPane created by the message and
     * confirm helpers.
     */
    public static final int MAX_Column_Width = 80;
    
    /**
     * isIPSecAllowed uses this as the highest IP interface MTU allowed with transport security. A
     * value above it adds a reason, and that blocks the security settings.
     */
    public static final int DEFAULT_MTU = 1500;
    
    public static final int MAX_FABRIC_ID = 128;
    
    public static final int MIN_FABRIC_ID = 1;
    
    /**
     * Every port post in this class (basic settings, enable or disable, persistent enable) is sent
     * to this page through PostController.
     */
    public static final String PORT_SET_HTML = "PortSetting.html";
    
    /**
     * All three logging helpers write to the FCIP module logger, so FCIP output can be filtered
     * apart from the rest of the application.
     */
    public static void debug(String msg, Exception e)
    {
        WTLogger.getLogger(WTModule.FCIP).debug(msg, e);
    }

    public static void debug(Object e)
    {
        WTLogger.getLogger(WTModule.FCIP).debug(e);
    }

    public static void trace(Object e)
    {
        WTLogger.getLogger(WTModule.FCIP).trace(e);
    }

    /**
     * Shows a modal message box that blocks until the user closes it, because setVisible(true) on
     * the created dialog does not return before then.
     */
    public static void showMessage(Container c, String title, String msg, int option)
    {
        // A null title is filled in only for the error, information and warning types. For any
        // other option, such as PLAIN_MESSAGE, the title stays null.
        if (title == null) {
            switch (option) {
                case JOptionPane.ERROR_MESSAGE: {
                    title = "Error";
                    break;
                }
                case JOptionPane.INFORMATION_MESSAGE: {
                    title = "Info";
                    break;
                }
                case JOptionPane.WARNING_MESSAGE: {
                    title = "Warning";
                    break;
                }
            }
        }
        // The pane wraps the text at MAX_Column_Width (80) columns, so long reports and reasons
        // stay readable without manual line breaks.
        MultiLineOptionPane optionPane = new MultiLineOptionPane(MAX_Column_Width);
        optionPane.setMessage(msg);
        optionPane.setMessageType(option);
        JDialog dialog = optionPane.createDialog(c, title);
        dialog.setVisible(true);
    }
    
    /**
     * Logs the exception, then picks the text to show in this order: the exception's own message
     * (with msg on the line above it), then the fields of an FCIPException, then a generic line.
     */
    public static void showException(Container c, String msg, Exception e)
    {
        WTLogger.getLogger(WTModule.FCIP).debug("FCIP Error", e);
        // A non-null getMessage() wins even for an FCIPException, so its description, reason and
        // suggestion show only when the message is null.
        if (e.getMessage() != null) {
            String str = "";
            if (msg != null) {
                str += msg + "\n";
            }
            str += e.getMessage();
            showMessage(c, null, str, JOptionPane.ERROR_MESSAGE);
        } else if (e instanceof FCIPException){
            FCIPException fe = (FCIPException) e;
            if (fe.getDescription() != null) {
                StringBuffer sb = new StringBuffer();
                if (msg != null) {
                    sb.append(msg).append("\n");
                }
                if (fe.getDescription() != null) {
                    sb.append(fe.getDescription()).append("\n");
                }
                if (fe.getReason() != null) {
                    sb.append(fe.getReason()).append("\n");
                }
                if (fe.getSuggestion() != null) {
                    sb.append(fe.getSuggestion());
                }
                showMessage(c, null, sb.toString(), JOptionPane.ERROR_MESSAGE);                
                // Focus returns to the component that raised the error, but only after the modal
                // message has been closed.
                if (fe.getSrc() != null) {
                    fe.getSrc().requestFocus();
                }
            } else {
                showMessage(c, null, "There is an unknown error.", JOptionPane.ERROR_MESSAGE);                                        
            }
        } else {
            showMessage(c, null, "There is an unknow error.", JOptionPane.ERROR_MESSAGE);                            
        }
    } 
    
    public static void showException(Container c, Exception e) 
    {
        showException(c, null, e);
    }
    
    /**
     * Blocks until the user answers and returns true only for Yes.
     */
    public static boolean showConfirmWithYes(Container c, String title, String msg)
    {
        MultiLineOptionPane optionPane = new MultiLineOptionPane(MAX_Column_Width);
        optionPane.setMessage(msg);
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
        if (title == null) {
            title = "Confirmation";
        }
        JDialog dialog = optionPane.createDialog(c, title);
        dialog.setVisible(true);
        // Closing the dialog without choosing leaves either a null value or an Integer that is not
        // YES_OPTION, and both give false.
        if (optionPane.getValue() instanceof Integer) {
            return JOptionPane.YES_OPTION == ((Integer)optionPane.getValue()).intValue();
        }
        return false;
    }
    
    /**
     * Defines the table styles for the reports. The alternate_row class named here is the one
     * getHtmlTableContent puts on even-numbered rows.
     */
    public static void addReportHtmlHeader(StringBuffer sb)
    {
        sb.append("<HEAD><STYLE type=\"text/css\">");
        sb.append("th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
        sb.append("tr { font-size:12pt; }");
        sb.append(".alternate_row {font-size:12pt;  background: #F5F5F5}");
        sb.append(".name_label {font-weight:bold; font-size:12pt;}");
        sb.append("</STYLE></HEAD>");        
    }
    
    /**
     * A null message or a null buffer makes this do nothing. Otherwise the message is followed by
     * an HTML line break.
     */
    public static void appendHtmlBlock(String msg, StringBuffer sb)
    {
        if (msg != null && sb != null) {
            sb.append(msg);
            sb.append("<br>");
        }
    }
    
    /**
     * Accepts a mixed list of plain IPRoute objects and FCIPCfgTableEntry rows and returns the
     * routes whose getFlag() is false. A null list gives an empty list, and items of any other
     * type are skipped.
     */
    public static List<IPRoute> getStaticRouteList(List routeList)
    {
        List list = new ArrayList();
        if (routeList == null) {
            return list;
        }
        for (int i=0; i<routeList.size(); i++) {
            Object o = routeList.get(i);
            IPRoute route = null;
            if (o instanceof IPRoute) {
                route = (IPRoute) o;
            } else if (o instanceof FCIPCfgTableEntry) {
                FCIPCfgTableEntry entry = (FCIPCfgTableEntry) o;
                Object eo = null;
                // For a row, the data that counts depends on its status: Exist and Delete rows use
                // the old data, and New and Change rows use the new data. So a row being edited is
                // judged by its edited values.
                if (entry.getEntryStatus() == DataObjectStatus.Exist) {
                    eo = entry.getOldData();
                } 
                if (entry.getEntryStatus() == DataObjectStatus.New) {
                    eo = entry.getNewData();
                }
                if (entry.getEntryStatus() == DataObjectStatus.Change) {
                    eo = entry.getNewData();
                }
                if (entry.getEntryStatus() == DataObjectStatus.Delete) {
                    eo = entry.getOldData();
                }
                if (eo instanceof IPRoute) {
                        route = (IPRoute) eo;
                }
            } 
            // Example: routes with flags false, true and false give a two-element list.
            // isIPSecAllowed uses that size to limit how many routes a port may have.
            if (route != null && !route.getFlag()) {
                list.add(route);
            }
        }
        return list;
    }
    
        // factory method
    public static FCIPController getInstance(FCIPTunnelVAImpl fcipVA)
    {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw==null) {
            throw new NullArgumentException("Selected switch cannot be null");
        }
        if (fcipVA==null) {
            throw new NullArgumentException("FCIPTunnel VA cannot be null");
        }
        FCIPPort port = fcipVA.getFCIPPort();
        if (port == null) {
            throw new NullArgumentException("Selected port cannot be null");
        }
        FCIPGigEPort gePort = port.getGigEPort();
        if (gePort == null) {
            throw new NullArgumentException("Selected port cannot be null");
        }
        // The tunnel may be null. The constructor then derives the tunnel id from the FCIP port
        // number instead.
        FCIPTunnel tunnel = port.getFCIPTunnel(false);
        FCIPController c = new FCIPController(sw, gePort, port, tunnel);
        c.setParent(fcipVA);
        return c;
    }
    
        // factory method
    public static FCIPController getInstance(IPInterfaceTable interfTable, GigEPort geport)
    {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw==null) {
            throw new NullArgumentException("Selected switch cannot be null");
        }
        if (interfTable==null) {
            throw new NullArgumentException("IP Intefaces table cannot be null");
        }
        // A GigE port that is null or is not an FCIPGigEPort is rejected with a
        // NullArgumentException that carries the port in its text.
        if (geport != null && geport instanceof FCIPGigEPort) {
            FCIPController c = new FCIPController(sw, (FCIPGigEPort) geport, null, null);
            c.setParent(interfTable);        
            return c;
        }
        throw new NullArgumentException("Invalid GigE port:" + geport);
    }
    
        // factory method
    public static FCIPController getInstance(SwitchGigEVAImpl switchGigEVA, GigEPort geport)
    {
        FCIPController c = internalCreation(geport);
        c.setParent(switchGigEVA);        
        return c;
    }
    
        // factory method
    public static FCIPController getInstance(PortGeneralVA portVA, GigEPort geport)
    {
        FCIPController c = internalCreation(geport);
        c.setParent(portVA);        
        return c;        
    }
    
        // factory method
    public static FCIPController getInstance(SlotGigEVAImpl slotVA, GigEPort geport)
    {
        FCIPController c = internalCreation(geport);
        c.setParent(slotVA);        
        return c;
    }
    
        // factory method
    public static FCIPController getInstance(FCIPTunnelsTable table, GigEPort geport)
    {
        FCIPController c = internalCreation(geport);
        c.setParent(table.getParent());
        // getSelectedRow() returns -1 when no row is selected. The controller is then returned
        // with no tunnel and tunnel id -1.
        if (table.getSelectedRow() >= 0) {
            FCIPTunnelsTableModel model = (FCIPTunnelsTableModel) table.getOriginalModel();
            FCIPTunnel tunnel = model.getRowObject(table.getSelectedRow());
            c.setSelectedTunnel(tunnel);
        }
        return c;
    }
    
        // factory method
    public static FCIPController getInstance(FCIPTunnelVAImpl tunnelVA, GigEPort geport)
    {
        FCIPController c = internalCreation(geport);
        c.setParent(tunnelVA);
        FCIPTunnel tunnel = tunnelVA.getFCIPPort().getFCIPTunnel(true);
        c.setSelectedFCIPPort(tunnelVA.getFCIPPort());
        // This call comes after setSelectedFCIPPort, so when the tunnel is not null its index
        // replaces the id derived from the port number.
        c.setSelectedTunnel(tunnel);
        return c;
    }
    
    /**
     * Shared by most factories: it takes the switch from AdvSwitchFactory and needs an
     * FCIPGigEPort. A null port gives a NullArgumentException, and any other port type gives an
     * IllegalArgumentException.
     */
    private static FCIPController internalCreation(GigEPort port)
    {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw==null) {
            throw new NullArgumentException("Selected switch cannot be null");
        }
        if (port==null) {
            throw new NullArgumentException("Selected port cannot be null");
        }
        if (port instanceof FCIPGigEPort) {
            FCIPGigEPort fgePort = (FCIPGigEPort) port;
            return new FCIPController(sw, fgePort, null, null);
        }
        throw new IllegalArgumentException("Invalid GigE port:" + port);
    }
    
    /**
     * Builds the label used for a user port. For example, slot 2 port 5 gives "2/5", and slot 0
     * port 5 gives "5" because a slot of zero is left out.
     */
    public static String getPortString(Port port)
    {
        String ps = "";
        if (port.getSlotNumber() > 0) {
            ps += String.valueOf(port.getSlotNumber()) + "/";
        }
        ps += String.valueOf(port.getPortNumber());
        return ps;
    }
    
    /**
     * Same rule as above with a "ge" prefix. For example, slot 3 port 1 gives "3/ge1", and slot 0
     * port 1 gives "ge1".
     */
    public static String getPortString(GigEPort port)
    {
        String ps = "";
        if (port.getSlotNumber() > 0) {
            ps += String.valueOf(port.getSlotNumber()) + "/";
        }
        ps += "ge" + String.valueOf(port.getPortNumber());
        return ps;
    }
    
    public static String getTunnelString(FCIPTunnel tunnel)
    {
        return "Tunnel " + tunnel.getTunnelIndex();
    }
    
    /**
     * The selection state. Methods without a port parameter act on these fields, so the
     * one-argument overloads all work on the selected GigE port and switch.
     */
    private FCIPGigEPort selectedGigEPort; 
    private FCIPTunnel selectedTunnel;
    private Switch selectedSwitch;
    private FCIPPort selectedFCIPPort;
    
    /**
     * -1 means no tunnel is selected. The constructor, setSelectedTunnel and setSelectedFCIPPort
     * update it as the selection changes.
     */
    private int selectedTunnelId = -1;
    
    /**
     * frame is always the root window of parent and is updated together with it in setParent.
     */
    private Frame frame;
    private Container parent;
    private FCIPConfigWizard wizard;
    /**
     * These two lists are filled the first time they are asked for and then reused by this
     * controller. Policies fetched later are not seen by it.
     */
    private List<IPSecPolicy> allIPSecPolicies;
    private List<IKEPolicy> allIKEPolicies;
    
    /** Creates a new instance of FCIPController */
    public FCIPController(Switch selectedSwitch, FCIPGigEPort selectedPort, FCIPPort selectedFCIPPort, FCIPTunnel selectedTunnel)
    {
        if (selectedSwitch == null) {
            throw new NullArgumentException("Invalid selected switch:" + selectedSwitch);
        }
        if (selectedPort == null) {
            throw new NullArgumentException("Invalid selected switch:" + selectedPort);
        }
        
        this.selectedSwitch = selectedSwitch;
        this.selectedGigEPort = selectedPort;
        this.selectedFCIPPort = selectedFCIPPort;
        this.selectedTunnel = selectedTunnel;
        
        // The tunnel id comes from the tunnel's own index when there is a tunnel, otherwise from
        // FCIPPort.getTunnelIndex of the FCIP port number, and otherwise it stays -1.
        if (this.selectedTunnel != null) {
            this.selectedTunnelId = this.selectedTunnel.getTunnelIndex();
        } else if (this.selectedFCIPPort != null) {
            this.selectedTunnelId = FCIPPort.getTunnelIndex(this.selectedFCIPPort.getPortNumber());
        }
        
        debug("FCIPController Selected Switch: " + this.selectedSwitch);
        debug("FCIPController Selected Port: " + this.selectedGigEPort);
        debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
        debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
        debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);
        
        initialize();
    }
    
    public FCIPController(Switch selectedSwitch, FCIPGigEPort selectedPort)
    {
        this(selectedSwitch, selectedPort, null, null);
    }
    
    public WizardStep getCurrentStep()
    {
        if (wizard != null) {
            return wizard.getCurrentStep();
        } else {
            return null;
        }
    }
    
    public FCIPConfigWizard getWizard()
    {
        return wizard;
    }
    
    public void setWizard(FCIPConfigWizard wizard)
    {
        this.wizard = wizard;
    }
    
    public Container getParent()
    {
        return parent;
    }
    
    public void setParent(Container parent)
    {
        // The caller must pass a component whose root window is a Frame, or one with no root at
        // all. A root of any other kind fails the Frame cast.
        this.parent = parent;
               // root window of the parent; it can be null
        frame = (Frame) SwingUtilities.getRoot(parent);
    }
    
    public Frame getFrame()
    {
        return frame;
    }
    
    /**
     * Each selection setter logs the whole selection after the change, so the debug log shows the
     * complete state at every step.
     */
    public void setSelectedGigEPort(FCIPGigEPort selectedGigEPort)
    {
        this.selectedGigEPort = selectedGigEPort;
        
        debug("FCIPController Selected Switch: " + this.selectedSwitch);
        debug("FCIPController Selected Port: " + this.selectedGigEPort);
        debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
        debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
        debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);
    }
    
    public FCIPGigEPort getSelectedGigEPort()
    {
        return selectedGigEPort;
    }
    
    public void setSelectedSwitch(Switch selectedSwitch)
    {
        this.selectedSwitch = selectedSwitch;

        debug("FCIPController Selected Switch: " + this.selectedSwitch);
        debug("FCIPController Selected Port: " + this.selectedGigEPort);
        debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
        debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
        debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);
    }
    
    public Switch getSelectedSwitch()
    {
        return selectedSwitch;
    }
    
    /**
     * A null tunnel clears the tunnel but keeps the previous tunnel id.
     */
    public void setSelectedTunnel(FCIPTunnel selectedTunnel)
    {
        this.selectedTunnel = selectedTunnel;
        if (this.selectedTunnel != null) {
            setSelectedTunnelId(selectedTunnel.getTunnelIndex());
        }

        debug("FCIPController Selected Switch: " + this.selectedSwitch);
        debug("FCIPController Selected Port: " + this.selectedGigEPort);
        debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
        debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
        debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);
    }
    
    public FCIPTunnel getSelectedTunnel()
    {
        return selectedTunnel;
    }
    
    public int getSelectedTunnelId()
    {
        return selectedTunnelId;
    }
    
    public void setSelectedTunnelId(int selectedTunnelId)
    {
        this.selectedTunnelId = selectedTunnelId;

        debug("FCIPController Selected Switch: " + this.selectedSwitch);
        debug("FCIPController Selected Port: " + this.selectedGigEPort);
        debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
        debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
        debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);
    }
    
    public FCIPPort getSelectedFCIPPort()
    {
        return selectedFCIPPort;
    }
    
    /**
     * Setting an FCIP port also moves the tunnel id to the one derived from its port number. A
     * null port leaves the id as it was.
     */
    public void setSelectedFCIPPort(FCIPPort selectedFCIPPort)
    {
        this.selectedFCIPPort = selectedFCIPPort;
        if (this.selectedFCIPPort != null) {
            setSelectedTunnelId(FCIPPort.getTunnelIndex(this.selectedFCIPPort.getPortNumber()));
        }
        
        debug("FCIPController Selected Switch: " + this.selectedSwitch);
        debug("FCIPController Selected Port: " + this.selectedGigEPort);
        debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
        debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
        debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);        
    }
    
    /**
     * Shown before saving: it lists the wizard's tunnel rows and port rows without the Result and
     * Reason columns. With no wizard, only the empty html and style header is returned.
     */
    public String getWizardConfirmString() 
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        addReportHtmlHeader(sb);
        if (this.wizard != null) {
            getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPTunnelRows(), false, sb);
            sb.append("<br>");
            getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPPortRows(), false, sb);
        }
        sb.append("</html>");
        return sb.toString();
    }
    
    /**
     * Shown after saving: the same two tables, with Result and Reason columns taken from each
     * object's error state after the save.
     */
    public String getWizardReportString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        addReportHtmlHeader(sb);
        if (this.wizard != null) {
            getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPTunnelRows(), true, sb);
            sb.append("<br>");
            getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPPortRows(), true, sb);
        }
        sb.append("</html>");
        return sb.toString();
    }
    
    /**
     * A standalone report for one table with result columns. It does not add the style header, so
     * even rows are not shaded here.
     */
    public String getFCIPReportString(List<FCIPCfgTableEntry> list) 
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        getFCIPReportString(list, true, sb);
        sb.append("</html>");
        return sb.toString();
    }
    
    /**
     * Builds one HTML table from the rows whose status is not Exist. Rows left unchanged are
     * skipped, so the report shows only what was added, changed or deleted.
     */
    public void getFCIPReportString(List<FCIPCfgTableEntry> list, boolean isfinal, StringBuffer sb) 
    {
        // A null or empty list writes a plain text line instead of a table.
        if (list == null || list.size() == 0) {
            sb.append("No data to report");
            return;
        }
        try {
            FCIPCfgTableEntry first = list.get(0);
            String caption = null;
            String[] theaders = null;
            List<List> reportlist = new ArrayList();
            String[] results = new String[2];
            // The table type is chosen only from the first entry's new data. The rest of the list
            // is taken to hold the same type.
            if (first.getNewData() instanceof IPInterface) {
                caption = "IP Interfaces";
                theaders = new String[] {IPInterfacesNTableModel.Column.Status.getName(), IPInterfacesNTableModel.Column.IPAddr.getName() , IPInterfacesNTableModel.Column.SubnetMask.getName(), IPInterfacesNTableModel.Column.MTU.getName()};
                for (FCIPCfgTableEntry te : list) {
                    DataObjectStatus status = (DataObjectStatus) IPInterfacesNTableModel.mapEntryObject(te, IPInterfacesNTableModel.Column.Status);
                    // Each kept row lists its cell values in the same order as theaders, so
                    // headers and cells line up.
                    if (status != DataObjectStatus.Exist) {
                        List l = new ArrayList();
                        l.add(status);
                        l.add(IPInterfacesNTableModel.mapEntryObject(te, IPInterfacesNTableModel.Column.IPAddr));
                        l.add(IPInterfacesNTableModel.mapEntryObject(te, IPInterfacesNTableModel.Column.SubnetMask));
                        l.add(IPInterfacesNTableModel.mapEntryObject(te, IPInterfacesNTableModel.Column.MTU));
                        // In final mode the result goes in front of the row and the reason at its
                        // end. Example: an interface row [New, ip, mask, mtu] becomes [OK, New,
                        // ip, mask, mtu, ""]. The shared results array is refilled for each row,
                        // and its strings are copied into the row list.
                        if (isfinal) {
                            getOpStatusReportString(te, results);
                            l.add(0, results[0]);
                            l.add(results[1]);
                        }
                        reportlist.add(l);
                    }
                }            
            } else if (first.getNewData() instanceof IPRoute) {
                caption = "IP Routes";
                theaders = new String[] {IPRoutesNTableModel.Column.Status.getName(), IPRoutesNTableModel.Column.DestIP.getName() , IPRoutesNTableModel.Column.SubnetMask.getName(), IPRoutesNTableModel.Column.GwIP.getName()};

                for (FCIPCfgTableEntry te : list) {
                    DataObjectStatus status = (DataObjectStatus) IPRoutesNTableModel.mapEntryObject(te, IPRoutesNTableModel.Column.Status);
                    if (status != DataObjectStatus.Exist) {
                        List l = new ArrayList();
                        l.add(status);
                        l.add(IPRoutesNTableModel.mapEntryObject(te, IPRoutesNTableModel.Column.DestIP));
                        l.add(IPRoutesNTableModel.mapEntryObject(te, IPRoutesNTableModel.Column.SubnetMask));
                        l.add(IPRoutesNTableModel.mapEntryObject(te, IPRoutesNTableModel.Column.GwIP));
                        if (isfinal) {
                            getOpStatusReportString(te, results);
                            l.add(0, results[0]);
                            l.add(results[1]);
                        }
                        reportlist.add(l);
                    }
                }            
            } else if (first.getNewData() instanceof FCIPTunnel) {
                caption = "FCIP Tunnels";
                theaders = new String[] {FCIPTunnelsNTableModel.Column.Status.getName(), 
                                         FCIPTunnelsNTableModel.Column.TunnelID.getName() , 
                                         FCIPTunnelsNTableModel.Column.LocalIP.getName(), 
                                         FCIPTunnelsNTableModel.Column.RemoteIP.getName(),
                                         FCIPTunnelsNTableModel.Column.BandWidth.getName(),
                                         FCIPTunnelsNTableModel.Column.Compression.getName(),
                                         FCIPTunnelsNTableModel.Column.Fastwrite.getName(),
                                         FCIPTunnelsNTableModel.Column.Tapepipe.getName(),
                                         FCIPTunnelsNTableModel.Column.RemoteWWN.getName(),
                                         FCIPTunnelsNTableModel.Column.IPSecPolicy.getName(),
                                         FCIPTunnelsNTableModel.Column.IKEPolicy.getName(),
                                         FCIPTunnelsNTableModel.Column.PresKey.getName()
                };
                for (FCIPCfgTableEntry te : list) {
                    DataObjectStatus status = (DataObjectStatus) FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.Status);
                    if (status != DataObjectStatus.Exist) {
                        List l = new ArrayList();
                        l.add(status);
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.TunnelID));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.LocalIP));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.RemoteIP));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.BandWidth));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.Compression));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.Fastwrite));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.Tapepipe));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.RemoteWWN));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.IPSecPolicy));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.IKEPolicy));
                        l.add(FCIPTunnelsNTableModel.mapEntryObject(te, FCIPTunnelsNTableModel.Column.PresKey));
                        if (isfinal) {
                            getOpStatusReportString(te, results);
                            l.add(0, results[0]);
                            l.add(results[1]);
                        }
                        reportlist.add(l);
                    }
                }            
            } else if (first.getNewData() instanceof FCIPPort) {
                caption = "FCIP Ports";
                theaders = new String[] {FCIPPortsNTableModel.Column.Status.getName(),                                          
                         FCIPPortsNTableModel.Column.PortNumber .getName(), 
                         FCIPPortsNTableModel.Column.ExPortLocked .getName(), 
                         FCIPPortsNTableModel.Column.FabricID .getName(), 
                         FCIPPortsNTableModel.Column.PortEnabled   .getName(), 
                         FCIPPortsNTableModel.Column.PortName .getName()
                };
                for (FCIPCfgTableEntry te : list) {
                    DataObjectStatus status = (DataObjectStatus) FCIPPortsNTableModel.mapEntryObject(te, FCIPPortsNTableModel.Column.Status);
                    if (status != DataObjectStatus.Exist) {
                        List l = new ArrayList();
                        l.add(status);
                        l.add(FCIPPortsNTableModel.mapEntryObject(te, FCIPPortsNTableModel.Column.PortNumber));
                        l.add(FCIPPortsNTableModel.mapEntryObject(te, FCIPPortsNTableModel.Column.ExPortLocked));
                        l.add(FCIPPortsNTableModel.mapEntryObject(te, FCIPPortsNTableModel.Column.FabricID));
                        l.add(FCIPPortsNTableModel.mapEntryObject(te, FCIPPortsNTableModel.Column.PortEnabled));
                        l.add(FCIPPortsNTableModel.mapEntryObject(te, FCIPPortsNTableModel.Column.PortName));
                        if (isfinal) {
                            getOpStatusReportString(te, results);
                            l.add(0, results[0]);
                            l.add(results[1]);
                        }
                        reportlist.add(l);
                    }
                }
            }
                        
            // The header list is widened in the same way as the rows. For the four interface
            // headers, final mode gives six: Result, the four, and Reason.
            String[] headers;
            if (isfinal) {
                 headers = new String[theaders.length + 2];
                headers[0] = "Result";
                for (int i=0; i<theaders.length; i++) {
                    headers[i+1] = theaders[i];
                }
                headers[headers.length-1] = "Reason"; 
            } else {
                 headers = theaders;
            }
            
            getHtmlTableContent(caption, headers, reportlist, sb);
            
        } catch(RuntimeException e) {
            // If the first entry matched none of the four types, theaders stays null and the
            // header code throws. The RuntimeException is only logged, and nothing more is written
            // to the buffer.
            debug("Cannot get report string.", e);            
        }
    }
    
    /**
     * results[0] is result status, ok or failed
     * results[1] is the reason, to provide more details
     * Object states: 1 new, 2 update, 3 delete.
     */
    protected void getOpStatusReportString(FCIPCfgTableEntry te, String[] results)
    {
        if (results==null || results.length != 2) {
            throw new IllegalArgumentException();
        }
        
        // Exist rows keep these defaults. Delete and New rows are judged only by the error state
        // of their old or new object.
        results[0] = "OK";
        results[1] = "";
        DomainObjectI oldData = (DomainObjectI) te.getOldData();
        DomainObjectI newData = (DomainObjectI) te.getNewData();
        if (te.getEntryStatus() == DataObjectStatus.Delete) {
            if (oldData.hasError()) {
                results[0] = "Failed";
                results[1] = String.valueOf(oldData.getAllErrors());
            } else {
                results[0] = "OK";
                results[1] = "";
            }
        } else if (te.getEntryStatus() == DataObjectStatus.New) {
            if (newData.hasError()) {
                results[0] = "Failed";
                results[1] = String.valueOf(newData.getAllErrors());
            } else {
                results[0] = "OK";                            
                results[1] = "";
            }
        } else if (te.getEntryStatus() == DataObjectStatus.Change) {
            // For a Change row, old data in state 3 with an error adds a note. When the new data
            // is in state 1 or 2, the branch that follows sets results[0] last, so the result
            // shows the outcome of the new data.
            if (oldData.getObjectState() == 3) {
                if (oldData.hasError()) {
                    results[0] = "Failed";
                    results[1] += "Delete Old Data Error:" + oldData.getAllErrors() + "\n";
                } 
            }
            if (newData.getObjectState() == 1) {
                if (newData.hasError()) {
                    results[0] = "Failed";
                    results[1] += "Recreate with New Data Error:" + newData.getAllErrors() + " \n";
                    results[1] += "Change failed, try to reverse old data. \n";
                } else {
                    results[0] = "OK";                        
                    results[1] += "";
                }
            } else if (newData.getObjectState() == 2) {
                if (newData.hasError()) {
                    results[0] = "Failed";
                    results[1] += "Change Error:" + newData.getAllErrors() + " \n";
                } else {
                    results[0] = "OK";                        
                    results[1] += "";
                }                        
            }
            // Old data in state 1 means saveChangesToSwitchFromTable re-added it after the new
            // data failed. Example: old state 3 with no error, new state 1 with an error, then old
            // re-added with no error gives Failed, with the recreate error, the change failed note
            // and "Reverse old data successful".
            if (oldData.getObjectState() == 1) {
                if (oldData.hasError()) {
                    results[1] += "Old data was deleted. \n";
                    results[1] += "Reverse Old Data Error:" + oldData.getAllErrors() + " \n";
                } else {
                    results[1] += "Reverse old data successful. \n";
                }
            }           
        }
    }
    
    /**
     * Writes an HTML table: a caption, one bold header row, then a row for each inner list. A null
     * caption or header array gives an IllegalArgumentException.
     */
    public void getHtmlTableContent(String caption, String[] headers, List<List> list, StringBuffer buffer)
    {
        
        if (caption == null || headers == null) {
            throw new IllegalArgumentException();
        }
        
        // An empty row list writes a plain "No data for" line instead of a table.
        if (list == null || list.size() == 0) {
            buffer.append("\nNo data for " + caption + "\n");
            return;
        }
        
        buffer.append("<table width=500 border=1 cellpadding=5>");
        buffer.append("<caption>").append(caption).append("</caption>");
        
        int rowCount = list.size();
        String columnName;
        int columnCount = headers.length;
        
        buffer.append("<tr>");
        for (int idx=0; idx < columnCount; idx++) {
            columnName = headers[idx];
            
            // A null or empty header is shown as "Column" plus its index, for example "Column 2".
            if(columnName==null || columnName.equals("")){
                columnName="Column " + idx;
            }
            
            buffer.append("<td><center><b>");
            buffer.append(columnName);
            buffer.append("</b></center></td>");
        }
        
        buffer.append("</tr>");
        
        
        Object o;        
        List rowList;
        int colIdx,rowIdx;
        String cellString;
        for (rowIdx=0; rowIdx<rowCount; rowIdx++) {
            buffer.append("<tr>");
            rowList = list.get(rowIdx);
            
            for (colIdx=0; colIdx < rowList.size(); colIdx++) {
                cellString = "";
                o = rowList.get(colIdx);
                if (o != null) {
                    cellString = o.toString();
                }
                
                // Rows 0, 2, 4 and so on get the alternate_row class from addReportHtmlHeader,
                // which gives the shaded look.
                buffer.append("<td" + (rowIdx % 2 == 0 ? " class=\"alternate_row\"" : "") + ">");
                
                if (cellString == null) {
                    buffer.append("");
                } else if (cellString.indexOf("OK") == 0) {
                    buffer.append("<font color=\"00ff00\"> " + cellString + "</font>");
                } else if (cellString.indexOf("Failed") == 0) {
                    buffer.append("<font color=\"ff0000\"> " + cellString + "</font>");
                } else {
                    buffer.append(cellString);
                }
                buffer.append("</td>");
            }
            buffer.append("</tr>");
        }
        
        buffer.append("</table>");
    }
    
    /**
     * A substring test on the licensed feature string. Any feature name containing "FCIP" counts,
     * and a null string would throw a NullPointerException.
     */
    public boolean hasFCIPLicenseOfSwitch(Switch mswitch)
    {
        String licStr = mswitch.getLicensedFeature();
        return licStr.indexOf("FCIP") >= 0;
    }
    
    public boolean hasFCIPLicenseOfSwitch()
    {
        return hasFCIPLicenseOfSwitch(selectedSwitch);
    }
    
    /**
     * A case-sensitive substring test for "IPSEC". isIPSecAllowed uses it for the selected switch.
     */
    public boolean hasIPSecLicenseOfSwitch(Switch mswitch)
    {
        String licStr = mswitch.getLicensedFeature();
        return licStr.indexOf("IPSEC") >= 0;        
    }
    
    public boolean hasIPSecLicenseOfSwitch()
    {
        return hasIPSecLicenseOfSwitch(selectedSwitch);
    }
    
    /**
     * FCR counts as allowed only when the switch both supports it and has it enabled. This decides
     * which SAN connection choices are offered.
     */
    public boolean allowFCROfSwitch(Switch mswitch)
    {
        return mswitch.isFCRFeatureSupported() && mswitch.isFCREnabled();
    }
    
    public boolean allowFCROfSwitch()
    {
        return allowFCROfSwitch(selectedSwitch);
    }
    
    /**
     * A null address or list gives false, and null list items are skipped. Equality uses
     * IpAddress.equals.
     */
    public boolean isDupOfIPInterfaceOfList(List<IPInterface> list, IpAddress ipAddr)
    {
        if (ipAddr == null) {
            return false;
        }
        if (list == null) {
            return false;
        }
        for (IPInterface intf : list) {
            if (intf == null) {
                continue;
            }
            if (intf.getIpAddress().equals(ipAddr)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Copies the port's interface map values into a list and reuses the list check.
     */
    public boolean isDupOfIPInterfaceOfPort(GigEPort port, IpAddress ipAddr)
    {
        if (ipAddr == null) {
            return false;
        }
        if (port == null) {
            return false;
        }
        // Only the values of the map are compared, so the key used by the port does not matter.
        HashMap map = port.getIPInterfaces(true);
        Iterator fit = map.values().iterator();
        List<IPInterface> list = new ArrayList();
        while(fit.hasNext()){
            list.add((IPInterface)fit.next());            
        }
        return isDupOfIPInterfaceOfList(list, ipAddr);
    }
    
    public boolean isDupOfIPInterfaceOfPort(IpAddress ipAddr)
    {
        return isDupOfIPInterfaceOfPort(selectedGigEPort, ipAddr);
    }
    
    /**
     * Checks every GigE port of the switch except the excluded one. Ports are matched by slot and
     * port number, not by object identity.
     */
    public boolean isDupOfIPInterfaceOfSwitch(Switch givenSwitch, IpAddress ipAddr, GigEPort excludedPort)
    {
        Collection ports = givenSwitch.getAllGigEPorts().values();        
        Iterator it = ports.iterator();
        while(it.hasNext()){
            GigEPort ge = (GigEPort)it.next();
            // Example: with excludedPort at slot 1 port 0, the port at slot 1 port 0 is skipped,
            // and ports at slot 1 port 1 and slot 2 port 0 are checked. A null excludedPort checks
            // every port.
            if (ge != null && (excludedPort == null 
                                || ge.getSlotNumber() != excludedPort.getSlotNumber()
                                || ge.getPortNumber() != excludedPort.getPortNumber())) {
                if (isDupOfIPInterfaceOfPort(ge, ipAddr)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isDupOfIPInterfaceOfSwitch(Switch givenSwitch, IpAddress ipAddr)
    {
        return isDupOfIPInterfaceOfSwitch(givenSwitch, ipAddr, null);
    }
    
    public boolean isDupOfIPInterfaceOfSwitch(IpAddress ipAddr, boolean excludedSelectedPort)
    {
        return isDupOfIPInterfaceOfSwitch(selectedSwitch, ipAddr, excludedSelectedPort ? selectedGigEPort : null);
    }
    
    /**
     * Creates an interface tied to the port's slot and port number, and sets the MTU with the same
     * true flag the other builders use on their setters.
     */
    public IPInterface createIPInterface(GigEPort port, IpAddress ip, IpAddress netmask, int mtu)
    {
        IPInterface interf = new IPInterfaceImpl(port.getSlotNumber(), port.getPortNumber(), ip);
        interf.setNetmask(netmask);
        interf.setMtuSize(mtu, true);
        interf.setGigEPort(port);
        return interf;
    }
    
    public IPInterface createIPInterface(IpAddress ip, IpAddress netmask, int mtu)
    {
        return createIPInterface(selectedGigEPort, ip, netmask, mtu);
    }
        
        // the object has to be created before it is passed in. 
    public void addIPInterfaceToStep(IPInterface interf)
    {
        // The step methods need an open wizard. The ToSwitch methods need the opposite, which
        // keeps the two ways of editing apart.
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        IPInterfaceCfgStep interfStep = getWizard().getIPInterfaceStep();
        interfStep.addIPInterface(interf);
    }
    
    /**
     * Saves one new interface straight to the switch and then shows the report in a modal dialog.
     * Save errors are thrown as FCIPException before the dialog opens.
     */
    public void addIPInterfaceToSwitch(Container c, IPInterface interf) throws FCIPException
    {
        if (getWizard() != null) {
            throw new IllegalStateException("have wizard");
        }
        
            // Create List
        List<FCIPCfgTableEntry> list = new ArrayList();
        // The interface is wrapped as a New row with no old data, so the save adds it and the
        // report shows it with its result.
        list.add(IPInterfacesNTableModel.createEntry(null, interf, DataObjectStatus.New));
        saveChangesToSwitchFromTable(getSelectedGigEPort(), list);
        String reportStr = getFCIPReportString(list);
        OutputArea outArea = new OutputArea(false, false);
        outArea.setOutputLabel("Report Output");
        outArea.setText(reportStr);        
        JOptionPane.showMessageDialog(c, new JScrollPane(outArea), "Save result", JOptionPane.PLAIN_MESSAGE);
    }
    
        // the object has to be created before it is passed in. 
    public void updateIPInterfaceToStep(IPInterface interf)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        IPInterfaceCfgStep interfStep = getWizard().getIPInterfaceStep();
        interfStep.updateIPInterface(interf);
    }
    
    public void deleteIPInterfaceToStep()
    {
        if (this.wizard == null) {
            throw new IllegalStateException("no wizard");
        }
        IPInterfaceCfgStep interfStep = getWizard().getIPInterfaceStep();
        interfStep.deleteIPInterface();
    }
    
    /**
     * Builds the list to compare from every step row except the selected one, so a row being
     * edited does not match itself.
     */
    public boolean isDupOfIPInterfaceToStep(IpAddress ipAddr)
    {
        if (this.wizard == null) {
            throw new IllegalStateException("no wizard");
        }
        IPInterfaceCfgStep interfStep = getWizard().getIPInterfaceStep();
        List<FCIPCfgTableEntry> tlist = interfStep.getIPInterfaceRows();
        List<IPInterface> list = new ArrayList();
        int row = interfStep.getSelectedRow();
        for (int i=0; i<tlist.size(); i++) {
            if (i != row) {
                list.add((IPInterface)tlist.get(i).getNewData());
            }
        }
        if (isDupOfIPInterfaceOfList(list, ipAddr)) {
            return true;
        }
        // The switch check leaves out the selected GigE port, whose interfaces are judged by the
        // step rows above.
        return isDupOfIPInterfaceOfSwitch(ipAddr, true);
    }
    
    /**
     * Two routes count as duplicates when both the destination address and the gateway are equal.
     * The netmask is not compared.
     */
    public boolean isDupOfIPRouteOfList(List<IPRoute> list, IPRoute route)
    {
        if (list == null) {
            return false;
        }
        if (route == null) {
            return false;
        }
        for (IPRoute mroute : list) {
            if (mroute == null) {
                continue;
            }
            if (mroute.getIpAddress().equals(route.getIpAddress())
                && mroute.getGateway().equals(route.getGateway())) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isDupOfIPRouteOfPort(GigEPort port, IPRoute route)
    {
        if (port == null) {
            return false;
        }
        if (route == null) {
            return false;
        }
        
        HashMap map = port.getIPRoutes(true);
        Iterator fit = map.values().iterator();
        List<IPRoute> list = new ArrayList();
        while(fit.hasNext()){
            list.add((IPRoute)fit.next());            
        }
        return isDupOfIPRouteOfList(list, route);
    }
    
    /**
     * The route takes its slot and port number from the port and is also linked to the port
     * object.
     */
    public IPRoute createIPRoute(GigEPort port, IpAddress subnetIP, IpAddress netmask, IpAddress gwIP)
    {
        IPRoute iproute = new IPRouteImpl(port.getSlotNumber(), port.getPortNumber(), subnetIP, netmask, gwIP);
        iproute.setGigEPort(port);
        return iproute;
    }
    
    public IPRoute createIPRoute(IpAddress subnetIP, IpAddress netmask, IpAddress gwIP)
    {
        return createIPRoute(selectedGigEPort, subnetIP, netmask, gwIP);
    }
    
    public void addIPRouteToSwitch(Container c, IPRoute route) throws FCIPException
    {
        if (getWizard() != null) {
            throw new IllegalStateException("have wizard");
        }
                // to do
        System.err.println("function is not for use yet");
    }
    
        // the object has to be created before it is passed in. 
    public void addIPRouteToStep(IPRoute route)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        IPRouteCfgStep routeStep = getWizard().getIPRouteStep();
        routeStep.addIPRoute(route);
    }
    
        // the object has to be created before it is passed in. 
    public void updateIPRouteToStep(IPRoute route)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        IPRouteCfgStep routeStep = getWizard().getIPRouteStep();
        routeStep.updateIPRoute(route);
    }
    
    public void deleteIPRouteToStep()
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        IPRouteCfgStep routeStep = getWizard().getIPRouteStep();
        routeStep.deleteIPRoute();
    }
    
    public boolean isDupOfIPRouteToStep(IPRoute route)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        IPRouteCfgStep routeStep = getWizard().getIPRouteStep();
        List<FCIPCfgTableEntry> tlist = routeStep.getIPRouteRows();
        List<IPRoute> list = new ArrayList();
        int row = routeStep.getSelectedRow();
        for (int i=0; i<tlist.size(); i++) {
            if (i != row) {
                list.add((IPRoute)tlist.get(i).getNewData());
            }
        }
        return isDupOfIPRouteOfList(list, route);
    }
    
    /**
     * A tunnel is a duplicate when another tunnel with a different index has the same local and
     * remote address. A tunnel with the same index is taken to be the one being edited. A null
     * list throws a NullPointerException.
     */
    public boolean isDupOfFCIPTunnelOfList(List<FCIPTunnel> list, IpAddress localIP, IpAddress remoteIP, int tunnelId)
    {
        for (FCIPTunnel tunnel : list) {
            if (tunnel == null) {
                continue;
            }
            // Example: an existing tunnel 2 with addresses A to B matches a new tunnel 5 with A to
            // B, but not tunnel 2 itself and not tunnel 5 with A to C.
            if (tunnel.getTunnelIndex() != tunnelId && tunnel.getLocalIpAddress().equals(localIP) && tunnel.getRemoteIpAddress().equals(remoteIP)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isDupOfFCIPTunnelOfPort(FCIPGigEPort port, IpAddress localIP, IpAddress remoteIP, int tunnelId)
    {
        if (port == null) {
            return false;
        }
        
        HashMap map = port.getFCIPTunnels(true);
        Iterator fit = map.values().iterator();
        List<FCIPTunnel> list = new ArrayList();
        while(fit.hasNext()){
            list.add((FCIPTunnel)fit.next());            
        }
        return isDupOfFCIPTunnelOfList(list, localIP, remoteIP, tunnelId);
    }
    
    public boolean isDupOfFCIPTunnelOfPort(IpAddress localIP, IpAddress remoteIP, int tunnelId)
    {
        return isDupOfFCIPTunnelOfPort(selectedGigEPort, localIP, remoteIP, tunnelId);
    }
    
    /**
     * Builds a new tunnel with every property set through the true-flag setters. The fastwrite
     * flag goes to setTurbowriteEnabled.
     */
    public FCIPTunnel createFCIPTunnel(FCIPGigEPort port, int tunnelId, IpAddress localIP, IpAddress remoteIP,                                       
                                                      long commitRate,                                       
                                                      boolean compression, boolean fastwrite, boolean tapepipe, 
                                                      WWN remoteWWN, int ikePolicy, int ipsecPolicy, String presharedKey)
    {
        FCIPTunnelImpl tunnel = new FCIPTunnelImpl(port.getSlotNumber(), port.getPortNumber(), tunnelId);
        tunnel.setLocalIPAddress(localIP, true);
        tunnel.setRemoteIPAddress(remoteIP, true);
        tunnel.setCommunicationRate(commitRate, true);
        tunnel.setCompressionEnabled(compression, true);
        tunnel.setTurbowriteEnabled(fastwrite, true);
        tunnel.setTapePipeliningEnabled(tapepipe, true);
        tunnel.setRemoteWwn(remoteWWN, true);
        tunnel.setIKEPolicy(ikePolicy, true);
        tunnel.setIPSecPolicy(ipsecPolicy, true);
        tunnel.setPresharedKey(presharedKey, true);
        // The local WWN always comes from the selected switch, not from the port passed in.
        tunnel.setLocalWwn(selectedSwitch.getWwn(), true);
        tunnel.setGigEPort(port);
        // A new tunnel starts in the in-establishment status until a refresh reads the real state
        // from the switch.
        tunnel.setStatus(FCIPTunnel.TUNNEL_STATUS_IN_ESTABLISHMENT);
        return tunnel;
    }
    
    public FCIPTunnel createFCIPTunnel(int tunnelId, IpAddress localIP, IpAddress remoteIP,                                       
                                                      long commitRate,  
                                                      boolean compression, boolean fastwrite, boolean tapepipe, 
                                                      WWN remoteWWN, int ikePolicy, int ipsecPolicy, String presharedKey)
    {
        return createFCIPTunnel(selectedGigEPort, tunnelId, localIP, remoteIP, commitRate,
                                compression, fastwrite, tapepipe,
                                remoteWWN, ikePolicy, ipsecPolicy, presharedKey);
    }
    
    /**
     * Makes the edited copy of an existing FCIP port. Setters with the true flag record changes
     * that saveFCIPPortToSwitch later reads through getModifiedProperties.
     */
    public FCIPPort createFCIPPort(Switch msswitch, FCIPGigEPort geport, FCIPPort origPort, boolean exPort, String portname, int fabricId, int interop, boolean portEnable, String portName)
    {
        FCIPPort port;
        try {
            // If cloning throws, a new port is built from origPort's domain id, user port number,
            // port number and slot. A null origPort fails in both paths.
            port = (FCIPPort) origPort.clone();
        } catch (Exception e){
            port = new FCIPPort(origPort.getDomainId(), origPort.getUserPortNumber(), portName, 
                                origPort.getPortNumber(), origPort.getSlotNumber());            
        }
        port.setPortName(portName, true);
        port.setPortEnabled(portEnable, true);
        port.setIsExPortLocked(exPort, true);
        // ExPort properties are attached only when the port is locked as an ExPort.
        // saveFCIPPortToSwitch then sees the fabric id among the ExPort changes.
        if (port.isExPortLocked()) {
            ExPortProperties prop = new ExPortProperties();
                             // set to true to trigger modification tracking
            prop.setFabricID(fabricId, true);
                             // do not call set to avoid property duplicate
            port.setExPortPropertiesNoComparisonWithExisting(prop);
        }
        return port;
    }
    
    /**
     * A null name becomes an empty string, so the port name setter always receives a string.
     */
    public FCIPPort createFCIPPort(FCIPPort origPort, boolean exPort, int fabricId, int interop, boolean portEnable, String portName)
    {
        if (portName == null) {
            portName = "";
        }
        return createFCIPPort(selectedSwitch, selectedGigEPort, origPort, exPort, portName, fabricId, interop, portEnable, portName);
    }    
    
        // the object has to be created before it is passed in. 
    public void updateFCIPPortToStep(FCIPPort port)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
        tunnelStep.updateFCIPPort(port);
    }
    
        // the object has to be created before it is passed in. 
    public void addFCIPTunnelToStep(FCIPTunnel tunnel)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
        tunnelStep.addFCIPTunnel(tunnel);
    }
    
        // the object has to be created before it is passed in. 
    public void updateFCIPTunnelToStep(FCIPTunnel tunnel)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
        tunnelStep.updateFCIPTunnel(tunnel);
    }
    
    public void deleteFCIPTunnelToStep()
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
        tunnelStep.deleteFCIPTunnel();
    }
    
    /**
     * Compares against every tunnel row, the selected one included. The tunnelId argument keeps
     * the edited tunnel from matching itself.
     */
    public boolean isDupOfFCIPTunnelToStep(IpAddress localIP, IpAddress remoteIP, int tunnelId)
    {
        if (getWizard() == null) {
            throw new IllegalStateException("no wizard");
        }
        
        FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
        List<FCIPCfgTableEntry> tlist = tunnelStep.getFCIPTunnelRows();
        List<FCIPTunnel> list = new ArrayList();
        for (int i=0; i<tlist.size(); i++) {
            list.add((FCIPTunnel)tlist.get(i).getNewData());
        }
        return isDupOfFCIPTunnelOfList(list, localIP, remoteIP, tunnelId);
    }
    
    /**
     * Returns the free tunnel ids from 0 to MAX_FCIPTunnels - 1 in ascending order as Integer
     * values. A null list gives all of them.
     */
    public Vector getAvailableTunnelIdOfList(List<FCIPTunnel> list)
    {
        BitSet set = new BitSet(MAX_FCIPTunnels);
        set.clear();
        if (list != null) {
            for (FCIPTunnel tunnel : list) {
                if (tunnel == null) {
                    continue;
                }
                // An index of 8 or more is recorded but never reported. A negative index makes
                // BitSet.set throw IndexOutOfBoundsException.
                set.set(tunnel.getTunnelIndex());
            }
        }
        Vector v = new Vector();
        // Example: tunnels with indexes 0 and 3 give [1, 2, 4, 5, 6, 7].
        for (int i=0; i<MAX_FCIPTunnels; i++) {
            if (!set.get(i)) {
                v.add(new Integer(i));
            }
        }
        return v;
    }
    
    /**
     * Needs an open wizard, because getWizard() is not checked for null. getAvailableTunnelIds
     * calls it only in that case.
     */
    public Vector getAvailableTunnelIdOfStep()
    {
        FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
        List<FCIPCfgTableEntry> tlist = tunnelStep.getFCIPTunnelRows();
        List<FCIPTunnel> list = new ArrayList();
        // The selected row is left out, so the id of the tunnel being edited stays in the offered
        // list.
        int row = tunnelStep.getSelectedRow();
        for (int i=0; i<tlist.size(); i++) {
            if (i != row) {            
                list.add((FCIPTunnel)tlist.get(i).getNewData());
            }
        }
        return getAvailableTunnelIdOfList(list);
    }
    
    public Vector getAvailableTunnelIdOfPort(FCIPGigEPort port)
    {
        List<FCIPTunnel> list = new ArrayList();
        if (port != null) {
            HashMap m = port.getFCIPTunnels(false);
            Iterator it = m.values().iterator();
            while(it.hasNext()){
                list.add((FCIPTunnel)it.next());            
            }
        }
        return getAvailableTunnelIdOfList(list);
    }
    
    public Vector getAvailableTunnelIdOfPort()
    {
        return getAvailableTunnelIdOfPort(selectedGigEPort);
    }
    
        // GetAvailable Tunnel IDs is either from port or step
        // depending on whether a wizard is has been opened
    public Vector getAvailableTunnelIds()
    {
        // With a wizard, the staged rows decide which ids are taken. Without one, the tunnels
        // already on the selected port decide.
        if (getWizard() != null) {
            return getAvailableTunnelIdOfStep();
        } else {
            return getAvailableTunnelIdOfPort();
        }
    }
    
    /**
     * Returns the first interface on the port whose address equals ip, or null. The map is read
     * with the false flag.
     */
    public IPInterface getIPInterfaceOfPort(FCIPGigEPort port, IpAddress ip)
    {
        HashMap m = port.getIPInterfaces(false);
        Iterator it = m.values().iterator();
        while(it.hasNext()){
            IPInterface interf = (IPInterface)it.next();
            if (interf.getIpAddress().equals(ip)) {
                return interf;
            }
        }
        return null;
    }
    
    /**
     * Collects the address of every interface on the port, in the order the map's values iterate.
     */
    public Vector<IpAddress> getLocalIPsOfPort(FCIPGigEPort port)
    {
        Vector<IpAddress> v = new Vector();
        HashMap m = port.getIPInterfaces(false);
        Iterator it = m.values().iterator();
        while(it.hasNext()){
            v.add(((IPInterface)it.next()).getIpAddress());
        }
        return v;
    }
    
    public Vector getLocalIPsOfPort()
    {
        return getLocalIPsOfPort(selectedGigEPort);
    }
    
    /**
     * The two FCR choices are added only when allowFCROfSwitch is true for the selected switch.
     */
    public String[] getAllowedSANConnection()
    {
        if(allowFCROfSwitch()){
            String[] list = {"SAN Extension", "FCR-Edge Fabric", "FCR-Backbone Fabric"};
            return list;
        }else{
            String[] list = {"SAN Extension"};
            return list;
        }
    }
    
    public boolean isCompressionAllowed(FCIPGigEPort port, AdvFCIPTunnelCfgDialog dialog)
    {
                // always return true
        return true;
    }
    
    public boolean isCompressionAllowed(AdvFCIPTunnelCfgDialog dialog)
    {
        return isCompressionAllowed(selectedGigEPort, dialog);
    }
    
    public boolean isFastwriteAllowed(FCIPGigEPort port, AdvFCIPTunnelCfgDialog dialog)
    {
                // always return true
        return true;
    }
    
    public boolean isFastwriteAllowed(AdvFCIPTunnelCfgDialog dialog)
    {
        return isFastwriteAllowed(selectedGigEPort, dialog);
    }
    
    public boolean isTapepipeAllowed(FCIPGigEPort port, AdvFCIPTunnelCfgDialog dialog)
    {
                // tape pipelining is allowed only when fast write is enabled
        return dialog.isFastwrite();
        
    }
    
    public boolean isTapepipeAllowed(AdvFCIPTunnelCfgDialog dialog)
    {
        return isTapepipeAllowed(selectedGigEPort, dialog);
    }
    
        // return true or false. the reasons are provided in pass-in list
    public boolean isIPSecAllowed(AdvFCIPTunnelCfgDialog dialog, List<String> reasons)
    {        
        // Collects every reason that blocks IPSec rather than stopping at the first one, and
        // returns true only when no reason was found.
        try {
            if (dialog == null || reasons == null) {
                throw new IllegalArgumentException();
            }
            
            // The caller's list is cleared first, so after the call it holds only the reasons from
            // this check.
            reasons.clear();
            if (!hasIPSecLicenseOfSwitch()) {
                reasons.add("Switch does not have IPSec License for FCIP transportation security feature.");
            }
                  // check number of static routes
            Map m = null;
            // getStaticRouteList keeps only the routes whose flag is false. More than one such
            // route blocks IPSec. Example: three routes of which one has its flag set leave two,
            // and that adds a reason.
            m = selectedGigEPort.getIPRoutes(true);
            List t = new ArrayList(m.values());
            List<IPRoute> list = getStaticRouteList(t);
            if (list.size() > 1) {
                reasons.add("FCIP Transportation security attributes cannot be set on a GigE port with more than one static IP Route.");
            }
                  // check number of tunnels
            if (wizard == null) {
                m = selectedGigEPort.getFCIPTunnels(true);
                if (m.size() > 1) {
                    reasons.add("FCIP Transportation security attributes cannot be set on a GigE port with more than one FCIP tunnel.");
                }                
            } else {
                FCIPTunnelCfgStep step = wizard.getFCIPTunnelStep();
                // Example: in Edit mode one configured tunnel is allowed, while in Add mode one
                // already blocks it. Two or more block it in both modes.
                int cnt = step.getConfiguredTunnelCount();
                                // in edit mode one configured tunnel is allowed
                                // in add mode no configured tunnel is allowed
                if (cnt > 1 || (cnt == 1 && dialog.getParent().getOption() == BaseFCIPDialog.Option.Add)) {
                    reasons.add("FCIP Transportation security attributes cannot be set on a GigE port with more than one FCIP tunnel.");
                }
            }
            // Finds the interface for the local IP chosen in the parent dialog. An MTU above 1500
            // adds a reason, while 1260 or 1500 passes.
            IPInterface interf = getIPIntefaceFromLocalIP(dialog.getParent().getLocalIP());
            if (interf != null && interf.getMtuSize() > DEFAULT_MTU) {
                reasons.add("FCIP Transportation security attributes cannot go with IP Interface MTU other than " + DEFAULT_MTU + ".");                
            }
        } catch(Exception e) {
            debug("", e);
            // Any exception becomes a reason with its message, which may be null, so the method
            // returns false. A null dialog ends up here. A null reasons list instead makes this
            // line throw out of the method.
            reasons.add(e.getMessage());
        }
        return reasons.size() == 0;        
    }
    
    /**
     * Loads the IKE policies from SecurityPolicyFactory on the first call. A null collection gives
     * an empty list, which is also cached.
     */
    public List<IKEPolicy> getAllIKEPolicies()
    {
        if (allIKEPolicies == null) {
            Collection c = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIKEPolicies();
            List<IKEPolicy> v = new ArrayList();
            if (c != null) {
                Iterator it = c.iterator();
                while(it.hasNext()){
                    v.add((IKEPolicy)it.next());
                }
            }
            allIKEPolicies = v;
        }
        return allIKEPolicies;
    }
    
    /**
     * Same lazy, cached loading as the IKE list, here for the IPSec policies.
     */
    public List<IPSecPolicy> getAllIPSecPolices()
    {
        if (allIPSecPolicies == null) {
            Collection c = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIPSecPolicies();
            List<IPSecPolicy> v = new ArrayList();
            if (c != null) {
                Iterator it = c.iterator();
                while(it.hasNext()){
                    v.add((IPSecPolicy)it.next());
                }
            }
            allIPSecPolicies = v;
        }
        return allIPSecPolicies;
    }
    
    /**
     * Looks only on the selected GigE port. A null map, or no match, gives null, and non-interface
     * values are skipped.
     */
    public IPInterface getIPIntefaceFromLocalIP(IpAddress ip)
    {
        Map m = selectedGigEPort.getIPInterfaces(true);
        if (m == null) {
            return null;
        }
        IPInterface ipintf;
        Iterator it = m.values().iterator();
        while(it.hasNext()){
            Object o = it.next();
            if (o instanceof IPInterface) {
                ipintf = (IPInterface)o;
                if (ipintf.getIpAddress().equals(ip)) {
                    return ipintf;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the tunnels that carry any security setting, taken from the switch port or from the
     * wizard rows.
     */
    public List<FCIPTunnel> getSecureTunnels()
    {
        List<FCIPTunnel> tunnels = new ArrayList();
        
        // In wizard mode New and Change rows give their new data and Exist rows give their old
        // data. Delete rows are left out, so a tunnel being removed does not count.
        if (getWizard() == null) {
            Iterator it = selectedGigEPort.getFCIPTunnels(false).values().iterator();
            while(it.hasNext()){
                tunnels.add((FCIPTunnel)it.next());            
            }
        } else {
            List<FCIPCfgTableEntry> list = wizard.getFCIPTunnelStep().getFCIPTunnelRows();                
            for (FCIPCfgTableEntry te : list) {
                if (te.getEntryStatus() == DataObjectStatus.New || te.getEntryStatus() == DataObjectStatus.Change) {
                    tunnels.add((FCIPTunnel) te.getNewData());
                } else if (te.getEntryStatus() == DataObjectStatus.Exist) {
                    tunnels.add((FCIPTunnel) te.getOldData());
                }
            }
        }
        List<FCIPTunnel> stunnels = new ArrayList();
        for (FCIPTunnel t : tunnels) {
            // A tunnel counts as secure when its IKE policy or IPSec policy is above zero, or its
            // preshared key is not empty. Example: IKE 0, IPSec 0 and key "k" is secure. IKE 0,
            // IPSec 0 and a null key is not.
            if (t.getIKEPolicy() <= 0 && t.getIPSecPolicy() <= 0 && (t.getPresharedKey() == null || t.getPresharedKey().length() <= 0)) {
                    // if all zero, not a secure tunnel 
                continue;
            }
            stunnels.add(t);
        }
        return stunnels;
    }
        // save changes back to switchs. Changes are in form of table rows(Add, Change, Delete)
        // object states: 1 new, 2 update, 3 delete
    public void saveChangesToSwitchFromTable(GigEPort port, List<FCIPCfgTableEntry> list) throws FCIPException {
        // The type of every entry is taken from the first entry's new data. An empty or null list
        // gives an FCIPException.
        try {
            if (list == null || list.size() == 0) {
                throw new FCIPException("Nothing to save from table");
            }
            
            Object dataObject = list.get(0).getNewData();
            // FCIP ports are only ever changed, never added or deleted. So only Change rows are
            // marked with state 2 and saved one by one.
            if (dataObject instanceof FCIPPort) {
                List changeList = new ArrayList();
                for (FCIPCfgTableEntry te : list) {
                    if (te.getEntryStatus() == DataObjectStatus.Change) {
                        changeList.add(te.getNewData());
                    }
                }
                if (changeList.size() > 0){
                    markDomainObjects(changeList, 2);
                }                
                saveFCIPPortsToSwitch(port, changeList);
            } else {
                // A Change is done as delete plus add. Its old data goes into the delete list with
                // the Delete rows and is marked 3.
                List deleteList = new ArrayList();
                for (FCIPCfgTableEntry te : list) {
                    if (te.getEntryStatus() == DataObjectStatus.Delete) {
                        deleteList.add(te.getOldData());
                    } else if (te.getEntryStatus() == DataObjectStatus.Change) {
                        deleteList.add(te.getOldData());
                    }
                }
                if (deleteList.size() > 0){
                    markDomainObjects(deleteList, 3);
                }

                // New rows and the new data of Change rows are marked 1. Example: one Change row
                // puts its old object in deleteList and its new object in addList.
                List addList = new ArrayList();
                for (FCIPCfgTableEntry te : list) {
                    if (te.getEntryStatus() == DataObjectStatus.New) {
                        addList.add(te.getNewData());
                    } else if (te.getEntryStatus() == DataObjectStatus.Change) {
                        addList.add(te.getNewData());
                    }
                }
                if (addList.size() > 0){
                    markDomainObjects(addList, 1);
                }
                
                // Deletes are sent before adds, so changed data that keeps the same key, such as
                // an interface address, can be re-added after the old entry is removed.
                if (dataObject instanceof IPInterface) {
                          // must delete first, then add
                    if (deleteList.size() > 0) {
                        saveInterfacesToSwitch(port, deleteList);
                    }
                    if (addList.size() > 0) {            
                        saveInterfacesToSwitch(port, addList);
                    }
                } else if (dataObject instanceof IPRoute) {
                          // must delete first, then add
                    if (deleteList.size() > 0) {
                        saveIPRoutesToSwitch(port, deleteList);
                    }
                    if (addList.size() > 0) {                                
                        saveIPRoutesToSwitch(port, addList);
                    }
                } else if (dataObject instanceof FCIPTunnel) {
                          // must delete first, then add
                    if (deleteList.size() > 0) {
                        saveFCIPTunnelsToSwitch(port, deleteList);
                    }
                    if (addList.size() > 0) {                
                        saveFCIPTunnelsToSwitch(port, addList);
                    }
                }
                
                     // find out  rollback operations
                ArrayList rollbackList = new ArrayList();
                // A rollback is chosen only when the new data failed to be added and the old data
                // was deleted without error. The old object is then re-added in state 1.
                for (FCIPCfgTableEntry te : list) {
                    if (te.getEntryStatus() == DataObjectStatus.Change) {
                        DomainObjectI newData = (DomainObjectI) te.getNewData();
                        DomainObjectI oldData = (DomainObjectI) te.getOldData();
                        if (newData.getObjectState() == 1 && newData.hasError() 
                            && oldData.getObjectState() == 3 && !oldData.hasError()) {
                                // if we had errors recreating with the new data & have successfully removed the 
                                // old data, then try to rollback with old data
                            rollbackList.add(oldData);
                        }
                    }
                }
                if (rollbackList.size() > 0) {
                    if (rollbackList.size() > 0){
                        markDomainObjects(rollbackList, 1);
                    }
                    // Example: after a Change row's re-add fails, its old object goes back through
                    // the same DAO save as the original type. getOpStatusReportString then reports
                    // "Reverse old data successful" or the error.
                    dataObject = rollbackList.get(0);
                    if (dataObject instanceof IPInterface) {
                        saveInterfacesToSwitch(port, rollbackList);
                    } else if (dataObject instanceof IPRoute) {
                        saveIPRoutesToSwitch(port, rollbackList);
                    } else if (dataObject instanceof FCIPTunnel) {
                        saveFCIPTunnelsToSwitch(port, rollbackList);
                    }                    
                }
            } 
        } catch(FCIPException e){
            // An FCIPException from a save step is passed on unchanged. Any other exception is
            // logged and wrapped, and only its message is kept.
            throw e;
        } catch(Exception be) {
            debug("Failed to switch FCIP changes to switch", be);
            throw new FCIPException(be.getMessage());
        }
    }
    
    public void saveChangesToSwitchFromTable(List<FCIPCfgTableEntry> list) throws FCIPException
    {
        saveChangesToSwitchFromTable(getSelectedGigEPort(), list);
    }
    
    /**
     * Sends the interfaces to the switch through the interface DAO. It then starts an immediate
     * interface refresh for the port, so the tables show the switch's state.
     */
    public void saveInterfacesToSwitch(GigEPort port, Collection ipInterfaces) throws FCIPException
    {
        try {
            if (port == null || ipInterfaces == null) {
                throw new NullArgumentException(port + ", " + ipInterfaces);
            }
            
            Iterator it = ipInterfaces.iterator();
            while(it.hasNext()){
                Object o = it.next();
                if (o instanceof IPInterface) {
                    IPInterface interf = (IPInterface) o;
                    // Every interface is tied to the target port before saving, so the DAO writes
                    // to that port even when the objects came from another selection.
                    interf.setGigEPort(port);
                }
            }
            
            // A new DAO is built for each call from the current session context and session URL,
            // with the default response filter.
            IPInterfaceDaoImpl interfaceDAOImpl = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),
                                                                         new UrlDataSource(
                                                                                 SessionInfo.getSessionUrl()),
                                                                                 new DefaultResponseFilter());
            saveDomainObjects(interfaceDAOImpl, ipInterfaces, true);
            
            it = ipInterfaces.iterator();
            while(it.hasNext()){
                Object o = it.next();
                if (o instanceof IPInterface) {
                    IPInterface interf = (IPInterface) o;
                }
            }
            
            FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
            // The refresher is looked up by its class name string and runs only after the save
            // call returns without an exception.
            gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", port);
        } catch(Exception be) {
            debug("Failed to save IP Interfaces to switch", be);
            throw new FCIPException(be.getMessage());
        }
    }

    /**
     * Works like saveInterfacesToSwitch with the route DAO and the route refresher. The stack
     * trace is printed rather than logged, and the error is wrapped.
     */
    public void saveIPRoutesToSwitch(GigEPort port, Collection ipRoutes) throws FCIPException
    {
        try {    
            if (port == null || ipRoutes == null) {
                throw new NullArgumentException(port + ", " + ipRoutes);
            }
            
            Iterator it = ipRoutes.iterator();
            while(it.hasNext()){
                Object o = it.next();
                if (o instanceof IPRoute) {
                    IPRoute route = (IPRoute) o;
                    route.setGigEPort(port);
                }
            }                       
            
            IPRouteDaoImpl routeDAOImpl = new IPRouteDaoImpl(SessionInfo.getSessionContext(),
                                                                new UrlDataSource(
                                                                        SessionInfo.getSessionUrl()),
                                                                        new DefaultResponseFilter());
            saveDomainObjects(routeDAOImpl, ipRoutes, true);
            FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
            gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", port);
        } catch(Exception be) {
            be.printStackTrace();
            throw new FCIPException(be.getMessage());
        }
    }

    /**
     * Works like the route save with the tunnel DAO and the tunnel refresher.
     */
    public void saveFCIPTunnelsToSwitch(GigEPort port, Collection tunnels) throws FCIPException
    {
        try {
            if (port == null || tunnels == null) {
                throw new NullArgumentException(port + ", " + tunnels);
            }
            
            Iterator it = tunnels.iterator();
            while(it.hasNext()){
                Object o = it.next();
                if (o instanceof FCIPTunnel) {
                    FCIPTunnel tunnel = (FCIPTunnel) o;
                    tunnel.setGigEPort(port);
                }
            }                       
            
            FCIPTunnelDaoImpl tunnelDAOImpl = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),
                                                                    new UrlDataSource(
                                                                            SessionInfo.getSessionUrl()),
                                                                            new DefaultResponseFilter());
            saveDomainObjects(tunnelDAOImpl, tunnels, true);
            FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
            gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", port);
        } catch(Exception be) {
            be.printStackTrace();
            throw new FCIPException(be.getMessage());
        }
    }
    
    /**
     * Items that are not FCIPPort are skipped. saveFCIPPortToSwitch records errors on each port,
     * so only errors outside that path end up in the thrown FCIPException.
     */
    public void saveFCIPPortsToSwitch(GigEPort port, Collection fcipports) throws FCIPException
    {
        try {            
            if (port == null || fcipports == null) {
                throw new NullArgumentException(port + ", " + fcipports);
            }
                    // save each fcip port one by one
            Iterator it = fcipports.iterator();
            while(it.hasNext()){
                Object o = it.next();
                if (o instanceof FCIPPort) {
                    FCIPPort fcipport = (FCIPPort) o;
                    saveFCIPPortToSwitch(fcipport);
                }
            }        
        } catch(Exception be) {
            be.printStackTrace();
            throw new FCIPException(be.getMessage());
        }
    }
    
    /**
     * Saves one port in two phases: basic settings are posted as form text, and ExPort settings go
     * through EXPortDaoImpl. Failures are stored on the port through addError and not thrown.
     */
    public void saveFCIPPortToSwitch(FCIPPort port) throws FCIPException
    {
        Map portChanges = port.getModifiedProperties();
        ExPortProperties portprops = port.getExPortProperties(false);
        // Both change maps are read before any post. The two phases are chosen from what was
        // changed, not from the current values.
        Map exportChanges = portprops.getModifiedProperties();
                //** PortBasics Sent if needed **
        try {
            // Example: a port with only a fabric id change has an empty portChanges map. It skips
            // this post and goes straight to the ExPort update below.
            if (portChanges.size() > 0) {
                String portBasicPost = getPostFormatString(port);
                
                PostController.getInstance().postData(FCIPController.PORT_SET_HTML, portBasicPost, AdvSwitchFactory.getInstance().getContext());                                            
            }
        } catch (Exception e) {
                                // errors are recorded on the port so the advanced settings are still saved
            debug("Save fcip port failed:", e);
            port.addError( new ErrorInfo("Port","Port Basics", false, e));
        }
        
                //** PortAdv - Send only if needed the PortBasics that are needed for saving advanced **
        if (portChanges.size() > 0 || exportChanges.size() > 0) {
            // The ExPort update runs whenever either map has changes. An error in the basics post
            // does not stop it.
            try {
                // An enabled port is disabled around the ExPort update. isPortEnabled reads the
                // edited value, so a port that was just disabled in the basics post is not
                // toggled.
                if (port.isPortEnabled()) {
                    String portDisablePost = getPortEnablePostString(port, false);
                    PostController.getInstance().postData(FCIPController.PORT_SET_HTML, portDisablePost, AdvSwitchFactory.getInstance().getContext());
                }
                try {
                    EXPortDaoImpl exPortDAO = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
                    exPortDAO.updateDomainObject(port);
                } finally {
                    // The finally block turns the port back on even when the DAO update throws.
                    // The update error is still recorded by the outer catch.
                    if (port.isPortEnabled()) {
                        String portEnablePost = getPortEnablePostString(port, true);
                        PostController.getInstance().postData(FCIPController.PORT_SET_HTML, portEnablePost, AdvSwitchFactory.getInstance().getContext());
                    }
                }
            } catch (Exception e) {
                // This ErrorInfo is what getOpStatusReportString later reads through hasError to
                // mark the port row Failed.
                debug("Save fcip port failed:", e);
                port.addError( new ErrorInfo("Port","Port Adv", false, e));
            }
        }
    }
    
    /**
     * Returns the FCIP ports of the GigE port's slot whose own GigE port has the same slot and
     * port number. Any failure becomes an FCIPException.
     */
    public List<FCIPPort> getFCIPPortsOfGigEPort(FCIPGigEPort geport) throws FCIPException
    {
        List<FCIPPort> list = new ArrayList();
        try {
            int slot = geport.getSlotNumber();        
            Port[] ports = selectedSwitch.getUserPortsForSlot(slot);
            for (Port p: ports) {
                if (p instanceof FCIPPort) {
                    FCIPPort fcipport = (FCIPPort) p;
                    // Two GigE port objects are compared by slot and port number, so a separate
                    // but equal object still matches.
                    if (geport.getSlotNumber() == fcipport.getGigEPort().getSlotNumber()
                                && geport.getPortNumber() == fcipport.getGigEPort().getPortNumber()) {
                        list.add(fcipport);
                    }
                }
            }
            return list;
        } catch(Exception e) {
            debug("Cannot retrieve FCIP Ports" + e);
            throw new FCIPException("Cannot retrieve FCIP Ports\n" + e.getMessage());            
        }
    }
    
    /**
     * Finds the FCIP port of this GigE port whose port number maps to tunnelId through
     * FCIPPort.getTunnelIndex.
     */
    public FCIPPort getFCIPPortOfGigEPort(FCIPGigEPort geport, int tunnelId) throws FCIPException
    {
    	List<FCIPPort> list = new ArrayList();
    	try {
    		int slot = geport.getSlotNumber();        
    		Port[] ports = selectedSwitch.getUserPortsForSlot(slot);
    		for (Port p: ports) {
    			if (p instanceof FCIPPort) {
    				FCIPPort fcipport = (FCIPPort) p;
                    if (geport.getSlotNumber() == fcipport.getGigEPort().getSlotNumber()
        				&& geport.getPortNumber() == fcipport.getGigEPort().getPortNumber()) {
                    	if (FCIPPort.getTunnelIndex(fcipport.getPortNumber()) == tunnelId) {
                    		return fcipport;
                    	}
                    }
    			}
    		}
    		// When nothing matches, a bare Exception sends control to the catch. The caller then
    		// gets an FCIPException whose text ends in "null".
    		throw new Exception();
    	} catch(Exception e) {
    		debug("Cannot retrieve FCIP Ports of tunnel id" + tunnelId + ": " + e);
    		throw new FCIPException("Cannot retrieve FCIP Ports\n" + e.getMessage());            
    	}
    }
    
    /**
     * Posts a persistentDisable=0 setting for the GigE port and then refreshes the general port
     * data.
     */
    public void persistentEnablePortToSwitch(Switch mSwitch, GigEPort port, boolean enable) throws FCIPException
    {
        Vector portList = new Vector();
        portList.add(port);
        String str = "persistentDisable=0";
        String postString = getPostFormatString(port, str); 
        JApplet context = AdvSwitchFactory.getInstance().getContext();
        
        try {
            // If the post fails, an FCIPException is thrown and the refresh below does not run.
            PostController.getInstance().postData(FCIPController.PORT_SET_HTML, postString, context);
        } catch(Exception e){
            debug("PersistentEnable port to switch failed", e);
            throw new FCIPException("PersistentEnable port to switch failed\n" + e.getMessage());            
        }

                // refresh the general port data after the post
        FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();        
    }
    
    public void persistentEnablePortToSwitch(boolean enable) throws FCIPException
    {
        persistentEnablePortToSwitch(selectedSwitch, selectedGigEPort, enable);
    }

    /**
     * Sets the same object state on every item. The states used here are 1 for add, 2 for update
     * and 3 for delete. An item that is not a DomainObjectI throws ClassCastException.
     */
    public void markDomainObjects( Collection domainObjectColl, int objectState)
    {
                // loop through collection and mark each object
        Iterator it = domainObjectColl.iterator();
        while(it.hasNext()) {
            DomainObjectI domainObj = (DomainObjectI) it.next();
            domainObj.setObjectState(objectState);
        }
    }    
    
    /**
     * Wraps a settings string in the post layout: a BEGIN/END BLADE block with the slot's port
     * count, then a BEGIN/END PORT block for slot and port that states the GigE port type.
     */
    private String getPostFormatString(GigEPort port, String data)
    {
        StringBuffer sb = new StringBuffer();
        int slotNum = port.getSlotNumber();
        int portNum = port.getPortNumber();
        
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount="+port.getSlot().getPortCount()+"\n");
        sb.append("--END BLADE "+slotNum);
        sb.append("\n--BEGIN PORT "+slotNum+" "+portNum+"\n");
        sb.append("\nportType=GigEPort\n");
        sb.append(data);
        sb.append("\n--END PORT "+slotNum+" "+portNum);
        return sb.toString();
    }
    
    /**
     * Uses the same layout as above but writes only the settings that were changed. A port whose
     * changes are in other properties gets an empty port block.
     */
    private String getPostFormatString(FCIPPort port)
    {
        StringBuffer sb = new StringBuffer();
        int slotNum = port.getSlotNumber();
        int portNum = port.getPortNumber();
        Map changes = port.getModifiedProperties();

        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount="+port.getSlot().getPortCount()+"\n");
        sb.append("--END BLADE "+slotNum);
        sb.append("\n--BEGIN PORT "+slotNum+" "+portNum+"\n");
        // Example: if only PortName changed, the body is "portName=" plus the name, or an empty
        // value when the name is null, and no state line is written.
        if (changes.get("PortEnabled") != null) {
            sb.append("state=");
            sb.append(port.isPortEnabled() ? "1":"0");
            sb.append("\n");
        }
	    if (changes.get("PortName") != null) {
	        sb.append("portName=");
			sb.append(port.getPortName()==null?"":port.getPortName());
			sb.append("\n");
		}
        sb.append("\n--END PORT "+slotNum+" "+portNum);
        return sb.toString();        
    }
    
    /**
     * Builds a port block with just a state line, 1 to enable or 0 to disable.
     * saveFCIPPortToSwitch uses it around the ExPort update.
     */
    private String getPortEnablePostString(FCIPPort port, boolean portEnable)
    {
        StringBuffer sb = new StringBuffer();
        int slotNum = port.getSlotNumber();
        int portNum = port.getPortNumber();
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount="+port.getSlot().getPortCount()+"\n");
        sb.append("--END BLADE "+slotNum);
        sb.append("\n--BEGIN PORT "+slotNum+" "+portNum+"\n");
        sb.append("state=");
        sb.append(portEnable? "1":"0");
        sb.append("\n");
        sb.append("\n--END PORT "+slotNum+" "+portNum);

        return sb.toString();
    }

    private void initialize()
    {        
    }
    
    /**
     * Shows the error over the controller's parent container. Before setParent is called the
     * parent is null.
     */
    public void showException(String msg, Exception e)
    {
        showException(parent, msg, e);
    }

}
