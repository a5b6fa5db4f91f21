/*
 * Builds the Swing panel that shows a switch's picture inside the explorer applet and routes the
 * user's actions from it. The constructor runs init, which reads applet parameters and server
 * data, then jbInit picks a draw model and a chassis or fixed-switch view and puts it in a card
 * layout. That layout flips between the live view and an alert message whenever SwitchAlertModel
 * reports a change in connection state. Button handlers and port clicks open other modules, either
 * as standalone applets when web-started or through background threads that ask the applet to show
 * a document. An inner poller thread fetches switch events into the event window's model every 15
 * seconds while that window is open. start, stop and destroy bring the view and the poller up and
 * down, and all of them assume init has already built switchView.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class SwitchViewPanel extends JPanel
                             implements PortLoopCmdListener,
                                        SwitchAlertListener,
                                        SwitchListener
{
    public static boolean isDebug = false;
    /**
     * Set true once the user confirms log out or setLogOutCalled is called; nothing here resets
     * it.
     */
    private boolean logOutCalled = false;
    private boolean isOtherAppletLaunched = false;
    private SwitchExplorerApplet containerApplet = null;
    String switchName;
    String chassisName;
    /**
     * True only for non-chassis switches, where the switch is its own chassis; modelChanged then
     * copies a renamed switch name into chassisName.
     */
    boolean linkChassis = false;
    /**
     * Parsed from the SwDisabled applet parameter; it keeps its default 0 when the value is not a
     * number.
     */
    int switchDisabled;
    /**
     * Sub-switch position from getSwitchPosition: 0 when the server gives none, and a reported 1
     * is stored as 2. Position 1 in requests means the control-processor data read by cpParser.
     */
    int switchPosition;
    /**
     * Hardware capabilities that decide chassis versus fixed layout, the draw model and the view
     * sizing.
     */
    HardwareCapWrapper wrapper = null;
    /**
     * Base for every relative request this panel sends, such as NewSwitch.html, switch.html,
     * events.html and the telnet and loop-action pages.
     */
    URL urlCodeBase = null;
    /**
     * Set only when switchPosition is not 1, together with switchParser.
     */
    URL dataURL = null;
    EventWindow eventWindow = null;
    /**
     * Replaced with a new thread each time the event window is created or start restarts polling,
     * because a Java Thread can be started only once.
     */
    SwitchEventPoller eventPoller = null;
	JPanel jpnlSwitch = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jpnlApplet = new JPanel();
	JPanel jpnlButtons = new JPanel();
	JPanel jpnlBottomSpace = new JPanel();
	JPanel jpnlTopSpace = new JPanel();
	JPanel jpnlMiddleSpace = new JPanel();
	/**
	 * Pixel gap taken out of the free height before horizontalDisplay splits it into a bottom
	 * spacer.
	 */
	private static final int MIDDLE_SPACE = 10;
    /**
     * Removed from jpnlApplet and dropped once showView switches to the enabled view.
     */
    JPanel msgPanel;
	/**
	 * Flips jpnlSwitch between the ENABLED_VIEW and DISABLED_VIEW cards.
	 */
	CardLayout cardLayout1 = new CardLayout();
	JPanel jpnlDisabledView = new JPanel();
	JPanel jpnlEnabledView = new JPanel();
	JLabel solution;
	JLabel error;
    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";
	/**
	 * 15 seconds in milliseconds, the sleep between event polls; the event window's "Auto-Refresh
	 * interval is 15 seconds" text must match it.
	 */
	private static final int EVENT_POLLTIME =  (15 * 1000);
	SwitchView switchView;
	SwitchParser switchParser;
	/**
	 * Created only for chassis-based switches; it reads position 1 while switchParser reads
	 * switchPosition.
	 */
	SwitchParser cpParser;
	/**
	 * Saved by EventWindowAdapter when the event window is iconified and handed to the next
	 * EventWindow; cleared when the window is closed.
	 */
	private Dimension eventWindowSize = null;
    private Point eventWindowLocation = null;
	private boolean standalone = false;
	/**
	 * Static, so when init picks the chassis colour the change reaches every panel built
	 * afterwards in the same JVM.
	 */
	public static Color SWITCH_VIEW_BG_COLOR = new Color(204, 204, 204);
	
	/**
	 * Size of the first background image of the draw model, set in jbInit.
	 */
	private Dimension viewSize;
	private SwitchViewMouseHandler handler;
	private EventWindowAdapter eventWindowAdapter;
	
	/**
	 * Construct the panel
	 */
	public SwitchViewPanel(SwitchExplorerApplet applet) {
	    // init runs right away, so the applet must already supply its codebase, its parameters and
	    // setActivity.
	    this.containerApplet = applet;
		init();
	}

	public SwitchParser getSwitchParser() {
		return switchParser;
	}

	/**
	 * Loads WTProperties from the codebase and converts the configured switch polling interval
	 * from seconds to milliseconds, e.g. "10" becomes 10000. A missing or non-numeric value leaves
	 * ParserContext's delay as it was.
	 */
	private void initProperties() {
		WTProperties.init(urlCodeBase);
		String pTime = WTProperties.getProp("SwitchView.Switch.PollingInterval");
		if (pTime != null) {
			try {
				int delay = Integer.parseInt(pTime);
				ParserContext.setDelay(delay*1000);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Initialize switchview
	 */
	public void init() {
		Debug.print("SwitchApplet.init");
		// Fetched first because initProperties and every later request resolve against the
		// codebase.
		urlCodeBase = containerApplet.getCodeBase();
		containerApplet.setActivity("Initializing polling intervals ...");
		initProperties();

		try {
			// A missing swName parameter yields a single space.
			switchName = containerApplet.getParameter("swName", " ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			switchDisabled = Integer.parseInt(containerApplet.getParameter("SwDisabled", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The chassis check just below and all of jbInit depend on this wrapper.
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Chassis switches take the chassis name from a parameter, default "Chassis", and a
		// lighter background. Fixed switches use their own name as the chassis name and keep the
		// two names linked.
		if (wrapper.isChassisBased()) {
			try {
				chassisName = containerApplet.getParameter("chassisname", "Chassis");
			} catch (Exception e) {
				e.printStackTrace();
			}
			SWITCH_VIEW_BG_COLOR = new Color (238, 238, 238);
		} else {
			chassisName = switchName;
			linkChassis = true;
		}

		containerApplet.setActivity("Initializing switch type ...");
		// Needed before jbInit, because createInfoPanelAndParser builds its request URL from the
		// position and jbInit creates the alert labels based on it.
		switchPosition = getSwitchPosition();
        try {
            // Failures are only printed, so the panel can be left partly built and switchView may
            // stay null.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Sends NewSwitch.html with retry and parses the reply into a sequence of maps; only the last
	 * map is kept. Its subSwitch value becomes the position, e.g. "3" gives 3, "1" gives 2, and a
	 * missing key or map gives 0.
	 */
	private int getSwitchPosition() {
		int position = 0;
		Response resp = null;
		SecureRequest req = new SecureRequest("NewSwitch.html", null);
		boolean dataChanged = false;
		HashMap h = null;
		resp = req.sendWithRetry(urlCodeBase);
      	resp.getStatus();
		Iterator result = SwitchUtil.parseInputStream(resp.getData());
		while ((result != null) && result.hasNext()) {
			h = (HashMap) result.next();
		}
		if (h != null) {
			String strPosition = null;
			if (h.containsKey("subSwitch")) {
				strPosition = ((String)h.get("subSwitch")).trim();
				position = new Integer(strPosition).intValue();
				// Position 1 is kept for the control-processor request, so a reported 1 is moved
				// to 2.
				if (position == 1) position++;

			}
		}
		return position;
	}
	
	/**
	 * Queries switch.html for the logged-in user and walks every key of every returned block. For
	 * a block whose BLOCK_ID is SWITCH_INFORMATION it copies the per-user and total telnet limit
	 * flags into the SwitchModel. jbtnTelnet_actionPerformed calls this right before reading those
	 * flags, and it needs switchView to exist.
	 */
	private void getSwitchTelnetInfo() {
		String BLOCKID = "BLOCK_ID";
		String SWITCHKEY = "SWITCH_INFORMATION";
		String MAXTELNET_FOR_USER = "isMaxTelnetSessionReached";
		String MAX_TOTAL_TELNET = "isMaxTelnetSessionReachedTotal";
		String swTelnetInfoHtml= "switch.html?"+"user=" +
		                         SecureSANManager.getInstance().getAuthenUser();
		Response resp = null;
		SecureRequest req = new SecureRequest(swTelnetInfoHtml, null);

		resp = req.sendWithRetry(urlCodeBase);

		Iterator result = SwitchUtil.parseInputStream(resp.getData());
		while (result.hasNext()) {
			HashMap h = (HashMap) result.next();
			Iterator it = h.keySet().iterator();
			while (it.hasNext()) {
				Object rawKey = it.next();
				String key = (String) rawKey;
				key = key.trim();
				// Reset for every key, so only the key that is itself BLOCK_ID can select the
				// block.
				String blockType  = "";
				if (key.equalsIgnoreCase(BLOCKID)) {
					blockType = (String)h.get(rawKey);	
				}
				if (blockType.equalsIgnoreCase(SWITCHKEY)) {
					SwitchModel swModel = switchView.getModel();
					swModel.setMaxTelnetForUser(SwitchUtil.getSafeStringValue(h,MAXTELNET_FOR_USER));
					swModel.setMaxTelnetTotal(SwitchUtil.getSafeStringValue(h,MAX_TOTAL_TELNET));
				}
			}
		}
	}
	
	/**
	 * Return the size of the view.
	 *
	 * @return Dimension the size of the main component in pixels.
	 */
	public Dimension getViewSize()
	{
		return viewSize;
	}



  /**
   * Component initialization
   *
   * @throws java.lang.Exception
   */
	private void jbInit() throws Exception {
		createInfoPanelAndParser();
		GridBagConstraints gc= new GridBagConstraints();

		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;

		setLayout(new GridBagLayout());
		add(jpnlApplet,gc);
		setBackground(SWITCH_VIEW_BG_COLOR);
		containerApplet.setActivity("Initializing switch view draw model ...");
		DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(wrapper.getSwType(),
																		wrapper.isChassisBased(),
																		wrapper.getMaxPort(),
																		wrapper.getSwMode(),
																		wrapper.getSwEnclosureModel());
		
		// Only the first background size is used; it sets both the view size and the applet area's
		// minimum size.
		Dimension [] imageSizes = drawModel.getBackgroundImageSizes();

		viewSize = imageSizes[0];
		int maxWidth  = viewSize.width;
		int maxHeight = viewSize.height;
		jpnlApplet.setBackground(SWITCH_VIEW_BG_COLOR);
	    jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setForeground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setMinimumSize(new Dimension(maxWidth, maxHeight));
		// getViewOrientation returns true, so the horizontal layout is the one that runs.
		boolean horizontalView = getViewOrientation();

		if (horizontalView)
			horizontalDisplay(maxWidth, maxHeight, viewSize);
		else
			verticalDisplay(maxWidth, maxHeight, viewSize);

		// CardLayout shows the first card added, so the enabled view is visible until an alert
		// arrives.
		jpnlSwitch.setLayout(cardLayout1);
		jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
		jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);
		jpnlSwitch.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);

		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		jpnlDisabledView.setBackground(alertModel.getBackgroundColor());
		// Registers this panel so that modelChanged(SwitchAlertEvent) flips the cards when the
		// connection state changes.
		alertModel.addSwitchAlertListener(this);

		// The same switchPosition test guards the label updates in showView, so error and solution
		// exist whenever that code sets their text.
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

		// Both view types get both parsers; cpParser is null for a fixed switch.
		if(wrapper.isChassisBased()) {
			switchView = new ChassisSwitchView(urlCodeBase, drawModel, switchParser,cpParser, switchPosition);
		} else {
			switchView = new PizzaSwitchView(urlCodeBase, drawModel, switchParser,cpParser, switchPosition);
		}
		// Clicks on the view pass through SwitchViewMouseHandler, which checks permission before
		// switchView_mouseClicked runs.
		handler = new SwitchViewMouseHandler();
		switchView.addMouseListener(handler);
		jpnlEnabledView.setLayout(borderLayout4);
		jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);

        // For switch modes 1 and 3 the view gets a fixed preferred size, 500x400 for type 37 and
        // 500x300 otherwise, and is docked west. In other modes it fills the centre.
        if ((wrapper.getSwMode() == 1) || (wrapper.getSwMode() == 3)) {
			if(wrapper.getSwType().getType()==37)
		   switchView.setPreferredSize(new Dimension(500, 400));
			else 
		   switchView.setPreferredSize(new Dimension(500, 300));
	    jpnlEnabledView.add(switchView, BorderLayout.WEST);
	    }
        else {
		    jpnlEnabledView.add(switchView, BorderLayout.CENTER);
		}
		
		
		
		
		// Listens for name changes, stamps the switch type on the model and shares the model with
		// the applet.
		switchView.getModel().addSwitchListener(this);
		switchView.getModel().setSwitchType(wrapper.getSwType().getType());
		containerApplet.setSwitchModel(switchView.getModel());
    }
	
	/**
	 * Switches to the admin domain selected in the combo box.
	 * @param e
	 */
	public void actionPerformed (ActionEvent e) {
		// Expects the event to come from a JComboBox whose items are admin domain names.
		JComboBox cb = (JComboBox)e.getSource();
		String newActiveAD = (String)cb.getSelectedItem();
		switchActiveAD(newActiveAD);
	}

	/**
	 * switchActiveAD
	 * @param newActiveAD
	 */
	public void switchActiveAD(String newActiveAD) {
	}

	/**
	 * The stored size and location go to the next EventWindow constructed.
	 */
	public void setEventWindowSize(Dimension size) {
		this.eventWindowSize = size;
	}

	public void setEventWindowLocation(Point location) {
		this.eventWindowLocation = location;
    }

	/**
	 * Get the view's orientation.
	 *
	 * @return boolean true for a horizontal view.
	 */
	private boolean getViewOrientation()
	{
		return true;
	}

	/**
	 * Builds the data URLs, e.g. position 2 gives
	 * "switch.html?position=2&preservePortBlock=1&includeFiconInfo=true". Chassis switches also
	 * get a second parser on position 1.
	 */
	private void createInfoPanelAndParser() throws Exception {
        // Create a parser to fill in the info model
        String html = "switch.html?position=" + switchPosition + 
		"&preservePortBlock=1&includeFiconInfo=true";
        if(switchPosition != 1) {
            dataURL = new URL(urlCodeBase, html);
            switchParser = new SwitchParser(dataURL, containerApplet);
        }
        if(wrapper.isChassisBased()) {
            html = "switch.html?position=1&preservePortBlock=1&includeFiconInfo=true";
            cpParser = new SwitchParser(new URL(urlCodeBase, html), containerApplet);
        }
		containerApplet.setActivity("Configuring action listeners ...");
	}
	/**
	 * modelChanged
	 * @param e
	 */
	public void modelChanged(SwitchAlertEvent e) {
		// The event source must be the SwitchAlertModel; a connected model shows the live view.
		SwitchAlertModel alertModel = (SwitchAlertModel)e.getSource();
		showView(alertModel.isConnected());
	}

	/**
	 * When disconnected it fills the labels with the problem statement, the switch name followed
	 * by ". ", and the solution statement, then shows the alert card. The view is re-enabled only
	 * on the enabled path.
	 */
	private void showView(boolean enabledView) {
		Debug.print(">>>>>>> showView " + enabledView);
		if(enabledView) {
			cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
			switchView.setEnabled(true);
		} else {
			if(switchPosition != 1) {
				SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
				error.setText(alertModel.getProblemStatement() + switchView.getModel().getSwitchName() + ". ");
				solution.setText(alertModel.getSolutionStatement());
			}
			cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
		}

		// msgPanel is taken out only once the switch is reachable again.
		if(msgPanel != null && enabledView) {
    		jpnlApplet.remove(msgPanel);
    		msgPanel = null;
        }
	}

	/**
	 * horizontalDisplay
	 * @param maxWidth
	 * @param maxHeight
	 */
	private void horizontalDisplay(int maxWidth, int maxHeight, Dimension imageSize) {
		jpnlEnabledView.setMaximumSize(new Dimension(maxWidth, imageSize.height));
		jpnlEnabledView.setMinimumSize(new Dimension(maxWidth, imageSize.height));
		jpnlEnabledView.setPreferredSize(new Dimension(maxWidth, imageSize.height));

		int maxInfoHeight = 0;
		int spaceHeight = ((maxHeight - maxInfoHeight - imageSize.height - MIDDLE_SPACE)/2);
		if (spaceHeight < 0) spaceHeight = 0;

		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
		jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
		jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));

		// A plain JPanel uses FlowLayout, so jpnlSwitch keeps its preferred size and stays centred
		// instead of stretching.
		JPanel p = new JPanel();
		p.add(jpnlSwitch);
		p.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setLayout(borderLayout3);
		jpnlApplet.setBorder(new EmptyBorder(0,0,0,0));
		jpnlApplet.add(p, BorderLayout.CENTER);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.SOUTH);
	}

	/**
	 *
	 * verticalDisplay
	 * @param maxWidth
	 * @param maxHeight
	 */
	private void verticalDisplay(int maxWidth, int maxHeight, Dimension imageSize) {
		// The spacer width is maxWidth minus the image width; with the values jbInit passes this
		// is 0.
		jpnlEnabledView.setMaximumSize(new Dimension(imageSize.width, imageSize.height ));
		jpnlEnabledView.setMinimumSize(new Dimension(imageSize.width, imageSize.height ));
		jpnlEnabledView.setPreferredSize(new Dimension(imageSize.width, imageSize.height ));

		int maxInfoWidth = 0; // Set it to 0, so right panel will be hidden
		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width , maxHeight));
		jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width , maxHeight));
		jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width , maxHeight));

		jpnlApplet.setLayout(borderLayout3);
		jpnlApplet.setBorder(new EmptyBorder(0,0,0,0));
		jpnlApplet.add(jpnlSwitch, BorderLayout.CENTER);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.SOUTH);
		jpnlApplet.add(jpnlSwitch);
	}

	/**
	 * Start the switch view
	 */
    public void start() {
		// Requires jbInit to have built switchView.
		Debug.print("SwitchApplet.start");
		switchView.start();
		// Restarts polling only when the event window is still open and the old poller has
		// stopped. The old poller's model is read before the field is replaced, so the window
		// keeps its collected events, and the new thread is registered for filter changes before
		// it starts.
		if(eventWindow != null && eventPoller != null && !eventPoller.isRunning) {
			eventWindow.removeFilterChangeListener(eventPoller);
			eventPoller = new SwitchEventPoller(
				switchName, switchView.getModel().getWorldName(), eventPoller.eventModel, EVENT_POLLTIME );
			eventWindow.addFilterChangeListener(eventPoller);
			eventPoller.startPolling();
		}
    }

	/**
	 * Stop the switch view and event polling
	 */
	public void stop() {
		Debug.print("SwitchApplet.stop");
	    // The event window stays open; start later replaces the stopped poller with a new one.
	    switchView.stop();
		if(eventPoller != null) {
			eventPoller.stopPolling();
		}
    }

    /**
     * Ignores null; it hides and then disposes the frame.
     */
    private void destroyFrame(JFrame frame) {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
    }

	/**
	 * Release all resources of the panel
	 */
    public void destroy() {
		Debug.print("SwitchApplet.destroy");
		// Drops the listener list inherited from JComponent.
		listenerList = null;
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        alertModel.removeSwitchAlertListener(this);
		if(switchView != null) {
	        switchView.cleanUp();
			if(switchView.getModel() != null) {
				switchView.getModel().removeSwitchListener(this);
			}
			switchView.removeMouseListener(handler);
		}
		if(eventWindow != null) {
            // The poller and the window adapter are unhooked before disposal so that no callback
            // reaches a disposed window.
            eventWindow.removeFilterChangeListener(eventPoller);
            eventWindow.removeWindowListener(eventWindowAdapter);
            destroyFrame(eventWindow);
            eventWindow = null;
		}
		switchView = null;
		switchParser = null;
		cpParser = null;
		if(eventPoller != null) {
			// clear nulls the collector and model; the poll loop skips collection while the
			// collector is null.
			eventPoller.clear();
		}
		eventPoller = null;
		// These static caches outlive the panel unless they are cleared here.
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();

		if(jpnlApplet != null) {
			jpnlApplet.removeAll();
			jpnlApplet = null;
		}
		if(jpnlButtons != null) {
			jpnlButtons.removeAll();
			jpnlButtons = null;
		}
		if(jpnlBottomSpace != null) {
			jpnlBottomSpace.removeAll();
			jpnlBottomSpace = null;
		}
		if(jpnlTopSpace != null) {
			jpnlTopSpace.removeAll();
			jpnlTopSpace = null;
		}
		if(jpnlMiddleSpace != null) {
			jpnlMiddleSpace.removeAll();
			jpnlMiddleSpace = null;
		}
		if(msgPanel != null) {
			msgPanel.removeAll();
			msgPanel = null;
		}

		cardLayout1 = null;

		if(jpnlDisabledView != null) {
			jpnlDisabledView.removeAll();
			jpnlDisabledView = null;
		}
		if(jpnlEnabledView != null) {
			jpnlEnabledView.removeAll();
			jpnlEnabledView = null;
		}
		Debug.print("Destroy SwitchApplet " + this);

		LicenseHandler.getInstance().removeWebLicenseListener(this);
		Debug.print("Deregister SwitchApplet from License Handler");

		if (containerApplet != null) {
			containerApplet.setSwitchModel(null);
			containerApplet = null;
		}
		this.removeAll();
		System.gc();
    }

	/**
	 * Get parameter information; none is provided.
	 *
	 * @return null
	 */
	public String[][] getParameterInfo() {
		return (String[][]) null;
	}


	/**
	 * Creates a fresh event model, poller and EventWindow, starts polling and returns the window's
	 * content pane for embedding elsewhere. Unlike the button path, no window adapter is attached,
	 * so closing and iconifying are not tracked here.
	 */
	public Container getEventsWindowContent(boolean groupActions) {

			//Create an adapter to separate the model, view and controler
			EventModel eventModel = new EventModel();
			eventPoller = new SwitchEventPoller(
				switchName, switchView.getModel().getWorldName(), eventModel, EVENT_POLLTIME );

			String pollingMsg = "Auto-Refresh interval is 15 seconds";
			//Create the window
			eventWindow = new EventWindow(
				switchName+" - Switch Events", eventModel, true,
					false, pollingMsg, eventWindowSize, eventWindowLocation, true, groupActions);
			eventWindow.addFilterChangeListener(eventPoller);
	        eventPoller.startPolling();
			return eventWindow.getContentPane();
	}

	void jbtnEvents_actionPerformed(java.awt.event.ActionEvent e) {
		// The first click builds the window, the poller and the close/iconify adapter and starts
		// polling. Later clicks only restore an iconified window, and both paths then show it and
		// bring it to front.
		if(eventWindow == null) {
			//Create an adapter to separate the model, view and controler
			EventModel eventModel = new EventModel();
			eventPoller = new SwitchEventPoller(
				switchName, switchView.getModel().getWorldName(), eventModel, EVENT_POLLTIME );

			String pollingMsg = "Auto-Refresh interval is 15 seconds   ";
			//Create the window
			eventWindow = new EventWindow(
				switchName+" - Switch Events", eventModel, true,
					false, pollingMsg, eventWindowSize, eventWindowLocation);
			eventWindow.addFilterChangeListener(eventPoller);
			eventWindowAdapter = new EventWindowAdapter();
			eventWindow.addWindowListener(eventWindowAdapter);
	        eventPoller.startPolling();
				        
	        // Marks the window busy until the poller's first pass posts pollingComplete.
	        eventWindow.pollingStarted();
		} else if (eventWindow.getState() == JFrame.ICONIFIED) {
			eventWindow.setState(JFrame.NORMAL);
		}
		eventWindow.display();
		eventWindow.toFront();
	}

	/**
	 * Stops and detaches the current poller, disposes the window, then replays the Events button
	 * so a new window opens with the saved size and location.
	 */
	public synchronized void closeAndShowEventWindow() {
	    if(eventPoller != null) {
	        eventPoller.stopPolling();
	        if(eventWindow != null) {
	            eventWindow.removeFilterChangeListener(eventPoller);
	        }
	    }
	    destroyFrame(this.eventWindow);
	    eventWindow = null;	    
    	jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
	}
	
	/**
	 * Opens a page off the calling thread. It first checks that the switch answers at the codebase
	 * and silently gives up if not. A module request goes through the applet and reports a
	 * malformed URL in a dialog; a URL request goes to the applet context in the named target.
	 */
	private class showDocumentThread extends Thread
	{
		private URL url;
		private String target;
		private WTModule module;
		private boolean resizable;
		private int width;
		private int height;
		private String urlFile;

		public showDocumentThread(URL url, String target)
		{
			this.url = url;
			this.target = target;
		}

		/**
		 * Each constructor fills only its own fields; run picks the module path when module is
		 * set.
		 */
		public showDocumentThread(WTModule module, String urlFile, boolean resizable,
						          int width, int height)
		{
			this.module = module;
			this.urlFile = urlFile;
			this.resizable = resizable;
			this.width = width;
			this.height = height;
		}

		public void run()
		{
			if (!SwitchViewUtil.isAlive(urlCodeBase, true))
			{
				return;
			}

			if (module != null)
			{
				try
				{
					containerApplet.showDocument(module, urlFile, resizable, width, height);
				}
				catch (MalformedURLException mue)
				{
					JOptionPane.showMessageDialog(SwitchViewPanel.this,
						"Could not open URL for module " + module +
							" because it is not correctly formed.");
					return;
				}
			}
			else
			{
				 containerApplet.getAppletContext().showDocument(url, target);

			}
		}
	}

	void showDocument(URL url, String target)
	{
		new showDocumentThread(url, target).start();
	}

	void showDocument(WTModule module, boolean resizable,
					  int width, int height)
	{
		// Passes a null urlFile, so the applet opens the module's own page.
		new showDocumentThread(module, null, resizable, width, height).start();
	}

	void showDocument(WTModule module, String urlFile, boolean resizable,
					  int width, int height)
	{
		new showDocumentThread(module, urlFile, resizable, width, height).start();
	}

	/**
	 * Refreshes the telnet limit flags from the server, then checks the per-user limit before the
	 * total limit. Either limit shows an information dialog and stops; otherwise it opens
	 * telnet.html. Any exception is printed and swallowed.
	 */
	void jbtnTelnet_actionPerformed(java.awt.event.ActionEvent e) {
		try {
			getSwitchTelnetInfo();
			SwitchModel swModel = switchView.getModel();
			String userName = 
				SecureSANManager.getInstance().getAuthenUser();
			if (swModel.isMaxTelnetForUserReached() == true) {
				JOptionPane.showMessageDialog(
					this,
					"You are unable to login now as "+userName+
					". The maximum number of remote sessions for user "+userName+" has been reached."+"\n"+
					"Please close existing session(s)for this user and try again.",
					"Information",
					JOptionPane.INFORMATION_MESSAGE
				);
				return;
			} else if (swModel.isMaxTotalTelnetReached() == true) {
				JOptionPane.showMessageDialog(
					this,
					"You are unable to login now as "+userName+
					". The maximum number of remote sessions has been reached.\n"+
					"Try again later.",
					"Information",
					JOptionPane.INFORMATION_MESSAGE
				);
				return;
			}
		    String telnet_url = "telnet.html";
		    URL url = new URL(urlCodeBase, telnet_url);
		    containerApplet.showDocument(url);
		} catch (Exception exc) {
		    System.err.println("SwitchApplet:  could not launch Telnet window: " +
		    				   exc.getMessage());
		}
	}

	/**
	 * @return true when the container was web-started
	 */
	private boolean isSingleApplet() {
		return containerApplet.isWebStarted();
	}
	
	/**
	 * Web-started containers launch the module as a standalone applet at the given size; otherwise
	 * a background thread opens it as a document. The other module buttons follow the same pattern
	 * with their own sizes and resize flags.
	 */
	void jbtnADAdmin_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.AdminDomain, 800,590);
			} else {
				showDocument(WTModule.AdminDomain, true, 800, 590);
			}
		} catch (Exception exc) {
			System.err.println("ADAdminApplet:  could not launch Admin Domain: " +
							   exc.getMessage());
		}
	}

	void jbtnFCR_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.FCR, 800,590);
			} else {
				showDocument(WTModule.FCR, true, 800, 590);
			}
		} catch (Exception exc) {
			System.err.println("FCRAdminApplet:  could not launch FCR Admin: " +
							   exc.getMessage());
		}
	}
	
	void jWatchView_actionPerformed(ActionEvent e) {
		try
		{
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.FabricWatch, 770,585);
			} else {
				showDocument(WTModule.FabricWatch, false, 770, 585);
			}
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
			System.err.println("SwitchApplet:  could not launch Fabric Watch: " +
							   exc.getMessage());
		}
	}

	void jbtnAdmin_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.SwitchAdmin, 770,585);
			} else {
				showDocument(WTModule.SwitchAdmin, false, 770, 585);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			System.err.println("SwitchApplet:  could not launch Switch Admin: " +
							   exc.getMessage());
		}
	}

	void jbtnPerf_actionPerformed(ActionEvent e) {
		try {			
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.PerfMonitor, 750,590);
			} else {
				// If reading os.name fails the name stays empty, so the window is treated as
				// non-Windows.
				String osName = "";
				try {
					osName = System.getProperty("os.name");
				} catch (Exception ee) {
					System.out.println("getProperty Exception:" + ee);
				}
				String osNameTemp = osName.toUpperCase();
				// Case-insensitive "WIN" test, e.g. "Windows 10" makes the Perf Monitor window
				// resizable and "Linux" does not.
				int testLoc = osNameTemp.indexOf("WIN",0);
				boolean isWindows = false;
				if ( testLoc >= 0) {
					isWindows = true;
				}
				showDocument(WTModule.PerfMonitor, isWindows, 750, 590);
			}
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Perf Monitor: " + exc.getMessage());
		}
	}

	void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
		try {
			// Always opened through the applet, whether or not it was web-started.
			containerApplet.showDocument("switchReport.html", "switchReport.html", true, 750, 590);

		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Switch Report: " + exc.getMessage());
		}
	}

	void jbtnHaStatus_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.HiAvail, 720,600);
			} else {
				showDocument(WTModule.HiAvail, true, 720, 600);
			}
		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch HA: " + exc.getMessage());
		}
	}

	/**
	 * jbtnLogOut_actionPerformed
	 * @param e
	 */
	public void jbtnLogOut_actionPerformed(ActionEvent e) {
        // As an application it confirms plainly, or lists the open sub-modules that will close; in
        // a browser it warns about leaving the page. Any answer but the positive one cancels.
        // Confirmed logout ends the session, then either destroys everything and exits the JVM, or
        // navigates the same frame to the codebase.
        StringBuffer buf = new StringBuffer();
        
        if (containerApplet.isApplication()) {
            Set modules = containerApplet.getOpenModulesDesc();
            if (modules.isEmpty()) {
                buf.append("Are you sure you want to log out?");
                int res = JOptionPane.showConfirmDialog(
                                           containerApplet.getParentFrame(this), buf.toString(),
                                           "Confirm Log Out",
                                           JOptionPane.OK_CANCEL_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE);
                if (res != JOptionPane.OK_OPTION) return;
            } else {
                Object [] objects = modules.toArray();
                JList list = new JList(objects);
                BPanel panel = new BPanel();
                JLabel label = new JLabel("Are you sure you want to log out?");
                panel.add(label,BPanel.H_FILLER_CONSTRAINTS);
                panel.add(Box.createVerticalStrut(15),BPanel.H_FILLER_CONSTRAINTS);
                label = new JLabel("The following sub-modules opened during this session will be closed.");
                panel.add(label,BPanel.H_FILLER_CONSTRAINTS);
                panel.add(new JScrollPane(list),BPanel.H_FILLER_CONSTRAINTS);
                label = new JLabel("Any unsaved changes in these modules will be lost.");
                panel.add(label,BPanel.H_FILLER_CONSTRAINTS);
                String[]  options = {"Log Out", "Cancel"};
                int res = JOptionPane.showOptionDialog(containerApplet.getParentFrame(this), panel,
                                                       "Confirm Log Out",
                                                       JOptionPane.YES_NO_CANCEL_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE,
                                                       null,
                                                       options,
                                                       options[1]);
     
                // showOptionDialog returns the chosen index, so "Log Out" at index 0 equals
                // YES_OPTION and "Cancel" or closing the dialog returns.
                if (res != JOptionPane.YES_OPTION) return;
            }
		} else {
		    // Let's display calm warning message
		    buf.append("Are you sure you want to navigate away from this page?");
		    buf.append("\n");
            buf.append("Warning: All applets launched during this session will "+
            		   "become inaccessible. Please save your changes before exiting.");
            buf.append("\n");
		    buf.append("Press OK to continue, or Cancel to stay on the current page.");
		    int res = JOptionPane.showConfirmDialog(
                                           containerApplet.getParentFrame(this), buf.toString(),
                                           "Log Out",
                                           JOptionPane.OK_CANCEL_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE);
		    if (res != JOptionPane.OK_OPTION) return;
		}
		logOutCalled = true;

		
        SecureSANManager.getInstance().logout();

        if (containerApplet.isApplication()) {
            destroy();
            containerApplet.destroy();
    	    // Runs only in application mode, after both panel and applet have released their
    	    // resources.
    	    System.exit(0);
        } else {
		    containerApplet.getAppletContext().showDocument(containerApplet.getCodeBase(), "_self");
        }
	}

	/**
	 * Tells whether Log Out was called
	 * @return boolean
	 */
	public boolean isLogOutCalled() {
		return logOutCalled;
	}

	/**
	 * Sets the Log Out called flag
	 */
	public void setLogOutCalled() {
		logOutCalled = true;
	}

	/**
	 * @return Returns the isOtherAppletLaunched.
	 */
	public boolean isOtherAppletLaunched() {
		return isOtherAppletLaunched;
	}
	
	/**
	 * jbtniSCSI_actionPerformed
	 * @param e
	 */
	void jbtniSCSI_actionPerformed(ActionEvent e) {
		try {
			if (isSingleApplet()) {
				containerApplet.startStandaloneApplet(WTModule.iSCSI, 800,590);
			} else {
				showDocument(WTModule.iSCSI, true, 800, 590);
			}
		} catch (Exception exc) {
			Debug.print("iSCSIAdminApplet:  could not launch iSCSI Admin: " +
							   exc.getMessage());
		}
	}

	/**
	 * Sends checkBeacon as "true" or "false" to beaconctl.htm and scans the reply lines for the
	 * first "retval=N", returning N, e.g. "retval=0" gives 0. A reply with no such line gives 0,
	 * and any parsing exception gives 4. For a nonzero N the following line is printed as the
	 * message.
	 */
	int jBeaconView_itemStateChanged(ItemEvent evt) {
		String newStateAsString = "";
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			newStateAsString = "true"; 
		}
		else
		{newStateAsString = "false";}
		String html = "beaconctl.htm";
		int retval = 0 ;
		String data = SwitchViewUtil.doSet(urlCodeBase, html, "checkBeacon", newStateAsString);
		try
		{
	        String rvalstr= new String("retval=");
			String sval = null;
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			while (tok.hasMoreTokens()) {
				String line = tok.nextToken();
				if (line.startsWith(rvalstr)) {
					sval = line.substring(rvalstr.length());
					if (sval != null) {
						retval = Integer.parseInt(sval);
						if(retval != 0) {
				            System.err.println("Could not commit changes to the switch: " +
				                    		   tok.nextToken()); 
				        }
						return retval;
					}
				}
			}

		}
		catch(Exception e)
		{
			System.out.println("Exception: Error! reading response for setConfigInfo "+e);
			return 4;
		}
        return retval;
}	



	/**
     * @param e
     */
    void switchView_mouseClicked(java.awt.event.MouseEvent e) {
        try {
            int bladeNumber = 0;
            int portNumber = 0;
			PortStatusModel portStatusModel = null;
			String formatedPortNumber = null;
			boolean isNormalPort = true;
			
            if (e.getClickCount() != 1) {
                return;
            }
			int mods = e.getModifiers();
            if ((mods & InputEvent.BUTTON1_MASK) != 0) {
                Object source = e.getSource();

			    if(source instanceof PortModuleView) {
			    	portStatusModel = ((PortModuleView)source).getPortStatusModel();
			    	bladeNumber = portStatusModel.getBladeNumber();
			    	portNumber = portStatusModel.getPortNumber();
						}
				
				if((portStatusModel != null) && 
					(!portStatusModel.isAccessible() ||
					 !portStatusModel.has7500UpgradeLicense())) return;

				Switch switchObj = null;
				try {
					// Fetching the switch also confirms it is reachable; a blank or "null" error
					// message is shown as "Switch not reachable.".
					switchObj = AdvSwitchFactory.getInstance().getSwitch(false);		
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

				} catch(Exception ex) {
					String message = ex.getMessage();
		
					if(message != null) {
						if(message.equals("") || 
						   message.equalsIgnoreCase("null")) {
								message = "Switch not reachable.";
						}
					} else {
						message = "Switch not reachable.";
					}

					JOptionPane.showMessageDialog(null, ErrorInfo.getGUIFriendlyString(
						message, 40), "Error", JOptionPane.ERROR_MESSAGE); 
					return;
				}

				if(portStatusModel.getPortType().equalsIgnoreCase("USB-Port")) {
					isNormalPort = false;
					String userRole = SecureSANManager
						.getInstance().getAuthenRole();
					// Only admin, securityadmin and root roles may manage USB storage.
					if(!userRole.equalsIgnoreCase("admin") && 
					   !userRole.equalsIgnoreCase("securityadmin") && 
					   !userRole.equalsIgnoreCase("root")) {
						JOptionPane.showMessageDialog(this,
						"RBAC permission denied for managing USB storage",
						"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (wrapper.isChassisBased()) {
						// On a chassis the USB port may be managed only on the blade that
						// getCPHAState reports as the active CP; fixed switches always use blade
						// 0.
						if (getCPHAState(bladeNumber)) {
							Map usbParameters = new HashMap();
							usbParameters.put("bladeNo", 
										String.valueOf(bladeNumber));
							containerApplet.startSubModule(WTModule.USBVIEW, 
								usbParameters, 800,590);
						} else {
							JOptionPane.showMessageDialog(this,
							"User can only manage USB Port on Active CP");
							return;
						}
					} else {
						Map usbParameters = new HashMap();
						usbParameters.put("bladeNo", 
									String.valueOf(0));
						containerApplet.startSubModule(WTModule.USBVIEW, 
							usbParameters, 800,590);
					}

					return;
				}

				// A blade number with no slot ends the click quietly.
				Slot slot = switchObj.getSlot(bladeNumber);
				if(slot == null) return;
				formatedPortNumber = String.valueOf(portNumber);

				// Ports past the fibre ports are shown as "ge" plus an offset: on a blade with id
				// 24 that supports EX ports, port 18 becomes "ge2"; on an iSCSI blade, port 9
				// becomes "ge1"; a fixed switch for which isSprint is true offsets by 16.
				if (wrapper.isChassisBased()) {
					if(slot.isExPortSupported() && 
							(slot.getBladeId() == 24)) {
						if(portNumber >= 16) {
							formatedPortNumber = "ge" +
								String.valueOf(portNumber - 16);
						}
					} else if(slot.isISCSISupported()) {
						if(portNumber >= 8) {
							formatedPortNumber = "ge" +
								String.valueOf(portNumber - 8);
						}
					}

				} else if(switchObj.isSprint()) {
					if(portNumber >= 16) {
						formatedPortNumber = "ge" + 
							String.valueOf(portNumber - 16);
					}
				}
			}
						
			if(!isNormalPort) return;
			Map parameters = new HashMap();
			parameters.put("task", "GetPortInfo");
			String portAdminUrl;
			
			// Only upfront login sessions send the "ge" name; otherwise the raw port number is
			// sent.
			if(SecureSANManager.getInstance().isUpfrontLogin()){
				parameters.put("taskParameters", "slot:" + bladeNumber + 
					";port:" + formatedPortNumber + ";");
			
				portAdminUrl = "PortAdmin.html?task=GetPortInfo&taskParameters=slot:"+
					bladeNumber + ";port:" + formatedPortNumber + ";";
			}
			else{
				parameters.put("taskParameters", "slot:" + bladeNumber + ";port:" + 
						portNumber + ";");

				portAdminUrl = "PortAdmin.html?task=GetPortInfo&taskParameters=slot:"+
						bladeNumber + ";port:" + portNumber + ";";						

			}

			if (!isSingleApplet()) {
				
				// Outside web start, Port Admin opens only for an accessible port, and the method
				// returns either way.
				if ( (portStatusModel != null ) && 
					portStatusModel.isAccessible() ) {
					showDocument(WTModule.PortAdmin, portAdminUrl, true, 800, 590);
				}
				return;
			}


		    containerApplet.startSubModule(WTModule.PortAdmin, parameters, 800,590);
        } catch (Exception exc) {
			exc.printStackTrace();
            Debug.print("PortAdminApplet:  could not launch Port Admin: " +
							   exc.getMessage());
        }
    }

	/**
	 * True when the chassis view has a blade with this number whose HA state is exactly "Active".
	 * It is called only on chassis-based switches.
	 */
	private boolean getCPHAState(int bladeNumber) {
		BladeModel[] models = null;
		if(switchView instanceof ChassisSwitchView) {
			models = ((ChassisSwitchView)switchView).getBladeModels();
		}
		for (int i=0; i < models.length; i++) {
			BladeModel model = models[i];
			if(model.getBladeNum() == bladeNumber &&
			   model.getBladeHaState().equals("Active")) {
				return true;
			}
		}
		return false;
	}

	public void actionPerformed(PortLoopCmdEvent e) {
		String actionCmd = e.getActionCommand();
		// "Diag" opens loopdiag.html at 320x370, the three loop actions open loopaction.html at
		// 200x90, and anything else is just logged.
		if(actionCmd.equals("Diag")) {
			showLoopactionWindow("loopdiag.html", actionCmd,
				e.getPortNumber(), new Dimension(320, 370));
		}
		else if(actionCmd.equals("LIP") ||
			actionCmd.equals("Bypass") || 
			actionCmd.equals("Enable")) {

			showLoopactionWindow("loopaction.html", actionCmd, 
				e.getPortNumber(), new Dimension(200, 90));
		}
		else {
			System.out.println("Unknown Loop Action Command: " + 
				actionCmd);
		}
	}

	/**
	 * Wraps the action page in openloopActWin.html, passing comma-separated values inside the
	 * openurl query. For example LIP on port 3 of switch sw1 gives
	 * "openloopActWin.html?openurl=loopaction.html?ldPort=3,ActionCmd=LIP,HEIGHT=90,WIDTH=200,wintitle=sw1LIP3"
	 * in target "LIPsw1_3". Errors are printed and swallowed.
	 */
	public void showLoopactionWindow(String loopActionUrl, String cmd, 
		int port, Dimension d) {
		if(loopActionUrl == null) {
			throw new IllegalArgumentException
			("Can't open LoopAction Window: "+loopActionUrl+".");
		}
		String urlstr = null;
		try {
			urlstr =
			    new String("openloopActWin.html?" +
			    		   "openurl=" + loopActionUrl +
			    		   "?ldPort=" + port + 
			    		   ",ActionCmd=" + cmd +
			    		   ",HEIGHT=" + d.height +
			    		   ",WIDTH=" + d.width +
			    		   ",wintitle=" + switchName + cmd + port);

			URL url = new URL(urlCodeBase, urlstr);
			// The target name combines command, switch and port, so repeating the same action on a
			// port targets the same browser window.
			showDocument(url, cmd + switchName +"_" + port);			
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Applies a switch rename to the event window title and the poller, and to the chassis name
	 * when the two are linked. A null name or an unchanged name does nothing.
	 */
	public void modelChanged(SwitchEvent e) {
		SwitchModel m = (SwitchModel)e.getSource();

		String newname = m.getSwitchName();
		if (newname != null && !switchName.equals(newname)) {
			switchName = newname;
			if (eventWindow != null) {
				eventWindow.setTitle(switchName + " - Switch Events");
				eventPoller.setSwitchName(switchName);
			}
			
			if (linkChassis) {
				chassisName = newname;
			} 
		}
	}

    public void showFCRButton(boolean flag) {  
    }

    public void showISCSIButton(boolean flag) {
    }
    
	// PollingThread for Switch Event Information
    class SwitchEventPoller extends Thread implements FilterChangeListener {

	    private String wwn;
	    private int pollTime;
	    private EventModel eventModel;
	    private volatile boolean isRunning = false;
	    /**
	     * Used only as a lock object; string literals are interned, so every poller instance locks
	     * the same object.
	     */
	    private String isWaiting = "isWaiting";
	    /**
	     * Resolved as events.html?format=1 against the codebase; if the URL cannot be built, a
	     * null URL reaches the collector.
	     */
	    private volatile URL eventURL;
	    private volatile EventDataCollection eventCollector;
	    
	    private volatile String switchName;
	    
	    /**
	     * Constructs a polling thread for a Switch Event Window.  Call
	     * startPolling() to get things kicked off.
	     * @param switchName The name of the switch to poll for events.
	     * @param wwn The world wide name of the switch.
	     * @param eventModel A thread-safe event model for storing events.
	     * @param pollTime the time between poll retrievals.
	     */
	    public SwitchEventPoller(String switchName, String wwn,
            EventModel eventModel, int pollTime) {
            this.switchName = switchName;
	        this.wwn = wwn;
	        this.eventModel = eventModel;
            try {
            	eventURL = new URL(containerApplet.getCodeBase(), "events.html?format=1");
				com.obroren.wtcommon.debug.Debug.print("Switch Event Polling URL"+eventURL);
            } catch(Exception e) {
                e.printStackTrace();
            }
            eventCollector = new EventDataCollection(
                eventModel, eventURL, null, switchName, wwn);
	        this.pollTime = pollTime;
	        setPriority(Thread.MIN_PRIORITY);
	    }
	
	    /**
	     * The collector gets the new name too, so later polls use it.
	     */
	    public void setSwitchName(String switchName) {
                this.switchName = switchName;
                eventCollector.setSwitchName(switchName);
	    }
	    
	    /**
	     * Starts the polling thread.
	     */
	    public synchronized void startPolling() {
	    	com.obroren.wtcommon.debug.Debug.print("SwitchEvent Poller start");
	    	isRunning = true;
	        start();
	    }
	
	    /**
	     * Stops the polling thread.
	     */
	    public synchronized void stopPolling() {
	        try {
	        	com.obroren.wtcommon.debug.Debug.print("SwitchEvent Poller stop");
	            isRunning = false;
	            interrupt();
	        } catch (Exception e) {
	        	com.obroren.wtcommon.debug.Debug.printTrace(e);
	        }
	    }

        // Clears this polling thread so it cannot run after stopped.
        public synchronized void clear() {
            eventCollector = null;
            eventModel = null;
        }
	
	    /**
	     * The polling loop
	     */
	    public void run() {
		    while(isRunning) {
                try {
                    synchronized(isWaiting) {
                        if(eventWindow != null) {
                            eventWindow.pollingStarted();
                        }
                        // Captured before the Swing update is posted, because the anonymous
                        // Runnable can only read final locals.
                        final String switchTime =
                            SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                        if(eventCollector != null) {
						    eventCollector.run();
						}
                        // Window updates run on the Swing event thread rather than this poller
                        // thread.
                        SwingUtilities.invokeLater(
                            new Runnable() {
                                public void run() {
                                    if(eventWindow != null) {
                                        eventWindow.setLastTime(switchTime);
                                        eventWindow.pollingComplete();
                                    }
                                }
                            }
                        );
					}
				} finally {}
				try {
					Thread.sleep(pollTime);
				} catch (Exception e) {
					com.obroren.wtcommon.debug.Debug.print("Switch Event Polling Interrupted");
				}
			}
		}
	
        public void filterChanged(FilterChangeEvent fe) {
            // Only filter changes from the current event window apply; the new value must be an
            // EventFilterSettings.
            if(fe != null && fe.getSource() == eventWindow) {
				synchronized(isWaiting) {
		            Object obj = fe.getNewValue();
		            EventFilterSettings filter  = (EventFilterSettings)obj;
				    eventModel.setEventFilter(filter);
                }
			}
        }

	}
	
	public boolean isStandalone() {
		return standalone;
	}
	
	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

    /**
     * Gates view clicks on the "SV_PhyPort_Module" permission. The renderer is set up with a
     * throwaway button, and render refreshes the permission before each click is checked, so only
     * readable access reaches switchView_mouseClicked.
     */
    class SwitchViewMouseHandler extends MouseAdapter
    {
		private DefaultUIContextRenderer r_portAdminItem;
		
		public SwitchViewMouseHandler() {
			JButton c = new JButton();
			r_portAdminItem = new DefaultUIContextRenderer(c, "SV_PhyPort_Module");
			r_portAdminItem.beforeActive();
		}
		
		public void mouseClicked(MouseEvent e)
		{     
			r_portAdminItem.render();
			if(r_portAdminItem.getPermission().isReadable()) {
		    	switchView_mouseClicked(e);	
		    }	
		}   
	}

    /**
     * Closing stops and detaches the poller, disposes the window and forgets its geometry, so the
     * next window uses default placement. Iconifying saves size and location so a recreated window
     * reopens where this one was.
     */
    class EventWindowAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            eventPoller.stopPolling();
            eventWindow.removeFilterChangeListener(eventPoller);

            destroyFrame(eventWindow);
            eventWindow = null;
                        
            eventWindowSize = null;
            eventWindowLocation = null;
        }
        
        public void windowIconified(WindowEvent e) {
        	Point p = eventWindow.getLocation();
        	Dimension d = eventWindow.getSize();
			setEventWindowSize(d);
        	setEventWindowLocation(p);
        }

        public void windowDeiconified(WindowEvent e) {
        }
    }	
}
