/*
 * Builds and runs the main screen of the switch applet. A tasks panel and fabric tree sit on the
 * left, and a status toolbar sits above the switch view and a tabbed events and information area
 * on the right. The panel listens to the switch model to show or hide licence and feature
 * controls. An admin domain change tears the whole screen down and rebuilds it behind a
 * translucent glass pane. Callers must call setPlatform before showInitialDocument, because both
 * the layout and the preference keys read the platform. start, restorePreferences, savePreferences
 * and clear expect showInitialDocument to have built the children first.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsibleSplitPane;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * Registered as a SwitchListener on the context's switch model by showInitialDocument, so
 * modelChanged runs whenever that model fires an event.
 */
public class MainUpfrontPanel extends JPanel implements SwitchListener {

	/**
	 * Host applet used for activity messages, the menu bar, glass panes, preferences and page
	 * navigation; nearly every method dereferences it.
	 */
	private SwitchExplorerApplet context = null;

	private JPanel mainPanel = null;

	/**
	 * Set to 1000 by the constructor; only width / 6 is read, for a minimum size that is replaced
	 * right after the fabric tree refresh.
	 */
	private int width;

	private int height;

	private HardwareCapWrapper platform = null;

	private SwitchExplorerPanel explorerPanel = null;

	private SwitchViewPanel switchViewPanel = null;

	private SwitchActionPanel switchActionPanel = null;

	private SwitchInformationPanel switchinformationPanel = null;

	private SwitchModel switchModel = null;

	private static final String SELECT_AD = "Admin Domain";

	private JComboBox adCombo = null;

	/**
	 * Set to true on entry to updateADList and cleared only when the selected domain is still in
	 * the new list.
	 */
	private boolean updateADList = false;

	/**
	 * Read by isWarnDlgRequired together with the login and session state.
	 */
	private boolean isOtherAppletLaunched = false;

	private JProgressBar progressBar;

	private JPanel progressBarPanel;

	private WTPreferences prefs;

	private CollapsibleSplitPane commandsFabricTreeSplitPane;

	/**
	 * A plain JSplitPane for chassis switches and a CollapsibleSplitPane otherwise, which is why
	 * destroy checks its type.
	 */
	private JSplitPane switchViewInfoSplitPane;
	
	private JSplitPane mainSplitPane;
	
	private JTabbedPane switchDetailsTabbedPane;
	
	private JScrollPane switchViewScrollPane;

	/**
	 * Only stores the context and default sizes; no children exist until showInitialDocument runs,
	 * and the context must not be null because setActivity uses it at once.
	 */
	public MainUpfrontPanel(SwitchExplorerApplet ctx) {
		setLayout(new BorderLayout());
		context = ctx;
		setActivity("Initializing user interface ...");
		this.width = 1000;
		this.height = 600;
	}

	public void setActivity(String message) {
		context.setActivity(message);
	}

	/**
	 * Only the switch view has a start step; the explorer panel is stopped in stop but never
	 * restarted here.
	 */
	public void start() {
		if (switchViewPanel != null) {
			switchViewPanel.start();
		}
	}

	public void stop() {
		if (explorerPanel != null) {
			explorerPanel.stop();
		}
		if (switchViewPanel != null) {
			switchViewPanel.stop();
		}
	}
	
	/**
	 * Every child is null-checked, so this can run before showInitialDocument or after clear
	 * without throwing.
	 */
	public void destroy() {
		
		if (explorerPanel != null) {
			explorerPanel.destroy();
		}
		if (switchViewPanel != null) {
			switchViewPanel.destroy();
		}
		if (switchActionPanel != null) {
			switchActionPanel.destroy();
		}
		if (switchinformationPanel != null) {
			switchinformationPanel.destroy();
		}
		if (commandsFabricTreeSplitPane != null) {
			commandsFabricTreeSplitPane.destory();
		}
		// Only the collapsible variant has a destory method; the chassis layout's plain JSplitPane
		// needs no teardown.
		if (switchViewInfoSplitPane != null && switchViewInfoSplitPane instanceof CollapsibleSplitPane) {
			CollapsibleSplitPane splitPane=(CollapsibleSplitPane) switchViewInfoSplitPane;
			splitPane.destory();
		}
	}
	
	/**
	 * Unlike destroy, this dereferences the children without null checks, so showInitialDocument
	 * must have run first. Removing this panel as a listener stops the model from calling
	 * modelChanged on a torn-down screen.
	 */
	public void clear() {
		switchViewScrollPane.removeAll();
		switchViewScrollPane=null;
		mainPanel.removeAll();
		mainPanel = null;
		mainSplitPane.removeAll();
		mainSplitPane = null;
		switchViewInfoSplitPane.removeAll();
		switchViewInfoSplitPane= null;
		platform = null;
		explorerPanel = null;
		switchViewPanel = null;
		switchActionPanel = null;
		switchinformationPanel = null;
		switchModel.removeSwitchListener(this);
		switchModel = null;
		adCombo = null;
		progressBar = null;
		progressBarPanel = null;
		prefs = null;
		commandsFabricTreeSplitPane = null;
		switchDetailsTabbedPane = null;
		context.setJMenuBar(null);
		removeAll();	
	}

	public void setPlatform(HardwareCapWrapper hw) {
		this.platform = hw;
	}

	/**
	 * The event source replaces the cached model. The method returns early while the action or
	 * view panels are not built yet, so events before showInitialDocument change nothing.
	 */
	public void modelChanged(SwitchEvent e) {

		switchModel = (SwitchModel) e.getSource();

		if (switchModel != null) {
			if (switchActionPanel == null)
				return;
			
			switchActionPanel.setZALicensePresent(true);
			
			// A null feature string leaves the Fabric Watch setting as it was; any string
			// containing "Fabric Watch" turns it on, and any other string turns it off.
			if(switchModel.getLicensedFeature()!=null){
				if (switchModel.getLicensedFeature().indexOf("Fabric Watch") != -1) {
					switchActionPanel.setFWLicensePresent(true);
				} else {
					switchActionPanel.setFWLicensePresent(false);
				}
			}

			if (switchViewPanel == null)
				return;
			// Extra Button for enable FCR.
			if (switchModel.isFCRFeatureSupported()){
				switchViewPanel.showFCRButton(true);
			} else {
				switchViewPanel.showFCRButton(false);
			}

			// Extra Button for enable iSCSI.
			if (switchModel.isISCSIFeatureSupported()){
				switchViewPanel.showISCSIButton(true);
			} else {
				switchViewPanel.showISCSIButton(false);
			}
		}
	}

	/**
	 * Builds every child and the whole layout from scratch, and is called again by changeADContext
	 * to rebuild. platform must already be set, because it is read before any component is
	 * created.
	 */
	public void showInitialDocument() {

		try {
			explorerPanel = new SwitchExplorerPanel(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mainPanel = new JPanel();
		boolean chassisBased = platform.isChassisBased();

		setActivity("Initializing switch view ...");
		switchViewPanel = new SwitchViewPanel(context);
		setActivity("Initializing switch details ...");
		switchinformationPanel = new SwitchInformationPanel(context);
		// The information panel takes its fabric model from the explorer panel, so the explorer
		// panel has to be created first.
		switchinformationPanel.setFabricModel(explorerPanel.getFabricModel());
		switchinformationPanel.showDocument(context.getSwitchModel());
		setActivity("Initializing switch details ... Done.");

		switchModel = context.getSwitchModel();
		// The model fetched here is the one the listener is attached to, and clear later detaches
		// from the same object.
		switchModel.addSwitchListener(this);

		switchActionPanel = new SwitchActionPanel(platform, context);
		switchActionPanel.setTargetSwitchFcs(explorerPanel
				.isTargetSwitchFcs());
		// The action panel shares the view panel's parser only when the view panel supplies one.
		SwitchParser parser = switchViewPanel.getSwitchParser();
		if (parser != null) {
			switchActionPanel.setSwitchParser(parser);
		}

		// The action bar and the fabric tree share one collapsible split, with the divider
		// starting 385 pixels in.
		commandsFabricTreeSplitPane = new CollapsibleSplitPane(switchActionPanel.getActionBar(), "Tasks",
				explorerPanel, "Fabric Tree", true);
		commandsFabricTreeSplitPane.setDividerLocation(385);

		explorerPanel.setMinimumSize(new Dimension(width / 6, height));
		explorerPanel.refeshSwitchStatus();

		explorerPanel.setMinimumSize(new Dimension(20, 20));
		explorerPanel.setPreferredSize(new Dimension(20, 20));

		// Reset so that a rebuild never keeps the split pane from an earlier layout.
		switchViewInfoSplitPane = null;
		
		switchViewScrollPane = new JScrollPane(switchViewPanel);
		JPanel switchDetailsPanel = createEventsPanel(chassisBased);

		// Chassis switches put the view and the details side by side, with the divider just past
		// the view's width: a view 800 wide puts it at 820. Other switches place it at the view
		// height plus 60, so a view 300 high gives 360.
		if (chassisBased) {
			switchViewInfoSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					switchViewScrollPane, switchDetailsPanel);
			switchViewInfoSplitPane.setDividerLocation(switchViewPanel.getViewSize().width +
					20);
			switchViewInfoSplitPane.setOneTouchExpandable(true);
			switchViewInfoSplitPane.setDividerSize(7);
			switchDetailsPanel.setMinimumSize(new Dimension(310, 300));
		} else {
			
			switchViewInfoSplitPane = new CollapsibleSplitPane(switchViewScrollPane, "Switch View", switchDetailsPanel,
					"Switch Events, Information", true);
			switchViewInfoSplitPane.setDividerLocation(switchViewPanel.getViewSize().height +
					60);
			switchViewInfoSplitPane.setBorder(BorderFactory.createEmptyBorder());
		}

		// The grid's first row has the toolbar stretching across (weightx 1) and the logout button
		// at its natural size on the east edge. REMAINDER ends that row, and the split pane below
		// takes all the vertical weight.
		JComponent statusToolBar = switchActionPanel.createStatusToolBar();
		JButton logoutBtn = switchActionPanel.getLogoutBtn();
		JPanel mainRightPanel = new JPanel();
		mainRightPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		mainRightPanel.add(statusToolBar, gbc);
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 0, 5);
		mainRightPanel.add(logoutBtn, gbc);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		mainRightPanel.add(switchViewInfoSplitPane, gbc);
		mainRightPanel.setMinimumSize(new Dimension(750, 600));
		
		// With Access Gateway enabled, the left side shows only the tasks in a CollapsiblePanel
		// and no fabric tree. The tasks and fabric tree split is still created, so preferences and
		// destroy still find it.
		if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
			mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					commandsFabricTreeSplitPane, mainRightPanel);
		}else {
			mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					new CollapsiblePanel(switchActionPanel.getActionBar(), "Tasks", true, true), mainRightPanel);
		}
		
		mainSplitPane.setDividerLocation(190);
		mainSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setDividerSize(7);
		mainSplitPane.setBorder(BorderFactory.createEmptyBorder());
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(mainSplitPane, BorderLayout.CENTER);

		// The bar must exist before createProgressPanel runs, because that method adds this field
		// to the panel.
		progressBar = new JProgressBar();
		progressBarPanel = createProgressPanel();
		WTStatusBar statusBar = new WTStatusBar(
				new JComponent[] { progressBarPanel }, null);
		// Hidden until setBusy(true) shows it.
		progressBarPanel.setVisible(false);

		setMinimumSize(new Dimension(400, 400));
		setPreferredSize(new Dimension(400, 400));
		
		// Clears the content of an earlier build so a rebuild does not stack a second layout on
		// the first.
		removeAll();

		// In switch manager mode the prepared mainPanel is never added; getSwitchManagerContent
		// builds a simpler layout that reuses the toolbar and the switch view.
		if (context.isSwitchManager()) {

			add(getSwitchManagerContent(statusToolBar, chassisBased),
					BorderLayout.CENTER);

		} else {

			add(mainPanel, BorderLayout.CENTER);
			setPreferredSize(new Dimension(600, chassisBased ? 500 : 400));

		}

		add(statusBar, BorderLayout.SOUTH);
		prefs = context.getPreferences();
		// The menu comes from the action panel, so it follows whichever action panel was built
		// last.
		context.setJMenuBar(switchActionPanel.getMenuBar());
		
	}

	/**
	 * Puts the action panel into switch manager mode and splits the tasks from a scrolling switch
	 * view topped by the toolbar. On a horizontal split, setTopComponent fills the left side, and
	 * this layout has no events or information tabs. The preferred height is 500 for chassis
	 * switches and 400 for other switches.
	 */
	private JComponent getSwitchManagerContent(JComponent statusToolBar,
			boolean isChassisBased) {

		switchActionPanel.setSwitchManager(true);
		JSplitPane smSplitPane = new JSplitPane();
		smSplitPane.setDividerLocation(190);
		smSplitPane.setOneTouchExpandable(true);
		smSplitPane.setBorder(BorderFactory.createEmptyBorder());
		smSplitPane.setTopComponent(new TitledPanel(switchActionPanel.getActionBar(), "Tasks"));
		
		statusToolBar.setBorder(
				BorderFactory.createEmptyBorder(5, 0, 5, 0));
		
		JPanel smMainRightPanel = new JPanel(new BorderLayout());
		smMainRightPanel.add(new JScrollPane(switchViewPanel), BorderLayout.CENTER);
		smMainRightPanel.add(statusToolBar, BorderLayout.NORTH);
		smSplitPane.setBottomComponent(smMainRightPanel);
		
		if (isChassisBased) {
			setMinimumSize(new Dimension(400, 400));
			setPreferredSize(new Dimension(600, 500));
		} else {
			setMinimumSize(new Dimension(400, 400));
			setPreferredSize(new Dimension(600, 400));
		}

		return smSplitPane;
		
	}

	/** 
	 * Computes the window size depending on whether the Switch Manager<br>
	 * or the Switch Explorer is shown and whether the switch is chassis based.
	 * @return window size.
	 */
	public Dimension getWindowSize(){

		// Needs platform to be set. Switch manager mode gives 900x600 on a chassis and 900x400
		// otherwise; the explorer gives 1000x500 on a chassis and 900x600 otherwise.
		int w = 400,h= 400;
				
		boolean flag = platform.isChassisBased();

		if (context.isSwitchManager()) {
			w = 900;
			h = flag ? 600 : 400;
		} else {
			w = flag ? 1000 : 900;
			h = flag ? 500 : 600;
		}
		
		return new Dimension(w, h);
	}

	/**
	 * Also stores the tabbed pane in switchDetailsTabbedPane for the preference methods. The
	 * second tab is titled for Access Gateway when that mode is on, and the 20x20 sizes let the
	 * split pane shrink this panel almost to nothing.
	 */
	private JPanel createEventsPanel(boolean isChassisBased) {

		switchDetailsTabbedPane = new JTabbedPane();
		switchDetailsTabbedPane.addTab("Switch Events", switchViewPanel
				.getEventsWindowContent(isChassisBased));
		if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
			switchDetailsTabbedPane.addTab("Switch Information", switchinformationPanel);
		}else{
			switchDetailsTabbedPane.addTab("Access Gateway Information", switchinformationPanel);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, switchDetailsTabbedPane);
		panel.setMinimumSize(new Dimension(20, 20));
		panel.setPreferredSize(new Dimension(20, 20));

		return panel;
	}

	/**
	 * Places the shared progress bar in the centre with a 3-pixel empty border; the bar must
	 * already be assigned.
	 */
	private JPanel createProgressPanel() {

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		GridBagConstraints gc = new GridBagConstraints();

		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(2, 2, 2, 2);

		panel.add(BorderLayout.CENTER, progressBar);
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		return panel;
	}
	
    /**
     * Reads the flag from the current session context each time rather than caching it.
     */
    public boolean isADCapable(){
    	
    	SessionContext sc = AccessController.getContext().getSessionContext();
    	return sc.isADCapable();
    }
    
    public SwitchViewPanel getSwitchViewPanel(){
    	return switchViewPanel;
    }

	/**
	 * Builds a label and combo box row. The combo lists the user's effective domains with the
	 * session's current domain selected, and falls back to five fixed names when that list is
	 * empty. The 1x3 grid with two empty panels keeps the row to a third of the width.
	 */
	private JPanel getSelectADPanel() {

		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(0, 5, 0, 1); // inset top, left, bottom,
		// right
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;

		JPanel selectADPanel = new JPanel();
		selectADPanel.setLayout(new GridBagLayout());

		JLabel ADLabel = new JLabel(SELECT_AD);

		selectADPanel.add(ADLabel, gc);

		selectADPanel.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click with both Shift and Control held switches debug output on.
				if (e.getClickCount() == 2) {
					if (e.isShiftDown() && e.isControlDown()) {
						Debug.setDebug(true);
					}
				}

			}
		});
		String[] adList = { "AD0", "AD1", "AD2", "AD3", "AD4" };

		SessionContext sc = AccessController.getContext().getSessionContext();
		sc.updateContext();

		Vector v = getLoginUserADList();
		String selectedAD = sc.getSelectedADName();
		Debug.print("selectedAD=" + selectedAD);
		Debug.print("AD list =" + v);
		if (v != null && v.size() > 0) {
			adCombo = new JComboBox(v);
			adCombo.setSelectedItem(selectedAD);
		} else {
			adCombo = new JComboBox(adList);
		}

		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;

		selectADPanel.add(adCombo, gc);

		selectADPanel.setBorder(BorderFactory
				.createLineBorder(selectADPanel.getBackground()));

		JPanel p = new JPanel(new GridLayout(1, 3));
		p.add(selectADPanel);
		p.add(new JPanel());
		p.add(new JPanel());

		return p;
	}

	/**
	 * Synchronized so concurrent session updates rebuild the combo one at a time. The map's
	 * "userEffectiveADList" value must be a String array. An empty list invalidates the session
	 * and returns before the combo is touched.
	 */
	public synchronized void updateADList(Map sessionInfo) {
		System.out.println("updating the AD list");
		updateADList = true;
		SessionContext sc = AccessController.getContext().getSessionContext();
		Vector v = getUserEffectiveADVector((String[]) sessionInfo.get("userEffectiveADList"));

		// need logout the applet
		if (v.size() == 0) {
			context.getAppContext().sessionInvalid(
					new SessionEvent(SessionEventType.INVALID_SESSION_EVENT,
							sessionInfo, null));
			return;
		}

		// The combo exists only if the select panel was built; the domain check below runs either
		// way.
		if (adCombo != null) {
			adCombo.removeAllItems();
			for (int i = 0; i < v.size(); i++) {
				adCombo.addItem(v.elementAt(i));
			}
		}
		// If the domain in use is no longer allowed, the session is invalidated; otherwise the
		// combo reselects it and a repaint is queued on the event thread.
		if (!v.contains(sc.getSelectedADName())) {
			context.getAppContext().sessionInvalid(
					new SessionEvent(SessionEventType.INVALID_SESSION_EVENT,
							sessionInfo, null));
		} else {
			if (adCombo != null) {
				adCombo.setSelectedItem(sc.getSelectedADName());
				SwingUtilities.invokeLater(new Thread() {
					public void run() {
						adCombo.repaint();
					}
				});
			}
			updateADList = false;
		}

	}

	public Vector getLoginUserADList() {

		SessionContext sc = AccessController.getContext().getSessionContext();

		return getUserEffectiveADVector(sc.getUserEffectiveADList());
	}

	/**
	 * Arrays.sort reorders the caller's array in place, so {"AD2","AD0"} yields the vector [AD0,
	 * AD2] and the array itself becomes sorted too.
	 */
	private Vector getUserEffectiveADVector(String[] userEffectiveADArray) {
		WTLogger.getLogger(WTModule.WebStart).debug(
				"In effective AD array="
						+ ArrayUtil.toString(userEffectiveADArray));

		Arrays.sort(userEffectiveADArray);
		Vector v = new Vector(userEffectiveADArray.length);
		for (int j = 0; j < userEffectiveADArray.length; j++) {
			v.add(userEffectiveADArray[j]);
		}
		WTLogger.getLogger(WTModule.WebStart).debug("Out effective AD vector=" + v);
		return v;
	}

	/**
	 * While addListeners is in effect, the pane receives mouse and key events, and the empty
	 * handlers below swallow them so input does not reach the screen underneath.
	 */
	class BlurGlassPane extends GlassPane implements MouseListener, KeyListener {

		public boolean isParentGlassPaneShowing;

		public BlurGlassPane(JRootPane c) {
			super(c);
			setOpaque(false);
		}

		public void addListeners() {
			addMouseListener(this);
			addKeyListener(this);
		}

		public void removeListeners() {
			removeMouseListener(this);
			removeKeyListener(this);
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		public void setVisible(int option, boolean visible) {
			super.setVisible(option, visible);
			// SESSION_INVALID marks the parent glass pane as showing, and any other option clears the
			// mark.
			isParentGlassPaneShowing = (option == SESSION_INVALID);
		}

		/**
		 * Paints the look-and-feel panel background with alpha 150 of 255, about 59% opaque, over
		 * what the superclass drew, which gives the washed-out look.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			Color bg = UIManager.getColor("Panel.background");
			Color color = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(),
					150);
			g2d.setColor(color);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.dispose();
		}

	}

	/**
	 * A null adName means the context was changed elsewhere, so changeContext is skipped and only
	 * the reload runs. The order matters: the glass pane goes up, the context switches, the old
	 * view stops, a fresh platform is read and the UI is rebuilt. Only then is the original glass
	 * pane restored.
	 */
	public void changeADContext(String adName) throws Exception {
		if (adName != null)
			Debug.print("Changing AD context to " + adName);
		else
			Debug
					.print("AD context was changed from other sources. Refresh Switch Explorer...");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		BProgressWindow window = null;
		Component oldGP = null;
		BlurGlassPane gp = null;
		try {
			ADContext adc = AccessController.getContext().getADContext();
			Debug.print("current adc = " + adc);
			Frame frame = context.getParentFrame(this);

			if (adName != null)
				window = new BProgressWindow("Changing AD Context",
						"Switch Explorer", frame);
			else
				window = new BProgressWindow("Reloading AD Context",
						"Switch Explorer", frame);

			// A standalone application keeps its glass pane on context.frame, while an applet
			// keeps it on the applet itself; the old pane is kept so it can be restored on success
			// or failure.
			if (context.isApplication())
				oldGP = context.frame.getGlassPane();
			else
				oldGP = context.getGlassPane();

			gp = new BlurGlassPane(context.isApplication() ? context.frame
					.getRootPane()
					: context.getRootPane());
			context.setGlassPane(gp);
			gp.setVisible(true);
			window.start(3);
			window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (adName != null)
				context.getAppContext().changeContext(adName);
			Debug.print("new adc = " + adc);
			window.increaseProgress();
			window.setActivity("Loading Switch Explorer");
			stop();
			removeAll();
			// The hardware capabilities are fetched again because the new domain may change them,
			// and showInitialDocument reads them.
			setPlatform(SwitchHAMonitor.getHardwareCapWrapper());	
			showInitialDocument();
			
			// The rebuilt panel is wrapped in a new scroll pane that replaces the whole content
			// pane.
			JScrollPane sPane=new JScrollPane(this);
			context.getContentPane().removeAll();
			context.getContentPane().setLayout(new BorderLayout());
			context.getContentPane().add(BorderLayout.CENTER,sPane);
			context.repaint();
			context.getContentPane().repaint();
			context.getContentPane().validate();
			
			getRootPane().repaint();
			getRootPane().validate();
			
			// In application mode the frame's own content pane gets the same scroll pane, and the
			// frame is resized to a fixed 1015x645.
			if(context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER,sPane);
				context.frame.setSize(1015,645);
				context.frame.validate();			
			}
			
			start();
			window.increaseProgress();
			window.setActivity("Loading Switch Model");
			AdvSwitchFactory.getInstance().getSwitch(true);
			gp.setVisible(false);
			context.setGlassPane(oldGP);
			window.stop();

		} catch (Exception e) {
			if (gp != null) {
				gp.setVisible(false);
				context.setGlassPane(oldGP);
			}
			if (window != null) {
				window.stop();
			}
			JOptionPane.showMessageDialog(context, e.getMessage() + "Detail:\n"
					+ ArrayUtil.toString(e.getStackTrace(), 1));
			throw e;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * This method launches the SwitchExplorer, passing the authorization
	 * data in the query string when upfront login is enabled.
	 *
	 */
	public boolean launchSwitchExplorer() {
		// Builds the target page on the host the applet came from. With upfront login, the query
		// string carries the authorization header name and the URL-encoded authorization data for
		// the current token. The method returns true even when showDocument throws, because the
		// error is only printed.
		SwitchModel sm = context.getSwitchModel();
		SecureSANManager ssm=SecureSANManager.getInstance();
		
		String launchIP=context.getCodeBase().getHost().trim();
		URL url;
		
		if(ssm.isUpfrontLogin()) { 
				String ssml=ssm.getAuthorizationHeader()+"="+URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				StringBuffer buf=new StringBuffer();
				buf.append("switchexplorer.html");	
				buf.append("?").append(ssml);
				url=SecuritySetting.getURL(sm.getWorldName(), launchIP,buf.toString());	
		} else { 
			url=SecuritySetting.getURL(sm.getWorldName(), launchIP, "/switchexplorer.html");
		}
		System.out.println("sm.getWorldName()="+sm.getWorldName());
		System.out.println("launchIP="+launchIP);
		// the query string may hold authorization data, so it is not logged
		System.out.println("launchSwitchExplorer, url="+(url != null && url.getQuery() != null ? url.getPath() : url));
	
		// launching SwitchExplorerApplet (passing the url with query string if one)
		try {
		  context.showDocument(url,"_self");
		  System.out.println("close old window");
		} catch (Exception e) {
		  e.printStackTrace();
		}
		return true;
	}
	

	/**
	 * Resolves closewin.html against the applet's document base; a failure is only printed.
	 */
	public void close() {
		URL url = null;
		String closeURL = "closewin.html";

		try {
			url = new URL(context.getDocumentBase(), closeURL);

			context.getAppletContext().showDocument(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public boolean isOtherAppletLaunched() {
		return isOtherAppletLaunched;
	}

	public void setOtherAppletLaunched(boolean isOtherAppletLaunched) {
		this.isOtherAppletLaunched = isOtherAppletLaunched;
	}

	/**
	 * True only when all four hold: upfront login is on, the action panel reports isLogOutCalled,
	 * another applet was launched, and the session is still valid.
	 */
	public boolean isWarnDlgRequired() {
		boolean isWarnDlgRequired = false;
		if(SecureSANManager.getInstance().isUpfrontLogin()) {
		System.out.println("Upfront login is enabled");
		 if(switchActionPanel.isLogOutCalled()) { 
			System.out.println("No logout done");
			if(isOtherAppletLaunched()) {
				System.out.println("Child applet is launched");
				if(SecureSANManager.getInstance().isSessionValid()) {
					System.out.println("Session is alive");
					isWarnDlgRequired = true;
				}
			}
		 }
		}
		return isWarnDlgRequired;
	}

	public SwitchActionPanel getSwitchActionPanel() {
		return this.switchActionPanel;
	}

	/**
	 * The progress bar is null before showInitialDocument and after clear, so only the action
	 * panel is updated then; the action panel itself is used unchecked.
	 */
	public void setBusy(boolean busy) {

		getSwitchActionPanel().setBusy(busy);

		if(progressBar != null) {
			progressBar.setIndeterminate(busy);
			progressBarPanel.setVisible(busy);
		}
	}

	/**
	 * Keys are scoped by mode and hardware: switch manager on a chassis gives "smc.", the explorer
	 * on a non-chassis switch gives "p.", so the main split key becomes "smc.main.sp" or
	 * "p.main.sp".
	 */
	private String getPreferencesPrefix() { 
		
		boolean flag = platform.isChassisBased();
		boolean sm = context.isSwitchManager();
		
		String prefix = (flag ? "c." : "p.");
		prefix = (sm ? "sm" : "") + prefix;
		
		return prefix;
	}
	
	/**
	 * Any exception is logged at debug level and ends the method, so the entries after the failing
	 * one are not restored.
	 */
	public void restorePreferences() {

		try {
	
			String prefix = getPreferencesPrefix();
			
			prefs.restoreGeometry(context.frame, prefix + "main.frame");
			prefs.restore(mainSplitPane, prefix + "main.sp");
			
			// Restore Commands and Fabric Tree Panes
			prefs.restore(commandsFabricTreeSplitPane, prefix + "left.sp");
			
			// Restore Switch View Panel,Switch Events, Information Panes
			prefs.restore(switchViewInfoSplitPane, prefix + "right.sp");

			JTable eventView = switchViewPanel.eventWindow.getEventView();
			prefs.restore(eventView, prefix + "switch.events");
			
			prefs.restore(switchDetailsTabbedPane, prefix + "switch.details");

			// The task panel keys carry no prefix, so their state is shared across every mode and
			// hardware type.
			prefs.restore(switchActionPanel.manageCollapsiblePanel, "task.manage");
			prefs.restore(switchActionPanel.monitorCollapsiblePanel, "task.monitor");
			prefs.restore(switchActionPanel.otherCollapsiblePanel, "task.other");
			
		} catch(Exception ex) {
			WTLogger.getLogger(WTModule.WebStart).debug("Restore preferences failed", ex);
		}
	}

	/**
	 * Saves the same components under the same keys that restorePreferences reads, then persists
	 * them all with savePreferences; an exception skips the rest, including the final persist.
	 */
	public void savePreferences() {
		
		try {
		String prefix = getPreferencesPrefix();

		prefs.saveGeometry(context.frame, prefix + "main.frame");
		prefs.save(mainSplitPane, prefix +"main.sp");
		
		// Save Commands and Fabric Tree Panes
		prefs.save(commandsFabricTreeSplitPane, prefix + "left.sp");
		
		// Save Switch View Panel,Switch Events, Information Panes
		prefs.save(switchViewInfoSplitPane, prefix + "right.sp");

		prefs.save(switchViewPanel.eventWindow.getEventView(), prefix + "switch.events");
		
		prefs.save(switchDetailsTabbedPane, prefix + "switch.details");
		
		prefs.save(switchActionPanel.manageCollapsiblePanel, "task.manage");
		prefs.save(switchActionPanel.monitorCollapsiblePanel, "task.monitor");
		prefs.save(switchActionPanel.otherCollapsiblePanel, "task.other");
		
		prefs.savePreferences();

	} catch (Exception ex) {
		WTLogger.getLogger(WTModule.WebStart).debug("Save preferences failed", ex);
	}

	}
	
}
