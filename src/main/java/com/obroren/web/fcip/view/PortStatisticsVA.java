/*
 * Builds a Swing panel that shows traffic and error counters for one GigE port. It has a port
 * information table, a configuration strip (absolute or delta display, a clear-counters button, an
 * update-interval choice and a last-updated label) and tabbed counter tables. setModel must supply
 * the port before getComponent runs. getComponent creates a fresh PortStatisticModel, parses
 * switch data into it, renders the tables, listens for model changes and hands the model to the
 * refresh controller. Each later change event is rendered on the Swing event thread. Every render
 * clones the model into m_PreviousStats, so the next delta render subtracts that copy from the new
 * values.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class PortStatisticsVA extends JPanel implements ModeAdapter, ViewAdapter, ModelChangeListener, SwitchTimeInfoListener,PortConstants {
  /** stores the last update time of the switch to be displayed. */
  private String m_dateValue = "";

  /** reference to the label which is used for date display on the GUI. */
  private JLabel m_dateLbl = null;

  /** reference to the GigEPort object from which slot number and port number
	* can be fetched. */
  private GigEPort m_gigePortObj;

  /** reference to the PortStatisticModel object which holds statistics & port
	* details. */
  private PortStatisticModel m_statsModel = null;
  /**
   * Copy of the model taken at the end of each updateStatsGUI call, used as the baseline for delta
   * values; it stays null until the first render, and updateStatsGUI shows absolute values while
   * it is null.
   */
  private PortStatisticModel m_PreviousStats = null;

  /** reference to the panels on Statistics Tab. */
  private JPanel m_basicPanel = null;
  /**
   * Kept even while its tab is removed, so that setBasicMode can put the same panel back into the
   * tab pane.
   */
  private JPanel m_advancedPanel = null;

  /** GUI components on statistics tab. */
  private JRadioButton absoluteRBtn = null;
  /**
   * Both radio buttons share one ButtonGroup; whether absoluteRBtn is selected decides which
   * branch updateStatsGUI takes.
   */
  private JRadioButton deltaRBtn = null;
  /**
   * Offers the refresh interval choices; its StatisticsComboListener is added only after the
   * initial selection is set.
   */
  private JComboBox updateCBox = null;
  private JButton resetButton = null;

  /**
   * Shows the port number and speed; loadStatsDetails fills it on each getComponent call.
   */
  private BPropertyTable
	  m_portTblModule = null;
  private BPropertyTable
	  m_basicGigECountersTable = null;
  private BPropertyTable
	  m_advGigECountersTable = null;
  private BPropertyTable
	  m_errorsTable = null;
  private BPropertyTable
	  m_totalErrorsTable = null;
  private BPropertyTable
	  m_fcipCountersTable = null;

  /**
   * Wraps the clear-counters button under the key "PA_ClearStats_Action"; beforeActive is called
   * on it once, when the panel is built.
   */
  private UIContextRenderer r_resetButton = null;

  /**
   * Records whether the Advanced tab is currently out of the tab pane; setBasicMode compares the
   * requested mode with it so the tab is added or removed only on a real change of mode.
   */
  private boolean basicMode = true;
  private JTabbedPane portStatsTabbedPane;


  /**
   * Constructor.
   */
  public PortStatisticsVA()
  {
	super();

	// init sets up the switch time handler before createConfigurablePanel reads the latest switch
	// time from it.
	init();

	setLayout(new BorderLayout());
	JPanel mainPanel = new JPanel();
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

	// The tables and the tab pane stay null until createGUI runs, so it must come before they are
	// added to mainPanel.
	createGUI();
	mainPanel.add(m_portTblModule);

	// Building the configuration panel here also creates the radio buttons and date label that
	// updateStatsGUI reads, so no render may happen before this point.
	mainPanel.add(new CollapsiblePanel(createConfigurablePanel(), "Port Statistics Configuration", true, true));

	mainPanel.add(portStatsTabbedPane);
	// createGUI always adds both tabs; with basicMode at its initial true, the Advanced tab is
	// removed at once so only Basic shows.
	if (basicMode) {
	  int advStatsTabIdx = portStatsTabbedPane.indexOfTab("Advanced");
	  if (advStatsTabIdx > -1) {
		portStatsTabbedPane.removeTabAt(advStatsTabIdx);
	  }
	}
	else {
	  portStatsTabbedPane.add("Advanced", m_advancedPanel);
	}
	add(mainPanel, BorderLayout.CENTER);
  }

  /**
   * Registers with the switch time handler again when the panel rejoins the component hierarchy.
   */
  public void addNotify() {
	super.addNotify();
	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
  }

  /**
   * Detaches from the current model and the switch time handler so their events stop reaching
   * this panel once it leaves the component hierarchy. getComponent registers the model listener
   * again, and addNotify the time listener.
   */
  public void removeNotify() {
	if(m_statsModel != null) {
	  m_statsModel.removeModelChangeListener(this);
	}
	SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
	super.removeNotify();
  }

  /**
   * Adds the Advanced tab only when switching from basic to advanced and removes it only when
   * switching back; repeated calls with the same mode leave the tab pane as it is.
   */
  public void setBasicMode(boolean newMode) {
	boolean oldMode = basicMode;
	if (oldMode && !newMode) {
	  portStatsTabbedPane.addTab("Advanced", m_advancedPanel);
	}
	if (!oldMode && newMode) {
	  int advStatsTabIdx = portStatsTabbedPane.indexOfTab("Advanced");
	  if (advStatsTabIdx > -1) {
		portStatsTabbedPane.removeTabAt(advStatsTabIdx);
	  }
	}
	portStatsTabbedPane.updateUI();
	// Updated after the tab change, so the next call compares against the mode that is now shown.
	basicMode = newMode;
  }

  /**
   * Called by the port statistics model when it changes; refreshes the
   * statistics tables or reports an error in the status bar.
   *
   * @param mce - reference to the ModelChangeEvent object which has information about
   * the change which occured in the model.
   */
  public void modelChanged(final ModelChangeEvent mce)
  {
	/*
	 * Only handle events while the panel is showing.
	 */
	if (this.isShowing())
	{
	  // The event may arrive on any thread, so the table and status bar work is queued on the
	  // Swing event thread; the isShowing check is made when the event arrives, not when the task
	  // runs.
	  SwingUtilities.invokeLater(
				 new Runnable(){
				 public void run(){
		// On an error, the port's own error message is shown first; only when the port has none
		// does the switch-wide error check set the status bar.
		if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR )
		{
		  // Needs m_gigePortObj to be set, which setModel does before getComponent.
		  ErrorInfo info = m_gigePortObj.getSelfError();

		  // Get Error
		  if (info != null)
		  {
			ArrayList list = new ArrayList();
			list.add(info.getErrorMessage());
			StatusBar.getInstance().setStatusBar(list);
		  }
		  else
		  {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		  }

		}
		else if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
		{
		  // Re-renders from the current model, which also takes a new delta baseline.
		  updateStatsGUI(m_statsModel);
		}
				 }
	  });

	}
  }

  /*
		* This method must return an instance of the JComponent subclass to be displayed on screen
		* (in this case it's this object itself)
		*/
  public JComponent getComponent()
  {
	// Brings the Advanced tab in line with the main panel's current mode each time the component
	// is requested.
	setBasicMode(MainPanel.isCurrentModeIsBasic());

	// Each call builds and parses a new model and replaces m_statsModel, so the listener and
	// refresh registration below apply to this new model.
	loadStatsDetails();
	// The first render happens at once, which also sets m_PreviousStats for later delta views.
	updateStatsGUI(m_statsModel);

	/*
		* Controlled by the model: this listener will be called when we need to update the GUI
		*/
	m_statsModel.addModelChangeListener(this);
	// Passes the new model to the shared refresh controller, in the same way restartRefresher
	// does.
	FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
	return this;
  }

  /*
		* Sets the GigE port whose statistics are displayed; objects of
		* other types are ignored.
		*/
  public void setModel(Object obj)
  {
	// Any other type, null included, fails the instanceof test and leaves the current port
	// unchanged.
	if(obj instanceof GigEPort)
	  m_gigePortObj = (GigEPort)obj;
  }

  public void init() {
	// The handler is set up with the switch code base before the listener is added.
	SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(), null);
	// If present handler would be returned.
	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
  }

  /**
   * Interface Callback. Called when the switch time info changes.
   */
  public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
	// Only stores the time string; the label shows it the next time updateStatsGUI runs, and that
	// method reads the latest time from the handler again anyway.
	m_dateValue = switchTime;
  }

  /**
   * Creates the GUI components for the Statistics Panel.
   *
   */
  private void createGUI() {
	// An empty 0x0 array makes each table start blank; updateData fills them later.
	String[][] propVals = new String[0][0];
	m_portTblModule = new BPropertyTable(
	  "GigE Port Information", propVals,
	  true);
	//GigE Statistics Table
	m_basicGigECountersTable = new BPropertyTable(
	  "Basic GigE Statistics", propVals,
	  false);
	m_totalErrorsTable = new BPropertyTable(
	  "Total Errors", propVals,
	  false);
	m_fcipCountersTable = new BPropertyTable(
	  "FCIP Statistics (aggregate)", propVals,
	  true);
	m_advGigECountersTable = new BPropertyTable(
	  "Advanced GigE Stats", propVals,
	  false);
	m_errorsTable = new BPropertyTable(
	  "GigE Errors", propVals,
	  false);


	// Both tabs are added here; the constructor and setBasicMode then decide whether Advanced
	// stays.
	portStatsTabbedPane = new JTabbedPane();
	// The panel builders place the tables created above, so the tables must exist before these
	// calls.
	m_basicPanel = getBasicTabPanel();
	m_advancedPanel = getAdvancedTabPanel();
	portStatsTabbedPane.addTab("Basic", m_basicPanel);
	portStatsTabbedPane.addTab("Advanced", m_advancedPanel);

  }

  /**
   * It creates the GUI component to configure the Statistics tab.
   *
   * @return BPanel - JPanel which has components to
   * configure statistics table.
   */
  private JPanel createConfigurablePanel()
  {
	BPanel confPnl = new BPanel();
	JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	tmpPanel.add(new JLabel("Show: "));
	ButtonGroup btnGroup = new ButtonGroup();
	// Switching between delta and absolute reacts only to mouse clicks, through
	// RadioButtonMouseAdapter, whose mouseClicked checks the button text.
	deltaRBtn = new JRadioButton("Delta Values");
	deltaRBtn.addMouseListener(new RadioButtonMouseAdapter());
	btnGroup.add(deltaRBtn);
	absoluteRBtn = new JRadioButton("Absolute Values");
	absoluteRBtn.addMouseListener(new RadioButtonMouseAdapter());
	btnGroup.add(absoluteRBtn);
	// Absolute starts selected, so the first render shows absolute values.
	absoluteRBtn.setSelected(true);
	tmpPanel.add(absoluteRBtn);
	tmpPanel.add(deltaRBtn);

	resetButton = new JButton("Clear Counters");
	resetButton.addActionListener(
		  new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		  try {
			// After the switch counters are cleared, every table shows zero deltas (isDeltaClick
			// true), whichever radio button is selected; an exception is printed, and any tables
			// not yet updated keep their old rows.
			PortController.clearStatistics(m_gigePortObj);
			m_basicGigECountersTable.updateData(getGeneralDeltaValues(true));
			m_advGigECountersTable.updateData(getOverallDeltaValues(true));
			m_errorsTable.updateData(getDeltaErrorValues(true));
			m_totalErrorsTable.updateData(getTotalErrorDeltaValues(true));
			m_fcipCountersTable.updateData(fcipCountersDeltaValues(true));
		  }
		  catch(Exception ex) {
			ex.printStackTrace();
		  }
		}
	  });
	tmpPanel.add(resetButton);
	r_resetButton = new DefaultUIContextRenderer(resetButton,"PA_ClearStats_Action");
	r_resetButton.beforeActive();
	confPnl.add(tmpPanel, BPanel.LABEL_CONSTRAINTS);

	//adding and horizontal Space between them
	//for layout setting.
	confPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

	JLabel updateLbl = new JLabel("Update Interval in Secs", JLabel.LEFT);
	JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	intervalPanel.add(updateLbl);
	// Intervals run from 15 to 120 seconds in steps of 15; selecting index 1 makes "30" the
	// default.
	String[] data = {"15", "30", "45", "60", "75", "90", "105", "120"};
	updateCBox = new JComboBox();
	for (int i = 0; i < data.length; ++i)
	{
	  updateCBox.addItem(data[i]);
	}
	updateCBox.setSelectedIndex(1);
	// The listener is attached after setSelectedIndex, so setting the default does not fire it.
	updateCBox.addActionListener(
		  new StatisticsComboListener(updateCBox));

	intervalPanel.add(updateCBox);

	confPnl.add(intervalPanel, BPanel.LABEL_CONSTRAINTS);

	confPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	// Reads the time once while building; updateStatsGUI refreshes the label on each render.
	m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();

	m_dateLbl = new JLabel("Last Updated: " + m_dateValue);
	confPnl.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);

	return confPnl;
  }

  /**
   * It creates the GUI component to display the Statistics tab contents.
   *
   * @return BPanel - JPanel which will added to the statistic tab of the
   * the Port View Frame.
   */
  private JPanel getBasicTabPanel() {
	JPanel basicPanel = new JPanel();
	basicPanel.setLayout(new BoxLayout(basicPanel,BoxLayout.PAGE_AXIS));

	JPanel gigECountersPanel = new JPanel();
	gigECountersPanel.setLayout(new BoxLayout(gigECountersPanel,BoxLayout.LINE_AXIS));
	gigECountersPanel.add(m_basicGigECountersTable);
	gigECountersPanel.add(m_totalErrorsTable);
	basicPanel.add(new CollapsiblePanel(gigECountersPanel, "GigE Port Statistics", true, true));

	basicPanel.add(m_fcipCountersTable);
	return basicPanel;
  }

  /**
   * It creates the GUI component to display the Statistics tab contents.
   *
   * @return BPanel - JPanel which will added to the statistic tab of the
   * the Port View Frame.
   */
  private JPanel getAdvancedTabPanel() {
	JPanel advPanel = new JPanel();
	advPanel.setLayout(new BoxLayout(advPanel,BoxLayout.LINE_AXIS));
	advPanel.add(m_advGigECountersTable);
	advPanel.add(m_errorsTable);
	return advPanel;
  }

  /**
   * Overrides the inherited toString method.
   *
   * @return String - returns the Name of the tab as "Port Statistics".
   */
  public String toString() {
	return "Port Statistics";
  }

  /**
   * This method parses the data returned from the switch and loads the
   * port details and statistics details in the GUI Switch object of port.
   *
   */
  private void loadStatsDetails() {
	PortStatisticParser portStatsParser =
		  new PortStatisticParser(
		AdvSwitchFactory.getInstance().getCodeBase());

	// The model is keyed by the current port's slot and port numbers, and it is also linked back
	// to the port object.
	m_statsModel = new PortStatisticModel(
	  m_gigePortObj.getSlotNumber(),
	  m_gigePortObj.getPortNumber());
	  m_statsModel.setPortType(m_gigePortObj.getPortType());

	m_gigePortObj.setPortStatisticsModel(m_statsModel);
	portStatsParser.setPortStatisticModel(m_statsModel);
	// Parse the HTML data...
	portStatsParser.parseHtmlData(m_statsModel);

	// Display port number, prefixed with the blade number when there is one.
	String portNum = "";
	Vector portVec = new Vector();
	// A nonzero blade number from the parsed model is put in front of the port's display number,
	// for example blade 3 and display number "7" give "3/7"; a zero blade number leaves the
	// display number alone.
	if(m_statsModel.getBladeNumber() != 0)
	  portNum = String.valueOf(m_statsModel.getBladeNumber()) +
					"/" +
					GigEUtil.getGigEPortDisplayNumber(m_gigePortObj.getPortNumber());
	else
	  portNum = GigEUtil.getGigEPortDisplayNumber(m_gigePortObj.getPortNumber());


	// Two rows: the port label and the speed with " Gb/s" added to it.
	Object[][] propVals = new Object[][] {
										 { "Port Number", portNum },
										 { "Speed",  String.valueOf(m_gigePortObj.getSpeed())+" Gb/s" },
	};
	// The port table receives its rows wrapped in a one-element Vector, while the counter tables
	// receive the Object[][] directly.
	portVec.add(propVals);
	m_portTblModule.updateData(portVec);

  }

  /**
   * Refreshes the statistics tables from the given model, showing delta or
   * absolute values, and remembers a copy for the next delta.
   *
   */
  private void updateStatsGUI(PortStatisticModel statsModel)
  {
	// Stores the model passed in, because every value builder below reads m_statsModel rather than
	// a parameter.
	m_statsModel = statsModel;

	// Deltas are shown only when Delta is selected and a baseline exists; otherwise all five
	// tables show absolute values.
	if(!absoluteRBtn.isSelected()&&m_PreviousStats!=null) {
	  m_basicGigECountersTable.updateData(getGeneralDeltaValues(false));
	  m_advGigECountersTable.updateData(getOverallDeltaValues(false));
	  m_errorsTable.updateData(getDeltaErrorValues(false));
	  m_totalErrorsTable.updateData(getTotalErrorDeltaValues(false));
	  m_fcipCountersTable.updateData(fcipCountersDeltaValues(false));
	}
	else{

	  m_basicGigECountersTable.updateData(getGeneralValues());
	  m_advGigECountersTable.updateData(getOverallValues());
	  m_errorsTable.updateData(getErrorValues());
	  m_totalErrorsTable.updateData(getTotalErrorValues());
	  m_fcipCountersTable.updateData(fcipCountersValues());
	}

	// The label shows the handler's latest switch time, not the time stored by
	// switchTimeInfoChanged.
	m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
	m_dateLbl.setText("Last Updated: " + m_dateValue );
	try {
	  // Cloning after the tables are drawn makes the next delta compare with what was just shown;
	  // for example, received bytes of 5000000 now and 7000000 at the next render give a delta of
	  // 2000000 before MB conversion. If cloning fails, the older baseline stays.
	  m_PreviousStats = (PortStatisticModel)m_statsModel.clone();
	} catch (CloneNotSupportedException cnse){
	  cnse.printStackTrace();
	} catch (Exception e) {
	  e.printStackTrace();
	}
  }

  /**
   * Byte counters pass through PreviousStats.convertToMega to match the "(MB)" labels; frame
   * counts are shown as the model returns them.
   */
  private Object[][] getGeneralValues()
  {
	Object[][] propVals = new Object[][] {
		{ "In Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getBytesReceived()) },
		{ "In Frames :", m_statsModel.getFramesReceived()},
		{ "Out Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getBytesTransmitted()) },
		{ "Out Frames :", m_statsModel.getFramesTransmitted() },
	
	};
	return propVals;
  }

  /**
   * Each row is getDelta of the baseline and the current value, so m_PreviousStats must be
   * non-null even when isDeltaClick is true, because the getters run before the zeros are written.
   */
  private Object[][] getGeneralDeltaValues(boolean isDeltaClick)
  {
	Object[][] propVals = new Object[][] {
		{ "In Bytes (MB) :", PreviousStats.convertToMega(getDelta(m_PreviousStats.getBytesReceived(),m_statsModel.getBytesReceived())) },
		{ "In Frames :", getDelta(m_PreviousStats.getFramesReceived(),m_statsModel.getFramesReceived())},
		{ "Out Bytes (MB) :", PreviousStats.convertToMega(getDelta(m_PreviousStats.getBytesTransmitted(),m_statsModel.getBytesTransmitted())) },
		{ "Out Frames :", getDelta(m_PreviousStats.getFramesTransmitted(),m_statsModel.getFramesTransmitted()) },
	};
	// isDeltaClick replaces the computed deltas with zeros, "0.0" for the MB rows and "0" for the
	// frame rows, as used right after choosing Delta or clearing counters.
	if(isDeltaClick)
	{
	  propVals[0][1]="0.0";
	  propVals[1][1]="0";
	  propVals[2][1]="0.0";
	  propVals[3][1]="0";
	}
	return propVals;
  }

  /**
   * Row order matches getDeltaErrorValues, so the error table keeps its rows in the same places in
   * both modes.
   */
  private Object[][] getErrorValues(){
	Object[][] propVals = new Object[][] {
		{ "Total Errors :", m_statsModel.getGigETotalError()},
		{ "Carrier Loss Error :", m_statsModel.getCarrierLossErr()},
		{ "Collition Error :", m_statsModel.getErrorCollition()},
		{ "CRC Error :", m_statsModel.getErrorCrc()},
		{ "Dribbling Error :", m_statsModel.getErrorDribbling()},
		{ "Runt Error :", m_statsModel.getErrorRunt()},
		{ "Jabber Error :", m_statsModel.getErrorJabber()},
		{ "Abort Error :", m_statsModel.getErrorAbort()},
		{ "Overrun Error :", m_statsModel.getErrorOverrun()},
		{ "FIFO Overflow Error :", m_statsModel.getErrorFifoOverflow()},
	};
	return propVals;
  }

  private Object[][] getTotalErrorValues(){
	Object[][] propVals = new Object[][] {
		{ "Total Errors :", m_statsModel.getGigETotalError()},
	};
	return propVals;
  }

  /**
   * One row, the difference between baseline and current total errors; on a click it is set to
   * "0.0".
   */
  private Object[][] getTotalErrorDeltaValues(boolean isDeltaClick){
	Object[][] propVals = new Object[][] {
		{ "Total Errors :", getDelta(m_PreviousStats.getGigETotalError(),m_statsModel.getGigETotalError())},
	};
	if(isDeltaClick)
	{
	  propVals[0][1]="0.0";
	}
	return propVals;
  }


  /**
   * Ten rows in the same order as getErrorValues, each the getDelta of baseline and current.
   */
  private Object[][] getDeltaErrorValues(boolean isDeltaClick){
	Object[][] propVals = new Object[][] {
			{ "Total Errors :", getDelta(m_PreviousStats.getGigETotalError(),m_statsModel.getGigETotalError())},
			{ "Carrier Loss Error :", getDelta(m_PreviousStats.getCarrierLossErr(),m_statsModel.getCarrierLossErr())},
			{ "Collition Error :", getDelta(m_PreviousStats.getErrorCollition(),m_statsModel.getErrorCollition())},
			{ "CRC Error :", getDelta(m_PreviousStats.getErrorCrc(),m_statsModel.getErrorCrc())},
			{ "Dribbling Error :", getDelta(m_PreviousStats.getErrorDribbling(),m_statsModel.getErrorDribbling())},
			{ "Runt Error :", getDelta(m_PreviousStats.getErrorRunt(),m_statsModel.getErrorRunt())},
			{ "Jabber Error :", getDelta(m_PreviousStats.getErrorJabber(),m_statsModel.getErrorJabber())},
			{ "Abort Error :", getDelta(m_PreviousStats.getErrorAbort(),m_statsModel.getErrorAbort())},
			{ "Overrun Error :", getDelta(m_PreviousStats.getErrorOverrun(),m_statsModel.getErrorOverrun())},
			{ "FIFO Overflow Error :", getDelta(m_PreviousStats.getErrorFifoOverflow(),m_statsModel.getErrorFifoOverflow())},
		};
	if(isDeltaClick)
	{
	  // Every error row becomes "0.0" on a click, including counts that the frame tables zero as
	  // "0".
	  for(int i = 0 ; i < propVals.length; i++ )
		propVals[i][1]="0.0";
	}
	return propVals;
  }

  /**
   * Each FCIP byte delta is taken on the raw values first and then converted to MB, so the
   * conversion is applied to the difference, not to each side.
   */
  private Object[][] fcipCountersDeltaValues(boolean isDeltaClick) {
	Object[][] propVals = new Object[][] {
		{ "Compressed In Bytes (MB) :", PreviousStats.convertToMega(getDelta(m_PreviousStats.getInCompressed(),m_statsModel.getInCompressed())) },
		{ "UnCompressed In Bytes (MB) :", PreviousStats.convertToMega(getDelta(m_PreviousStats.getInUnCompressed(),m_statsModel.getInUnCompressed()))},
		{ "Compressed Out Bytes (MB) :", PreviousStats.convertToMega(getDelta(m_PreviousStats.getOutCompressed(),m_statsModel.getOutCompressed())) },
		{ "Uncompressed Out Bytes (MB) :", PreviousStats.convertToMega(getDelta(m_PreviousStats.getOutUnCompressed(),m_statsModel.getOutUnCompressed()))},
	};
	if(isDeltaClick)
	{
	  for(int i = 0 ; i < propVals.length; i++ )
		propVals[i][1]="0.0";
	}
	return propVals;
}

  /**
   * The same four FCIP rows as the delta builder, with the current byte counts converted to MB.
   */
  private Object[][] fcipCountersValues() {
	Object[][] propVals = new Object[][] {
		{ "Compressed In Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getInCompressed()) },
		{ "UnCompressed In Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getInUnCompressed())},
		{ "Compressed Out Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getOutCompressed()) },
		{ "Uncompressed Out Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getOutUnCompressed())},
	};
	return propVals;
  }

  /**
   * Five transmit rows followed by five receive rows; getOverallDeltaValues keeps this order.
   */
  private Object[][] getOverallValues(){
	Object[][] propVals = new Object[][] {
		{ "Out Unicast Frames :", m_statsModel.getUnicastFramesTransmitted()},
		{ "Out Multicast Frames :", m_statsModel.getMulticastFramesTransmitted()},
		{ "Out Broadcast Frames :", m_statsModel.getBroadcastFramesTransmitted()},
		{ "Out VLAN Frames :", m_statsModel.getVlanFramesTransmitted()},
		{ "Out Pause Frames :", m_statsModel.getPauseFramesTransmitted()},
		{ "In Unicast Frames :", m_statsModel.getUnicastFramesReceived()},
		{ "In Multicast Frames :", m_statsModel.getMulticastFramesReceived()},
		{ "In Broadcast Frames :", m_statsModel.getBroadcastFramesReceived()},
		{ "In VLAN Frames :", m_statsModel.getVlanFramesReceived()},
		{ "In Pause Frames :", m_statsModel.getPauseFramesReceived()},

	};
	return propVals;
  }

  private Object[][] getOverallDeltaValues(boolean isDeltaClick){
	Object[][] propVals = new Object[][] {
		{ "Out Unicast Frames :", getDelta(m_PreviousStats.getUnicastFramesTransmitted(),m_statsModel.getUnicastFramesTransmitted())},
		{ "Out Multicast Frames :", getDelta(m_PreviousStats.getMulticastFramesTransmitted(),m_statsModel.getMulticastFramesTransmitted())},
		{ "Out Broadcast Frames :", getDelta(m_PreviousStats.getBroadcastFramesTransmitted(),m_statsModel.getBroadcastFramesTransmitted())},
		{ "Out VLAN Frames :", getDelta(m_PreviousStats.getVlanFramesTransmitted(),m_statsModel.getVlanFramesTransmitted())},
		{ "Out Pause Frames :", getDelta(m_PreviousStats.getPauseFramesTransmitted(),m_statsModel.getPauseFramesTransmitted())},
		{ "In Unicast Frames :", getDelta(m_PreviousStats.getUnicastFramesReceived(),m_statsModel.getUnicastFramesReceived())},
		{ "In Multicast Frames :", getDelta(m_PreviousStats.getMulticastFramesReceived(),m_statsModel.getMulticastFramesReceived())},
		{ "In Broadcast Frames :", getDelta(m_PreviousStats.getBroadcastFramesReceived(),m_statsModel.getBroadcastFramesReceived())},
		{ "In VLAN Frames :", getDelta(m_PreviousStats.getVlanFramesReceived(),m_statsModel.getVlanFramesReceived())},
		{ "In Pause Frames :", getDelta(m_PreviousStats.getPauseFramesReceived(),m_statsModel.getPauseFramesReceived())},
	};
	if(isDeltaClick)
	{
	  // Frame counts are zeroed as "0", matching the integer style of the absolute rows.
	  for(int i = 0 ; i < propVals.length; i++ )
		propVals[i][1]="0";
	}
	return propVals;
  }

  /**
   * Blank or null inputs count as "0"; both are trimmed, parsed as doubles and the absolute
   * difference is returned through String.valueOf, so "100" and "250" give "150.0" in either
   * order. If parsing fails, the exception is printed and the caller's original current string
   * comes back unchanged, for example "n/a" returns "n/a".
   */
  private String getDelta(String prev, String current)
  {
	String delta = current;
	try {

		 if(prev==null||prev.equals(""))
		   prev="0";
		 if(current==null||current.equals(""))
		   current ="0";

		 double prevDouble = Double.parseDouble(prev.trim());
   double currentDouble = Double.parseDouble(current.trim());
		 // Taking the absolute value means a counter that dropped, for example from 250 to 100,
		 // shows as 150.0 rather than -150.0.
		 double deltaDouble = Math.abs(currentDouble - prevDouble);

		 delta = String.valueOf(deltaDouble);
	 }
	 catch (Exception e) {
	  e.printStackTrace();
	}

	return delta;
  }

  /**
   * Handles clicks on either radio button; since the branch is picked by comparing the text with
   * "Absolute Values", that label must stay the same as the one in createConfigurablePanel.
   */
  class RadioButtonMouseAdapter extends MouseAdapter {

	public void mouseClicked(MouseEvent me) {
	  // The cast holds because this adapter is attached only to the two radio buttons.
	  JRadioButton obj = (JRadioButton) me.getSource();
	  // A click on the already selected button redraws again; choosing Delta shows zero deltas and
	  // leaves m_PreviousStats unchanged, so the next model change shows real differences from
	  // that baseline.
	  if(obj.isSelected()) {
		if(obj.getText().equals("Absolute Values")) {
		  m_basicGigECountersTable.updateData(getGeneralValues());
		  m_advGigECountersTable.updateData(getOverallValues());
		  m_totalErrorsTable.updateData(getTotalErrorValues());
		  m_errorsTable.updateData(getErrorValues());
		  m_fcipCountersTable.updateData(fcipCountersValues());

		}
		else {
		  m_basicGigECountersTable.updateData(getGeneralDeltaValues(true));
		  m_advGigECountersTable.updateData(getOverallDeltaValues(true));
		  m_errorsTable.updateData(getDeltaErrorValues(true));
		  m_totalErrorsTable.updateData(getTotalErrorDeltaValues(true));
		  m_fcipCountersTable.updateData(fcipCountersDeltaValues(true));
		}
	  }
	}
  }

  /**
   * Registers the current model with the refresh controller again; before getComponent has created
   * a model it does nothing.
   */
  public void restartRefresher () {
	if(m_statsModel!=null)
	FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
  }

}
