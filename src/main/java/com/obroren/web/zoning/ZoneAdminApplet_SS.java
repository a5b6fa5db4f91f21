package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Zone Admin applet variant that runs each commit on a ZoneCommitThread and reports the result
 * through showCommitMessage. Rollback reuses the same commit path and blocks until that thread
 * ends.
 */
public class ZoneAdminApplet_SS extends ZoneAdminApplet implements ZoneConstants {

    private ZoneCommitThread commitThread;
    /**
     * Stays null unless set. handleRollback sets it to "", and from then on showCommitMessage
     * appends each failure text to it.
     */
    private String traceErrorMessage = null;
    /**
     * Kept from the last doCommitV4x call because the commit finishes on another thread.
     * getZoneDBCommitStatusText reads it later when building the status text.
     */
    private int commitFlag;
    private ResourceBundle resourceBundle = ProgramResource.getBundle();

    /** <pre>
     * Constructor for ZoneAdminApplet_SS.
     * </pre>
     */
    public ZoneAdminApplet_SS() {
        super();
        setParameter("version", "4.1");
    }

    /** <pre>
     * Initialize the parent module.
     * </pre>
     */
    private void initParentModule() {
        super.initModule();
    }

    /** <pre>
     * Initialize the module for which the Applet is launched, viz. ZoneAdmin etc.
     * </pre>
     */
    @Override
    public void initModule() {
        // The parent's initModule is not called here directly. It runs through initParentModule
        // inside startInitialization, and only after the Access Gateway check passes.
        initializeZoneAdmin();
    }

    /** <pre>
     * Initialize Zone Admin.
     * </pre>
     */
    private void initializeZoneAdmin() {
        final Frame frame = this.getParentFrame(this);

        // WebTools users get startInitialization in construct() and completeInitialization in
        // finished(), so the second step runs only after the first returns. Other users run both
        // steps in order on the calling thread.
        if (isWebToolsUser) {
            SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct() {
                    ZoneAdminApplet_SS.this.startInitialization(frame);
                    return null;
                }

                @Override
                public void finished() {
                    ZoneAdminApplet_SS.this.completeInitialization(frame);
                }
            };
            worker.start();
        } else {
            startInitialization(frame);
            completeInitialization(frame);
        }
    }

    /** <pre>
     * Start initialization for logging into an agent.
     * </pre>
     */
    private boolean startInitialization(Frame frame) {
        // The progress window is created before any early return. completeInitialization always
        // runs and calls progressWindow.stop(), whatever startInitialization returned.
        progressWindow = new BProgressWindow("Please wait ...", "Zone Admin", frame);
        progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressWindow.start(28);
        progressWindow.increaseProgress();
        progressWindow.setActivity("Authenticating the user ...");

        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

        /* Check if AG mode enabled */
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            setActivity("Initializing GUI ...", true);
            JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 60));
            JLabel lbl = new JLabel("Switch is in Access Gateway mode, hence can't display Zone Admin Module");
            lbl.setFont(new Font(lbl.getFont().getFontName(), Font.BOLD, 16));
            lbl.setForeground(Color.RED);
            pnl.add(lbl);
            this.getContentPane().add(pnl);
            return false;
        }

        initParentModule();

        // A fatal exception during parent init stops non-WebTools users before polling and menus
        // are set up, as does a parent init that stopped before building its panel (no Zoning
        // licence, say) for every user.
        if ((!isWebToolsUser && fatalExceptionEncountered) || adminPanel == null) {
            return false;
        }

        // Override with values from the properties file, if existing else setting to the default value
        ZoneAdministration.setPollingInterval(ZONING_STATUS_POLLING_INTERVAL, WTProperties.getPropInt(POLLING_PROPERTIES[ZONING_STATUS_POLLING_INTERVAL], ZoneAdministration.getPollingInterval(ZONING_STATUS_POLLING_INTERVAL)));
        ZoneAdministration.setPollingInterval(COMMIT_STATUS_POLLING_INTERVAL, WTProperties.getPropInt(POLLING_PROPERTIES[COMMIT_STATUS_POLLING_INTERVAL], ZoneAdministration.getPollingInterval(COMMIT_STATUS_POLLING_INTERVAL)));
        ZoneAdministration.setPollingInterval(NAMESERVER_MIN_POLLING_INTERVAL, WTProperties.getPropInt(POLLING_PROPERTIES[NAMESERVER_MIN_POLLING_INTERVAL], ZoneAdministration.getPollingInterval(NAMESERVER_MIN_POLLING_INTERVAL)));

        // on the event thread, where the window was built (see createWindow)
        admin.runInEventDispatcherThread(new Runnable() {
            public void run() {
                updateMenus();
                updateButtons();
            }
        });

        return true;
    }

    /** <pre>
     * Complete initialization for logging into an agent.
     * </pre>
     */
    private void completeInitialization(Frame frame) {
        // The progress window is stopped in every mode. The frame setup below runs only when
        // started as an application.
        progressWindow.stop();
        if (isApplication()) {
            try {
                boolean isAGModeOn = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
                if (!isAGModeOn) {
                    adminPanel.reselectFirstTab();
                }

                Image icon = Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/ob_zoning_16.gif"));
                frame.setIconImage(icon);
                if (isWebToolsUser) {
                    frame.setTitle(getTitle(WTModule.ZoneAdmin.getDescription()));
                } else {
                    this.setApplicationTitle();
                }
                frame.validate();
                // The frame gets a fixed starting size, and restorePreferences runs before
                // setVisible so the frame is first shown with the preferences applied.
                frame.setSize(850, 690);

                this.restorePreferences();
                frame.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** <pre>
     * Save the window geometry and release the applet.
     * </pre>
     */
    @Override
    public void destroy() {
        // Geometry is saved under the module description. Any failure is ignored so that
        // super.destroy always runs.
        try {
            getPreferences().saveGeometry(this.getParentFrame(this), WTModule.ZoneAdmin.getDescription());
        } catch (Exception e) {
        }
        super.destroy();
    }

    /** <pre>
     * Commit current configuration.
     * @param commitFlag Commit flag.
     * </pre>
     */
    @Override
    public void doCommitV4x(int commitFlag) {
        this.commitFlag = commitFlag;

        displayStatusMessage("Starting the Commit process...");
        if (isWebToolsUser) {
            // commitFlag indexes ZoneAdministration.COMMIT_TYPE, so it must be a valid index of
            // that array.
            appendMessage("--- start of commit (" + ZoneAdministration.COMMIT_TYPE[commitFlag] + ") at: " + this.getLatestSwitchTime());
        } else {
            appendMessage("Commit started at: " + this.getLatestSwitchTime());
        }

        // Action menus stay disabled until showCommitMessage re-enables them at the end of the
        // commit.
        this.updateActionMenus(false);
        // Each commit replaces commitThread. waitForCommitThreadToFinish joins only the latest
        // one.
        commitThread = new ZoneCommitThread(this, ZoneAdministration.getInstance().getDocument(), commitFlag);
        commitThread.start();
    }

    /** <pre>
     * Send the request to the seed switch for the fabric and check that a web license exists. Throws <code>WebLicenseMissingException</code> if web license does not exist.
     * @param req The request to be sent.
     * @param baseURL The base URL.
     * @throws WebLicenseMissingException Throws <code>WebLicenseMissingException</code> if web license does not exist.
     * @return The response from the switch.
     * </pre>
     */
    @Override
    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException {
        Response resp = req.sendWithRetry(baseURL);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // A negative status counts as a failed send. The switch status goes to SwitchHAMonitor and
        // the call then throws IllegalStateException instead of returning. A non-negative response
        // must also carry a web license.
        if (resp.getStatus() < 0) {
            SwitchHAMonitor.checkSwitchStatus(resp, isPollingOn(), isPollingOn());
            throw new IllegalStateException();
        } else {
            if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
                throw new WebLicenseMissingException("Web License Missing - Secure Request");
            }
        }
        return resp;
    }

    /** <pre>
     * Send the request to the seed switch for the fabric and check that a web license exists. Throws <code>WebLicenseMissingException</code> if web license does not exist.
     * @param req The request to be sent.
     * @throws WebLicenseMissingException Throws <code>WebLicenseMissingException</code> if web license does not exist.
     * @return The response from the switch.
     * </pre>
     */
    @Override
    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // The request goes to the URL of the fabric currently loaded in ZoneAdministration.
        return checkWebLicenseAndSendRequest(req, fabric.getUrl());
    }

    /**
     * <pre>
     * Generate Status text depending on whether the Fabric is online or offline,
     * and also depending on whether a Config was ENABLED or just SAVED.
     *
     * @return The Status Text as to whether the Fabric is online and whether changes
     * have been Saved or Enabled.
     * </pre>
     */
    private String getZoneDBCommitStatusText() {
        // Called only for non-WebTools users. Flags other than 0 and 6 add nothing after the save
        // text. Flag 6 with no cfgToEnable also adds nothing, and the configuration name comes
        // from its toString.
        Fabric fabric = ZoneAdministration.getInstance().getDocument();

        // To form the string "Save Fabric. Configuration <CFG_NAME> enabled."
        String space = " ";
        StringBuffer saveText = new StringBuffer();

        ZoneDatabase zoneDbAttributes = fabric.getZoneDbAttributes();

        /*
         * Checking if the Zone Database is Live, i.e. corresponding to an Online
         * Fabric. If yes, then showing "Save Fabric", else showing "Save Fabric
         * (Offline Save).". 
         */
        if (!isWebToolsUser && !zoneDbAttributes.isLive()) {
            saveText.append(resourceBundle.getString("SAVE_FABRIC_OFFLINE"));
        } else {
            saveText.append(resourceBundle.getString("SAVE_FABRIC"));
        }

        /* 
         * Commit could be a
         * * Save : when this.commitFlag = 0
         * * Enable: when this.commitFlag = 6
         * For Save, simply show "Configuration Unchanged." since later code will
         *   automatically append resourceBundle.getString("COMMIT_SUCCEEDED") and so does
         *   not have to add it here.
         * For Enable, show it in the following way:
         *   "Configuration " currently enabled Config " enabled."
         */
        if (COMMIT_SAVE == commitFlag) {
            saveText.append(space);
            saveText.append(resourceBundle.getString("CFG_UNCHANGED"));
        } else if (COMMIT_SAVE_ENABLE == commitFlag) {
            Configuration enabledCfg = fabric.getCfgToEnable();
            if (null != enabledCfg) {
                saveText.append(" Configuration ");
                saveText.append(enabledCfg);
                saveText.append(" enabled.");
            }
        }

        return saveText.toString();
    }

    /** <pre>
     * Show message(s) after Commit.
     * @param message The message to be displayed.
     * @param isSuccessful <code>true</code> if successful, <code>false</code> otherwise.
     * </pre>
     */
    public void showCommitMessage(String message, boolean isSuccessful) {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        String statusMsg;
        // The status bar gets this short text. The same variable is then extended or replaced for
        // the message log below.
        String successStatusMsg = isWebToolsUser ? "Successfully committed the changes to the fabric." : getZoneDBCommitStatusText();
        String failStatusMsg;

        statusMsg = isSuccessful ? successStatusMsg : "Failed to commit changes to fabric.";
        displayStatusMessage(statusMsg);

        if (isWebToolsUser) {
            successStatusMsg = "Commit succeeded.";
        } else {
            successStatusMsg += ("\n" + resourceBundle.getString("COMMIT_SUCCEEDED") + this.getLatestSwitchTime());
        }

        /*
         * If the Offline Zone DB is a Saved version or whether the changes were saved to
         * the Live Fabric, Display in the following fashion:
         * [<Success> Message]
         * [<Save SUCCEEDED> - <time-stamp>]
         * [<RESTART_MESSAGE 1>]
         * [<RESTART_MESSAGE 2>]
         * 
         * This message will be displayed only if this is a Offline Zone DB.
         * Whereas, the change is applied to the Live Fabric, the following message
         * isn't required as Zone Database will be synchronized with the Fabric on
         * Restarting.
         */
        if (!isWebToolsUser && !fabric.getZoneDbAttributes().isLive()) {
            successStatusMsg += ("\n" + this.getZoneDbOfflineSaveLogText());
        }

        failStatusMsg = "";
        if (isWebToolsUser) {
            failStatusMsg = message;
        } else {
            failStatusMsg = message + "\n" + resourceBundle.getString("COMMIT_FAILED") + this.getLatestSwitchTime();
        }

        statusMsg = isSuccessful ? successStatusMsg : failStatusMsg;
        appendMessage(statusMsg);
        // Failures are collected only after the trace was set to a non-null value, as
        // handleRollback does.
        if ((null != traceErrorMessage) && !isSuccessful) {
            traceErrorMessage += statusMsg;
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException ie) {
        }

        if (isWebToolsUser) {
            appendMessage("--- end of commit at: " + this.getLatestSwitchTime());
        }
        this.updateActionMenus(true);
    }

    /** <pre>
     * Perform rollback by start a commit thread.
     * @throws Exception Thrown if rollback fails.
     * </pre>
     */
    @Override
    protected void handleRollback() throws Exception {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // This local shadows the commitFlag field.
        int commitFlag = COMMIT_SAVE_ENABLE; // Setting a enabled state as default

        setTraceErrorMessage("");

        // First check if a Configuration was enabled prior to loading this Zone DB,
        Configuration toBeRolledBackCfg = fabric.getCurrentEnabledCFG();

        // If no cfg was Enabled, then Rollback with the SAVE commit flag
        if (null == toBeRolledBackCfg) {
            commitFlag = COMMIT_SAVE;
            System.out.println("ZoneAdminApplet_SS.handleRollback()> Previously no cfg enabled; rolling back to older Zone DB with SAVE option");

        } else { // Else appropriately set the cfgToEnable attribute of Fabric,

            fabric.setCfgToEnable(toBeRolledBackCfg);
            System.out.println("ZoneAdminApplet_SS.handleRollback()> Previously a cfg was enabled; rolling back to older Zone DB with ENABLE option; Cfg after rollback should be: " + toBeRolledBackCfg.toString());
        }

        // Rollback does not return until the commit thread started by doCommit has been joined.
        doCommit(commitFlag);
        this.waitForCommitThreadToFinish();
    }

    /** <pre>
     * Returns the value of field <code>traceErrorMessage</code>.
     * @return The value of field <code>traceErrorMessage</code>.
     * </pre>
     */
    @Override
    public String getTraceErrorMessage() {
        return traceErrorMessage;
    }

    /** <pre>
     * Sets the value of field <code>traceErrorMessage</code>.
     * @param value The value to be set.
     * </pre>
     */
    @Override
    public void setTraceErrorMessage(String value) {
        traceErrorMessage = value;
    }

    /**
     * <pre>
     * Blocking method, which will wait for the already launched Commit Thread to
     * terminate. Is used in case of Roll Back.
     * </pre>
     */
    @Override
    protected void waitForCommitThreadToFinish() throws InterruptedException {
        // commitThread is null until the first doCommitV4x call.
        commitThread.join();
    }

    /** <pre>
     * Main method.
     * @param args The array of arguments.
     * </pre>
     */
    public static void main(String args[]) {
        // webToolsUser is fixed to true here, so the first branch is the one that runs.
        boolean webToolsUser = true;

        if (webToolsUser) {
            WTApplet.setLookAndFeel();
            String title = "Zone Admin";
            final JFrame frame = new JFrame(title);

            final ZoneAdminApplet_SS applet = new ZoneAdminApplet_SS();
            applet.setApplication(true);
            // args[0] must be present because it supplies the ipAddress parameter.
            applet.setParameter("ipAddress", args[0]);
            applet.setParameter("isResourceEditable", "false");
            frame.getContentPane().add(applet);

            applet.init();
            applet.start();

            // Closing the window goes through confirmLogout. If the user declines, the window
            // stays open. Otherwise destroy runs while the frame still exists, so geometry can be
            // saved from it before dispose and exit.
            frame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (applet.confirmLogout()) {
                        frame.setVisible(false);
                        applet.destroy();
                        frame.dispose();
                        System.exit(0);
                    }
                }
            });
        } else {
            ZoneAdminApplet_SS applet = new ZoneAdminApplet_SS();

            ZoneDatabase database = new ZoneDatabase();
            database.setLive(true);
            database.setFabricId(1);
            database.setFabricName("myFabric");
            database.setSeedSwitchName("switchName");
            database.setSeedSwitchIp("10.32.150.31");
            database.setSeedSwitchWwn("10:00:00:05:1e:34:e1:df");
            database.setSeedSwitchFosVersion("v5.3.0");
            database.setAdName("AD0");

            try {
                applet.initApplication(database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
