/*
 * Base Swing applet that reads its launch parameters from the page URL, the applet tags, or an
 * in-memory map. It configures logging from those parameters, then logs in with either an
 * authentication token or address, user and password details, and passes the result to AppContext.
 * It also launches other modules: each one is a WTApplet created by reflection, placed in a
 * SubModule frame, given this applet's debug settings and code base, and initialized on a
 * SwingWorker. modulesMap keeps one frame per module description. Page URLs are built on the code
 * base, carry debug and authorization query parameters, and open through the Web Start
 * BasicService or the applet context.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.net.Request;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.AppletModule;
import com.obroren.wtcommon.debug.WTLegacyLogger;
import com.obroren.wtcommon.debug.WTLogLevel;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;
import com.smp.common.laf.CommonLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Extends the JApplet functionality supporting default initialization mechanism for retrieving
 * applet parameters (e.g. ipAddress).
 */
public class WTApplet extends JApplet implements WTContainer, SwitchEventListener, ModuleIfc  {


	/**
	 * Names of launch parameters. They are read through getParameter or getAppletParameter, and
	 * some are written back with setParameter so that child modules inherit them.
	 */
	public static final String PARAM_USER = "user";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_IP_ADDRESS = "ipAddress";
	public static final String PARAM_IS_ADDR_EDITABLE = "isResourceEditable";
	public static final String PARAM_SWITCH_NAME = "switchName"; 
	public static final String PARAM_AD_NAME = "adName";
	public static final String PARAM_AD_ID = "adId";
	public static final String AD_CAPABLE = "adCapable";
	public static final String PARAM_DEBUG = "debug";
	public static final String PARAM_DEBUG_LEVEL = "debugLevel";
	public static final String PARAM_DEBUG_MODULES = "debugModules";
	public static final String PARAM_DEBUG_FILES = "debugFiles";
	public static final String PARAM_SUPPRESS_FILES = "suppressFiles";
	/**
	 * startModule copies this parameter into each child applet under the same literal key.
	 */
	public static final String PARAM_AUTHEN_TOKEN = "token";
	public static final String PARAM_URL_PROTOCOL = "urlProtocol";
	public static final String HTTP_PROTOCOL = "http";
	public static final String PARAM_URL_PORT = "urlPort";
	/**
	 * init treats only the value "0" as authorized; a missing value defaults to "1", which is
	 * unauthorized.
	 */
	public static final String PARAM_AUTHENTICATED = "authenticated";
	public static final String ERROR_TITLE = "Error";
	/**
	 * Read as a boolean at the start of init; when true, the Web Start code base is ignored for
	 * address, protocol and port.
	 */
	public static final String PARAM_PROXY_MODE_ENABLED = "dcfm.launch";
	


	/**
	 * Shared by setBusy for the applet, its root pane and its glass pane.
	 */
	public static final Cursor BUSY_CURSOR =  Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final Cursor NORMAL_CURSOR =  Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	
	/**
	 * Set by the init overloads and null before them; getTarget, destroy, isSessionExpired and
	 * init2 dereference it.
	 */
	private AppContext appContext;
	private SessionKeeper sessionKeeper;
	/**
	 * Used as the AppContext name and as the key for saved window geometry.
	 */
	private String name;
	private EventHandler eventHandler;
	/**
	 * Set only by the WTModule constructor; getURL/getUrl without a title and adContextChanged
	 * call methods on it.
	 */
	private WTModule module;
	/**
	 * When true, getParameter reads the parameters map and system properties instead of the applet
	 * stub.
	 */
	private boolean isApplication = false;
	/**
	 * Created lazily by setParameter; while it is null in application mode, getParameter returns
	 * null without consulting system properties.
	 */
	private Map<String, String> parameters;
	private boolean initDebug = false;
	/**
	 * Set in init when the real applet code base is missing or not http-like.
	 */
	private boolean standalone = false;
	private boolean isProxyModeEnabled = false;
	/**
	 * Set by startModule; lets init use a token without checking PARAM_AUTHENTICATED.
	 */
	private boolean isSubModule = false;

	protected BProgressWindow progressWindow;

    public WTApplet(String name) {
        this.name = name;
	}

    public WTApplet(WTModule module) {
        this.name = module.getDescription();
        this.module = module;
    }

	/**
	 * Same as startSubModule with no extra parameters, so the child gets only this applet's debug
	 * settings, protocol and port.
	 */
	public void startStandaloneApplet(AppletModule module, int width, int height) {
		startSubModule(module, null, width, height);
	}
	
	/**
	 * If a frame for the module's description is already registered, it is reused instead of
	 * creating a second one. Otherwise the applet class is instantiated reflectively, and any
	 * failure is shown in a dialog with the exception and its stack trace.
	 */
	public void startSubModule(AppletModule module,
			Map params, int width, int height) {
		String appletName = module.getDescription();
		if(modulesMap.containsKey(appletName)) {
			SubModule frame = modulesMap.get(appletName);
			// Only PortAdmin takes the new parameters; any other open module is just deiconified
			// and shown with its earlier parameters.
			if(module.equals(AppletModule.PortAdmin)) {
				frame.reload(params);
			}
			if(frame.getState() == Frame.ICONIFIED) {
				frame.setState(Frame.NORMAL);
			}
			frame.setVisible(true);
			return;
		}
		
		WTApplet applet = null;
		try {
			applet = getApplet(module);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(WTApplet.this, "Applet " +module.getName() + " could not be instantiated: " + e + 
					"\nDetails:\n" + ArrayUtil.toString(e.getStackTrace(), 1));
			return;
		}
		
		startModule(applet, module, appletName, params, width, height);
	}	
	
	public void reload() {
		// implemented by subclasses
	}
	
	/**
	 * Frame hosting one child module; it registers itself in the outer modulesMap when constructed
	 * and removes itself the first time it is hidden or disposed.
	 */
	class SubModule extends JFrame {
		private String module;
		
		private AppletModule appletModule;

		private Map params;

		private ModuleIfc applet;
		
		public SubModule(ModuleIfc applet, AppletModule appModule, Map params, int width, int height) {
			super(appModule.getDescription());
			this.applet = applet;
			this.module = appModule.getDescription();
			debugWebStart(">>>>>>> Adding " + module);
			// Registration happens before the child is initialized, so a repeated startSubModule
			// for the same description during initialization reuses this frame.
			WTApplet.this.modulesMap.put(appModule.getDescription(), this);
			appletModule = appModule;
			this.params = params;
		}
		
		/**
		 * Hiding runs cleanup, which destroys the applet and removes the map entry, so
		 * startSubModule finds no entry and builds a fresh frame with the saved parameters at the
		 * current size.
		 */
		public void restart() {
			setVisible(false);
			startSubModule(appletModule, params, getWidth(), getHeight());
		}
		
		/**
		 * Copies the new parameters onto the existing applet and calls its reload hook; the same
		 * applet instance keeps running.
		 */
		public void reload(Map params) {
			setStandaloneAppletParameters(applet, params);	//TODO - Need to check if its OK to change again.
			this.params = params;
			applet.reload();
		}
		
		public void dispose() {
			cleanup();
			super.dispose();
			gc();
		}
		/**
		 * Hiding is terminal: cleanup destroys the applet and drops the frame from modulesMap, and
		 * showing it again does not re-register it.
		 */
		public void setVisible(boolean b) {
			if(b == false)
				cleanup();
			super.setVisible(b);
			gc();
		}
		/**
		 * Guards cleanup because callers hide and then dispose, which would otherwise destroy the
		 * applet twice.
		 */
		private boolean cleanedUp = false;
		private void cleanup() {
			if(cleanedUp) return;
			cleanedUp = true;
			debugWebStart("<<<<<<< Removing " + module);
			applet.destroy();
			modulesMap.remove(module);
		}
	}

	/**
	 * Sets whether WTApplet is in busy state (WAIT cursor is shown) or is active (default cursor).
	 * 
	 * @param busy true to show the wait cursor, false for the default cursor
	 */
	public void setBusy(boolean busy) {
		// Setting the cursor at all three levels and showing the glass pane makes the wait cursor
		// appear over child components that have their own cursors.
		setCursor(busy ? BUSY_CURSOR : NORMAL_CURSOR);
		
		getRootPane().setCursor(busy ? BUSY_CURSOR : NORMAL_CURSOR);
		
		getRootPane().getGlassPane().setCursor(busy ? BUSY_CURSOR : NORMAL_CURSOR);
		getRootPane().getGlassPane().setVisible(busy);
	}
	
	/**
	 * The frame is built, filled and given its parameters on the calling thread; the slow
	 * initialization runs on a SwingWorker.
	 */
	private void startModule(final WTApplet applet, AppletModule module, String application, Map params, final int width, final int height) {
		setBusy(true);

		debugWebStart("Starting module "+ module.getDescription()+" ...");
		final SubModule frame = new SubModule(applet, module, params, width, height);
		frame.getContentPane().add(applet);
		
		setStandaloneAppletParameters(applet, params);
		// Closing goes through the listener below, so the window closes only when the child's
		// confirmLogout returns true; with the base implementation, the close button does nothing.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(applet.confirmLogout()) {
					frame.setVisible(false);
					frame.dispose();
				}
			}
		});

		// setApplication and setSubModule must run before init, because getParameter reads
		// isApplication and init reads isSubModule to choose the token path. Exceptions are only
		// printed, so the frame is still sized and the busy cursor is still cleared.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					applet.setApplication(true);
					applet.setSubModule(true);
					AppContext appCntx = new AppContext(true);
					// Copies this applet's current token into the child so that its init takes the
					// token path instead of the login path.
					if(getParameter("token") != null) applet.setParameter("token", getParameter("token")); // Setting the new token to WTApplet.
					applet.init(appCntx);
					applet.initModule();
					applet.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				frame.setSize(width, height);
				setBusy(false);
				return null;
			}
		};

		worker.start();
	}

	
	private void debugWebStart(Object message) {
		WTLogger.getLogger(WTModule.WebStart).debug(message);
	}
	
	/**
	 * Logs heap figures before and after requesting a collection; it is called after every
	 * SubModule hide or dispose.
	 */
	private synchronized void gc() {
				printMemoryStatus("Before System.gc() ");
				System.gc(); 
				printMemoryStatus("After System.gc() ");		
	}
	
	/**
	 * Converts byte counts to KB by integer division, e.g. 268435456 bytes gives 262144 KB;
	 * callers ignore the returned string.
	 */
	private String printMemoryStatus(String message){
		StringBuilder builder = new StringBuilder(message);

		 builder.append("Heap Size:").append(Runtime.getRuntime().totalMemory()/1024)
		 .append(" KB   ").append("Available Memory :").append(Runtime.getRuntime().freeMemory()/1024).append(" KB");
		
		debugWebStart(builder);		

			return builder.toString();		
	}
	

	/**
	 * Keyed by module description; SubModule constructors add entries and SubModule.cleanup
	 * removes them.
	 */
	private Map<String,SubModule> modulesMap = new HashMap<String,SubModule>();
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, SubModule> getModulesMap() {
		return modulesMap;
	}

	public Set getOpenModulesDesc() {
		return modulesMap.keySet();
	}

	/**
	 * Keys are copied to an array first because hiding each frame removes its entry; iterating the
	 * live key set would fail with ConcurrentModificationException.
	 */
	public void closeSubModules() {
		if(modulesMap.isEmpty()) return;
		Set modules = modulesMap.keySet();
		Object objects[] = modules.toArray();		
		for (int idx = 0; idx < objects.length; idx++) {
			String module = objects[idx].toString();
			SubModule frame = modulesMap.get(module);
			frame.setVisible(false);
			frame.dispose();
		}
	}
	
	/**
	 * Only the SwitchExplorer module asks about open sub-modules. The option index maps onto the
	 * constants: 0 "Reopen" is YES_OPTION, 1 "Close" is NO_OPTION, and 2 "Cancel" is
	 * CANCEL_OPTION. Closing the dialog returns CLOSED_OPTION, which matches no case and leaves
	 * the frames alone.
	 */
	public void adContextChanged() {
		
		if(!module.equals(WTModule.SwitchExplorer)) 
			return;
		
		if(modulesMap.isEmpty()) 
			return;
		
		Set modules = modulesMap.keySet();
		Object objects[] = modules.toArray();		
		JList list = new JList(objects);
		
		BPanel panel = new BPanel();
		JLabel label = new JLabel("The following modules were open in previous AD context.");
		panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(new JScrollPane(list), BPanel.FILLER_CONSTRAINTS);
		
		String[] options = {"Reopen","Close", "Cancel"};
		int i = JOptionPane.showOptionDialog(
				getParentFrame(this), 
				panel,
				"AD Context Changed",
		        JOptionPane.YES_NO_CANCEL_OPTION,
		        JOptionPane.QUESTION_MESSAGE,
		        null,
		        options,
		        options[0]);

		switch (i) {
			case JOptionPane.YES_OPTION:
				// Uses the array snapshot because restart removes and re-adds map entries while
				// the loop runs.
				for (int idx = 0; idx < objects.length; idx++) {
					String module = objects[idx].toString();
					SubModule frame = modulesMap.get(module);
					frame.restart();
				}
				break;
			case JOptionPane.NO_OPTION:
				for (int idx = 0; idx < objects.length; idx++) {
					String module = objects[idx].toString();
					SubModule frame = modulesMap.get(module);
					frame.setVisible(false);
					frame.dispose();
				}				
				break;
				
			case JOptionPane.CANCEL_OPTION:
				break;
		}
	}
	
	/**
	 * Default used by SubModule's close handler; subclasses override it to allow the frame to
	 * close.
	 */
	public boolean confirmLogout() {
		return false;
	}

	/**
	 * The class named by the module needs a public no-argument constructor and must extend
	 * WTApplet, or the cast throws; startSubModule catches both cases.
	 */
	public WTApplet getApplet(AppletModule module)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		Class clas = Class.forName(module.getAppletClass());			
		return (WTApplet) clas.newInstance();
	}

	private void setStandaloneAppletParameters(ModuleIfc module, Map params) {
		if(module instanceof WTApplet) {
			setStandaloneAppletParameters((WTApplet)module, params);
		}
	}
	
	/**
	 * Caller parameters are applied first and this applet's debug settings second, so the debug
	 * settings win on shared keys; protocol and port from getCodeBase override both. A code base
	 * without an explicit port yields -1, stored as "-1".
	 */
	private void setStandaloneAppletParameters(WTApplet applet, Map params) {
		Map params2 = getAppletParamsFromCurrentApplet();
		applet.setAppletParameters(params);
		applet.setAppletParameters(params2);
		
		String protocol = getCodeBase().getProtocol();
		applet.setParameter(PARAM_URL_PROTOCOL, protocol);
		
		int port = getCodeBase().getPort();
		applet.setParameter(PARAM_URL_PORT, Integer.toString(port));		
	}
	
	/**
	 * Every key and value must be a String, and values must be non-null because setParameter also
	 * calls System.setProperty.
	 */
	private void setAppletParameters(Map params) {
		if(params == null) return;
		Set keys = params.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()) {
			String param = (String)it.next();
			setParameter(param, (String)params.get(param));
		}
	}
	
	/**
	 * Collects only non-default debug settings: the level only when it differs from DEBUG, and
	 * each list only when non-empty, joined with ';' so init and getDebugModules can split it
	 * back.
	 */
	private Map getAppletParamsFromCurrentApplet() {
		Map<String,String> params = new HashMap<String,String>();
		Level debugLevel = WTLogger.getLevel();
		if(debugLevel != WTLogLevel.DEBUG) {
			params.put(PARAM_DEBUG_LEVEL, debugLevel.getName());
		}
		
		List modules = WTLegacyLogger.getEnabledModules();
		if(modules != null && modules.size()!=0) {
			String csv = toString(modules.toArray());
			params.put(PARAM_DEBUG_MODULES, csv);
		}
		
		List debugFiles = Request.getDebugFiles();
		if(debugFiles != null && debugFiles.size() != 0) {
			String csv = toString(debugFiles.toArray());
			params.put(PARAM_DEBUG_FILES, csv);
		}
		
		List suppressFiles = Request.getSuppressFiles();
		if(suppressFiles != null && suppressFiles.size() != 0) {
			String csv = toString(suppressFiles.toArray());
			params.put(PARAM_SUPPRESS_FILES, csv);
		}
		
		return params;
	}
	
	
	/**
	 * Joins elements with ';' and no trailing separator, e.g. [a, b, c] gives "a;b;c"; null or
	 * empty input gives "".
	 */
	private static String toString(Object[] o) {
		if(o == null || o.length == 0) return "";
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < o.length; i++) {
			s.append(o[i].toString());
			if(i != (o.length -1)) s.append(";");
		}
		return s.toString();
	}
	
	public void showDocument(WTModule module, boolean resize, int width, int height) throws MalformedURLException {
		showDocument(module, null, resize, width, height);
	}
	
	/**
	 * When no file is given, an AppletModule supplies its own applet page; the module name becomes
	 * the window title.
	 */
	public void showDocument(WTModule module, String urlFile, boolean resize, int width, int height) throws MalformedURLException {
		if(module == null) {
			throw new IllegalArgumentException("Parameter module cannot be null.");
		}
		
		if(urlFile == null) {
			if(!(module instanceof AppletModule)) {
				throw new IllegalArgumentException("Parameter urlFile cannot be null.");
			} else { 
				urlFile = ((AppletModule)module).getAppletPage();
			}
		}
		showDocument(urlFile, module.getName(), resize, width, height);
	}
	
	public void showDocument(String urlFile, boolean resize, int width, int height) throws MalformedURLException {
		showDocument(urlFile, urlFile,resize, width, height);
	}
	
	/**
	 * Under Web Start the URL goes to BasicService and its result is returned; otherwise the
	 * applet context opens it in the window named "tempwindow" and true is always returned.
	 */
	public boolean showDocument(String urlFile, String windowTitle, boolean resize, int width, int height) throws MalformedURLException {
		if(isWebStarted()) {
			return showURL(getUrl(urlFile, windowTitle, resize, width, height));
		} else {			
			showDocument(getUrl(urlFile, windowTitle, resize, width, height),"tempwindow");
			return true;
		}
	}
	
	/**
	 * Same as the previous method but builds the URL with getURL and uses the caller's window
	 * name.
	 */
	public boolean showDocument(String urlFile, String windowTitle, boolean resize, int width, int height, String windowName) throws MalformedURLException {
		if(isWebStarted()) {		
			return showURL(getURL(urlFile, windowTitle, resize, width, height));
		} else {			
			showDocument(getURL(urlFile, windowTitle, resize, width, height),windowName);
			return true;
		}
	}


	
	public URL getURL(String urlFile, boolean resize, int width, int height) throws MalformedURLException {
		return getURL(urlFile, module.getName(), resize, width, height);
	}
	
	public URL getUrl(String urlFile, boolean resize, int width, int height) throws MalformedURLException {
		return getUrl(urlFile, module.getName(), resize, width, height);
	}
	
	/**
	 * Logs the URL without its query string; returns false when the JNLP BasicService is
	 * unavailable, i.e. outside Web Start.
	 */
	public boolean showURL(URL url) {
		try {
			debugWebStart("Launching " + maskUrl(url));
			BasicService bs = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
			return bs.showDocument(url);
		} catch (UnavailableServiceException ue) {
			ue.printStackTrace();
			return false;
		}
	}

	private static String maskUrl(URL url) {
		String s = String.valueOf(url);
		int i = s.indexOf('?');
		return i < 0 ? s : s.substring(0, i) + "?****";
	}
	/**
	 * Under Web Start the result is the absolute page URL with its query. Otherwise the openwin
	 * wrapper path gets comma-separated window attributes appended and is resolved against the
	 * code base; for a title T, session 12 and 800x600 the tail is
	 * ",wintitle=T_12,resize=...,width=800,height=600".
	 */
	public URL getUrl(String urlFile, String windowTitle, boolean resize,
			int width, int height) throws MalformedURLException {
		
		if(urlFile == null) {
			throw new IllegalArgumentException("Parameter urlFile cannot be null.");
		}
		if(isWebStarted()) {
			String urlString = getUrlString(urlFile);
			return new URL(urlString);
		} else {		
			StringBuffer sbuf = new StringBuffer(getUrlString(urlFile));
			// append windows attributes
			sbuf.append(",wintitle=").append(getTarget(windowTitle));		
			sbuf.append(",resize=").append(ObrorenBoolean.toYesString(resize)).append(",width=").append(width)
			.append(",height=").append(height);
	
			return new URL(getCodeBase(), sbuf.toString());
		}	
	}
	
	
	/**
	 * Identical to getUrl except that it does not reject a null urlFile first.
	 */
	public URL getURL(String urlFile, String windowTitle, boolean resize,
			int width, int height) throws MalformedURLException {
		
		if(isWebStarted()) {
			String urlString = getUrlString(urlFile);
			return new URL(urlString);
		} else {
	
			StringBuffer sbuf = new StringBuffer(getUrlString(urlFile));
			// append windows attributes
			sbuf.append(",wintitle=").append(getTarget(windowTitle));		
			sbuf.append(",resize=").append(ObrorenBoolean.toYesString(resize)).append(",width=").append(width)
			.append(",height=").append(height);
	
			return new URL(getCodeBase(), sbuf.toString());
		}	
	}


	/**
	 * Uses the URL text as the file, the title and the window name at 500x500; an absolute URL
	 * resolves to itself in getUrlString.
	 */
	public void showDocument(URL url) throws Exception {
		showDocument(url.toString(), url.toString(), true, 500, 500, url.toString());
	}
	
	public void showDocument(URL url, String windowName) {
		debugWebStart("Launching url "+ maskUrl(url) +" in window " + windowName);
		getAppletContext().showDocument(url, windowName);		
	}
	
	private String getTarget(String title) {
		SessionContext sc = appContext.getSessionContext();
		int sessionId = sc.getSessionId();
		String windowTitle = title + "_" + sessionId;
		windowTitle = windowTitle.replace(':', 'X');
		windowTitle = windowTitle.replace('/', 'X');
		windowTitle = windowTitle.replace('.', 'X');
		return windowTitle;		
	}		
	
	/**
	 * Goes through getAppletParameter, so a WebStarted value in the document-base URL wins over
	 * applet or map parameters.
	 */
	public boolean isWebStarted() {
		String ws = getParameter("WebStarted", "false");
		return ObrorenBoolean.toBooleanValue(ws);
	}	
    
	/**
	 * Resolves the file against getCodeBase. Outside Web Start, the relative openwin.html prefix
	 * is put in front; getUrl later resolves it against the code base.
	 */
	private String getUrlString(String urlFile) throws MalformedURLException {
		
		URL url = new URL(getCodeBase(), urlFile);
		
		StringBuffer sbuf = new StringBuffer();
		if(!isWebStarted()) {
			sbuf.append("openwin.html?openurl=");
		}
		
		sbuf.append(url.toString());
		addAppletUrlParameters(sbuf, urlFile);
		return sbuf.toString();		
	}

	/**
	 * The choice of '?' or '&' depends only on the original file name, not on the built buffer.
	 * Each debug parameter is followed by '&', and the authorization pair always comes last.
	 */
	private void addAppletUrlParameters(StringBuffer url, String origUrl) {
		// Start or continue the query string
		int i = origUrl.toString().indexOf('?');
		if (i < 0) {
			url.append("?");
		} else {
			url.append("&");
		}
			
		// Add the applet parameters.
		Map params = getAppletParamsFromCurrentApplet();
		Set keys = params.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()) {
			String param = (String)it.next();
			url.append(param).append("=").append(params.get(param));
			url.append("&");
		}
		
		// Add the authorization data
		SecureSANManager ssm = SecureSANManager.getInstance();
		url.append(ssm.getAuthorizationHeader()).append("=");
		int authorizationStart = url.length();
		// The authorization value is URL-encoded so its characters cannot split the query; the
		// debug log prints the URL only up to this value.
		url.append(URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken())));
		WTLogger.getLogger(WTModule.Init).debug("Modified URL = " + url.substring(0, authorizationStart) + "****");
	}
	
	/**
	 * Passing null makes the init chain create a new AppContext.
	 */
	public void init() {
		init(null);
	}

	/**
	 * Under Web Start, and only outside proxy mode, the JNLP code base overwrites the address,
	 * port and protocol parameters; a missing port is stored as "-1".
	 */
	public void setDefaultCodeBase() {
		URL url = getWebStartedCodeBase();
		if (url != null && !isProxyModeEnabled) {
			setParameter(PARAM_IP_ADDRESS, url.getHost());
			setParameter(PARAM_URL_PORT, Integer.toString(url.getPort()));
			setParameter(PARAM_URL_PROTOCOL, url.getProtocol());
		}
	}
	
	public void initModule() {
		/* Implemented by sub classes*/
	}
	
	/**
	 * Prints to standard output when initDebug is true, otherwise logs through the Init module
	 * logger.
	 */
	private void initDebug(String s) {
		if(initDebug) {
			System.out.println(s);
		} else {
			WTLogger.getLogger(WTModule.Init).debug(s);
		}
	}
	
	/**
	 * Any non-null value turns debugging on, including "false".
	 */
	public boolean isDebugOn() {
		String val = getAppletParameter(PARAM_DEBUG);
		initDebug("debug=" + val);
		return val != null;
	}
	
	/**
	 * Splits the ';'-separated list and drops any name for which WTModule.getModule returns null;
	 * a missing parameter gives an empty list.
	 */
	public List<WTModule> getDebugModules() {
		List<WTModule> modules = new ArrayList<WTModule>();
		String csvModules = getAppletParameter(PARAM_DEBUG_MODULES);
		if(csvModules == null) {
			return modules;
		}
		initDebug("Modules requested for debugging =" + csvModules);
		if(csvModules != null && csvModules.trim().length() != 0) {
			String[] moduleStr = csvModules.split(";");
			for (int i = 0; i < moduleStr.length; i++) {
				WTModule module = WTModule.getModule(moduleStr[i]);
				if(module != null) {
					modules.add(module);
				}
			}
		}
		initDebug("Valid modules are: " + modules);
		return modules;
	}
	
	/**
	 * Searches the raw document-base URL text for "name=" and takes the value up to the next '&'
	 * or the end. For example, "...?debugLevel=FINE&x=1" yields "FINE". A missing or empty value
	 * falls back to getParameter, and the result is not URL-decoded.
	 */
	public String getAppletParameter(String parameter) {
		URL appletURL = getDocumentBase();
		if(appletURL == null) {
			return getParameter(parameter);
		}
		
		initDebug("Searching for parameter " + parameter + " in DocumentBase = " + appletURL);
		
		String url = String.valueOf(appletURL);
		int index = url.indexOf(parameter + "=");
		String val = null;
		if(index > 0) {
			int lastIndex = url.indexOf("&", index);
			int startIndex =  (index + parameter.length() + 1);
			val = lastIndex > 0 ? url.substring(startIndex, lastIndex)
							: url.substring(startIndex);
		}
		
		//Get the parameter from documentBase else, try to get it from applet parameters
		val = val != null && val.length() != 0 ? val : getParameter(parameter);
		initDebug("Value of parameter = " +val);
		return val;
	}

	public String getParameter(String key, String def) {
		String val = getAppletParameter(key);
		return (val == null) ? def : val;
	}	
	
	/**
	 * Application mode reads the parameters map and then system properties; applet mode asks the
	 * applet stub.
	 */
	public String getParameter(String param) {
		String value = null;
		if(isApplication) {
			if(parameters != null) {
    			value = parameters.get(param);
    			if(value == null) {
    				value = System.getProperty(param);
    			}
			}
		} else {
			value = super.getParameter(param);
		}
		return value;
	}

	/**
	 * Also sets a system property of the same name, so the value is visible JVM-wide, including
	 * through other instances' getParameter fallback; the value must not be null.
	 */
	public void setParameter(String param, String value) {
		if(parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters.put(param, value);
		System.setProperty(param, value);
	}

	public boolean isProxyModeEnabled() {
		return isProxyModeEnabled;
	}

	/**
	 * The proxy flag is read first because setDefaultCodeBase, getCodeBase and the protocol and
	 * port lookups depend on it. After logging and AD setup, a non-blank token leads to the token
	 * init for sub-modules, or for others only when authenticated is "0". With a token but no
	 * authenticated parameter, the value defaults to "1": an error dialog is shown and the
	 * credentials path runs.
	 */
	public void init(AppContext appContext) {
		isProxyModeEnabled = Boolean.parseBoolean(getParameter(PARAM_PROXY_MODE_ENABLED));	
		setDefaultCodeBase();
	
		String ipAddr = null, user = null;
		String password = null;
		String adName = null;
		int adId = -1;
		boolean isAddrEditable = true;
		String protocol = null;
		int port = -1;
		
		// The standalone flag records whether the real applet code base is usable over http.
		URL codebase = getSwitchAppletCodeBase();
		if (codebase == null) {
			standalone = true;
		}
		
		String s = getAppletParameter(PARAM_DEBUG_LEVEL);
		if(s != null) {
    		Level level = WTLogLevel.parse(s);
    		WTLogger.setLevel(level);
		}
		
		// An explicit module list takes precedence; the plain debug flag applies only to this
		// applet's own module.
		List modules = getDebugModules();
		if(modules.size() != 0) {
		    WTLegacyLogger.setDebug(modules, true);
		} else {
			boolean isDebug = isDebugOn();
			if (isDebug) {
				WTLegacyLogger.setDebug(module, isDebug);
			}
		}

		String csv = getAppletParameter(PARAM_DEBUG_FILES);
		if(csv != null) {
			String[] debugFiles = csv.split(";");
			initDebug("debugFiles=" + debugFiles);
        	Request.setDebugFiles(debugFiles);
		}	
		
		csv = getAppletParameter(PARAM_SUPPRESS_FILES);
		if(csv != null) {
			String[] suppressFiles = csv.split(";");
			initDebug("suppressFiles=" + suppressFiles);
        	Request.setSuppressFiles(suppressFiles);
		}
		
		// Get AD
		adName = getAppletParameter(PARAM_AD_NAME);
		s = getAppletParameter(PARAM_AD_ID);
		initDebug("adName=" + adName + ",adId=" + s);
		// A non-numeric adId throws NumberFormatException, which this method does not catch.
		if (s != null) {
			adId = Integer.parseInt(s);
		}
		
		// If the token manager throws, the exception is ignored and the token stays null, leading
		// to the credentials path.
		String token = this.getParameter(PARAM_AUTHEN_TOKEN);
		if (token == null) {
			try {
				token = SecureSANManager.getInstance().getAuthenToken();
			}catch (Exception ex) {
			}
		}
		
		String authorStr = this.getParameter(PARAM_AUTHENTICATED, "1");
		boolean authorized = "0".equals(authorStr);

		// If token is not null, init the applet and exit
		boolean showLoginDialog = true;
		if (token != null && token.trim().length() > 0) {
			if (isSubModule) {
				showLoginDialog = false;
				init(appContext, getCodeBase().toString(), token, adName, adId);
			} else {
				if (!authorized) {
					JOptionPane.showMessageDialog(getParentFrame(this), 
						"User is not authorized to access this module.", ERROR_TITLE, JOptionPane.ERROR_MESSAGE);		
				} else {
					showLoginDialog = false;
					init(appContext, getCodeBase().toString(), token, adName, adId);
				}
			}
		}

		if (showLoginDialog) {
			// Otherwise read the login details from the parameters
			try {
				ipAddr 			= getParameter(PARAM_IP_ADDRESS);
				user 			= this.getParameter(PARAM_USER);
				password 		= this.getParameter(PARAM_PASSWORD);
				String val 		= this.getParameter(PARAM_IS_ADDR_EDITABLE);
				isAddrEditable  = ObrorenBoolean.toBooleanValue(val);
					
				protocol = getURLProtocol();
				if((protocol == null)) {
					protocol = HTTP_PROTOCOL;
				}
				s = getURLPort();
				if (s != null) {
					port = Integer.parseInt(s);
				}			
			} catch (Exception e) {			}
			
			init(appContext, protocol, port, ipAddr, user, password, adName, adId, isAddrEditable);
		}

	}	

	/**
	 * Proxy mode uses the parameter only; otherwise the Web Start code base wins, with the
	 * parameter as the fallback.
	 */
	private String getURLProtocol() {
		if(isProxyModeEnabled) return getParameter(PARAM_URL_PROTOCOL);
		URL url = getWebStartedCodeBase();
		if (url != null) return url.getProtocol();
		return getParameter(PARAM_URL_PROTOCOL);
	}
	
	/**
	 * A Web Start code base without an explicit port yields "-1".
	 */
	private String getURLPort() {
		if(isProxyModeEnabled) return getParameter(PARAM_URL_PORT);
		URL url = getWebStartedCodeBase();
		if (url != null) return (url.getPort() + "");
		return getParameter(PARAM_URL_PORT);
	}
	
	public void init(AppContext appContext, String url, String token) {
		init(appContext, url, token, null, -1);
	}
	
	/**
	 * On failure, handleFatalException runs and init2 is skipped, so eventHandler stays null.
	 */
	public void init(AppContext appContext, String url, String token, String adName, int adId) {
		this.appContext = appContext;
		if (this.appContext == null) { 
			this.appContext = new AppContext();
		} 
		try {
			this.appContext.init(name, url, token, adName, adId, this);
		} catch (Exception e) {
			handleFatalException(e);
			return;
		}
		init2();
	}

	public void init(AppContext appContext, String protocol, int port, String ipaddr, String user, String password) {
		init(appContext, protocol, port, ipaddr, user, password, null, true);
	}
	
	public void init(AppContext appContext, String protocol, int port, String ipaddr, String user, String password, String adName, boolean isAddrEditable) {
		init(appContext, protocol, port, ipaddr, user, password, adName, -1, isAddrEditable);
	}
	
	public void init(AppContext appContext, String protocol, int port, String ipaddr, String user, String password, String adName, int adId, boolean isAddrEditable) {
		this.appContext = appContext;
		if (this.appContext == null) { 
			this.appContext = new AppContext();
		} 
		try {
			this.appContext.init(name, protocol, port, ipaddr, user, password, adName, adId, isAddrEditable, this);
		} catch (Exception e) {
			handleFatalException(e);
			return;
		}
		init2();
	}

	/**
	 * The event handler is always created, but the AD listener is registered and handed to the
	 * context only outside the physical fabric; destroy(String) checks the same condition before
	 * removing it.
	 */
	private void init2() {
		this.eventHandler = new EventHandler(appContext.getSessionContext());
		if(appContext.getSessionContext().getADNumber() != ADContext.PHYSICAL_FABRIC) {
			eventHandler.addListener(this, SwitchEventType.AD_EFFECTIVE_EVENT);
			appContext.setEventHandler(eventHandler);
		}
	}	

	public URL getCodeBase() {
		if(isWebStarted() && !isProxyModeEnabled) {
    		try {
    			BasicService bs = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
    			return bs.getCodeBase();
    		} catch (UnavailableServiceException ue) {
    		}
		}
		String ipAddr = getParameter(PARAM_IP_ADDRESS);
		
		if( ipAddr.contains(":") && !ipAddr.contains("[")) {
			ipAddr = "["+ ipAddr + "]";
		}
		
		String protocol = getParameter(PARAM_URL_PROTOCOL);
		
		String port = getParameter(PARAM_URL_PORT);
		String urlString = (protocol == null ? HTTP_PROTOCOL : protocol) +  
			"://" + ipAddr +
			(port == null ? "" : (":" + port));			
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
			
		return url; 	
	}

	/**
	 * Returns the real applet code base only when its protocol starts with "http", which includes
	 * https; otherwise, or on any exception, it returns null.
	 */
	private URL getSwitchAppletCodeBase() {
		URL codeBase = null;
		try {
			codeBase = super.getCodeBase();
			if (!codeBase.getProtocol().startsWith(HTTP_PROTOCOL)) {
				return null;
			} else {
				return codeBase;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the session peer from the current access context, or null when no context is
	 * available.
	 */
	private URL pvtGetCodeBase() {
		SessionContext context = null;
		try {
			context = AccessController.getContext().getSessionContext();
		} catch (Exception e) {
			
		}
		return (context == null ? null : context.getSessionPeer());
	}
	
	/**
	 * Prefers an http-like real document base, then the session peer, and finally whatever the
	 * stub returned, which may be null.
	 */
	public URL getDocumentBase() {
		URL documentBase = null;
		try {
			documentBase = super.getDocumentBase();
			if (documentBase.getProtocol().startsWith(HTTP_PROTOCOL)) {
				return documentBase;
			}
		} catch (Exception e) {	}

		URL pvtDocumentBase = pvtGetCodeBase();
		return (pvtDocumentBase != null ? pvtDocumentBase : documentBase);
	}	
	
	/**
	 * A new SessionKeeper thread is created on every start; stop only interrupts a keeper that is
	 * still alive.
	 */
	public void start() {
		sessionKeeper = new SessionKeeper(this);
		sessionKeeper.start();
	}
	
	public void stop() {
		if(sessionKeeper != null) {
			if(sessionKeeper.isAlive()) {
				sessionKeeper.interrupt();
			}
		}
	}
	
    /**
     * An AD_EFFECTIVE event tears this applet down and passes the explanation to the context
     * cleanup.
     */
    public void handleSwitchEvent(SwitchEvent event)	{
    	if(event.getEventType() == SwitchEventType.AD_EFFECTIVE_EVENT) {
            destroy("The AD that you were working on has been modified, deleted, or deactivated.\n" +
                    "Please close current Web Tools and associated windows.\n" +
                    "When you relaunch Web Tools, it will prompt you for login.");
        }
    }

	/**
	 * Window geometry is saved before teardown, while the parent frame still exists.
	 */
	public void destroy() {
		savePreferences();
		destroy(null);
	}
	
	public void restorePreferences() {
		restorePreferences(null);
	}
	
	/**
	 * The window is centred before restoreGeometry runs, so any position restored from preferences
	 * replaces the centred one; exceptions are ignored.
	 */
	public void restorePreferences(Window window) {
		try {
			if(window == null) {
				window = getParentFrame(this);
			}
			positionContainer(window, 0);
			preferences.restoreGeometry(window, name);	
		} catch (Exception ex) {
			
		}
	}
	
	public void savePreferences() {
		savePreferences(null);
	}
	
	public void savePreferences(Window window) {
		try {
			if(window == null) {
				window = getParentFrame(this);
			}
			preferences.saveGeometry(window, name);	
		} catch (Exception ex) {
			
		}		
	}
	
	/**
	 * Requires appContext, and outside the physical fabric also eventHandler, both of which are
	 * set by a successful init.
	 */
	public void destroy(String message) {
		if(appContext.getSessionContext().getADNumber() != ADContext.PHYSICAL_FABRIC) {
			eventHandler.removeListener(this, SwitchEventType.AD_EFFECTIVE_EVENT);
		}
		appContext.cleanup(message);
		super.destroy();
	}
	
	public void changeContext(int adId) throws SecureSANException {		
		changeContext(null, adId);
	}

	public void changeContext(String adName) throws SecureSANException {
		changeContext(adName, -1);
	}
	

	public void changeContext(String adName, int adId) throws SecureSANException {
		appContext.changeContext(adName, adId);
	}
	
	/**
	 * Walks up the parents recursively and expects the component to have a Frame ancestor.
	 */
	public Frame getParentFrame(Component c) {
		Container cont = c.getParent();
		if (cont instanceof Frame) {
			return (Frame) cont;
		}
		return getParentFrame(cont);
	}

	protected  void handleFatalException(Exception e) {
		appContext.handleFatalException(e);
	}
	public AppContext getAppContext() {
		return appContext;
	}

	public void setAppContext(AppContext appContext) {
		this.appContext = appContext;
	}
	
	public String getName() {
		return name;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}
	
	public WTModule getModule() {
		return module;
	}

	/**
	 * Returns the nearest WTApplet ancestor, the component itself if it is one, or null.
	 */
	public static WTApplet getParentWTApplet(Component comp) {
		while(comp !=null && !(comp instanceof WTApplet)) {
			comp = comp.getParent();
		}
		return (WTApplet)comp;
	}
	
	public boolean isApplication() {
		return isApplication;
	}
	public void setApplication(boolean isApplication) {
		this.isApplication = isApplication;
	}
	
	public boolean isStandalone() {
		return standalone;
	}
	
    /**
     * Position codes: 0 centres the container, clamped to the screen; 2 is top-left; 8 top-right;
     * 6 bottom-right; 4 bottom-left; anything else is the origin. For example, an 800x600
     * container on a 1920x1080 screen with code 0 goes to (560, 240). Codes 8, 6 and 4 need a
     * screen size.
     */
    public static void positionContainer(Container container, int positionCode) {
        int x = 0, y = 0;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dialogSize = container.getSize();

        Dimension screenSize = null;

        if (toolkit != null) {
            screenSize = toolkit.getScreenSize();
        }

        switch (positionCode) {
        case 0:
            x = y = 0;

            if (screenSize != null) {
                x = (screenSize.width - dialogSize.width) / 2;
                y = (screenSize.height - dialogSize.height) / 2;
    
                x = (x < 0) ? 0 : x;
                y = (y < 0) ? 0 : y;
            }
    
            break;

        case 2:
            y = x = 0;
            break;

        case 8:
            x = screenSize.width - dialogSize.width;
            y = 0;
            break;

        case 6:
            x = screenSize.width - dialogSize.width;
            y = screenSize.height - dialogSize.height;
            break;

        case 4:
            x = 0;
            y = screenSize.height - dialogSize.height;
            break;

        default:
            break;
        }

        container.setLocation(x, y);
    }
	
	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	/**
	 * No-op hooks for subclasses that report progress.
	 */
	public void setActivity(String message) {
		
	}

	public void setActivity(String message, boolean increaseProgress) {
		
	}

	public boolean isSubModule() {
		return isSubModule;
	}

	public void setSubModule(boolean isSubModule) {
		this.isSubModule = isSubModule;
	}

	public boolean isSessionExpired() {
		return appContext.isSessionExpired();
	}
	
	/**
	 * Uses the switch-name parameter, falling back to the code-base host, e.g. "sw1 - Zoning"; a
	 * failing code base leaves the host empty.
	 */
	public String getTitle(String module) {
		StringBuilder builder = new StringBuilder();
		String host = "";
		try{
			URL cb = getCodeBase();
			host = cb.getHost();
		}catch (Exception ex) {
			//Ignore exception
		}
		builder.append(getParameter(WTApplet.PARAM_SWITCH_NAME, host));
		builder.append(" - ");
		builder.append(module);
		return builder.toString();
	}
	
	
	public boolean hasPendingChanges() {
		return false;
	}

	/**Creates the frame whose title bar is shown for the login dialog
	 * @return the login frame
	 */
	public Frame getLoginFrame(String title)	{
		// The frame is made visible at zero size near the screen centre so that only its title bar
		// and icon serve as the login dialog's owner.
		JFrame frame = new JFrame(title + " (" +getParameter(PARAM_IP_ADDRESS)+")");
		frame.setVisible(true);
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation(screenDim.width/2,screenDim.height/2 -20);
		frame.setSize(0, 0);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/webtools.gif"));	    
		frame.setIconImage(icon);
		return frame;
	}
	
	/**
	 * The shared preferences instance used to save and restore window geometry by applet name.
	 */
	private WTPreferences preferences = WTPreferences.getInstance();
	
	public WTPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Failures are only printed, and the current look and feel stays in place.
	 */
	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(new CommonLookAndFeel());
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null outside Web Start; callers use this to tell whether the JNLP code base applies.
	 */
	public static URL getWebStartedCodeBase() {
		try {
			BasicService bs = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
			return bs.getCodeBase();
		} catch (UnavailableServiceException ue) {
			return null;
		}
	}
}
