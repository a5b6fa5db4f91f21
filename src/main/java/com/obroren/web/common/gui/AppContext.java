/*
 * Sets up, serves and tears down the authenticated session that a Swing-hosted web tool window
 * runs under. Each init overload either prompts for credentials or takes a ready URL and token,
 * and all of them end in the six-argument init. That init binds to the server, checks the session
 * data and builds the access context, then registers with licensing, HA monitoring, properties and
 * session events. The accessContext field stays null until that path finishes, and the session and
 * AD getters read through it. Session events and cleanup post a message on the glass pane and
 * reset the initialized guard.
 */
package com.obroren.web.common.gui;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.SessionInfo;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.change.SwitchChangeMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Registers itself with SecureSANManager as a session listener near the end of a successful init,
 * so adChanged and sessionInvalid only arrive once setup has got that far.
 */
public class AppContext implements SessionEventListener {
    private AccessContext accessContext;
    private String appName;
    private Container container;
    private JRootPane rootPane;
    private GlassPane glassPane;
    /**
     * Guard that turns repeated init calls into no-ops; it is set true only as the last step of
     * the full init and reset to false when the session expires, which lets init run again.
     */
    private boolean initialized = false;
    private EventHandler eventHandler;
    /**
     * Slot positions in credential arrays: getCredentials fills slots 0 to 4 (MAX_LOG_ATTRIBS
     * entries, no token), while login returns six entries with the token at slot 5.
     */
    private final static int IP_ADDR_INDEX = 0;
    private final static int USER_INDEX = 1;
    private final static int PASSWORD_INDEX = 2;
    private final static int AD_NAME_INDEX = 3;
    private final static int AD_ID_INDEX = 4;
    private final static int AUTH_TOKEN_INDEX = 5;
    private final static int MAX_LOG_ATTRIBS = 5;
    /**
     * Number of authentication attempts login makes; the dialog is re-shown only between attempts,
     * so at most two re-prompts follow the first try.
     */
    private final static int MAX_LOGIN_RETRIES = 3;
    private final static String HTTP_PROTOCOL = "http";
    /**
     * System property read by showLoginDialog; it defaults to "1" when unset and is passed
     * straight to the login dialog.
     */
    private static final String AD_CAPABLE = "adCapable";
    /**
     * When true, init neither authenticates nor registers the session with AccessController,
     * cleanup stops after showing the expiry message, and a failed login dialog does not exit the
     * process.
     */
    public boolean isSubModule = false;

    public AppContext() {
        this(false);
    }

    public AppContext(boolean subModule) {
        isSubModule = subModule;
    }

    /**
     * Uses the http scheme and no explicit port; see the protocol-aware overload.
     */
    public void init(
            String appName,
            String ipaddr,
            String user,
            String password,
            String adName,
            int adId,
            boolean isAddrEditable,
            Container container) throws SecureSANException {
        init(appName, HTTP_PROTOCOL, -1, ipaddr, user, password, adName, adId, isAddrEditable, container);
    }

    /**
     * Prompts through WTLogin for a token, then hands the built URL and token to the four-argument
     * init. A malformed URL is only printed, so the dialog then gets a null base URL.
     */
    public void init(
            String appName,
            String protocol,
            int port,
            String ipaddr,
            String user,
            String password,
            String adName,
            int adId,
            boolean isAddrEditable,
            Container container) throws SecureSANException {

        if (initialized) return;
        URL baseURL = null;
        try {
            baseURL = new URL(getUrlString(protocol, port, ipaddr));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String token = showLoginDialog(baseURL,
                container,
                user,
                password,
                adName, adId);
        init(appName, getUrlString(protocol, port, ipaddr), token, container);
    }

    private String getUrlString(String protocol, int port, String ipaddr) {
        if ((ipaddr.contains(":") && !ipaddr.contains("["))) {
            ipaddr = "[" + ipaddr + "]";
        }
        return ((protocol == null) ? HTTP_PROTOCOL : protocol) + "://" + ipaddr + ((port == -1) ? "" : (":" + Integer.toString(port)));
    }

    public void init(String appName, Container container) throws SecureSANException {
        init(appName, HTTP_PROTOCOL, -1, container);
    }

    /**
     * Prompts with LoginDialog for address, user and password, authenticates, and builds the URL
     * from the address the user typed rather than from any argument.
     */
    public void init(String appName, String protocol, int port, Container container) throws SecureSANException {
        if (initialized) return;

        String credentials[] = login(container);

        init(appName, getUrlString(protocol, port, credentials[IP_ADDR_INDEX]),
                credentials[AUTH_TOKEN_INDEX], container);

        return;
    }

    public void init(
            String appName,
            String peerUrlString,
            String token,
            Container container) throws SecureSANException {
        init(appName, peerUrlString, token, null, -1, container);
    }

    /**
     * Full initialization. The URL is checked before any state is set, and authentication comes
     * before initContexts because the session data is read from the authenticated manager.
     */
    public void init(
            String appName,
            String peerUrlString,
            String token,
            String adName,
            int adId,
            Container container) throws SecureSANException {
        if (initialized) return;
        WTLogger.getLogger(WTModule.WebStart).debug("Application/applet " + appName + " being initialized with url " + peerUrlString + ", token=" + (token == null ? "null" : "<hidden>") + ", adname=" + adName + ", adId=" + adId);

        // adName may be null and adId negative; only these four are required, and a failure here
        // leaves every field untouched.
        if (appName == null || peerUrlString == null || token == null || container == null) {
            throw new java.lang.IllegalArgumentException(
                    "Null argument received: " +
                            "appName=" + appName + ", " +
                            "peerUrlString=" + peerUrlString + ", " +
                            "token=" + token + ", " +
                            "Container=" + container);
        }

        URL peerUrl = null;
        try {
            peerUrl = new URL(peerUrlString);
        } catch (MalformedURLException e) {
            throw new java.lang.IllegalArgumentException("invalid url:" + peerUrlString);
        }

        SessionInfo.setSessionUrl(peerUrlString);
        WTLogger.getLogger(WTModule.WebStart).debug("Generated URL is " + peerUrl);
        this.appName = appName;
        this.container = container;
        // The container must already sit inside a root pane; otherwise setup stops here with
        // appName and container already assigned.
        rootPane = SwingUtilities.getRootPane(container);
        if (rootPane == null) throw new IllegalStateException("Could not get Root Pane");
        glassPane = AwtUtil.getGlassPane(container);
        // Disable Swing's event queue thread check for this root pane
        rootPane.putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);

        if (!isSubModule) {
            // A rejected token falls back to an interactive prompt against the same host with the
            // address locked; other SecureSANException failures, such as from binding, propagate
            // to the caller.
            try {
                authenticate(peerUrlString, token);
            } catch (AuthenticationException e) {
                login(peerUrl.getHost(), null, null, null, -1, false, container);
            }
        }
        initContexts();

        setActivity("Registering with license handler ...");
        WTLogger.getLogger(WTModule.WebStart).debug("Registering with license handler ...");

        // Register with the Web license handler
        LicenseHandler.getInstance().addWebLicenseListener(container);

        setActivity("Registering with HA monitor ...");
        WTLogger.getLogger(WTModule.WebStart).debug("Registering with HA monitor ...");
        SwitchHAMonitor.init(container, peerUrl, appName);

        setActivity("Initializing properties ...");
        WTLogger.getLogger(WTModule.WebStart).debug("Initializing Properties ...");
        WTProperties.init(peerUrl);

        // we should call init contexts before this since getVersion depends on that
        SessionContext sc = getSessionContext();
        // Switches AD context only when the server reports a version above zero and the caller
        // named an AD either by name or by a non-negative id.
        if (sc.getVersion() > 0 && (adName != null || adId >= 0))
            changeContext(adName, adId);
        SecureSANManager ssm = SecureSANManager.getInstance();
        ssm.addSessionEventListener(this);

        setActivity("Initializing properties ... Done.");
        WTLogger.getLogger(WTModule.WebStart).debug("Basic initialization completed");

        initialized = true;
    }

    /**
     * Shows the login dialog with empty fields and an editable address, then authenticates with
     * what the user entered.
     */
    public static String[] login(Container container) throws SecureSANException {
        String credentials[] = getCredentials(container);
        return login(credentials, container);
    }

    /**
     * Expects address, user and password in slots 0 to 2, with an optional AD name at slot 3 and
     * AD id at slot 4. The id must parse as an int, or Integer.parseInt throws
     * NumberFormatException; fewer than three entries are rejected.
     */
    public static String[] login(String credentials[], Container container) throws SecureSANException {
        if (credentials.length < 3) {
            throw new java.lang.IllegalArgumentException(
                    "Ip Address, name, password must be supplied: " +
                            ArrayUtil.toString(credentials));
        }
        String adName = null;
        if (credentials.length > 3)
            adName = credentials[3];
        int adId = -1;
        if (credentials.length > 4)
            adId = Integer.parseInt(credentials[4]);
        return login(credentials[0], credentials[1], credentials[2],
                adName, adId, true, container);
    }

    public static String[] login(String ipaddr, String user, String password, Container container)
            throws SecureSANException {
        return login(ipaddr, user, password, null, -1, true, container);
    }

    /**
     * Returns {address, user, password, AD name, AD id string, token}. The dialog appears up front
     * only if address, user or password is null; after each failed attempt but the last, the error
     * is shown and the dialog reopens with the last values. Cancelling any dialog throws
     * SecureSANException.
     */
    public static String[] login(String ipaddr, String user, String password,
                                 String adName, int adId,
                                 boolean isAddrEditable, Container container)
            throws SecureSANException {
        String credentials[] = null;
        if (ipaddr == null || user == null || password == null)
            credentials =
                    getCredentials(container, ipaddr, user, password, adName, adId,isAddrEditable);

        String token = null;
        String adIdString = null;
        // Example with three bad passwords: i=0 fails and re-prompts, i=1 fails and re-prompts,
        // i=2 fails without a prompt, and the loop ends in AuthenticationException.
        for (int i = 0; i < MAX_LOGIN_RETRIES; ++i) {
            // Values from the latest dialog replace the arguments, and the AD id string is parsed
            // back to an int for the call.
            if (credentials != null) {
                ipaddr = credentials[IP_ADDR_INDEX];
                user = credentials[USER_INDEX];
                password = credentials[PASSWORD_INDEX];
                adName = credentials[AD_NAME_INDEX];
                adIdString = credentials[AD_ID_INDEX];
                adId = Integer.parseInt(adIdString);
            }
            try {
                token = SecureSANManager.authenticate(ipaddr, user, password, adName, adId);
                return new String[]{ipaddr, user, password, adName, adIdString, token};
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, e.getMessage());
                if (i < MAX_LOGIN_RETRIES - 1)
                    credentials = getCredentials(container, ipaddr, user, password,
                            adName, adId, isAddrEditable);
            }
        }

        throw new AuthenticationException("Max retries for authentication exceeded");
    }

    private static String[] getCredentials(Container container) throws SecureSANException {
        return getCredentials(container, null, null, null, null, -1, false);
    }

    /**
     * Runs a modal LoginDialog on the event dispatch thread and waits for it, so it must be called
     * from another thread, because invokeAndWait throws an Error when called on the dispatch
     * thread. The AD id is not read from the dialog but copied from the argument.
     */
    private static String[] getCredentials(final Container container, String ipaddr,
                                           String user, String password, String adName,
                                           int adId, boolean isAddrEditable
    ) throws SecureSANException {

        String credentials[] = new String[MAX_LOG_ATTRIBS];

        // With no usable address the user must be able to type one, whatever the caller asked for.
        if (ipaddr == null || ipaddr.trim().length() == 0)
            isAddrEditable = true;

        final LoginDialog dialog = new LoginDialog(container, ipaddr, user, password,
                adName, isAddrEditable, false, false,
                true /* modal */);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ModalFrameUtil.showAsModal(dialog, AwtUtil.getParentFrame(container));
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Cancelling the dialog ends the whole login attempt with SecureSANException.
        if (!dialog.canProceedWithAuthentication())
            throw new SecureSANException("User Cancelled the Operation");

        ipaddr = dialog.getSwitchAddress();
        user = dialog.getUsername();
        password = dialog.getPassword();
        adName = dialog.getADName();

        credentials[IP_ADDR_INDEX] = ipaddr;
        credentials[USER_INDEX] = user;
        credentials[PASSWORD_INDEX] = password;
        credentials[AD_NAME_INDEX] = adName;
        credentials[AD_ID_INDEX] = Integer.toString(adId);

        return credentials;
    }

    /**
     * Binds the manager to the server URL, records the app name, and loads the token only if it is
     * non-empty; with a null or empty token, success depends on authentication the manager already
     * holds. Throws AuthenticationException when the manager reports it is not authenticated,
     * which init answers with an interactive login.
     */
    private void authenticate(String peerURL, String token) throws SecureSANException {

        setActivity("Binding with server ...");

        WTLogger.getLogger(WTModule.WebStart).debug("Binding with server: " + peerURL + " ...");

        // Bind with requested server
        SecureSANManager.bindPeerName(peerURL);

        setActivity("Binding with server ... Done.");
        WTLogger.getLogger(WTModule.WebStart).debug("...");

        SecureSANManager ssm = SecureSANManager.getInstance();
        ssm.setAppName(appName);

        if (token != null && token.length() > 0) {
            setActivity("Initializing Authentication token ...");
            WTLogger.getLogger(WTModule.WebStart).debug("Initializing Authentication token ...");
            ssm.initAuthen(token);
        }

        // Check if we succesfully authenticated
        if (!ssm.isAuthenticated()) throw new AuthenticationException("Authentication failed.");
    }

    /**
     * Reads the session map from the bound manager; an empty map, or a "valid" entry that is
     * missing or false, aborts. Only a top-level instance registers the map with AccessController,
     * while a sub-module takes the context AccessController already holds. A registration failure
     * is rethrown keeping only its message.
     */
    private void initContexts() throws SecureSANException {
        setActivity("Initializing session ...");
        WTLogger.getLogger(WTModule.WebStart).debug("Creating a new session ...");

        SecureSANManager ssm = SecureSANManager.getInstance();
        Map map = ssm.getSessionInfo();
        if (map == null || map.size() == 0)
            throw new SecureSANException("Unable to get session information");

        Boolean b = (Boolean) map.get("valid");
        if (b == null || !b)
            throw new SecureSANException("Session is invalid");

        if (!isSubModule) {
            try {
                AccessController.addSession(map);
            } catch (Exception e) {
                throw new SecureSANException(e.getMessage());
            }
        }

        setActivity("Initializing access context ...");
        WTLogger.getLogger(WTModule.WebStart).debug("Initializing Access Context ...");
        accessContext = AccessController.getContext();
        if (accessContext == null) throw new SecureSANException("Access Controller is not initialized");

        setActivity("Initializing access context ... Done.");
        WTLogger.getLogger(WTModule.WebStart).debug("...");

        return;
    }

    public void changeContext(int adId) throws SecureSANException {
        changeContext(null, adId);
    }

    public void changeContext(String adName) throws SecureSANException {
        changeContext(adName, -1);
    }

    /**
     * Requires a completed init, since getADContext reads accessContext. AD defined and effective
     * event monitoring is paused for the switch and restarted afterwards. The one-argument
     * overloads pass null or -1 for the part they leave out, and a SecureSANException is printed
     * to standard error and rethrown.
     */
    public void changeContext(String adName, int adId) throws SecureSANException {
        try {
            ADContext context = getADContext();
            if (eventHandler != null) {
                eventHandler.stopMonitoring(SwitchEventType.AD_DEFINED_EVENT);
                eventHandler.stopMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
            }
            context.changeADContext(adName, adId);
            if (eventHandler != null) {
                eventHandler.restartMonitoring(SwitchEventType.AD_DEFINED_EVENT);
                eventHandler.restartMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
            }
        } catch (com.obroren.web.secsan.SecureSANException e) {
            System.err.println(e);
            e.printStackTrace();
            throw e;
        }
    }

    /*
     * ----- Context/App life cycle related methods -----
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }


    /**
     * Prints the error, shows it in the window and in a dialog, then tears the session down with
     * the default expiry message.
     */
    public void handleFatalException(Exception e) {
        e.printStackTrace();
        displayException(e);
        cleanup();
    }

    public void cleanup() {
        cleanup(null);
    }

    /**
     * The expiry message and the initialized reset happen first for every instance; a sub-module
     * stops there, leaving licensing, HA monitoring, change monitoring and the shared login to the
     * top-level instance. Failures in the listener teardown are printed and do not stop destroy,
     * whose own exceptions are dropped.
     */
    public void cleanup(String message) {

        sessionExpired(message);
        if (isSubModule) return;
        try {
            LicenseHandler lh = LicenseHandler.getInstance();
            if (lh != null) {
                lh.removeWebLicenseListener(container);
            }

            SwitchHAMonitor.drop(container);

            SwitchChangeMonitor.cleanUp();

            if (SecureSANManager.isBound()) {
                SecureSANManager ssm = SecureSANManager.getInstance();
                ssm.removeSessionEventListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            destroy();
        } catch (Exception ex) {
        }
    }

    /**
     * Stops the time-info service if one exists, and logs out only when the manager is bound, so
     * before any bind it makes no logout call.
     */
    public void destroy() {
        SwitchTimeInfoHandler sh = SwitchTimeInfoHandler.getInstance();
        if (sh != null) {
            sh.stopService();
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager ssm = SecureSANManager.getInstance();
            ssm.logout();
        }
    }


    /**
     * Requires the root pane set during init. It switches the root pane to BorderLayout and pins a
     * red label with the message at the top, then shows the exception and its stack trace in a
     * dialog.
     */
    public void displayException(Exception e) {
        rootPane.setLayout(new BorderLayout());
        FlexTextLabel flexLabel = new FlexTextLabel(e.getMessage());
        flexLabel.setBackground(Color.RED);
        rootPane.add(flexLabel,
                BorderLayout.NORTH);
        flexLabel.setBorder(
                new EmptyBorder(4, 30, 4, 4));

        JOptionPane.showMessageDialog(rootPane,
                "Exception encountered during initialization: " +
                        e + "\nDetails:\n" +
                        ArrayUtil.toString(e.getStackTrace(), 1));
    }

    /**
     * Prints a notice and falls back to the default message that tells the user to relaunch.
     */
    public void sessionExpired() {
        System.err.println("Session expired.");
        sessionExpired(null);
    }

    /**
     * A null message selects the default text, built from the error table plus relaunch
     * instructions. The flag is set right after the glass-pane update is queued, so
     * isSessionExpired can report true before the message is on screen.
     */
    public void sessionExpired(String message) {
        pvtSessionExpired(
                message == null ?
                        SecureSANConstants.ERR_MSGS[6] +
                                "\n" + "Please close current Web Tools and associated windows.\n" +
                                "When you relaunch Web Tools, it will prompt you for login."
                        : message);
        sessionExpired = true;
    }

    private boolean sessionExpired = false;

    /**
     * Clears initialized at once so a later init can run again, and queues the glass-pane update
     * on the event dispatch thread, fetching the glass pane afresh from the container. The Thread
     * object serves only as a Runnable, and its run executes on the dispatch thread.
     */
    private void pvtSessionExpired(final String message) {
        initialized = false;
        SwingUtilities.invokeLater(
                new Thread() {
                    public void run() {
                        glassPane = AwtUtil.getGlassPane(container);
                        glassPane.setMessage(message);
                        glassPane.setVisible(1, true);
                    }
                });
    }

    /**
     * Reports expiry from the flag or from the glass pane: a BlurGlassPane reports its
     * parent-showing field, and any other pane counts as expired when its option is 1, the value
     * pvtSessionExpired passes to setVisible. Any exception, such as a null container before init,
     * leaves only the flag to decide.
     */
    public boolean isSessionExpired() {
        boolean invalidSession = false;
        try {
            GlassPane gp = AwtUtil.getGlassPane(container);
            if (gp instanceof BlurGlassPane) {
                final BlurGlassPane bgp = (BlurGlassPane) gp;
                invalidSession = bgp.isParentGlassPaneShowing;
            } else {
                // single glass pane: its option tells whether the session is invalid
                invalidSession = (gp.getOption() == 1);
            }
        } catch (Exception ex) {
            // ignore; fall back to the sessionExpired flag
        }

        return sessionExpired || invalidSession;
    }

    /*
     * ----- SessionEventListener implementation ------
     */
    public void adChanged(SessionEvent e) {
        // An AD switch made elsewhere ends this window's session, with a message telling the user
        // to close it.
        cleanup("You have decided to work in a different AD context. " +
                "This window is no longer valid. Please close it manually.");
    }

    /**
     * Uses the default expiry message with its relaunch instructions.
     */
    public void sessionInvalid(SessionEvent e) {
        WTLogger.getLogger(WTModule.WebStart).debug("session invalidated. cleaning up");
        cleanup(null);
    }

    /**
     * Changes to the user's AD list need no action here.
     */
    public void userADListChanged(SessionEvent e) {
    }

    /*
     * ----- Context delegation methods  -----
     */

    public AccessContext getAccessContext() {
        return accessContext;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * These getters read accessContext, which is null until initContexts has run, so calling them
     * earlier throws NullPointerException.
     */
    public SessionContext getSessionContext() {
        return accessContext.getSessionContext();
    }

    public ADContext getADContext() {
        return accessContext.getADContext();
    }

    public String getUserName() {
        return accessContext.getSessionContext().getUserName();
    }

    public UserRole getUserRole() {
        return accessContext.getSessionContext().getUserRole();
    }

    public boolean isUserPFAdmin() {
        return accessContext.getSessionContext().isUserPFAdmin();
    }

    public boolean isADCapable() {
        return accessContext.getSessionContext().isADCapable();
    }

    public boolean isTrueADEnvironment() {
        return accessContext.getSessionContext().isTrueADEnvironment();
    }

    public String[] getUserADList() {
        return accessContext.getSessionContext().getUserADList();
    }

    public String getCurrentADName() {
        return accessContext.getSessionContext().getADName();
    }

    public int getCurrentADId() {
        return accessContext.getSessionContext().getADNumber();
    }

    /*
     * ----- other retrieved values
     */

    public Container getContainer() {
        return container;
    }

    public GlassPane getGlassPane() {
        return glassPane;
    }

    public JRootPane getRootPane() {
        return rootPane;
    }

    /**
     * Progress text reaches the user only when the container is a WTApplet; for other containers
     * the calls made during init have no visible effect.
     */
    private void setActivity(String message) {
        if (container instanceof WTApplet) {
            WTApplet applet = (WTApplet) container;
            applet.setActivity(message, true);
        }
    }

    public void setActivity(String message, boolean increaseProgress) {
    }

    /**
     * @param baseURL
     * @param container
     * @return the authtoken returned from the login dialog
     */
    private String showLoginDialog(URL baseURL, Container container, String username, String password, String ad, int adId) {
        String adCapable = System.getProperty(AD_CAPABLE, "1");

        String credentials[] = null;
        if (username != null && password != null && username.trim().length() > 0 && password.trim().length() > 0) {
            credentials = new String[2];
            credentials[0] = username;
            credentials[1] = password;
        }
        WTLogin login = new WTLogin(null, baseURL, credentials, ad, adId);
        String loginToken = null;
        try {
            loginToken = login.showDialog(adCapable, false);
        } catch (SecureSANException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Login Failed. " + e.getMessage(), "Login Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (loginToken != null && loginToken.trim().length() != 0) {
                System.setProperty("token", loginToken);
            } else {
                if (!isSubModule)
                    System.exit(1);
            }
        }
        return loginToken;

    }


}
