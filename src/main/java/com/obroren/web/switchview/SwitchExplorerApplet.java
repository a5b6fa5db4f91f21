/*
 * Runs the switch explorer either as a browser-hosted applet or as a desktop application, where
 * main wraps the applet in a JFrame. init registers session callbacks, then builds the main
 * upfront panel on a background worker and, when that finishes, attaches it to the UI and starts
 * it. While it starts up, setActivity lazily opens a login frame and a progress window, which
 * finished() closes in application mode. Switch time updates arrive through the listener callback
 * and are cached in a field. stop and destroy tear down the time service, refresh controllers,
 * session and panel.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.common.change.SwitchChangeMonitor;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.TimeZone;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * The majority of the user visual experience occurs within this class.
 */
public class SwitchExplorerApplet extends WTApplet 
        implements SwitchTimeInfoListener {

    /**
     * Created on the first setActivity call; in application mode finished() stops it once the main
     * frame is laid out.
     */
    private BProgressWindow progressWindow;
    private Frame loginFrame;

    public SwitchExplorerApplet() {
	super(WTModule.SwitchExplorer);
    }

    public void init() {
	setStandalone(true);

	// Session callbacks: an AD change is ignored, a change in the user's AD list refreshes the
	// action panel's list, and an invalid session shuts the whole applet down.
	AppContext appContext = new AppContext() {
		public void adChanged(SessionEvent event) {
        	}
		public void userADListChanged(SessionEvent e) {
		    mainUpfrontPanelObj.getSwitchActionPanel().updateADList(e.getSessionInfo());
		}
	        // Teardown order is: mark the session expired, close sub-modules, stop event
	        // monitoring and change monitoring, stop the panel, then destroy, which also drops the
	        // time listener and stops the refresh controllers.
	        public void sessionInvalid(SessionEvent e) {
        	        System.out.println("got session invalid");
		        sessionExpired();
		        SwitchExplorerApplet.this.closeSubModules();
        		SwitchExplorerApplet.this.getEventHandler().stopMonitoring();
			SwitchChangeMonitor.cleanUp();
			mainUpfrontPanelObj.stop();
                	SwitchExplorerApplet.this.destroy();
        	}

	    };
	super.init(appContext);

	// construct() does the slow setup in the worker; finished() then attaches the result to the UI
	// and starts it.
	SwingWorker worker = new SwingWorker() {
	     public Object construct() {

	        // Initialize the adv switch factory
	        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

		// Any failure here is only logged; if it happens before the panel is created,
		// mainUpfrontPanelObj stays null and finished() returns early.
		try {
		    // initialize the switchtimeinfo thread
		    // to keep track of time changes on the switch
		    SwitchTimeInfoHandler.init(getCodeBase());

		    // keep track of switch time messages
		    SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(SwitchExplorerApplet.this);

		    // The listener is registered before this initial read, so a change arriving in between
		    // still updates the field through switchTimeInfoChanged.
		    switchTime =
			SwitchTimeInfoHandler.getInstance().getSwitchTime();
		    mainUpfrontPanelObj = new MainUpfrontPanel(SwitchExplorerApplet.this);
		    mainUpfrontPanelObj.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
		    mainUpfrontPanelObj.showInitialDocument();
		} catch (Exception e) {
		    e.printStackTrace();
		    Debug.printTrace(e);
		}

	        return null;
	    }

	    public void finished() {
	        if (mainUpfrontPanelObj == null) {
	            System.err.println("SwitchExplorer main panel could not be created");
	            Debug.print("SwitchExplorer main panel could not be created");
	            return;
	        }
	        // In application mode the panel is added again to the frame below; a second add moves
	        // a Swing component to the new parent, so it ends up in the frame.
	        getContentPane().add(mainUpfrontPanelObj);
	        // Caches the layered pane in a static field for getSwitchExplorerLayeredPane.
	        setLayeredPane();

		if (isApplication()) {
            	    try {
            	        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/webtools.gif"));
	                frame.setIconImage(icon);
			frame.getContentPane().add(mainUpfrontPanelObj);
			frame.setTitle(getTitle(WTModule.SwitchExplorer.getDescription()));

			Dimension size = mainUpfrontPanelObj.getWindowSize();

			// The frame gets 15 extra pixels of width and 65 of height around the panel's size,
			// e.g. 800x600 becomes 815x665.
			frame.setSize(size.width + 15, size.height + 65);

			frame.validate();
					
			positionContainer(frame, 0);

			mainUpfrontPanelObj.restorePreferences();					
            	        // The startup login frame and progress window are closed only after the
            	        // main frame is laid out, just before it is shown.
            	        loginFrame.setVisible(false);
            	        loginFrame.dispose();

	                progressWindow.stop();
			frame.setVisible(true);
		    } catch (Exception ex) {
		        ex.printStackTrace();
		    }
		}
            // Reached in both modes, but only when the panel exists, because of the early return
            // above.
            startMainPanel();
	    }
	};
	worker.start();
    }

    /**
     * Returns true if the "isSwitchManager" parameter is set to "true".
     * @return boolean
     */
    public boolean isSwitchManager() {
	// Only the exact lowercase string true gives true; a missing parameter defaults to false.
	String value = getParameter("isSwitchManager", "false");
	if (value != null && "true".equals(value)) {
	    return true;
	}
	return false;
    }

    public void setBusy(boolean busy) {
        super.setBusy(busy);
        // Before the worker has built the panel, only the base class busy state changes.
        if (mainUpfrontPanelObj != null) {
            mainUpfrontPanelObj.setBusy(busy);
            getRootPane().getGlassPane().setCursor(busy? BUSY_CURSOR:
						   NORMAL_CURSOR);
        }
    }

    /**
     * In application mode the frame's root pane is returned, so the glass pane cursor set in
     * setBusy applies to the visible window.
     */
    public JRootPane getRootPane() {
	if (frame == null) {
	    return super.getRootPane();
	}
	return frame.getRootPane();
    }

    public boolean isLogOutCalled() {
        return mainUpfrontPanelObj.isWarnDlgRequired();
    }

    public void setSwitchModel(SwitchModel switchModel) {
	this.switchModel = switchModel;
    }

    public SwitchModel getSwitchModel() {
	return switchModel;
    }

    /**
     * Called from finished(), so the panel starts only after it has been built.
     */
    public void startMainPanel() {
	super.start();
        mainUpfrontPanelObj.start();
    }

    public void stop() {
        mainUpfrontPanelObj.stop();

	// stop the switch time info handler
	if (SwitchTimeInfoHandler.getInstance() != null) {
	    SwitchTimeInfoHandler.getInstance().stopService();
	}
	SecureSANManager.getInstance().logout();
    }

    public boolean confirmLogout() {
        return mainUpfrontPanelObj.getSwitchActionPanel().confirmAndLogout();
    }

    /**
     * The listener removal is guarded and its errors ignored, so the refresh controllers and the
     * panel are still torn down if the time handler is unavailable.
     */
    public void destroy() {
	Debug.print("Destroy SwitchAdminApplet ");
	    
	try {
	    SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
	} catch (Exception ex) { }
	    
	Debug.print("Deregister SwitchAdminApplet from License Handler");

	FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
	FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
	    
	mainUpfrontPanelObj.destroy();
	super.destroy();
    }

    public String getAppletInfo() {
	return "SwitchExplorerApplet";
    }

    /**
     * return the application instance ID.
     * If it is the first time, then it will assign the new instance ID.
     */
    public synchronized String getAppInstanceId() {
	// The value -1 marks an unassigned id; the first call takes the next value of the shared
	// counter (0 for the first instance in the JVM, 1 for the next), and later calls keep it.
	if (instanceId.equals("-1"))
	    instanceId = getStaticInstanceId();
	return instanceId;
    }

    /**
     * assigns the instance id so that different instances can have
     * different cache
     */
    private static synchronized String getStaticInstanceId() {
	// Post-increment returns the value before incrementing; the static lock keeps two instances
	// from getting the same number.
	return instanceCounter++ + "";
    }

    /**
     * Only the formatted string is kept; the seconds and time zone are not used.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds,
				      TimeZone timeZone) {
	this.switchTime = switchTime;
    }

    public String getSwitchTime() {
	return switchTime;
    }

    public boolean isWarnDlgRequired() {
        return mainUpfrontPanelObj.isWarnDlgRequired();
    }

    /**
     * The field is static, so getSwitchExplorerLayeredPane returns the pane of the last instance
     * to finish starting up.
     */
    private void setLayeredPane() {
        m_layeredPane = getLayeredPane();
    }

    /**
     * The component argument is not used; this returns the application frame, which stays null
     * unless set, as main does.
     */
    public Frame getParentFrame(Component c) {
	return frame;
    }

    /**
     * Only AD_EFFECTIVE_EVENT is handled: the session is logged out, the browser is sent to the
     * code base when JNLP reports browser support, and the JVM exits whether or not that worked.
     */
    public void handleSwitchEvent(com.obroren.web.common.SwitchEvent event) {
	if (event.getEventType() == SwitchEventType.AD_EFFECTIVE_EVENT) {

	    URL codeBase = getCodeBase();

	    WTLogger.getLogger(WTModule.Event).debug("Effective AD for the current AD has been modified. Logging out." + event);

	    // logout of session
	    SecureSANManager.getInstance().logout();

	    try {
		// ServiceManager.lookup throws when no JNLP runtime is present; that is caught here and
		// exit still follows.
		BasicService bs =
		    (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
		
		if(bs.isWebBrowserSupported()) {
		    bs.showDocument(codeBase);
		}
	    } catch(Exception ex) {
		ex.printStackTrace();
	    }

	    System.exit(0);
	}
    }

    public JFrame getMainFrame() {
	return frame;
    }

    public static JLayeredPane getSwitchExplorerLayeredPane() {
	return m_layeredPane;
    }
    
    /**
     * Retrieves the main upfront panel object.
     * @return the main panel 
     */
    public MainUpfrontPanel getMainUpfrontPanelObj() {
        return mainUpfrontPanelObj;
    }

    private int count = 0;
    public void setActivity(String activity) {
       setActivity(activity, true);
    }

    public void setActivity(String activity, boolean progress) {

        // The first call opens the login frame and a progress window owned by it with 27 steps;
        // later calls reuse both and advance one step when progress is true.
        if (loginFrame == null) {
            loginFrame = getLoginFrame("Initializing ...");
            loginFrame.setVisible(true);
        }
        if (progressWindow == null) {
            progressWindow = new BProgressWindow("Please wait ...", "Web Tools",
                    loginFrame); 
            progressWindow.setCursor(Cursor.getPredefinedCursor(
                    Cursor.WAIT_CURSOR));
            progressWindow.start(27);
            positionContainer(progressWindow, 0);
        }
        progressWindow.setActivity(activity);
        if (progress) progressWindow.increaseProgress();
        count++;

    }

    /**
     * Sends with retry to the fabric base URL and throws if the response carries no web license;
     * the overload below differs only in the request type.
     */
    public Response checkWebLicenseAndSendRequest(Request req)
        throws WebLicenseMissingException {
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
	    if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
              throw new WebLicenseMissingException("Web License Missing - Request");
            }
            
        return resp;
    }
    
    public Response checkWebLicenseAndSendRequest(SecureRequest req)
        throws WebLicenseMissingException {
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
            if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
              throw new WebLicenseMissingException("Web License Missing - Request");
            }
        return resp;
    }


    /**
     * Runs the applet as a desktop application; args[0] supplies the ipAddress parameter, so at
     * least one argument is required.
     */
    public static void main(String[] args) {
        WTApplet.setLookAndFeel();

	final JFrame frame =
            new JFrame(WTModule.SwitchExplorer.getDescription());
	final SwitchExplorerApplet applet = new SwitchExplorerApplet();
	applet.setParameter("ipAddress", args[0]);
	applet.setParameter("isResourceEditable", "false");
	applet.setParameter("WebStarted", "true");
	applet.setApplication(true);
	// frame must be set before init so that the application branch in finished() can populate it.
	applet.frame = frame;
	        
	frame.getContentPane().add(applet);
	applet.init();

	// Closing is intercepted: the window closes and the JVM exits only if the user confirms
	// logout; otherwise it stays open.
	frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    if (applet.confirmLogout()) {
			frame.setVisible(false);
			applet.destroy();
			frame.dispose();
			System.exit(0);
		    }
		}
	    });
    }

    /**
     * Shared by all instances to hand out distinct instance ids.
     */
    private static int instanceCounter = 0;
    private String  instanceId  = "-1";
    private MainUpfrontPanel mainUpfrontPanelObj = null;
    private String switchTime = null;

    private SwitchModel switchModel = null;
    private static JLayeredPane m_layeredPane;
    protected JFrame frame;
}
