/*
 * Starts the Port Admin tool, either as an applet or as a standalone window. init, initModule and
 * reload all call initPAModule, which points the switch factory and GUI services at this applet,
 * reads the task parameter, and hands the slow loading to a SwingWorker that shows a progress
 * window. The background step builds the main panel and the status bar and loads the switch. It
 * then opens either the port page named by the Slot and Port task parameters, which may be
 * followed by a swap dialog, or the default view. Failures fall back to the default view and are
 * reported on the status bar through handleError. destroy clears the shared singletons and stops
 * the refresh controllers.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.JFrame;

/**
 * This is the Applet Class for the Port Administration Web Tool.
 */
public class PortAdminApplet extends WTApplet {
	/**
	 * Task names and task-parameter keys; the code always compares them to parameter text
	 * case-insensitively.
	 */
	private final String GET_PORTINFO = "GetPortInfo";
    private final String TASK = "task";
    private final String TASK_PARAMETERS = "taskParameters";
    private final String TASKPARAM_SLOT = "Slot";
    private final String TASKPARAM_PORT = "Port";
    private final String DO_SWAP = "doSwap";
    
    /**
     * Read in initPAModule before the worker starts; null selects the default view, and
     * GetPortInfo or doSwap selects a specific port page.
     */
    private String task = null;
    /**
     * The slot check accepts 0 through 10, but rejects slots 5 and 6 outright.
     */
    private final int MAX_SLOTS = 10;
    private final int CPBLADE0_SLOTNUMBER = 5;
    private final int CPBLADE1_SLOTNUMBER = 6; 

	/**
	 * Set during launchPortAdminPanel, so getMainPanel returns null until the worker has reached
	 * that step.
	 */
	private MainPanel portMainPanel = null;
    /**
     * Filled only for doSwap tasks and read later by the thread that opens the swap dialog.
     */
    private Port portObj = null;
    private Switch switchObj = null;

	/**
	 * Replaced on every load; handleError writes its errors to this bar.
	 */
	private StatusBar statusBar;
	
	/**
	 * Port Administration Applet Without Parameter
	 */
	public PortAdminApplet() {
		super(WTModule.PortAdmin);
	}

/**
     * Initializes the applet and starts loading the Port Admin module.
     * 
     */
    public void init() {
    	super.init();
    	initPAModule(false);
    }
    
    /**
     * A reload skips restorePreferences and never opens the swap dialog.
     */
    public void initPAModule(final boolean reload) {
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        AdvSwitchFactory.getInstance().setContext(this);
        GUIServices.getInstance().setTopLevelParent(this);
        this.task = this.getParameter(TASK);
        Debug.print("Read Query Parametes.");
        // Captured before the worker starts, so it can parent the progress window and, in
        // application mode, be sized and shown in finished().
        final Frame frame = getParentFrame(this);         
        final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				BProgressWindow window=null;
				final String message = "Please Wait";
	            final String module = "Port Admin";
				window = new BProgressWindow(message, module, frame);  
				window.start(16);
				try {
					setActivity("Port Admin Initialization", window);  
					// The launch methods catch their own exceptions and pass them to handleError,
					// so this outer catch only sees failures outside them.
					launchPortAdminApplet(window, reload); //Call to init method.
					window.setActivity("Initialization Done");  
					window.increaseProgress();
				} catch (final Exception e) {
					Debug.printTrace(e);			
				}			
				// Returned so that finished() can get the same window back through get() and stop
				// it.
				return window;
			}
			public void finished() {
				final BProgressWindow window = (BProgressWindow)get();
				window.stop();
				// Only the standalone application configures and shows its frame here; in applet
				// mode the page that hosts the applet owns the frame.
				if (isApplication()) {
					try {
						final Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/port_admin_16.gif"));		                
						frame.setIconImage(icon);	                
						frame.setTitle(PortAdminApplet.this.getTitle(WTModule.PortAdmin.getDescription()));
						frame.setSize(800,630);
						frame.validate();
						// Preferences are restored only on the first load, so a reload keeps
						// whatever the user has changed since.
						if(!reload){
							PortAdminApplet.this.restorePreferences();							
						}						
						frame.setVisible(true);
						
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		// start returns at once, so the debug line below prints before the port GUI has actually
		// been built.
		worker.start(); 
		       
        Debug.print("Loaded Port Admin details.");
    }
    
	/**
	 * @see com.obroren.web.common.gui.WTApplet#initModule()
	 */
	public void initModule() {		
		this.initPAModule(false);		
	}
	/**
	 * @see com.obroren.web.common.gui.WTApplet#reload()
	 */
	public void reload() {
		this.initPAModule(true);
	}	
	
    /* (non-Javadoc)
	 * @see com.obroren.web.common.gui.WTApplet#destroy()
	 */
	public void destroy() {
    	// Shared singletons are cleared so that a later init builds fresh panels and controllers,
    	// and the refresher threads of both tabs are stopped.
    	super.destroy();
    	PortSplitPane.clearInstance();
    	FCIPSplitPane.clearInstance();
    	PortController.clearInstance();
        ViewAdapterFactory.clearInstance();  
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();   
        GigETabGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
        Debug.print("Stopped all refresh threads");
    }
    
    /**
     * Accepts a null window; each call adds exactly one progress step.
     */
    public void setActivity(String activity, BProgressWindow window) {
		if(window != null){
			window.setActivity(activity);
			window.increaseProgress();
		}
	}
    
    /**
     * Initializes the GUI.
     * 
     */
    private void launchPortAdminPanel(BProgressWindow window, boolean reload) {
        try {            
            setActivity("Acquiring Port Controller", window);
            //Port Controller is a singleton object so acquire it
            PortController portController = PortController.getInstance();
            Debug.print("Received PortController instance.");            
            setActivity("Acquiring Port Controller", window);
            // Get access to the Detail panel for the Port Tab
            portMainPanel = portController.getMainPanel();
            Debug.print("Received port main panel instance.");
            setActivity("Setting Initial Window", window);
            // The panel receives the progress window and the reload flag before any GUI is
            // created, so it can use both while it builds.
            portMainPanel.setWindow(window);
            portMainPanel.setReload(reload);            
            // The status bar singleton is rebuilt on each load, before the task's parameters are
            // checked, so that handleError can show their error on it.
            StatusBar.clearInstance();
            statusBar = StatusBar.getPortInstance();
            setActivity("Load Initial Switch Data", window);
            // The switch is loaded once here and reused for slot validation and for the default
            // GUI.
            switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false); 
            setActivity("Switch Data Loaded", window);
            // && binds tighter than ||, so this reads as (task is GetPortInfo) or (task is
            // doSwap), each branch also guarding against null.
            if(this.task != null && this.task.equalsIgnoreCase(GET_PORTINFO) || 
            		this.task != null &&  this.task.equalsIgnoreCase(DO_SWAP)) // FM Support modules specification
            { 
            	try
	        	{                			   
				int slotNumber = -1;			
				String portNumber = null;
				String portType = "!GigE-Port";
				String taskparamName = null;
				String taskparamValue = null;	
				
				// Parsing of task parameters
				String taskParameters = this.getParameter(TASK_PARAMETERS);
				HashMap portTaskMap = new HashMap();
				portTaskMap.put(this.task,taskParameters);			
				setActivity("Extracting Module Parameters", window);
				// For example, "Slot:3;Port:12" splits into the pairs "Slot:3" and "Port:12". Keys
				// are matched case-insensitively, unknown keys are ignored, and a repeated key
				// keeps its last value. A null taskParameters throws NullPointerException here,
				// which the catch below turns into the default view.
				String []allTaskparamNameAndValue = taskParameters.split(";");
				for(int i=0;i<allTaskparamNameAndValue.length;i++)
				{
					// A pair without a value, such as "Slot:" or "Slot", splits to a single
					// element, so reading index 1 throws and becomes the invalid-query error.
					String[] taskparamNameAndValue = allTaskparamNameAndValue[i].split(":");
					try{
						//InvalidQuery Parameters provided.
						taskparamName = taskparamNameAndValue[0]; 
						taskparamValue = taskparamNameAndValue[1];
					} catch(ArrayIndexOutOfBoundsException arrayex) {
						throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view. ", "Invalid Query Parameters Provided."));
					}
					if(TASKPARAM_SLOT.equalsIgnoreCase(taskparamName)) {
						// A slot value that is not numeric throws NumberFormatException, which the
						// outer catch also handles with the default view.
						slotNumber = Integer.parseInt(taskparamValue);
					}else if(TASKPARAM_PORT.equalsIgnoreCase(taskparamName)){
						portNumber = taskparamValue;
					}					
					taskparamNameAndValue = null;
				}
				setActivity("Extracted Task Parameters", window);
				// Check for Invalid Slot number provided.				
				if(slotNumber < 0 || slotNumber > MAX_SLOTS || slotNumber == CPBLADE0_SLOTNUMBER || slotNumber == CPBLADE1_SLOTNUMBER){
					throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Slot number Provided"));
				}else if(!switchObj.isValidSlot(slotNumber)){
					if(slotNumber > 0){
						throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Empty Slot number Provided"));
					}
					if(slotNumber == 0){
						throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Slot number Provided"));
					}
				}
				// Check for Invalid Port number provided.
				if(portNumber == null) { //The port number can neither be null nor a partial string           
					// This check is to chk the case when portnumber is not present. null is set as the parameter.
					throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Port number Provided"));
				}else {
					// Digits only means an FC port, and "ge0" to "ge7" means a GigE port. For
					// example, "ge3" gives type GigE-Port and number "3", "12" stays an FC port,
					// and "GE3" fails because the match is case-sensitive.
					if (!Pattern.matches("[0-9]+",portNumber)) { //If not FC Port
						boolean isGigE = Pattern.matches("ge[0-7]",portNumber);
						if (!isGigE) { //If not Gige Port
							throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Port number Provided"));
						} else {
							portType = "GigE-Port";
							portNumber = portNumber.substring(2); //For display purpose, eliminating 'ge' from the port name so remove it.
						}
					}
				}
				Debug.print("Retrived all query parameters for FM Support.");
				Debug.print("slotNumber="+slotNumber);
				Debug.print("PorttId="+portNumber);
				Debug.print("PortType="+portType);
				setActivity("Initializing GUI", window);  
				// The port string is all digits by now, but a very long one such as "99999999999"
				// overflows int, throws NumberFormatException, and falls back to the default view.
				portMainPanel.createGUI(slotNumber, Integer.parseInt(portNumber), portType);		
				setActivity("Initializing GUI Done.", window); 
				if(reload) {
					// On a reload, this return leaves launchPortAdminPanel at once, which also
					// skips setMode(false) and the content-pane layout below.
					return; //Don't run the template for doSwap tasks.
				}
				if(this.task != null && this.task.equalsIgnoreCase(DO_SWAP)) //do Swap Template.
				{
					// The switch is fetched again and the port is looked up by slot and by the
					// parsed port number before the dialog opens.
					switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
					portObj = switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portNumber));
					
					// The dialog needs a visible parent, and the panel is only added to the
					// content pane and shown later in this load, so this thread polls every 20 ms
					// until the panel is showing.
					final Thread th  = new Thread(new Runnable() {
						public void run() {
							while(!portMainPanel.isShowing()) //Wait until the main panel is showing
							{
								try {
									Thread.sleep(20);
								} catch(Exception e){
									handleError(e);
								}
							}									
							new PortSwapDlg(portObj, portMainPanel, switchObj.isChassisBased());
						}
					});
					th.start();	
				}			
				} catch (Exception ex) {	
					setActivity("Initializing GUI", window);  
					if(window != null) {
						window.increaseProgress();
						window.increaseProgress();
					}
					portMainPanel.createDefaultGUI(switchObj);		
					setActivity("Initializing GUI Done.", window);
					// The error is reported only after the default GUI exists, so the user sees
					// the fallback view together with the reason on the status bar.
					handleError(ex);
				}
				// Applied after the task path, whether the port page or the fallback view was
				// built.
				portMainPanel.setMode(false);
            }else if(task == null) { //DomainTree mode.
            	setActivity("Initializing GUI", window);  
				if(window != null) {
					window.increaseProgress();
					window.increaseProgress();
				}
            	portMainPanel.createDefaultGUI(switchObj);
            	setActivity("Initializing GUI Done.", window); 
            } 
            
			Debug.print("Built Port Admin GUI.");
            setActivity("Finalizing Port Admin.", window);		
            // The main panel fills the centre and the freshly built status bar sits along the
            // bottom.
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(portMainPanel,BorderLayout.CENTER);
            Debug.print("Added Port Admin GUI to applet container.");	
            GUIServices.getInstance().setTopLevelParent(this);
            // The status bar's mode label follows the main panel's current Basic or Advanced mode.
            if(MainPanel.isCurrentModeIsBasic()) {
            	StatusBar.getPortInstance().setModeText("Basic"); //Basic Mode
            } else {
            	StatusBar.getPortInstance().setModeText("Advanced");//Advanced Mode
            }
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        } catch (Exception ex) {
            handleError(ex);
        }
    }
    
    private void launchPortAdminApplet(BProgressWindow window, boolean reload) {
        try {           
        	launchPortAdminPanel(window, reload);
        } catch(Exception ex) {
            handleError(ex);
        }         
    }
    public MainPanel getMainPanel(){
    	return portMainPanel;
    }   
    /**
     * For example, header "H" and message " X " give "<html><body>H<br><b>Reason
     * :</b>&nbsp;&nbsp;&nbsp;X</body></html>", which Swing renders with a bold label. The message
     * is trimmed, so a null message throws.
     */
    public static String getformatedErrorMessage(String errorHeader, String errorMessage) {
		String errormessage = "<html><body>"+
						errorHeader+
		    			"<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;"+errorMessage.trim()+
		    			"</body></html>";
		return errormessage;
    }
	/**
     * This method handles the error conditions for the Port applet.
     * 
     * @param ex Exception instance.
     */
    public void handleError(Exception ex) {
        try {
            ex.printStackTrace();

            // This first ErrorInfo is replaced inside the loop whenever the status bar already
            // holds errors.
            ErrorInfo errorInfo = new ErrorInfo(getClass().toString(), "", false, ex);
            Collection errorCollection = new ArrayList();
            boolean isErrorLogged = false;
            
			// Every existing error is copied into the new collection. An entry whose message
			// equals this exception's message has its count raised instead of gaining a duplicate.
			// A null message never matches, so it always adds a new entry.
			Collection sbErrorCollection = this.statusBar.getErrorCollection(); 
			if(sbErrorCollection != null) {
				for (final Iterator it = sbErrorCollection.iterator(); it.hasNext();) {
					errorInfo = (ErrorInfo)it.next();
					if (ex.getMessage() != null && ex.getMessage().equals(errorInfo.getErrorMessage())) {
						errorInfo.incrementNumOccurences();
						isErrorLogged = true;
					}
					errorCollection.add(errorInfo);
				}
			}
			if (!isErrorLogged) {
				errorInfo = new ErrorInfo(this.getClass().toString(), "", false, ex);
				errorCollection.add(errorInfo);
			}

			// The status bar receives the whole merged collection, replacing what it showed
			// before.
			this.statusBar.setStatusBar(errorCollection);
		

		} catch (final Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * @see com.obroren.web.common.gui.IModule#confirmLogout()
	 */
	public boolean confirmLogout() {
		// Logout always goes ahead without asking the user.
		return true;
	}

    
    public void close()
    {
		// In applet mode, the browser is sent to closewin.html, resolved against the page's base
		// URL. In application mode, the frame is hidden and disposed, and the JVM exits unless
		// this runs as a submodule.
		if (!isApplication()) {
			String closewinURL = "closewin.html"; //$NON-NLS-1$
            URL url;
            try {
                url = new URL(getDocumentBase(), closewinURL);
                getAppletContext().showDocument(url);// dissolve with calling frame
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
			
		} else {
			Frame frame = getParentFrame(this);
			frame.setVisible(false);
			frame.dispose();
			if (!this.isSubModule()) {
				System.exit(0);
			}
		}

    }
    
    
    

    /**
     * Main method
     * 
     * Launches Port Admin as a standalone application.
     */
    public static void main(String[] args) {	
	    // args[0] must be the switch IP address; running with no arguments throws
	    // ArrayIndexOutOfBoundsException.
	    WTApplet.setLookAndFeel();
		String title = "Port Admin";// Get the module title
		JFrame frame = new JFrame(title);

		PortAdminApplet applet = new PortAdminApplet();// Invoking the applet
		applet.setParameter("ipAddress", args[0]);// NO18N
		applet.setParameter("isResourceEditable", "false");// NOI18N
		// Set before init so that the worker's finished() treats this run as an application and
		// configures the frame.
		applet.setApplication(true);
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		// With the default close disabled, closing the window always goes through the listener,
		// which runs destroy to stop the refresh threads before exiting.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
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
