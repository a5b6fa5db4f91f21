/*
 * Builds a Swing view of FCIP port counters read from a PortStatisticModel: a header with a title,
 * Delta/Absolute radio buttons and an update-interval combo, an FC counters area with two tables
 * side by side, and a tabbed area with Basic and Advanced tables. The view is attached by calling
 * setModel and then getComponent, which parses data into the model, registers this view as its
 * listener, passes the model to FCTabRefreshController and fills every table. Each modelChanged
 * call redraws through updateGUI, which shows absolute or delta rows and then takes a
 * PreviousStats snapshot of the model, so the next refresh measures its deltas from this one.
 * Radio-button clicks redraw only the two FC tables, using the current model and the last
 * snapshot.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.StatisticsVAImpl;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Holds one model at a time. The four PropertyTables are created once, and afterwards only their
 * data is replaced through updateData, so the panels that contain them never need rebuilding.
 */
public class FCIPStatisticsVAImpl extends StatisticsVAImpl implements ViewAdapter, ModelChangeListener,
        ModeAdapter {
    /**
     * Holds the last switch time string passed to switchTimeInfoChanged. It starts empty, and the
     * title label is built by getTimeText without it.
     */
    private String dateValue = "";

    /**
     * Stays null until setModel receives a PortStatisticModel. Every vector builder checks it and
     * returns either an empty vector or a placeholder row when it is null.
     */
    PortStatisticModel m_statsModel = null;
    // It represents the table for which content have to changed always.
    PropertyTable m_tblModule = null;
    /**
     * Snapshot taken at the end of each updateGUI. While it is null, only absolute values can be
     * shown, because the delta builders read it without a null check.
     */
    private PreviousStats m_PreviousStats = null;

    JLabel dateLbl;
    /**
     * Kept as a field because updateGUI reads its selection. The delta button needs no field,
     * since the ButtonGroup makes the two buttons exclusive.
     */
    JRadioButton absoluteRBtn = null;
    /**
     * Offers the choices 15, 30, 45 and 60 as strings. Its StatisticsComboListener is built with
     * the combo itself.
     */
    JComboBox updateCBox;

    PropertyTable m_fcTableLeftValues = null;
    PropertyTable m_fcTableRightValues = null;
    PropertyTable m_advancedPropTable = null;
    PropertyTable m_basicPropTable = null;

    JTabbedPane portStatsTabbedPane = null;

    /**
     * The tables must exist before createCenterPanel and the two tab constructors run, because
     * those add the tables and call updateData on them. The model is still null at this point, so
     * the FC tables get empty vectors and the Basic and Advanced tables show their placeholder
     * row.
     */
    public FCIPStatisticsVAImpl() {
        setLayout(new BorderLayout());
        m_fcTableLeftValues = new PropertyTable("LeftCounters");
        m_fcTableRightValues = new PropertyTable("RightCounters");
        m_advancedPropTable = new PropertyTable("AdvancedCounters");
        m_basicPropTable = new PropertyTable("BasicCounters");

        add(createTopPanel(), BorderLayout.NORTH);
        add(createCenterPanel(), BorderLayout.CENTER);
        // The tabbed pane is wrapped in a scroll pane with a preferred size of 460x200 and placed
        // below the FC counters.
        portStatsTabbedPane = new JTabbedPane();
        JScrollPane scrollPane = new JScrollPane(portStatsTabbedPane);
        scrollPane.setPreferredSize(new Dimension(460, 200));
        //create tabs
        portStatsTabbedPane.addTab("Basic", new FCBasicTab());
        portStatsTabbedPane.addTab("Advanced", new FCAdvancedTab());
        add(scrollPane, BorderLayout.SOUTH);
    }

    @Override
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
        dateValue = switchTime;
    }

    /**
     * Puts an " FC Counters" bar above the left table (west) and the right table (center), with a
     * preferred size of 460x100.
     */
    private JPanel createCenterPanel() {
        JPanel fcCountersPanel = new JPanel();
        fcCountersPanel.setLayout(new BorderLayout());

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        labelPanel.setPreferredSize(new Dimension(460, 15));
        JLabel lbLabel = new JLabel(" FC Counters");
        labelPanel.add(lbLabel, BorderLayout.WEST);
        fcCountersPanel.add(labelPanel, BorderLayout.NORTH);

        JPanel fcCounters = new JPanel();
        fcCounters.setLayout(new BorderLayout());
        // Filled with absolute vectors so that the first view matches the Absolute button, which
        // is selected by default.
        m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
        m_fcTableRightValues.updateData(getFCRightAbsoluteVector());
        fcCounters.add(m_fcTableLeftValues, BorderLayout.WEST);
        fcCounters.add(m_fcTableRightValues, BorderLayout.CENTER);

        fcCountersPanel.add(fcCounters, BorderLayout.CENTER);
        fcCountersPanel.setPreferredSize(new Dimension(460, 100));
        return fcCountersPanel;
    }

    /**
     * The outer grid frames topPanel between 10-pixel struts. Struts spanning four columns sit
     * above and below it, and horizontal struts sit on its left and right. topPanel is anchored
     * north-west, and the method returns the outer panel, not topPanel.
     */
    private JPanel createTopPanel() {
        JPanel pnl = new JPanel();
        JPanel topPanel = new JPanel();
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(0, 5, 0, 5);
        int row = 0;
        int col = 0;
        PropertyTable.addComp(pnl, Box.createVerticalStrut(10), g, col++, row, 4, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 0, 0);
        row++;
        col = 0;
        PropertyTable.addComp(pnl, Box.createHorizontalStrut(10), g, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, 0, 1.0);
        PropertyTable.addComp(pnl, topPanel, g, col++, row, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, 0, 0);
        PropertyTable.addComp(pnl, Box.createHorizontalStrut(10), g, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 1.0, 0);
        row++;
        col = 0;
        PropertyTable.addComp(pnl, Box.createVerticalStrut(10), g, col++, row, 4, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 0, 0);

        ButtonGroup btnGroup = new ButtonGroup();
        GridBagLayout gbLayout = new GridBagLayout();
        // One GridBagConstraints object is reused for every child. GridBagLayout.setConstraints
        // stores a copy, so changing gbc afterwards does not affect components that were already
        // placed.
        GridBagConstraints gbc = new GridBagConstraints();
        topPanel.setLayout(gbLayout);

        JPanel datePanel = new JPanel();
        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The label text comes from getTimeText, and updateGUI sets it again on every refresh.
        dateLbl = new JLabel(getTimeText());
        dateLbl.setFont(new Font("Arial", Font.BOLD, 16));
        datePanel.add(dateLbl);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The title spans all three columns of row 0. Below it, column 0 holds the delta button
        // (row 1) and the absolute button (row 2), and column 1, row 1 holds the interval panel.
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(datePanel, gbc);
        topPanel.add(datePanel);

        JRadioButton deltaRBtn = new JRadioButton();
        // Each button gets its own listener, which holds that button and decides by its text which
        // rows to show.
        deltaRBtn.addMouseListener(new RadioButtonMouseListener(deltaRBtn));
        deltaRBtn.setText("Delta Values");
        btnGroup.add(deltaRBtn);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(deltaRBtn, gbc);
        topPanel.add(deltaRBtn);

        absoluteRBtn = new JRadioButton();
        absoluteRBtn.addMouseListener(new RadioButtonMouseListener(absoluteRBtn));
        absoluteRBtn.setText("Absolute Values");
        btnGroup.add(absoluteRBtn);
        // Absolute values are shown by default.
        absoluteRBtn.setSelected(true);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(absoluteRBtn, gbc);
        topPanel.add(absoluteRBtn);

        JPanel intervalPanel = new JPanel();
        intervalPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel updateLbl = new JLabel("Update Interval in Secs");
        intervalPanel.add(updateLbl);
        // The interval choices are added as strings in ascending order, so index 0 is "15".
        String[] data = {"15", "30", "45", "60"};
        updateCBox = new JComboBox();
        for (int i = 0; i < data.length; i++)
            updateCBox.addItem(data[i]);
        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
        intervalPanel.add(updateCBox);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(intervalPanel, gbc);
        topPanel.add(intervalPanel);
        // Both glue components below are added with the same constraints at column 2, row 1, to
        // the right of the interval panel.
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 11.;
        gbc.weighty = 11.;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.fill = GridBagConstraints.VERTICAL;
        topPanel.add(Box.createHorizontalGlue(), gbc);
        topPanel.add(Box.createVerticalGlue(), gbc);
        return pnl;
    }

    /*
     * update the GUI with the latest Port Statistics data
     */
    private void updateGUI(PortStatisticModel statsModel) {
        m_statsModel = statsModel;
        // The null check also guards the delta builders, which dereference m_PreviousStats
        // directly.
        if (absoluteRBtn.isSelected() || m_PreviousStats == null) {
            m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
            m_fcTableRightValues.updateData(getFCRightAbsoluteVector());
            m_advancedPropTable.updateData(getAdvancedVector());
        } else {
            m_fcTableLeftValues.updateData(getFCLeftDeltaVector());
            m_fcTableRightValues.updateData(getFCRightDeltaVector());
        }
        m_basicPropTable.updateData(getBasicIpCounterVector());
        dateLbl.setText(getTimeText());
        // This snapshot becomes the base for the deltas on the next refresh or the next click on
        // the Delta button.
        m_PreviousStats = new PreviousStats(statsModel);
    }

    /*
     * returns UI component to be used by the controller
     */
    public JComponent getComponent() {
        loadStatsDetails();
        m_statsModel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
        updateGUI(m_statsModel);
        return (this);
    }

    /*
     * parses the port statistics into the model
     */
    private void loadStatsDetails() {
        // The parser is built with the switch code base from the AdvSwitchFactory singleton, and
        // the same model is passed to it both through the setter and as the parse argument.
        PortStatisticParser portStatsParser =
                new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
        portStatsParser.setPortStatisticModel(m_statsModel);

        portStatsParser.parseHtmlData(m_statsModel);
    }

    /*
     * Sets the model of this view matching to the data associated with it
     */
    public void setModel(Object obj) {
        if (obj instanceof PortStatisticModel) {
            if (m_statsModel != null) {
                m_statsModel.removeModelChangeListener(this);
            }
            m_statsModel = (PortStatisticModel)obj;
        }
    }

    /*
     * returns the title text to be used in the GUI
     */
    private String getTimeText() {
        return ("FCIP Port Counters");
    }

    /*
     * ModelChangeListener implementation
     */
    public void modelChanged(ModelChangeEvent mce) {
        updateGUI(m_statsModel);

    }

    /**
     * Building the Vectors for the Leftside table to Fill the data
     */
    private Vector getFCLeftDeltaVector() {
        Vector fcLeftVector = new Vector();
        if (m_statsModel != null) {

            fcLeftVector.add(PropertyTable.ET_CAPTION);
            fcLeftVector.add("");
            fcLeftVector.add(PropertyTable.ET_PROP_VALS);

            String inBytes = PreviousStats.getDelta(m_PreviousStats.getInOctets(), m_statsModel.getInOctets());
            String outBytes = PreviousStats.getDelta(m_PreviousStats.getOutOctets(), m_statsModel.getOutOctets());
            String inFrames = PreviousStats.getDelta(m_PreviousStats.getStatFrx(), m_statsModel.getStatFrx());
            String outFrames = PreviousStats.getDelta(m_PreviousStats.getStatFtx(), m_statsModel.getStatFtx());

            // Add the properties table rows.
            Object[][] propVals = new Object[][]{
                    {"In Bytes(MB) :", PreviousStats.convertToMega(inBytes)},
                    {"Out Bytes(MB):", PreviousStats.convertToMega(outBytes)},
                    {"In Frames(MB) :", PreviousStats.convertToMega(inFrames)},
                    {"Out Frames(MB) :", PreviousStats.convertToMega(outFrames)}
            };

            fcLeftVector.add(propVals);
        }
        return (fcLeftVector);
    }

    /**
     * Building the Vectors for the Right side table to fill the data
     */
    private Vector getFCRightDeltaVector() {
        Vector fcRightVector = new Vector();
        if (m_statsModel != null) {

            fcRightVector.add(PropertyTable.ET_CAPTION);
            fcRightVector.add("");
            fcRightVector.add(PropertyTable.ET_PROP_VALS);

            String framesBusied = PreviousStats.getDelta(m_PreviousStats.getSwFbsy(), m_statsModel.getSwFbsy());
            String framesRejected = PreviousStats.getDelta(m_PreviousStats.getSwFrjt(), m_statsModel.getSwFrjt());
            String totalError = PreviousStats.getDelta(m_PreviousStats.getTotalError(), m_statsModel.getTotalError());
            String LossOfSynch = PreviousStats.getDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel.getSwLossOfSync());

            // Add the properties table rows.
            Object[][] propVals = new Object[][]{
                    {"Frames Busied :", framesBusied},
                    {"Frames Rejected :", framesRejected},
                    {"Total Errors:", totalError},
                    {"Loss of Sync :", LossOfSynch}
            };
            fcRightVector.add(propVals);
        }
        return (fcRightVector);
    }

    /**
     * Shows the current counters through convertToMega, without reading any snapshot, so it is the
     * only FC left builder that works before the first update.
     */
    private Vector getFCLeftAbsoluteVector() {
        Vector fcLeftVector = new Vector();
        if (m_statsModel != null) {
            fcLeftVector.add(PropertyTable.ET_CAPTION);
            fcLeftVector.add("");
            fcLeftVector.add(PropertyTable.ET_PROP_VALS);

            // Add the properties table rows.
            Object[][] propVals = new Object[][]{
                    {"In Bytes(MB) :", PreviousStats.convertToMega(m_statsModel.getInOctets())},
                    {"Out Bytes(MB):", PreviousStats.convertToMega(m_statsModel.getOutOctets())},
                    {"In Frames(MB) :", PreviousStats.convertToMega(m_statsModel.getStatFrx())},
                    {"Out Frames(MB) :", PreviousStats.convertToMega(m_statsModel.getStatFtx())}
            };

            fcLeftVector.add(propVals);
        }
        return (fcLeftVector);
    }

    /**
     * Calls getDelta with a base of "0", so the absolute rows come from the same routine as the
     * delta rows in getFCRightDeltaVector.
     */
    private Vector getFCRightAbsoluteVector() {
        Vector fcRightVector = new Vector();
        if (m_statsModel != null) {

            fcRightVector.add(PropertyTable.ET_CAPTION);
            fcRightVector.add("");
            fcRightVector.add(PropertyTable.ET_PROP_VALS);

            // Add the properties table rows.
            Object[][] propVals = new Object[][]{
                    {"Frames Busied :", PreviousStats.getDelta("0", m_statsModel.getSwFbsy())},
                    {"Frames Rejected :", PreviousStats.getDelta("0", m_statsModel.getSwFrjt())},
                    {"Total Errors:", PreviousStats.getDelta("0", m_statsModel.getTotalError())},
                    {"Loss of Sync :", PreviousStats.getDelta("0", m_statsModel.getSwLossOfSync())}
            };
            fcRightVector.add(propVals);
        }
        return (fcRightVector);
    }

    /**
     * Building the vectors for Basic table in Second Tab
     */
    private Vector getBasicIpCounterVector() {
        Vector basicIpCounterVector = new Vector();

        basicIpCounterVector.add(PropertyTable.ET_CAPTION);
        basicIpCounterVector.add("Overall");
        basicIpCounterVector.add(PropertyTable.ET_PROP_VALS);

        if (m_statsModel != null) {
            // The value list of the Overall caption above: empty, as the counters follow under a
            // caption of their own. PropertyTable reads the vector as type/data pairs.
            basicIpCounterVector.add(new Object[0][0]);
            basicIpCounterVector.add(PropertyTable.ET_CAPTION);
            basicIpCounterVector.add("");
            basicIpCounterVector.add(PropertyTable.ET_PROP_VALS);

            // Add the properties table rows.
            Object[][] propVals = new Object[][]{
                    {"In Bytes(MB) :", PreviousStats.convertToMega(m_statsModel.getInOctets())},
                    {"Out Bytes(MB):", PreviousStats.convertToMega(m_statsModel.getOutOctets())},
                    {"In Packets :", m_statsModel.getStatFrx()},
                    {"Out Packets :", m_statsModel.getStatFtx()}

            };

            basicIpCounterVector.add(propVals);
        } else {
            Object[][] propVals = new Object[][]{
                    {"Stats model Staus :", "Null ,dummy data"}
            };
            basicIpCounterVector.add(propVals);
        }


        return (basicIpCounterVector);
    }

    /**
     * The rows hold fixed strings and do not read the model. The model only decides between these
     * nine rows and the placeholder row. The table is filled at construction and again on the
     * absolute branch of updateGUI.
     */
    private Vector getAdvancedVector() {
        Vector advancedVector = new Vector();

        advancedVector.add(PropertyTable.ET_CAPTION);
        advancedVector.add("Overall");
        advancedVector.add(PropertyTable.ET_PROP_VALS);

        if (m_statsModel != null) {

            Object[][] propVals = new Object[][]{
                    {"In Unicast Packets :", "0.02271"},
                    {"In Broadcast Packets :", "0.0256"},
                    {"In Multicast Packets :", "0.0256"},
                    {"Out Unicast Packets :", "0.0256"},
                    {"Out Broadcast Bytes :", "0.0256"},
                    {"Out Multicast Bytes :", "0.0256"},
                    {"CRC Errors :", "0.0256"},
                    {"IP Header Checksum Errors :", "0.0256"},
                    {"TCP Data Checksum Errors :", "0.0256"}

            };

            advancedVector.add(propVals);
        } else {

            Object[][] propVals = new Object[][]{
                    {"Stats model Staus :", "Null ,dummy data"}
            };
            advancedVector.add(propVals);
        }
        return (advancedVector);
    }

    /**
     * Generates the First tab in Port Statistics GUI
     */
    class FCBasicTab extends JPanel {

        /**
         * Runs inside the outer constructor and uses m_basicPropTable, so that table must already
         * be created. It places an " IP Counters" bar above the Basic table.
         */
        public FCBasicTab() {
            JPanel basicPanel = new JPanel();
            basicPanel.setLayout(new BorderLayout());

            JPanel labelPanel = new JPanel();
            labelPanel.setLayout(new BorderLayout());
            labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
            labelPanel.setPreferredSize(new Dimension(470, 15));
            JLabel gigELabel = new JLabel(" IP Counters");
            labelPanel.add(gigELabel, BorderLayout.WEST);
            basicPanel.add(labelPanel, BorderLayout.NORTH);

            JPanel tablePanel = new JPanel();
            tablePanel.setLayout(new BorderLayout());
            tablePanel.add(m_basicPropTable, BorderLayout.WEST);
            // m_basicPropTable is filled here and refreshed by updateGUI.
            m_basicPropTable.updateData(getBasicIpCounterVector());

            JPanel valuesPanel = new JPanel();
            valuesPanel.setLayout(new BorderLayout());
            // A Swing component has only one parent, so this add moves m_basicPropTable out of
            // tablePanel. valuesPanel is the panel that ends up inside basicPanel.
            valuesPanel.add(m_basicPropTable, BorderLayout.WEST);

            basicPanel.add(valuesPanel, BorderLayout.CENTER);
            add(basicPanel, BorderLayout.CENTER);
        }
    }

    class FCAdvancedTab extends JPanel {

        /**
         * Places an " IP Counters" bar above m_advancedPropTable, which fills the center, and
         * loads the table's first rows from getAdvancedVector.
         */
        public FCAdvancedTab() {
            JPanel advancedPanel = new JPanel();
            advancedPanel.setLayout(new BorderLayout());

            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setBackground(ColorAndFont.LABEL_BAR_BG);
            panel.setPreferredSize(new Dimension(470, 15));
            JLabel lbLabel = new JLabel(" IP Counters");
            panel.add(lbLabel, BorderLayout.WEST);
            lbLabel.setBackground(Color.WHITE);
            advancedPanel.add(panel, BorderLayout.NORTH);
            advancedPanel.add(m_advancedPropTable, BorderLayout.CENTER);
            m_advancedPropTable.updateData(getAdvancedVector());
            add(advancedPanel, BorderLayout.CENTER);

        }
    }

    /*
     * The String representation of this view adapter
     */
    public String toString() {
        // Returns a fixed label for this view, independent of the model.
        return ("Port Statistics");
    }

    /**
     * This inner class is to track the mouse click activities on Radio buttons. This
     * method sets the Table Contents to delta or absolute values based on the selection.
     */
    class RadioButtonMouseListener extends MouseAdapter {
        JRadioButton m_radioButton = null;

        public RadioButtonMouseListener(JRadioButton radioButton) {
            m_radioButton = radioButton;
        }

        public void mouseClicked(MouseEvent me) {
            me.getSource();
            // The check runs after the click, so it sees the button's new selection state. A click
            // that leaves the button unselected does nothing.
            if (m_radioButton.isSelected()) {
                // The text must match the "Delta Values" set in createTopPanel. Any other text,
                // including a renamed delta label, takes the absolute branch.
                if ("Delta Values".equals(m_radioButton.getText())) {
                    // Before the first updateGUI there is no snapshot, so choosing Delta leaves
                    // the tables unchanged instead of calling delta builders that read
                    // m_PreviousStats.
                    if (m_PreviousStats != null) {
                        m_fcTableLeftValues.updateData(getFCLeftDeltaVector());
                        m_fcTableRightValues.updateData(getFCRightDeltaVector());
                    }
                } else {
                    m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
                    m_fcTableRightValues.updateData(getFCRightAbsoluteVector());
                }
            }
        }
    }
}
