/*
 * Builds the control surface of the switch view: a status toolbar of health and environment
 * buttons, a collapsible action bar of management links, and a menu bar whose items mirror those
 * buttons. The controls created depend on the hardware (fan, power supply, chassis) and on switch
 * features (Access Gateway mode, FCR, iSCSI), so many button, menu and renderer fields stay null.
 * The constructor's fixed order creates views and buttons, then menu items, then permission
 * renderers, then handlers, then the glass pane and menu bar. Each button and its menu twin share
 * one action command, one handler and one permission key. License, security and fabric-role
 * setters recompute what is shown. The class also confirms logout and switches the admin domain,
 * which tears down and rebuilds the main panel.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.ShadowedIcon;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchview.actions.BeaconActionHandler;
import com.obroren.web.switchview.actions.FabricGeneralActionHandler;
import com.obroren.web.switchview.actions.FanActionHandler;
import com.obroren.web.switchview.actions.PowerActionHandler;
import com.obroren.web.switchview.actions.SwitchGeneralActionHandler;
import com.obroren.web.switchview.actions.ThermoActionHandler;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main control panel for Switch Applet
 * 
 */
public class SwitchActionPanel extends BPanel implements ActionListener,
		SwitchViewConstants {

	// Private variables
	private Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	/**
	 * Swapped with WAIT_CURSOR on the host by setBusy; both are plain predefined cursors.
	 */
	private Cursor DEFAULT_CURSOR = Cursor
			.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Dark blue text colour that prepareButton gives every BButton it styles as a link.
	 */
	private static Color BUTTON_FOREGROUND= new Color(22, 56, 124);

	/**
	 * Panel of icon and label pairs shown inside the legend popup; built in createStatusToolBar.
	 */
	private BPanel legendPanel                    = null;

	private StatusView statusView                  = null;

	private FanView fanView                      = null;

	private PowerIconView powerIconView               = null;

	private ThermoView thermoView                   = null;

	private HaView hiAvailView                  = null;

	private BeaconView beaconView                 = null;

	private com.obroren.common.ui.components.BButton adminBtn;
	private com.obroren.common.ui.components.BButton nameServerBtn;
	private com.obroren.common.ui.components.BButton telnetBtn;
	private com.obroren.common.ui.components.BButton fcrBtn;
	private com.obroren.common.ui.components.BButton zoneBtn;
	private com.obroren.common.ui.components.BButton adBtn;
	private com.obroren.common.ui.components.BButton iscsiBtn              = null;
	private com.obroren.common.ui.components.BButton portAdminBtn;
	private com.obroren.common.ui.components.BButton agDeviceDisplayBtn;
	private com.obroren.common.ui.components.BButton pmBtn                 = null;
	private com.obroren.common.ui.components.BButton fabricWatchButton     = null;
	private JButton logoutBtn;

	private JMenuItem adminMenuBtn;
	private JMenuItem nameServerMenuBtn;
	private JMenuItem telnetMenuBtn;
	private JMenuItem fcrMenuBtn;
	private JMenuItem zoneMenuBtn;
	private JMenuItem adMenuBtn;
	private JMenuItem iscsiMenuBtn;
	private JMenuItem pmMenuBtn;
	private JMenuItem fabricWatchMenuBtn;
	private JMenuItem agDeviceDisplayMenuBtn;
	private JMenuItem portAdminMenuBtn;
	private JMenuItem statusMenuBtn;
	private JMenuItem fanMenuBtn;
	private JMenuItem powerMenuBtn;
	private JMenuItem tempMenuBtn;
	private JMenuItem haMenuBtn                 = null;
	private JCheckBoxMenuItem beaconMenuBtn              = null;
	/**
	 * Admin domain selector built by getSelectADPanel; updateADList refills it and actionPerformed
	 * reacts to its selection.
	 */
	private JComboBox adCombo                     = null;

	private ImageIcon healthyIcon;
	private ImageIcon marginalIcon;
	private ImageIcon criticalIcon;
	private ImageIcon unmonitoredIcon             = null;

	private JLabel healthyLbl;
	private JLabel marginalLbl;
	private JLabel criticalLbl;
	private JLabel unmonitoredLbl                 = null;

	private SwitchExplorerApplet context;
	private SwitchParser switchParser;

	private EventModel fabricEventModel           = null;

	private EventExceptionModel eventExceptionModel    = null;

	private FanActionHandler fanActionHandler      = null;

	private ThermoActionHandler thermoActionHandler   = null;

	private PowerActionHandler powerActionHandler    = null;

	/**
	 * Set through setSecurityEnabled; while true, zone admin controls stay disabled unless
	 * isTargetSwitchFcs is also true.
	 */
	private boolean isSecurityEnabled              = false;

	/**
	 * Together with isSecurityEnabled, decides whether zone admin controls are enabled; see
	 * showZoneAdminButton.
	 */
	private boolean isTargetSwitchFcs              = false;

	/**
	 * Gates the visibility of the zone admin controls and of the admin domain selector panel.
	 */
	private boolean isZALicensePresent             = false;

	/**
	 * Starts false, so the constructor's call to showFabricWatchButton hides Fabric Watch until
	 * setFWLicensePresent(true) is called.
	 */
	private boolean isFWLicensePresent             = false;

	/**
	 * Permission renderers: each binds one button or menu item to a permission key, and the button
	 * and its menu twin use the same key, so both receive the same access treatment.
	 */
	private UIContextRenderer r_jbtnPerf;

	private UIContextRenderer r_jbtnAdmin;

	private UIContextRenderer r_jbtnFCR;

	private UIContextRenderer r_jbtnADAdmin;

	private UIContextRenderer r_jbtniSCSI;

	private UIContextRenderer r_jHaView;

	private UIContextRenderer r_jFanView;

	private UIContextRenderer r_jTempView;

	private UIContextRenderer r_jBeaconView;

	private UIContextRenderer r_jStatusView;

	private UIContextRenderer r_jPowerView;

	private UIContextRenderer r_jWatchView;

	private UIContextRenderer r_nsButton;

	private UIContextRenderer r_zoneButton;

	private UIContextRenderer r_agDeviceButton;

	private UIContextRenderer r_portAdminBtn;

	private UIContextRenderer r_portAdminMenuBtn;

	private UIContextRenderer r_adPanel;

	private UIContextRenderer r_adminMenuBtn;

	private UIContextRenderer r_nameServerMenuBtn;

	private UIContextRenderer r_fcrMenuBtn;

	private UIContextRenderer r_zoneMenuBtn;

	private UIContextRenderer r_adMenuBtn;

	private UIContextRenderer r_iscsiMenuBtn;

	private UIContextRenderer r_pmMenuBtn;

	private UIContextRenderer r_fabricWatchMenuBtn;

	private UIContextRenderer r_agDeviceMenuBtn;

	private UIContextRenderer r_statusMenuBtn;

	private UIContextRenderer r_fanMenuBtn;

	private UIContextRenderer r_powerMenuBtn;

	private UIContextRenderer r_tempMenuBtn;

	private UIContextRenderer r_beaconMenuBtn;

	private UIContextRenderer r_haMenuBtn;

	/**
	 * Text of the selector label and also the action command of the combo, which lets
	 * actionPerformed tell a selection apart from a Log Out click.
	 */
	private static final String SELECT_AD = "Admin Domain";

	/**
	 * Icon cache keyed by the resource name passed to getImage; only names that resolved are
	 * stored.
	 */
	private Hashtable<String, ImageIcon> imageTable          = new Hashtable<String, ImageIcon>();

	private HardwareCapWrapper wrapper        = null;

	private SwitchGeneralActionHandler actionListener = null;

	private BeaconActionHandler beaconHandler     = null;

	private FabricGeneralActionHandler fabricActionHandler = null;

	/**
	 * Taken from the "chassisname" applet parameter, with "Chassis" as the default, and passed to
	 * the fan, thermal and power handlers.
	 */
	private String chassisName = "";

	/**
	 * True while updateADList is rebuilding the combo, so the action events that removeAllItems,
	 * addItem and setSelectedItem fire are ignored by actionPerformed.
	 */
	private boolean updateADList = false;

	/**
	 * Set by confirmAndLogout once the user has agreed to log out; read through isLogOutCalled.
	 */
	private boolean logOutCalled = false;

	/**
	 * SwitchActionPanel
	 * 
	 */
	public SwitchActionPanel(HardwareCapWrapper wrapper,
			SwitchExplorerApplet context) {
		// Any exception in the build steps below is printed and swallowed, so a failure leaves a
		// partly built panel whose later fields stay null.
		super();
		try {
			this.context = context;
			this.wrapper = wrapper;
			this.chassisName = context.getParameter("chassisname",
					"Chassis");

			// The event models come from the poller shared per application instance, so this panel
			// reads the same models as other views of that instance.
			initFabricEventsModel();
			initFabricEventsExceptionModel();
			// Views and buttons must exist before createMenuButtons, which derives menu items from
			// the view buttons.
			initComponents();
			createMenuButtons();
			// Renderers wrap the buttons and menu items created in the two previous steps, so they
			// must run after them.
			initRBACRenderers();
			// Handlers are attached after the menu items exist; menu items copied earlier from
			// view buttons do not pick up these handlers automatically.
			createActionListeners();
			createGUI();
			createMenuBar();
			// Needs r_jWatchView and r_fabricWatchMenuBtn from initRBACRenderers; with the license
			// flag still false, Fabric Watch starts hidden.
			initButtonsAsPerLicense();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Applies the current Fabric Watch license flag to the button and its menu item.
	 */
	private void initButtonsAsPerLicense() {
		showFabricWatchButton();
	}

	/**
	 * initComponents
	 * 
	 */
	public void initComponents() {
		// Status, thermal and beacon views are always created; fan, power and HA views exist only
		// when the hardware reports them, and later code tests them for null.
		statusView = new StatusView();
		thermoView = new ThermoView();

		// Without a fan monitor, fanView and everything derived from it (menu item, handler,
		// renderer) stay null.
		if (wrapper.hasEnvMonitor(EnvType.FAN)) {
			fanView = new FanView();
		}

		if (wrapper.hasEnvMonitor(EnvType.POWERSUPPLY)) {
			powerIconView = new PowerIconView();
		}

		beaconView = new BeaconView();
		beaconView.setImageUrl(context.getCodeBase());
		// Item changes on the beacon button are forwarded to the view, so the view sees toggles
		// made on its own button.
		beaconView.getButton().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				beaconView.fireItemStateChanged(e);
			}
		});

		adminBtn = new com.obroren.common.ui.components.BButton("Switch Admin");
		telnetBtn = new com.obroren.common.ui.components.BButton(
				"Telnet/SSH Client");
		portAdminBtn = new com.obroren.common.ui.components.BButton(
				"Port Admin");
		adBtn = new com.obroren.common.ui.components.BButton("Admin Domain");

		// Admin domain controls are shown only when security is off and the session supports admin
		// domains; showAD rechecks this later.
		if (isADCapable()) {
			adBtn.setVisible(true);
		} else {
			adBtn.setVisible(false);
		}

		pmBtn = new com.obroren.common.ui.components.BButton(
				"Performance Monitor");
		fabricWatchButton = new com.obroren.common.ui.components.BButton(
				"Fabric Watch");
		logoutBtn = new JButton("Log Out");

		healthyIcon = getImage("healthy.gif");
		marginalIcon = getImage("marginal.gif");
		criticalIcon = getImage("critical.gif");
		unmonitoredIcon = getImage("unmonitored.gif");

		healthyLbl = new JLabel("Healthy");
		marginalLbl = new JLabel("Marginal");
		criticalLbl = new JLabel("Critical");
		unmonitoredLbl = new JLabel("Unmonitored");

		// Only chassis based hardware gets the HA view; haMenuBtn and r_jHaView are then created
		// as well.
		if (wrapper.isChassisBased()) {
			hiAvailView = new HaView();
		}

		// In Access Gateway mode, Name Server and Zone Admin are replaced by a single Access
		// Gateway Devices button, so exactly one of these sets of fields is non-null.
		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			nameServerBtn = new com.obroren.common.ui.components.BButton(
					"Name Server");
			zoneBtn = new com.obroren.common.ui.components.BButton(
					"Zone Admin");
		} else {
			agDeviceDisplayBtn = new com.obroren.common.ui.components.BButton(
					"Access Gateway Devices");
		}

		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isFCRFeatureSupported()) {
			fcrBtn = new com.obroren.common.ui.components.BButton("FCR");
		}

		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isISCSIFeatureSupported()) {
			iscsiBtn = new com.obroren.common.ui.components.BButton("iSCSI");
		}
	}

	/**
	 * createMenuButtons
	 * 
	 */
	private void createMenuButtons() {
		// Creates the menu counterpart of each button, built under the same feature and hardware
		// conditions as in initComponents, so each menu item is null exactly when its button is.
		adminMenuBtn = new JMenuItem("Switch Admin");
		adminMenuBtn.setMnemonic('S');

		telnetMenuBtn = new JMenuItem("Telnet/SSH Client");
		telnetMenuBtn.setMnemonic('T');

		adMenuBtn = new JMenuItem("Admin Domain");
		adMenuBtn.setMnemonic('A');

		if (isADCapable()) {
			adMenuBtn.setVisible(true);
		} else {
			adMenuBtn.setVisible(false);
		}

		pmMenuBtn = new JMenuItem("Performance Monitor");
		pmMenuBtn.setMnemonic('M');

		fabricWatchMenuBtn = new JMenuItem("Fabric Watch");
		fabricWatchMenuBtn.setMnemonic('W');

		portAdminMenuBtn = new JMenuItem("Port Admin");
		portAdminMenuBtn.setMnemonic('O');

		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			nameServerMenuBtn = new JMenuItem("Name Server");
			nameServerMenuBtn.setMnemonic('N');

			zoneMenuBtn = new JMenuItem("Zone Admin");
			zoneMenuBtn.setMnemonic('Z');
		} else {
			agDeviceDisplayMenuBtn = new JMenuItem("Access Gateway Devices");
			agDeviceDisplayMenuBtn.setMnemonic('D');
		}

		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isFCRFeatureSupported()) {
			fcrMenuBtn = new JMenuItem("FCR");
			fcrMenuBtn.setMnemonic('F');
		}

		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isISCSIFeatureSupported()) {
			iscsiMenuBtn = new JMenuItem("iSCSI");
			iscsiMenuBtn.setMnemonic('I');
		}

		// getMenuItem copies the text, tooltip, command and listeners of the view button as they
		// are now; the fan handler itself is added later in createListenersForEnvMonitors.
		if (fanView != null) {
			fanMenuBtn = getMenuItem(fanView.getButton());
			fanMenuBtn.setMnemonic('F');
		}

		if (powerIconView != null) {
			powerMenuBtn = getMenuItem(powerIconView
					.getButton());
			powerMenuBtn.setMnemonic('P');
		}

		// The text copied from the thermal button is replaced with a fixed menu label.
		tempMenuBtn = getMenuItem(thermoView.getButton());
		tempMenuBtn.setMnemonic('T');
		tempMenuBtn.setText("Temperature");

		// The beacon item is a check box whose state the Tools menu listener refreshes on each
		// opening, since nothing copied here keeps it in step with the view button.
		beaconMenuBtn = getCheckBoxMenuItem(beaconView
				.getButton());

		statusMenuBtn = getMenuItem(statusView.getButton());
		statusMenuBtn.setMnemonic('S');

		if (hiAvailView != null) {
			haMenuBtn = getMenuItem(hiAvailView.getButton());
			haMenuBtn.setMnemonic('H');
		}

		// prepareButton skips null buttons, so items absent on this switch (zone, FCR, iSCSI, fan
		// and so on) need no guard here.
		prepareButton(adminMenuBtn, "switch_admin_16.gif");
		prepareButton(telnetMenuBtn, "telnet_16.gif");
		prepareButton(adMenuBtn, "com/obroren/web/ad/images/ob_ad_16.gif");
		prepareButton(pmMenuBtn, "perf_monitor_16.gif");
		prepareButton(zoneMenuBtn, "ob_zoning_16.gif");
		prepareButton(nameServerMenuBtn, "tool_nameserver_16.gif");
		prepareButton(portAdminMenuBtn, "port_admin_16.gif");
		prepareButton(fabricWatchMenuBtn, "fabric_watch_16.gif");
		prepareButton(adBtn, "com/obroren/web/ad/images/ob_ad_16.gif");
		prepareButton(iscsiMenuBtn, "iSCSI_16.gif");
		prepareButton(fcrMenuBtn, "FCR_16.gif");
		prepareButton(agDeviceDisplayMenuBtn, "tool_nameserver_16.gif");
		prepareButton(fanMenuBtn, "fan_16.gif");
		prepareButton(powerMenuBtn, "power_16.gif");
		prepareButton(tempMenuBtn, "temp_16.gif");
		prepareButton(haMenuBtn, "HA_16.gif");
		prepareButton(beaconMenuBtn, "beacon_on_16.gif");
	}

	private void createMenuBar() {
		// Menus are filled in a fixed order; optional items are added only when they were created.
		JMenu manage = new JMenu("Manage");
		manage.setMnemonic('M');

		if (zoneMenuBtn != null)
			manage.add(zoneMenuBtn);

		manage.add(adminMenuBtn);
		manage.add(portAdminMenuBtn);
		manage.add(adMenuBtn);

		if (hiAvailView != null)
			manage.add(haMenuBtn);

		// fcrBtn and fcrMenuBtn are created under the same FCR condition, so testing the button is
		// enough to know the menu item exists; the same holds for iSCSI.
		if (fcrBtn != null)
			manage.add(fcrMenuBtn);

		if (iscsiBtn != null)
			manage.add(iscsiMenuBtn);

		manage.add(fabricWatchMenuBtn);

		JMenu monitor = new JMenu("Monitor");
		monitor.setMnemonic('O');

		monitor.add(pmMenuBtn);
		monitor.addSeparator();

		if (fanMenuBtn != null)
			monitor.add(fanMenuBtn);

		monitor.add(tempMenuBtn);

		if (powerMenuBtn != null)
			monitor.add(powerMenuBtn);

		monitor.addSeparator();

		if (nameServerMenuBtn != null)
			monitor.add(nameServerMenuBtn);

		if (agDeviceDisplayMenuBtn != null)
			monitor.add(agDeviceDisplayMenuBtn);

		JMenu reports = new JMenu("Reports");
		reports.setMnemonic('R');

		reports.add(statusMenuBtn);

		JMenu tools = new JMenu("Tools");
		tools.setMnemonic('T');
		// The listener runs each time the menu opens, so the beacon check box shows the current
		// beacon state rather than its last click.
		tools.addMenuListener(new ActionMenuLstener());

		tools.add(telnetMenuBtn);
		tools.add(beaconMenuBtn);

		menuBar = new JMenuBar();
		menuBar.add(manage);
		menuBar.add(reports);
		menuBar.add(monitor);
		menuBar.add(tools);
	}

	/**
	 * Get the menu bar.
	 */
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Refreshes the beacon check box from the beacon model whenever the Tools menu opens.
	 */
	class ActionMenuLstener implements MenuListener {
		public void menuSelected(MenuEvent e) {
			try {
				JMenu menu = (JMenu) e.getSource();
				// Matches on the menu text, so renaming the Tools menu would stop the refresh.
				if ("Tools".equalsIgnoreCase(menu.getText())) {
					int beaconState = beaconView.getModel().getState();
					// state 1 means the beacon is on
					if (beaconState == BeaconModel.STATE_ON) {
						beaconMenuBtn.setSelected(true);
						beaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
					} else {
						beaconMenuBtn.setSelected(false);
						beaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		public void menuDeselected(MenuEvent e) {
		}

		public void menuCanceled(MenuEvent e) {
		}
	}

	/**
	 * Menu Bar
	 */
	private JMenuBar menuBar;

	/**
	 * Thin vertical divider, 1 pixel wide and 20 pixels tall, placed between toolbar groups.
	 */
	private JSeparator getSeparator() {
		JSeparator separtor = new JSeparator(SwingConstants.VERTICAL);
		separtor.setPreferredSize(new Dimension(1, 20));
		return separtor;
	}

	/**
	 * Builds a menu item that behaves like the given button: same text, tooltip and action
	 * command, and the listeners the button has at this moment.
	 */
	private JMenuItem getMenuItem(AbstractButton button) {
		JMenuItem mi = new JMenuItem(button.getText());
		mi.setToolTipText(button.getToolTipText());
		mi.setActionCommand(button.getActionCommand());

		// Listeners added to the button after this call are not shared; handlers attached later
		// have to be added to the menu item as well.
		ActionListener[] alisteners = button.getActionListeners();
		for (int idx = 0; idx < alisteners.length; idx++) {
			ActionListener listener = alisteners[idx];
			mi.addActionListener(listener);
		}

		return mi;
	}

	/**
	 * Unlike getMenuItem, no listeners are copied; the beacon handler is attached to the check box
	 * directly as an item listener.
	 */
	private JCheckBoxMenuItem getCheckBoxMenuItem(AbstractButton button) {
		JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(button.getText());
		cmi.setToolTipText(button.getToolTipText());
		cmi.setActionCommand(button.getActionCommand());

		return cmi;
	}

	/**
	 * Create the status tool bar.
	 */
	public JComponent createStatusToolBar() {
		// Lays out the health buttons with wrapping, then the beacon toggle, the legend and the
		// admin domain selector, with separators between groups.
		BPanel toolBar = new BPanel();
		toolBar.setLayout(new BWrapLayout());

		// The status, thermal, power, fan and HA view buttons are cast to JButton, while the
		// beacon button is added as it is because it is used through item events.
		toolBar.add((JButton) statusView.getButton());

		toolBar.add(getSeparator());
		toolBar.add((JButton) thermoView.getButton());

		if (powerIconView != null)
			toolBar.add((JButton) powerIconView.getButton());

		if (fanView != null)
			toolBar.add((JButton) fanView.getButton());

		if (hiAvailView != null) {
			toolBar.add(getSeparator());
			toolBar.add((JButton) hiAvailView.getButton());
		}

		toolBar.add(getSeparator());
		// The beacon button works through item state changes (see the listeners in initComponents
		// and createListenersForSwitchActions).
		toolBar.add(beaconView.getButton());

		toolBar.add(getSeparator());
		JButton legend = new JButton("Legend");
		toolBar.add(legend);
		legend.setIcon(getImage("legend_16.gif"));
		legend.setToolTipText("Display Legend");

		toolBar.add(getSeparator());

		// Builds adPanel and adCombo as a side effect; setSwitchManager and showAD use them
		// afterwards.
		toolBar.add(getSelectADPanel());
		if (isADCapable() && !isWTWithoutEGMLicense()) {
			adPanel.setVisible(true);
		} else {
			adPanel.setVisible(false);
			// r_adPanel is created only when the panel starts hidden, which is why showAD tests it
			// for null.
			r_adPanel = new DefaultUIContextRenderer(
					adPanel, "SV_SwitchCtr_ADSelecton_Btn");
			r_adPanel.beforeActive();
		}

		// addLegend writes into this field, so it must be assigned before the calls below.
		legendPanel = new BPanel();
		addLegend(legendPanel, healthyIcon, healthyLbl);
		addLegend(legendPanel, marginalIcon, marginalLbl);
		addLegend(legendPanel, criticalIcon, criticalLbl);
		addLegend(legendPanel, unmonitoredIcon, unmonitoredLbl);

		legendPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// The popup stays unfocusable, and closes through its Close button or a second click on
		// Legend.
		final JPopupMenu popup = new JPopupMenu();
		popup.setFocusable(false);
		popup.setLayout(new BorderLayout());
		JButton closeButton = new JButton("Close");
		closeButton.setToolTipText("Close");
		BPanel p = new BPanel();
		p.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		p.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
		p.add(closeButton, BPanel.LABEL_CONSTRAINTS);

		p.setBackground(UIManager.getColor("ToolTip.background"));
		legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
		popup.setBackground(UIManager.getColor("ToolTip.background"));
		popup.add(p, BorderLayout.SOUTH);
		popup.add(legendPanel, BorderLayout.CENTER);
		popup.setBorder(new BShadowBorder());

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.setVisible(false);
			}
		});

		legend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (popup.isShowing()) {
					popup.setVisible(false);
				} else {
					JComponent source = (JComponent) e.getSource();
					// Opens the popup beside the button: x is the button width plus 3, so a 60
					// pixel wide Legend button opens it at x = 63.
					popup.show(legend, source.getBounds().width + 3, 0);
				}
			}
		});

		// Left and right margins of 6 are taken from the status button's insets and applied to
		// every toolbar button and the logout button, so they line up.
		Insets insets = statusView.getButton().getMargin();
		insets.right = 6;
		insets.left = 6;

		statusView.getButton().setMargin(insets);
		if (fanView != null)
			fanView.getButton().setMargin(insets);
		if (powerIconView != null)
			powerIconView.getButton().setMargin(insets);
		thermoView.getButton().setMargin(insets);
		beaconView.getButton().setMargin(insets);
		if (hiAvailView != null)
			hiAvailView.getButton().setMargin(insets);
		logoutBtn.setMargin(insets);
		legend.setMargin(insets);

		return toolBar;
	}

	/**
	 * Adds one icon, a 5 pixel gap and a label that stretches, as one row of the legend.
	 */
	private void addLegend(BPanel panel, ImageIcon icon, JLabel label) {
		legendPanel.add(new JLabel(icon), BPanel.LABEL_CONSTRAINTS);
		legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
		legendPanel.add(label, BPanel.H_FILLER_CONSTRAINTS);
	}

	/**
	 * Collapsible sections created by getActionBar and exposed to subclasses and the package.
	 */
	protected CollapsiblePanel manageCollapsiblePanel;

	protected CollapsiblePanel monitorCollapsiblePanel;

	protected CollapsiblePanel otherCollapsiblePanel;

	/**
	 * Each row is the control followed by horizontal glue, which pushes the control to the left
	 * edge.
	 */
	private void addRow(JComponent c, JPanel p) {
		p.add(c, BPanel.TEXT_FILED_CONSTRAINTS);
		p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	}

	/**
	 * Build the action bar panel.
	 * 
	 * @return JPanel - the constructed panel.
	 */
	public JPanel getActionBar() {
		// Sorts buttons into Manage, Monitor and Other sections; optional buttons join only if
		// they exist on this switch.
		CollapsiblePanelContainer panel = new CollapsiblePanelContainer(5);
		BPanel configPanel = new BPanel();
		BPanel monitorPanel = new BPanel();
		BPanel miscPanel = new BPanel();

		Color bgColor = new Color(255, 255, 255);
		configPanel.setBackground(bgColor);
		monitorPanel.setBackground(bgColor);
		miscPanel.setBackground(bgColor);

		// The zone button exists only outside Access Gateway mode; agDeviceDisplayBtn takes its
		// place in the Monitor section below.
		if (zoneBtn != null)
			addRow(zoneBtn, configPanel);

		addRow(adminBtn, configPanel);
		addRow(portAdminBtn, configPanel);
		addRow(adBtn, configPanel);

		if (fcrBtn != null)
			addRow(fcrBtn, configPanel);

		if (iscsiBtn != null)
			addRow(iscsiBtn, configPanel);

		addRow(fabricWatchButton, configPanel);

		addRow(pmBtn, monitorPanel);

		if (nameServerBtn != null)
			addRow(nameServerBtn, monitorPanel);

		addRow(telnetBtn, miscPanel);

		if (agDeviceDisplayBtn != null) {
			addRow(agDeviceDisplayBtn, monitorPanel);
		}

		manageCollapsiblePanel = new CollapsiblePanel(configPanel, "Manage");
		monitorCollapsiblePanel = new CollapsiblePanel(monitorPanel, "Monitor");
		otherCollapsiblePanel = new CollapsiblePanel(miscPanel, "Other");

		panel.add(manageCollapsiblePanel);
		panel.add(monitorCollapsiblePanel);
		panel.add(otherCollapsiblePanel);

		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		adminBtn.setHorizontalAlignment(SwingConstants.LEFT);
		telnetBtn.setHorizontalAlignment(SwingConstants.LEFT);
		pmBtn.setHorizontalAlignment(SwingConstants.LEFT);
		portAdminBtn.setHorizontalAlignment(SwingConstants.LEFT);
		fabricWatchButton.setHorizontalAlignment(SwingConstants.LEFT);

		if (zoneBtn != null)
			zoneBtn.setHorizontalAlignment(SwingConstants.LEFT);

		if (nameServerBtn != null)
			nameServerBtn.setHorizontalAlignment(SwingConstants.LEFT);

		adBtn.setHorizontalAlignment(SwingConstants.LEFT);

		if (fcrBtn != null)
			fcrBtn.setHorizontalAlignment(SwingConstants.LEFT);

		if (iscsiBtn != null)
			iscsiBtn.setHorizontalAlignment(SwingConstants.LEFT);

		if (agDeviceDisplayBtn != null)
			agDeviceDisplayBtn.setHorizontalAlignment(SwingConstants.LEFT);

		// Icons and link styling are applied here, after layout; null buttons are skipped inside
		// prepareButton.
		prepareButton(adminBtn, "switch_admin_16.gif");
		prepareButton(telnetBtn, "telnet_16.gif");
		prepareButton(pmBtn, "perf_monitor_16.gif");
		prepareButton(zoneBtn, "ob_zoning_16.gif");
		prepareButton(nameServerBtn, "tool_nameserver_16.gif");
		prepareButton(portAdminBtn, "port_admin_16.gif");
		prepareButton(fabricWatchButton, "fabric_watch_16.gif");
		prepareButton(adBtn, "com/obroren/web/ad/images/ob_ad_16.gif");
		prepareButton(iscsiBtn, "iSCSI_16.gif");
		prepareButton(fcrBtn, "FCR_16.gif");
		prepareButton(agDeviceDisplayBtn, "tool_nameserver_16.gif");

		// The whole container scrolls, so expanded sections that overflow the space stay
		// reachable.
		JPanel p = new JPanel(new BorderLayout());;
		p.add(new JScrollPane(panel), BorderLayout.CENTER);
		return p;
	}

	/**
	 * Sets the icon with a shadowed rollover version when the image resolves, and for BButton also
	 * turns on link mode with bold dark blue text.
	 */
	private void prepareButton(AbstractButton button, String image) {
		ImageIcon icon = getImage(image);
		if ((button != null) && (icon != null)) {
			button.setIcon(icon);
			button.setRolloverEnabled(true);
			button.setRolloverIcon(new ShadowedIcon(icon));
		}
		// Link styling does not depend on the icon, so a BButton whose image is missing is still
		// styled.
		if ((button != null) && (button instanceof BButton)) {
			BButton bButton = (BButton) button;
			bButton.makeLinkable(true);
			bButton.setForeground(BUTTON_FOREGROUND);
			bButton.setFont(button.getFont().deriveFont(Font.BOLD));
		}
	}

	/**
	 * Glass pane in place before this panel installed its own; setBusy(false) puts it back.
	 */
	private Component oldGP = null;
	/**
	 * Holds the admin domain label and combo; null until createStatusToolBar has run.
	 */
	private JPanel adPanel;
	/**
	 * createGUI
	 * 
	 */
	public void createGUI() {
		// Kept so setBusy can restore the original glass pane after the blurring one.
		oldGP = context.frame.getGlassPane();
		// In application mode the blur covers the frame's root pane, otherwise the applet's own
		// root pane.
		gp = new BlurGlassPane(context.isApplication() ?
				context.frame.getRootPane() : context.getRootPane());
	}

	/**
	 * initRBACRenderers
	 * 
	 */
	private void initRBACRenderers() {
		// Each renderer pairs a component with a permission key; a button and its menu twin use
		// the same key.
		r_jWatchView = new DefaultUIContextRenderer(fabricWatchButton,
				"SV_SwitchCtr_FabricWatch_Btn");

		r_fabricWatchMenuBtn = new DefaultUIContextRenderer(
				fabricWatchMenuBtn, "SV_SwitchCtr_FabricWatch_Btn");

		r_jbtnPerf = new DefaultUIContextRenderer(pmBtn,
				"SV_SwitchCtr_PerfMonitor_Btn");

		r_pmMenuBtn = new DefaultUIContextRenderer(pmMenuBtn,
				"SV_SwitchCtr_PerfMonitor_Btn");

		r_jbtnAdmin = new DefaultUIContextRenderer(adminBtn,
				"SV_SwitchCtr_SwitchAdmin_Btn");

		r_adminMenuBtn = new DefaultUIContextRenderer(adminMenuBtn,
				"SV_SwitchCtr_SwitchAdmin_Btn");

		r_portAdminBtn = new DefaultUIContextRenderer(portAdminBtn,
				"SV_PhyPort_Module");

		r_portAdminMenuBtn = new DefaultUIContextRenderer(
				portAdminMenuBtn, "SV_PhyPort_Module");

		r_jbtnADAdmin = new DefaultUIContextRenderer(adBtn,
				"SV_SwitchCtr_ADAdmin_Btn");

		// The admin domain renderers are activated as soon as they exist; showAD later re-renders
		// them when security or license state changes.
		r_jbtnADAdmin.beforeActive();

		r_adMenuBtn = new DefaultUIContextRenderer(adMenuBtn,
				"SV_SwitchCtr_ADAdmin_Btn");

		r_adMenuBtn.beforeActive();

		// The beacon renderers override the access views so the beacon status listener is attached
		// for read-only and full access and removed for no access.
		r_jBeaconView = new DefaultUIContextRenderer(beaconView.getButton(),
				"SV_SwitchCtr_Beacon_Btn") {
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).addItemListener(beaconView
						.getButtonStatusListener());

				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						DefaultUIContextRenderer.ReadOnly_Tip);
			}

			// On no access, the listener is removed first and the control is unselected, so the
			// beacon cannot be toggled and does not appear on.
			public void renderNoAccessView() {

				((AbstractButton) getComponent())
						.removeItemListener(beaconView.getButtonStatusListener());

				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						DefaultUIContextRenderer.NoAccess_Tip);
			}

			public void renderFullAccessView() {
				((AbstractButton) getComponent()).addItemListener(beaconView
						.getButtonStatusListener());

				attachPermissionInToolTip((AbstractButton) getComponent(),
						DefaultUIContextRenderer.FullAccess_Tip);
			}

			// Left empty, so the filter-needed case changes nothing on the beacon control.
			public void renderFilterNeededView() {
			}
		};

		// Same treatment as the beacon button, applied to the Tools menu check box.
		r_beaconMenuBtn = new DefaultUIContextRenderer(
				beaconMenuBtn, "SV_SwitchCtr_Beacon_Btn") {
			public void renderReadOnlyView() {
				((AbstractButton) getComponent()).addItemListener(beaconView
						.getButtonStatusListener());

				((AbstractButton) getComponent()).setEnabled(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						DefaultUIContextRenderer.ReadOnly_Tip);
			}

			public void renderNoAccessView() {

				((AbstractButton) getComponent())
						.removeItemListener(beaconView.getButtonStatusListener());

				((AbstractButton) getComponent()).setEnabled(false);
				((AbstractButton) getComponent()).setSelected(false);
				attachPermissionInToolTip((AbstractButton) getComponent(),
						DefaultUIContextRenderer.NoAccess_Tip);
			}

			public void renderFullAccessView() {
				((AbstractButton) getComponent()).addItemListener(beaconView
						.getButtonStatusListener());

				attachPermissionInToolTip((AbstractButton) getComponent(),
						DefaultUIContextRenderer.FullAccess_Tip);
			}

			public void renderFilterNeededView() {
			}
		};

		r_jStatusView = new DefaultUIContextRenderer(statusView.getButton(),
				"SV_SwitchCtr_Status_Btn");

		if (fanView != null) {
			r_jFanView = new DefaultUIContextRenderer(fanView.getButton(),
					"SV_SwitchCtr_Fan_Btn");
			r_jFanView.beforeActive();
		}

		r_jTempView = new DefaultUIContextRenderer(thermoView.getButton(),
				"SV_SwitchCtr_Temp_Btn");

		if (powerIconView != null) {
			r_jPowerView = new DefaultUIContextRenderer(
					powerIconView.getButton(), "SV_SwitchCtr_Power_Btn");
			r_jPowerView.beforeActive();
		}

		r_jStatusView.beforeActive();
		r_jTempView.beforeActive();

		r_statusMenuBtn = new DefaultUIContextRenderer(statusMenuBtn,
				"SV_SwitchCtr_Status_Btn");

		if (fanMenuBtn != null) {
			r_fanMenuBtn = new DefaultUIContextRenderer(fanMenuBtn,
					"SV_SwitchCtr_Fan_Btn");
			r_fanMenuBtn.beforeActive();
		}

		r_tempMenuBtn = new DefaultUIContextRenderer(tempMenuBtn,
				"SV_SwitchCtr_Temp_Btn");

		if (powerMenuBtn != null) {
			r_powerMenuBtn = new DefaultUIContextRenderer(
					powerMenuBtn, "SV_SwitchCtr_Power_Btn");
			r_powerMenuBtn.beforeActive();
		}

		r_statusMenuBtn.beforeActive();
		r_tempMenuBtn.beforeActive();

		if (hiAvailView != null) {
			r_jHaView = new DefaultUIContextRenderer(hiAvailView.getButton(),
					"SV_SwitchCtr_HA_Btn");

			r_jHaView.beforeActive();

			r_haMenuBtn = new DefaultUIContextRenderer(haMenuBtn,
					"SV_SwitchCtr_HA_Btn");

			r_haMenuBtn.beforeActive();
		}

		if (fcrBtn != null) {
			r_jbtnFCR = new DefaultUIContextRenderer(fcrBtn,
					"SV_SwitchCtr_FCR_Btn");

			r_jbtnFCR.beforeActive();
		}

		if (fcrMenuBtn != null) {
			r_fcrMenuBtn = new DefaultUIContextRenderer(fcrMenuBtn,
					"SV_SwitchCtr_FCR_Btn");

			r_fcrMenuBtn.beforeActive();
		}

		if (iscsiBtn != null) {
			r_jbtniSCSI = new DefaultUIContextRenderer(iscsiBtn,
					"SV_SwitchCtr_ISCSI_Btn");

			r_jbtniSCSI.beforeActive();
		}

		if (iscsiMenuBtn != null) {
			r_iscsiMenuBtn = new DefaultUIContextRenderer(
					iscsiMenuBtn, "SV_SwitchCtr_ISCSI_Btn");

			r_iscsiMenuBtn.beforeActive();
		}

		if (nameServerBtn != null) {
			r_nsButton = new DefaultUIContextRenderer(nameServerBtn,
					"SV_SwitchCtr_NameServer_Btn");

			r_nsButton.beforeActive();
		}

		if (nameServerMenuBtn != null) {
			r_nameServerMenuBtn = new DefaultUIContextRenderer(
					nameServerMenuBtn, "SV_SwitchCtr_NameServer_Btn");

			r_nameServerMenuBtn.beforeActive();
		}

		if (zoneBtn != null) {
			r_zoneButton = new DefaultUIContextRenderer(zoneBtn,
					"SV_SwitchCtr_ZoneAdmin_Btn");

			r_zoneButton.beforeActive();
		}

		if (zoneMenuBtn != null) {
			r_zoneMenuBtn = new DefaultUIContextRenderer(
					zoneMenuBtn, "SV_SwitchCtr_ZoneAdmin_Btn");

			r_zoneMenuBtn.beforeActive();
		}

		// Access Gateway device controls reuse the Name Server permission key, so their access
		// follows Name Server rights.
		if (agDeviceDisplayBtn != null) {
			r_agDeviceButton = new DefaultUIContextRenderer(
					agDeviceDisplayBtn, "SV_SwitchCtr_NameServer_Btn");
			r_agDeviceButton.beforeActive();
		}

		if (agDeviceDisplayMenuBtn != null) {
			r_agDeviceMenuBtn = new DefaultUIContextRenderer(
					agDeviceDisplayMenuBtn, "SV_SwitchCtr_NameServer_Btn");
			r_agDeviceMenuBtn.beforeActive();
		}

		// Renderers that always exist are activated together here; the conditional ones were
		// activated when created.
		r_jBeaconView.beforeActive();
		r_jWatchView.beforeActive();
		r_jbtnPerf.beforeActive();
		r_jbtnAdmin.beforeActive();
		r_portAdminBtn.beforeActive();
		r_beaconMenuBtn.beforeActive();
		r_fabricWatchMenuBtn.beforeActive();
		r_pmMenuBtn.beforeActive();
		r_adminMenuBtn.beforeActive();
		r_portAdminMenuBtn.beforeActive();
	}

	/**
	 * initFabricEventsModel
	 * 
	 */
	private void initFabricEventsModel() {
		// The event models are looked up by the application instance id, so each instance has its
		// own poller.
		fabricEventModel = FabricEventsPoller.getInstance(
				context.getAppInstanceId()).getEventModel();
	}

	/**
	 * initFabricEventsExceptionModel
	 * 
	 */
	private void initFabricEventsExceptionModel() {
		eventExceptionModel = FabricEventsPoller.getInstance(
				context.getAppInstanceId()).getEventExceptionModel();
	}

	/**
	 * createActionListeners
	 * 
	 */
	private void createActionListeners() {
		// Environment handlers come first, and the shared switch, beacon and fabric handlers are
		// created before the wiring methods that use them.
		createListenersForEnvMonitors();
		actionListener = new SwitchGeneralActionHandler(context, true);
		beaconHandler = new BeaconActionHandler(context);
		fabricActionHandler = new FabricGeneralActionHandler(context,
				true);

		createListenersForSwitchActions();
		createListenersForFabricActions();
	}

	/**
	 * createListenersForEnvMonitors
	 * 
	 */
	private void createListenersForEnvMonitors() {
		// Each environment handler receives the view model it reports on and the frame, so its
		// window can be parented.
		if (fanView != null) {
			fanActionHandler = new FanActionHandler(wrapper, chassisName,
					context.getCodeBase(), context.getSwitchModel(), fanView
							.getModel(), context.frame);
		}

		thermoActionHandler = new ThermoActionHandler(wrapper, chassisName,
				context.getCodeBase(), context.getSwitchModel(), thermoView
						.getModel(), context.frame);

		if (powerIconView != null) {
			powerActionHandler = new PowerActionHandler(wrapper, chassisName,
					context.getCodeBase(), context.getSwitchModel(),
					powerIconView.getModel(), context.frame);

		}

		// The handlers are added both to the view buttons and to their menu items, because
		// getMenuItem copied listeners before these existed.
		if (fanView != null) {
			fanView.getButton().addActionListener(fanActionHandler);
		}
		thermoView.getButton().addActionListener(thermoActionHandler);
		if (powerIconView != null) {
			powerIconView.getButton().addActionListener(powerActionHandler);
		}

		if (fanMenuBtn != null) {
			fanMenuBtn.addActionListener(fanActionHandler);
		}

		if (powerMenuBtn != null) {
			powerMenuBtn.addActionListener(powerActionHandler);
		}
		tempMenuBtn.addActionListener(thermoActionHandler);

	}

	private void createListenersForSwitchActions() {
		// Each button and its menu twin get the same action command, so the single shared handler
		// treats them alike.
		adminBtn.setActionCommand("Switch Admin");
		adminBtn.addActionListener(actionListener);
		adminMenuBtn.setActionCommand("Switch Admin");
		adminMenuBtn.addActionListener(actionListener);

		if (hiAvailView != null) {
			hiAvailView.getButton().addActionListener(actionListener);
			haMenuBtn.setActionCommand("HA");
			haMenuBtn.addActionListener(actionListener);
		}

		pmBtn.setActionCommand("Performance Monitor");
		pmBtn.addActionListener(actionListener);
		pmMenuBtn.setActionCommand("Performance Monitor");
		pmMenuBtn.addActionListener(actionListener);
		portAdminBtn.setActionCommand("Port Admin");
		portAdminBtn.addActionListener(actionListener);
		portAdminMenuBtn.setActionCommand("Port Admin");
		portAdminMenuBtn.addActionListener(actionListener);

		if (iscsiBtn != null) {
			iscsiBtn.setActionCommand("iSCSI");
			iscsiBtn.addActionListener(actionListener);
		}

		if (iscsiMenuBtn != null) {
			iscsiMenuBtn.setActionCommand("iSCSI");
			iscsiMenuBtn.addActionListener(actionListener);
		}

		if (fcrBtn != null) {
			fcrBtn.setActionCommand("FCR");
			fcrBtn.addActionListener(actionListener);
		}

		if (fcrMenuBtn != null) {
			fcrMenuBtn.setActionCommand("FCR");
			fcrMenuBtn.addActionListener(actionListener);
		}

		adBtn.setActionCommand("Admin Domain");
		adBtn.addActionListener(actionListener);
		adMenuBtn.setActionCommand("Admin Domain");
		adMenuBtn.addActionListener(actionListener);
		fabricWatchButton.setActionCommand("Fabric Watch");
		fabricWatchButton.addActionListener(actionListener);
		fabricWatchMenuBtn.setActionCommand("Fabric Watch");
		fabricWatchMenuBtn.addActionListener(actionListener);

		// The status view and its button both forward to the general handler; its menu item uses
		// the command "Status".
		statusView.addActionListener(actionListener);
		statusView.getButton().addActionListener(actionListener);
		statusMenuBtn.setActionCommand("Status");
		statusMenuBtn.addActionListener(actionListener);

		// Beacon changes reach the handler as item events from both the toolbar toggle and the
		// menu check box.
		beaconView.getButton().addItemListener(beaconHandler);
		beaconMenuBtn.addItemListener(beaconHandler);
		telnetBtn.setActionCommand("Telnet/SSH Client");
		telnetBtn.addActionListener(actionListener);
		// No command is set here; Swing then falls back to the item's text, "Telnet/SSH Client",
		// which matches the button's command.
		telnetMenuBtn.addActionListener(actionListener);

		// Log Out is handled by this panel's own actionPerformed rather than by a shared handler.
		logoutBtn.setActionCommand("Log Out");
		logoutBtn.addActionListener(this);
	}

	/**
	 * createListenersForFabricActions
	 * 
	 */
	private void createListenersForFabricActions() {
		// Fabric-wide actions go to the fabric handler; only the buttons that exist in the current
		// mode are wired.
		if (zoneBtn != null) {
			zoneBtn.setActionCommand("Zone Admin");
			zoneBtn.addActionListener(fabricActionHandler);
		}

		if (zoneMenuBtn != null) {
			zoneMenuBtn.setActionCommand("Zone Admin");
			zoneMenuBtn.addActionListener(fabricActionHandler);
		}

		if (nameServerBtn != null) {
			nameServerBtn.setActionCommand("Name Server");
			nameServerBtn.addActionListener(fabricActionHandler);
		}

		if (nameServerMenuBtn != null) {
			nameServerMenuBtn.setActionCommand("Name Server");
			nameServerMenuBtn.addActionListener(fabricActionHandler);
		}

		if (agDeviceDisplayBtn != null) {
			agDeviceDisplayBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayBtn.addActionListener(fabricActionHandler);
		}

		if (agDeviceDisplayMenuBtn != null) {
			agDeviceDisplayMenuBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayMenuBtn.addActionListener(fabricActionHandler);
		}
	}

	/**
	 * Logout AV.
	 */
	public void logOut_actionPerformed() {
		// Nothing happens unless the user confirmed and the session logout ran.
		if (confirmAndLogout()) {
			if (context.isApplication()) {
				destroy();
				context.destroy();

				// In application mode, this panel and the host are torn down before the process
				// exits.
				System.exit(0);
			} else {
				// As an applet, the browser loads the code base URL in the same window, leaving
				// the page.
				context.getAppletContext().showDocument(context.getCodeBase(),
						"_self");
			}
		}
	}

	/**
	 * Confirm and logout AV.
	 * 
	 * @return boolean - true if log out successfull false otherwise.
	 */
	public boolean confirmAndLogout() {
		// If the prompt is declined, logout is not started and logOutCalled stays false.
		if (!shouldLogout()) {
			return false;
		}

		// Set before the session logout call, so it already reads true if that call throws.
		logOutCalled = true;

		SecureSANManager.getInstance().logout();
		return true;
	}

	/**
	 * Should the Applet Log out (prompt user if need be).
	 * 
	 * @return boolean - true if log out prompt accepted/no prompt false
	 *         otherwise.
	 */

	public boolean shouldLogout() {
		// An expired session skips the prompt but still saves preferences before logging out.
		if (context.isSessionExpired()) {
			context.getMainUpfrontPanelObj().savePreferences();
			return true;
		}

		StringBuffer buf = new StringBuffer();

		if (context.isApplication()) {
			Set modules = context.getOpenModulesDesc();
			// With no sub-modules open a simple question is shown; otherwise the user sees the
			// list of modules that will be closed.
			if (modules.isEmpty()) {
				buf.append("Are you sure you want to log out?");
				String[] options = { "Log Out", "Cancel" };
				int res = JOptionPane.showOptionDialog(context
						.getParentFrame(this), buf.toString(),
						"Confirm Log Out", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// showOptionDialog returns the index of the chosen option, so index 0 ("Log Out")
				// equals YES_OPTION; Cancel (1) or closing the dialog (-1) cancels.
				if (res != JOptionPane.YES_OPTION) {
					return false;
				}
			} else {
				Object[] objects = modules.toArray();
				JList list = new JList(objects);
				list.setSelectionBackground(list.getBackground());
				list.setSelectionForeground(list.getForeground());
				list.setFocusable(false);
				BPanel panel = new BPanel();
				JLabel label = new JLabel("Are you sure you want to log out?");
				panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
				panel.add(Box.createVerticalStrut(15),
						BPanel.H_FILLER_CONSTRAINTS);
				label = new JLabel(
						"The following sub-modules opened during this session will be closed.");
				panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
				panel.add(new JScrollPane(list), BPanel.H_FILLER_CONSTRAINTS);
				label = new JLabel(
						"Any unsaved changes in these modules will be lost.");
				panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
				String[] options = { "Log Out", "Cancel" };
				// With modules open, Cancel (options[1]) is the default button, so pressing Enter
				// does not close unsaved work.
				int res = JOptionPane.showOptionDialog(context
						.getParentFrame(this), panel, "Confirm Log Out",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[1]);
				if (res != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		} else {
			// In the applet, logging out means leaving the page, so the text warns about applets
			// launched from it.
			buf
					.append("Are you sure you want to navigate away from this page?");
			buf.append("\n");
			buf
					.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
			buf.append("\n");
			buf.append("Press OK to continue, or Cancel to stay on the current page.");

			int res = JOptionPane.showConfirmDialog(context
					.getParentFrame(this), buf.toString(), "Log Out",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
			// OK_OPTION and YES_OPTION share the value 0, so this test accepts OK and rejects
			// Cancel or a closed dialog.
			if (res != JOptionPane.YES_OPTION) {
				return false;
			}
		}

		// Preferences are saved only after the user agreed, just before logout goes ahead.
		context.getMainUpfrontPanelObj().savePreferences();

		return true;
	}

	/**
	 * isLogOutCalled
	 * 
	 * @return boolean
	 */
	public boolean isLogOutCalled() {
		return logOutCalled;
	}

	/**
	 * Creates adPanel and adCombo and registers this panel for selection events.
	 */
	private JPanel getSelectADPanel() {
		adPanel = new BPanel();
		adPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		JLabel adLabel = new JLabel(SELECT_AD);
		adPanel.add(adLabel);
		// Fallback choices used when the session yields no admin domain list; no selection is then
		// made.
		String[] adList = new String[] { "AD0", "AD1", "AD2", "AD3", "AD4" };

		SessionContext sc = AccessController.getContext().getSessionContext();
		// The session context is refreshed before reading the domain list and the current domain.
		sc.updateContext();

		Vector v = getLoginUserADList();
		String selectedAD = sc.getSelectedADName();

		Debug.print("selectedAD=" + selectedAD);
		Debug.print("AD list =" + v);

		// With a non-empty list, the combo starts on the session's selected domain.
		if ((v != null) && v.size() > 0) {
			adCombo = new JComboBox(v);
			adCombo.setSelectedItem(selectedAD);
		} else {
			adCombo = new JComboBox(adList);
		}

		adLabel.setLabelFor(adCombo);
		// The command lets actionPerformed recognise selection events.
		adCombo.setActionCommand(SELECT_AD);
		adCombo.addActionListener(this);
		adPanel.add(adCombo);

		return adPanel;
	}

	/**
	 * getLoginUserADList
	 * 
	 * @return Vector
	 */
	public Vector getLoginUserADList() {
		// Reads the user's effective admin domains from the session and returns them sorted.
		SessionContext sc = AccessController.getContext().getSessionContext();
		return getUserEffectiveADVector(sc.getUserEffectiveADList());
	}

	/**
	 * getUserEffectiveADVector
	 * 
	 * @param userEffectiveADArray
	 *            String[]
	 * @return Vector
	 */
	private Vector getUserEffectiveADVector(String[] userEffectiveADArray) {
		// Arrays.sort reorders the caller's array in place; the vector copies it in that order.
		Arrays.sort(userEffectiveADArray);
		Vector<String> v = new Vector<String>(userEffectiveADArray.length);
		for (int j = 0; j < userEffectiveADArray.length; j++) {
			v.add(userEffectiveADArray[j]);
		}

		return v;
	}

	/**
	 * updateADList
	 */
	public synchronized void updateADList(Map sessionInfo) {
		// Raised before the combo is touched, so action events fired while rebuilding it are
		// ignored by actionPerformed.
		updateADList = true;
		SessionContext sc = AccessController.getContext().getSessionContext();

		Vector v = getUserEffectiveADVector((String[]) sessionInfo
				.get("userEffectiveADList"));

		// An empty domain list invalidates the session and leaves the combo and flag as they are.
		if (v.size() == 0) {
			context.getAppContext().sessionInvalid(
					new SessionEvent(SessionEventType.INVALID_SESSION_EVENT,
							sessionInfo, null));
			return;
		}

		// Each removal and addition can fire an action event; the flag raised above keeps them
		// from starting a domain switch.
		adCombo.removeAllItems();
		for (int i = 0; i < v.size(); i++)
			adCombo.addItem(v.elementAt(i));

		// The rebuild is accepted only if the current domain is still in the list; only then is
		// the flag cleared.
		if (v.contains(sc.getSelectedADName())) {
			adCombo.setSelectedItem(sc.getSelectedADName());
			// The repaint runs later on the event thread; the Thread is used only as a Runnable
			// and is never started.
			SwingUtilities.invokeLater(new Thread() {

				public void run() {
					adCombo.repaint();
				}
			});
			updateADList = false;
		} else {
			// If the selected domain is gone, the session is reported invalid, and the flag stays
			// raised so selections keep being ignored.
			context.getAppContext().sessionInvalid(
					new SessionEvent(SessionEventType.INVALID_SESSION_EVENT,
							sessionInfo, null));
		}
	}

	/**
	 * actionPerformed
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		// Handles Log Out clicks and admin domain selections; the command decides which.
		final String actionCommand = e.getActionCommand();

		if ("Log Out".equals(actionCommand)) {
			logOut_actionPerformed();

		} else if (SELECT_AD.equals(actionCommand)) {
			// Ignore selections caused by updateADList rebuilding the combo.
			if (updateADList) {
				return;
			}

			JComboBox cb = (JComboBox) e.getSource();

			final String adName = (String) adCombo.getSelectedItem();
			SessionContext sc = AccessController.getContext()
					.getSessionContext();

			final String currentADName = sc.getSelectedADName();
			boolean confirm = false;

			// A selection equal to the current domain does nothing, so restoring the combo after a
			// refusal (below) does not prompt again.
			if ((adName != null) && !adName.equals(currentADName)) {
				Set modules = context.getOpenModulesDesc();
				// The prompt lists open sub-modules when there are any, because switching closes
				// them.
				if (modules.isEmpty()) {
					StringBuffer buf = new StringBuffer();
					buf
							.append("<html>Are you sure you want to switch from <b>"
									+ currentADName
									+ "</b> to <b>"
									+ adName
									+ "</b>?");

					int res = JOptionPane.showConfirmDialog(context
							.getParentFrame(this), buf.toString(),
							"Switch Admin Domain Context",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					if (res == JOptionPane.YES_OPTION) {
						confirm = true;
					}
				} else {
					Object[] objects = modules.toArray();
					JList list = new JList(objects);
					list.setSelectionBackground(list.getBackground());
					list.setSelectionForeground(list.getForeground());
					BPanel panel = new BPanel();
					JLabel label = new JLabel(
							"<html>Are you sure you want to switch from <b>"
									+ currentADName
									+ "</b> to <b>"
									+ adName
									+ "</b>?");
					panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
					panel.add(Box.createVerticalStrut(15),
							BPanel.H_FILLER_CONSTRAINTS);
					label = new JLabel(
							"The following sub-modules opened in the current AD context will be closed.");
					panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
					panel.add(new JScrollPane(list), BPanel.H_FILLER_CONSTRAINTS);
					label = new JLabel(
							"Any unsaved changes in these modules will be lost.");
					panel.add(label, BPanel.H_FILLER_CONSTRAINTS);

					int res = JOptionPane.showConfirmDialog(context
							.getParentFrame(this), panel,
							"Switch Admin Domain Context",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (res == JOptionPane.YES_OPTION) {
						confirm = true;
					}
				}

				if (confirm) {
					// Sub-modules are closed and the window is rebuilt here, on the event thread:
					// rebuilt from another thread, the showing window could deadlock with the
					// event thread. changeADContext already shows failures in a dialog; here they
					// are only printed.
					context.closeSubModules();
					try {
						changeADContext(adName);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					// On refusal the combo returns to the current domain; this fires another
					// action event, which stops at the equality test above.
					cb.setSelectedItem(currentADName);
				}
			}
		}
	}

	/**
	 * Blurring glass pane made in createGUI and installed by setBusy(true).
	 */
	private BlurGlassPane gp = null;

	/**
	 * setBusy
	 * 
	 * @param busy
	 *            boolean
	 */
	public void setBusy(boolean busy) {
		// Shows a wait cursor and blocks input with the blurring glass pane while busy; false
		// undoes both.
		context.setCursor(busy ? WAIT_CURSOR : DEFAULT_CURSOR);

		if (busy) {
			// The blur pane must stay installed until setBusy(false) restores the original one
			// saved in oldGP.
			context.setGlassPane(gp);
			gp.setVisible(true);
		} else {
			gp.setVisible(false);
			context.setGlassPane(oldGP);
		}
	}

	/**
	 * changeADContext
	 * 
	 * @param adName
	 *            String
	 * @throws Exception
	 */
	public void changeADContext(String adName) throws Exception {
		MainUpfrontPanel mainPanel = context.getMainUpfrontPanelObj();

		// A null name means the domain was changed elsewhere, so the explorer only reloads and
		// does not change the context.
		if (adName != null) {
			Debug.print("Changing AD context to " + adName);
		} else {
			Debug.print("AD context was changed from other sources. Refresh Switch Explorer...");
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		BProgressWindow window = null;
		try {
			ADContext adc = AccessController.getContext().getADContext();
			Debug.print("current adc = " + adc);

			Frame frame = context.getParentFrame(this);

			// Only the progress title depends on whether this is a change or a reload.
			if (adName != null) {
				window = new BProgressWindow("Changing AD Context",
						"Switch Explorer", frame);
			} else {
				window = new BProgressWindow("Reloading AD Context",
						"Switch Explorer", frame);
			}

			setBusy(true);
			// Three steps are planned; the two increaseProgress calls below advance it after the
			// context change and after the panel rebuild.
			window.start(3);
			window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The domain is switched before the panel is rebuilt, so the rebuilt panel loads in
			// the new context.
			if (adName != null) {
				context.getAppContext().changeContext(adName);
			}

			Debug.print("new adc = " + adc);

			window.increaseProgress();

			window.setActivity("Loading Switch Explorer");

			// Alerts from the old context are cleared before the main panel is rebuilt.
			SwitchAlertModel.clear();

			// Preferences are saved before the panel is stopped and cleared, and restored once the
			// panel and switch model are reloaded.
			mainPanel.savePreferences();
			mainPanel.stop();
			mainPanel.destroy();
			mainPanel.clear();

			// The platform is taken again from the HA monitor, so the rebuilt panel uses the
			// current hardware capabilities.
			mainPanel.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
			mainPanel.showInitialDocument();
			JScrollPane sPane = new JScrollPane(mainPanel);

			// The host content pane is emptied and given the rebuilt panel in a scroll pane, then
			// repainted and validated.
			context.getContentPane().removeAll();
			context.getContentPane().setLayout(new BorderLayout());
			context.getContentPane().add(BorderLayout.CENTER, sPane);
			context.getContentPane().add(sPane);
			context.repaint();
			context.getContentPane().repaint();
			context.getContentPane().validate();
			context.getRootPane().repaint();
			context.getRootPane().validate();

			// In application mode the frame's own content pane is replaced as well, with the same
			// scroll pane.
			if (context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER, sPane);
			}

			mainPanel.start();
			window.increaseProgress();

			window.setActivity("Loading Switch Model");
			// The switch model is fetched again now that the context has changed.
			AdvSwitchFactory.getInstance().getSwitch(true);

			mainPanel.restorePreferences();

			setBusy(false);
			window.stop();
			System.gc(); // clean up
		} catch (Exception e) {
			// On failure, the busy state and progress window are cleared, the message and trace
			// are shown, and the exception is rethrown to the caller.
			setBusy(false);
			if (window != null) {
				window.stop();
			}
			JOptionPane.showMessageDialog(context, e.getMessage() + "Detail:\n"
					+ ArrayUtil.toString(e.getStackTrace(), 1));

			throw e;
		} finally {
			// The cursor is reset whether the change succeeded or failed.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * setSecurityEnabled
	 * 
	 * @param isSecurityEnabled
	 *            boolean
	 */
	public void setSecurityEnabled(boolean isSecurityEnabled) {
		// Security state affects both the zone admin controls and the admin domain controls, so
		// both are refreshed.
		this.isSecurityEnabled = isSecurityEnabled;
		showZoneAdminButton();
		showAD();
	}

	private void showZoneAdminButton() {
		// In Access Gateway mode the zone controls do not exist, so there is nothing to update.
		if ((zoneBtn == null) || (zoneMenuBtn == null)) {
			return;
		}

		// Visibility follows the zone license; enabled state follows security and fabric role, and
		// the two are set separately.
		zoneBtn.setVisible(isZALicensePresent);
		zoneMenuBtn.setVisible(isZALicensePresent);
		// Enabled when security is off, or when it is on and the target switch is FCS: off gives
		// true, on with FCS gives true, on without FCS gives false.
		zoneBtn.setEnabled(!isSecurityEnabled || isTargetSwitchFcs);
		zoneMenuBtn.setEnabled(!isSecurityEnabled || isTargetSwitchFcs);
		r_zoneButton.render();
		r_zoneMenuBtn.render();
	}

	private void showFabricWatchButton() {
		// Both the button and the menu item follow the license flag, then their renderers run with
		// that state in place.
		fabricWatchButton.setVisible(isFWLicensePresent);
		fabricWatchMenuBtn.setVisible(isFWLicensePresent);
		r_jWatchView.render();
		r_fabricWatchMenuBtn.render();
	}

	private boolean isADCapable() {
		SessionContext sc = AccessController.getContext().getSessionContext();
		boolean isADCapable = true;

		// Admin domains are available only when SecureSAN security is off and the session reports
		// admin domain support.
		if (!SecureSANManager.getInstance().isSecurityEnabled()
				&& sc.isADCapable()) {
			isADCapable = true;
		} else {
			isADCapable = false;
		}
		return isADCapable;
	}

	private boolean isWTWithoutEGMLicense() {
		boolean isWTWithoutEGMLicense = false;
		// Reads whether that mode flag is on in the access controller's mode matrix; when it is,
		// the domain selector stays hidden.
		isWTWithoutEGMLicense = AccessController.getContext()
				.getModeContext().getModeMatrix().isModeOn(
						EMMode.WTWithoutEGMLicense);
		return isWTWithoutEGMLicense;
	}

	/**
	 * showAD
	 * 
	 */

	private void showAD() {
		try {
			SessionContext sc = AccessController.getContext()
					.getSessionContext();
			// The session is refreshed from SecureSAN before capability checks; if this fails the
			// error is printed and the old session data is used.
			sc.updateSession(SecureSANManager.getInstance().getSessionInfo());
		} catch (SecureSANException e) {
			e.printStackTrace();
		}

		// Button and menu item follow capability alone, while the selector panel also needs the
		// zone license and the mode flag to be off.
		adBtn.setVisible(isADCapable());
		adMenuBtn.setVisible(isADCapable());

		if (adPanel != null) {
			adPanel.setVisible(isADCapable() && isZALicensePresent
					&& !isWTWithoutEGMLicense());
		}

		r_adMenuBtn.render();
		r_jbtnADAdmin.render();
		// r_adPanel exists only if the selector started hidden in createStatusToolBar.
		if (r_adPanel != null) {
			r_adPanel.render();
		}
	}

	/**
	 * Destroy method.
	 */
	public void destroy() {
		// Listeners are removed first so no handler fires while windows and models are being torn
		// down.
		removeListeners();

		if (fanActionHandler != null) {
			fanActionHandler.destroyFanWindow();
		}

		if (powerActionHandler != null) {
			powerActionHandler.destroyPowerWindow();
		}

		thermoActionHandler.destroyThermoWindow();

		// Models are detached from the parser so it stops updating views of this panel.
		if (switchParser != null) {
			switchParser.setStatusModel(null);
			switchParser.setFanModel(null);
			switchParser.setPowerIconModel(null);
			switchParser.setThermoModel(null);
			switchParser.setHaModel(null);
			switchParser = null;
		}
		menuBar = null;

		// These image and alert models are cleared through static methods, so the cleanup affects
		// all users of those models.
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		Debug.print("Destroy SwitchApplet " + this);

		// This panel is unregistered from the license handler so no further license callbacks
		// reach it.
		LicenseHandler.getInstance().removeWebLicenseListener(this);
		Debug.print("Deregister SwitchApplet from License Handler");
		System.gc(); // clean up

	}

	/**
	 * Reverses the wiring done in createListenersForEnvMonitors, createListenersForSwitchActions
	 * and createListenersForFabricActions, with the same null guards for optional controls.
	 */
	private void removeListeners() {
		if (fanView != null) {
			fanView.getButton().removeActionListener(fanActionHandler);
		}
		thermoView.getButton().removeActionListener(thermoActionHandler);
		if (powerIconView != null) {
			powerIconView.getButton().removeActionListener(powerActionHandler);
		}
		if (fanMenuBtn != null) {
			fanMenuBtn.removeActionListener(fanActionHandler);
		}
		if (powerMenuBtn != null) {
			powerMenuBtn.removeActionListener(powerActionHandler);
		}
		tempMenuBtn.removeActionListener(thermoActionHandler);
		adminBtn.removeActionListener(actionListener);
		adminMenuBtn.removeActionListener(actionListener);
		if (hiAvailView != null) {
			hiAvailView.getButton().removeActionListener(actionListener);
			haMenuBtn.removeActionListener(actionListener);
		}

		pmBtn.removeActionListener(actionListener);
		pmMenuBtn.removeActionListener(actionListener);
		portAdminBtn.removeActionListener(actionListener);
		portAdminMenuBtn.removeActionListener(actionListener);

		if (iscsiBtn != null) {
			iscsiBtn.removeActionListener(actionListener);
		}

		if (iscsiMenuBtn != null) {
			iscsiMenuBtn.removeActionListener(actionListener);
		}

		if (fcrBtn != null) {
			fcrBtn.removeActionListener(actionListener);
		}

		if (fcrMenuBtn != null) {
			fcrMenuBtn.removeActionListener(actionListener);
		}

		adBtn.removeActionListener(actionListener);
		adMenuBtn.removeActionListener(actionListener);
		fabricWatchButton.removeActionListener(actionListener);
		fabricWatchMenuBtn.removeActionListener(actionListener);

		statusView.removeActionListener(actionListener);
		statusView.getButton().removeActionListener(actionListener);
		statusMenuBtn.removeActionListener(actionListener);

		beaconView.getButton().removeItemListener(beaconHandler);
		beaconMenuBtn.removeItemListener(beaconHandler);

		telnetBtn.removeActionListener(actionListener);
		telnetMenuBtn.removeActionListener(actionListener);

		logoutBtn.removeActionListener(this);

		if (zoneBtn != null) {
			zoneBtn.removeActionListener(fabricActionHandler);
		}

		if (zoneMenuBtn != null) {
			zoneMenuBtn.removeActionListener(fabricActionHandler);
		}

		if (nameServerBtn != null) {
			nameServerBtn.removeActionListener(fabricActionHandler);
		}

		if (nameServerMenuBtn != null) {
			nameServerMenuBtn.removeActionListener(fabricActionHandler);
		}

		if (agDeviceDisplayBtn != null) {
			agDeviceDisplayBtn.removeActionListener(fabricActionHandler);
		}

		if (agDeviceDisplayMenuBtn != null) {
			agDeviceDisplayMenuBtn.removeActionListener(fabricActionHandler);
		}
	}

	/**
	 * getImage
	 * 
	 * @param name
	 *            String
	 * @return ImageIcon
	 */
	private ImageIcon getImage(String name) {
		// Looks up a classpath resource from the root; names with slashes are full resource paths,
		// plain names sit at the root.
		if (imageTable.get(name) == null) {
			ImageIcon image;
			URL url = null;
			String path = null;
			try {
				// Exceptions here and missing resources both give null, and null results are not
				// cached, so the lookup is retried on later calls.
				url = getClass().getResource("/" + name);
			} catch (Exception e) {
				System.out.println("Failed to open " + name);
				url = null;
			}

			if (url != null) {
				image = new ImageIcon(url);
				imageTable.put(name, image);
				return image;
			} else {
				return null;
			}
		} else {
			return imageTable.get(name);
		}
	}

	/**
	 * setSwitchParser
	 * 
	 * @param parser
	 *            SwitchParser
	 */
	public void setSwitchParser(SwitchParser parser) {
		// Gives the parser each existing view model so its updates reach the views; models for
		// absent hardware are not set.
		switchParser = parser;

		if (statusView != null) {
			switchParser.setStatusModel(statusView.getModel());
		}

		if (fanView != null) {
			switchParser.setFanModel(fanView.getModel());
		}

		if (powerIconView != null) {
			switchParser.setPowerIconModel(powerIconView.getModel());
		}

		if (thermoView != null) {
			switchParser.setThermoModel(thermoView.getModel());
		}

		if (hiAvailView != null) {
			switchParser.setHaModel(hiAvailView.getModel());
		}

		if (beaconView != null) {
			switchParser.setBeaconModel(beaconView.getModel());
		}
	}

	/**
	 * setZALicensePresent
	 * 
	 * @param zaLicense
	 *            boolean
	 */
	public void setZALicensePresent(boolean zaLicense) {
		// The zone license affects both zone admin visibility and the domain selector, so both are
		// refreshed.
		isZALicensePresent = zaLicense;
		showZoneAdminButton();
		showAD();
	}

	/**
	 * setFWLicensePresent
	 * 
	 * @param fwLicense
	 *            boolean
	 */
	public void setFWLicensePresent(boolean fwLicense) {
		// Only the Fabric Watch controls depend on this license.
		isFWLicensePresent = fwLicense;
		showFabricWatchButton();
	}

	/**
	 * setTargetSwitchFcs
	 * 
	 * @param isTargetSwitchFcs
	 *            boolean
	 */
	public void setTargetSwitchFcs(boolean isTargetSwitchFcs) {
		// FCS status affects zone admin enabling; the domain controls are refreshed too.
		this.isTargetSwitchFcs = isTargetSwitchFcs;
		showZoneAdminButton();
		showAD();
	}

	/**
	 * setSwitchManager
	 * 
	 * @param flag
	 *            boolean
	 */
	public void setSwitchManager(boolean flag) {
		// Hides the admin domain selector whatever the flag is; adPanel and adCombo exist only
		// after createStatusToolBar has run.
		adPanel.setVisible(false);
		adCombo.setVisible(false);
	}

	/**
	 * @return Returns the logoutBtn.
	 */
	public JButton getLogoutBtn() {
		return logoutBtn;
	}
}
