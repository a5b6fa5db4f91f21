package com.obroren.web.switchview;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.common.gui.WTSecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTModule;

import host.AppletHost;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * @description This Applet is building the user interface for the
 *              SwitchView
 */
public class SwitchApplet extends WTApplet implements PortLoopCmdListener, SwitchAlertListener,
		SwitchListener, SwitchTimeInfoListener {
	public static boolean isDebug = false;

	/**
	 * Name of this switch.
	 */
	String switchName;
	/**
	 * Name of this chassis.
	 */
	String chassisName;

	/**
	 * boolean which says whether the chassis name and swtich name are equal
	 */
	boolean linkChassis = false;
	/**
	 * address of the admin page.
	 */
	String adminUrl;
	String ADAdminUrl;
	/**
	 * address of the fabric watch page.
	 */
	String fabricwatchUrl;

	/**
	 * address of the performance monitor page.
	 */
	String perfmonitorUrl;

	/**
	 * address of the HA Page.
	 */
	String haPageUrl;

	/**
	 * address of the swReport.
	 */
	String swReportUrl;

	/**
	 * address of the iSCSI Admin page.
	 */
	String iSCSIAdminUrl;

	/**
	 * title of the iSCSI Admin.
	 */
	String iSCSIAdminTitle;

	/**
	 * Title of the window for SwitchReport applet window
	 */
	String swReportTitle;
	/**
	 * Title of the window for Performance Monitor applet window
	 */
	String perfmonitorTitle;
	/**
	 * Title of the window for FabricWatch applet window
	 */
	String fabricwatchTitle;
	/**
	 * Title of the window for Admin applet window
	 */
	String adminTitle;
	String ADAdminTitle;
	/**
	 * Title of the window for HaPage applet window
	 */
	String haPageTitle;

	/**
	 * 1 if the switch is disabled
	 */
	int switchDisabled;
	/**
	 * position of this switch
	 */
	int switchPosition;

	/**
	 * set to true, when logout is called
	 */
	private boolean logOutCalled = false;
	
    /**
	 * Is the firmware level ad capable?
	 */
	private boolean isADCapable = true;

	/**
	 * switch mode value for telco mode
	 */
    private static final int TELCO_MODE = 1;
	/**
	 * switch mode value for telco mode with AG
	 */
    private static final int TELCO_MODE_WITH_AG = 3;
	/**
	 * is standalone if this applet runs in a frame, it is false when running
	 * embedded in a browser
	 */
	boolean isStandalone = false;

	HardwareCapWrapper wrapper = null;
	/**
	 * URL to my "home" web server
	 */
	URL urlCodeBase = null;
	URL dataURL = null;

	GbicWindow gbicWindow = null;
	StatusWindow statusWindow = null;
	InfoWindow infoWindow = null;
	ThermoWindow thermoWindow = null;
	PowerIconWindow powerWindow = null;
	FanWindow fanWindow = null;
	EventWindow eventWindow = null;
	SwitchEventPoller eventPoller = null;
	JPanel jpnlSwitch = new JPanel();
	SwitchInfoPanel switchInfoPanel;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jpnlApplet = new JPanel();
	JPanel jpnlButtons = new JPanel();
	JPanel jpnlBottomSpace = new JPanel();
	JPanel jpnlTopSpace = new JPanel();
	JPanel jpnlMiddleSpace = new JPanel();
	/**
	 * Height in pixels of the gap between the switch image and the info panel.
	 */
	private static final int MIDDLE_SPACE = 10;
	JPanel msgPanel;
	CardLayout cardLayout1 = new CardLayout();
	JPanel jpnlDisabledView = new JPanel();
	JPanel jpnlEnabledView = new JPanel();
	JLabel solution;
	JLabel error;
	

	private static final String ENABLED_VIEW = "EnabledView";
	private static final String DISABLED_VIEW = "DisabledView";
	/**
	 * Saved when the events window is iconified and cleared when it is closed.
	 */
	private Dimension eventWindowSize = null;
	private Point eventWindowLocation = null;
	private static final String EVENTS_PAGE = "events.html?format=1";
	/**
	 * Milliseconds. The events window text says 15 seconds.
	 */
	private static final int EVENT_POLLTIME = 15000;
	/**
	 * Written by switchTimeInfoChanged and by the event poller thread.
	 */
	private String switchTime;

	SwitchView switchView;
	SwitchParser switchParser;
	SwitchParser cpParser;

	WTSecureSANLogin ssLogin = null;
	
	/**
	 * Field indicating whether the "runSimulation" parameter is set.
	 */
	public static boolean simulated = false;

	/**
	 * address of the fcr admin page.
	 */
	String fcrAdminUrl;
	String fcrAdminTitle;
	private String ssml;
	private String portAdminUrl;
	private String portAdminTitle;

	/**
	 * if we are standalone read properties from system otherwise read params
	 * from html
	 * 
	 * @param String
	 *            key
	 * @param String
	 *            def
	 * @return String
	 */
	public String getParameter(String key, String def) {
		// When standalone (set by main) this reads system properties. In a browser it reads the
		// applet parameter, and returns def only when that parameter is absent.
		return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key)
				: def);
	}

	/**
	 * This is the constructor.
	 */
	public SwitchApplet() {
		super(WTModule.SwitchView);
	}

    private void initProperties(){
	// The property is in seconds and ParserContext takes milliseconds, so "10" becomes 10000.
	// Values above 2147483 overflow the int product. A non-numeric value is printed and the delay
	// is left as it was.
	String pTime = WTProperties.getProp("SwitchView.Switch.PollingInterval");
	if ( pTime != null){
			try{
				int delay = Integer.parseInt(pTime);
				ParserContext.setDelay(delay*1000);
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
	}
    }
    
	/**
	 * Initialize the applet.
	 */
	public void init() {
		Debug.print("SwitchApplet.init");
		super.init();

		// set codebase for the switch factory
		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

		switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		// URL where all gifs and jars are
		urlCodeBase = getCodeBase();
		
        initProperties();
		// Only the presence of runSimulation counts; its value is ignored. simulated is static, so
		// it is shared by every instance in the VM.
		if (getParameter("runSimulation") != null) {
			simulated = true;
		} else {
			simulated = false;
		}
		/**
		 * Setup url for window to display switch status.
		 */
		try {
			swReportUrl = "switchReport.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * Setup URL for Performance monitor window.
		 */
		try {
			perfmonitorUrl = "PerformanceMonitor.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * Setup URL for Fabricwatch window.
		 */
		try {
			fabricwatchUrl = "FabricWatch.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isADCapable){	
			try {
				ADAdminUrl = "adminDomain.html";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Setup URL for Switch Administration window.
		 */
		try {
			adminUrl = "admin.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		/*
		 * Setup URL for iSCSI Administration URL.
		 */
		try {
			iSCSIAdminUrl = "iscsiadmin.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		try {
			// The default is a single space, not an empty string. modelChanged compares with
			// equals, so any real model name counts as a change.
			switchName = getParameter("swName", " ");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A missing or non-numeric value leaves switchDisabled at 0. Only 1 selects the
			// disabled view in jbInit.
			switchDisabled = Integer.parseInt(getParameter("SwDisabled", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*
		 * wrapper contains the SwitchType and Position on the hardware.
		 */
		try {
			// The rest of init needs wrapper to be non-null; it is dereferenced on the next line.
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * store the name of the chassis if the switch is chassis based,
		 * else chassis name is switch name
		 */
		if (wrapper.isChassisBased()) {
			try {
				chassisName = getParameter("chassisname", "Chassis");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Here the switch name doubles as chassis name. linkChassis makes modelChanged keep
			// the two in step after a rename.
			chassisName = switchName;
			linkChassis = true;
		}
		/**
		 * determine where this switch sits on the cluster. this is used to
		 * address calls in a cluster to a specific switch
		 */

		try {
			// Must run before jbInit, because the parser URLs and the disabled-view labels depend
			// on switchPosition.
			switchPosition = getSwitchPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// jbInit needs wrapper, switchPosition and switchDisabled already set. A failure here
			// is only printed.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*
		 * check if we have an authentication token to pass on. 
		 */
		SecureSANManager ssm = SecureSANManager.getInstance();
		if (ssm.isUpfrontLogin()) {
			// The token is URL-encoded and joined as header=data. It is appended after "?", so
			// each page below must have no query string of its own yet.
			ssml = ssm.getAuthorizationHeader()+"="+URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
			swReportUrl = swReportUrl+"?"+ssml;
			perfmonitorUrl = perfmonitorUrl+"?"+ssml;
			fabricwatchUrl = fabricwatchUrl+"?"+ssml;
			adminUrl = adminUrl+"?"+ssml;
			ADAdminUrl = ADAdminUrl+"?"+ssml;
			// These four pages get their full address here in both branches. The iSCSIAdminUrl set
			// earlier in init is replaced.
			haPageUrl="HaAdmin.html?"+ssml;
			fcrAdminUrl="fcradmin.html?"+ssml;
			portAdminUrl="portadmin.html?"+ssml;
			iSCSIAdminUrl="iscsiadmin.html?"+ssml;
		} else {
			haPageUrl="HaAdmin.html";
			fcrAdminUrl="fcradmin.html";
			portAdminUrl="portadmin.html";
			iSCSIAdminUrl="iscsiadmin.html";
		}
		
		// Titles carry no query string, so getTarget gives the same window name whether or not the
		// token was appended.
		swReportTitle = "switchReport.html";
		perfmonitorTitle = "PerformanceMonitor.html";
		fabricwatchTitle = "FabricWatch.html";
		adminTitle = "admin.html";
		ADAdminTitle = "adminDomain.html";
		haPageTitle = "HaAdmin.html";
		fcrAdminTitle = "fcradmin.html";
		portAdminTitle = "portadmin.html";
		iSCSIAdminTitle = "iscsiadmin.html";

	}

	/**
	 * Reads NewSwitch.html and derives the position used in every switch.html request this applet
	 * makes.
	 */
	private int getSwitchPosition(){
		int position = 0;

		Response resp = null;
		SecureRequest req = new SecureRequest("NewSwitch.html", null);
        boolean dataChanged = false;

		HashMap h = null;
		resp = req.sendWithRetry(urlCodeBase);
		resp.getStatus();
		Iterator result = SwitchUtil.parseInputStream(resp.getData());
		// Only the last record in the response is kept. An empty response leaves h null and the
		// position at 0.
		while (result != null && result.hasNext()) {
			h = (HashMap) result.next();
		}
		if (h != null) {
			String strPosition = null;
			if (h.containsKey("subSwitch")) {
				strPosition = ((String) h.get("subSwitch")).trim();
				// Non-numeric text throws NumberFormatException. init catches it and
				// switchPosition stays 0.
				position = new Integer(strPosition).intValue();
				/*
				 * sub switch 1 is mapped to position 2
				 */

				if (position == 1) {//sub sw enclosure check
					// subSwitch "1" gives 2, "2" stays 2, and a missing key gives 0. So this
					// method never returns 1.
					position += 1;
				}
			}
		}
		return position;
	}
	/**
	 * Update the switch time when the information changes.
	 * 
	 * @param String
	 *            switchTime - the switch time as a String
	 * @param long
	 *            inSeconds - the switch time in seconds since the epoch
	 * @param TimeZone
	 *            timeZone - the time zone of the switch
	 */
	public void switchTimeInfoChanged(String switchTime, long inSeconds,
			TimeZone timeZone) {

		this.switchTime = switchTime;
	}

	/**
	 * Build the Swing hierarchy.
	 */
	private void jbInit() throws Exception {
		// Must come first: the layout code below sizes switchInfoPanel, and the views need the
		// parsers.
		createInfoPanelAndParser();

		GridBagConstraints gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 0;
		gb.fill = GridBagConstraints.BOTH;
		gb.weighty = 1.0;
		gb.anchor = GridBagConstraints.CENTER;

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(jpnlApplet, gb);

		/**
		 * Hardware capability wrapper, draw model and switch alert model.
		 */
		DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(
				wrapper.getSwType(), wrapper.isChassisBased(), wrapper
						.getMaxPort(), wrapper.getSwMode(), wrapper.getSwEnclosureModel());
		Dimension[] imageSizes = drawModel.getBackgroundImageSizes();
		// The first background image size is the reference. Its width becomes the panel width; its
		// height is replaced below.
		Dimension imageSize = imageSizes[0];
		Dimension dim = getSize();
		Debug.print("dim.height=" + dim.height);
		Debug.print("dim.width=" + dim.width);

		int maxWidth = imageSize.width;
		int maxHeight = imageSize.height;
		int swtype = wrapper.getSwType().getType();
		int swmode = wrapper.getSwMode();
		wrapper.getSwEnclosureModel();
		
		// maxHeight depends only on switch type and mode: 400 for types 37 and 22 in either telco
		// mode, 300 for them otherwise, 250 for type 51 and 190 for all others.
		if (swtype == 37 || swtype == 22) {
			if (swmode==TELCO_MODE || swmode==TELCO_MODE_WITH_AG) {// in Telco Mode
				maxHeight = 400;
			}
			else{
				maxHeight = 300;
			}
		}else if (swtype == 51) {
			maxHeight = 250;  		
		}else{
			maxHeight = 190; 
		}

		Debug.print("maxHeight=" + maxHeight);
		Debug.print("maxWidth=" + maxWidth);

		setBackground(Color.black);
		getContentPane().setBackground(Color.black);

		jpnlApplet.setBackground(Color.black);
		jpnlApplet.setForeground(Color.black);

		jpnlApplet.setPreferredSize(new Dimension(maxWidth, maxHeight));

		/**
		 * If the view is horizontal, perform horizontalDisplay(), else
		 * verticalDisplay().
		 */
		boolean horizontalView = getViewOrientation();
		if (horizontalView) {
			Debug.print("horizontalView, maxheight=" + maxHeight);
			horizontalDisplay(maxWidth, maxHeight, imageSize);
		} else {
			Debug.print("verticalView, maxheight=" + maxHeight);
			verticalDisplay(maxWidth, maxHeight, imageSize);
		}

		/** Add panels to the switch JPanel */
		jpnlSwitch.setLayout(cardLayout1);
		// These card names must match the ones passed to cardLayout1.show in showView.
		jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
		jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);
		jpnlSwitch.setBackground(Color.black);

		/**
		 * construct the enabled view that displays the image and the info
		 * panel.
		 */
		jpnlEnabledView.setBackground(Color.black);

		/** Construct the disabled view */
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		// The alert listener added below is removed again in destroy, before
		// SwitchAlertModel.cleanUp.
		jpnlDisabledView.setBackground(alertModel.getBackgroundColor());

		/** Add a listener to be notified when the model changes */
		alertModel.addSwitchAlertListener(this);

		// error and solution exist only when switchPosition is not 1. showView sets their text
		// under the same test, so the two conditions must stay equal.
		if (switchPosition != 1) {
		error = new JLabel();
		error.setForeground(alertModel.getForegroundColor());
		error.setFont(alertModel.getFont());

		solution = new JLabel();
		solution.setForeground(alertModel.getForegroundColor());
		solution.setFont(alertModel.getFont());

		JPanel jpnlMessage = new JPanel();
		jpnlMessage.setBackground(alertModel.getBackgroundColor());
		jpnlMessage.setLayout(new FlowLayout());
		jpnlMessage.add(error);
		jpnlMessage.add(solution);

		JPanel jpnlEmpty = new JPanel();
		jpnlEmpty.setBackground(alertModel.getBackgroundColor());

		jpnlDisabledView.setLayout(new BorderLayout());
		jpnlDisabledView.add(jpnlEmpty, BorderLayout.NORTH);
		jpnlDisabledView.add(jpnlMessage, BorderLayout.CENTER);
		}
		/** Create and add the switch view to the EnabledView panel */
		/**
		 * for chassis based switches create a ChassisSwitchView, otherwise
		 * create a PizzaSwitchView
		 */
		if (wrapper.isChassisBased()) {
			// At position 1 switchParser is null, and when the switch is not chassis based
			// cpParser is null. Both views receive both parsers.
			switchView = new ChassisSwitchView(urlCodeBase, drawModel,
					switchParser, cpParser, switchPosition);
		} else {
			switchView = new PizzaSwitchView(urlCodeBase, drawModel,
					switchParser, cpParser, switchPosition); 
		}
		switchView.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				switchView_mouseClicked(e);
			}
		});

		jpnlEnabledView.setBackground(Color.black);
		// Types 37 and 22 in telco mode use a one-row GridLayout. Every other switch fills the
		// center of a BorderLayout.
		if ((swtype == 37 || swtype == 22) && (swmode==TELCO_MODE || swmode==TELCO_MODE_WITH_AG)) {//Pizza box and Pizza box with AG in Telco Mode
			Debug.print("display west");
			jpnlEnabledView.setLayout(new GridLayout(1, 2, 0, 0));
			jpnlEnabledView.add(switchView);
		}else{
			jpnlEnabledView.setLayout(borderLayout4);
			jpnlEnabledView.add(switchView, BorderLayout.CENTER);
		}
		
		switchInfoPanel.setDisabledView(switchDisabled == 1);

		/** Connect the info panel to the view model */
		switchInfoPanel.setViewModel(switchView.getModel());
		// Falls back to cpParser when no position-specific parser was built.
		if (switchParser != null) {
			switchInfoPanel.setSwitchParser(switchParser);
		} else {
			switchInfoPanel.setSwitchParser(cpParser);
		}

		// Registers this applet for name and feature updates, which are handled in
		// modelChanged(SwitchEvent).
		switchView.getModel().addSwitchListener(this);
		switchView.getModel().setSwitchType(wrapper.getSwType().getType());
	}

	/**
	 * sets the event window size
	 * 
	 * @param size
	 */
	public void setEventWindowSize(Dimension size) {
		eventWindowSize = size;
	}

	/**
	 * sets the eventwindow location
	 * 
	 * @param location
	 */
	public void setEventWindowLocation(Point location) {
		eventWindowLocation = location;
	}

	/**
	 * Return whether the view orientation is horizontal.
	 * 
	 * @return boolean always true
	 */
	private boolean getViewOrientation() {
		return true;
	}

	/**
	 * This method creates the switch parsers and the switch or chassis
	 * information panel, depending on whether the switch is chassis based,
	 * and registers the button listeners on the panel.
	 */
	private void createInfoPanelAndParser() throws Exception {
		/** capture switch parser from the dataUrl */
		String html = "switch.html" + "?position=" + switchPosition+"&preservePortBlock=1";
		// Position 2 gives "switch.html?position=2&preservePortBlock=1". Position 1 gets no
		// switchParser here; chassis switches always read position 1 through cpParser.
		if ( switchPosition != 1){
		dataURL = new URL(urlCodeBase, html, null);
		switchParser = new SwitchParser(dataURL, this);
		}

		if (wrapper.isChassisBased()) {
			html = "switch.html"
					+ "?position=1&preservePortBlock=1";
			cpParser = new SwitchParser(new URL(urlCodeBase, html, null), this);
		}

		/**
		 * info panels are of 2 types: Meteor for chassis based switches,
		 * Cylon for the others.
		 */
		boolean addactions = false;

		if (!wrapper.isChassisBased()) {
			Debug.print("creating CylonInfoPanel");
			// Cylon panels take switchPosition; Meteor panels take the hardware position from
			// wrapper.
			switchInfoPanel = new CylonInfoPanel(urlCodeBase, switchPosition);
			addactions = true;
			configureListenersForButtons();
		} else {
			Debug.print("creating MeteorInfoPanel");
			switchInfoPanel = new MeteorInfoPanel(urlCodeBase, wrapper
					.getPosition().getPos());
			addactions = true;
			 // Only chassis panels get the HA status action.
			 switchInfoPanel.addHaStatusActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
			jbtnHaStatus_actionPerformed(e);
			}
			});
			configureListenersForButtons();
		}
		/** Add actions/listeners to the button clicks */
		if (addactions) {
			// addactions is set in both branches, so fan, power and thermo actions are always
			// attached.
			switchInfoPanel.addFanActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
			jbtnFan_actionPerformed(e);
			}
			});
			switchInfoPanel.addPowerActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
			jbtnPower_actionPerformed(e);
			}
			});
			switchInfoPanel.addThermoActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
			jbtnThermo_actionPerformed(e);
			}
			});
		}
	}

    /**
	 *  Configure the listeners to all the buttons to which the same
	 *  code is applicable for Meteor and Cylon
	 */
    private void configureListenersForButtons(){
		switchInfoPanel.addWatchViewActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {
            jWatchView_actionPerformed(e);
           	}
		});

         // Add events actions/listeners
         switchInfoPanel.addEventsActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
			jbtnEvents_actionPerformed(e);
	    	}
		});

        switchInfoPanel.addTelnetActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnTelnet_actionPerformed(e);
		}
		});
        switchInfoPanel.addFCRActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnFCR_actionPerformed(e);
		}
		});

		switchInfoPanel.addiSCSIActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtniSCSI_actionPerformed(e);
		}
		});

		switchInfoPanel.addAdminActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnAdmin_actionPerformed(e);
		}
		});
		switchInfoPanel.addADAdminActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnADAdmin_actionPerformed(e);
		}
		});
		switchInfoPanel.addPerfActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnPerf_actionPerformed(e);
		}
		});
		switchInfoPanel.addLogOutActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnLogOut_actionPerformed(e);
		}
		});

		switchInfoPanel.addSwitchStatusActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		jbtnSwitchStatus_actionPerformed(e);
		}
		});

		switchInfoPanel.addBeaconViewItemListener(new java.awt.event.ItemListener() {
          		 public void itemStateChanged(ItemEvent e) {
                      jBeaconView_itemStateChanged(e);
           }
        });
	}
    

	/**
	 * Implementation of the SwitchAlertListener interface. This method is
	 * called when the model changes and shows the enabled or disabled view
	 * depending on the connection state.
	 */
	public void modelChanged(SwitchAlertEvent e) {
		SwitchAlertModel alertModel = (SwitchAlertModel) e.getSource();
		showView(alertModel.isConnected());
	}

	/**
	 * Show the disabled or enabled view.
	 * 
	 * @param boolean enabledView - enable the view if true
	 */
	private void showView(boolean enabledView) {
		Debug.print(">>>>>>> showView " + enabledView);

		if (enabledView == true) {
			cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
			switchView.setEnabled(true);
		} else {
			// The text reads problem statement, switch name, then ". ". It is skipped at position
			// 1, where the labels were never built.
			if ( switchPosition != 1){
				SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
				error.setText(alertModel.getProblemStatement()
						+ switchView.getModel().getSwitchName() + ". ");
				solution.setText(alertModel.getSolutionStatement());
			
			}
			cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
		}

		// msgPanel is removed only when switching back to enabled while the info panel is still
		// hidden.
		if (msgPanel != null && enabledView == true) {
			if (!switchInfoPanel.isVisible()) {
				jpnlApplet.remove(msgPanel);
				msgPanel = null;
			}
		}
		// The info panel is visible exactly when the switch is connected.
		switchInfoPanel.setVisible(enabledView);
	}

	/**
	 * This is the function for the Horizontal display. This performs the
	 * layout, show info panel at the bottom Constuct the middle area. This is a
	 * blank area between the top and botton segments.
	 */
	private void horizontalDisplay(int maxWidth, int maxHeight, Dimension imageSize) {

		/** Construct the enabled view */
		jpnlEnabledView.setMaximumSize(new Dimension(maxWidth, imageSize.height));
		// Minimum, maximum and preferred sizes are set alike so the layouts cannot stretch or
		// shrink these panels.
		jpnlEnabledView.setMinimumSize(new Dimension(maxWidth, imageSize.height));
		jpnlEnabledView.setPreferredSize(new Dimension(maxWidth,
				imageSize.height));

		/** Construct the info panel. Get the panel's preferred size */
		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setMinimumSize(new Dimension(imageSize.width, dim.height));
		switchInfoPanel.setMaximumSize(new Dimension(imageSize.width, dim.height));
		switchInfoPanel.setPreferredSize(new Dimension(imageSize.width, dim.height));
		Debug.print("dim.height " + dim.height);
		
		/** Construct the middle area. This is a blank area between the top and
		 * botton segments.
		 */
		jpnlMiddleSpace.setBackground(Color.black);
		jpnlMiddleSpace.setMaximumSize(new Dimension(maxWidth,
				MIDDLE_SPACE));
		jpnlMiddleSpace.setMinimumSize(new Dimension(maxWidth,
				MIDDLE_SPACE));
		jpnlMiddleSpace.setPreferredSize(new Dimension(maxWidth,
				MIDDLE_SPACE));

		int maxInfoHeight = dim.height;
        // Free height is split evenly above and below. With maxHeight 300, info panel 60 and image
        // 150: (300 - 60 - 150 - 10) / 2 = 40 pixels each. A negative result becomes 0.
        int spaceHeight = (maxHeight - maxInfoHeight - imageSize.height - MIDDLE_SPACE) / 2; 
        if(spaceHeight < 0) spaceHeight = 0;

		/**
		 * Construct the top and bottom segments of the applet. These two panels
		 * provide the empty space above and below the image panel.
		 */
		jpnlBottomSpace.setBackground(Color.black);
		jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
		jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
		jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));

		jpnlTopSpace.setBackground(Color.black);
		jpnlTopSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
		jpnlTopSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
		jpnlTopSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));
		Debug.print("spaceHeight=" + spaceHeight);

		/** Construct the panel which holds the image and info panels */
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.gridy = 0;
		gb.fill = GridBagConstraints.NONE;
		p.add(jpnlSwitch, gb);
		gb.gridy = 1;
		p.add(jpnlMiddleSpace, gb);
		gb.gridy = 2;
		p.add(switchInfoPanel, gb);
		p.setBackground(Color.BLACK);

		/**
		 * Add all the components to the p1 panel and this is done to preserve
		 * the layout on resize
		 */
		JPanel p1 = new JPanel();
		p1.setLayout(borderLayout3);
		p1.add(jpnlTopSpace, BorderLayout.NORTH);
		// The scroll pane lets the content scroll when the applet is smaller than these fixed
		// sizes.
		JScrollPane jsp = new JScrollPane(p);
		jsp.setBorder(BorderFactory.createEmptyBorder());
		p1.add(jsp, BorderLayout.CENTER);
		p1.add(jpnlBottomSpace, BorderLayout.SOUTH);

		/** Set the applet's layout */
		jpnlApplet.setLayout(borderLayout5);
		int swmode = wrapper.getSwMode();
		Debug.print("swmode = "+swmode);
		// In telco mode the block sits WEST, so it keeps its preferred width instead of filling
		// the applet.
		if(swmode==TELCO_MODE || swmode==TELCO_MODE_WITH_AG ){// in Telco Mode
			Debug.print("horizontal display west");
			jpnlApplet.add(p1, BorderLayout.WEST);
		}else{
			jpnlApplet.add(p1, BorderLayout.CENTER);
		}
	}

	/**
	 * This is the function for the Vertical display.
	 */
	private void verticalDisplay(int maxWidth, int maxHeight, Dimension imageSize) {

		/** Construct the enabled view */
		jpnlEnabledView.setMaximumSize(new Dimension(imageSize.width,
				imageSize.height));
		jpnlEnabledView.setMinimumSize(new Dimension(imageSize.width,
				imageSize.height));
		jpnlEnabledView.setPreferredSize(new Dimension(imageSize.width,
				imageSize.height));

		/** Construct the info panel. Get the panel's preferred size */
		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setPreferredSize(new Dimension(dim.width, imageSize.height));
		switchInfoPanel.setMinimumSize(new Dimension(dim.width, imageSize.height));
		switchInfoPanel.setMaximumSize(new Dimension(dim.width, imageSize.height));

		int maxInfoWidth = dim.width;

		jpnlBottomSpace.setBackground(Color.black);
		// The filler takes the width left over after the image and the info panel.
		jpnlBottomSpace.setMaximumSize(new Dimension(
				maxWidth - maxInfoWidth - imageSize.width, maxHeight));
		jpnlBottomSpace.setMinimumSize(new Dimension(
				maxWidth - maxInfoWidth - imageSize.width, maxHeight));
		jpnlBottomSpace.setPreferredSize(new Dimension(
				maxWidth - maxInfoWidth - imageSize.width, maxHeight));

		/** Set the applet's layout */
		jpnlApplet.setLayout(borderLayout3);
		jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
		jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);
	}

	/**
	 * Start the SwitchView polling.
	 */
	public void start() {
		Debug.print("SwitchApplet.start");
		// Only the switch view restarts here. The event poller starts when the events window
		// opens.
		switchView.start();
	}

	/**
	 * Stop the switch polling.
	 */
	public void stop() {
		Debug.print("SwitchApplet.stop");
		switchView.stop();
		// stop also ends the secure SAN session, so a login does not outlast a stop.
		if (eventPoller != null) {
			eventPoller.stopPolling();
		}
		SecureSANManager.getInstance().logout();
	}

	/**
	 * Destroy the window.
	 */
	private void destroyFrame(JFrame frame) {
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
		}
	}

	/**
	 * This method destroys the applet, closes all its windows and cleans up
	 * the shared models.
	 */
	public void destroy() {
		Debug.print("SwitchApplet.destroy");
		super.destroy();
		// destroyAllFrames
		destroyFrame(gbicWindow);
		destroyFrame(statusWindow);
		destroyFrame(thermoWindow);
		destroyFrame(powerWindow);
		destroyFrame(infoWindow);
		destroyFrame(fanWindow);
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		alertModel.removeSwitchAlertListener(this);
		// The filter listener is removed before the window is disposed. The poller is stopped in
		// stop(), which the applet lifecycle calls before destroy.
		if (eventWindow != null) {
			eventWindow.removeFilterChangeListener(eventPoller);
			destroyFrame(eventWindow);
			eventWindow = null;
		}
		gbicWindow = null;
		eventWindow = null;
		statusWindow = null;
		thermoWindow = null;
		powerWindow = null;
		infoWindow = null;
		fanWindow = null;
		switchView = null;
		switchParser = null;
		cpParser = null;

		// Shared model state is cleared last, after every window that uses it is gone.
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		Debug.print("Destroy SwitchApplet " + this);
		Debug.print("Deregister SwitchApplet from License Handler");
		System.gc();
	}

	/**
	 * Return the applet's information.
	 * 
	 * @return java.lang.String
	 */
	public String getAppletInfo() {
		return "Applet Information";
	}

	/**
	 * Get the parameters.
	 * 
	 * @return java.lang.String[][]
	 */
	public String[][] getParameterInfo() {
		return null;
	}

	/**
	 * Run the main method when executing this applet standalone.
	 * 
	 * @param java.lang.String[] args - the arguments
	 */
	public static void main(String[] args) {
		SwitchApplet applet = new SwitchApplet();
		// Must be set before init so that getParameter reads system properties.
		applet.isStandalone = true;
		JFrame frame = new JFrame();

		frame.setTitle("Applet Frame");
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		// for standalone mode; args[0] holds the switch IP address. The window stands in for the
		// browser that hosts the applet: the pages that the applet opens go to the desktop's browser.
		applet.setStub(new AppletHost(applet));
		applet.setApplication(true);
		applet.setParameter(PARAM_IP_ADDRESS, args[0]);

		applet.init();
		applet.start();
		frame.setSize(625, 215);

		/**
		 * Center the main frame on the screen.
		 */
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 625x215 frame; on a 1280x1024 screen it lands at (327, 404).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		/**
		 * Display the main frame.
		 */
		frame.setVisible(true);
	}

	// event viewer handler
	void jbtnEvents_actionPerformed(ActionEvent e) {
		if (eventWindow == null) {
			EventModel eventModel = new EventModel();
			// The poller takes the model's world name as its wwn. EVENT_POLLTIME is 15000 ms and
			// the text below says 15 seconds, so the two must change together.
			eventPoller = new SwitchEventPoller(switchName, switchView
							.getModel().getWorldName(), eventModel,
					EVENT_POLLTIME);
			String pollingMsg = "Auto-Refresh interval is 15 seconds   ";
			eventWindow = new EventWindow(switchName + " - Switch Events",
					eventModel, true, false, pollingMsg, eventWindowSize,
					eventWindowLocation);
			eventWindow.addFilterChangeListener(eventPoller);
			eventWindow.addWindowStateListener(new WindowAdapter() {
				public void windowStateChanged(WindowEvent e) {
					if (e.getOldState() == JFrame.ICONIFIED
							&& e.getNewState() == JFrame.MAXIMIZED_BOTH) {
						// Going from iconified straight to maximized re-applies the maximized bit,
						// so the window does not come back at normal size.
						eventWindow.setExtendedState(eventWindow
								.getExtendedState()
								| JFrame.MAXIMIZED_BOTH);
					}
				}
			});
			eventWindow.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					eventPoller.stopPolling();
					eventWindow.removeFilterChangeListener(eventPoller);
					destroyFrame(eventWindow);
					eventWindow = null;
					// Saved geometry is cleared so the next window opens at the default size and
					// place.
					eventWindowSize = null;
					eventWindowLocation = null;
				}

				public void windowIconified(WindowEvent e) {
					// Size and place are saved on iconify so the window rebuilt on deiconify
					// reappears where it was.
					Point p = eventWindow.getLocation();
					Dimension d = eventWindow.getSize();
					setEventWindowSize(d);
					setEventWindowLocation(p);
				}

				public void windowDeiconified(WindowEvent e) {
					// Deiconifying rebuilds the window with a fresh poller, because a stopped
					// poller thread cannot be started again.
					eventPoller.stopPolling();
					eventWindow.removeFilterChangeListener(eventPoller);
					destroyFrame(eventWindow);
					eventWindow = null;
					// reopen the window with a new poller
					jbtnEvents_actionPerformed(new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));

				}
			});
			eventPoller.startPolling();
			eventWindow.pollingStarted();
		} else {
			// A second click restores an iconified window instead of building another.
			if (eventWindow.getState() == JFrame.ICONIFIED) {
				eventWindow.setState(JFrame.NORMAL);
			}
		}
		eventWindow.display();
		eventWindow.toFront();
	}

	public synchronized void closeAndShowEventWindow() {
		if (eventWindow != null && eventPoller != null) {
			eventPoller.stopPolling();
			eventWindow.removeFilterChangeListener(eventPoller);
		}
		destroyFrame(eventWindow);
		// Clearing eventWindow makes the call below build a new window. The saved size and
		// location are kept.
		eventWindow = null;
		jbtnEvents_actionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
	}
	
	private class showDocumentThread extends Thread {
		private URL url;
		private String target;

		public showDocumentThread(URL url, String target) {
			this.url = url;
			this.target = target;
		}

		/**
		 * Runs on its own thread because isAlive contacts the switch. If the codebase is
		 * unreachable, nothing is shown.
		 */
		public void run() {
			if (!SwitchViewUtil.isAlive(urlCodeBase, true)){
				return;
			}
			getAppletContext().showDocument(url, target);
		}
	}

	/**
	 * Callers return at once; the page opens later or not at all.
	 */
	public void showDocument(URL url, String target) {
		(new showDocumentThread(url, target)).start();
	}

	void jbtnTelnet_actionPerformed(ActionEvent e) {
		try {
			String telnet_url = "telnet.html";
			URL url = new URL(urlCodeBase, telnet_url, null);
			showDocument(url, "empty");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Telnet window: "
					+ exc.getMessage());
		}
	}

	void jbtnFCR_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, fcrAdminUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(fcrAdminTitle)
					+ ",resize=yes"
                    + ",width=800,height=590");
			// The admin pages share the "tempwindow" target, so the browser reuses one window for
			// them. The HA page uses its own "hawindow".
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err
					.println("FCRAdminApplet:  could not launch FCR Admin: "
							+ exc.getMessage());
		}
	}

	/**
	 * This method is the event listener for iSCSI Admin showing pressed.
	 * 
	 * @param ActionEvent
	 *            e - holds the action event
	 */
	void jbtniSCSI_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, iSCSIAdminUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(iSCSIAdminTitle)
					+ ",resize=yes"
                    + ",width=800,height=590");

			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err
					.println("iSCSIAdminApplet:  could not launch iSCSI Admin: "
							+ exc.getMessage());

		}

	}

	void jWatchView_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, fabricwatchUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(fabricwatchTitle)
					+ ",resize=no,width=770,height=585");
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Fabric Watch: "
					+ exc.getMessage());
		}
	}

	void jbtnAdmin_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, adminUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(adminTitle)
					+ ",resize=no,width=770,height=585");
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Switch Admin: "
					+ exc.getMessage());
		}
	}

	void jbtnADAdmin_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, ADAdminUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(ADAdminTitle)
					+ ",resize=no,width=770,height=585");
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Admin Domain: "
					+ exc.getMessage());
		}
	}

	/**
	 * Builds a browser window name from a page name. A relative name raises MalformedURLException
	 * and is prefixed with the codebase. Then every ':', '/' and '.' becomes 'X', so the tail
	 * "admin.html" becomes "adminXhtml". Equal titles give equal window names.
	 */
	private String getTarget(String urlString){
		URL absoluteURL = null;
		String tempURLString = null;
		
		try{
			absoluteURL = new URL(urlString);
			tempURLString = urlString;
		}catch(MalformedURLException  mue){
			tempURLString = urlCodeBase.toString()+  urlString;
		}
		
		String windowName = tempURLString;
		windowName = windowName.replace(':','X');
		windowName = windowName.replace('/','X');
		windowName = windowName.replace('.','X');
		return windowName;
		
	}
	void jbtnPerf_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, perfmonitorUrl, null);
			String osName = "";
			try {
				// If reading os.name is refused, osName stays "" and resize is "no".
				osName = System.getProperty("os.name");
			} catch (Exception ee) {
				System.out.println("getProperty Exception:" + ee);
			}
			String osNameTemp = osName.toUpperCase();
			int testLoc = osNameTemp.indexOf("WIN", 0);
			String isWindows = "no";
			// Any os.name containing "WIN" in any case, such as "Windows 10", allows resizing.
			if (testLoc >= 0)
				isWindows = "yes";
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(perfmonitorTitle)
					+ ",resize=" + isWindows + ",width=750,height=590");
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Perf Monitor: "
					+ exc.getMessage());
		}
	}

	void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(urlCodeBase, swReportUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(swReportTitle)
					+ ",resize=yes,width=750,height=590");
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Switch Report: "
					+ exc.getMessage());
		}
	}

	void jbtnFan_actionPerformed(ActionEvent e) {
		if (fanWindow == null) {
			// Random placement, x from 50 to 149 and y from 50 to 99, so repeated windows do not
			// stack exactly.
			int x = (int) (Math.random() * 100) + 50;
			int y = (int) (Math.random() * 50) + 50;
			fanWindow = new FanWindow(chassisName, urlCodeBase, 
			switchInfoPanel.getFanView().getModel(), wrapper.getSwType().getType());
			fanWindow.setLocation(x, y);
			fanWindow.setSize(440, 275);
			fanWindow.setVisible(true);
			// Only switches that are not chassis based feed this window from the switch model. The
			// listener is removed again on close.
			if (!wrapper.isChassisBased()) {
				switchView.getModel().addSwitchListener(fanWindow);
			}

			fanWindow.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					if (!wrapper.isChassisBased()) {
						switchView.getModel().removeSwitchListener(fanWindow);
					}
					destroyFrame(fanWindow);
					fanWindow = null;

				}

				public void windowDeiconified(WindowEvent e) {
				}
			});
		} else {
			// There is one fan window per applet; a second click restores and raises it.
			if (fanWindow.getState() == JFrame.ICONIFIED) {
				fanWindow.setState(JFrame.NORMAL);
			}
		}
		fanWindow.toFront();
	}

	void jbtnPower_actionPerformed(ActionEvent e) {
		if (powerWindow == null) {
			int x = (int) (Math.random() * 100) + 50;
			int y = (int) (Math.random() * 50) + 50;
			powerWindow = new PowerIconWindow(chassisName, urlCodeBase,
					switchInfoPanel.getPowerIconView().getModel());
			powerWindow.setLocation(x, y);
			powerWindow.setSize(440, 275);
			powerWindow.setVisible(true);
			if (!wrapper.isChassisBased()) {
				switchView.getModel().addSwitchListener(powerWindow);
			}

			powerWindow.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					if (!wrapper.isChassisBased()) {
						switchView.getModel().removeSwitchListener(powerWindow);
					}
					destroyFrame(powerWindow);
					powerWindow = null;
				}

				public void windowDeiconified(WindowEvent e) {
				}
			});
		} else {
			if (powerWindow.getState() == JFrame.ICONIFIED) {
				powerWindow.setState(JFrame.NORMAL);
			}
		}
		powerWindow.toFront();
	}

	void jbtnThermo_actionPerformed(ActionEvent e) {
		if (thermoWindow == null) {
			int x = (int) (Math.random() * 100) + 50;
			int y = (int) (Math.random() * 50) + 50;
			thermoWindow = new ThermoWindow(chassisName, urlCodeBase,
					switchInfoPanel.getThermoView().getModel());
			thermoWindow.setLocation(x, y);
			thermoWindow.setSize(440, 275);
			thermoWindow.setVisible(true);
			// Add a model listener
			if (!wrapper.isChassisBased()) {
				switchView.getModel().addSwitchListener(thermoWindow);
			}

			thermoWindow.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					if (!wrapper.isChassisBased()) {
						switchView.getModel()
								.removeSwitchListener(thermoWindow);
					}
					destroyFrame(thermoWindow);
					thermoWindow = null;
				}

				public void windowDeiconified(WindowEvent e) {
				}
			});
		} else {
			if (thermoWindow.getState() == JFrame.ICONIFIED) {
				thermoWindow.setState(JFrame.NORMAL);
			}
		}
		thermoWindow.toFront();
	}

	void jbtnHaStatus_actionPerformed(ActionEvent e) {
		try {
			
			URL url = new URL(urlCodeBase, haPageUrl, null);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(haPageTitle)
					+ ",resize=yes,width=720,height=600");
			showDocument(openWinUrl, "hawindow");
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch HA: "
					+ exc.getMessage());
		}
	}

	void jbtnLogOut_actionPerformed(ActionEvent e) {

		StringBuffer buf = new StringBuffer();
		buf.append("Are you sure you want to navigate"
				+ " away from this page?");
		buf.append("\n");
		buf.append("Warning: All applets launched during this session "
				+ "will become inaccessible. " + "Please save your changes "
				+ "before exiting.");
		buf.append("\n");
		buf.append("Press OK to continue, or Cancel to " + "stay on the current page.");

		int res = JOptionPane.showConfirmDialog(this, buf.toString(),
				"Log out", JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE);
		// Cancel or closing the dialog leaves the session untouched.
		if (res != JOptionPane.OK_OPTION)
			return;
		// The flag is set before logout so isLogOutCalled already reports true while the page
		// changes.
		logOutCalled = true;
		SecureSANManager.getInstance().logout();
		// Loads the codebase in the same frame, replacing this page.
		getAppletContext().showDocument(getCodeBase(), "_self");
	}

	/**
	 * Checks if the user has logged out using the logout button
	 * 
	 * @param none
	 * @return true if the user has logged out, false if not
	 */
	public boolean isLogOutCalled() {
		return logOutCalled;
	}

	public void setLogOutCalled() {
		logOutCalled = true;
	}
	/**
	 * Sends the beacon state and returns the switch's retval. It returns 0 when no retval line
	 * comes back and 4 when the response cannot be read.
	 */
	int jBeaconView_itemStateChanged(ItemEvent evt) {
		String newStateAsString = "";
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			newStateAsString = "true";
		} else {
			newStateAsString = "false";
		}

		String html = "beaconctl.htm";
		int retval = 0;

		String data = SwitchViewUtil.doSet(urlCodeBase, html, "checkBeacon",
				newStateAsString);

		try {
			String rvalstr = new String("retval=");
			String sval = null;
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			while (tok.hasMoreTokens()) {
				String line = tok.nextToken();
				if (line.startsWith(rvalstr)) {
					sval = line.substring((rvalstr.length()));
					if (sval != null) {
						// The first retval line decides. "retval=2" followed by a message line
						// prints that line and returns 2. If no line follows, the exception path
						// returns 4.
						retval = Integer.parseInt(sval);
						if (retval != 0) {
							System.err
									.println("Could not commit changes to the switch: "
											+ tok.nextToken());
						}
						return retval;
					}
				}
			}
			return retval;
		} catch (Exception e) {
			System.out
					.println("Exception: Error! reading response for setConfigInfo "
							+ e);
			return 4;
		}
	}

	/**
	 * Opens the port admin page for the clicked port through openwin.html.
	 */
	void switchView_mouseClicked(MouseEvent e) {
		try {
			int bladeNumber = 0;
			int portNumber = 0;
			String portType = null;
			String formatedPortNumber = null;
			/**
			 * Expected number of clicks is one. See if any modifiers are
			 * available while clicking
			 */
			if (e.getClickCount() == 1) {
				int x = (int) (Math.random() * 100) + 50;
				int y = (int) (Math.random() * 50) + 50;
				int mods = e.getModifiers();

				if ((mods & InputEvent.BUTTON1_MASK) != 0) {
					Object source = e.getSource();

					
					
					// A click on anything but a PortModuleView keeps blade and port at 0.
					if (source instanceof PortModuleView) {
						PortStatusModel portStatusModel = ((PortModuleView) source).getPortStatusModel();
						bladeNumber = portStatusModel.getBladeNumber();
						portNumber = portStatusModel.getPortNumber();
						portType = portStatusModel.getPortType();
							// An inaccessible port opens nothing.
							if(!portStatusModel.isAccessible()){
							return;
						}
					}

					Switch switchObj = null;
					try
					{
						switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
						
						GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
					}
					catch (Exception ex)
					{
						String message = ex.getMessage();
						if(message != null) 
						{
							// A null, empty or literal "null" message is replaced so the dialog
							// always shows readable text.
							if  ((message.equals("")) || (message.equalsIgnoreCase("null")))  
							{	message = "Switch not reachable."; }    
						}
						else{	message = "Switch not reachable."; }
						// Message type 0 is JOptionPane.ERROR_MESSAGE. The click ends here without
						// opening the port page.
						JOptionPane.showMessageDialog(null,ErrorInfo.getGUIFriendlyString(message, 40),"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
										
					Slot slot = switchObj.getSlot(bladeNumber);
					formatedPortNumber = String.valueOf(portNumber);
					if(wrapper.isChassisBased())
					{
						if(slot.isExPortSupported())
						{
							// On a slot where isExPortSupported() holds, ports 16 and up are
							// renumbered from zero with a "ge" prefix, so port 18 becomes "ge2".
							if(portNumber >= 16)
								formatedPortNumber = "ge" + String.valueOf(portNumber - 16);
						}
						else if(slot.isISCSISupported())
						{
							// On an iSCSI slot the cut is at 8 instead, so port 9 becomes "ge1". A
							// slot that passes the ExPort test never reaches this branch.
							if(portNumber >= 8)
								formatedPortNumber = "ge" + String.valueOf(portNumber - 8);
						}
					}
					else
					{
						// Switches that are not chassis based use the cut at 16 only when
						// isSprint() holds; otherwise the plain number is kept.
						if (switchObj.isSprint())
						{
							//port number
							if(portNumber >= 16)
								formatedPortNumber = "ge" + String.valueOf(portNumber - 16);
						}
					}
					
				}
			}
			if (formatedPortNumber == null) {
				return;
			}
			String portInfoUrl;
			// With upfront login portAdminUrl already holds "?" and the token, so the task is
			// appended with "&". Without it the task starts the query with "?". Only the login
			// branch sends the "ge" port name; the other sends the raw number, e.g.
			// "portadmin.html?task=GetPortInfo&taskParameters=slot:1;port:5;".
			if (SecureSANManager.getInstance().isUpfrontLogin()) {
				portInfoUrl = portAdminUrl + "&task=GetPortInfo"
						+ "&taskParameters=slot:" + bladeNumber + ";port:"
						+ formatedPortNumber + ";";
			} else {
				portInfoUrl = portAdminUrl  + "?task=GetPortInfo"
						+ "&taskParameters=slot:" + bladeNumber + ";port:"
						+ portNumber + ";";
			}

			URL url = new URL(urlCodeBase, portInfoUrl);
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="
					+ url.toString() + ",wintitle=" + getTarget(portAdminTitle)
					+ ",resize=yes"
                    + ",width=800,height=590");
			showDocument(openWinUrl, "tempwindow");
		} catch (Exception exc) {
			exc.printStackTrace();
			Debug.print("PortAdminApplet:  could not launch Port Admin: "
							+ exc.getMessage());
		}
	}

	public void actionPerformed(PortLoopCmdEvent e) {
		String actionCmd = e.getActionCommand();
		// Diag opens a 320x370 window and LIP, Bypass and Enable share a 200x90 one. Any other
		// command is only logged.
		if (actionCmd.equals("Diag")) {
			showLoopactionWindow("loopdiag.html", actionCmd,
					e.getPortNumber(), new Dimension(320, 370));
		}

		else if (actionCmd.equals("LIP") || actionCmd.equals("Bypass")
				|| actionCmd.equals("Enable")) {
			showLoopactionWindow("loopaction.html", actionCmd, e
					.getPortNumber(), new Dimension(200, 90));
		} else {
			System.out.println("Unknown Loop Action Command: " + actionCmd);
		}
	}

	public void showLoopactionWindow(String loopActionUrl, String cmd,
			int port, Dimension d) {

		if (loopActionUrl != null) {
			String urlstr = null;
			try {
				urlstr = new String("openloopActWin.html?openurl="
						+ loopActionUrl + "?ldPort=" + port + ",ActionCmd="
						+ cmd + ",HEIGHT=" + d.height + ",WIDTH=" + d.width
						+ ",wintitle=" + switchName + cmd + port);
				URL url = new URL(urlCodeBase, urlstr, null);
				// The target joins command, switch name, "_" and port, so each command and port
				// gets its own window.
				showDocument(url, cmd + switchName + "_" + port);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		} else {
			System.err.println("Can't open LoopAction Window: " + loopActionUrl
					+ ".");
		}
	}

	/**
	 * Implementation of the SwitchListener interface. Updates the switch and
	 * chassis names and the FCR and iSCSI buttons from the changed model.
	 */
	public void modelChanged(SwitchEvent e) {
		SwitchModel m = (SwitchModel) e.getSource();
		String newname = m.getSwitchName();

		// A rename updates the events window title and the poller. chassisName follows only while
		// linkChassis is set.
		if (!switchName.equals(newname)) {
			switchName = newname;
			if (gbicWindow != null)
				gbicWindow.setSwitchName(switchName);
			if (eventWindow != null) {
				eventWindow.setTitle(switchName + " - Switch Events");
				eventPoller.setSwitchName(switchName);
			}

			// if switch and chassis names are equal keep it that way.
			if (linkChassis == true) {
				chassisName = newname;
			}
		}

		// determine FCR Admin presence from here.
		if (m != null) {

			if (m.isFCRFeatureSupported()) {
				showFCRButton(true);
			} else {
				showFCRButton(false);
			}

		}
		
		// The feature buttons are re-evaluated on every model change, not only on renames.
		if (m.isISCSIFeatureSupported()) {
			showISCSIButton(true);
		} else {
			showISCSIButton(false);
		}
	}

	/**
	 * This will show or hide the FCR Admin button from the button panel based
	 * on whether the firmware supports this or not.
	 * 
	 * @param boolean flag - FCR supported?
	 */
	public void showFCRButton(boolean flag) {
		if (switchInfoPanel != null) {
			switchInfoPanel.updateButtonStatus(flag, 0);
		}
	}
	
	/**
	 * This will show or hide the iSCSI Admin button from the button panel based
	 * on whether the firmware supports this or not.
	 * 
	 * @param boolean flag - iSCSI supported?
	 */
	public void showISCSIButton(boolean flag) {
		if (switchInfoPanel != null) {
			switchInfoPanel.updateButtonStatus(flag, 1);
		}
	}

	/**
	 * Reponsible for periodically polling the events and sending them to the
	 * models
	 */

	class SwitchEventPoller extends Thread implements FilterChangeListener {

		private String wwn;
		private int pollTime;
		private EventModel eventModel;
		private volatile boolean isRunning = false;
		private String isWaiting = "isWaiting";
		private volatile URL eventURL;
		private volatile EventDataCollection eventCollector;
		private volatile String switchName;

		public SwitchEventPoller(String switchName, String wwn,
				EventModel eventModel, int pollTime) {
			this.switchName = switchName;
			this.wwn = wwn;
			this.eventModel = eventModel;
			try {
				// If the URL cannot be built, eventURL stays null and is still handed to the
				// collector.
				eventURL = new URL(getCodeBase(), EVENTS_PAGE, null);
				com.obroren.wtcommon.debug.Debug.print("Switch Event Polling URL" + eventURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			eventCollector = new EventDataCollection(eventModel, eventURL,
					null, switchName, wwn);
			this.pollTime = pollTime;
			// Low priority keeps polling from competing with the UI threads.
			setPriority(Thread.MIN_PRIORITY);
		}

		public void setSwitchName(String switchName) {
			this.switchName = switchName;
			eventCollector.setSwitchName(switchName);
		}

		public synchronized void startPolling() {
			com.obroren.wtcommon.debug.Debug.print("SwitchEvent Poller start");
			isRunning = true;
			// Thread.start may be called only once per thread, so a poller cannot be restarted
			// after stopPolling. Each new events window builds a new poller.
			start();
		}

		public synchronized void stopPolling() {
			try {
				com.obroren.wtcommon.debug.Debug.print("SwitchEvent Poller stop");
				isRunning = false;
				interrupt();
			} catch (Exception e) {
				com.obroren.wtcommon.debug.Debug.printTrace(e);
			}
		}

		public void run() {
			while (isRunning) {
				// The lock is the interned literal "isWaiting", so every SwitchEventPoller and its
				// filterChanged share one monitor. A filter change waits until the current
				// collection finishes.
				synchronized (isWaiting) {
					if (eventWindow != null) {
						eventWindow.pollingStarted();
					}
					// switchTime is the applet field. It is written here on the poller thread and
					// read again in the Swing task below.
					switchTime = SwitchTimeInfoHandler.getInstance()
							.getLatestSwitchTime();
					eventCollector.run();
					// Window updates are posted to the event dispatch thread. eventWindow is
					// checked again there because the window may have closed by then.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							/*
							 * Sync must be done with the AWT Thread, so
							 * that there are no locking issues.
							 */
							if (eventWindow != null) {
								eventWindow.setLastTime(switchTime);
								eventWindow.pollingComplete();
							}
						}
					});
				}
				// Sleeping outside the lock lets filter changes run between polls. stopPolling
				// interrupts this sleep, so the loop re-checks isRunning at once instead of
				// waiting up to pollTime.
				try {
					Thread.sleep(pollTime);
				} catch (Exception e) {
					com.obroren.wtcommon.debug.Debug.print("Switch Event Polling Interrupted");
				}
			}
		}

		/*
		 * Filter Changed, this needs to happen in an exclusive manner, so as
		 * not to interfere with polling taks...Page filters, Interactive
		 * sorting are all under event model.
		 */
		public void filterChanged(FilterChangeEvent fe) {
			// Changes from any window other than the current eventWindow are ignored, so a late
			// change from a closed window cannot alter the model.
			if (fe.getSource() != eventWindow) {
				return;
			}

			synchronized (isWaiting) {
				EventFilterSettings filter = (EventFilterSettings) fe
						.getNewValue();
				eventModel.setEventFilter(filter);
			}
		}

	}
}
