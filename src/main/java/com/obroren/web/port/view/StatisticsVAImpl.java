/*
 * Shows the statistics of one switch port in a panel that holds a port information table above a
 * tabbed set of counter tables, with controls to pick absolute or delta values, choose an update
 * interval and clear the counters. getComponent drives the first load: loadStatsDetails parses the
 * current PortStatisticModel and resolves the Port, then updateGUI fills the counter tables and
 * keeps a clone of the model as the baseline for the next delta. Later model change events call
 * updateGUI again while the panel is showing, so each delta compares two consecutive polls.
 * m_statsModel, m_PreviousStats and port are shared by every table builder, so a model must be
 * given through setModel before getComponent runs.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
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
import javax.swing.SwingConstants;

/**
 * Listens both to the statistics model, whose change events trigger a refresh, and to the switch
 * time handler, which reports the switch clock used in the "Last Updated" label.
 */
public class StatisticsVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
        ModelChangeListener, PortConstants,
        SwitchTimeInfoListener {


    /**
     * Serves as the tab title, the table title and the key passed to indexOfTab, so the add and
     * remove code in the constructor and setBasicMode stay in step through this one value.
     */
    private static final String ERROR_DETAILS = "Error Details";
    /**
     * Latest polled statistics; the source of absolute values and the current side of every delta.
     * Replaced by setModel and by updateGUI.
     */
    private PortStatisticModel m_statsModel = null;

    /**
     * Each counter table is filled with a Vector holding a single Object[][] of label and value
     * rows, the shape every builder below returns.
     */
    private BPropertyTable m_basicStatsTblModule = null;
    private BPropertyTable m_advStatsTblModule = null;
    private BPropertyTable m_advErrorTblModule = null;
    /**
     * Port number, speed and trunk rows, filled by loadStatsDetails.
     */
    private BPropertyTable m_portTblModule = null;

    /**
     * Exclusive pair; updateGUI reads absoluteRBtn to decide between absolute and delta rows.
     */
    private JRadioButton absoluteRBtn = null;
    private JRadioButton deltaRBtn = null;
    private JComboBox updateCBox;

    /**
     * Clone of the model taken at the end of the last updateGUI, used as the earlier side of each
     * delta. It is null before the first update and after Clear Counters, which makes the next
     * update show absolute values.
     */
    private PortStatisticModel m_PreviousStats = null;
    /**
     * Switch time text shown after "Last Updated: ". switchTimeInfoChanged only stores it; the
     * label is rewritten in modelChanged.
     */
    private String m_dateValue = "";
    private JLabel m_dateLbl = null;

    private JButton resetButton;
    private UIContextRenderer r_resetButton;
    /**
     * Starts true, so the constructor strips the Advanced and Error Details tabs until
     * setBasicMode(false) is called.
     */
    private boolean basicMode = true;

    private JPanel midPanel;
    private JTabbedPane statsTab;
    /**
     * Port resolved in loadStatsDetails; its port type selects the row set of the advanced tables
     * and it is the target of Clear Counters.
     */
    private Port port;


    /**
     * init must run before createConfigurablePanel, because that method reads the switch time from
     * the handler that init sets up.
     */
    public StatisticsVAImpl() {
        init();
        setLayout(new BorderLayout());
        midPanel = new JPanel();
        midPanel.setLayout(new BoxLayout(midPanel,
                BoxLayout.PAGE_AXIS));
        loadPortPanel();
        midPanel.add(m_portTblModule);
        
        // loadStatsPanel always creates all three tabs; the basicMode branch below then removes
        // the two that basic mode hides.
        loadStatsPanel();
        JPanel pnl=new JPanel(new BorderLayout());
        pnl.add(new CollapsiblePanel(createConfigurablePanel(),"Port Statistics Configuration",true,true),BorderLayout.NORTH);
        pnl.add(statsTab,BorderLayout.CENTER);
        
        // basicMode is true at this point, so the tabs are removed; the else branch only matters
        // if the field's initial value changes.
        if(basicMode){
            int advStatsTabIdx=statsTab.indexOfTab("Advanced");
            if(advStatsTabIdx>-1)
                statsTab.removeTabAt(advStatsTabIdx);
            advStatsTabIdx=statsTab.indexOfTab(ERROR_DETAILS);
            if(advStatsTabIdx>-1)
                statsTab.removeTabAt(advStatsTabIdx);
        }else{
            statsTab.add("Advanced", m_advStatsTblModule);
            statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
        }
        midPanel.add(new TitledPanel(pnl,"Port Statistics"),BorderLayout.CENTER);
        
        add(midPanel, BorderLayout.CENTER);
    }

    /**
     * Adds the two tabs only on a basic-to-advanced change and removes them only on the reverse,
     * so calling it with the current mode adds no duplicate tabs. The field is written last
     * because both tests compare against the old mode.
     */
    public void setBasicMode(boolean newMode){
        boolean oldMode=this.basicMode;
        if(oldMode&&!newMode){
            statsTab.add("Advanced", m_advStatsTblModule);
            statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
        }
        if(!oldMode&&newMode){
            // indexOfTab returns -1 when the tab is missing, so the guard keeps removeTabAt from
            // failing on an absent tab.
            int advStatsTabIdx=statsTab.indexOfTab("Advanced");
            if(advStatsTabIdx>-1)
                statsTab.removeTabAt(advStatsTabIdx);
            advStatsTabIdx=statsTab.indexOfTab(ERROR_DETAILS);
            if(advStatsTabIdx>-1)
                statsTab.removeTabAt(advStatsTabIdx);
        }
        // Repaints the tab strip and lays the panel out again so the added or removed tabs show at
        // once.
        statsTab.updateUI();
        midPanel.revalidate();

        this.basicMode=newMode;
    }

    /**
     * Loads the panel for Statistics Information
     */
    private void loadStatsPanel() {
        
        // A 0 by 0 array, so every table starts empty until updateGUI fills it.
        String[][] propVals = new String[0][0];
        m_basicStatsTblModule = new BPropertyTable(
                "Basic Port Statistics", propVals, false);

        m_advStatsTblModule = new BPropertyTable("Advanced Port Statistics",
                propVals, false);
        
        m_advErrorTblModule = new BPropertyTable(ERROR_DETAILS, propVals, false);

        statsTab = new JTabbedPane();
        statsTab.add("Basic", m_basicStatsTblModule);
        statsTab.add("Advanced", m_advStatsTblModule);
        statsTab.add(ERROR_DETAILS, m_advErrorTblModule);
    }
    
    /**
     * Panel to show the StatisticsModule Configuration
     * @return the configuration panel
     */                         
    private JPanel createConfigurablePanel() {
        BPanel confPnl = new BPanel();

        // 1. Show:
        JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tmpPanel.add(new JLabel("Show: "));

        // The group makes the two buttons exclusive; each mouse listener gets its own button so it
        // can tell which choice was clicked.
        ButtonGroup btnGroup = new ButtonGroup();
        deltaRBtn = new JRadioButton("Delta Values");
        deltaRBtn.addMouseListener(new radioButtonMouseListener(deltaRBtn));
        btnGroup.add(deltaRBtn);
        absoluteRBtn = new JRadioButton("Absolute Values");
        absoluteRBtn.addMouseListener(new radioButtonMouseListener(
                absoluteRBtn));
        btnGroup.add(absoluteRBtn);
        // Absolute is the starting choice, matching the absolute branch that updateGUI takes while
        // no baseline exists.
        absoluteRBtn.setSelected(true);
        tmpPanel.add(absoluteRBtn);
        tmpPanel.add(deltaRBtn);
        
        resetButton = new JButton("Clear Counters");
        // Clears the counters through PortController, drops the delta baseline and shows zero rows
        // in all three tables. If clearStatistics throws, the exception is printed and the tables
        // keep their values because the later steps are skipped.
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    PortController.clearStatistics(port);
                    // With no baseline, the next updateGUI shows absolute values even when Delta
                    // Values is selected, and that poll becomes the new baseline.
                    m_PreviousStats = null;
                    m_basicStatsTblModule.updateData(getZeroDeltaVector(true));
                    // getZeroDeltaVector(false) reads the port type, so this relies on port having
                    // been resolved by getComponent.
                    m_advStatsTblModule.updateData(getZeroDeltaVector(false));
                    m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        tmpPanel.add(resetButton);
        
        // Wraps the button in a renderer keyed by the action name "PA_ClearStats_Action" and calls
        // beforeActive once when the panel is built.
        r_resetButton=new DefaultUIContextRenderer(resetButton,"PA_ClearStats_Action");
        r_resetButton.beforeActive();
        confPnl.add(tmpPanel, BPanel.LABEL_CONSTRAINTS);

        confPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        // 2. Update Interval in Secs:
        JLabel updateLbl = new JLabel("Update Interval in Secs",
                SwingConstants.LEFT);
        JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        intervalPanel.add(updateLbl);

        // Interval choices in seconds; index 1 selects "30", the default noted below. The combo
        // box itself is handed to StatisticsComboListener.
        String[] data = { "15", "30", "45", "60", "75", "90", "105", "120" };
        updateCBox = new JComboBox();
        for (int i = 0; i < data.length; i++)
            updateCBox.addItem(data[i]);

        updateCBox.setSelectedIndex(1); // default 30 sec
        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
        intervalPanel.add(updateCBox);
        confPnl.add(intervalPanel, BPanel.LABEL_CONSTRAINTS);
        confPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        // 3. Last updated;
        m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        m_dateLbl = new JLabel("Last Updated: " + m_dateValue);

        confPnl.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);

        return confPnl;
    }
    
    private String getTimeText() {
        return "FC Port Counters";
    }

    /**
     * Gets the FC Port detailed statistics listing
     */
    private void loadStatsDetails() {
        String portNum = "";
        // The parser gets the code base and the model, then parses into that same model before any
        // of its fields are read below.
        PortStatisticParser portStatsParser =  new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
        portStatsParser.setPortStatisticModel(m_statsModel);
        portStatsParser.parseHtmlData(m_statsModel);
        
        Vector portVec = new Vector();
        
        // Blade number 0 gives the bare port number; otherwise "blade/port" is shown, e.g. blade 3
        // and port 7 give "3/7", while blade 0 and port 7 give "7".
        if(m_statsModel.getBladeNumber() != 0){
            
            portNum = String.valueOf(m_statsModel
                    .getBladeNumber())+"/"+String.valueOf(m_statsModel.getPortNumber()); 
        }else{
            portNum = String.valueOf(m_statsModel.getPortNumber());
            
        }
        // Looks the port up through the switch's slot for the blade number, so a blade number of 0
        // reads slot 0.
        port=AdvSwitchFactory.getInstance().
        getSwitch(false).getSlot(m_statsModel.getBladeNumber()).
        getPort(m_statsModel.getPortNumber());
        
        // A negotiated speed gets an "N" prefix, e.g. speed "4" shows as "N4"; otherwise the speed
        // text is shown as is.
        Object[][] propVals = { { "Port Number", portNum },
                { "Speed (Gb/s)", 
                    port.isSpeedNegotiated()?
            ("N"+m_statsModel.getPortSpeed()):m_statsModel.getPortSpeed() },
                { "Port Trunked :",
                m_statsModel.getPortTrunk() } };
       
        // Wrapped in a Vector holding one Object[][], the shape BPropertyTable.updateData receives
        // everywhere in this class.
        portVec.add(propVals);
        m_portTblModule.updateData(portVec);
    }
    
    private void loadPortPanel(){
        String[][] propVals = new String[0][0];
         m_portTblModule = new BPropertyTable("Port Information", propVals, true);
    }

    /**
     * Method to get Basic statistics details view after clicking on delta radio
     * button
     * 
     * @return set of portstatistic deltavavlues
     */
    private Object[][] getBasicStatsDeltaValues() {
        // Each row is getDelta of the baseline and the current value. m_PreviousStats must not be
        // null; getDeltaVector is only reached from updateGUI after that check. Byte rows are
        // converted after the delta, e.g. words 1000000 then 1500000 give "500000.0", shown as
        // "2.0" MB.
        String inBytes = getDelta(m_PreviousStats.getStatWrx(), m_statsModel
                .getStatWrx());
        String outBytes = getDelta(m_PreviousStats.getStatWtx(), m_statsModel
                .getStatWtx());
        String inFrames = getDelta(m_PreviousStats.getStatFrx(), m_statsModel
                .getStatFrx());
        String outFrames = getDelta(m_PreviousStats.getStatFtx(), m_statsModel
                .getStatFtx());
        String framesBusied = getDelta(m_PreviousStats.getSwFbsy(),
                m_statsModel.getSwFbsy());
        String framesRejected = getDelta(m_PreviousStats.getSwFrjt(),
                m_statsModel.getSwFrjt());
        String totalError = getDelta(m_PreviousStats.getTotalError(),
                m_statsModel.getTotalError());

        getDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel
                .getSwLossOfSync());

        Object[][] propVals = { { "In Bytes(MB) :", convertToMega(inBytes) },
                { "Out Bytes(MB):", convertToMega(outBytes) },
                { "In Frames :", inFrames },
                { "Out Frames :", outFrames },
                { "Frames Busied :", framesBusied },
                { "Frames Rejected :", framesRejected },
                { "Total Errors:", totalError } };

        return propVals;
    }

    /**
     * Method to get advanced statistics details view after clicking on delta
     * radio button
     * 
     * @return set of portstatistic deltavavlues
     */
    private Object[][] getAdvStatsDeltaValues() {

        // Same delta rule as the basic rows, one getDelta per counter. The labels and row order
        // match getAdvStatsValues and getZeroDeltaVector, so switching between views keeps each
        // row on the same counter.
        String c2FramesRcvd = getDelta(m_PreviousStats.getStatC2Frx(),
                m_statsModel.getStatC2Frx());
        String c3FramesRcvd = getDelta(m_PreviousStats.getStatC3Frx(),
                m_statsModel.getStatC3Frx());
        String c3FramesDiscard = getDelta(m_PreviousStats.getErrDiscC3(),
                m_statsModel.getErrDiscC3());
        String linkCtrlFramesRcvd = getDelta(m_PreviousStats.getStatLcRx(),
                m_statsModel.getStatLcRx());
        String mcastFramesRcvd = getDelta(m_PreviousStats.getStatMcRx(),
                m_statsModel.getStatMcRx());
        String mcastTimeouts = getDelta(m_PreviousStats.getStatMcTo(),
                m_statsModel.getStatMcTo());
        String mcastFramesTrans = getDelta(m_PreviousStats.getStatMcTx(),
                m_statsModel.getStatMcTx());
        String timeRRDYPrio = getDelta(m_PreviousStats.getTimRdyPri(),
                m_statsModel.getTimRdyPri());
        String bbCreditZero = getDelta(m_PreviousStats.getTimTxcrdZ(),
                m_statsModel.getTimTxcrdZ());
        String encdErrsInFrame = getDelta(m_PreviousStats.getErrEncIn(),
                m_statsModel.getErrEncIn());
        String encdErrsOutFrame = getDelta(m_PreviousStats.getErrEncOut(),
                m_statsModel.getErrEncOut());
        String frameCrcErrs = getDelta(m_PreviousStats.getErrCrc(),
                m_statsModel.getErrCrc());
        String shortFrames = getDelta(m_PreviousStats.getErrTrunc(),
                m_statsModel.getErrTrunc());
        String longFrames = getDelta(m_PreviousStats.getErrTooLong(),
                m_statsModel.getErrTooLong());
        String badEndFrames = getDelta(m_PreviousStats.getErrBadEof(),
                m_statsModel.getErrBadEof());

        getDelta(m_PreviousStats.getSwLinkFailure(), m_statsModel
                .getSwLinkFailure());
        getDelta(m_PreviousStats.getSwLossOfSig(), m_statsModel
                .getSwLossOfSig());

         
        Object[][] propVals=null;
        // The three LIP rows are computed and shown only when the port type equals "L-Port"
        // ignoring case; every other type gets the fifteen shared rows.
        if("L-Port".equalsIgnoreCase(port.getPortType())){

            String lipIns = getDelta(m_PreviousStats.getLipIns(), m_statsModel.getLipIns());
            String lipOuts = getDelta(m_PreviousStats.getLipOuts(), m_statsModel.getLipOuts());
            String lipRxs = getDelta(m_PreviousStats.getLipRxs(), m_statsModel.getLipRxs());


            propVals= new Object[][] { { "C2 Frames Received", c2FramesRcvd },
                    { "C3 Frames Received", c3FramesRcvd },
                    { "C3 Frames Discarded", c3FramesDiscard },
                    { "Link Control Frames Received", linkCtrlFramesRcvd },
                    { "Mcast Frames Received", mcastFramesRcvd },
                    { "Mcast Timeouts", mcastTimeouts },
                    { "Mcast Frames Transmitted", mcastFramesTrans },
                    { "Time R_RDY Priority", timeRRDYPrio },
                    { "Time BB_Credit Zero", bbCreditZero },
                    { "Encd Errs Inside Frames", encdErrsInFrame },
                    { "Encd Errs Outside Frames", encdErrsOutFrame },
                    { "Frames with CRC Errs", frameCrcErrs },
                    { "Short Frames", shortFrames },
                    { "Long Frames", longFrames },
                    { "Bad End-of-Frames", badEndFrames }, { "LIP Ins", lipIns },
                    { "LIP Outs", lipOuts }, { "Last LIP Received", lipRxs } };
        }else{
             propVals = new Object[][] { { "C2 Frames Received", c2FramesRcvd },
                { "C3 Frames Received", c3FramesRcvd },
                { "C3 Frames Discarded", c3FramesDiscard },
                { "Link Control Frames Received", linkCtrlFramesRcvd },
                { "Mcast Frames Received", mcastFramesRcvd },
                { "Mcast Timeouts", mcastTimeouts },
                { "Mcast Frames Transmitted", mcastFramesTrans },
                { "Time R_RDY Priority", timeRRDYPrio },
                { "Time BB_Credit Zero", bbCreditZero },
                { "Encd Errs Inside Frames", encdErrsInFrame },
                { "Encd Errs Outside Frames", encdErrsOutFrame },
                { "Frames with CRC Errs", frameCrcErrs },
                { "Short Frames", shortFrames },
                { "Long Frames", longFrames },
                { "Bad End-of-Frames", badEndFrames } };
        }

        return propVals;
    }

    /**
     * Method to find the delta values of previous and current values
     */
    private String getDelta(String prev, String current) {
        // Starts from the current text, so when either string fails to parse, or prev is null and
        // trim throws, the current value is shown unchanged. Math.abs makes a counter that went
        // down show a positive change; e.g. "10" then "25" gives "15.0", and "25" then "10" also
        // gives "15.0".
        String delta = current;
        try {
            double prevDouble = Double.parseDouble(prev.trim());
            double currentDouble = Double.parseDouble(current.trim());

            double deltaDouble = Math.abs(currentDouble - prevDouble);

            delta = String.valueOf(deltaDouble);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return delta;
    }
    
    /**
     * Same rule as getDelta in long arithmetic, so "10" then "25" gives "15" with no decimal part;
     * text with a fraction such as "1.5" fails parsing and the current value is returned.
     */
    private String getLongDelta(String prev, String current) {
        String delta = current;
        try {
            long prevDouble = Long.parseLong(prev.trim());
            long currentDouble = Long.parseLong(current.trim());

            long deltaDouble = Math.abs(currentDouble - prevDouble);

            delta = String.valueOf(deltaDouble);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return delta;
    }

    /**
     * Gets the Basic Statistics values
     */
    private Object[][] getBasicStatsValues() {
        // Absolute rows: byte counters pass through convertToMega, all other counters are shown as
        // the model's raw strings.
        Object[][] propVals = {
                { "In Bytes(MB) :", convertToMega(m_statsModel.getStatWrx()) },
                { "Out Bytes(MB):", convertToMega(m_statsModel.getStatWtx()) },
                { "In Frames :", m_statsModel.getStatFrx() },
                { "Out Frames :", m_statsModel.getStatFtx() },
                { "Frames Busied :", m_statsModel.getSwFbsy() },
                { "Frames Rejected :", m_statsModel.getSwFrjt() },
                { "Total Errors:", m_statsModel.getTotalError() } };

        return propVals;
    }
    
    /**
     * Twelve error rows; the labels and order match getDeltaErrorValues and
     * getZeroErrorDeltaVector so the Error Details table lines up in every view.
     */
    private Vector getErrorValues() {
        Object[][] propVals = {
            { "Link Failure", m_statsModel.getSwLinkFailure() },
            { "Loss of Sync :", m_statsModel.getSwLossOfSync() },
            { "Loss of Signal", m_statsModel.getSwLossOfSig() },
            { "Protocol Error,",m_statsModel.getPortPrim_Seq_Proto_Errors() },
            { "Invalid Transmitted Word",m_statsModel.getPortInvalid_Tx_Words() },
            { "Invalid CRC", m_statsModel.getPortInvalid_Crcs() },
            { "Delimiter Error",m_statsModel.getPortDelimiter_Errors() },
            { "Address Error",m_statsModel.getPortAddress_Id_Errors() },
            { "Inbound Link Reset",m_statsModel.getPortLink_Reset_Ins() },
            { "Outbound Link Reset",m_statsModel.getPortLink_Reset_Outs() },
            { "Inbound Offline Sequence",m_statsModel.getPortOls_Ins() },
            { "Outbound Offline Sequence",m_statsModel.getPortOls_Outs() }
        };
        Vector vec=new Vector();
        vec.add(propVals);
        return vec;

    }
    
    private Vector getDeltaErrorValues() {
        // Uses getLongDelta, so error deltas print as whole numbers, matching the "0" strings of
        // getZeroErrorDeltaVector.
        Object[][] propVals = {
                { "Link Failure", getLongDelta(m_PreviousStats.getSwLinkFailure(),m_statsModel.getSwLinkFailure()) },
                { "Loss of Sync :", getLongDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel.getSwLossOfSync()) },
                { "Loss of Signal", getLongDelta(m_PreviousStats.getSwLossOfSig(),m_statsModel.getSwLossOfSig()) },
                { "Protocol Error,",getLongDelta(m_PreviousStats.getPortPrim_Seq_Proto_Errors(),m_statsModel.getPortPrim_Seq_Proto_Errors()) },
                { "Invalid Transmitted Word",getLongDelta(m_PreviousStats.getPortInvalid_Tx_Words(),m_statsModel.getPortInvalid_Tx_Words()) },
                { "Invalid CRC", getLongDelta(m_PreviousStats.getPortInvalid_Crcs(),m_statsModel.getPortInvalid_Crcs()) },
                { "Delimiter Error",getLongDelta(m_PreviousStats.getPortDelimiter_Errors(),m_statsModel.getPortDelimiter_Errors()) },
                { "Address Error",getLongDelta(m_PreviousStats.getPortAddress_Id_Errors(),m_statsModel.getPortAddress_Id_Errors()) },
                { "Inbound Link Reset",getLongDelta(m_PreviousStats.getPortLink_Reset_Ins(),m_statsModel.getPortLink_Reset_Ins()) },
                { "Outbound Link Reset",getLongDelta(m_PreviousStats.getPortLink_Reset_Outs(),m_statsModel.getPortLink_Reset_Outs()) },
                { "Inbound Offline Sequence",getLongDelta(m_PreviousStats.getPortOls_Ins(),m_statsModel.getPortOls_Ins()) },
                { "Outbound Offline Sequence",getLongDelta(m_PreviousStats.getPortOls_Outs(),m_statsModel.getPortOls_Outs())}
            };
        Vector vec=new Vector();
        vec.add(propVals);
        return vec;

    }

    /**
     * Gets the Advanced Statistics values
     */
    private Object[][] getAdvStatsValues() {
        Object[][] propVals;
        // Picks the row set by port type as getAdvStatsDeltaValues does; needs port resolved,
        // which loadStatsDetails does before updateGUI in getComponent.
        if("L-Port".equalsIgnoreCase(port.getPortType())){
            propVals = new Object[][] {
                {"C2 Frames Received", m_statsModel.getStatC2Frx()},
                {"C3 Frames Received", m_statsModel.getStatC3Frx()},
                {"C3 Frames Discarded", m_statsModel.getErrDiscC3()}, 
                {"Link Control Frames Received", m_statsModel.getStatLcRx()}, 
                {"Mcast Frames Received", m_statsModel.getStatMcRx()},
                {"Mcast Timeouts", m_statsModel.getStatMcTo()},
                {"Mcast Frames Transmitted", m_statsModel.getStatMcTx()}, 
                {"Time R_RDY Priority", m_statsModel.getTimRdyPri()},
                {"Time BB_Credit Zero", m_statsModel.getTimTxcrdZ()}, 
                {"Encd Errs Inside Frames", m_statsModel.getErrEncIn()},
                {"Encd Errs Outside Frames", m_statsModel.getErrEncOut()},
                {"Frames with CRC Errs", m_statsModel.getErrCrc()},
                {"Short Frames", m_statsModel.getErrTrunc()},
                {"Long Frames", m_statsModel.getErrTooLong()},
                {"Bad End-of-Frames", m_statsModel.getErrBadEof()},
                {"LIP Ins", m_statsModel.getLipIns()},
                {"LIP Outs", m_statsModel.getLipOuts()},
                {"Last LIP Received", m_statsModel.getLipRxs()}
            };
        }else{
             propVals = new Object[][] {
                {
                "C2 Frames Received",
                m_statsModel.getStatC2Frx() },
                { "C3 Frames Received",
                m_statsModel.getStatC3Frx() },
                {
                "C3 Frames Discarded",
                m_statsModel.getErrDiscC3() },
                {
                "Link Control Frames Received",
                m_statsModel.getStatLcRx() },
                {
                "Mcast Frames Received",
                m_statsModel.getStatMcRx() },
                {
                "Mcast Timeouts",
                m_statsModel.getStatMcTo() },
                {
                "Mcast Frames Transmitted",
                m_statsModel.getStatMcTx() },
                {
                "Time R_RDY Priority",
                m_statsModel.getTimRdyPri() },
                {
                "Time BB_Credit Zero",
                m_statsModel.getTimTxcrdZ() },
                {
                "Encd Errs Inside Frames",
                m_statsModel.getErrEncIn() },
                {
                "Encd Errs Outside Frames",
                m_statsModel.getErrEncOut() },
                {
                "Frames with CRC Errs",
                m_statsModel.getErrCrc() },
                { "Short Frames",
                m_statsModel.getErrTrunc() },
                { "Long Frames",
                m_statsModel.getErrTooLong() },
                {
                "Bad End-of-Frames",
                m_statsModel.getErrBadEof() } };
        }

        return propVals;
    }

    /**
     * Converts a count of 4-byte words to megabytes
     * 
     * @param val
     *            count of 4-byte words
     * @return number in megabytes, or val unchanged if it is not a number
     */
    private String convertToMega(String val) {
        // Falls back to the input text on a number that does not parse. Example: 250000 words
        // times 4 gives 1000000 bytes, divided by 1000 * 1000 gives "1.0".
        String megaValue = val;
        try {
            double bytes = Double.parseDouble(val.trim());
            bytes = (bytes * 4) / (1000 * 1000);
            megaValue = String.valueOf(bytes);
        } catch (NumberFormatException e) {
        }
        return megaValue;
    }

    /**
     * Sets up the switch time handler with the switch code base and registers this view as its
     * listener. Runs from the constructor and again at the start of every updateGUI.
     */
    public void init() {
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(), null);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);

    }

    /**
     * Registers with the switch time handler again when the view rejoins the component hierarchy.
     */
    public void addNotify() {
        super.addNotify();
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Leaves the switch time handler once the view leaves the component hierarchy, so a closed
     * view is not kept.
     */
    public void removeNotify() {
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        super.removeNotify();
    }

    /**
     * SwitchTimeInfoListener interface implementation
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds,
            TimeZone timeZone) {
        // Only stores the time; the visible label is rewritten in modelChanged.
        m_dateValue = switchTime;
    }

    public String toString() {
        return "Port Statistics";
    }

    /**
     * Method to return the values as an vector of objects
     * @param isBasic if true returns basic values else advanced
     * @return Vector of objects with values
     */
    protected Vector getAbsoluteVector(boolean isBasic) {
        // The advanced branch reads port.getPortType(), so port must already be resolved.
        Vector vec = new Vector();
        if (isBasic)
            vec.add(getBasicStatsValues());
        else
            vec.add(getAdvStatsValues());
        return vec;
    }

    /**
     * Method to return the delta values as an vector of objects
     * 
     * @param isBasic
     *            basic/advanced option
     * @return Vector of delta objects
     */
    private Vector getDeltaVector(boolean isBasic) {
        // Both branches read m_PreviousStats, so callers must check that a baseline exists first,
        // as updateGUI does.
        Vector vec = new Vector();

        if (isBasic)
            vec.add(getBasicStatsDeltaValues());
        else
            vec.add(getAdvStatsDeltaValues());

        return vec;
    }

    /**
     * Method to return the zero error delta values as an vector of objects.
     * Used when clear counters is clicked or the delta view is selected
     * 
     * @return Vector of zero delta objects
     */
    protected Vector getZeroErrorDeltaVector() {
        Vector vec = new Vector();
        Object[][] propVals=null;
        
        // Error zeros are written "0", matching the whole-number output of getLongDelta.
        propVals = new Object[][] {            
            { "Link Failure", "0" },
            { "Loss of Sync :","0" },
            { "Loss of Signal", "0" },
            { "Protocol Error,","0" },
            { "Invalid Transmitted Word","0" },
            { "Invalid CRC", "0" },
            { "Delimiter Error","0" },
            { "Address Error","0" },
            { "Inbound Link Reset","0" },
            { "Outbound Link Reset","0" },
            { "Inbound Offline Sequence","0" },
            { "Outbound Offline Sequence","0" },
        };
        vec.add(propVals);
        return vec;
    }
    
    /**
     * Basic byte rows use "0.0" and counter rows "0"; advanced rows use "0.0", the format getDelta
     * produces. The advanced branch reads port.getPortType() and gives the same row sets as
     * getAdvStatsValues.
     */
    protected Vector getZeroDeltaVector(boolean isBasic) {
        Vector vec = new Vector();
        Object[][] propVals=null;
        if (isBasic) {
            propVals = new Object[][] {
                { "In Bytes(MB) :", "0.0" },
                { "Out Bytes(MB):", "0.0" }, { "In Frames :", "0" },
                { "Out Frames :", "0" }, { "Frames Busied :", "0" },
                { "Frames Rejected :","0" }, { "Total Errors:", "0" } };
        }
        else if("L-Port".equalsIgnoreCase(port.getPortType())){

            propVals = new Object[][] { { "C2 Frames Received", "0.0" }, { "C3 Frames Received", "0.0" },
                    { "C3 Frames Discarded", "0.0" }, { "Link Control Frames Received", "0.0" },{ "Mcast Frames Received", "0.0" },
                    { "Mcast Timeouts", "0.0" },
                    { "Mcast Frames Transmitted", "0.0" }, { "Time R_RDY Priority", "0.0" },
                    { "Time BB_Credit Zero", "0.0" },{ "Encd Errs Inside Frames", "0.0" },
                    { "Encd Errs Outside Frames", "0.0" },
                    { "Frames with CRC Errs", "0.0" }, { "Short Frames", "0.0" }, { "Long Frames", "0.0" },
                    { "Bad End-of-Frames", "0.0" }, { "LIP Ins", "0.0" }, { "LIP Outs", "0.0" },
                    { "Last LIP Received", "0.0" } };
        }
        else {
            propVals = new Object[][] { { "C2 Frames Received", "0.0" }, { "C3 Frames Received", "0.0" },
                    { "C3 Frames Discarded", "0.0" }, { "Link Control Frames Received", "0.0" },{ "Mcast Frames Received", "0.0" },
                    { "Mcast Timeouts", "0.0" },
                    { "Mcast Frames Transmitted", "0.0" }, { "Time R_RDY Priority", "0.0" },
                    { "Time BB_Credit Zero", "0.0" },{ "Encd Errs Inside Frames", "0.0" },
                    { "Encd Errs Outside Frames", "0.0" },
                    { "Frames with CRC Errs", "0.0" }, { "Short Frames", "0.0" }, { "Long Frames", "0.0" },
                    { "Bad End-of-Frames", "0.0" }};
        }
        vec.add(propVals);
        return vec;
    }

    /**
     * Refresh the widgets with the new PortStat data
     * 
     * @param statsModel
     */
    private void updateGUI(PortStatisticModel statsModel) {

        // Calls init again before every refresh, then adopts the model it was given as the current
        // statistics.
        init();

        m_statsModel = statsModel;

        Vector polledBasicStatsData = new Vector();
        Vector polledAdvStatsData = new Vector();
        Vector polledErrorData = new Vector();

        // Delta rows need both Delta Values selected and a baseline; the first update after
        // loading or after Clear Counters therefore shows absolute values even in delta mode.
        if (!absoluteRBtn.isSelected() && m_PreviousStats != null) {
            polledBasicStatsData = getDeltaVector(true);
            polledAdvStatsData = getDeltaVector(false);
            polledErrorData = getDeltaErrorValues();
        } else {
            polledBasicStatsData = getAbsoluteVector(true);
            polledAdvStatsData = getAbsoluteVector(false);
            polledErrorData = getErrorValues();
        }
        m_basicStatsTblModule.updateData(polledBasicStatsData);
        m_advStatsTblModule.updateData(polledAdvStatsData);
        m_advErrorTblModule.updateData(polledErrorData);

        // clone the statModel for next delta calcuation
        try {
            // A clone, not the live model, is kept so later changes to the polled model do not
            // alter the baseline. If cloning fails, the previous baseline stays and the next delta
            // compares against it.
            m_PreviousStats = (PortStatisticModel) m_statsModel.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // add this as model listener
        m_statsModel.addModelChangeListener(this);

        // Lets the shared GUI services set the status bar from the switch error state after each
        // refresh.
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

    }

    /**
     * Sets the statistics model shown by this view
     */
    public void setModel(Object obj) {
        // Ignores null and non-statistics objects. Detaches this view from the old model before
        // switching; the new model is subscribed later by getComponent and updateGUI.
        if (obj != null && obj instanceof PortStatisticModel) {
            if (m_statsModel != null)
                m_statsModel.removeModelChangeListener(this);
            m_statsModel = (PortStatisticModel) obj;
        }
    }

    /** Method to receive event from respective model for any change */
    public void modelChanged(ModelChangeEvent mce) {
        // Hidden views skip the refresh; getComponent reloads everything when the view is shown
        // again. The label uses getLatestSwitchTime, not the stored m_dateValue.
        if (isShowing()) {
            m_dateValue = SwitchTimeInfoHandler.getInstance()
                    .getLatestSwitchTime();
            m_dateLbl.setText("Last Updated: " + m_dateValue);

            updateGUI(m_statsModel);
        }
    }

    /**
     * Loads the port details and statistics, registers for model changes
     * and starts the refresher. Called whenever the view is shown.
     */
    public JComponent getComponent() {
        // loadStatsDetails must run first: it parses the model and resolves port, which the
        // advanced table builders in updateGUI read.
        loadStatsDetails();
        updateGUI(m_statsModel);
        m_statsModel.addModelChangeListener(this);
        // Hands the model to the refresh controller's port statistics tab, the same call
        // restartRefresher repeats.
        FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
        return this;
    }

    /**
     * One instance per radio button, holding that button so a click can be told apart by its text.
     */
    class radioButtonMouseListener extends MouseAdapter {
        JRadioButton m_radioButton = null;

        public radioButtonMouseListener(JRadioButton radioButton) {
            m_radioButton = radioButton;
        }

        public void mouseClicked(MouseEvent me) {
            me.getSource();
            // Acts only when the clicked button ends up selected. Choosing Delta Values shows zero
            // rows at once without touching the baseline, so the next poll shows the change since
            // the last one; choosing Absolute Values rebuilds the rows from the current model.
            if (m_radioButton.isSelected()) {
                if ("Delta Values".equals(m_radioButton.getText())) {
                    m_basicStatsTblModule
                            .updateData(getZeroDeltaVector(true));
                    m_advStatsTblModule
                            .updateData(getZeroDeltaVector(false));
                    m_advErrorTblModule
                    		.updateData(getZeroErrorDeltaVector());
                } else {
                    m_basicStatsTblModule.updateData(getAbsoluteVector(true));
                    m_advStatsTblModule.updateData(getAbsoluteVector(false));
                    m_advErrorTblModule.updateData(getErrorValues());
                }
            }
        }
    }
    
    /**
     * Does nothing until a model has been set, so no null model reaches the refresh controller.
     */
    public void restartRefresher() {
        if(m_statsModel!=null)
            FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
    }

}
