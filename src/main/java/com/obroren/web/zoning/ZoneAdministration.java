/*
 * Manages zone administration for a single fabric connection through one shared instance.
 * createInstance builds the instance, obtains the Fabric document and stores it in a static field
 * that getInstance returns. init loads the fabric and its icons and starts a background thread
 * that polls for zoning changes. The user-facing operations (refresh, commit, copy, repository
 * save) send requests through the ZoneAdminViewer and report back through a ZoneAdminTxnViewer.
 * commit and the polling thread both lock on ZoneAdminApplet.class, so a poll cannot run between a
 * commit's validation and its request.
 */
package com.obroren.web.zoning;

import com.obroren.da.DaoException;
import com.obroren.da.DataSource;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Gives the applets one entry point for fabric loading, zone commits, change polling, admin domain
 * membership lookup and offline repository storage. Before init runs, the instance only holds its
 * collaborators. After init the polling thread runs until dispose stops it.
 */
public class ZoneAdministration implements ZoneConstants {

    /*
     * The following methods delegate to WTLogger.
     */
    public static void debug(Object obj) {
        WTLogger.getLogger(WTModule.ZoneAdmin).debug(obj);
    }

    public static void debug(Object obj, Throwable exception) {
        WTLogger.getLogger(WTModule.ZoneAdmin).debug(obj, exception);
    }

    /**
     * Request parameters set through setParameters, passed on to the fabric, and attached to every
     * request built by commit and copyActiveCfgToDefined.
     */
    private Hashtable parameters = null;
    /**
     * Receives load, refresh, polling and status callbacks. It is never null after construction
     * because the constructor puts a no-op adapter in place of a null argument.
     */
    private ZoneAdminTxnViewer gui = null;
    private ZoneAdminViewer comm = null;
    /**
     * Zone and switch document for the fabric. Created once in the constructor and read by the
     * polling thread as well as the UI-facing methods.
     */
    private Fabric fabric = null;
    private ApplicationCfg appCfg = null;
    /**
     * Instance returned by getInstance. Each createInstance call replaces it, and dispose clears
     * it.
     */
    private static ZoneAdministration inst = null;
    private ResourceBundle res = null;
    private URL host = null;
    private ZonePollingThread zonePollingThread = null;
    private static String version = "3.1";
    // name server mode flag
    private static boolean isNameServer = false;
    private static NameServerApplet nsApplet = null;
    private static ZoneAdminApplet zoneApplet = null;
    /**
     * Filter exposed to views through getFabricFilter. It starts as a fresh default filter and can
     * be replaced with setFabricFilter.
     */
    private ZoningFilter filter = new ZoningFilter();
    /**
     * Icons keyed by the fixed strings used in loadImages, such as "PORT_ICON". getImageIcon
     * returns null for any key that was not loaded.
     */
    private Map<String, ImageIcon> imageMap = new HashMap<String, ImageIcon>();

    private ImageIcon switchIcon = null;

    private ImageIcon portIcon = null;

    private ImageIcon deviceIcon = null;

    private ImageIcon hostIcon = null;

    private ImageIcon aliasIcon = null;

    private ImageIcon zoneIcon = null;

    private ImageIcon loopIcon = null;

    private ImageIcon slotIcon = null;

    private ImageIcon taPortIcon = null;

    private ImageIcon portFolder = null;

    private ImageIcon deviceFolder = null;

    private ImageIcon loopFolder = null;

    private ImageIcon aliasFolder = null;

    private ImageIcon zoneFolder = null;

    private ImageIcon portGhost = null;

    private ImageIcon deviceGhost = null;

    private ImageIcon hostGhost = null;

    private ImageIcon scsiString = null;

    private ImageIcon blueDot = null;

    private ImageIcon transparentDot = null;
    /**
     * Polling intervals indexed by interval kind. setPollingInterval writes into this array after
     * raising the value to that kind's minimum.
     */
    public static int[] pollingInterval = DEFAULT_POLLING_INTERVAL;
    /**
     * Admin domain membership used by getADMap. Keys are "domainId_port" strings for direct or
     * implicit port members and WWNs for direct device members. Values are AD_DIRECT_PORT or
     * AD_DIRECT_DEVICE.
     */
    protected Map<Object, Integer> adMap = new HashMap<Object, Integer>();
    /**
     * Set once loadEffectiveADConfig has finished, so adMap is filled at most once per instance.
     * The one exception is the early return on a missing admin domain, which leaves this false.
     */
    protected boolean loadEffectiveConfig = false;
    public static final String ZONE_ADAPTER = "com.obroren.fabman.zoning.delegate.FMZoneAdapter";
    /**
     * User name read from the fmuser.name system property when the class loads. It is passed as
     * the user to every ZoneManager call and stored as ZoneDbUser, and it is null if the property
     * is unset.
     */
    private static final String APP_USER = System.getProperty("fmuser.name");
    /**
     * Created lazily through reflection by getZoneManager and shared by all instances.
     */
    private static ZoneManager zoneManager = null; // save zoning database to FM repository
    /**
     * Backup configuration entries that getZoneDbMap copies into the repository map only when the
     * persist flag is "3".
     */
    private Map definedEffectiveCfgMap = new HashMap();
    protected static boolean isWebToolsUser = true;
    /**
     * Viewer with every callback doing nothing, used when no viewer is supplied. Because
     * getTopMostFrame returns null here, dialogs opened from this class then have no parent frame.
     */
    private class ZoneAdminTxnViewerAdapter implements ZoneAdminTxnViewer {
        public void zoneActiveCfgChanged() {
            return;
        }

        public void fabricLoadStatus(int status) {
            return;
        }

        public void refresh() {
            return;
        }

        public void zoneModeChanged() {
            return;
        }

        public void commitFailed() {
            return;
        }

        public void commitSucceeded() {
            return;
        }

        public void switchErrorDialog(String errorMessage) {
            return;
        }

        public void reload() {
            return;
        }

        public boolean isPollingOn() {
            return false;
        }

        public void setPollingOn(boolean flag) {
            return;
        }

        public void setRefreshOn(boolean b) {
            return;
        }

        public void dispose() {
            return;
        }

        public TabPage getCurrentPage() {
            return null;
        }

        public void zoneStatusChanged() {
            return;
        }

        public Frame getTopMostFrame() {
            return null;
        }

        public void displayStatusMessage(String message) {
            return;
        }
    };

    /**
     * Private constructor, reached only through createInstance. It sets up the viewers and
     * resources before creating the fabric, so a license or authentication failure from
     * FabricFactory ends construction and leaves the static instance unchanged.
     */
    private ZoneAdministration(ZoneAdminTxnViewer gui, ZoneTxnInfoChangeListener zm, ZoneAdminViewer comm, URL host)
            throws WebLicenseMissingException, AuthenticationFailedException {
        // Replacing null with the adapter lets every later gui call skip a null check.
        if (gui == null) {
            gui = new ZoneAdminTxnViewerAdapter();
        }
        this.gui = gui;
        this.comm = comm;
        appCfg = new ApplicationCfg();
        this.host = host;
        res = ProgramResource.getBundle();
        createFabricInstance(host, zm, comm);
        loadEffectiveConfig = false;

    }

    /**
     * Creates the fabric only while the field is still null, so a second call keeps the existing
     * document.
     */
    private void createFabricInstance(URL host, ZoneTxnInfoChangeListener zm, ZoneAdminViewer comm)
            throws WebLicenseMissingException, AuthenticationFailedException {

        if (fabric == null) {
            fabric = FabricFactory.createFabricInstance(host, zm, comm);
        }

    }

    /**
     * Loads the effective admin domain configuration on first use, then returns the same map on
     * every later call.
     */
    public Map getADMap() {
        if (!loadEffectiveConfig) {
            loadEffectiveADConfig();
        }
        return adMap;
    }

    public boolean isADCapable() {
        SessionContext sc = AccessController.getContext().getSessionContext();
        boolean b = sc.isADCapable();
        Debug.print("ZoneAdministration, adCapable=" + b);
        return b;
    }

    /**
     * Fills adMap from the effective admin domain configuration of the session's selected domain.
     * For a port member with domain 3 and port 12, the key is "3_12". A failure to load is only
     * printed, and the flag is still set, so a failed load is not retried.
     */
    private void loadEffectiveADConfig() {
        if (loadEffectiveConfig) {
            return;
        }
        String ipAddress = SessionInfo.getSessionUrl();
        DataSource ds = new UrlDataSource(ipAddress);
        SessionContext sc = AccessController.getContext().getSessionContext();

        // Sessions with a version below 1 are marked as loaded and keep an empty map.
        if (sc.getVersion() < 1) {
            loadEffectiveConfig = true;
            return;
        }

        try {
            ADConfig config = ADConfig.createInstance(sc, new UrlTransport(ds)).getEffectiveConfig();
            AD ad = config.getAdminDomain(sc.getSelectedADName(), sc.getSelectedADId());
            // Returning here skips setting loadEffectiveConfig, so the next getADMap call tries
            // the load again.
            if (ad == null) {
                System.out.println("ZoneAdminApplet, ad = null");
                return;
            }
            List members = config.getAllMembers(ad);
            Iterator iter = members.iterator();
            StringBuffer buf = new StringBuffer();
            int userPort = 0;
            int domainId = 0;

            while (iter.hasNext()) {
                ADMember admem = (ADMember) iter.next();
                Debug.print("admem.toString = " + admem.toString());
                // Only direct or implicit port members are recorded. The buffer is cleared after
                // every port member either way, so keys do not run together.
                if (admem instanceof PortMember) {
                    PortMember portMember = (PortMember) admem;
                    userPort = portMember.getPortNumber();
                    domainId = portMember.getDomainId();
                    buf.append(String.valueOf(domainId));
                    buf.append("_");
                    buf.append(String.valueOf(userPort));
                    if (portMember.isDirect() || portMember.isImplicit()) {
                        Debug.print("Add AD_DIRECT_PORT port = " + buf.toString());
                        adMap.put(buf.toString(), new Integer(AD_DIRECT_PORT));
                    }
                    buf.setLength(0);
                }
                // Device members are keyed by WWN, and only direct ones are recorded.
                if (admem instanceof DeviceMember) {
                    DeviceMember deviceMember = (DeviceMember) admem;
                    if (deviceMember.isDirect()) {
                        adMap.put(deviceMember.getWwn(), new Integer(AD_DIRECT_DEVICE));
                    }
                }
            }
        } catch (DaoException e) {
            Debug.print("ZoneAdministration, loadEffectiveADConfig failed");
            e.printStackTrace();
        } catch (Exception e2) {
            Debug.print("ZoneAdministration, loadEffectiveADConfig failed");
            e2.printStackTrace();
        }
        loadEffectiveConfig = true;
    }

    /**
     * Loads every icon inside one try block and registers each under its key. If one load throws,
     * the icons after it are not registered, and getImageIcon returns null for their keys.
     */
    public void loadImages() {
        try {
            switchIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_switch_16.gif")));
            imageMap.put("SWITCH_ICON", switchIcon);
            portIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_port_generic_16.gif")));
            imageMap.put("PORT_ICON", portIcon);
            slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_ulyssesblade_161.gif")));
            imageMap.put("SLOT_ICON", slotIcon);
            portFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_folder_port_16.gif")));
            imageMap.put("PORT_FOLDER", portFolder);
            deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_device_16.gif")));
            imageMap.put("DEVICE_ICON", deviceIcon);
            hostIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_host_16.gif")));
            imageMap.put("HOST_ICON", hostIcon);
            deviceFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_folder_device_16.gif")));
            imageMap.put("DEVICE_FOLDER", deviceFolder);
            loopIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_loop_16.gif")));
            imageMap.put("LOOP_ICON", loopIcon);
            loopFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(ProgramResource.class.getResource("images/ob_folder_loops_16.gif")));
            imageMap.put("LOOP_FOLDER", loopFolder);
            zoneIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_zoning_16.gif")));
            imageMap.put("ZONE_ICON", zoneIcon);
            zoneFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(ProgramResource.class.getResource("images/ob_folder_zones_16.gif")));
            imageMap.put("ZONE_FOLDER", zoneFolder);
            aliasIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_alias_16.gif")));
            imageMap.put("ALIAS_ICON", aliasIcon);
            aliasFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_folder_alias_16.gif")));
            imageMap.put("ALIAS_FOLDER", aliasFolder);
            portGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_port_ghost_16.gif")));
            imageMap.put("PORT_GHOST", portGhost);
            deviceGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_device_ghost_16.gif")));
            imageMap.put("DEVICE_GHOST", deviceGhost);
            hostGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_host_ghost_16.gif")));
            imageMap.put("HOST_GHOST", hostGhost);
            scsiString = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_notes_16.gif")));
            imageMap.put("SCSI_STRING", scsiString);
            blueDot = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/dot.gif")));
            imageMap.put("BLUE_DOT", blueDot);
            transparentDot = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/dot_transparent.gif")));
            imageMap.put("TRANSPARENT_DOT", transparentDot);
            ImageIcon zoneConfig = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_zone_config_16.gif")));
            imageMap.put("ZONE_CONFIG_ICON", zoneConfig);
            this.taPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ProgramResource.class.getResource("images/ob_port_TA_16.gif")));
            imageMap.put("TA_PORT_ICON", this.taPortIcon);

        } catch (Exception e) {

            // do nothing
            System.out.println("Failed to load Image.");
        }
    }

    /**
     * Returns null for an unknown key or one that loadImages did not reach.
     */
    public ImageIcon getImageIcon(String key) {
        return imageMap.get(key);
    }

    /**
     * Loads the fabric and its zones, reports success to the viewer and loads icons. It then asks
     * the user whether to continue when any switch cannot be zoned from here. Returns -1 after
     * disposing the viewer if the user declines, and 0 in every other case. The polling thread is
     * started only when loading succeeded and the user did not decline.
     */
    public int init() throws AuthenticationFailedException {

        // A new thread object is created on every call, but it is started only at the end of the
        // success path.
        zonePollingThread = new ZonePollingThread();

        try {

            fabric.load();
            fabric.loadTIZones();
            gui.fabricLoadStatus(LOAD_FABRIC_SUCCEEDED);
            loadImages();

            // collect the switches in the fabric that cannot be zoned from here
            Object[] switches = fabric.getSwitchArray();
            String switchStr = "";
            String lineSwitchStr = "";
            // Builds a comma-separated list of unknown switch names wrapped at about 90
            // characters. If the current line is 85 characters long and the next name has 10, the
            // name starts a new line after "\n". Otherwise it is appended to the current line.
            for (int i = 0; i < switches.length; i++) {
                if (((ZoneSwitch) switches[i]).isUnknownSwitch()) {
                    String tmpname = ((ZoneSwitch) switches[i]).getSwitch().getSwitchName();
                    String tmpStr = lineSwitchStr + tmpname;
                    // lineSwitchStr holds only the current line, so the length test measures that
                    // line and not the whole list.
                    if (tmpStr.length() > 90) {
                        switchStr += "\n" + tmpname + ",  ";
                        lineSwitchStr = "" + tmpname + ",  ";
                    } else {
                        switchStr += tmpname + ",  ";
                        lineSwitchStr += tmpname + ",  ";
                    }
                }
            }

            if (switchStr.length() != 0) {
                // Cuts the list at its last comma, which removes the trailing ",  " after the
                // final name.
                switchStr = switchStr.substring(0, switchStr.lastIndexOf(','));
                String msg = "The below switch(es) cannot be zoned from this Fabric OS ZoneAdmin:\n\n" + switchStr
                        + "\n\nPlease launch Zone Admin view from one of the above switches which uses the most\n"
                        + "current Fabric OS version.\n" + "Do you want to proceed with zoning from this switch?";
                // Declining disposes the viewer and returns -1 before the polling thread starts.
                if (!showConfirmDialog(getTopMostFrame(), msg, "Zone Admin Warning")) {
                    gui.dispose();
                    return -1;
                }
            }
        } catch (InterruptionException e) {
            // An interruption during loading returns 0 without reporting a load status and without
            // starting the polling thread.
            Debug.printTrace(e);
            return 0;
        } catch (IllegalStateException ie) {
            // IllegalStateException is treated as a lost connection: the viewer is told the load
            // failed and a localized message is shown.
            gui.fabricLoadStatus(LOAD_FABRIC_FAILED);
            JOptionPane.showMessageDialog(getTopMostFrame(), getString("ZONE_INIT_NO_CONNECTION"));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            gui.fabricLoadStatus(LOAD_FABRIC_FAILED);
            return 0;
        }
        // Reached only when no exception occurred and the user did not decline.
        zonePollingThread.start();

        return 0;

    }

    public boolean isZoneLicensed() {
        return fabric.isZoneLicensed();
    }

    /**
     * Throws only when security is enabled on the fabric and this switch is not the primary one.
     * Otherwise it returns normally.
     */
    public void checkPrimarySwitch() throws NotPrimarySwitchException {
        if (fabric.isSecurityEnabled() && !fabric.isPrimarySwitch()) {
            throw new NotPrimarySwitchException("Not the Primary FCS switch");
        }
    }

    public static void setVersion(String ver) {
        if (ver != null) {
            version = ver;
        }
    }

    public static String getVersion() {
        return version;
    }

    /**
     * whatInterval must be a valid index into pollingInterval, or the array access throws.
     */
    public static int getPollingInterval(int whatInterval) {
        return ZoneAdministration.pollingInterval[whatInterval];
    }

    /**
     * Values below the minimum for that kind are raised to it. With a minimum of 10, a request of
     * 3 stores 10 and a request of 25 stores 25.
     */
    public static void setPollingInterval(int whatInterval, int time) {
        ZoneAdministration.pollingInterval[whatInterval] = (time < MINIMUM_POLLING_INTERVAL[whatInterval]) ? MINIMUM_POLLING_INTERVAL[whatInterval]
                : time;
    }

    public boolean getInteropMode() {
        return fabric.getInteropMode();
    }

    public ApplicationCfg getAppCfg() {
        return appCfg;
    }

    public ZoneAdminViewer getCommunicationInterface() {
        return comm;
    }

    public Fabric getDocument() {
        return fabric;
    }

    public ResourceBundle getResource() {
        return res;
    }

    public String getString(String key) {
        return res.getString(key);
    }

    public static boolean getIsNameServer() {
        return isNameServer;
    }

    public static synchronized void setIsNameServer(boolean nsApplet) {
        isNameServer = nsApplet;
    }

    public static synchronized NameServerApplet getNameServerApplet() {
        return nsApplet;
    }

    public static void setNameServerApplet(NameServerApplet theApplet) {
        nsApplet = theApplet;
    }

    public static synchronized ZoneAdminApplet getZoneApplet() {
        return zoneApplet;
    }

    public static void setZoneApplet(ZoneAdminApplet theApplet) {
        zoneApplet = theApplet;
    }

    /*
     * Returns the applet currently hosting the application: the name server applet if set, otherwise the zone admin
     * applet, or null if neither is set.
     */
    public static Container getContainer() {
        if (nsApplet != null) {
            return nsApplet;
        }
        if (zoneApplet != null) {
            return zoneApplet;
        }

        return null;
    }

    /**
     * Creates the shared instance with a no-op viewer and no transaction listener. If the
     * constructor throws a license or authentication exception, the exception is printed and inst
     * is not reassigned. The method then returns the previous instance, or null if there was none.
     */
    public static ZoneAdministration createInstance(ZoneAdminViewer applet, URL host) {
        try {
            inst = new ZoneAdministration(null, null, applet, host);
        } catch (WebLicenseMissingException e) {
            e.printStackTrace();
        }

        catch (AuthenticationFailedException e) {
            e.printStackTrace();
        }

        return inst;
    }

    /**
     * Same as the shorter overload, but with a caller-supplied viewer and transaction listener. A
     * license or authentication failure returns the previous instance or null.
     */
    public static ZoneAdministration createInstance(ZoneAdminTxnViewer zoneViewer, ZoneTxnInfoChangeListener zoneTxnListener, ZoneAdminViewer applet, URL host) {
        try {
            inst = new ZoneAdministration(zoneViewer, zoneTxnListener, applet, host);
        } catch (WebLicenseMissingException e) {
            e.printStackTrace();
        }

        catch (AuthenticationFailedException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            throw e;
        }
        return inst;
    }

    /**
     * Null before any successful createInstance and after dispose.
     */
    public static ZoneAdministration getInstance() {
        return inst;
    }

    public Frame getTopMostFrame() {
        return gui.getTopMostFrame();
    }

    public void setFabricFilter(ZoningFilter filter) {
        this.filter = filter;
    }

    public ZoningFilter getFabricFilter() {
        return filter;
    }

    public TabPage getCurrentPage() {
        return gui.getCurrentPage();
    }

    /**
     * Reloads the whole fabric document before telling the viewer to refresh, so the view redraws
     * from the new data.
     */
    public void refresh() throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
        fabric.reload();
        gui.refresh();
    }

    /**
     * When force is false, the fabric decides whether to reload zone data. The transaction
     * exceptions come from the fabric, and the viewer is refreshed only if reloadZoneInfo returns
     * normally.
     */
    public void refreshZone(boolean force) throws AuthenticationFailedException, WebLicenseMissingException, SwitchException,
            PendingZoneTransactionException, ZoneTransactionException {
        fabric.reloadZoneInfo(force);
        gui.refresh();
    }

    /**
     * Reloads switch and loop information but leaves zone data alone, then refreshes the view.
     */
    public void refreshFabric() throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
        fabric.reloadFabric();
        fabric.reloadQuickLoopInfo();
        gui.refresh();
    }

    public void refreshALPAList() throws AuthenticationFailedException, WebLicenseMissingException {
        fabric.reloadQuickLoopInfo();
        gui.refresh();
    }

    public void clear() {
        fabric.clear();
        gui.refresh();
    }

    public void clearZoneInfo() {
        fabric.clearZoneInfo();
        gui.refresh();
    }

    /**
     * Keeps the parameters for requests built here and also passes them to the fabric, which keeps
     * the two in step.
     */
    public void setParameters(Hashtable params) {
        this.parameters = params;
        fabric.setParameters(params);
    }

    public Hashtable getParameters() {
        return parameters;
    }

    /**
     * Builds a zone string for the flag, checks its size against the fabric's limit, sends it and
     * returns the response. Returns null, without sending, for non-McData flags when the version
     * is "4.1". Callers must therefore handle a null response. Any status other than 401 or 403 is
     * returned to the caller without further checks.
     */
    public Response commit(int commitFlag) throws CfgBufferOverflowException, AuthenticationFailedException, WebLicenseMissingException,
            ZoningLicenseMissingException, NotPrimarySwitchException, SecurityStateChangedException, SwitchException {

        // On version 4.1 only McData operations are committed
        boolean isMcDataOperation = ((commitFlag == COMMIT_McdtDefaultZoneDisable) || (commitFlag == COMMIT_McdtDefaultZoneEnable)
                || (commitFlag == COMMIT_McdtSafeZoneDisable) || (commitFlag == COMMIT_McdtSafeZoneEnable));
        if (version.equals("4.1") && !isMcDataOperation)
            return null;

        Request req = null;
        Response resp = null;
        String data = null;

        String zoneInfoStr = null;
        // Reads the fabric through the shared instance, not this object's field, so the document
        // of the current instance is the one committed.
        Fabric fabric = ZoneAdministration.getInstance().getDocument();

        /*
         * Enable commits send the zone string built for enabling;
         * the other commits send the zone string built for their flag.
         */

        if (commitFlag == COMMIT_ENABLE || commitFlag == COMMIT_SAVE_ENABLE) {
            zoneInfoStr = fabric.getZoneInfoStringForEnable();
        } else if (commitFlag == COMMIT_SAVE) {

            zoneInfoStr = fabric.getZoneInfoStringForSave();
        } else if (commitFlag == COMMIT_NOACCESS) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=true");
        } else if (commitFlag == COMMIT_ALLACCESS) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=false");
        }
        else if (commitFlag == COMMIT_McdtDefaultZoneEnable) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("McDataDefaultZone=true");
        }
        else if (commitFlag == COMMIT_McdtDefaultZoneDisable) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("McDataDefaultZone=false");
        }
        else if (commitFlag == COMMIT_McdtSafeZoneEnable) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("McDataSafeZone=true");
        }
        else if (commitFlag == COMMIT_McdtSafeZoneDisable) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("McDataSafeZone=false");
        }
        else {
            zoneInfoStr = fabric.getZoneInfoStringForDisableClear();
        }

        // A string whose length equals the maximum is also rejected, so the largest accepted
        // length is one less than getMaxBufferSizeAllowed.
        if (zoneInfoStr.length() >= fabric.getMaxBufferSizeAllowed()) {
            throw new CfgBufferOverflowException("Error: The size of Zoning configuration exceeded the limit");
        }

        debug("ZoneInfoStr=" + zoneInfoStr);

        // A save is URL-encoded under "zonecfgsave=" and sent to gzoneinfo1.htm. Default-access
        // and McData flags send their string as it is to gzoneinfo.htm. Every other flag is
        // URL-encoded under "zonecfginfo=" and sent to gzoneinfo.htm.
        if (commitFlag == COMMIT_SAVE) {
            data = "zonecfgsave=" + URLEncoder.encode(zoneInfoStr);
            req = new Request("gzoneinfo1.htm", parameters, data);
        } else if (commitFlag == COMMIT_NOACCESS || commitFlag == COMMIT_ALLACCESS) {
            // Add defZoneNoAccess=true/false at the zoneInfo request packet
            data = zoneInfoStr;
            req = new Request("gzoneinfo.htm", parameters, data);
        } else if (  commitFlag == COMMIT_McdtDefaultZoneEnable
                  || commitFlag == COMMIT_McdtDefaultZoneDisable
                  || commitFlag == COMMIT_McdtSafeZoneEnable
                  || commitFlag == COMMIT_McdtSafeZoneDisable ) {
            // Add McDataDefaultZone=true/false at the zoneInfo request packet
            // Add McDataSafeZone=true/false at the zoneInfo request packet
            data = zoneInfoStr;
            req = new Request("gzoneinfo.htm", parameters, data);

        } else {

            data = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr);
            req = new Request("gzoneinfo.htm", parameters, data);
        }
        debug("request data =" + data);

        // Records the string being committed on the fabric before the request is sent.
        fabric.setBufferedZoneInfoString(zoneInfoStr);
        // Holding the same lock as the polling thread stops a poll from comparing zone data while
        // validation and sending are under way.
        synchronized (ZoneAdminApplet.class) {
            fabric.validateFabricSettings(true);
            resp = comm.checkWebLicenseAndSendRequest(req);
        }

        int status = resp.getStatus();
        // 401 and 403 both become AuthenticationFailedException, so callers can handle them apart
        // from other failures.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new AuthenticationFailedException("HTTP " + status);
        }
        debug("response data=" + resp.getData());
        return resp;

    }

    /**
     * Asks the switch to copy the effective configuration into the defined one, then reads the
     * result from the response. The first parsed value is an error code, and the second is the
     * reason shown when that code is not 0. Any exception, parse errors included, shows a shorter
     * dialog with no reason.
     */
    public void copyActiveCfgToDefined() {
        try {
            SecureRequest req = new SecureRequest("gzoneinfo.htm?cmd=copyEff2Def", parameters, "");
            Response resp = comm.checkWebLicenseAndSendRequest(req);
            ArrayList<String> r = parseResponse(resp.getData());
            // Throws NumberFormatException if the first value is not an integer, and that lands in
            // the generic catch below.
            int errCode = Integer.parseInt(r.get(0));
            if (errCode != 0) {
                BCloseOptionPane.showCloseOptionDialog(ZoneAdministration.zoneApplet,
                        "Failed to copy effective zone configuration to defined.\nReason:" + r.get(1), "Error", JOptionPane.OK_OPTION);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BCloseOptionPane.showCloseOptionDialog(ZoneAdministration.zoneApplet,
                    "Failed to copy effective zone configuration to defined.", "Error", JOptionPane.OK_OPTION);
        }
    }

    /**
     * Collects one value per line between the POST RESPONSE markers, in order. Each line is split
     * on "=" and the second part loses its last character, so the line "a=05," yields "05". Every
     * line must contain "=" followed by at least one character, or indexing throws.
     */
    private ArrayList<String> parseResponse(String data) {

        ArrayList<String> responseList = new ArrayList<String>();
        String str = ParseHelper.getTextBetween(data, "--BEGIN POST RESPONSE", "--END POST RESPONSE");
        final StringTokenizer st = new StringTokenizer(str, "\r\n");
        while (st.hasMoreTokens()) {
            final String token = st.nextToken();
            String[] s = token.split("=");
            responseList.add(s[1].substring(0, s[1].length() - 1));
        }
        return responseList;
    }

    /**
     * Reports a successful commit to the viewer only for HTTP 200. Other statuses are ignored, and
     * getResponse always returns null.
     */
    private class CommitListener implements ResponseReceiver {
        public synchronized void responseReceive(Response res) {
            if (res.getStatus() == HttpURLConnection.HTTP_OK) {
                gui.commitSucceeded();
            }
        }

        public synchronized Response getResponse() {
            return null;
        }

        public void setRequest(Request req) {
        }
    }

    public ZoneInfo getZoneInfo() {
        return fabric.getZoneInfo();
    }

    /**
     * Stops the polling thread by clearing its loop flag, interrupting its sleep and waiting for
     * it to end. Then it clears the shared instance and releases the resource bundle. Requires
     * init to have run first, because zonePollingThread is null before that.
     */
    public void dispose() {
        zonePollingThread.stopPolling();
        try {
            // Interrupting wakes the thread from its sleep, and join then waits for its catch
            // block to return. After that the field can be cleared safely.
            zonePollingThread.interrupt();
            zonePollingThread.join();
        } catch (InterruptedException e) {
        }
        zonePollingThread = null;
        inst = null;
        ((ProgramResource) res).dispose();
    }

    private String cachedZoneInfoStr = null;
    private String realZoneInfoStr = null;
    private String candidateZoneInfoStr = null;

    public String getCachedZoneInfoStr() {
        return cachedZoneInfoStr;
    }

    public String getRealZoneInfoStr() {
        return realZoneInfoStr;
    }

    public String getCandidateZoneInfoStr() {
        return candidateZoneInfoStr;
    }

    public String validateZoneSettings() {
        return fabric.validateZoneSettings();
    }

    /**
     * public static boolean showConfirmDialog(Component parent, String message, String title)<p> After calling up the confirmation dialog, this method
     * returns TRUE if "YES" button is selected by user; the method returns FALSE otherwise
     *
     * @param parent
     * the "TOPLEVEL" frame from which this dialog pops up
     * @param message
     * a string to be displayed as the text for the confirmation dialog
     * @param title
     * a title for the confirmation dialog
     * @return boolean, TRUE|FALSE
     */
    public static boolean showConfirmDialog(Component parent, String message, String title) {
        int ans = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (JOptionPane.YES_OPTION == ans)
            return true;
        else
            return false;
    }

    /**
     * The three overloads pass straight to the ZoneAdminViewer, so license checks and transport
     * stay there.
     */
    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {
        return comm.checkWebLicenseAndSendRequest(req);
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL url) throws WebLicenseMissingException {
        return comm.checkWebLicenseAndSendRequest(req, url);
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
        return comm.checkWebLicenseAndSendRequest(req);
    }

    /**
     * Background loop that detects zoning changes made outside this application. Each pass sleeps
     * and skips while a zone transaction is started. Otherwise it compares the cached zone data
     * with the fabric's data and tells the viewer once a difference has been seen in two polls in
     * a row. stopPolling together with an interrupt ends the loop.
     */
    private class ZonePollingThread extends Thread {
        private boolean run = true;
        /**
         * lastState and thisState hold whether the previous and current polls reached the fabric.
         * The resumed-connection message is shown only on a change from false to true.
         */
        private boolean lastState = true;
        private boolean thisState = true;

        /*
         * Counts consecutive polls in which the zone data differed; the change is only reported after two of them.
         */
        private int changeCounter = 0;

        public void run() {
            while (run) {
                try {
                    // The interval is read again before every sleep, so a change from
                    // setPollingInterval takes effect on the next pass.
                    sleep(getPollingInterval(ZONING_STATUS_POLLING_INTERVAL));
                } catch (InterruptedException e) {
                    // An interrupt ends the thread here: it clears the fabric, the zone applet and
                    // the shared instance, then returns. This is how dispose stops it.
                    fabric = ZoneAdministration.getInstance().getDocument();
                    fabric = null;
                    zoneApplet = ZoneAdministration.getZoneApplet();
                    zoneApplet = null;
                    inst = null;
                    System.out.println("Zone Admin polling thread interrupted");
                    return;
                }

                // Same lock as commit, so a poll never overlaps a commit's validation and send.
                synchronized (ZoneAdminApplet.class) {
                    // If there is a zone transaction running, skip this poll
                    if (fabric.isZoneTxnInStartedState()) {
                        // Reset counter
                        changeCounter = 0;
                        // Resetting the counter here means a difference seen before a transaction
                        // has to be seen in two more polls before it is reported.
                        continue;
                    }

                    /*
                     * Compare the cached zone info string with the one currently on the fabric.
                     */
                    String cachedZoneStr = null;
                    String freshZoneStr = null;
                    long cachedZoneTimeStamp = -1;
                    long freshZoneTimeStamp = -1;

                    // Saves the previous poll's reachability before this poll updates it.
                    lastState = thisState;
                    try {
                        String cachedData = null;
                        String freshData = null;

                        gui.setPollingOn(true);
                        // get cached zone string
                        cachedZoneStr = fabric.getZoneRawData();
                        debug("cachedZoneStr=" + cachedZoneStr);

                        cachedZoneStr = ParseHelper.getTextUpto(cachedZoneStr, String.valueOf(CFG_END));

                        // get fresh zone string only if the fabric's zone change time differs
                        cachedZoneTimeStamp = fabric.getZoneTimeStamp();
                        // Fresh data is fetched only when the fabric's change time differs from
                        // the cached one. With equal times the cached string counts as fresh, and
                        // the poll reports no change.
                        freshZoneTimeStamp = fabric.getZoneChangeTimeFromFabric();

                        if (cachedZoneTimeStamp == freshZoneTimeStamp) {
                            freshZoneStr = cachedZoneStr;
                        } else {
                            freshData = fabric.getZoneRawDataFromFabric();
                            freshZoneStr = ParseHelper.getTextBetween(freshData, "--BEGIN ZONE INFO", "--END ZONE INFO");
                            freshZoneStr = ParseHelper.getTextUpto(freshZoneStr, String.valueOf(CFG_END));
                        }
                        thisState = true;
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        thisState = false;
                    } finally {
                        gui.setPollingOn(false);
                    }

                    // A failed poll skips the comparison, and the counter stays as it was.
                    if (!thisState) {
                        continue;
                    }

                    if (thisState && !lastState) {
                        // connection is back
                        gui.displayStatusMessage(getString("AUTO_REFRESH_CONNECTION_RESUMED"));
                    }

                    // A match clears the counter, turns the refresh indicator off and stores the
                    // fabric's time stamp. The next poll then avoids fetching data until the
                    // fabric's change time moves again.
                    if (cachedZoneStr.equals(freshZoneStr)) {

                        changeCounter = 0;
                        gui.setRefreshOn(false);
                        fabric.setZoneTimeStamp(freshZoneTimeStamp);
                    } else {

                        changeCounter++;
                        // Reports only after two differing polls in a row. If poll 1 differs, the
                        // counter becomes 1. If poll 2 differs too, it becomes 2,
                        // zoneStatusChanged fires and the counter goes back to 0.
                        if (changeCounter >= 2) {
                            gui.zoneStatusChanged();
                            changeCounter = 0;
                        }
                    }
                }
            }
        }

        /**
         * Only clears the loop flag. A thread asleep keeps sleeping until interrupted or woken.
         */
        public void stopPolling() {
            run = false;
        }
    }// ~ end of ZonePollingThread

    /**
     * Loads the fabric on its own thread and reports success or failure. It then starts the
     * polling thread whatever the outcome. zonePollingThread must already exist and must not have
     * been started, because starting a Thread twice throws IllegalThreadStateException.
     */
    private class FabricLoader extends Thread {

        public void run() {
            try {
                fabric.load();
                gui.fabricLoadStatus(LOAD_FABRIC_SUCCEEDED);
            } catch (Exception e) {
                e.printStackTrace();
                gui.fabricLoadStatus(LOAD_FABRIC_FAILED);
            }
            zonePollingThread.start();
        }
    }

    /**
     * Tells the viewer that the zone status changed whenever a response's data differs from the
     * fabric's cached raw data. getResponse always returns null.
     */
    private class pollingListener implements ResponseReceiver {
        public synchronized void responseReceive(Response res) {
            String data = fabric.getZoneRawData();
            if (!data.equals(res.getData())) {
                gui.zoneStatusChanged();
            }
        }

        public synchronized Response getResponse() {
            return null;
        }

        public void setRequest(Request req) {
        }
    }

    /**
     * Builds the key-value map persisted to the repository. It holds the fabric's page contents,
     * metadata, database identity, user and admin domain attributes, with numbers and booleans
     * stored as strings. The two backup entries are added only when persistFlag is "3", and they
     * are read from definedEffectiveCfgMap.
     */
    private Map getZoneDbMap(ZoningFabric selectedFabric, String persistFlag) {

        Map<String, Object> map = new HashMap<String, Object>();
        ZoneDatabase zoneDbAttributes = fabric.getZoneDbAttributes();

        map.put("fabswitch_htm", fabric.getFabswitchHtml());
        map.put("switch_html", fabric.getSwitchHtml());
        map.put("nsinfo_html", fabric.getNsinfoHtml());
        map.put("gzoneinfo_htm", fabric.getGzoneinfoHtml());
        map.put("qlinfo_htm", fabric.getQlinfoHtml());
        map.put("metadata_properties", ZoneDatabaseMetaData.getZoneDbMetaData(selectedFabric, zoneDbAttributes));
        if ("3".equals(persistFlag)) {
            map.put("backup_eff_gzoneinfo_htm", definedEffectiveCfgMap.get("backup_eff_gzoneinfo_htm"));
            map.put("backup_def_gzoneinfo_htm", definedEffectiveCfgMap.get("backup_def_gzoneinfo_htm"));
        }

        map.put("ZoneDbName", zoneDbAttributes.getZoneDbName());
        map.put("ZoneDbId", new Integer(zoneDbAttributes.getZoneDbId()).toString());
        map.put("ZoneDbPersist", persistFlag);
        map.put("ZoneDbUser", APP_USER);
        map.put("FabricId", new Integer(zoneDbAttributes.getFabricId()).toString());

        map.put("AdName", zoneDbAttributes.getAdName());
        map.put("AdNumber", zoneDbAttributes.getAdNum());
        map.put("SwitchWwn", zoneDbAttributes.getSeedSwitchWwn());
        map.put("SwitchFosVersion", zoneDbAttributes.getSeedSwitchFosVersion());
        map.put("ADEnabled", new Boolean(zoneDbAttributes.isAdEnabled()).toString());
        return map;
    }

    /**
     * Persists the zone database map through the ZoneManager and records the returned id on the
     * fabric's database attributes. Then it resets the applet's old raw data. A map larger than
     * 819,200 (1024 × 800) by getSizeOfValues shows a progress bar, and the finally block removes
     * the bar even when persist throws. The id and raw data are updated only if persist returns
     * normally.
     */
    public void saveToRepository(ZoningFabric selectedFabric, String persistFlag) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, ZoneManagerException {
        boolean saveProgressBarShown = false;
        int zoneDbId = -1;
        try {
            Map zoneDbMap = getZoneDbMap(selectedFabric, persistFlag);
            int zoneDbSize = SaveZoneDatabaseToFMRepositoryDialog.getSizeOfValues(zoneDbMap);
            if (zoneDbSize > (1024 * 800)) {
                saveProgressBarShown = true;
                ZoneAdministration.getZoneApplet().startHugeZoneDbSaveProgressBar(zoneDbSize);
            }
            zoneDbId = getZoneManager().persist(zoneDbMap);
        } finally {
            if (saveProgressBarShown) {
                ZoneAdministration.getZoneApplet().stopHugeZoneDbSaveProgressBar();
            }
        }
        // Storing the id returned by persist makes later saves and lock releases use the same
        // repository entry.
        fabric.getZoneDbAttributes().setZoneDbId(zoneDbId);
        ZoneAdministration.getZoneApplet().initializeOldRawData(true);
    }

    /**
     * Lists the repository fabrics visible to APP_USER. The list is copied into a typed array, so
     * each element must be a ZoningFabric.
     */
    public ZoningFabric[] getZoningFabrics() throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
        List fabrics = getZoneManager().enumerateFabrics(APP_USER);
        return (ZoningFabric[]) fabrics.toArray(new ZoningFabric[fabrics.size()]);
    }

    public ZoningAd[] getADsForGivenFabric(int fabricId) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            ZoneManagerException {
        List adminDomains = getZoneManager().enumerateAdsInFabric(APP_USER, fabricId);
        return (ZoningAd[]) adminDomains.toArray(new ZoningAd[adminDomains.size()]);
    }

    public ZoningFabric getFabricById(int fabricId) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            ZoneManagerException {
        return getZoneManager().getFabric(fabricId);
    }

    /**
     * Releases APP_USER's hold on the given database by passing the id to the ZoneManager as a
     * string.
     */
    public void releaseAdvisoryLock(int zoneDbId) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
        getZoneManager().removeOfflineZoneUser(new Integer(zoneDbId).toString(), APP_USER);
    }
    
    
    public static void setZETToShutDownState() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        getZoneManager().setZETToShutDownState();
    }

    /**
     * Creates the manager on the first call by loading ZONE_ADAPTER and instantiating it through
     * its no-argument constructor. Later calls reuse it. Loading or instantiation failures go to
     * the caller, and the field stays null, so the next call tries again.
     */
    private static ZoneManager getZoneManager() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (zoneManager == null) {
            Class delegateClass = Class.forName(ZONE_ADAPTER);
            zoneManager = (ZoneManager) delegateClass.newInstance();
        }
        return zoneManager;
    }

    public void setDefinedEffectiveCfgMap(Map definedEffectiveCfgMap) {
        this.definedEffectiveCfgMap = definedEffectiveCfgMap;
    }

    public static boolean isWebToolsUser() {
        return isWebToolsUser;
    }

    public static void setWebToolsUser(boolean isWebToolsUser) {
        ZoneAdministration.isWebToolsUser = isWebToolsUser;
    }

    /**
     * Runs the task on the Swing event thread and waits for it to finish. When already on that
     * thread, it runs it directly, because invokeAndWait cannot be called from there. Exceptions
     * thrown by the task come back wrapped in InvocationTargetException and are only printed.
     */
    public void runInEventDispatcherThread(Runnable obj) {
        try {
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeAndWait(obj);
            } else {
                obj.run();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a zone related exception. Returns the result of the transaction abort handler for a pending
     * transaction, and 'false' for every other exception.
     */
    public boolean handleZoneRelatedExceptions(Exception e) {
        // The instanceof checks run in order and the first match wins, so a subclass must be
        // tested before its parent or the parent's branch handles it.
        boolean retVal = false;

        // Illegal and unsupported transaction actions, like a missing web license, are only
        // printed. No dialog is shown and the result is false.
        if (e instanceof ZoneTxnIllegalActionException) {
            e.printStackTrace();
        } else if (e instanceof ZoneTxnActionNotSupportedException) {
            e.printStackTrace();
        } else if (e instanceof ZoneTransactionException) {
            JOptionPane.showMessageDialog(getTopMostFrame(), ((ZoneTransactionException) e).getTxnError().getErrorDesc(), "Error",
                    JOptionPane.ERROR_MESSAGE);

        } else if (e instanceof WebLicenseMissingException) {
            e.printStackTrace();
        } else if (e instanceof PendingZoneTransactionException) {
            // Only a pending transaction can return true, when the abort handler's result is true.
            retVal = TransactionAbortHandler.getInstance().handle(getInstance().getTopMostFrame(), (PendingZoneTransactionException) e);
        } else if(e instanceof StaleZoneTransactionException) {
            zoneApplet.handleStaleZoneTxnException((StaleZoneTransactionException)e);
        }
        return retVal;
    }

    /**
     * Passes straight to the zone applet, so zoneApplet must have been set through setZoneApplet.
     */
    public void showTxnReconciliationWizard() {
        zoneApplet.showTxnReconciliationWizard();
    }
}
