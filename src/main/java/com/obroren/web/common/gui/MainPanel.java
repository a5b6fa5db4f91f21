/*
 * Builds the port administration panel: a top bar with a basic/advanced mode toggle and, on
 * switches that support it, a DPOD toggle with a license readout, above a tab pane holding the FC
 * port split pane and, when GigE ports exist, the GigE split pane. Callers set the progress
 * window, then call createGUI or createDefaultGUI, which build the tabs and trees once and load
 * switch- or port-level views into the right sides of the shared split-pane singletons. Mode
 * changes push basic/advanced into every ModeAdapter view. Model events update the status bar
 * errors and add or remove the GigE tab, which is always at index 1.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.event.ToolBarBtnListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This Class is responsible for the central panel of the FC Port Administration,
 * with a tab pane for each section of the module: FC Port, GigE, etc..
 *
 */
public class MainPanel extends DocPanel implements ModelChangeListener {

	private FCIPMain fcipMain = null;

	/**
	 * Last port selected by createGUI; kept so later calls can tell a first load from a repeat
	 * one.
	 */
	private Port m_portObj;

	private GigEPort m_gigEportObj = null;

	private TreeVAImpl m_portTreeVA = null;

	private FCIPTreeVA m_gigEPortTreeVA = null;

	private MainTabbedPane m_tabbedPane = null;

	/**
	 * Set by setLaunchedFromAdminModule and read only on the slot-0, non-chassis path of
	 * createGUI.
	 */
	private boolean m_isAdMinModuleLaunch = false;

	/**
	 * Becomes true only once getDPODPanel has created the button and label; until then
	 * updateToolBarBtns does nothing, since both are still null.
	 */
	private boolean isTBShown = false;

	private JPanel modePanel = null;

	private JButton modeButton = null;

	private static final String BASIC_STR = "Show Basic Mode";

	private static final String ADV_STR = "Show Advanced Mode";

	private static final String BASIC_STR_TIP = "Switch to Basic Mode";

	private static final String ADV_STR_TIP = "Switch to Advanced Mode";

	/**
	 * Static, so every MainPanel shares one mode; each new instance resets it to basic in its
	 * constructor.
	 */
	private static boolean currentModeIsBasic = true;

	private BProgressWindow progressbarWindow;

	/**
	 * When true, createPortTree and createGigETree give an existing tree its new model but skip
	 * updateGUI.
	 */
	private boolean reload = false;

	String licenseValue;

	JLabel stateDisplayLbl = null;

	JButton DPODStateBtn = null;

	/**
	 * Switch from getSwitch(false), used only for the DPOD checks and the license numbers; the tab
	 * and tree code fetches its own filtered switch instead.
	 */
	Switch switchObj = null;

	/**
	 * Renderer bound to the DPOD button under the "PA_DPOD_Enable_Disable_Action" context;
	 * beforeActive is called once when the panel is built.
	 */
	private UIContextRenderer r_DPODStateBtn;

	public static boolean isCurrentModeIsBasic() {
		return currentModeIsBasic;
	}

	public static void setCurrentModeIsBasic(boolean mode) {
		currentModeIsBasic = mode;
	}

	/** constructor */
	public MainPanel() {

		// BorderLayout: the mode bar (or the DPOD bar around it) goes NORTH and the tab pane is
		// added to CENTER later by createTabs.
		setLayout(new BorderLayout());

		modePanel = new JPanel();

		modeButton = new JButton(ADV_STR);
		modeButton.setToolTipText(ADV_STR_TIP);
		modePanel.add(Box.createHorizontalGlue());
		// The glue added first pushes the mode button to the right edge, with a 10-pixel strut
		// after it as margin.
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.LINE_AXIS));
		modePanel.add(modeButton);
		modePanel.add(Box.createHorizontalStrut(10));

		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		// With DPOD support the DPOD panel sits on the left, glue in the middle and the mode bar
		// on the right, wrapped in a borderless scroll pane so a narrow window scrolls instead of
		// clipping.
		if (switchObj.isDPODSupported()) {
			JPanel cmnPanel = new JPanel();
			cmnPanel.setLayout(new BoxLayout(cmnPanel, BoxLayout.LINE_AXIS));
			cmnPanel.add(getDPODPanel());
			cmnPanel.add(Box.createHorizontalGlue());
			cmnPanel.add(modePanel);
			JScrollPane jsp = new JScrollPane(cmnPanel);
			Border empty = BorderFactory.createEmptyBorder();
			jsp.setBorder(empty);
			add(jsp, BorderLayout.NORTH);
		} else {
			add(modePanel, BorderLayout.NORTH);
		}

		currentModeIsBasic = true;

		// The button starts showing ADV_STR, which matches the basic mode set just above; the
		// listener relies on that text to know the current mode.
		addChangeModeListener();

	}

	/**
	 * Builds the panel with the DPOD state button and the license label.
	 */
	public JPanel getDPODPanel() {
		// Set before updateToolBarBtns so that call fills in the button text, action command and
		// label right away.
		isTBShown = true;
		stateDisplayLbl = new JLabel();

		JPanel dpodPnl = new JPanel(new FlowLayout(FlowLayout.LEADING));

		DPODStateBtn = new JButton();

		updateToolBarBtns();

		dpodPnl.add(DPODStateBtn);
		DPODStateBtn.setMnemonic('D');
		Font fnt = new Font("Arial", Font.BOLD, 15);
		stateDisplayLbl.setFont(fnt);
		stateDisplayLbl.setForeground(Color.BLUE);

		// The button's action command ("EnableDPOD" or "DisableDPOD", set by updateToolBarBtns)
		// tells the listener which action to run.
		DPODStateBtn.addActionListener(new ToolBarBtnListener(this));
		dpodPnl.add(stateDisplayLbl);

		if (DPODStateBtn != null) {
			r_DPODStateBtn = new DefaultUIContextRenderer(DPODStateBtn,"PA_DPOD_Enable_Disable_Action");
			r_DPODStateBtn.beforeActive();
		}

		return dpodPnl;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}

	private void addChangeModeListener() {
		// Toggles mode by reading the button text: ADV_STR means basic is active, so a click
		// switches to advanced and the text flips to BASIC_STR, and the reverse.
		modeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (modeButton.getText().equals(ADV_STR)) {
					modeButton.setText(BASIC_STR);
					modeButton.setToolTipText(BASIC_STR_TIP);
					StatusBar.getPortInstance().setModeText("Advanced");
					currentModeIsBasic = false;
					updateTabs(false);
				} else {
					modeButton.setText(ADV_STR);
					modeButton.setToolTipText(ADV_STR_TIP);
					StatusBar.getPortInstance().setModeText("Basic");
					currentModeIsBasic = true;
					updateTabs(true);
				}

			}
		});
	}

	/**
	 * Same updates as a button click, but with the target mode given directly; true means basic.
	 */
	public void setMode(boolean basic) {
		if (basic == true) {
			modeButton.setText(ADV_STR);
			modeButton.setToolTipText(ADV_STR_TIP);
			StatusBar.getPortInstance().setModeText("Basic");
			currentModeIsBasic = true;
			updateTabs(true);
		} else {
			modeButton.setText(BASIC_STR);
			modeButton.setToolTipText(BASIC_STR_TIP);
			StatusBar.getPortInstance().setModeText("Advanced");
			currentModeIsBasic = false;
			updateTabs(false);
		}
	}

	/**
	 * Pushes the mode into the FC and GigE right-hand views, then restarts refresh for the
	 * selected tab; the wait cursor is reset in finally even if a view throws.
	 */
	private void updateTabs(boolean mode) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {

			Object obj = PortSplitPane.getInstance().getRightComponent();

			// A nested tab pane on the FC side first gets a fresh port view for the selected tree
			// node, then each ModeAdapter tab gets the mode.
			if (obj instanceof MainTabbedPane) {
				updateFCPortPane(mode);
				MainTabbedPane tabPane  = (MainTabbedPane)PortSplitPane.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof ModeAdapter) {
						((ModeAdapter)tabPane.getComponentAt(i)).setBasicMode(mode);
					}
				}

			}

			if (obj instanceof ModeAdapter) {
				((ModeAdapter) obj).setBasicMode(mode);
			}

			// On the GigE side the order is reversed: the tabs get the mode first, then the pane
			// is rebuilt from the selected GigE node.
			obj = FCIPSplitPane.getInstance().getRightComponent();

			if (obj instanceof MainTabbedPane) {
				MainTabbedPane tabPane  = (MainTabbedPane)FCIPSplitPane.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof ModeAdapter) {
						((ModeAdapter)tabPane.getComponentAt(i)).setBasicMode(mode);
					}
				}
				updateGigEPortPane(mode);

			}

			if (obj instanceof ModeAdapter) {
				((ModeAdapter)obj).setBasicMode(mode);
			}

			// The refresher of whichever view is now visible is restarted, so it reloads in the
			// new mode.
			restartRefresh(m_tabbedPane);

		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void updateGigEPortPane(boolean mode) {

		// Does nothing unless a GigE port is selected in the GigE tree, for example when a switch
		// node is selected.
		if (!(m_gigEPortTreeVA.getSelectedObject() instanceof GigEPort)) {
			return;
		}
		GigEPort gigEportObj = (GigEPort) m_gigEPortTreeVA.getSelectedObject();

		// The adapter comes from ViewAdapterFactory under "FCIPMain"; mode is set before the model
		// so the view is filled in the right mode, then it replaces the GigE right component.
		FCIPMain fcipMain = (FCIPMain) ViewAdapterFactory.getInstance()
				.getViewAdapter("FCIPMain", gigEportObj);
		fcipMain.setBasicMode(mode);
		fcipMain.setModel(gigEportObj);
		FCIPSplitPane.getInstance().setRightComponent(fcipMain.getComponent());
		FCIPSplitPane.getInstance().getRightComponent().repaint();
		FCIPSplitPane.getInstance().updateUI();
	}

	private void updateFCPortPane(boolean mode) {
		// Casts the FC tree's selected object to Port, so this is only reached when the FC right
		// side is a nested tab pane showing a port.
		Port portObj = (Port) m_portTreeVA.getSelectedObject();
		PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("PortInfo", portObj);
		portVA.setBasicMode(currentModeIsBasic);
		PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
		// The view gets the new mode before setModel, then is placed again as the right component
		// and repainted.
		portVA.setBasicMode(mode);
		portVA.setModel(portObj);
		PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
		PortSplitPane.getInstance().getRightComponent().repaint();
		PortSplitPane.getInstance().updateUI();
	}

	public void createFCRPanel() {

	}

	/**
	 * Creates the tabbed panel.
	 */

	public void createTabs() {
		// Runs only once, while no FC tree exists; later calls leave the tabs as they are.
		if (m_portTreeVA == null) { // only on first load, create the tree
			ArrayList tabs = new ArrayList();
			setActivity("Creating FC Tree Panel", progressbarWindow);
			tabs.add(PortSplitPane.getInstance());

			boolean hasGigEPorts = false;
			setActivity("Operating on Switch Data", progressbarWindow);
			Switch switchObj = AdvSwitchFactory.getInstance()
					.getADFilterSwitch(true);
			// A GigE tab is added only when the switch has GigE ports and fast write is not
			// enabled on every slot, so the FC tab is index 0 and the GigE tab, if any, is index
			// 1.
			if (switchObj.hasGigePorts()
					&& !switchObj.isFastWriteEnabledOnAllSlots()) {
				setActivity("Adding GigE Data", progressbarWindow);
				tabs.add(FCIPSplitPane.getInstance());
				hasGigEPorts = true;
			}

			m_tabbedPane = new MainTabbedPane(tabs);
			// Each tab change restarts the refresher of the view now shown.
			m_tabbedPane.addChangeListener(new MainTabPaneChangeListener());
			add(m_tabbedPane, BorderLayout.CENTER);

			// Trees are created after the tab pane is in place; they fill the left sides of the
			// split-pane singletons.
			if (m_portTreeVA == null) {
				createPortTree();
			}
			if ((m_gigEPortTreeVA == null && hasGigEPorts)) {
				createGigETree();
			}

		}

	}

	/**
	 * Creates the FC port tree, or updates it with the current switch model.
	 */
	private void createPortTree() {
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);
		setActivity("Loading Port Tree Information", progressbarWindow);
		// First call builds the tree adapter under "FCTreeInfo" and puts it on the left of the FC
		// split pane; later calls reuse it with the new switch model.
		if (m_portTreeVA == null) {
			m_portTreeVA = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo", switchObj);
			PortSplitPane.getInstance()
					.setLeftComponent(m_portTreeVA.getComponent());

		} else {
			m_portTreeVA.setModel(switchObj);
			if (!reload)
				m_portTreeVA.updateGUI(switchObj);
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the GigE port tree, or updates it with the current switch model.
	 */
	private void createGigETree() {
		setActivity("Checking for GiG Port Information", progressbarWindow);
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);
		// Same create-or-update rule as createPortTree, using the "FCIPTreeInfo" adapter and the
		// GigE split pane.
		if (m_gigEPortTreeVA == null) {
			m_gigEPortTreeVA = (FCIPTreeVA) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCIPTreeInfo", switchObj);
			FCIPSplitPane.getInstance().setLeftComponent(
					m_gigEPortTreeVA.getComponent());
		} else {
			m_gigEPortTreeVA.setModel(switchObj);
			if (!reload)
				m_gigEPortTreeVA.updateGUI(switchObj);
		}
		setActivity("Loading Port Tree Done", progressbarWindow);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.obroren.web.common.DocPanel#setDocFromPanel()
	 */
	protected void setDocFromPanel() throws DataFormatException {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.obroren.web.common.DocPanel#setPanelFromDoc()
	 */
	public void setPanelFromDoc() {
	}

	/**
	 * createDefaultGUI
	 */
	public void createDefaultGUI(Switch switchObj) throws Exception {

		try {

			// A null switch leaves the panel unchanged; any failure is rethrown wrapped in a new
			// Exception.
			if (switchObj != null) {
				createTabs();
				createGUI(switchObj);
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	/**
	 * Updates Progress Bar
	 */

	public void setActivity(String message, BProgressWindow window) {
		// A null window is allowed; each message also moves the progress bar one step.
		if (window != null) {
			window.setActivity(message);
			window.increaseProgress();
		}
	}

	/**
	 * Creates GUI.
	 */
	public void createGUI(int slotNumber, int portNumber, String portType) {
		// Loads the tabs and trees, then selects the port given by slot and port number:
		// "GigE-Port" (any case) goes to the GigE tab, anything else to the FC tab. If no FC port
		// is found, the switch-level views are shown instead. Any exception ends in an error
		// dialog rather than being thrown.
		try {
			Port portObj = null;

			setActivity("Obtaining Switch Filtered Data", progressbarWindow);
			Switch switchObj = AdvSwitchFactory.getInstance()
					.getADFilterSwitch(true);
			setActivity("Adding Switch Data Listener", progressbarWindow);
			// Registers this panel for model events, which later drive modelChanged.
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			switchObj.addModelChangeListener(this);
			// The first call builds the tabs; later calls only give the existing trees the current
			// switch model.
			if (m_tabbedPane == null) {
				setActivity("Creating Split Panes", progressbarWindow);
				createTabs();

			} else {
				setActivity("Setting Split Panes", progressbarWindow);
				createPortTree();
				createGigETree();
			}

			setActivity("Indentifying Port Type", progressbarWindow);

			if (!portType.equalsIgnoreCase("GigE-Port")) {
				// Selecting default tab
				m_tabbedPane.setSelectedIndex(0);

				if (slotNumber == 0) {
					// For slot 0 on a chassis-based switch no port is looked up, so portObj stays
					// null and the switch views are shown.
					if (!switchObj.isChassisBased()) {

						if (m_portObj != null)
							portObj = switchObj.getSlot(slotNumber).getPort(
									portNumber);

						else if (m_isAdMinModuleLaunch) {
							if (portNumber == 0) { // we've obtained a port
								// 0, exercise caution.
								portObj = m_portObj;
							} else {

								portObj = switchObj.getSlot(slotNumber)
										.getPort(portNumber);
							}
						} else {
							portObj = switchObj.getSlot(slotNumber).getPort(
									portNumber);

						}
					}
				} else { // get the port from the regular swOBJ
					portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
				}

				// Falls back to the switch-level FC and GigE views; this calls the progress window
				// directly, so setWindow must have been called.
				if (portObj == null) {
					setActivity("Selecting Guardian", progressbarWindow);
					createGUI(switchObj);
				}

				if (portObj != null) {
					setActivity("Located Port Object", progressbarWindow);
					m_portObj = portObj;
					progressbarWindow.setActivity("Selecting Port");
					// Selecting the node in the FC tree shows the port, while the GigE side is
					// reset to its switch-level view.
					m_portTreeVA.selectNode(portObj);

					// creating SwitchGigEVA and set it on to right compoents
					SwitchGigEVAImpl switchgigEVA = (SwitchGigEVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter("GigESwitchInfo",
									switchObj);
					switchgigEVA.setModel(switchObj);
					FCIPSplitPane.getInstance().setRightComponent(
							switchgigEVA.getComponent());
				}

			} else {

				setActivity("Located GigE Port", progressbarWindow);

				GigEPort gigEportObj = switchObj.getSlot(slotNumber)
						.getGigEPort(portNumber);
				m_gigEportObj = gigEportObj;
				// The GigE node is selected only if the GigE tree exists and a second tab is
				// present; otherwise nothing is selected.
				if (gigEportObj != null && m_gigEPortTreeVA != null
						&& m_tabbedPane.getComponentCount() > 1) {
					setActivity("Selecting Port", progressbarWindow);
					m_gigEPortTreeVA.selectNode(gigEportObj);

					// select fcip tab
					m_tabbedPane.setSelectedIndex(1);
					// Tab 1 is the GigE tab; the FC side is reset to its switch-level view.
					m_tabbedPane.revalidate();
					// creating SwitchVA and set it on to the FC right component
					SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter("SwitchInfo",
									switchObj);
					switchVA.setModel(switchObj);
					PortSplitPane.getInstance().setRightComponent(
							switchVA.getComponent());

				}
			}
		} catch (Exception e) {
			// A null, empty or literal "null" message is replaced with "Switch not reachable.";
			// e.g. an exception with message "null" shows that text.
			String message = e.getMessage();
			if (message != null) {
				if (message.equals("") || message.equalsIgnoreCase("null")) {
					message = "Switch not reachable.";
				}
			} else {
				message = "Switch not reachable.";
			}

			// The message goes through ErrorInfo.getGUIFriendlyString before the dialog, parented
			// on the top-level window.
			Message.show(GUIServices.getInstance().getTopLevelParent(),
					ErrorInfo.getGUIFriendlyString(message, 40), "Error");
		}

	}

	/**
	 * @return the main tabbed pane
	 */
	public MainTabbedPane getMainTabbedPane() {

		return m_tabbedPane;
	}

	/**
	 * getDisplayName
	 *
	 * @return String
	 */
	public String getDisplayName() {
		return "Port";
	}

	/**
	 * getTip
	 *
	 * @return String
	 */
	public String getTip() {
		return "Port Administration";
	}

	/**
	 * Creates the central panel with the default informtion on the FC and GigE
	 * switches
	 *
	 */
	private void createGUI(Switch switchObj) {

		// load the FCs editor
		progressbarWindow.setActivity("Loading FC Switch View Data");
		// Loads the switch-level "SwitchInfo" view into the FC pane and the "GigESwitchInfo" view
		// into the GigE pane, one progress step each; the window must not be null here.
		SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("SwitchInfo", switchObj);
		switchVA.setModel(switchObj);
		PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
		progressbarWindow.increaseProgress();

		// load the GigEs editor
		progressbarWindow.setActivity("Loading GigE Switch View Data");
		SwitchGigEVAImpl switchgigEVA = (SwitchGigEVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter("GigESwitchInfo", switchObj);
		switchgigEVA.setModel(switchObj);
		FCIPSplitPane.getInstance().setRightComponent(
				switchgigEVA.getComponent());
		progressbarWindow.increaseProgress();

		// Adds this panel as a model listener again, so the same switch may hold it more than once
		// after a port-level call.
		switchObj.addModelChangeListener(this);
	}

	/*
	 * Cleanup for the view
	 */
	public void removeNotify() {
		// stop refreshers
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		// Refreshers are stopped before Swing detaches the panel.
		super.removeNotify();
	}

	public void modelChanged(final ModelChangeEvent mce) {
		mce.getModel();
		// Events are ignored while the panel is not showing.
		if (this.isShowing()) {
			final Switch switchObj = AdvSwitchFactory.getInstance()
					.getADFilterSwitch(true);
			// Error events only refresh the status bar: a non-empty error list is shown, and null
			// clears it.
			if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				Collection errors = switchObj.getAllErrors();
				if (errors != null && errors.size() > 0) {
					StatusBar.getInstance().setStatusBar(errors);
				} else {
					StatusBar.getInstance().setStatusBar(null);
				}
				return;

			}

			// invoke this in the event thread
			SwingUtilities.invokeLater(new Runnable() {
				// Runs on the event thread, since it adds or removes tabs.
				public void run() {
					MainTabbedPane tabPane =  MainPanel.this.getMainTabbedPane();
					// An add event with the GigE tab already present, or a remove event with only
					// the FC tab left, changes nothing; this keeps index 1 valid for remove.
					if ((tabPane.getComponentCount() > 1)
							&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
						return;
					}

					if ((tabPane.getComponentCount() == 1)
							&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
						return;
					}

					// An add event adds the GigE tab only if the switch now has GigE ports, titles
					// it from the split pane's toString, and builds or updates its tree.
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {

						if (switchObj.hasGigePorts()) {
							tabPane.add(FCIPSplitPane.getInstance());
							tabPane.setTitleAt(1, FCIPSplitPane.getInstance()
									.toString());
							createGigETree();
							tabPane.revalidate();
						}
					} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
						// A remove event drops tab 1 only once the switch has no GigE ports left,
						// then shows the FC tab.
						if (!switchObj.hasGigePorts()) {
							tabPane.remove(1);
							tabPane.setSelectedIndex(0);
							tabPane.revalidate();
						}
					}
					MainPanel.this.updateUI();

				}

			});

		}
	}

	/**
	 * Must be set before createGUI to affect the slot-0 port lookup.
	 */
	public void setLaunchedFromAdminModule(boolean adMinModuleLaunch) {
		m_isAdMinModuleLaunch = adMinModuleLaunch;
	}

	public boolean getLaunchedFromAdminModule() {
		return m_isAdMinModuleLaunch;
	}

	/**
	 * Progress target for setActivity; several methods call it directly and need it set.
	 */
	public void setWindow(BProgressWindow window) {
		progressbarWindow = window;
	}

	public BProgressWindow getWindow() {
		return progressbarWindow;
	}

	/**
	 * method to update the toolbar buttons in FCModuleFrame
	 *
	 */
	public void updateToolBarBtns() {

		// Shows "Enable DPOD" while the switch is not in dynamic POD mode, otherwise "Disable
		// DPOD" with the license counts.
		if (isTBShown) {
			if (!switchObj.isPodDynamic()) {
				DPODStateBtn.setActionCommand("EnableDPOD");

				DPODStateBtn.setText("Enable DPOD");
				stateDisplayLbl.setText("DPOD is disabled.");

			} else {
				DPODStateBtn.setText("Disable DPOD");
				DPODStateBtn.setActionCommand("DisableDPOD");

				String maxLicense = String.valueOf(switchObj
						.getMaxLicensedPort());
				String avaiLicense = null;
				// -1 means the available count is not yet known, so it is computed first; e.g.
				// available 3 of 8 reads "Available License:3            TotalLicense:8".
				if (switchObj.getAvailableLicense() == -1) {
					switchObj.computeAvailableLicense();
					avaiLicense = String
							.valueOf(switchObj.getAvailableLicense());
				} else {
					avaiLicense = String
							.valueOf(switchObj.getAvailableLicense());
				}

				licenseValue = new StringBuilder().append(
						"Available License:").append(avaiLicense)
						.append("            ").append("TotalLicense:")
						.append(maxLicense).toString();
				stateDisplayLbl.setText(licenseValue);

			}// else ends

		}// end of main if
	}

	/**
	 * Inner class, so it can call the enclosing panel's restartRefresh.
	 */
	class MainTabPaneChangeListener implements ChangeListener {
		/**
		 * Called back when the current Tab is changed. This method
		 * call the restartRefresher method of model adaptor. This will ensure
		 * that the data loaded are refreshed after switching tabs.
		 *
		 * @param e
		 *            ChangeEvent
		 */
		public void stateChanged(ChangeEvent e) {
			final MainTabbedPane tabbedPane = (MainTabbedPane) e.getSource();
			restartRefresh(tabbedPane);
		}
	}

	/**
	 * Restarts the refresher shown in the selected tab: the split pane's right component if it is
	 * a ModeAdapter, or, if it is a nested tab pane, that pane's selected ModeAdapter tab.
	 */
	private void restartRefresh(MainTabbedPane tabbedPane) {
		Object selectedObj = tabbedPane.getSelectedComponent();
		// Tabs that are not split panes are skipped.
		if (selectedObj instanceof JSplitPane) {
			JSplitPane pane = (JSplitPane) selectedObj;
			Component first = pane.getRightComponent();
			if (first instanceof ModeAdapter) {
				((ModeAdapter) first).restartRefresher();
			}
			if (first instanceof MainTabbedPane) {
				MainTabbedPane tabPane = (MainTabbedPane) first;
				Object obj = tabPane.getSelectedComponent();
				if (obj instanceof ModeAdapter) {
					((ModeAdapter) obj).restartRefresher();
				}
			}
		}

	}
}
