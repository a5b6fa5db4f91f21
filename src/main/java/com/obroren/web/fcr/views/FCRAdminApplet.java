/*
 * Builds and runs the FCR administration screen, either embedded as an applet or standalone
 * through main, which wraps it in a JFrame. initModule fetches the switch model, records an
 * optional EX-port configuration task from applet parameters, then uses a SwingWorker to build
 * five tabs behind a progress window. When the worker finishes, it either opens the port wizard on
 * the EX-Ports tab or loads the general information tab. A tab listener reloads whichever tab is
 * selected. The scan methods gather ErrorInfo objects from the LSAN data model and, like
 * handleError, publish them through the shared statusBar field.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.Router;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCRAdminApplet extends WTApplet {

	private MainPanel fcrMainPanel;
	private FCRGeneralInfoPanel fcrGeneralInfoPanel;
	private FCRExPortSplitPane exPortPane;
	private LSANFabricSplitPane lsanFabricPane;
	private LSANZoneSplitPane lsanZonePane;
	private LSANDeviceSplitPane lsanDevicePane;
	private Switch switchModel;
	private StatusBar statusBar;
	
	private final String FCRGENERALINFORMATION = "FCRGeneralInformation";
	private final String CONFIGURE_EX_PORT = "configureExPort";
	/**
	 * Only the length of this prefix is used: loadExportConfigurationWizard skips that many
	 * leading characters of taskParameters before reading the fabric id list, without checking
	 * that the prefix is actually present.
	 */
	private final String ALLOWED_FABRICIDS = "allowedFabricIds:";
	private final String TASK = "task";
	private final String TASK_PARAMETERS = "taskParameters";
	/**
	 * Holds the pending EX-port task, keyed by CONFIGURE_EX_PORT, from processTask until the
	 * worker's finished step consumes it and resets it to null; null means no task is pending.
	 */
	private HashMap fcrTaskMap = null;
	

		
	public FCRAdminApplet() {
		super(WTModule.FCR);
	}

	public void init() {
		super.init();
		initModule();
	}
	
	public void initModule() {
		
		super.initModule();

		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
		
		// processTask replaces this with getSwitch(false) before any tab is built, so the view
		// adapter and the FCR support check receive that second instance.
		switchModel = AdvSwitchFactory.getInstance().getSwitch(true);
		
		// process the task.
		String task = getParameter(TASK);
		// Must run before the worker starts, because finished() chooses between the wizard and the
		// general tab by whether fcrTaskMap was filled here.
		processTask(task);

		fcrMainPanel = new MainPanel();
		fcrMainPanel.setParentContainer(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fcrMainPanel, BorderLayout.CENTER);
		// From here getContentPane() returns the main panel, so the status bar added further down
		// is placed inside the main panel.
		this.setContentPane(fcrMainPanel);
		GUIServices.getInstance().setTopLevelParent(this);
		
		
		// The shared status bar is cleared and fetched again; the field is then used by
		// handleError, logErrors and the tab listener.
		StatusBar.clearInstance();
		statusBar = StatusBar.getInstance();
		final Frame frm = getParentFrame(this);
		
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				
				String actMsg = "Please Wait";
				String title = "FCR Admin";
				BProgressWindow pWin = new BProgressWindow(actMsg,title,frm);
				// Eight steps match the eight increaseProgress calls in initializeUIComponents
				// when it runs to the end.
				pWin.start(8);
				
				initializeUIComponents(pWin);
				setSize(800, 580);

				// Returned so finished() can retrieve the window through get() and stop it only
				// after the first tab or the wizard has loaded.
				return pWin;
			}

			public void finished() {
				
				// A task recorded by processTask takes priority over the default general tab;
				// index 1 is the EX-Ports pane because of the order in which
				// initializeUIComponents adds the tabs.
				if ( fcrTaskMap != null )
				{
					getFCRMainpanel().setTabIndex(1); // as the task is "configure 
													// Ex port" set the focus 
													// to Ex port tab.
					
					loadExportConfigurationWizard(fcrTaskMap);
					// Cleared so the task is acted on only once.
					fcrTaskMap = null;
				}
				else
				{
					loadFCRGenerlInformation();
					getFCRMainpanel().getTabPane().grabFocus();
				}
				
				BProgressWindow pWin = (BProgressWindow)get();
				pWin.stop();
			}
		};
	worker.start();

		getContentPane().add(statusBar, BorderLayout.SOUTH);
		Frame frame = getParentFrame(this);
		// Only in standalone mode does the enclosing frame get an icon, title, size and restored
		// preferences; any exception here, including one caused by no frame being found, is
		// printed and start-up carries on.
		if (this.isApplication()) {			
			
			try {
				Image icon;
				icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/FCR_16.gif"));
				frame.setIconImage(icon);				
				frame.setTitle(getTitle(WTModule.FCR.getDescription()));
				frame.setSize(700, 600);
				frame.validate();
				restorePreferences();			
				frame.validate();
				frame.repaint();
				frame.setVisible(true);
			}			
			catch (Exception ex) {
				ex.printStackTrace();
			}						
		}				
	}
	
	/**
	 * API called when the applet is started.
	 */
	public void start() {
		super.start();
	}

	/**
	 * API called when applet is browsing away from current page.
	 */
	public void stop() {
		super.stop();		
	}
	
	/**
	 * API called when applet is going to die.
	 */
	public void destroy() {
		super.destroy();
		// Both refresh controllers are stopped so no polling outlives the applet; main's window
		// listener calls destroy before exiting for this reason.
		FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		
	}

	/**
	 * Walks up the parent chain to the nearest Frame and returns null when the applet sits in no
	 * Frame at all.
	 */
	public Frame getParentFrame() {
		Container c = this.getParent();
		while ((c != null) && !(c instanceof Frame)) {
			c = c.getParent();
		}
		Frame f = null;
		if (c != null) {
			f = (Frame) c;
		}
		return f;
	}
	
	/**
	 * Logout is always allowed without further action here.
	 */
	public boolean confirmLogout() {
		
		return true;
	}
	
	/**
	 * Process the task and load the fcr settings accordinaly.  
	 */
	private void processTask(String tasks) {
		
		switchModel = AdvSwitchFactory.getInstance().getSwitch(false);
		if ( switchModel.isFCRFeatureSupported() ) 
		{
			try 
			{				
				// Only the configure-EX-port task is recognised, compared case-insensitively; any
				// other task, or none, leaves fcrTaskMap null.
				if ( tasks != null && tasks.equalsIgnoreCase(CONFIGURE_EX_PORT))
				{
					// Stored raw and parsed later by loadExportConfigurationWizard; if the
					// parameter is absent, the map holds null under the key.
					String taskParameters = getParameter(TASK_PARAMETERS);
					fcrTaskMap = new HashMap();
					fcrTaskMap.put(CONFIGURE_EX_PORT,taskParameters);
					Debug.print("Populated Task Map");
				}				
			} catch( Exception ex ) 
			{
				handleError(ex);
			}
		}
		else 
		{
			// An unsupported switch only gets an error dialog; initModule still goes on to build
			// the panels.
			JOptionPane.showMessageDialog(this,
					getformatedErrorMessage("Failed to launch FCR administration page.","FCR feature is not supported on the switch."),
					"Error", JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	private void initializeUIComponents(BProgressWindow pWin) {
		try {
			pWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			pWin.setActivity("Initializing GUI");
			pWin.increaseProgress();
			ArrayList fcrTabs = new ArrayList();
			
			// Only the general tab comes from the view adapter registry; a missing adapter throws
			// and skips the rest, so createGUI is never called and the main panel gets no tabs.
			FCRGeneralInfoViewAdapter viewadapter = (FCRGeneralInfoViewAdapter)ViewAdapterFactory
					.getInstance().getViewAdapter(FCRGENERALINFORMATION,
							switchModel);

			if (viewadapter == null) {

				throw new Exception(getformatedErrorMessage("Not able to launch FCR",
							"Failed to identify appropriate view adapter"));

			} 

			pWin.setActivity("Processing FCR General details...");
			pWin.increaseProgress();
			fcrGeneralInfoPanel = (FCRGeneralInfoPanel) viewadapter.getComponent();
			pWin.setActivity("Processing EX-Port details...");
			pWin.increaseProgress();
			
			exPortPane	= new FCRExPortSplitPane("EX-Ports");
			
			pWin.setActivity("Processing LSAN Fabric details...");
			pWin.increaseProgress();
			lsanFabricPane = new LSANFabricSplitPane("LSAN Fabrics");
			
			pWin.setActivity("Processing LSAN Zone details...");
			pWin.increaseProgress();
			lsanZonePane =  new LSANZoneSplitPane("LSAN Zones");
			
			pWin.setActivity("Processing LSAN Device details...");
			pWin.increaseProgress();
			lsanDevicePane =  new LSANDeviceSplitPane("LSAN Devices");			
			
			// This order fixes the tab indices: 0 general, 1 EX-Ports, 2 fabrics, 3 zones, 4
			// devices.
			fcrTabs.add(fcrGeneralInfoPanel);
			fcrTabs.add(exPortPane);
			fcrTabs.add(lsanFabricPane);
			fcrTabs.add(lsanZonePane);
			fcrTabs.add(lsanDevicePane);
			
			pWin.setActivity("Loading Data...");
			pWin.increaseProgress();
						

			pWin.increaseProgress();
			// The listener is attached here so each later tab switch loads that tab's data.
			fcrMainPanel.createGUI(fcrTabs, new MainTabChangeListener());
			fcrMainPanel.invalidate();
			pWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception e) {
			handleError(e);
		}
	}
	
	public MainPanel getFCRMainpanel()
	{
		return fcrMainPanel;
	}
	
	/**
	 * Failures, including a null panel left by a failed initializeUIComponents, are reported to
	 * the status bar instead of being thrown.
	 */
	public void loadFCRGenerlInformation()
	{
		try {
			
			fcrGeneralInfoPanel.loadComponents();
		} catch ( Exception ex ) {
			handleError(ex);
		}
	}
	
	public void loadExportConfigurationWizard(HashMap tasksMap) {
	
//		format : allowedFabricIds:1,2,3,4[;further arguments]
		
		PortWizardDlg dlg;
		try {
			
			// Null when the taskParameters applet parameter was absent; indexOf below then throws,
			// endIndex becomes -1, and the failing substring lands in the outer catch and
			// handleError.
			String taskParameters = (String)tasksMap.get(CONFIGURE_EX_PORT);
			
			// Example: for "allowedFabricIds:1,2,3;x" startIndex is 17, endIndex is 22, so
			// fabricIds becomes "1,2,3"; without a semicolon the rest of the string after index 17
			// is used.
			int startIndex = ALLOWED_FABRICIDS.length();
			
			// see if there more than one argument supplied after allowed fabric ids.
			// if exists, take only allowed fabric ids.
			// if not exist go with the entire string after allowedfabric ids 
			// attribute.
			int endIndex;
			try
			{
				endIndex = taskParameters.indexOf(";");
			}
			catch(Exception ex)
			{
				endIndex = -1;
			}
			
			String fabricIds = null; 
			if ( endIndex != -1  )
			{
				fabricIds = taskParameters.substring(startIndex,endIndex);
				
			}
			else
			{
				fabricIds = taskParameters.substring(startIndex);
			}
			
			// Splitting on commas gives one string per id, e.g. "1,2,3" yields three entries and
			// "5" yields one.
			String[] allowedFabricIds = fabricIds.split(",");
			
			try
			{
				// Every id must parse as an integer in 1..128; "0", "129" or "a" aborts, and both
				// NumberFormatException and the range error are rewrapped below with an HTML
				// message.
				for(int i = 0; i < allowedFabricIds.length; i++)
				{
					int validfabricId = Integer.parseInt(allowedFabricIds[i]);
				
					if ( validfabricId < 1 || validfabricId > 128)
					{
						throw new FCRException("Please use fabric id between 1-128");
					}
				}
			}
			catch( Exception ex)
			{
				StringBuffer errorMessage = new StringBuffer();
				errorMessage.append("Invalid Fabric ID provided.");
				errorMessage.append("\n");
				errorMessage.append(ex.getMessage());
				
				throw new FCRException(getformatedErrorMessage("Failed to launch EX-Port Configuration Wizard",
						errorMessage.toString()));
			}
			
			if ( allowedFabricIds != null )
			{
				// The wizard receives the validated id strings, not the parsed numbers.
				dlg = new PortWizardDlg("Port Configuration Wizard", false);
				dlg.setNewWizradStep(allowedFabricIds);
				dlg.showDialog();
				dlg.setModal(true);
				dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
			// Wrapping gives the new exception the cause's toString() as its message, so the text
			// handleError compares and shows starts with the cause's class name.
			handleError(new Exception(ex));
		}		
	}
	
	
	/**
	 * Builds an HTML error message with a header and a reason.
	 */
	public static String getformatedErrorMessage( String errorHeader, String errorMessage )
	{
		// The message is trimmed first so a trailing newline adds no extra break. For ("A",
		// "x\ny") the result is
		// "<html><body>A<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;x<br>y</body></html>".
		String msg = errorMessage.trim().replaceAll("\n", "<br>");
		String errormessage = "<html><body>" + errorHeader + "<br><b>" +
							"Reason" + ":</b>&nbsp;&nbsp;&nbsp;" +
							msg + "</body></html>";
		
		return errormessage;
	}
	
    /**
     * Runs on every tab selection change and re-fetches the newly selected tab's data each time,
     * so returning to a tab reloads it.
     */
    class MainTabChangeListener implements javax.swing.event.ChangeListener {
      public void stateChanged(javax.swing.event.ChangeEvent changeEvent)
      {
    	JTabbedPane pane = null;
      	try
      	{
      		pane = (JTabbedPane)changeEvent.getSource();
      		int selIndex = pane.getSelectedIndex();
			// Clearing both before loading means only errors raised while loading the newly
			// selected tab remain visible.
			statusBar.setStatusBar(null);
			// Reset the status bar.
			statusBar.setErrorCollection(null);
			Object activeComponent = pane.getComponentAt(selIndex);
			pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
			
			if (activeComponent instanceof FCRGeneralInfoPanel)
			{
				((FCRGeneralInfoPanel)activeComponent).loadComponents();
			}					
			else if (activeComponent instanceof FCRExPortSplitPane)
			{
				((FCRExPortSplitPane)activeComponent).loadComponents();
			}
			else if (activeComponent instanceof LSANFabricSplitPane)
			{
				((LSANFabricSplitPane)activeComponent).loadComponents();
			}
			else if (activeComponent instanceof LSANZoneSplitPane)
			{
				((LSANZoneSplitPane)activeComponent).loadComponents();
			}
			else if (activeComponent instanceof LSANDeviceSplitPane)
			{
				((LSANDeviceSplitPane)activeComponent).loadComponents();
			}			

			// Leaving the EX-Ports tab stops the port GeneralRefresher's polling if it is running;
			// it is left alone while EX-Ports is selected.
			if ( !( activeComponent instanceof  FCRExPortSplitPane ))
			{				
				AbstractRefresher ar = (AbstractRefresher)FCTabRefreshController.getInstance().
			    								getRefresher("com.obroren.web.port.refresh.GeneralRefresher");
				
			     if (ar != null && (false == ar.isStopped()))
			    		 ar.stopPolling();
			}
      	}
			catch( Exception ex )
      	{
      		handleError( ex );
      	}
			finally{
				// Restores the cursor after both a successful load and a failure.
				pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
	}
	
  }
  
	/**
	 * Merges the exception into the status bar's current errors rather than replacing them, and
	 * prints its stack trace.
	 */
	public void handleError(Exception ex) {
		try {
			ex.printStackTrace();

			ErrorInfo errorInfo = new ErrorInfo(getClass().toString(),"",false,ex);
			Collection errorCollection = new ArrayList();

			// check if this error is already logged.
			boolean isErrorLogged = false;
			Collection sbErrorCollection = statusBar.getErrorCollection();
			if ( sbErrorCollection != null )
			{
				// Every existing entry is copied into the new collection; each one whose message
				// equals the exception's gets its occurrence count raised instead of a duplicate
				// being added.
				Iterator it = sbErrorCollection.iterator();
				while (it.hasNext()) {
					errorInfo = (ErrorInfo) it.next();
					// Example: the bar holds errors with messages "A" and "B" and ex has message
					// "B": the result is [A, B with count+1]. A null message never matches, so it
					// is always appended.
					if (ex.getMessage() != null && ex.getMessage().equals(errorInfo.getErrorMessage())){
						errorInfo.incrementNumOccurences();
						isErrorLogged = true;
					}
	
					errorCollection.add(errorInfo);
	
				}
			}

			// Appended only when no existing entry matched, keeping one entry per distinct
			// message.
			if (!isErrorLogged) {
				errorInfo = new ErrorInfo(getClass().toString(),"",false,ex);
				errorCollection.add(errorInfo);
			}
			statusBar.setStatusBar(errorCollection);

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * Combines the container's own errors, when hasError reports any, with the self error of each
	 * LsanFabric, then shows the result; a null container leaves the status bar unchanged.
	 */
	public void scanErrorsInLSANFabricsConainer( LsanFabricsContainer lsanfabricsContainer )
	{
		//1.Log the errors of LsanFabrics container.
		//2.get the list of LsanFabrics and and then log the Self errors of each LsanFabrics.
		if ( lsanfabricsContainer != null )
		{
			Collection errorCollection = new ArrayList();
//			Log the errors of LsanFabrics container.
			if ( lsanfabricsContainer.hasError() )
			{
				errorCollection = lsanfabricsContainer.getAllErrors();
			}
			
			Collection allLsanfabricErrorCollection = scanErrorsInAllLsanFabrics(lsanfabricsContainer.getLsanFabrics().values());
			errorCollection.addAll(allLsanfabricErrorCollection);
			logErrors(errorCollection);

		}
		
	}
	
	/**
	 * Returns only non-null self errors in iteration order; an empty input gives an empty list.
	 */
	public Collection scanErrorsInAllLsanFabrics( Collection lsanfarbricMap )
	{
 		Collection errorCollection = new ArrayList();
		ErrorInfo fabricError;
		
		for ( Iterator it = lsanfarbricMap.iterator(); it.hasNext(); )
		{
			LsanFabric lsanFabric = (LsanFabric) it.next();
			// fetch the error info and display it.
			
			if ( lsanFabric.getSelfError() != null )
			{
				fabricError = lsanFabric.getSelfError();
				
				errorCollection.add(fabricError);
			}			
		}
		return errorCollection;
	}
	
	/**
	 * Shows all errors of a single fabric, or clears the status bar when it has none.
	 */
	public void scanErrorsInLSANFabric( LsanFabric lsanfabric)
	{
		
		if ( lsanfabric != null )
		{
			Collection errorCollection = new ArrayList();
			// Log the errors of the appropriate LsanFabric.
			if ( lsanfabric.hasError() )
			{
				errorCollection = lsanfabric.getAllErrors();
			}
			
			logErrors(errorCollection);

		}
		
	}
	
	/**
	 * Same pattern for a router: its errors replace the status bar content, and no errors clear
	 * it.
	 */
	public void scanErrorsInRouter(Router router )
	{
		// Log the errors of the appropriate router.
		if (  router != null )
		{
			Collection errorCollection = new ArrayList();
			// fetch the error info and display it.
			
			if ( router.hasError() )
			{
				errorCollection = router.getAllErrors();
			}
			
			logErrors(errorCollection);
		}
		
	}
	
	/**
	 * Logs only the self error of the given fabric.
	 */
	public void scanSelfErrorsInLSANFabric( LsanFabric lsanfabric )
	{
		
		if (  lsanfabric != null )
		{
			Collection errorCollection = new ArrayList();
			// fetch the error info and display it.
			
			if ( lsanfabric.getSelfError() != null )
			{
				ErrorInfo fabricError = lsanfabric.getSelfError();
				
				errorCollection.add(fabricError);
			}
			
			logErrors(errorCollection);

		}
		
	}
	
	/**
	 * Mirrors the fabric container scan: the container's errors first, then each zone's self
	 * error.
	 */
	public void scanErrorsInLSANZonesConainer( LsanZonesContainer lsanzonesContainer )
	{
		//1.Log the errors of LsanZones container.
		//2.get the list of LsanZones and and then log the Self errors of each LsanZone.
		if ( lsanzonesContainer != null )
		{
			Collection errorCollection = new ArrayList();
//			Log the errors of LsanZones container.
			if ( lsanzonesContainer.hasError() )
			{
				errorCollection = lsanzonesContainer.getAllErrors();
			}
			
			Collection allLsanzoneErrorCollection = scanErrorsInAllLsanZones(lsanzonesContainer.getLsanZones().values());
			errorCollection.addAll(allLsanzoneErrorCollection);
			logErrors(errorCollection);

 		}
		
	}
	
	/**
	 * Returns only the non-null self errors of the given zones; empty input gives an empty list.
	 */
	public Collection scanErrorsInAllLsanZones( Collection lsanzoneMap )
	{
		
 		Collection errorCollection = new ArrayList();
		ErrorInfo fabricError;
		
		for ( Iterator it = lsanzoneMap.iterator(); it.hasNext(); )
		{
			LsanZone lsanZone = (LsanZone) it.next();
			// fetch the error info and display it.
			
			if ( lsanZone.getSelfError() != null )
			{
				fabricError = lsanZone.getSelfError();
				
				errorCollection.add(fabricError);
			}			
		}
		return errorCollection;
		
	}
	
	public void scanErrorsInLSANZone( LsanZone lsanzone )
	{
		
		if ( lsanzone != null )
		{
			Collection errorCollection = new ArrayList();
			// Log the errors of the zone.
			if ( lsanzone.hasError() )
			{
				errorCollection = lsanzone.getAllErrors();
			}
			
			logErrors(errorCollection);

		}
		
	}

	/**
	 * Physical devices are scanned before proxy devices, so their errors come first in the status
	 * bar.
	 */
	public void scanErrorsInLSANDevicesConainer( LsanDevicesContainer lsandevicesContainer )
	{
		//1.Log the errors of LsanDevices container.
		//2.get the physical and proxy devices and then log the Self errors of each device.
		if ( lsandevicesContainer != null )
		{
			Collection errorCollection = new ArrayList();
//			Log the errors of LsanDevices container.
			if ( lsandevicesContainer.hasError() )
			{
				errorCollection = lsandevicesContainer.getAllErrors();
			}
						
			Collection allLsanDeviceErrorCollection = scanErrorsInAllLsanDevices(lsandevicesContainer.getPhysicalDevices().values());
			errorCollection.addAll(allLsanDeviceErrorCollection);
			// The fresh list's elements were already added to errorCollection, so clearing it
			// removes nothing shown; the variable is then reassigned.
			allLsanDeviceErrorCollection.clear();

			allLsanDeviceErrorCollection = scanErrorsInAllLsanDevices(lsandevicesContainer.getProxyDevices().values());
			errorCollection.addAll(allLsanDeviceErrorCollection);
			
			logErrors(errorCollection);
		}
		
	}
	
	/**
	 * Returns only the non-null self errors of the given device ports; empty input gives an empty
	 * list.
	 */
	public Collection scanErrorsInAllLsanDevices( Collection lsanDeviceMap )
	{
		
 		Collection errorCollection = new ArrayList();
		ErrorInfo fabricError;
		
		for ( Iterator it = lsanDeviceMap.iterator(); it.hasNext(); )
		{
			LsanDevicePort lsanDevice = (LsanDevicePort) it.next();
			// fetch the error info and display it.
			
			if ( lsanDevice.getSelfError() != null )
			{
				fabricError = lsanDevice.getSelfError();
				
				errorCollection.add(fabricError);
			}			
		}
		return errorCollection;
		
	}
	
	public void scanErrorsInLSANDevice( LsanDevicePort lsandevice )
	{
		
		if ( lsandevice != null )
		{
			Collection errorCollection = new ArrayList();
			if ( lsandevice.hasError() )
			{
				errorCollection = lsandevice.getAllErrors();
			}
			
			logErrors(errorCollection);
		}
		
	}

	/**
	 * An empty collection is passed on as null, so a scan that finds nothing clears any earlier
	 * errors from the status bar.
	 */
	private void logErrors( Collection errorCollection )
	{
		if ( errorCollection.size() > 0 )
		{
			statusBar.setStatusBar(errorCollection);
		}
		else
		{
			statusBar.setStatusBar(null);			
		}
	}
	
    /**
     * Runs the applet as a desktop application: args[0] is the switch IP address, and starting
     * without arguments throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
		WTApplet.setLookAndFeel();
		
		final JFrame frame = new JFrame("FCR Admin");
		FCRAdminApplet applet = new FCRAdminApplet();
		applet.setParameter("ipAddress",args[0]);
		applet.setParameter("isResourceEditable", "false");
		// Must be set before init(), since initModule checks isApplication() to decide whether to
		// configure the frame.
		applet.setApplication(true);
		frame.getContentPane().add(applet);
		
		//Call init() and start() of applet.
		applet.init();

		applet.start();

		// add window listener to frame.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.setVisible(false);
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}    
}
