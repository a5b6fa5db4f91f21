/*
 * Runs the zoning administration window in two modes: embedded in a web page (isWebToolsUser true)
 * or as a standalone application frame started through initApplication with a live or offline
 * ZoneDatabase. Start-up goes init, then initModule, which loads fabric data through
 * ZoneAdministration and checks the primary switch and zoning licence before createWindow builds
 * the menus, the split main area and the status bar on the event thread. Menu actions are inner
 * ZoningActionMenuItem classes that confirm with the user, re-establish the secure session where
 * needed, and then call doCommit. doCommit commits on a worker thread and afterwards updates the
 * enabled configuration and the baseline raw zone data that isDirty compares against. Zoning
 * refresh, fabric refresh and reconciliation results all lock on ZoneAdminApplet.class. Every
 * logged message also goes to a static buffer that the next window in the same JVM replays, until
 * shutDownApplication clears it.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.components.BTextArea;
import com.obroren.common.ui.components.ShadowedIcon;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.web.zoning.tizone.TIZoneAdminPanel;
import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeEvent;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.web.zoning.transaction.ZoningTransactionWizard;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg;
import com.obroren.web.zoning.wizards.devicealias.DefineDeviceAliasWizardDlg;
import com.obroren.web.zoning.wizards.remofflinedevice.RemoveOfflineDevicesWizardDlg;
import com.obroren.web.zoning.wizards.rplofflinedevice.ReplaceOfflineDevicesWizardDlg;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The applet passes itself to ZoneAdministration.createInstance for three roles, so the viewer and
 * transaction callbacks it implements (fabricLoadStatus, zoneStatusChanged, zoneTxnStateChanged
 * and the rest) are handled here. ZoneConstants supplies the unqualified COMMIT_* flags, the
 * ENABLE and CFG_END markers, and the zoning type values used below.
 */
public class ZoneAdminApplet extends WTApplet implements ZoneAdminTxnViewer, ZoneAdminViewer, ZoneTxnInfoChangeListener,
        ZoneConstants, SwitchTimeInfoListener {

    /**
     * Built by populateParameters and handed to admin.setParameters. It always holds CodeBase and,
     * unless the version is "4.1", also an empty EncryptionKey and an Authorization value of
     * "Basic " with nothing after it.
     */
    protected Hashtable parameters = null;
    /**
     * Created in initModule. destroy sets it to null, and so does closeWin on the page path, so
     * any method reached after those calls sees null here.
     */
    protected ZoneAdministration admin = null;
    /**
     * Built in createMainPanel; the edit actions, checkErrors and updateMenus dereference it, so
     * they only work once createWindow has run.
     */
    protected ZoneAdminPanel adminPanel = null;

    // These are the components Zone Admin GUI implements.
    private JTextArea messageBox = null;
    /**
     * Always a WTStatusBar in practice (see initModule), which is why customizeMenuAndStatusBar
     * and updateAdNameInStatusBar can cast it down without a check.
     */
    private BStatusBar bStatusBar = null;
    /**
     * Replaced by a fresh label in createMainPanel; zoneModeChanged writes the current zoning type
     * name into whichever instance is in the layout.
     */
    private JLabel zoningModeLabel = null;
    /**
     * Its text is also stored state: getEffectiveCfgStr and isCopyEffZoneApplicable read the
     * effective configuration name back from it, so updateEnabledCfgLabel must have run before
     * they are used.
     */
    private JLabel effectiveCfgLabel = null;
    private JButton effectiveCfgBtn = null;
    /**
     * Shows refreshOnIcon or refreshOffIcon as set by setRefreshOn; clicking it starts
     * RefreshZoningMouseListener.
     */
    private JLabel refreshLabel = null;

    protected JPanel statusPanel;
    /**
     * initModule and createMenuBar each create one; the one from createMenuBar is the bar that
     * createMainPanel places above the zoning panel.
     */
    protected JMenuBar menuBar = null;

    private JMenu fileMenu = null;
    private JMenu editMenu = null;
    private JMenu viewMenu = null;
    private JMenu actionsMenu = null;
    private JMenu toolsMenu = null;
    /**
     * Several places set its enabled state: updateDefaultZoneMenu, customizeMenuAndStatusBar,
     * customizeMenusForOZ and its UIContextRenderer. The last call in updateMenus wins.
     */
    private JMenu default_ModeMenu = null;
    /**
     * Built only in application mode, so it is null for page users; updateMenus lists it only in
     * the application table.
     */
    private JMenu saveZoneDBMenu;
    /**
     * Set by updateEnabledCfgLabel from the default-mode line of the active zone info. doCommit
     * reads it after a disable or clear to decide whether to keep the placeholder configuration.
     */
    private boolean defModeNoAccess = false;

    /**
     * The last known switch time string; switchTimeInfoChanged and getLatestSwitchTime refresh it,
     * and the opened/closed log lines print it.
     */
    protected String switchTime;
    /**
     * Created in createLowerPanel. appendMessage scrolls it, so appendMessage must not run before
     * createWindow has built the lower panel.
     */
    JScrollPane msgPane = null;
    /**
     * Set by closeWin just before the browser leaves the page; once true, isWarnDlgRequired stops
     * reporting pending changes.
     */
    boolean isDisposeCalled = false;
    private JMenuItem addWWNItem;
    private JMenuItem deleteWWNItem;
    private JMenuItem replaceWWNItem;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    private JMenuItem saveItem;
    private JMenuItem clearItem;
    private JMenuItem addUnzonedItem;
    private JMenuItem removeOffineDeviceItem;
    private JMenuItem deviceAliasItem;
    private JMenuItem replaceOfflineDeviceItem;
    private JMenuItem noAccessItem;
    private JMenuItem allAccessItem;
    private JMenuItem mcdtSafeZoneItem;
    private JMenuItem mcdtDefaultZoneItem;
    private JMenuItem printItem;
    private JMenuItem closeItem;
    private JMenuItem searchItem;
    private JMenuItem refreshZoneItem;
    private JMenuItem refreshFabricItem;
    private JMenuItem aboutItem;
    private JMenuItem activeCfgItem;
    private JMenuItem resourceViewItem;
    private JMenuItem compareItem;
    private JMenuItem launchWizardItem;
    /**
     * Maps each permission-controlled button to its UIContextRenderer. It stays empty until the
     * first updateMenus call, which fills it; later calls only re-render the stored renderers.
     */
    private Map r_menuItemMap = new HashMap();
    /**
     * These three items, and compareMergeItem, are built only in application mode and stay null
     * for page users.
     */
    private JMenuItem saveToFabricItem;
    private JMenuItem saveAndEnableToFabricItem;
    private JMenuItem saveToOfflineRepoItem;
    private JMenuItem compareMergeItem;

    // Constants
    private final static ImageIcon refreshOnIcon = new ImageIcon(
            Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_refreshview_animation.gif")));
    private final static ImageIcon refreshOffIcon = new ImageIcon(
            Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_refresh1_26.gif")));
    private final static ImageIcon diffOffIcon = new ImageIcon(
            Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_view_effectiveconfig_26.gif")));

    //Global variables
    private boolean initDone = false;
    private boolean pollingOn = false;
    private boolean canReconcileDB = false;
    /**
     * Static and therefore shared by every instance in the JVM. appendMessage adds each line,
     * createWindow replays the contents into a new window's log, and shutDownApplication empties
     * it.
     */
    private static StringBuffer STATIC_BUFFER = new StringBuffer();
    private JProgressBar progressBar;
    private JPanel progressBarPanel;
    /**
     * initModule and setProgress call it without a null check, so it must be assigned before init
     * runs.
     */
    public BProgressWindow progressWindow;

    //APPLICATION MODE DATA MEMBERS
    public static final String APP_USER = System.getProperty("fmuser.name");
    /**
     * Threshold for isAdUnawareFabric: a parsed version number below 520 counts as a fabric
     * without Admin Domain support.
     */
    private static final int AD_AWARE_FABRIC_VERSION = 520;
    /**
     * Shared resource bundle for menu keys, dialog titles and error-code messages;
     * getMessageForErrorCode, which is static, also reads it.
     */
    private static ResourceBundle bundle = ProgramResource.getBundle();
    private int deactivatedCount = 0;
    /**
     * True for the embedded page. initApplication sets it to false before calling init, so every
     * mode branch in initModule and createMenuBar sees the application value.
     */
    protected boolean isWebToolsUser = true;
    /**
     * The standalone window created by initApplication; getTopMostFrame prefers it in application
     * mode, and shutDownApplication disposes it.
     */
    private ZoneAdminFrame mainFrame = null;
    /**
     * Describes the live or offline database being edited. Only application mode sets it, so every
     * use outside application-only paths is guarded by !isWebToolsUser first.
     */
    private ZoneDatabase dbAttributes;
    /**
     * Tracks unsaved offline changes in application mode. isDirty() returns it directly for an
     * offline database, and shutDownApplication saves to the repository when it is set;
     * RefreshFabric and setDirty set it.
     */
    private boolean isDirty = false;
    /**
     * Set by handleFatalException; both initModule and initApplication stop early once it is true.
     */
    protected boolean fatalExceptionEncountered = false;
    /**
     * Chosen in createMenuBar before RefreshZone is built, because the RefreshZone constructor
     * reads it as its tooltip key.
     */
    private String refreshTooltip = "";
    // tooltip of the default mode menu
    private String toolTipText = "";
    private BProgressWindow hugeZoneDbSaveProgressBar;
    private JLabel interopModeLabel;
    private static final String NO_ACCESS_TOOLTIP = "[No-Access] ";
    /**
     * Created by getLeftOptionPanel; createMainPanel adds the two mode buttons to it, so that call
     * has to come first.
     */
    private BPanel leftOptionPanel;
    /**
     * Created only when createMainPanel allows Traffic Isolation zones; otherwise it stays null,
     * and every use checks for null first.
     */
    private TIZoneAdminPanel tiZonePanel;
    /**
     * True while the right side shows the Traffic Isolation card; the two mode buttons read it to
     * decide whether a switch and a refresh are needed.
     */
    private boolean isInTIZonePanel = false;

    public ZoneAdminApplet() {
        // Identifies this applet to WTApplet as the ZoneAdmin module.
        super(WTModule.ZoneAdmin);
    }

    /*
     *
     * Sets some message describing the current operation and updates
     * the progress bar count.
     */
    public void setProgress(String message) {
        // Each call advances the start-up progress window by one step and shows the step's text.
        progressWindow.setActivity(message);
        progressWindow.increaseProgress();
    }

    public void init() {
        // The code base is set on the switch factory before super.init so anything WTApplet sets
        // up can already reach the switch; initModule sets it again after the module's static
        // state is configured.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        super.init();
        initModule();
    }

    //updates the default zone menu based on the user's AD
    private void updateDefaultZoneMenu(Map sessionInfo) {
        try {
            // definedADList is a comma-separated string; when it is missing, adList stays null and
            // getUserEffectiveADVector returns null, which the check below treats like a short
            // list.
            String adString = (String) sessionInfo.get("definedADList");
            String[] adList = null;
            if (adString != null) {
                adList = adString.split(",");
            }
            // For example "3,1,0" becomes the sorted vector [0, 1, 3]. Its size of 3 is over 2, so
            // even a user in AD0 gets the menu disabled.
            Vector ADVector = getUserEffectiveADVector(adList);
            AccessContext context = AccessController.getContext();
            ADContext adContext = context.getADContext();
            int adID = adContext.getADId();

            // Any selected Admin Domain other than AD0 disables the default mode menu, whatever
            // the list holds.
            if (adID != ADContext.AD0) {
                //disable if selectedAD is an AD other Than AD0
                default_ModeMenu.setEnabled(false);
                this.toolTipText = NO_ACCESS_TOOLTIP;
            } //AD0 access
            else {
                // In AD0 the menu is enabled when the list is absent or has at most two entries.
                if (ADVector == null || ADVector.size() <= 2) {
                    default_ModeMenu.setEnabled(true);
                    this.toolTipText = "Set default zone access mode";
                } else {
                    default_ModeMenu.setEnabled(false);
                    this.toolTipText = NO_ACCESS_TOOLTIP;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // repaint updated changes
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                default_ModeMenu.repaint();
                default_ModeMenu.setToolTipText(toolTipText);
            }
        });
    }

    /**
     * Returns null for a null array. Otherwise it returns the entries in sorted order; Arrays.sort
     * reorders the caller's array in place.
     */
    private Vector getUserEffectiveADVector(String[] userEffectiveADArray) {
        WTLogger.getLogger(WTModule.WebStart).debug("In effective AD array=" + ArrayUtil.toString(userEffectiveADArray));
        Vector<String> adVector = null;
        if (userEffectiveADArray != null) {
            // Strings sort by character, so "10" comes before "2".
            Arrays.sort(userEffectiveADArray);
            adVector = new Vector<String>(userEffectiveADArray.length);
            for (int j = 0; j < userEffectiveADArray.length; j++) {
                adVector.add(userEffectiveADArray[j]);
            }
            WTLogger.getLogger(WTModule.WebStart).debug("Out effective AD vector=" + adVector);
        }
        return adVector;
    }

    public void initModule() {
        // In application mode a fatal exception during the earlier start-up steps ends start-up
        // here before any component is built.
        if (!isWebToolsUser && fatalExceptionEncountered) {
            return;
        }

        if (!isWebToolsUser) {
            // The look and feel is set before any component exists, so every component created
            // below uses it.
            customizeLookAndFeel();
        }
        // These static setters must run before ZoneAdministration.createInstance and
        // populateParameters, which read the version, the applet and the mode. initApplication
        // sets the version parameter to "4.1".
        ZoneAdministration.setVersion(getParameter("version"));
        ZoneAdministration.setZoneApplet(this);
        ZoneAdministration.setWebToolsUser(isWebToolsUser);
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

        // Advances the progress bar once here, and setProgress advances it again on the next line.
        progressWindow.increaseProgress();
        setProgress("Initializing user interface ...");
        // These components exist early so status messages have targets during start-up.
        // createWindow and createLowerPanel later replace the menus and messageBox with the
        // instances that are actually shown.
        messageBox = new JTextArea("Switch Commit Messages:\n", 4, 20);
        zoningModeLabel = new JLabel();
        effectiveCfgLabel = new JLabel("none" + "  ");
        effectiveCfgBtn = new JButton();
        refreshLabel = new JLabel();
        effectiveCfgBtn.setContentAreaFilled(false);
        effectiveCfgBtn.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        effectiveCfgBtn.setFocusPainted(false);
        effectiveCfgBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        menuBar = new JMenuBar();
        fileMenu = new JMenu("File");
        editMenu = new JMenu("Edit");
        viewMenu = new JMenu("View");
        actionsMenu = new JMenu("Zoning Actions");
        default_ModeMenu = new JMenu("Set Default Mode");
        progressBar = new JProgressBar();
        progressBarPanel = createProgressPanel();
        // Hidden until a long operation calls showProgressBar(true).
        showProgressBar(false);

        String mode = "";

        // The first interop mode found, checked in the order McDATAFabric, McDATAOpenFabric,
        // OpenFabric, names the label; if none is on, the label is empty. zoneModeChanged repeats
        // the same choice.
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
            mode = EMMode.McDATAFabric.getDisplayName();
        } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            mode = EMMode.McDATAOpenFabric.getDisplayName();
        } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
            mode = EMMode.OpenFabric.getDisplayName();
        }
        interopModeLabel = new JLabel(mode);

        JComponent leftComponents[] = { interopModeLabel };
        bStatusBar = new WTStatusBar(leftComponents, new JComponent[] { refreshLabel });
        bStatusBar.setPreferredSize(new Dimension(10, 28));
        // Reads the current switch time, starts the time service and registers this applet, so
        // switchTimeInfoChanged keeps switchTime current from here on.
        switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        SwitchTimeInfoHandler.init(getCodeBase());
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        getContentPane().setLayout(new BorderLayout());

        setProgress("Loading fabric information ...");
        displayStatusMessage("Loading information from Fabric...");
        // The applet fills three roles in ZoneAdministration, hence this is passed three times.
        admin = ZoneAdministration.createInstance(this, this, this, getCodeBase());

        if (!isWebToolsUser) {
            // In application mode the offline or live database attributes go onto the document
            // before admin.init loads any data.
            admin.getDocument().setZoneDbAttributes(dbAttributes);
        }
        populateParameters();

        try {
            setProgress("Processing fabric details ...");
            // A negative result from admin.init ends start-up quietly: no window is built and no
            // message is shown here.
            if (admin.init() < 0) {
                return;
            }
            admin.checkPrimarySwitch(); // Throws a NotPrimarySwitchException if the seed switch
            // of a secured fabric is not the primary FCS switch.

        } catch (AuthenticationFailedException e) {
            e.printStackTrace();
        } catch (NotPrimarySwitchException e) {
            // The primary-switch refusal closes the page in page mode, or runs the
            // confirm-and-shutdown path in application mode, before any window exists.
            String msg = "This switch is not a Primary FCS switch in a secured fabric.\n";
            msg += "Please launch Zone Administration from the Primary FCS switch.";
            JOptionPane.showConfirmDialog(getRootPane(), msg, "Not Primary FCS Switch", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE, null);
            if (isWebToolsUser) {
                closeWin();
            } else {
                shutDownApplication();
            }
            return;
        }

        ZoneAdministration.setIsNameServer(false);

        // Without a zoning licence the same close path runs; createWindow is reached only when
        // admin.init succeeded and both checks passed.
        if (!admin.isZoneLicensed()) {
            String msg = "This switch does not have a Zoning License key.\n";
            msg += "You must have a Zoning License key to administrate\n";
            msg += "fabric zoning.";
            JOptionPane.showConfirmDialog(getRootPane(), msg, "No Zoning License", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE, null);
            if (isWebToolsUser) {
                closeWin();
            } else {
                shutDownApplication();
            }
            return;
        }
        createWindow();
    }

    /**
     * Builds the window once the fabric is loaded and the licence check has passed, on the event
     * thread whichever thread starts Zone Admin: the pages queue their tree refreshes there and
     * render their buttons under their own lock, and a build on another thread, which holds the
     * AWT tree lock while it adds them to the window, could deadlock with those.
     */
    void createWindow() {
        // Called from any other thread, it queues itself on the event thread through admin and
        // returns, so the body below only ever runs on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            admin.runInEventDispatcherThread(new Runnable() {
                public void run() {
                    createWindow();
                }
            });
            return;
        }
        setProgress("Loading information from fabric ... Done");
        displayStatusMessage("Loading information from Fabric... Done");
        // Interop fabrics are limited to WWN zoning; other fabrics start in mixed zoning.
        admin.getAppCfg().setZoningType(admin.getInteropMode() ? WWN_ZONING : MIXED_ZONING);
        setProgress("Initializing user interface (Menus) ...");
        // The menu bar has to exist first because createMainPanel places menuBar in the main panel
        // and updateMenus needs the items.
        createMenuBar();
        setProgress("Initializing user interface ...");
        getContentPane().add(createMainPanel(), BorderLayout.CENTER);
        getContentPane().add(createLowerPanel(), BorderLayout.SOUTH);
        setProgress("Initializing user interface (Listeners) ...");
        refreshLabel.addMouseListener(new RefreshZoningMouseListener());
        effectiveCfgBtn.addMouseListener(new ShowActiveCfgMouseListener());
        // The print icon doubles as the show-effective-configuration button; its rollover shows a
        // shadowed copy.
        effectiveCfgBtn.setIcon(ZoneAdminPanel.PRINT_ICON);
        effectiveCfgBtn.setRolloverEnabled(true);
        effectiveCfgBtn.setRolloverIcon(new ShadowedIcon(ZoneAdminPanel.PRINT_ICON));
        setProgress("Initializing enabled zone configuration ...");
        // Runs after createMenuBar because it enables or disables noAccessItem, allAccessItem,
        // disableItem and the Mcdt items that only exist from that point.
        updateEnabledCfgLabel();
        adminPanel.requestFocus();
        // Replays log lines kept from earlier windows in this JVM, since STATIC_BUFFER is static.
        String persistentMsg = STATIC_BUFFER.toString();
        if (persistentMsg.length() != 0) {
            messageBox.append(STATIC_BUFFER.toString() + "\n");
        }
        setProgress("Initialization done.");
        appendMessage("Zone Admin opened at " + switchTime);
        // Needs adminPanel's buttons, which createMainPanel made, in order to attach access
        // renderers to them.
        updateMenus();
        initDone = true;
        if (isWebToolsUser) {
            setVisible(true);
        }

        // Entries with an all-zero WWN are listed in a read-only text area; the dialog tells the
        // user to remove them by hand.
        if (admin.getDocument().hasZeroWWNEntries()) {
            BTextArea invalidMembers = new BTextArea(true);
            invalidMembers.setEditable(false);
            invalidMembers.setWrapStyleWord(true);
            invalidMembers.setCaretPosition(0);
            invalidMembers.setText(admin.getDocument().getAllZeroWWNEntries());
            invalidMembers.setScrollPanePreferredSize(new Dimension(400, 200));
            BPanel panel = new BPanel();
            JLabel label = new JLabel("The Zone database loaded from the switch has following invalid entries:");
            panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
            panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
            panel.add(invalidMembers.getTextAreaWithCustomHeader(), BPanel.H_FILLER_CONSTRAINTS);
            panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
            panel.add(new BFlexTextLabel(
                    "You may remove these invalid entries by selecting them and clicking on 'Remove Member' button."),
                    BPanel.H_FILLER_CONSTRAINTS);
            JOptionPane.showMessageDialog(getTopMostFrame(), panel, "Invalid Members", JOptionPane.INFORMATION_MESSAGE);
        }

        SecureSANManager ssm = SecureSANManager.getInstance();
        // Only a change of the user's AD list matters here; each event recomputes the default mode
        // menu from the session information it carries.
        ssm.addSessionEventListener(new SessionEventListener() {
            public void userADListChanged(SessionEvent e) {
                updateDefaultZoneMenu(e.getSessionInfo());
            }

            public void sessionInvalid(SessionEvent evt) {
            }

            public void adChanged(SessionEvent evt) {
            }
        });

        try {
            updateDefaultZoneMenu(ssm.getSessionInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the user agrees, the effective configuration is copied into the defined database
        // and the view is refreshed after the current event has finished.
        if (isCopyEffZoneApplicable()) {

            admin.copyActiveCfgToDefined();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshZoning();
                }
            });
        }
    }

    /**
     * Only acts in the McDATAFabric interop mode. It reads the effective configuration name from
     * effectiveCfgLabel, so it must run after updateEnabledCfgLabel.
     */
    public boolean isCopyEffZoneApplicable() {
        boolean flag = false;
        // only offered in McDATA Fabric mode
        if (!AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
            return flag;
        }
        ZoneInfo zoneInfo = admin.getZoneInfo();
        String confirmMsg = "Import a copy of current effective configuration <" + effectiveCfgLabel.getText() + "> ? ";
        int option;
        if (zoneInfo != null) {
            // First case: nothing defined at all (no zones, no configurations) while some
            // configuration is in effect. The label text "None" means nothing is in effect.
            if ((zoneInfo.getZoneArray().length == 0 && zoneInfo.getCfgArray().length == 0)
                    && !"None".equalsIgnoreCase(effectiveCfgLabel.getText())) {
                option = JOptionPane
                        .showConfirmDialog(
                                this,
                                "The defined zone database on this switch is empty , but there is an effective  configuration in the fabric. Do you want to\n"
                                        + "add an editable copy of the current effective configuration to the defined zone database and display it in this module? If\n"
                                        + "you do this you will be able to modify the effective configuration by saving your edits to the copy and enabling it in the\n"
                                        + " fabric.\n\n" + confirmMsg, "Copy Effective Zone Configuration",
                                JOptionPane.YES_NO_OPTION);
                // OK_OPTION and YES_OPTION share the same value in JOptionPane, so pressing Yes
                // sets the flag.
                if (option == JOptionPane.OK_OPTION) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (zoneInfo.getZoneArray().length > 0 && !"None".equalsIgnoreCase(effectiveCfgLabel.getText())) {
                option = JOptionPane
                        .showConfirmDialog(
                                this,
                                "The defined zone database on this switch may not contain an up-to-date copy of the zone configuration that is\n"
                                        + "currently effective in the fabric. Do you want to add an editable copy of the current effective configuration\n"
                                        + "to the defined  zone database, replacing any  existing defined  configuration with the same  name and updating\n"
                                        + "member zones as needed? If you do this you will be able to modify the current effective configuration by saving\n"
                                        + "your edits to the copy and enabling it in the fabric.\n\n" + confirmMsg,
                                "Copy Effective Zone Configuration", JOptionPane.YES_NO_OPTION);
                if (option == JOptionPane.OK_OPTION) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    public String getEffectiveCfgStr() {
        return effectiveCfgLabel.getText();
    }

    /**
     * Turns the indeterminate animation on or off together with the panel's visibility, so a
     * hidden bar never keeps animating.
     */
    public void showProgressBar(boolean show) {
        progressBar.setIndeterminate(show);
        progressBarPanel.setVisible(show);
    }

    /**
     * These getters each return a new menu item, not the instance placed in this applet's menus,
     * so their enabled state is not shared with the menu bar.
     */
    public JMenuItem getPrintSummary() {
        return new Summary();
    }

    public JMenuItem getPrintEffectiveZone() {
        return new ShowActiveCfg();
    }

    public JMenuItem getResourceViewType() {
        return new ResourceViewType();
    }

    public JMenuItem getRefreshZone() {
        return new RefreshZone();
    }

    public JMenuItem getRefreshFabric() {
        return new RefreshFabric();
    }

    public JMenuItem getEnableConfig() {
        return new EnableCfg();
    }

    public JMenuItem getSaveConfig() {
        return new Save();
    }

    public JMenuItem getClearConfig() {
        return new ClearAll();
    }

    private void createMenuBar() {
        menuBar = new JMenuBar();

        // The first menu is labelled Print even though its field is named fileMenu; in application
        // mode it also holds the Save Zone DB submenu.
        fileMenu = new JMenu("Print");

        editMenu = new JMenu("Edit");
        viewMenu = new JMenu("View");
        actionsMenu = new JMenu("Zoning Actions");
        default_ModeMenu = new JMenu("Set Default Mode");
        fileMenu.setMnemonic('P');

        editMenu.setMnemonic('E');
        viewMenu.setMnemonic('V');
        actionsMenu.setMnemonic('A');

        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(viewMenu);
        menuBar.add(actionsMenu);

        // The save submenu offers save, save-and-enable and save to the offline repository; it
        // exists only in application mode.
        if (!isWebToolsUser) {
            saveZoneDBMenu = new JMenu(bundle.getString("SAVE_ZONE_DB"));
            saveZoneDBMenu.setToolTipText(bundle.getString("SAVE_ZONE_DB_TOOLTIP"));
            saveZoneDBMenu.setMnemonic('S');
            fileMenu.add(saveZoneDBMenu);
            saveToFabricItem = saveZoneDBMenu.add(new SaveToFabric());
            saveAndEnableToFabricItem = saveZoneDBMenu.add(new SaveAndEnableToFabric());
            saveZoneDBMenu.addSeparator();
            saveToOfflineRepoItem = saveZoneDBMenu.add(new SaveToOfflineRepo());
            fileMenu.addSeparator();
        }

        activeCfgItem = fileMenu.add(new ShowActiveCfg());

        addWWNItem = editMenu.add(new AddWWN());

        deleteWWNItem = editMenu.add(new DeleteWWN());

        replaceWWNItem = editMenu.add(new ReplaceWWN());

        editMenu.addSeparator();
        searchItem = editMenu.add(new SearchMember());

        resourceViewItem = viewMenu.add(new ResourceViewType());
        viewMenu.addSeparator();

        // The tooltip key must be chosen before RefreshZone is built below: offline application
        // databases get the offline wording.
        if (!isWebToolsUser && (!dbAttributes.isLive())) {
            refreshTooltip = ("REFRESH_OFFLINE_ZONE_TOOLTIP");
        } else {
            refreshTooltip = ("REFRESH_ZONE_TOOLTIP");
        }

        refreshZoneItem = viewMenu.add(new RefreshZone());

        refreshFabricItem = viewMenu.add(new RefreshFabric());

        if (isWebToolsUser) {
        }

        enableItem = actionsMenu.add(new EnableCfg());

        if (!isWebToolsUser) {
            actionsMenu.addSeparator();
            // Compare/merge is only added in application mode; page mode uses the Save item added
            // further down instead.
            compareMergeItem = actionsMenu.add(new CompareMerge("COMPARE_MERGE", "COMPARE_MERGE_TOOLTIP", isWebToolsUser));
            actionsMenu.addSeparator();
        }

        disableItem = actionsMenu.add(new DisableCfg());

        // Page mode commits straight from the Save item; application mode saves through
        // saveZoneDBMenu.
        if (isWebToolsUser) {
            saveItem = actionsMenu.add(new Save());
        }

        clearItem = actionsMenu.add(new ClearAll());
        actionsMenu.addSeparator();
        addUnzonedItem = actionsMenu.add(new AddUnZonedDevices());
        removeOffineDeviceItem = actionsMenu.add(new RemoveOfflineDevices());
        replaceOfflineDeviceItem = actionsMenu.add(new ReplaceOfflineDevices());
        deviceAliasItem = actionsMenu.add(new DefineDeviceAlias());
        launchWizardItem = actionsMenu.add(new LaunchReconciliationWizard("LAUNCH_WIZARD", "LAUNCH_WIZARD_TOOLTIP", isWebToolsUser));
        actionsMenu.addSeparator();

        actionsMenu.add(default_ModeMenu);
        // noAccessItem and allAccessItem are toggled against each other by updateEnabledCfgLabel
        // according to the default mode read from the switch.
        noAccessItem = default_ModeMenu.add(new NoAccess());
        allAccessItem = default_ModeMenu.add(new AllAccess());
        mcdtDefaultZoneItem = actionsMenu.add(new McdtDefaultZone());
        mcdtSafeZoneItem = actionsMenu.add(new McdtSafeZone());
        // Runs last so the McDATAOpenFabric restrictions override the enabled state the items got
        // at construction.
        updateMenuForMcDataOpenFabric();
    }

    private JPanel createMainPanel() {

        // Left side holds the zoning-mode buttons and right side holds the card panel; the divider
        // starts 160 pixels from the left.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        splitPane.setDividerSize(8);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(160);

        // The card names "Basic Zones" and "Traffic Isolation Zones" must match the strings passed
        // to layout.show in the button listeners below.
        final CardLayout layout = new CardLayout();
        final JPanel rightComponent = new JPanel(layout);
        rightComponent.setBorder(BorderFactory.createEtchedBorder());
        rightComponent.setMinimumSize(new Dimension(100, 100));

        // getLeftOptionPanel creates leftOptionPanel, which the two addButtonToOptionPanel calls
        // below need.
        splitPane.setLeftComponent(getLeftOptionPanel());
        splitPane.setRightComponent(rightComponent);

        final BButton basicZoneBtn = new BButton("Basic Zones");
        prepareButton(basicZoneBtn);

        final BButton tiZoneBtn = new BButton("Traffic Isolation Zones");
        prepareButton(tiZoneBtn);

        addButtonToOptionPanel(basicZoneBtn, leftOptionPanel);
        addButtonToOptionPanel(tiZoneBtn, leftOptionPanel);
        // panel with the current view and the effective config
        JPanel modePanel = new JPanel();
        modePanel.setLayout(new BorderLayout());
        modePanel.setBorder(BorderFactory.createEtchedBorder());
        zoningModeLabel = new JLabel();
        JPanel zoneMode = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(ProgramResource.getBundle().getString("CURRENT_VIEW"));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        zoneMode.add(label, BPanel.LABEL_CONSTRAINTS);
        zoneMode.add(zoningModeLabel, BPanel.H_FILLER_CONSTRAINTS);
        modePanel.add(zoneMode, BorderLayout.WEST);

        JPanel effectiveCfgPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        label = new JLabel("Effective Zone Config: ");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        effectiveCfgPanel.add(effectiveCfgBtn);
        effectiveCfgPanel.add(label);
        effectiveCfgPanel.add(effectiveCfgLabel);
        modePanel.add(effectiveCfgPanel, BorderLayout.EAST);
        // The effective-configuration button and its label sit on the right of the mode panel;
        // clicking the button opens the active configuration dialog.
        effectiveCfgBtn.setToolTipText(admin.getResource().getString("SHOW_ACTIVE_CFG_TOOLTIP"));
        if (admin.getInteropMode()) {
            admin.getAppCfg().setZoningType(WWN_ZONING);
        }
        //Add main panel which is a combination tabbed panel and zoning list panel.
        adminPanel = new ZoneAdminPanel(this, this, admin);
        //Specifying size of this adminPanel.
        adminPanel.setPreferredSize(new Dimension(500, 460));
        adminPanel.setMinimumSize(new Dimension(500, 460));
        adminPanel.setMaximumSize(new Dimension(800, 460));
        JScrollPane scrollPane = new JScrollPane(adminPanel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        final JPanel mainPanel = new JPanel(new BorderLayout(1, 1));
        mainPanel.add(menuBar, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(modePanel, BorderLayout.SOUTH);
        // isFCSCheck is true when the switch has no FCS policy, or when it does and it is the
        // primary FCS switch.
        boolean isInteropmode3 = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric);
        boolean isFCSCheck = !AdvSwitchFactory.getInstance().getSwitch(false).isFCSPresent()
                ? true : (AdvSwitchFactory.getInstance().getSwitch(false).isPrimaryFCS() ? true : false);
        int adID = AccessController.getContext().getADContext().getADId();

        TitledPanel basicZoneTP = new TitledPanel(mainPanel, "Basic Zones");
        rightComponent.add(basicZoneTP, "Basic Zones");

        // Traffic Isolation zones need all three: not the McDATAOpenFabric mode, AD0 selected, and
        // the FCS check passed. Otherwise no TI card is added and the TI button is disabled with
        // an explanatory tooltip.
        if (!isInteropmode3 && adID == ADContext.AD0 && isFCSCheck) {
            tiZonePanel = new TIZoneAdminPanel();
            TitledPanel tiZoneTP = new TitledPanel(tiZonePanel, "Traffic Isolation Zones");
            rightComponent.add(tiZoneTP, "Traffic Isolation Zones");
        } else {
            //disable TI zones button with tooltip(interop m3/non AD0)
            tiZoneBtn.setEnabled(false);
            tiZoneBtn.setToolTipText("TI Zones is allowed only in AD0, Primary FCS mode, Obroren Native mode and McData Fabric Mode");
        }

        basicZoneBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // If the TI panel holds applied changes, leaving it needs confirmation. Yes shows
                // the basic card, refreshes zoning after this event and clears the TI change flag;
                // No keeps the TI card.
                if ((tiZonePanel != null) && tiZonePanel.isChangesApplied()) {
                    String confirmationMsg = "Please save the changes made before switching to Basic Zones.\n"
                            + "This action will refresh data from the zone database of the switch.\n" + "Do you want to continue?";
                    int optChsn = JOptionPane.showConfirmDialog(ZoneAdminApplet.this, confirmationMsg, "Confirmation",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (optChsn == JOptionPane.YES_OPTION) {
                        layout.show(rightComponent, "Basic Zones");
                        ZoneAdminApplet.this.setInTIZones(false);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refreshZoning();
                            }
                        });
                        tiZonePanel.setDataChanged(false);
                    } else {
                        layout.show(rightComponent, "Traffic Isolation Zones");
                        ZoneAdminApplet.this.setInTIZones(true);
                    }
                } else {
                    // With no TI changes the switch happens only when the TI card is showing, so
                    // clicking Basic Zones while already there does not refresh anything.
                    if (ZoneAdminApplet.this.isInTIZones()) {
                        layout.show(rightComponent, "Basic Zones");
                        ZoneAdminApplet.this.setInTIZones(false);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refreshZoning();
                            }
                        });
                    }
                }
            }
        });

        tiZoneBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Only acts while the basic card is showing; mainPanel is a local final and is
                // never null here. Yes refreshes the TI panel from the switch before showing it;
                // No keeps the basic card.
                if ((mainPanel != null) && !isInTIZones()) {
                    String confirmationMsg = "Please save the changes made (if any) before switching to TI Zones.\n"
                            + "This action will refresh data from the zone database of the switch.\n" + "Do you want to continue?";
                    int optChsn = JOptionPane.showConfirmDialog(ZoneAdminApplet.this, confirmationMsg, "Confirmation",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (optChsn == JOptionPane.YES_OPTION) {
                        if (tiZonePanel != null) {
                            appendMessage("TI Zones information has been refreshed at " + getLatestSwitchTime());
                            displayStatusMessage("TI Zones information refreshed");
                            tiZonePanel.refresh(true);
                        }
                        layout.show(rightComponent, "Traffic Isolation Zones");
                        ZoneAdminApplet.this.setInTIZones(true);
                    } else {
                        layout.show(rightComponent, "Basic Zones");
                        ZoneAdminApplet.this.setInTIZones(false);
                    }
                }
            }
        });

        JPanel newPnl = new JPanel(new BorderLayout());
        newPnl.add(splitPane);
        return newPnl;
    }

    private void setInTIZones(boolean isInTIZonePnl) {
        this.isInTIZonePanel = isInTIZonePnl;
    }

    private boolean isInTIZones() {
        return this.isInTIZonePanel;
    }

    private JScrollPane getLeftOptionPanel() {
        // The container holds one titled white panel, "Zoning Modes", that the mode buttons are
        // added to; the result scrolls when the window is short.
        CollapsiblePanelContainer container = new CollapsiblePanelContainer(5);

        leftOptionPanel = new BPanel();
        leftOptionPanel.setBackground(new Color(255, 255, 255));

        TitledPanel tp = new TitledPanel(leftOptionPanel, "Zoning Modes");
        container.add(tp);
        container.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        return new JScrollPane(container);
    }

    private void addButtonToOptionPanel(JComponent c, JPanel p) {
        // BPanel.H_FILLER_CONSTRAINTS is a shared static, so it is cloned before its insets
        // change.
        GridBagConstraints gbc = (GridBagConstraints) BPanel.H_FILLER_CONSTRAINTS.clone();
        gbc.insets = new Insets(2, 5, 2, 5);
        p.add(c, gbc);
        p.invalidate();
    }

    /**
     * Null is ignored; only BButton instances get the link style, dark blue colour, bold font and
     * left alignment.
     */
    private void prepareButton(AbstractButton button) {
        if (button != null) {
            button.setRolloverEnabled(true);
            if (button instanceof BButton) {
                BButton bButton = (BButton) button;
                bButton.makeLinkable(true);
                bButton.setForeground(new Color(22, 56, 124));
                bButton.setFont(button.getFont().deriveFont(Font.BOLD));
                bButton.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
    }

    private JPanel createProgressPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add("Center", progressBar);
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        return panel;
    }

    private JPanel createLowerPanel() {
        JPanel lowerPanel = new JPanel();
        // This replaces the messageBox made in initModule, and the new one is what appendMessage
        // writes to from now on. The text area is read-only and wraps long lines.
        messageBox = new JTextArea("Switch Commit Messages:\n", 4, 20);
        msgPane = new JScrollPane(messageBox);
        msgPane.setBorder(BorderFactory.createEtchedBorder());
        messageBox.setEditable(false);
        messageBox.setLineWrap(true);

        refreshLabel.setIcon(refreshOffIcon);

        lowerPanel.setLayout(new BorderLayout());
        lowerPanel.add(msgPane, BorderLayout.NORTH);
        lowerPanel.add(bStatusBar, BorderLayout.SOUTH);
        return lowerPanel;
    }

    /**
     * Only stores the new time; the other arguments are not used.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
        this.switchTime = switchTime;
    }

    //Called from updateMenus in application mode.
    private void customizeMenuAndStatusBar() {
        // A session version of 1 or more enables the default mode menu; 0 or below disables it and
        // hides the Admin Domain label in the status bar.
        int version = AccessController.getContext().getSessionContext().getVersion();
        WTLogger.getLogger(WTModule.ZoneAdmin).info("ZoneAdminApplet.customizeMenuAndStatusBar()> FOS Version: " + version);
        if (version >= 1) {
            default_ModeMenu.setEnabled(true);
        } else {
            default_ModeMenu.setEnabled(false);
            ((WTStatusBar) bStatusBar).makeADLabelInvisible();
        }
    }

    /**
     * Asks the time service for a fresh time and caches it. If that fails, it returns the last
     * cached value, so log lines still get a time.
     */
    public synchronized String getLatestSwitchTime() {
        try {
            String time = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            switchTime = time;
            return time;
        } catch (Exception e) {
            e.printStackTrace();
            return switchTime;
        }
    }

    /**
     * Returns true without asking when the switch is in AG mode, when an application database is
     * in rollback mode, or when the session has expired. Otherwise it asks, with "No" as the
     * default button.
     */
    public boolean confirmLogout() {
        String msg = "";
        boolean isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        if (isAGEnabled) {
            return true;
        }
        if (!isWebToolsUser && dbAttributes.isInRollbackMode()) {
            return true;
        }
        boolean isDirty = isDirty();

        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        if (isSessionExpired()) {
            return true;
        }
        // An open transaction is always mentioned, and the text differs by whether there are
        // pending changes; without a transaction, only dirty changes that can be reconciled are
        // mentioned.
        if (fabric.isZoneTxnOpen()) {
            if (isDirty) {
                msg += "You have an open transaction along with some pending changes in\n"
                        + "zoning DB. This will be cancelled if you exit.\n";
            } else {
                msg += "You have an open transaction with no pending changes to be committed\n"
                        + "The open transaction will be cancelled if you exit.\n";
            }
        } else {
            if (isDirty && canReconcileDB) {
                msg += "You have zoning changes that can be committed after reconciling them with\n"
                        + "the DB from the switch. If you would like to perform this operation press\n"
                        + "\"No\" and launch Zone Reconciliation wizard from \"Zoning action\" menu.\n";
            }
        }
        // A blank line separates any warning from the final question. With no warning the dialog
        // shows only "Do you want to exit?".
        msg += (msg.length() != 0 ? "\n" : "") + "Do you want to exit?\n";
        Object[] options = { "Yes", "No" };
        int toAbort = JOptionPane.showOptionDialog(ZoneAdministration.getInstance().getTopMostFrame(), msg, "Confirm Exit",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, // icon,
                options, options[1]);

        // showOptionDialog returns the index of the chosen option, and index 0 ("Yes") equals
        // YES_OPTION; closing the dialog returns -1 and counts as No.
        if (toAbort == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    public void destroy() {
        try {
            // isDirty() needs admin and its document, so the unsaved-change cleanup happens before
            // admin is disposed below.
            if (admin != null && initDone && isDirty()) {
                ZoneAdministration.getInstance().getDocument().cleanUp();
                appendMessage("Warning: Forced closure. Unsaved zoning changes will be lost.");
            }

            // A sub-module leaves the shared switch time service running for its host.
            if (!isSubModule()) {
                SwitchTimeInfoHandler.getInstance().stopService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adminPanel != null) {
            adminPanel.dispose();
            adminPanel = null;
        }

        if (admin != null) {
            admin.dispose();
            admin = null;
        }

        // Nothing is logged for AG-mode switches, or when initDone was never set because start-up
        // was refused at its checks.
        boolean isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        // only a window that was opened logs its close (a start refused at its checks built none)
        if (!isAGEnabled && initDone) {
            appendMessage("Zone Admin closed at " + switchTime);
        }
        Debug.print("Destroy ZoneAdminApplet " + this);
        // Application mode also ends the secure session before WTApplet's own destroy.
        if (!isWebToolsUser) {
            cleanUpSecureSANManager();
        }

        super.destroy();
    }

    private void populateParameters() {
        parameters = new Hashtable();
        parameters.put("CodeBase", getCodeBase());
        // For any version other than "4.1" two extra entries are added: an empty EncryptionKey and
        // an Authorization value with nothing after "Basic ".
        if (!ZoneAdministration.getVersion().equals("4.1")) {
            parameters.put("EncryptionKey", "");
            parameters.put("Authorization", "Basic ");
        }
        admin.setParameters(parameters);
    }

    public boolean isDefModeNoAccess() {
        return defModeNoAccess;
    }

    //Reads the default zone mode and the effective configuration from the switch
    //and updates the effective config label and the related menu items.
    private void updateEnabledCfgLabel() {
        // Offline application databases have no live active zone info, so the label and items keep
        // their current state.
        if (!isWebToolsUser && !admin.getDocument().getZoneDbAttributes().isLive()) {
            return;
        }
        Fabric fabric = admin.getDocument();
        String cfgname = null;
        String defString = null;
        String defAccessString = null;
        // Reset first, so a missing default-mode line leaves the flag false.
        defModeNoAccess = false;
        try {
            String rawdata = fabric.getActiveZoneInfo();
            String cfgsetRaw;
            // Each non-blank line of the raw active zone info is checked for the three prefixes
            // below; every other line is ignored.
            StringTokenizer linedefTok = new StringTokenizer(rawdata, "\n\r");
            if (linedefTok.countTokens() != 0) {
                while (linedefTok.hasMoreTokens()) {
                    defString = linedefTok.nextToken();
                    if ((defString.trim().equals("")) || (defString.length() == 0)) {
                        continue;
                    }
                    // A line such as Def<anything>=noaccess sets the No Access mode and enables
                    // only All Access, and allaccess does the reverse. A "Def" line without '='
                    // throws, and the catch below leaves the label unchanged.
                    if (defString.startsWith("Def")) {
                        StringTokenizer tok = new StringTokenizer(defString, "=");
                        tok.nextToken();
                        defAccessString = tok.nextToken();
                        if (defAccessString.equalsIgnoreCase("noaccess")) {
                            defAccessString = "No Access";
                            allAccessItem.setEnabled(true);
                            noAccessItem.setEnabled(false);
                            defModeNoAccess = true;
                        } else if (defAccessString.equalsIgnoreCase("allaccess")) {
                            defAccessString = "All Access";
                            noAccessItem.setEnabled(true);
                            allAccessItem.setEnabled(false);
                            defModeNoAccess = false;
                        }
                    } else if (defString.startsWith("McDataDefaultZone")) {
                        // The line only has to contain "true" somewhere. Selecting one Mcdt item
                        // unticks the other, but a false value unticks only its own item.
                        boolean mcdtDefEnable = defString.indexOf("true") >= 0;
                        mcdtDefaultZoneItem.setSelected(mcdtDefEnable);
                        if (mcdtDefEnable) {
                            mcdtSafeZoneItem.setSelected(!mcdtDefEnable);
                        }
                    } else if (defString.startsWith("McDataSafeZone")) {
                        boolean mcdtSafeEnable = defString.indexOf("true") >= 0;
                        mcdtSafeZoneItem.setSelected(mcdtSafeEnable);
                        if (mcdtSafeEnable) {
                            mcdtDefaultZoneItem.setSelected(!mcdtSafeEnable);
                        }
                    }
                }
            }

            // Only the text between the zone-info markers is searched for the configuration name.
            cfgsetRaw = ParseHelper.getTextBetween(rawdata, "--BEGIN ZONE INFO", "--END ZONE INFO");
            StringTokenizer lineTok = new StringTokenizer(cfgsetRaw, "\n\r");
            if (lineTok.countTokens() != 0) {
                String cfgset = null;
                while (lineTok.hasMoreTokens()) {
                    cfgset = lineTok.nextToken();
                    if (cfgset.trim() != "") {
                        break;
                    }
                }

                if (!cfgset.trim().equals("")) {
                    // The first field before '|' is the configuration name, trimmed: a line
                    // "cfgA|zone1" gives "cfgA".
                    StringTokenizer tok = new StringTokenizer(cfgset, "|");
                    if (tok.countTokens() != 0 && tok.hasMoreTokens()) {
                        cfgname = tok.nextToken().trim();
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        if (cfgname == null) {
            AccessContext context = AccessController.getContext();
            ADContext adContext = context.getADContext();
            String noConfigMsg = "No configuration in effect";
            // McDATAFabric mode shows "None" when no configuration is in effect;
            // isCopyEffZoneApplicable tests for that exact word.
            if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
                cfgname = "None";
                disableItem.setEnabled(false);
                disableItem.setToolTipText(noConfigMsg);
            } else if ((!AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
                    && !AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))
                    || (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
                            && !("Online".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState())))) {
                // Without an effective configuration in native mode, or in McDATAOpenFabric mode
                // while the switch is not online, the label reads "Default,<mode>", for example
                // "Default,No Access", and disabling zoning is blocked.
                disableItem.setEnabled(false);
                disableItem.setToolTipText(noConfigMsg);
                cfgname = "Default" + "," + defAccessString;
                int adID = adContext.getADId();

                if (adID != ADContext.AD0) {
                    //an AD other than AD0 always shows no access
                    cfgname = "Default" + "," + "No Access";
                }
            } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
                    && "Online".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState())) {
                // In McDATAOpenFabric mode with the switch online, the same label is shown but the
                // tooltip explains why disable is blocked.
                disableItem.setEnabled(false);
                disableItem.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP"));
                cfgname = "Default" + "," + defAccessString;
                int adID = adContext.getADId();

                if (adID != ADContext.AD0) {
                    //an AD other than AD0 always shows no access
                    cfgname = "Default" + "," + "No Access";
                }
            }
        } else if (cfgname != null) {
            // With a configuration in effect, Disable is enabled in every mode except
            // McDATAOpenFabric while the switch is online; in that case the item keeps its current
            // state.
            if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
                disableItem.setEnabled(true);
                disableItem.setToolTipText(ProgramResource.getBundle().getString("DISABLE_CFG_TOOLTIP"));
            } else {
                if ((AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)
                        && !("Online".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState())))
                        || (!AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) && !AccessController
                                .getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))) {
                    disableItem.setEnabled(true);
                    disableItem.setToolTipText(ProgramResource.getBundle().getString("DISABLE_CFG_TOOLTIP"));
                }
            }
        }
        effectiveCfgLabel.setText(cfgname);
    }

    public void displayStatusMessage(String msg) {
        // Messages over 123 characters are cut to 120 and get "..." added, so the result is 123
        // characters at most: a 130-character message shows as its first 120 plus "...".
        if (msg.length() > 123) {
            msg = msg.substring(0, 120);
            msg += "...";
        }
        bStatusBar.displayMessage(msg);
    }

    public void appendMessage(String msg) {
        messageBox.append(msg + "\n");
        // Scrolls straight to the bottom and also, once queued events have run, moves the caret to
        // the end so later layout changes keep the newest line visible.
        JScrollBar scb = msgPane.getVerticalScrollBar();
        scb.setValue(scb.getMaximum());
        //Keeps the message box scrolled to the bottom.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageBox.setCaretPosition(messageBox.getDocument().getLength());
            }
        });
        // Every line is copied to the static buffer as well, for the next window's replay.
        STATIC_BUFFER.append(msg + "\n");
    }

    protected String getDateTime() {
        Response resp = null;
        Request req = new Request("DynamicData.html", null);
        // Returns "Unknown" when the request fails (negative status), when the web licence is
        // missing, when no time line exists, or when the value will not parse.
        resp = req.sendWithRetry(getCodeBase());
        int status = resp.getStatus();

        if (status < 0) {
            return "Unknown";
        }

        if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            return "Unknown";
        }
        String retData = resp.getData();
        retData = ParseHelper.getTextBetween(retData, "--BEGIN SWITCH INFO", "--END SWITCH INFO");
        StringTokenizer stk = new StringTokenizer(retData, "\r\n");
        while (stk.hasMoreTokens()) {
            String nvPair = stk.nextToken();
            // swTime= is tried before swDateTime=; the offsets 7 and 11 are the lengths of those
            // two prefixes.
            if ((nvPair.indexOf("swTime=") != -1) || (nvPair.indexOf("swDateTime=") != -1)) {
                try {
                    String sTime = null;
                    if (nvPair.indexOf("swTime=") != -1) {
                        sTime = nvPair.substring(nvPair.indexOf("swTime=") + 7);
                    } else {
                        sTime = nvPair.substring(nvPair.indexOf("swDateTime=") + 11);
                    }
                    // The switch sends seconds and Date needs milliseconds: a value of 60 becomes
                    // 60000.
                    long lswTime = 1000L * Long.parseLong(sTime.trim());
                    Date d = new Date(lswTime);
                    String dateFormat = "EEE MMM d  yyyy, h:mm a zzz";
                    SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
                    return fmt.format(d);

                } catch (Exception e) {
                    e.printStackTrace();
                    return "Unknown";
                }
            }
        } //end while
        return "Unknown";
    }

    public boolean isPollingOn() {
        return pollingOn;
    }

    public void setPollingOn(boolean on) {
        pollingOn = on;
    }

    public void zoneModeChanged() {
        // The zoning type is used as an index into zoneModeNames, so it must be 0 to 3; the text
        // is looked up through admin.getString.
        String zoningModeLabelText = admin.getString(zoneModeNames[admin.getAppCfg().getZoningType()]);
        zoningModeLabel.setText("  " + zoningModeLabelText);
        String mode = "";
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) {
            mode = EMMode.McDATAFabric.getDisplayName();
        } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            mode = EMMode.McDATAOpenFabric.getDisplayName();
        } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
            mode = EMMode.OpenFabric.getDisplayName();
        }
        interopModeLabel.setText(mode);
    }

    public void refresh() {
        // The panel is refreshed even during start-up, but the interop step waits for initDone.
        if (adminPanel != null) {
            adminPanel.refresh();
        }

        if (!initDone) {
            return;
        }

        // Interop fabrics are forced back to WWN zoning after every refresh.
        if (admin != null && admin.getInteropMode()) {
            admin.getAppCfg().setZoningType(WWN_ZONING);
        }
    }

    public Frame getTopMostFrame() {
        if (!isWebToolsUser && mainFrame != null) {
            return mainFrame;
        } else {
            return getParentFrame(this);
        }
    }

    public TabPage getCurrentPage() {
        return adminPanel.getCurrentPage();
    }

    public void fabricLoadStatus(int status) {
        // Any status other than success shows a dialog and does nothing else; success refreshes
        // the view later on the event thread.
        if (status != LOAD_FABRIC_SUCCEEDED) {
            Frame parent = getTopMostFrame();
            JOptionPane.showMessageDialog(parent, "Cannot load information from the Fabric, the\n"
                    + "web server on the switch might be down, you\n" + "can try later or click refresh button later");
            return;
        }

        SwingUtilities.invokeLater(new Refresher());
    }

    public void zoneStatusChanged() {
        // Reports a change made on the switch: the refresh icon starts, the document notes the
        // change did not come from this tool, and the panel and effective label update.
        setRefreshOn(true);
        admin.getDocument().setChangesFromWT(false);
        adminPanel.notifyZoneChange();
        updateEnabledCfgLabel();
    }

    public void zoneActiveCfgChanged() {
        updateEnabledCfgLabel();
    }

    public void commitSucceeded() {
        displayStatusMessage("Commit succedded");
        updateActionMenus(true);
    }

    public void commitFailed() {
        displayStatusMessage("Commit failed");
        updateActionMenus(true);
    }

    public void dispose() {
        // Closes only if confirmLogout agrees; disposeWithNoConfirmation skips that question.
        if (confirmLogout()) {
            disposeWithNoConfirmation();
        }
    }

    public void disposeWithNoConfirmation() {
        setVisible(false);
        closeWin();
    }

    protected void closeWin() {
        // Application users close through shutDownApplication, so this method does nothing for
        // them.
        if (!isWebToolsUser) {
            return;
        }

        // A page user running as an application closes its frame, and also exits the JVM unless it
        // is a sub-module.
        if (isApplication()) {
            Frame frame = getParentFrame(this);
            frame.setVisible(false);
            frame.dispose();
            if (!isSubModule()) {
                System.exit(0);
            }
        } else {

            // The close URL is read before admin is cleared; the browser is then sent to that page
            // relative to the document base.
            String closewinURL = admin.getString("CLOSE_URL");
            admin = null;
            try {
                isDisposeCalled = true;
                URL url = new URL(getDocumentBase(), closewinURL);
                getAppletContext().showDocument(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isWarnDlgRequired() {
        boolean isWarnDlgRequired = false;
        // Once the page close has started, unsaved changes no longer trigger a warning.
        if (!isDisposeCalled) {
            isWarnDlgRequired = isDirty();
        }
        return isWarnDlgRequired;
    }

    public boolean hasPendingChanges() {
        return isWarnDlgRequired();
    }

    public boolean getIsDisposeCalled() {
        return isDisposeCalled;
    }

    public boolean isDirty() {
        // An offline application database with unsaved offline edits is reported dirty at once,
        // without comparing texts.
        if (!isWebToolsUser && (!admin.getDocument().getZoneDbAttributes().isLive() && isDirty)) {
            return isDirty;
        }
        Fabric fabric = admin.getDocument();
        Configuration cfg = fabric.getCurrentEnabledCFG();
        String originalCopy = fabric.getBackedupZoneInfo().getRawData();
        String currentCopy = fabric.getZoneInfoString();
        // append the enabled config and the end marker as found in the raw data
        if (cfg != null) {
            // The current text gets the same enable-marker tail the raw data carries: zone info,
            // ENABLE, configuration name, " null ", CFG_END. With no configuration enabled, only
            // CFG_END is added.
            currentCopy = currentCopy + ENABLE + cfg.toString() + " null " + CFG_END;
        } else {
            currentCopy += CFG_END;
        }

        if (currentCopy != null) {
            currentCopy = currentCopy.trim();
        }
        // The baseline is trimmed here only in page mode; the search below runs on it in both
        // modes.
        if (isWebToolsUser && (originalCopy != null)) {
            originalCopy = originalCopy.trim();
        }
        // An int argument to lastIndexOf is a character code, so this finds the last character
        // with code 5. Everything from that character on is dropped; if it is absent, the baseline
        // becomes empty and any non-empty current text counts as dirty.
        int lastIndex = originalCopy.lastIndexOf(5);
        if (lastIndex != -1) {
            originalCopy = originalCopy.substring(0, lastIndex).trim();
        } else {
            originalCopy = "";
        }

        if (currentCopy.equals(originalCopy)) {
            return false;
        } else {
            return true;
        }
    }

    public void reload() {
        reloadZoneAdmin();
    }

    public void showActiveCfgInfo() {
        String menuAction = admin.getResource().getString("ACTIVE_CFG");
        // The dialog opens only if the secure session is valid or can be re-established; in page
        // mode that check always passes.
        if (reEstablishSession(menuAction)) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            ActiveCfgDialog dlg = new ActiveCfgDialog(parent, menuAction);
            dlg.show();
        }
    }

    public void refreshZoning() {
        try {
            boolean refreshed = false;
            boolean tryagain = false;
            displayStatusMessage("Trying to refresh zoning information...");
            // The class-level lock keeps this refresh from overlapping a fabric refresh or the
            // application of a reconciliation result, which lock the same object.
            synchronized (ZoneAdminApplet.class) {
                do {
                    tryagain = false;
                    try {
                        ZoneAdministration.getInstance().refreshZone(false);
                        refreshed = true;
                    } catch (PendingZoneTransactionException pe) {
                        // A pending transaction is passed to TransactionAbortHandler; its answer
                        // decides whether to try again, so the loop repeats until a refresh
                        // succeeds, the handler declines, or another transaction error ends it
                        // unrefreshed.
                        tryagain = TransactionAbortHandler.getInstance().handle(
                                ZoneAdministration.getInstance().getTopMostFrame(), pe);
                    } catch (ZoneTransactionException ze) {
                        // not treated as an error
                    }
                } while (tryagain);
            }
            if (refreshed) {
                // After a successful refresh the change icon is cleared, the effective label is
                // re-read, the view is rebuilt and McDATAOpenFabric restrictions are applied
                // again.
                setRefreshOn(false);
                updateEnabledCfgLabel();
                //Refreshes the local data and also rebuilds the GUI.
                refresh();
                updateMenuForMcDataOpenFabric();
                displayStatusMessage("Zoning information refreshed.");
                appendMessage("Zoning DB has been refreshed at " + getLatestSwitchTime());
            } else {
                displayStatusMessage("Zoning information not refreshed.");
            }
        } catch (InterruptionException e) {
            //An interruption is intentional; no message for the user.
            Debug.printTrace(e);
            return;
        } catch (IllegalStateException ie) {
            displayStatusMessage("Failed to refresh zone information. Switch is not reachable.");
        } catch (WebLicenseMissingException e) {
            displayStatusMessage("Failed to refresh zone information. Web License is missing.");
        } catch (AuthenticationFailedException e) {
            reloadZoneAdmin();
        } catch (SwitchException se) {
            se.printStackTrace();
            switchErrorDialog(se.getMessage());
        }
    }

    private void updateMenuForMcDataOpenFabric() {
        // In McDATAOpenFabric mode the Edit menu is always off. Clear All and Disable are blocked
        // while the switch is online; offline, Clear All is enabled again and Disable keeps its
        // state.
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            editMenu.setEnabled(false);
            editMenu.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_TOOLTIP"));
            if ("Online".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState())) {
                clearItem.setEnabled(false);
                clearItem.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP"));
                disableItem.setEnabled(false);
                disableItem.setToolTipText(ProgramResource.getBundle().getString("MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP"));
            } else {
                clearItem.setEnabled(true);
                clearItem.setToolTipText(ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"));
            }
        }
    }

    private void perform_RefreshAction() {

        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        String source = (!isWebToolsUser && (!dbAttributes.isLive())) ? "offline" : "online";
        String menuAction = bundle.getString("REFRESH_ZONE");
        String msg = "The Refresh Zoning function would overwrite all unsaved local Zoning changes.\n"
                + "It will replace them with the contents of the zone database from the " + source + " source. \n "
                + "Are you sure you want to proceed?";
        // Page users get no dialog: ret stays 0, which equals YES_OPTION, so the refresh goes
        // ahead.
        int ret = 0;
        if (!this.isWebToolsUser) {
            ret = JOptionPane.showConfirmDialog(parent, msg, menuAction, JOptionPane.YES_NO_OPTION);
        }
        if (ret != JOptionPane.YES_OPTION) {
            return;
        }
        // The refresh runs on a new thread so the network round trip does not block the event
        // thread.
        if (reEstablishSession(menuAction)) {
            new Thread() {
                public void run() {
                    refreshZoning();
                }
            }.start();
        }
    }

    private void reloadZoneAdmin() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        String msg = "Authentication failed.\n" + "Click OK to reload the current application.";
        String title = "Authentication Error";
        // The user is told first; the browser then reloads the zone admin page given by the
        // ZONE_ADMIN_URL resource.
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);

        URL url = null;
        try {
            url = new URL(this.getDocumentBase(), admin.getString("ZONE_ADMIN_URL"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        this.getAppletContext().showDocument(url);
    }

    private class Refresher implements Runnable {

        /**
         * Runs on the event thread after a successful fabric load.
         */
        public void run() {
            refresh();
            displayStatusMessage("Fabric and Zoning information loaded");
        }
    }

    public void setRefreshOn(boolean refreshOn) {
        String message = "Zoning configuration changed on the switch";
        // Turning the icon off replaces the status text only if it still shows the change message,
        // so newer messages are not overwritten.
        if (refreshOn) {
            refreshLabel.setIcon(refreshOnIcon);
            displayStatusMessage(message);
        } else {
            refreshLabel.setIcon(refreshOffIcon);
            String currentMessage = bStatusBar.getMessageLabel().getText();
            if ((currentMessage != null) && currentMessage.equals(message)) {
                displayStatusMessage("Zone configuration restored on the switch ");
            }
        }
    }

    //Delegates to ZoneAdministration.
    public String validateZoneSettings() {
        // The result is the string "OK" when the settings are valid; callers compare against it
        // and show any other text as the error.
        return admin.validateZoneSettings();
    }

    /**
     *  ===========================All Inner Classes==========================
     *
     */

    private class SearchMember extends ZoningActionMenuItem {

        public SearchMember() {
            super("SEARCH_MEMBER", KeyEvent.VK_S, "SEARCH_MEMBER_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_S,
                    ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            // One dialog instance is reused, so its input is cleared before every show.
            SearchDialog dlg = SearchDialog.getInstance();
            dlg.clearInputText();
            dlg.show();
        }
    }

    private class Close extends ZoningActionMenuItem {

        public Close() {
            super("CLOSE", KeyEvent.VK_C, "CLOSE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));

            if (!isWebToolsUser) {
                setToolTipText("Close & Exit Zone Editor Tool");
            }
        }

        public void actionPerformed(ActionEvent eve) {
            // Page users go through dispose and its confirmation; application users go through
            // shutDownApplication.
            if (isWebToolsUser) {
                ZoneAdminApplet.this.dispose();
            } else {
                shutDownApplication();
            }
        }
    }

    private class AddWWN extends ZoningActionMenuItem {

        public AddWWN() {
            super("ADD_WWN", KeyEvent.VK_W, "ADD_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK
                    + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            ZoningTabbedPane mainPane = adminPanel.getTabbedPabe();
            // checkErrors must pass before the WWN dialogs open; it fails when no aliases and no
            // zones are defined.
            if (!checkErrors()) {
                WWN wwn = null;
                Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
                ResourceBundle res = ZoneAdministration.getInstance().getResource();
                WWNInputDialog dlg = new WWNInputDialog(parent, res.getString("ADD_WWN"), res.getString("WWN"));
                // Adding a WWN checks for duplicates; WWNAddDialog then places it in the zoning
                // objects chosen on the current tabs.
                dlg.chkDuplicateRequired = true;
                if (dlg.showDialog()) {
                    wwn = dlg.getInputWWN();
                    WWNAddDialog raDlg = new WWNAddDialog(parent, wwn, mainPane, res.getString("ADD_WWN"));
                    raDlg.show();
                }
            }
        }
    }

    private class ReplaceWWN extends ZoningActionMenuItem {

        public ReplaceWWN() {
            super("REPLACE_WWN", KeyEvent.VK_R, "REPLACE_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_R,
                    ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            ZoningTabbedPane mainPane = adminPanel.getTabbedPabe();
            if (!checkErrors()) {
                WWN wwnOld = null;
                WWN wwnNew = null;
                Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
                ResourceBundle res = ZoneAdministration.getInstance().getResource();
                // The double-input dialog collects the old and new WWN; WWNRplDialog applies the
                // replacement across the tabbed pane.
                WWNDoubleInputDialog dlg = new WWNDoubleInputDialog(parent, res.getString("REPLACE_WWN"));
                if (dlg.showDialog()) {
                    wwnOld = dlg.getInputWWNOld();
                    wwnNew = dlg.getInputWWNNew();
                    WWNRplDialog raDlg = new WWNRplDialog(parent, wwnOld, wwnNew, mainPane, res.getString("REPLACE_WWN"));
                    raDlg.show();
                }
            }
        }
    }

    private class DeleteWWN extends ZoningActionMenuItem {

        public DeleteWWN() {
            super("DELETE_WWN", KeyEvent.VK_D, "DELETE_WWN_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK
                    + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            ZoningTabbedPane mainPane = adminPanel.getTabbedPabe();
            if (!checkErrors()) {
                WWN wwn = null;
                Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
                ResourceBundle res = ZoneAdministration.getInstance().getResource();
                // The extra false argument and the disabled duplicate check let the user enter a
                // WWN that already exists, which deletion needs.
                WWNInputDialog dlg = new WWNInputDialog(parent, res.getString("DELETE_WWN"), res.getString("WWN"), false);
                dlg.chkDuplicateRequired = false;
                if (dlg.showDialog()) {
                    wwn = dlg.getInputWWN();
                    WWNDeleteDialog raDlg = new WWNDeleteDialog(parent, wwn, mainPane, res.getString("DELETE_WWN"));
                    raDlg.show();
                }
            }
        }
    }

    private boolean checkErrors() {
        Fabric f = ZoneAdministration.getInstance().getDocument();
        Object[] aliases = f.getAliasArray();
        Object[] zones = f.getZoneArray();
        // Returns true (an error) only when both aliases and zones are empty; the message names
        // the current page type, for example "No Zone defined" on the zone page.
        if (aliases.length == 0 && zones.length == 0) {
            String dlgType = "";
            if (adminPanel.getCurrentPage() instanceof AliasPanel) {
                dlgType = "Alias";
            } else if (adminPanel.getCurrentPage() instanceof ZonePanel) {
                dlgType = "Zone";
            } else if (adminPanel.getCurrentPage() instanceof CfgPanel) {
                dlgType = "Zone configuration";
            }
            String errMessage = "No " + dlgType + " defined";
            JOptionPane.showMessageDialog(this, errMessage, "Error", JOptionPane.ERROR_MESSAGE);
            displayStatusMessage(errMessage);
            return true;
        }

        return false;
    }

    private class ClearAll extends ZoningActionMenuItem {

        public ClearAll() {
            super("CLEAR_ALL", KeyEvent.VK_C, "CLEAR_ALL_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            // Also reachable through doClearConfigAction for callers outside the menu.
            doClearConfigAction();
        }
    }

    public void doClearConfigAction() {
        try {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            String msg = "The Clear All action will clear all Aliases, Zones, Zone Configs, and TI Zones\n"
                    + "and save the cleared Zone DB. In addition, if an effective zone config\n"
                    + "exists, this action will disable the effective zone config in the fabric.\n" + " Do you want to continue?";

            // The user must agree before anything is cleared; declining leaves all data unchanged.
            if (!ZoneAdministration.showConfirmDialog(parent, msg, "Clear All")) {
                return;
            }
            String menuAction = bundle.getString("CLEAR_ALL");
            if (reEstablishSession(menuAction)) {
                // Clears the local aliases, zones and configurations, and every TI zone.
                // doCommit(COMMIT_CLEAR) then runs on its own thread, so refresh and the menu
                // update below run on the cleared local data without waiting for the switch.
                ZoneAdministration.getInstance().clearZoneInfo();
                TIZoneFactory.getInstance().clear(true); //Clear all TI Zones as well.
                doCommit(COMMIT_CLEAR);
                refresh();
                if (tiZonePanel != null) {
                    tiZonePanel.reloadTableModel(); //Refresh the Zone list in UI.
                }
                modifySaveEnableMenuState();
            }

        } catch (Exception e) {
            //nop
        }
    }

    private class RefreshZone extends ZoningActionMenuItem {

        public RefreshZone() {
            // refreshTooltip was set in createMenuBar just before this item is built, so offline
            // application databases get the offline wording.
            super("REFRESH_ZONE", KeyEvent.VK_Z, ZoneAdminApplet.this.refreshTooltip, KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                    ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            String source = (!isWebToolsUser && (!dbAttributes.isLive())) ? "offline" : "online";
            String menuAction = bundle.getString("REFRESH_ZONE");
            String msg = "The Refresh Zoning function would overwrite all unsaved local Zoning changes.\n"
                    + "It will replace them with the contents of the zone database from the " + source + " source. \n "
                    + "Are you sure you want to proceed?";

            // Unlike perform_RefreshAction, this always asks, in both modes.
            int ret = JOptionPane.showConfirmDialog(parent, msg, menuAction, JOptionPane.YES_NO_OPTION);
            if (ret != JOptionPane.YES_OPTION) {
                return;
            }
            if (reEstablishSession(menuAction)) {
                new Thread() {
                    public void run() {
                        refreshZoning();
                    }
                }.start();
            }
        }
    }

    private class RefreshFabric extends ZoningActionMenuItem {

        public RefreshFabric() {
            super("REFRESH_FABRIC", KeyEvent.VK_R, "REFRESH_FABRIC_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_F,
                    ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            boolean switchToOnlineMode = false;
            Fabric fabric = admin.getDocument();
            // For an offline application database the user must confirm and log in again. A failed
            // login stops the action with a dialog.
            if (!isWebToolsUser && !fabric.getZoneDbAttributes().isLive()) {
                String menuAction = bundle.getString("REFRESH_FABRIC");
                Frame parent = admin.getTopMostFrame();
                String msg = "You have currently loaded a Zone Database copy from offline repository. \n"
                        + "The Refresh Fabric action would overwrite all the offline file contents with \n"
                        + "that currently on the fabric, except for Zoning information. \n"
                        + "Do you really want to continue?";
                int ret = JOptionPane.showConfirmDialog(parent, msg, menuAction, JOptionPane.YES_NO_OPTION);
                if (ret != JOptionPane.YES_OPTION) {
                    return;
                }
                switchToOnlineMode = reEstablishSession(menuAction);
                if (!switchToOnlineMode) {
                    msg = "Refresh Fabric action will be aborted due to invalid credentials. \n"
                            + "Please try again with the right credentials.";
                    JOptionPane.showConfirmDialog(parent, msg, "Abort - Refresh Fabric", JOptionPane.DEFAULT_OPTION);
                    return;
                }
                // Live fabric data is about to be mixed into the offline copy, so it is marked
                // dirty and will be saved when the application shuts down.
                isDirty = true;
                fabric.setNeedsLiveData(switchToOnlineMode);
            }
            // Runs for page users, live databases, or an offline database that just asked for live
            // data; any other case has already returned above.
            if (isWebToolsUser || fabric.getZoneDbAttributes().isLive() || fabric.isNeedsLiveData()) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            displayStatusMessage("Trying to refresh Fabric information...");
                            // The same class lock as refreshZoning, so fabric and zoning refreshes
                            // never overlap.
                            synchronized (ZoneAdminApplet.class) {
                                admin.refreshFabric();
                            }
                            refresh();

                            // The need-live-data request is cleared once served, so later
                            // refreshes of the offline copy ask again.
                            if (!isWebToolsUser && !admin.getDocument().getZoneDbAttributes().isLive()
                                    && admin.getDocument().isNeedsLiveData()) {
                                admin.getDocument().setNeedsLiveData(false);
                            }
                            displayStatusMessage("Fabric information refreshed.");
                        } catch (InterruptionException e) {
                            //An interruption is intentional; no message for the user.
                            Debug.printTrace(e);
                            return;
                        } catch (IllegalStateException ie) {
                            displayStatusMessage("Failed to refresh fabric information. Switch is not reachable.");
                        } catch (WebLicenseMissingException e) {
                            displayStatusMessage("Failed to refresh fabric information. Web License is missing.");
                        } catch (AuthenticationFailedException e) {
                            reloadZoneAdmin();
                        } catch (SwitchException se) {
                            switchErrorDialog(se.getMessage());
                        }
                    }
                }).start();
            }
        }
    }

    private class McdtDefaultZone extends JCheckBoxMenuItem implements ActionListener {

        public McdtDefaultZone() {
            super("McDATA Default Zone");
            setToolTipText("Enable/Disable McDATA Default Zone");
            setMnemonic('l');
            this.addActionListener(this);
            KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK);
            if (key != null) {
                setAccelerator(key);
            }
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            // JCheckBoxMenuItem toggles before firing its action, so selected is the state the
            // user just chose, and every cancel path sets it back.
            boolean selected = mcdtDefaultZoneItem.isSelected();
            if (selected) {
                // Default zone and Safe zone cannot be enabled at the same time.
                if (mcdtSafeZoneItem.isSelected()) {
                    JOptionPane.showMessageDialog(parent, Mcdt_Safe_Default_SameTime_Msg, "Error", JOptionPane.ERROR_MESSAGE);
                    mcdtDefaultZoneItem.setSelected(false);
                    return;
                }
                if (!ZoneAdministration.showConfirmDialog(parent,
                        Mcdt_DefalutZoneEnable_Msg,
                        "McDATA Default Zone")) {
                    mcdtDefaultZoneItem.setSelected(!selected);
                    return;
                }

                // Enabling unticks the other item, clears any configuration to enable, and sends a
                // disable commit and an enable commit. Each doCommit call starts its own thread,
                // so the two commits are started back to back, not one after the other.
                mcdtSafeZoneItem.setSelected(!selected);
                admin.getDocument().setCfgToEnable((Configuration) null);
                doCommit(COMMIT_McdtSafeZoneDisable);
                doCommit(COMMIT_McdtDefaultZoneEnable);
            } else {
                if (!ZoneAdministration.showConfirmDialog(parent,
                        Mcdt_DefalutZoneDisable_Msg,
                        "McDATA Default Zone")) {
                    mcdtDefaultZoneItem.setSelected(!selected);
                    return;
                }
                admin.getDocument().setCfgToEnable((Configuration) null);
                doCommit(COMMIT_McdtDefaultZoneDisable);
            }
        }
    }

    private class McdtSafeZone extends JCheckBoxMenuItem implements ActionListener {

        public McdtSafeZone() {
            super("McDATA Safe Zone");
            setToolTipText("Enable/Disable McDATA Safe Zone");
            setMnemonic('T');
            this.addActionListener(this);
            KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK);
            if (key != null) {
                setAccelerator(key);
            }
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            boolean selected = mcdtSafeZoneItem.isSelected();
            if (selected) {
                // Default zone and Safe zone cannot be enabled at the same time.
                if (mcdtDefaultZoneItem.isVisible() && mcdtDefaultZoneItem.isSelected()) {
                    JOptionPane.showMessageDialog(parent, Mcdt_Safe_Default_SameTime_Msg, "Error", JOptionPane.ERROR_MESSAGE);
                    mcdtSafeZoneItem.setSelected(false);
                    return;
                }
                if (!ZoneAdministration.showConfirmDialog(parent,
                        Mcdt_SafeZoneEnable_Msg,
                        "McDATA Safe Zone")) {
                    mcdtSafeZoneItem.setSelected(!selected);
                    return;
                }

                if (mcdtDefaultZoneItem.isVisible()) {
                    mcdtDefaultZoneItem.setSelected(!selected);
                }
                admin.getDocument().setCfgToEnable((Configuration) null);
                // The default-zone disable commit is sent only when the item reports isValid(),
                // AWT's layout-validity flag; the enable commit follows on its own thread.
                if (mcdtDefaultZoneItem.isValid()) {
                    doCommit(COMMIT_McdtDefaultZoneDisable);
                }
                doCommit(COMMIT_McdtSafeZoneEnable);
            } else {
                if (!ZoneAdministration.showConfirmDialog(parent,
                        Mcdt_SafeZoneDisable_Msg,
                        "McDATA Safe Zone")) {
                    mcdtSafeZoneItem.setSelected(!selected);
                    return;
                }
                admin.getDocument().setCfgToEnable((Configuration) null);
                doCommit(COMMIT_McdtSafeZoneDisable);
            }
        }
    }

    private class Save extends ZoningActionMenuItem {

        public Save() {
            super("SAVE", KeyEvent.VK_S, "SAVE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            // The user must agree that only defined configurations are saved; the validation must
            // return "OK" before anything is sent.
            if (!ZoneAdministration
                    .showConfirmDialog(
                            parent,
                            "You are about to save the defined zoning configurations.\nThis action will only save the changes on defined configurations.\nAny changes made on the Effective Configuration will not take effect\nuntil it is re-enabled.\nDo you want to save Defined zoning configurations only?",
                            "Save Config")) {
                return;
            }
            String error = validateZoneSettings();
            if (error.equals("OK")) {
                // Clearing the configuration to enable keeps the save from enabling anything.
                admin.getDocument().setCfgToEnable((Configuration) null);
                doCommit(COMMIT_SAVE);
            } else {
                displayStatusMessage("Error: " + error + ". Please correct the error and try again.");
            }
        }

    }

    private class SaveToFabric extends ZoningActionMenuItem {

        public SaveToFabric() {
            super("TO_FABRIC", KeyEvent.VK_F, "TO_FABRIC_TOOLTIP");
        }

        public void actionPerformed(ActionEvent eve) {
            // Both save-to-fabric actions require the user to have zoning privilege on the seed
            // switch; the dialog receives the commit flag that decides whether it also enables.
            if (handleRbacCheck()) {
                try {
                    new SaveToFabricDialog(getTopMostFrame(), COMMIT_SAVE,
                            bundle.getString("SAVE_TO_FABRIC_DIALOG_TITLE"));
                } catch (Exception e) {
                    Debug.print("ZoneAdminApplet.SaveToFabric> " + e);
                }
            }
        }
    }

    private class SaveAndEnableToFabric extends ZoningActionMenuItem {

        public SaveAndEnableToFabric() {
            super("ENABLE_TO_FABRIC", KeyEvent.VK_W, "ENABLE_TO_FABRIC_TOOLTIP");
        }

        public void actionPerformed(ActionEvent eve) {
            if (handleRbacCheck()) {
                try {
                    new SaveToFabricDialog(getTopMostFrame(), COMMIT_SAVE_ENABLE,
                            bundle.getString("SAVE_TO_FABRIC_ENABLE_DIALOG_TITLE"));
                } catch (Exception e) {
                    Debug.print("ZoneAdminApplet.SaveAndEnableToFabric> " + e);
                }
            }
        }
    }

    private class NoAccess extends ZoningActionMenuItem {

        public NoAccess() {
            super("NOACCESS", KeyEvent.VK_N, "NOACCESS_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK
                    + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {

            String menuAction = bundle.getString("NOACCESS");
            // The default mode changes only after a valid session; clearing the configuration to
            // enable keeps the commit from enabling one.
            if (reEstablishSession(menuAction)) {
                ZoneAdministration.getInstance().getTopMostFrame();
                Fabric fabric = admin.getDocument();
                fabric.setCfgToEnable((Configuration) null);
                doCommit(COMMIT_NOACCESS);
            }
        }
    }

    private class SaveToOfflineRepo extends ZoningActionMenuItem {

        public SaveToOfflineRepo() {
            super("TO_OFFLINE_REPO", KeyEvent.VK_P, "TO_OFFLINE_REPO_TOOLTIP");
        }

        public void actionPerformed(ActionEvent eve) {
            try {
                // Any failure opening the repository save dialog is printed and logged, and the
                // user sees nothing.
                new SaveToFmRepoDialog(getTopMostFrame());
            } catch (Exception e) {
                e.printStackTrace();
                Debug.print("ZoneAdminApplet.SaveToOfflineRepo> " + e);
            }
        }
    }

    private class AllAccess extends ZoningActionMenuItem {

        public AllAccess() {
            super("ALLACCESS", KeyEvent.VK_C, "ALLACCESS_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK
                    + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            String menuAction = bundle.getString("ALLACCESS");
            if (reEstablishSession(menuAction)) {
                ZoneAdministration.getInstance().getTopMostFrame();
                Fabric fabric = admin.getDocument();
                fabric.setCfgToEnable((Configuration) null);
                doCommit(COMMIT_ALLACCESS);
            }
        }
    }

    private class DisableCfg extends ZoningActionMenuItem {

        public DisableCfg() {
            super("DISABLE_CFG", KeyEvent.VK_D, "DISABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            admin.getDocument().getCurrentEnabledCFG();
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            String disableWarning = "You are about to disable Zoning.\n"
                    + "This action will disable any previously enabled zoning configuration.\n"
                    + "Do you want to disable zoning?";
            // Confirmation comes first, then validation, then the session check; each step can
            // stop the disable.
            if (!ZoneAdministration.showConfirmDialog(parent, disableWarning, "Disable Zone Config")) {
                return;
            }
            String error = validateZoneSettings();
            if (error.equals("OK")) {
                String menuAction = bundle.getString("DISABLE_CFG");
                if (reEstablishSession(menuAction)) {
                    admin.getDocument().setCfgToEnable((Configuration) null);
                    doCommit(COMMIT_DISABLE);
                }
            } else {
                displayStatusMessage("Error: " + error + ". Please correct the problem and try again.");
            }
        }
    }

    private class Summary extends ZoningActionMenuItem {

        public Summary() {
            super("SUMMARY", KeyEvent.VK_S, "SUMMARY_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK
                    + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            SummaryDialog dlg = new SummaryDialog(parent, "Zoning Configuration summary");
            dlg.show();
        }
    }

    private class EnableCfg extends ZoningActionMenuItem {

        public EnableCfg() {
            super("ENABLE_CFG", KeyEvent.VK_N, "ENABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            EnableCfgDialog dlg = new EnableCfgDialog(parent, admin.getResource().getString("ENABLE_CFG"));
            // In application mode choosing a configuration only records it on the document; it
            // takes effect when the user later saves with enabling.
            if (!isWebToolsUser) {
                setToolTipText("Select a zone configuration to be enabled. To make the changes to the fabric, choose File> Save Zone Databse...> To the fabric with enabling");
            }
            boolean okPressed = dlg.showDialog();
            if (okPressed) {
                // Page mode asks once more, because enabling replaces the effective configuration
                // and may interrupt I/O, then validates and commits.
                if (isWebToolsUser) {
                    Configuration cfg = dlg.getInputConfig();
                    String enableWarning = "You are about to enable the Zoning Configuration: " + cfg + ".\n"
                            + "This action will replace the old zoning configuration\n" + "with the current configuration selected.\n"
                            + "This could be a lengthy process and may result in\n" + "temporary interruption of I/O.\n"
                            + "Do you want to enable configuration " + cfg + "?";
                    int ret = JOptionPane
                            .showConfirmDialog(parent, enableWarning, "Enable Config " + cfg, JOptionPane.YES_NO_OPTION);
                    if (ret == JOptionPane.YES_OPTION) {
                        Fabric fabric = admin.getDocument();
                        // The configuration is set on the document before validation, so
                        // validateZoneSettings checks the setting that will be committed.
                        fabric.setCfgToEnable(cfg);
                        String error = validateZoneSettings();
                        if (error.equals("OK")) {
                            doCommit(COMMIT_ENABLE);
                        } else {
                            displayStatusMessage("Error: " + error + ". Please correct the problem and try again.");
                        }
                    }
                } else { // application mode
                    Fabric fabric = admin.getDocument();
                    Configuration cfg = dlg.getInputConfig();
                    fabric.setCfgToEnable(cfg);
                }
            }
        }
    }

    private class ShowActiveCfg extends ZoningActionMenuItem {

        public ShowActiveCfg() {
            super("ACTIVE_CFG", KeyEvent.VK_E, "SHOW_ACTIVE_CFG_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_E,
                    ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            showActiveCfgInfo();
        }
    }

    private class ResourceViewType extends ZoningActionMenuItem {

        public ResourceViewType() {
            super("ZONING_TYPE", KeyEvent.VK_V, "ZONING_TYPE_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            try {
                // The dialog is built and shown by its constructor; failures are only printed to
                // the debug log.
                new ZoningTypeDialog(ZoneAdministration.getInstance().getTopMostFrame());
            } catch (Exception e) {
                Debug.print("ZoneAdminApplet.ZoningType> " + e);
            }
        }
    }

    private class CompareMerge extends ZoningActionMenuItem {

        /**
         * This field hides the outer isWebToolsUser with the value given at construction, which
         * createMenuBar passes from the outer field.
         */
        private boolean isWebToolsUser;

        public CompareMerge(String nameKey, String tooltipKey, boolean isWebToolsUser) {
            // Page mode binds Ctrl+Shift+C and application mode binds Ctrl+M.
            super(nameKey, KeyEvent.VK_M, tooltipKey,
                    isWebToolsUser ? KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK)
                            : KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
            this.isWebToolsUser = isWebToolsUser;
        }

        public void actionPerformed(ActionEvent eve) {
            if (isWebToolsUser) {
                ZoneAdministration admin = ZoneAdministration.getInstance();
                Fabric fabric = admin.getDocument();
                try {
                    // Page mode compares the backed-up zone database, the baseline, with the
                    // current local one in the compare/merge frame.
                    String oldGZone = fabric.getBackedupZoneInfo().getGzoneinfoHtml();
                    String newGZone = fabric.getGzoneinfoHtml();
                    new CompareMergeFrame(getTopMostFrame(), true, false, true, false, oldGZone, newGZone, "Base Zone DB",
                            "Local Zone DB", "530", "530", isWebToolsUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new CompareMergeFrame(getTopMostFrame(), true);
            }
        }
    }

    private class LaunchReconciliationWizard extends ZoningActionMenuItem {

        private boolean isWebToolsUser;

        public LaunchReconciliationWizard(String nameKey, String tooltipKey, boolean isWebToolsUser) {
            super(nameKey, KeyEvent.VK_L, tooltipKey,
                    KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
            this.isWebToolsUser = isWebToolsUser;
        }

        public void actionPerformed(ActionEvent eve) {
            showTxnReconciliationWizard();
        }

    }

    private class AddUnZonedDevices extends ZoningActionMenuItem {

        public AddUnZonedDevices() {
            super("ADD_UNZONED_DEVICES", KeyEvent.VK_U, "ADD_UNZONED_DEVICES_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_U,
                    ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            addUnzonedDevices();
        }
    }

    private class RemoveOfflineDevices extends ZoningActionMenuItem {

        public RemoveOfflineDevices() {
            super("REMOVE_OFFLINE_DEVICES", KeyEvent.VK_O, "REMOVE_OFFLINE_DEVICES_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_O,
                    ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            removeOfflineDevices();
        }
    }

    private class ReplaceOfflineDevices extends ZoningActionMenuItem {

        public ReplaceOfflineDevices() {
            super("REPLACE_OFFLINE_DEVICES", KeyEvent.VK_I, "REPLACE_OFFLINE_DEVICES_TOOLTIP", KeyStroke.getKeyStroke(
                    KeyEvent.VK_I, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            replaceOfflineDevices();
        }
    }

    private class DefineDeviceAlias extends ZoningActionMenuItem {

        public DefineDeviceAlias() {
            super("DEFINE_DEVICE_ALIAS", KeyEvent.VK_L, "DEFINE_DEVICE_ALIAS_TOOLTIP", KeyStroke.getKeyStroke(KeyEvent.VK_L,
                    ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        }

        public void actionPerformed(ActionEvent eve) {
            defineDeviceAlias();
        }

    }

    /**
     * Each of these four actions opens its wizard dialog over the top-most frame; the wizard does
     * the rest.
     */
    public void defineDeviceAlias() {
        DefineDeviceAliasWizardDlg dlg = new DefineDeviceAliasWizardDlg(getTopMostFrame());
        dlg.showDialog();
    }

    public void addUnzonedDevices() {
        AddUnzonedDevicesWizardDlg dlg = new AddUnzonedDevicesWizardDlg(getTopMostFrame());
        dlg.showDialog();
    }

    public void removeOfflineDevices() {
        RemoveOfflineDevicesWizardDlg dlg = new RemoveOfflineDevicesWizardDlg(getTopMostFrame());
        dlg.showDialog();
    }

    public void replaceOfflineDevices() {
        ReplaceOfflineDevicesWizardDlg dlg = new ReplaceOfflineDevicesWizardDlg(getTopMostFrame());
        dlg.showDialog();
    }

    public void doCommit(final int flag) {
        // flags 7 to 10 enable/disable the McDATA default and safe zones
        final boolean isMcDataOperation = (flag == COMMIT_McdtDefaultZoneDisable)
                || (flag == COMMIT_McdtDefaultZoneEnable) || (flag == COMMIT_McdtSafeZoneDisable)
                || (flag == COMMIT_McdtSafeZoneEnable);

        // When the version is "4.1", as initApplication sets it, ordinary commits go to
        // doCommitV4x, which does nothing in this class, so only the Mcdt zone operations are sent
        // from here.
        if (ZoneAdministration.getVersion().equals("4.1") && !isMcDataOperation) {
            doCommitV4x(flag);
            return;
        }

        // The commit runs off the event thread; the action menus are disabled until
        // handleExceptionMsg or the success path turn them back on.
        new Thread(new Runnable() {
            public void run() {
                String failed = "Failed to commit changes to fabric: ";
                Fabric fabric = admin.getDocument();
                ZoneAdministration.getInstance().getTopMostFrame();
                if (isMcDataOperation) {
                    appendMessage("Starting the process(" + ZoneConstants.COMMIT_TYPE[flag] + ") at: " + getLatestSwitchTime()
                            + "...");
                } else {
                    displayStatusMessage("Starting the Commit process...");
                    appendMessage("--- start of commit (" + ZoneConstants.COMMIT_TYPE[flag] + ") at: " + getLatestSwitchTime());
                }

                updateActionMenus(false);
                Response resp = null;
                try {
                    // After the commit the ALPA list is re-read. Each known failure logs a reason
                    // and re-enables the menus through handleExceptionMsg; an authentication
                    // failure reloads the module instead.
                    resp = ZoneAdministration.getInstance().commit(flag);
                    admin.refreshALPAList();
                } catch (CfgBufferOverflowException e) {
                    handleExceptionMsg(e.getMessage());
                    return;
                } catch (WebLicenseMissingException e) {
                    String msg = failed + "Web License is missing on the switch.";
                    handleExceptionMsg(msg);
                    return;
                } catch (ZoningLicenseMissingException e) {
                    String msg = failed + e.getMessage();
                    handleExceptionMsg(msg);
                    return;
                } catch (NotPrimarySwitchException e) {
                    String msg = failed + "Not the primary FCS switch in the fabric";
                    handleExceptionMsg(msg);
                    return;
                } catch (SecurityStateChangedException e) {
                    String msg = failed + "Security state changed in the fabric";
                    handleExceptionMsg(msg);
                    return;
                } catch (AuthenticationFailedException e) {
                    reloadZoneAdmin();
                    return;
                } catch (SwitchException se) {
                    switchErrorDialog(se.getMessage());
                    return;
                }
                // Status -1 means no connection to the switch; resp.getData is not read in that
                // case.
                if (resp.getStatus() == -1) {
                    String msg = "Failed to connect to switch: " + "Please try again later";
                    handleExceptionMsg(msg);
                    return;
                }
                String retData = resp.getData();
                if (!isMcDataOperation) {
                    appendMessage("Commit changes: " + retData);
                }
                // Ordinary commits answer with a single name=code pair; any code other than 0, or
                // an unreadable code, fails the commit with the reason text as the message.
                if (!isMcDataOperation && getReturnCode(retData) != 0) {
                    String msg = failed + getReasonText(retData);
                    handleExceptionMsg(msg);
                    return;
                }

                //for McData operations.
                if (isMcDataOperation) {
                    int errorCode = 0;
                    String errMsg = "";

                    // Mcdt operations report between zone-change markers, one name=value per line.
                    // An errorCode that will not parse becomes -1, and any non-zero code fails
                    // with the errorMessage value.
                    String str = ParseHelper.getTextBetween(retData, "--BEGIN ZONE CHANGE", "--END ZONE CHANGE");
                    StringTokenizer st = new StringTokenizer(str, "\r\n\t");
                    while (st.hasMoreTokens()) {
                        String line = st.nextToken();
                        StringTokenizer tok = new StringTokenizer(line, "=");
                        String nvp = tok.nextToken().trim();
                        if ((nvp != null) && "errorCode".equalsIgnoreCase(nvp)) {
                            String errCode = tok.nextToken().trim();
                            try {
                                errorCode = Integer.parseInt(errCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = -1;
                            }
                        } else if ((nvp != null) && "errorMessage".equalsIgnoreCase(nvp)) {
                            errMsg = tok.nextToken().trim();
                        }
                    }//while ends..loop through the tokenized string.

                    if (errorCode != 0) {
                        String msg = "Failed to save changes: " + errMsg;
                        handleExceptionMsg(msg);
                        return;
                    }
                }

                // Enabling makes the chosen configuration the current enabled one on the document.
                if (flag == COMMIT_ENABLE || flag == COMMIT_SAVE_ENABLE) {
                    fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());
                } else if (flag == COMMIT_DISABLE || flag == COMMIT_CLEAR) {
                    // After a disable or clear in No Access mode, a placeholder configuration
                    // named d__efault__Cfg stays enabled and the raw data is rebuilt with the
                    // enable tail. In All Access mode nothing stays enabled.
                    if (isDefModeNoAccess()) {
                        fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
                        fabric.setZoneRawData(fabric.getBufferedZoneInfoString().trim() + " " + ENABLE
                                + fabric.getCurrentEnabledCFG() + " null " + CFG_END + fabric.getMaxBufferSizeAllowed());
                    } else {
                        fabric.setCurrentEnabeledCFG((Configuration) null);
                        fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
                    }
                } else if (flag == COMMIT_NOACCESS) {
                    // No Access puts the placeholder in place only when nothing is enabled, and
                    // All Access removes it only when the placeholder is what is enabled; any real
                    // configuration is kept.
                    if (fabric.getCurrentEnabledCFG() == null) {
                        fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
                    } else {
                        fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                    }
                } else if (flag == COMMIT_ALLACCESS) {
                    if ("d__efault__Cfg".equalsIgnoreCase(fabric.getCurrentEnabledCFG().toString())) {
                        fabric.setCurrentEnabeledCFG((Configuration) null);
                    } else {
                        fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                    }
                }
                //McDATA default/safe zone changes keep the enabled configuration.
                else if (flag == COMMIT_McdtDefaultZoneDisable) {
                    fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                } else if (flag == COMMIT_McdtDefaultZoneEnable) {
                    fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                } else if (flag == COMMIT_McdtSafeZoneDisable) {
                    fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                } else if (flag == COMMIT_McdtSafeZoneEnable) {
                    fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
                }

                // Re-reads the effective configuration label and turns the action menus back on.
                updateEnabledCfgLabel();
                updateActionMenus(true);
                // Disable and clear already set the raw data above; for every other commit the
                // buffered zone info becomes the new baseline, which isDirty compares against.
                if (flag != COMMIT_DISABLE && flag != COMMIT_CLEAR) {
                    fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
                }

                displayStatusMessage("Successfully committed the changes to the fabric");
                appendMessage("Commit succeeded.");
                appendMessage("--- end of commit at: " + getLatestSwitchTime());
            }
        }).start();
    }

    private void handleExceptionMsg(String msg) {
        // Every failure ends the same way: status text, the reason and a failure line in the log,
        // the end time, and menus turned back on.
        displayStatusMessage(msg);
        appendMessage(msg);
        appendMessage("Commit Failed.");
        appendMessage("--- end of commit at: " + getLatestSwitchTime());
        updateActionMenus(true);
    }

    public void switchErrorDialog(String errorMesage) {
        Frame parent = getTopMostFrame();
        JOptionPane.showMessageDialog(parent, errorMesage, "Switch Error", JOptionPane.ERROR_MESSAGE, null);
    }

    // no-op in this class
    void updateActionMenus(boolean on) {
    };

    // no-op in this class
    public void doCommitV4x(final int flag) {
    };

    /**
     * Sends the request to the fabric and checks for a web license.
     * @throws WebLicenseMissingException if the web license is missing
     */
    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {
        // The document returned here is not used. The request goes to Fabric.getBaseUrl(), and a
        // response without the web licence marker throws.
        ZoneAdministration.getInstance().getDocument();
        Response resp = req.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return resp;
    }

    /**
     * Sends to the given URL; a response that does not carry the web licence becomes a
     * WebLicenseMissingException.
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException {
        Response resp = req.send(baseURL);
        if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return resp;
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
        ZoneAdministration.getInstance().getDocument();
        // Same check as above, aimed at the fabric's base URL.
        return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
    }

    private int getReturnCode(String data) {
        // The data must contain exactly one '=': "rc=3\nmore" gives tokens "rc" and "3\nmore", and
        // the first line of the second token, 3, is the code. A second '=' or a non-number gives
        // -1.
        StringTokenizer st = new StringTokenizer(data, "=");
        if (st.countTokens() != 2) {
            return -1;
        }
        int code = -1;
        try {
            String junk = st.nextToken();
            String codeStr = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(codeStr, "\r\n\t");
            code = Integer.parseInt(st2.nextToken());
        } catch (Exception e) {
            code = -1;
        }

        return code;
    }

    private String getReasonText(String data) {
        String reason = "";
        try {
            StringTokenizer st = new StringTokenizer(data, "=");
            // Takes the text after the single '=', drops its first line (the code) and joins the
            // remaining lines with no separator: "rc=3\nbad\nzone" gives "badzone".
            String junk = st.nextToken();
            String codeStr = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(codeStr, "\r\n\t");
            junk = st2.nextToken();
            while (st2.hasMoreTokens()) {
                reason += st2.nextToken();
            }
        } catch (Exception e) {
            reason = "details unavailable.";
        }
        return reason;
    }

    protected void updateMenus() {
        // The first call builds one renderer per non-null button from the table for the current
        // mode; each is stored and run through beforeActive once. Later calls only re-render the
        // stored renderers.
        if (r_menuItemMap.size() < 1) {
            Object[][] menuItem_EntityID = (Object[][]) null;
            if (!isWebToolsUser) {
                // Application mode guards its save submenu and compare/merge item. Page mode
                // instead guards the Save item, the two Mcdt items and the save-active-to-defined
                // button; everything else appears in both lists.
                menuItem_EntityID = new Object[][] { { addWWNItem, "ZA_ChangeWWN_Action" },
                        { deleteWWNItem, "ZA_ChangeWWN_Action" }, { replaceWWNItem, "ZA_ChangeWWN_Action" },
                        { enableItem, "ZA_EnableCfg_Action" }, { disableItem, "ZA_DisableZone_Action" },
                        { saveZoneDBMenu, "ZA_SaveCfg_Action" }, { compareMergeItem, "ZA_SaveCfg_Action" },
                        { clearItem, "ZA_ClearCfg_Action" }, { default_ModeMenu, "ZA_DefaultMode_Action" },
                        { adminPanel.enableConfigButton, "ZA_EnableCfg_Action" },
                        { adminPanel.saveConfigButton, "ZA_SaveCfg_Action" },
                        { adminPanel.clearConfigButton, "ZA_ClearCfg_Action" }, { adminPanel.newButton, "ZA_EditZone_Action" },
                        { adminPanel.newAliasMenu, "ZA_EditZone_Action" }, { adminPanel.newZoneMenu, "ZA_EditZone_Action" },
                        { adminPanel.newConfigMenu, "ZA_EditZone_Action" }, };
            } else {
                menuItem_EntityID = new Object[][] { { addWWNItem, "ZA_ChangeWWN_Action" },
                        { deleteWWNItem, "ZA_ChangeWWN_Action" }, { replaceWWNItem, "ZA_ChangeWWN_Action" },
                        { enableItem, "ZA_EnableCfg_Action" }, { disableItem, "ZA_DisableZone_Action" },
                        { saveItem, "ZA_SaveCfg_Action" }, { clearItem, "ZA_ClearCfg_Action" },
                        { default_ModeMenu, "ZA_DefaultMode_Action" }, { mcdtDefaultZoneItem, "ZA_MCDTDefaultZone_Action" },
                        { mcdtSafeZoneItem, "ZA_MCDTSafeZone_Action" }, { adminPanel.enableConfigButton, "ZA_EnableCfg_Action" },
                        { adminPanel.saveConfigButton, "ZA_SaveCfg_Action" },
                        { adminPanel.clearConfigButton, "ZA_ClearCfg_Action" }, { adminPanel.newButton, "ZA_EditZone_Action" },
                        { adminPanel.newAliasMenu, "ZA_EditZone_Action" }, { adminPanel.newZoneMenu, "ZA_EditZone_Action" },
                        { adminPanel.newConfigMenu, "ZA_EditZone_Action" }, { adminPanel.saveActiveToDefined, "ZA_EditZone_Action" }, };
            }
            for (int i = 0; i < menuItem_EntityID.length; i++) {
                if (menuItem_EntityID[i][0] != null) {
                    // Every entry must be an AbstractButton, which menus and menu items both are;
                    // the string is the access entity that decides whether it is enabled.
                    UIContextRenderer r = new DefaultUIContextRenderer((AbstractButton) menuItem_EntityID[i][0],
                            (String) menuItem_EntityID[i][1]);
                    r_menuItemMap.put(menuItem_EntityID[i][0], r);
                    r.beforeActive();
                }
            }
        } else {
            Iterator it = r_menuItemMap.values().iterator();
            while (it.hasNext()) {
                ((UIContextRenderer) it.next()).render();
            }
        }
        //for default zone menu
        try {
            // Runs after the renderers, so the AD-based rule for the default mode menu overrides
            // what the renderer set.
            SecureSANManager ssm = SecureSANManager.getInstance();
            updateDefaultZoneMenu(ssm.getSessionInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWebToolsUser) {
            // In application mode the session version check runs last and has the final word on
            // the default mode menu.
            customizeMenuAndStatusBar();
        }
    }

    protected void updateButtons() {
        if (adminPanel != null) {
            adminPanel.refresh();
        }
    }

    private class RefreshZoningMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            // Clicking the refresh icon asks once, then refreshes zoning on a new thread without
            // re-establishing the session; the TI panel, when present, refreshes at once on the
            // event thread.
            String msg = "The Refresh Zone function would overwrite all unsaved local Zoning changes.\n"
                    + "Are you sure you want to get a fresh Zoning config copy?";
            int ret = JOptionPane.showConfirmDialog(parent, msg, "Refresh Zoning", JOptionPane.YES_NO_OPTION);
            if (ret != JOptionPane.YES_OPTION) {
                return;
            }

            new Thread() {
                public void run() {
                    refreshZoning();
                }
            }.start();

            if (tiZonePanel != null) {
                tiZonePanel.refresh(true);
            }
        }
    }

    private class ShowActiveCfgMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            showActiveCfgInfo();
        }
    }

    /**
     * A menu item of zero size whose text is a single dot.
     */
    private JMenuItem getDummyMenuItem() {
        JMenuItem menuItem = new JMenuItem(".");
        Dimension newDimension = new Dimension(0, 0);
        menuItem.setMaximumSize(newDimension);
        menuItem.setMinimumSize(newDimension);
        return menuItem;
    }

    /**
     * Indexed by the zoning type from the application configuration, so the order must match those
     * type values; each entry is a resource key.
     */
    public final static String[] zoneModeNames = { "PORT_ZONING", "DEVICES_ONLY", "ALPA_ZONING", "FABRIC_VIEW" };

    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_KEY = "key";
    private static final String PARAM_VERSION = "version";
    /**
     * Text for a closure after the fabric security state changes.
     */
    protected static final String secMessage = "The security state on the fabric has changed. \n"
            + "Zone Admin application will be closed now.\n" + "Please close all webtools windows and re-launch again.";

    /**
     * These texts repeat the wording of the save and copy-effective prompts used in this class.
     */
    public static final String saveOnlyWarning = "You are about to save the defined zoning configurations.\n"
            + "This action will only save the changes on defined configurations.\n"
            + "Any changes made on the Effective Configuration will not take effect\n"
            + "until it is re-enabled.\n" + "Do you want to save Defined zoning configurations only?";
    public static final String saveActiveMsg_defined_empty = "The defined zone database on this switch is empty , but there is an effective  configuration in the fabric. Do you want to\n"
            + "add an editable copy of the current effective configuration to the defined zone database and display it in this module? If\n"
            + "you do this you will be able to modify the effective configuration by saving your edits to the copy and enabling it in the\n"
            + " fabric.\n\n";
    public static final String saveActiveMsg_defined_nonempty = "The defined zone database on this switch may not contain an up-to-date copy of the zone configuration that is\n"
            + "currently effective in the fabric. Do you want to add an editable copy of the current effective configuration\n"
            + "to the defined  zone database, replacing any  existing defined  configuration with the same  name and updating\n"
            + "member zones as needed? If you do this you will be able to modify the current effective configuration by saving\n"
            + "your edits to the copy and enabling it in the fabric.\n\n";

    /**
     * Confirmation and error texts for the two Mcdt zone items; the last one is shown when the
     * user tries to enable both modes at once.
     */
    private static final String Mcdt_DefalutZoneEnable_Msg = "You are about to enable the McDATA default zoning.\n"
            + "All devices that are not part of zone database \n" + "will be able to see each other.\n"
            + "It is a fabric wide feature.  If one switch has  McDATA default zoning enabled,  \n"
            + "it will be enabled on all other switches in the fabric.\n"
            + "When McDATA default zoning is enabled, McDATA safe zoning cannot be enabled.\n\n" + "Do you want to continue?";
    private static final String Mcdt_DefalutZoneDisable_Msg = "You are about to disable the McDATA default zoning.\n"
            + "All devices that are not part of zone database \n" + "will not be able to see each other.\n"
            + "It is a fabric wide feature.  If one switch has  McDATA default zoning disabled,  \n"
            + "it will be disabled on all other switches in the fabric.\n\n" + "Do you want to continue?";
    private static final String Mcdt_SafeZoneEnable_Msg = "You are about to enable the McDATA safe zoning.\n"
            + "No zone merge will be done as part of E-Port bring up. \n" + "It will only segment if the zone databases do not match.\n"
            + "It is a fabric wide feature.  If one switch has  McDATA safe zoning enabled,  \n"
            + "it will be enabled on all other switches in the fabric.\n"
            + "When McDATA safe zoning is enabled, McDATA default zoning cannot be enabled.\n\n" + "Do you want to continue?";
    private static final String Mcdt_SafeZoneDisable_Msg = "You are about to disable the McDATA safe zoning.\n\n"
            + "If zone database does not match, it will do zone merge as part of E-Port bring up\n"
            + "and only segment when the merge failed.\n"
            + "It is a fabric wide feature.  If one switch has  McDATA safe zoning disabled,  \n"
            + "it will be disabled on all other switches in the fabric.\n\n" + "Do you want to continue?";

    private static final String Mcdt_Safe_Default_SameTime_Msg = "Default Zone and Safe Zone cannot be enabled at the same time";

    class ZoneAdminFrame extends JFrame {

        public ZoneAdminFrame() {
            // The frame does nothing on its own when closed; shutDownApplication decides, and it
            // may cancel the close through confirmLogout.
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            addWindowListener(new WindowAdapter() {

                public void windowClosing(WindowEvent e) {
                    shutDownApplication();
                }
            });
        }
    }

    public static boolean isAdUnawareFabric(ZoningFabric selectedFabric) {
        // Reads the seed switch version from the fabric and applies the same test as the string
        // form.
        return isAdUnawareFabric(selectedFabric.getSeedSwitchVersion());
    }

    /**
     * Returns true when the FOS version, without its leading character,
     * is below the AD aware fabric version.
     */
    public static boolean isAdUnawareFabric(String fosVersion) {
        int versionNumber = 0;
        // The first character is dropped before parsing: "x610" parses as 610 and is AD-aware;
        // "x510" is not. A null or one-character value, or a value such as "x6.1" that will not
        // parse, leaves 0 and counts as AD-unaware.
        if ((null != fosVersion) && (fosVersion.length() > 1)) {
            fosVersion = fosVersion.substring(1);
            try {
                versionNumber = Integer.parseInt(fosVersion);
            } catch (NumberFormatException nme) {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.isAdUnawareFabric()> VersionNumber is: " + fosVersion);
            }
        }
        return versionNumber < AD_AWARE_FABRIC_VERSION;
    }

    public boolean initApplication(ZoneDatabase zoneDbAttributes) throws Exception {
        // The applet is placed in its own frame and switched to application mode before init, so
        // initModule takes the application branches.
        mainFrame = new ZoneAdminFrame();
        mainFrame.getContentPane().add(this);
        WTLogger.getLogger(WTModule.ZoneAdmin).setDebug(true);
        // Any session left from an earlier launch is ended before new credentials are used.
        cleanUpSecureSANManager();
        setApplication(true);
        isWebToolsUser = false;
        dbAttributes = zoneDbAttributes;

        String switchIp = getSwitchIp();
        String[] credentials = getCredentials();
        // Start-up stops when no credentials could be found; getCredentials has already shown any
        // error dialog.
        if (credentials == null) {
            WTLogger.getLogger(WTModule.ZoneAdmin)
                    .error("ZoneAdminApplet.initApplication()> Launching ZET is aborted due to 'null' Credentials");
            return false;
        }

        String appProtocol = System.getProperty("fm.client.web.protocol");
        WTLogger.getLogger(WTModule.ZoneAdmin).debug("Value of System.getProperty(\"fm.client.web.protocol\") is: " + appProtocol);
        String appPort = System.getProperty("fm.client.web.port");
        WTLogger.getLogger(WTModule.ZoneAdmin).debug("Value of System.getProperty(\"fm.client.web.port\") is: " + appPort);

        // The switch address and credentials go in as applet parameters; reEstablishSession reads
        // them back later to log in again.
        setParameter("ipAddress", switchIp);
        setParameter("user", credentials[0]);
        setParameter("password", credentials[1]);
        setParameter("isResourceEditable", "false");
        // The application always runs with version "4.1", so doCommit sends its ordinary commits
        // through doCommitV4x.
        setParameter("version", "4.1");
        System.clearProperty("token");

        // An offline database takes its version from the stored fabric record; a failed lookup
        // gives "", which counts as AD-unaware.
        if (!dbAttributes.isLive()) {
            dbAttributes.setSeedSwitchFosVersion(getCurrentFOSVersion());
        }

        // Admin Domain name and number are only passed for AD-aware fabrics.
        if (!isAdUnawareFabric(dbAttributes.getSeedSwitchFosVersion())) {
            setParameter("adName", dbAttributes.getAdName());
            setParameter("adId", dbAttributes.getAdNum());
        }

        if ((appProtocol != null) && (appProtocol.length() > 0)) {
            setParameter("urlProtocol", appProtocol);
        }

        if ((appPort != null) && (appPort.length() > 0)) {
            setParameter("urlPort", appPort);
        }

        //Invoke initModule()
        WTLogger.getLogger(WTModule.ZoneAdmin).debug("ZoneAdminApplet.initApplication()> Initializing ZoneAdminApplet...");
        // Runs the same init and initModule path as the page, then starts the applet.
        init();
        start();

        if (fatalExceptionEncountered) {
            return false;
        }

        SecureSANManager manager = SecureSANManager.getInstance();
        WTLogger
                .getLogger(WTModule.ZoneAdmin)
                .debug(
                        "ZoneAdminApplet.initApplication()> User Desired AD ID is: "
                                + dbAttributes.getAdNum()
                                + "User Desired AD Name is: "
                                + dbAttributes.getAdName()
                                + "Currently landed AD ID is: "
                                + manager.getADId()
                                + "Currently landed AD Name is: "
                                + manager.getADName());

        try {
            // The attributes are set on the document again now that admin exists; initModule set
            // them only before admin.init.
            admin.getDocument().setZoneDbAttributes(zoneDbAttributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // For an offline database, the loaded zone info becomes the isDirty baseline.
        initializeOldRawData(!dbAttributes.isLive());

        try {
            customizeMenusForOZ();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Display the dialog
        WTLogger.getLogger(WTModule.ZoneAdmin).debug("ZoneAdminApplet.initApplication()> Displaying ZET...");
        setApplicationTitle();

        // In rollback mode the rollback runs and the application shuts down straight away. A
        // failure ends the session and returns false; otherwise the method still returns true.
        if (dbAttributes.isInRollbackMode()) {
            try {
                handleRollback();
                shutDownApplication();
            } catch (Exception e) {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.initApplication()> Rollback failed", e);
                cleanUpSecureSANManager();
                return false;
            }
        }

        return true;
    }

    public void bringZetToFront() {
        mainFrame.toFront();
    }

    private void cleanUpSecureSANManager() {
        // Acts only when a manager is bound and authenticated; otherwise there is no session to
        // end.
        if (SecureSANManager.isBound()) {
            SecureSANManager ssm = SecureSANManager.getInstance();
            if (ssm != null && ssm.isAuthenticated()) {
                ssm.invalidAuthen();
                ssm.logout();
                ssm.cleanup();
            }
        }
    }

    public void handleFatalException(Exception e) {
        // Marks start-up as failed so initModule and initApplication stop, then tells the user the
        // launch was aborted.
        fatalExceptionEncountered = true;
        System.err.println("ZoneAdminApplet.handleFatalException()> ");
        e.printStackTrace();
        JOptionPane.showMessageDialog(getTopMostFrame(), bundle.getString("LAUNCHING_ZET_ABORTED_DETAILS"),
                bundle.getString("LAUNCHING_ZET_ABORTED"), JOptionPane.ERROR_MESSAGE);
    }

    private String getSwitchIp() {
        String switchIp = null;
        try {
            // The seed switch name is resolved first; if the name is unknown, the stored IP
            // address is used.
            InetAddress switchInet = InetAddress.getByName(dbAttributes.getSeedSwitchName());
            switchIp = switchInet.getHostAddress();
        } catch (UnknownHostException e) {
            switchIp = dbAttributes.getSeedSwitchIp();
        }
        return switchIp;
    }

    /**
     * Fetches the switch credentials of the application user. In case of error, shows dialog.
     * @return user id and password, or null if they could not be retrieved
     */

    private String[] getCredentials() {
        Map credentials = null;
        String errorMessage = null;
        String[] auth = null;

        try {
            // The credential source is loaded by class name through reflection and must implement
            // ZoneManager.
            Class delegateClass = Class.forName("com.obroren.fabman.zoning.delegate.FMZoneAdapter");
            ZoneManager zoneManager = (ZoneManager) delegateClass.newInstance();
            credentials = zoneManager.getUserSwitchCredential(APP_USER, dbAttributes.getSeedSwitchWwn());
        } catch (ZoneManagerException e) {
            WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.getCredentials()> ", e);
            errorMessage = getMessageForErrorCode(e);
        } catch (Exception e) {
            WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.getCredentials()", e);
        }

        if (errorMessage != null) {
            JOptionPane.showMessageDialog(getTopMostFrame(), errorMessage, bundle.getString("ERROR_CREDENTIALS_RETRIEVAL"),
                    JOptionPane.ERROR_MESSAGE);
        } else if (credentials != null) {
            // The credentials map must use the keys SwitchUserId and SwitchUserPassword; the
            // result is a pair of user id and password.
            auth = new String[] { (String) credentials.get("SwitchUserId"), (String) credentials.get("SwitchUserPassword") };
        }

        return auth;
    }

    public void initializeOldRawData(boolean resetOldRawData) {
        // Does nothing unless asked. Otherwise it stores the current zone info as the raw data
        // baseline for isDirty, adding the enable tail only when the text has no character with
        // code 5 yet.
        if (resetOldRawData) {
            Fabric fabric = admin.getDocument();
            StringBuffer originalCopy = new StringBuffer(fabric.getZoneInfoString());
            int lastIndex = originalCopy.toString().lastIndexOf(5);
            if (lastIndex == -1) {
                Configuration cfg = fabric.getCurrentEnabledCFG();
                if (cfg != null) {
                    originalCopy.append(ENABLE);
                    originalCopy.append(cfg.toString());
                    originalCopy.append(" null ");
                    originalCopy.append(CFG_END);
                } else {
                    originalCopy.append(CFG_END);
                }
            }
            fabric.setZoneRawData(originalCopy.toString());
        }
    }

    /**
     * Sets the application title with the fabric, Admin Domain and Zone Database name.
     */
    public void setApplicationTitle() {
        String source = "";
        String zoneDbName = "";

        // Offline databases also show their name. For example the title reads "<title> - <source>
        // <fabric>> <AD>> <database>", where the AD part appears only when the session version is
        // 1 or more.
        if (dbAttributes.isLive()) {
            source = bundle.getString("LIVE_ZONE_DB");
        } else {
            source = bundle.getString("OFFLINE_ZONE_DB");
            zoneDbName = dbAttributes.getZoneDbName();
        }

        StringBuffer title = new StringBuffer(bundle.getString("APPLICATION_TITLE"));
        title.append(" - ");
        title.append(source);
        title.append(" ");
        title.append(dbAttributes.getFabricName());
        if (AccessController.getContext().getSessionContext().getVersion() >= 1) {
            title.append("> ");
            title.append(dbAttributes.getAdName());
        }
        if (zoneDbName.length() > 0) {
            title.append("> ");
            title.append(zoneDbName);
        }

        mainFrame.setTitle(title.toString());
    }

    /**
     * Closes the application after confirmation, releasing the offline lock
     * and saving unsaved offline changes.
     */
    private void shutDownApplication() {
        // Page mode has nothing to do here; it closes through closeWin.
        if (!isWebToolsUser) {
            if (!confirmLogout()) {
                return;
            }
            try {
                // The module is marked as shutting down first, then an offline database gives up
                // its advisory lock. Unsaved offline edits are saved to the repository before the
                // window goes away.
                ZoneAdministration.setZETToShutDownState();
                if (!admin.getDocument().getZoneDbAttributes().isLive()) {
                    admin.releaseAdvisoryLock(admin.getDocument().getZoneDbAttributes().getZoneDbId());
                    if (isDirty) {
                        ZoningFabric selectedFabric = admin.getFabricById(dbAttributes.getFabricId());
                        admin.saveToRepository(selectedFabric, "2");
                    }
                }
            } catch (ZoneManagerException e) {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.shutDownApplication()> ErrorCode: " + e.getErrorCode(),
                        e);
            } catch (Exception e) {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.shutDownApplication()> ", e);
            }
            // The log buffer is emptied, so the next launch in this JVM starts with an empty log.
            STATIC_BUFFER.delete(0, STATIC_BUFFER.length());

            // destroy disposes admin, so this runs after the repository save that needs it; the
            // frame and session go last.
            destroy();
            if (mainFrame != null) {
                mainFrame.dispose();
                mainFrame = null;
            }

            cleanUpSecureSANManager();
            WTLogger.getLogger(WTModule.ZoneAdmin).setDebug(false);
        }
    }

    protected void waitForCommitThreadToFinish() throws InterruptedException {
    }

    public ZoneAdministration getAdmin() {
        return admin;
    }

    public ZoneAdminPanel getAdminPanel() {
        return adminPanel;
    }

    public ZoneAdminFrame getMainFrame() {
        return mainFrame;
    }

    public static String getMessageForErrorCode(ZoneManagerException e) {
        String errorMessage = "";
        String errorCode = e.getErrorCode();
        // The error code is used as a resource key. When there is no code, or the lookup gives an
        // empty string, the exception's own message is shown.
        if ((errorCode != null) && (errorCode.length() > 0)) {
            errorMessage = bundle.getString(errorCode);
        }

        if ((errorMessage == null) || (errorMessage.length() == 0)) {
            WTLogger.getLogger(WTModule.ZoneAdmin).warn("ZoneAdminApplet.getMessageForErrorCode()> ErrorCode: " + e.getErrorCode());
            errorMessage = e.getMessage();
        }

        return errorMessage;
    }

    public boolean reEstablishSession(String menuAction) {
        boolean retValue = true;
        //re-establish secure session
        SecureSANManager manager = SecureSANManager.getInstance();
        // Page users always pass. An application user without a live session logs in again with
        // the stored address, credentials and Admin Domain; the result is whatever isAuthenticated
        // reports afterwards, even after an exception.
        if (!isWebToolsUser && !manager.isAuthenticated()) {
            try {
                AppContext.login(getParameter("ipAddress"), getParameter("user"), getParameter("password"),
                        dbAttributes.getAdName(), Integer.parseInt(dbAttributes.getAdNum()), false, this);
            } catch (SecureSANException e) {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("ZoneAdminApplet.reEstablishSession()> ", e);
            } finally {
                retValue = manager.isAuthenticated();
            }
        }
        // A failed session is noted in the log with the action name, and the caller gets false.
        if (!retValue) {
            String errorMessage = menuAction + " - " + "Action aborted due to invalid or missing credentials";
            appendMessage(errorMessage);
        }
        return retValue;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    protected void handleRollback() throws Exception {
    }

    public void setTraceErrorMessage(String value) {
    }

    public String getTraceErrorMessage() {
        return "";
    }

    private boolean handleRbacCheck() {
        boolean isPrivileged = false;

        try {
            // Asks the repository whether the application user may change zoning on the seed
            // switch. A refusal shows a dialog; a failed lookup is only logged. Both return false.
            isPrivileged = ZoneDBHelper.isPrivilegedForZoning(APP_USER, dbAttributes.getSeedSwitchWwn());
            if (!isPrivileged) {
                JOptionPane.showMessageDialog(this, bundle.getString("INSUFFICIENT_PRIVILEGE_DETAILS"),
                        bundle.getString("INSUFFICIENT_PRIVILEGE"), JOptionPane.ERROR_MESSAGE);
            }
        } catch (ZoneManagerException e) {
            WTLogger
                    .getLogger(WTModule.ZoneAdmin)
                    .error(
                            "ZoneAdminApplet.handleRbacCheck()> " + APP_USER + " , " + dbAttributes.getSeedSwitchWwn(),
                            e);
            WTLogger.getLogger(WTModule.ZoneAdmin).error(getMessageForErrorCode(e));
        }

        return isPrivileged;
    }

    public void setDbAttributes(ZoneDatabase dbAttributes) {
        this.dbAttributes = dbAttributes;
    }

    public void updateAdNameInStatusBar() {
        // The selected AD on the session becomes the database's AD, and the status bar label is
        // redrawn to show it.
        getAppContext().getAccessContext().getSessionContext()
                .setSelectedAD(dbAttributes.getAdName(), Integer.parseInt(dbAttributes.getAdNum()));
        ((WTStatusBar) bStatusBar).updateADLabel();
    }

    public void resetEffectiveZoneConfigForOfflineMode() {
        // Puts back the same text the label had at start-up.
        effectiveCfgLabel.setText("none" + "  ");
    }

    private String getCurrentFOSVersion() {
        String fosVersion = "";

        try {
            // A failed fabric lookup returns "", which isAdUnawareFabric treats as an AD-unaware
            // fabric.
            ZoningFabric zoningFabric = ZoneDBHelper.getFabric(dbAttributes.getFabricId());
            fosVersion = zoningFabric.getSeedSwitchVersion();
        } catch (ZoneManagerException e) {
            System.err.println("ZoneAdminApplet.getCurrentFOSVersion()> Exception in getting fabric object " + e);
        }

        return fosVersion;
    }

    public void customizeMenusForOZ() {
        // Offline databases cannot change the default mode, disable zoning or clear all, since
        // none of these save to a repository.
        if (!admin.getDocument().getZoneDbAttributes().isLive()) {
            default_ModeMenu.setEnabled(false);
            disableItem.setEnabled(false);
            clearItem.setEnabled(false);
        }

        modifySaveEnableMenuState();
    }

    public String getZoneDbOfflineSaveLogText() {
        ZoneDatabase zoneDb = admin.getDocument().getZoneDbAttributes();
        StringBuffer message = new StringBuffer();
        message.append("Zone DB ");
        message.append(zoneDb.getZoneDbName());
        message.append(" for fabric ");
        message.append(zoneDb.getFabricName());
        // For example "Zone DB db1 for fabric fab1 and AD ad1 saved to the offline repository.";
        // the AD part is left out for AD-unaware fabrics.
        if (!isAdUnawareFabric(zoneDb.getSeedSwitchFosVersion())) {
            message.append(" and AD ");
            message.append(zoneDb.getAdName());
        }
        message.append(" saved to the offline repository.");

        return message.toString();
    }

    public void startHugeZoneDbSaveProgressBar(int zoneDbSize) {
        // The size is in bytes and divided by 1024 with integer division: 3,500,000 bytes shows as
        // 3417 kb. The dialog blocks until dismissed, and only then does the progress window
        // start.
        String message = "Since the size of the Zone Database is " + (zoneDbSize / 1024) + " kb, which is pretty large, "
                + "it might take around 7-8 minutes to save the contents.";
        JOptionPane.showMessageDialog(getTopMostFrame(), message, "Saving Large Zone Database", JOptionPane.INFORMATION_MESSAGE);

        hugeZoneDbSaveProgressBar = new BProgressWindow("Saving ZoneDB Contents");
        hugeZoneDbSaveProgressBar.setIndeterminate(true);
        hugeZoneDbSaveProgressBar.startIndeterminate();
    }

    public void stopHugeZoneDbSaveProgressBar() {
        // Does nothing if the progress window was never started.
        if (hugeZoneDbSaveProgressBar != null) {
            hugeZoneDbSaveProgressBar.stop();
        }
    }

    public void modifySaveEnableMenuState() {
        if (!isWebToolsUser) {
            // Save-and-enable needs at least one defined configuration; application mode only,
            // since page mode does not have the item.
            if (ZoneAdministration.getInstance().getDocument().getCfgArray().length == 0) {
                saveAndEnableToFabricItem.setEnabled(false);
            } else {
                saveAndEnableToFabricItem.setEnabled(true);
            }
        }
    }

    private void customizeLookAndFeel() {
        try {
            // Failure to set the look and feel is only printed; the default look stays.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex) {
            System.err.println("ZoneAdminApplet.customizeLookAndFeel()> Error in customizing LookAndFeel - " + ex.getMessage());
        }
    }

    public void zoneTxnStateChanged(ZoneTxnInfoChangeEvent ze) {

        ZoneTransaction.TransactionAction action = ze.getAction();

        // ABORT is a local abort and ABORTED is one by another user; the second opens the
        // reconciliation wizard.
        if (action == ZoneTransaction.TransactionAction.ABORT) {
            appendMessage("The transaction (id = " + ze.getZoneTransactionModel().getTxnId() + ") was aborted at "
                    + getLatestSwitchTime());
        } else if (action == ZoneTransaction.TransactionAction.ABORTED) {
            appendMessage("The transaction (id = " + ze.getZoneTransactionModel().getTxnId() + ") was aborted by another user at "
                    + getLatestSwitchTime());

            showTxnReconciliationWizard();

        } else if (action == ZoneTransaction.TransactionAction.START) {
            appendMessage("A zone transaction (id = " + ze.getZoneTransactionModel().getTxnId() + ") started at "
                    + getLatestSwitchTime());
        } else if (action == ZoneTransaction.TransactionAction.ERROR) {
            // An ERROR ends the transaction; the user is told to refresh before making more
            // changes.
            appendMessage("The zone transaction (id = " + ze.getZoneTransactionModel().getTxnId()
                    + ") has ended in an error. It could have timedout." + getLatestSwitchTime());

            JOptionPane
                    .showMessageDialog(
                            ZoneAdministration.getInstance().getTopMostFrame(),
                            "Your zone tranasction has ended with an error. You\n"
                                    + "cannot proceed making zoning changes. To continue, please\n"
                                    + "refresh the zoning DB and start making the changes.");

        } else if (action != ZoneTransaction.TransactionAction.RESET
                && action == ZoneTransaction.TransactionAction.COMMITTED) {
            appendMessage("The zone transaction (id = " + ze.getZoneTransactionModel().getTxnId() + ") is complete."
                    + getLatestSwitchTime());

            //back up the new zone DB after the transaction completes
            Fabric fabric = ZoneAdministration.getInstance().getDocument();
            fabric.backupZoneInfo(fabric.getGzoneinfoHtml());
        }
    }

    public void showTxnReconciliationWizard() {
        // The wizard and its results run on the event thread through admin; the zoning data itself
        // is updated under the class lock shared with the refresh paths.
        Runnable reconcileTask = new Runnable() {
            public void run() {
                ZoningTransactionWizard wiz = new ZoningTransactionWizard(ZoneAdministration.getInstance().getTopMostFrame(),
                        "Zoning Transaction", true, ZoneAdministration.getInstance().getDocument(),
                        ZoneAdministration.isWebToolsUser);
                wiz.showDialog();
                String msg = null;

                ZoningTransactionWizard.Outcome outcome = wiz.getOutcome();
                switch (outcome) {
                case MERGED:
                case USE_SWITCH:
                case USE_LOCAL: {
                    ZoneTransaction ze = wiz.getZoneTxn();
                    Fabric fabric = ZoneAdministration.getInstance().getDocument();

                    long zoneChangeTime = wiz.getReconciledTimeStamp();
                    // Every accepted outcome attaches the new transaction and the reconciled
                    // timestamp. MERGED replaces only the local zone info. USE_SWITCH replaces it
                    // and the backup, so the view is not dirty afterwards. USE_LOCAL keeps the
                    // local data.
                    synchronized (ZoneAdminApplet.class) {
                        //updates the resulting txn.
                        fabric.setZoneTxn(ze);
                        appendMessage("A new zone transaction txn (id = " + ze.getTxnId()
                                + ") is associated with this fabric at " + getLatestSwitchTime());
                        String zoneinfo = wiz.getReconciledZoneInfo();
                        switch (outcome) {
                        case MERGED:
                            fabric.setZoneInfo(zoneinfo);
                            break;
                        case USE_SWITCH: {
                            fabric.setZoneInfo(zoneinfo);
                            fabric.backupZoneInfo(zoneinfo);
                            break;
                        }
                        default:
                            break;
                        }// internal switch ends
                        fabric.setZoneTimeStamp(zoneChangeTime);
                        setRefreshOn(false);
                        refresh();
                    }// synch ends
                    break;
                }
                default:
                    break;
                }//switch ends
                // Picks the log message for the outcome; the CANCELLED case falls into default,
                // which only breaks, so its message is kept.
                switch (outcome) {
                case MERGED:
                    msg = "The merged database will be used.";
                    break;
                case USE_SWITCH:
                    msg = "The local zoning database has been refreshed with the "
                            + "database from the switch. Any changes you might have made"
                            + " in the earlier transaction might have been lost. Please"
                            + " reapply the changes again.";
                    break;
                case USE_LOCAL:
                    msg = "The local database will be used.";
                    break;
                case CANCELLED:
                    msg = "The wizard was cancelled. The current transaction is "
                            + "in a stale state. In order to continue making zoning "
                            + "change, you will either have to refresh the zoning "
                            + "database or launch the Zoning DB reconciliation wizard"
                            + " in the \"Zoning Actions\" menu.";
                default:
                    break;
                }//switch ends
                appendMessage(msg + " " + getLatestSwitchTime());
            }//run ends
        };// Runnable ends
        ZoneAdministration.getInstance().runInEventDispatcherThread(reconcileTask);
    } //method ends

    public void handleStaleZoneTxnException(StaleZoneTransactionException e) {
        String msg = "The operation cannot be perfomed because the current transaction\n"
                + "is stale. There have been some changes committed on the switch\n"
                + "that need to be reconciled with your local changes.\n\n"
                + "Please launch wizard to reconcile the changes.\n";
        // The dialog runs on the event thread; the first option, "Launch wizard", is index 0,
        // which equals OK_OPTION and opens the wizard.
        final Object[] options = { "Launch wizard", "Cancel" };

        Runnable launchTask = new Runnable() {
            public void run() {
                int toAbort = JOptionPane.showOptionDialog(ZoneAdministration.getInstance().getTopMostFrame(), "The operation cannot be perfomed because the current transaction\n"
                        + "is stale. There have been some changes committed on the switch\n"
                        + "that need to be reconciled with your local changes.\n\n"
                        + "Please launch wizard to reconcile the changes.\n", "Stale Transaction", JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE, null, // icon,
                        options, options[0]);
                if (toAbort == JOptionPane.OK_OPTION) {
                    showTxnReconciliationWizard();
                }
            }// run ends
        }; // Runnable ends

        ZoneAdministration.getInstance().runInEventDispatcherThread(launchTask);
    }

}// Class ends
