/*
 * Builds a Swing panel for one LSAN fabric: a menu bar with a manage action, a general property
 * table, and below it either three collapsible tables (LSAN zones, physical devices, proxy
 * devices) or a warning label when the fabric has no zones at load time. Everything is built once
 * in the constructor, and later changes only reload the existing tables. The panel listens to the
 * fabric for change events. Error events trigger the applet's error scan, and other events are
 * queued to the Swing event thread, where the event's child class name picks which table to
 * reload. The listener is removed again when the panel leaves the component hierarchy.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.dm.fcr.RouterImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

// the info panel ( shows the lsanfabric basic information along
// with the list of lsan devices/zones)

public class LSANFabricInfoPanel extends BPanel implements ModelChangeListener {

    /**
     * The fabric whose data fills every table; this panel registers with it for change events and
     * unregisters from it in removeNotify.
     */
    private LsanFabricImpl               m_lsanfabric         = null;
    private LSANFabricSplitPane.LSANFabrcisMenuActionListener m_menulistener = null;
    /**
     * These three stay null when the fabric had no LSAN zones at construction; refreshUI tests
     * lsanZoneTablePanel for that case before touching any of them.
     */
    private LSANZoneTablePanel           lsanZoneTablePanel    = null;
    private LSANDeviceTablePanel         physicalLsanDeviceTablePanel   = null;
    private LSANDeviceTablePanel         proxyLsanDeviceTablePanel   = null;
    /**
     * Handoff from modelChanged to refreshUI; it is written inside the queued Runnable just before
     * refreshUI reads it, so both the write and the read happen on the Swing event thread.
     */
    private ModelChangeEvent m_modelChangeEvent = null;
    private String m_refreshFlag = null;
    private FCRAdminApplet parentApplet;


    /**
     * Fully qualified class names compared with the event's child class name in refreshUI to
     * choose the table to reload; equals is used, so they must match exactly.
     */
    private static final String ZONE  = "com.obroren.dm.fcr.LsanZoneImpl";
    private static final String PHYSICAL_DEVICE = "com.obroren.dm.fcr.LsanPhysicalDevicePortImpl";
    private static final String PROXY_DEVICE  = "com.obroren.dm.fcr.LsanProxyDevicePortImpl";
    /**
     * Values put into the static LSANDeviceTablePanel.m_deviceType just before each device table
     * panel is constructed.
     */
    private static final String PHYSICAL_DEVICE_HEADER = "Physical Device";
    private static final String PROXY_DEVICE_HEADER = "Proxy Device";
    private static final String LSANFABRICVIEW = "LsanFabric View";

    /**
     * Shown instead of the tables when a non-backbone fabric has no LSAN zones at load time.
     */
    private static final String EDGE_FABRIC_MISSING_LSANZONE_WARN_MSG = "<html><body>" +
                                                                       "<b><FONT COLOR=\"red\">Warning: </font>" +
                                                                       "<FONT COLOR=\"blue\">No LSAN information is available for the selected fabric, and there are <br>" +
                                                                       "no associated physical or proxy devices to display.<br><br>" +
                                                                       "<FONT COLOR=\"green\">Reason: </font>" +
                                                                       "No LSAN zones are configured, or configurations are not accessible<br> from this router." +
                                                                       "</font>" +
                                                                       "</b></body></html>";

    /**
     * Backbone counterpart of the warning above, chosen by the fabric type in loadComponents.
     */
    private static final String BACKBONE_FABRIC_MISSING_LSANZONE_WARN_MSG = "<html><body>" +
                                                                       "<b><FONT COLOR=\"red\">Warning: </font>" +
                                                                       "<FONT COLOR=\"blue\">No LSAN zones are configured in the backbone fabric." +
                                                                       "</b></font>" +
                                                                       "</body></html>";

    private BPropertyTable lanFabricGeneralInfoPropertyTable;
    /**
     * Reused wrapper for updateData; after the first load it is cleared and refilled on every
     * general-table refresh.
     */
    private Vector vec = new Vector();

    public LSANFabricInfoPanel(LsanFabricImpl lsanfabric,
                               LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener)
            throws Exception {
        m_lsanfabric = lsanfabric;
        m_menulistener = menulistener;
        // The top-level parent is cast to FCRAdminApplet, so a ClassCastException is thrown here,
        // before anything is built, if the panel sits under any other top-level parent.
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();

        // Components are built before the panel registers with the fabric, so fabric events only
        // start arriving once the tables and fields exist.
        loadComponents();

        lsanfabric.addModelChangeListener(this);
        // Runs the applet's error scan once at creation; later scans come from error events in
        // modelChanged.
        parentApplet.scanErrorsInLSANFabric(m_lsanfabric);

    }

    /*
     * Remove this panel from its model change
     * notification list.
     */
    @Override
    public void removeNotify() {
        if (m_lsanfabric != null) {
            // Only the fabric registration is undone here; super.removeNotify must still run so
            // Swing's own teardown happens.
            m_lsanfabric.removeModelChangeListener(this);
        }

        super.removeNotify();
    }

    public void modelChanged(final ModelChangeEvent mce) {

        // Events that arrive while the panel is not on screen are dropped outright, error events
        // included, so neither a refresh nor an error scan happens for them.
        if (!isShowing()) {
            return;
        }

        // Error events only trigger an error scan, no UI refresh.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
            // The error scan runs directly on whichever thread delivered the event, not through
            // invokeLater.
            parentApplet.scanErrorsInLSANFabric(m_lsanfabric);
            return;
        }

        // The refresh replaces table models and repaints components, so it is queued onto the
        // Swing event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_modelChangeEvent = mce;
                refreshUI();
            }
        });
    }

    private void refreshUI() {
        // Any exception raised while reloading goes to the applet's handleError instead of
        // escaping the queued Runnable.
        try {
            // A null child class name means the fabric itself changed, so only the general
            // property table is rebuilt. A name that matches none of the three constants reloads
            // no table, but updateUI still runs.
            if (m_modelChangeEvent.getChildClassName() == null) {
                loadGeneralInformationTable();
            } else if (lsanZoneTablePanel == null) {
                // The table panels were not built at load time, so there is no table to refresh.
            } else if (m_modelChangeEvent.getChildClassName().equals(ZONE)) {
                // update the zone list
                LSANZoneTable lsanZoneTable =lsanZoneTablePanel.getLSANZoneTable();
                LSANZoneTableModel lsanzoneTableModel = lsanZoneTablePanel.getLSANZoneTableModel();

                ListSelectionModel lsm = lsanZoneTable.getSelectionModel();
                // Selected row indices are captured before the model is replaced and re-added
                // afterwards by position. JTable clears its selection when told that all data
                // changed. If rows 2 and 4 were selected, rows 2 and 4 are selected again, even if
                // the rows there now hold other zones.
                int[] selectedRows = lsanZoneTable.getSelectedRows();

                // The refresh fetches zones with false, while construction fetched them with true.
                lsanzoneTableModel.setModel(m_lsanfabric.getLsanZones(false));
                lsanzoneTableModel.fireTableDataChanged();
                lsanZoneTable.updateUI();

                for (int i = 0 ; i< selectedRows.length; i++) {
                    lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
                }
            } else if (m_modelChangeEvent.getChildClassName().equals(PHYSICAL_DEVICE)) {
                // update the physical device list
                LSANDeviceTable lsanDeviceTable = physicalLsanDeviceTablePanel.getLSANDeviceTable();
                LSANDeviceTableModel lsanDeviceTableModel = physicalLsanDeviceTablePanel.getLSANDeviceTableModel();

                ListSelectionModel lsm = lsanDeviceTable.getSelectionModel();
                // Same capture, reload and reselect order as the zone branch, applied to the
                // physical device table.
                int[] selectedRows = lsanDeviceTable.getSelectedRows();

                lsanDeviceTableModel.setModel(m_lsanfabric.getPhysicalDevices(false));
                lsanDeviceTableModel.fireTableDataChanged();
                lsanDeviceTable.updateUI();

                for (int i = 0 ; i< selectedRows.length; i++) {
                    lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
                }

            } else if (m_modelChangeEvent.getChildClassName().equals(PROXY_DEVICE)) {
                // update the proxy device list
                LSANDeviceTable lsanDeviceTable = proxyLsanDeviceTablePanel.getLSANDeviceTable();
                LSANDeviceTableModel lsanDeviceTableModel = proxyLsanDeviceTablePanel.getLSANDeviceTableModel();

                ListSelectionModel lsm = lsanDeviceTable.getSelectionModel();
                // Same capture, reload and reselect order again, for the proxy device table.
                int[] selectedRows = lsanDeviceTable.getSelectedRows();

                lsanDeviceTableModel.setModel(m_lsanfabric.getProxyDevices(false));
                lsanDeviceTableModel.fireTableDataChanged();
                lsanDeviceTable.updateUI();

                for (int i = 0 ; i< selectedRows.length; i++) {
                    lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
                }

            }
            // Revalidates this panel's look after every branch, including branches that changed
            // nothing.
            updateUI();
        }catch (Exception ex) {
            // handle error
            parentApplet.handleError(ex);
        }
    }


    /************************************************************************
     ** Private
     ************************************************************************/
    private void loadComponents() throws Exception {

        JPanel detailPanel = new JPanel();
        // Stacks the zone and device sections, or the warning, vertically in one column.
        detailPanel.setLayout(new BoxLayout( detailPanel, BoxLayout.PAGE_AXIS));

        // One constraints object serves both add calls on this panel; its fields are reassigned
        // between the calls.
        GridBagConstraints gbc = new GridBagConstraints();

        JPanel basicInfoPanel = new JPanel();
        basicInfoPanel.setLayout(new BoxLayout(basicInfoPanel, BoxLayout.PAGE_AXIS));

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.3;
        // The menu bar goes above the general table inside the basic-info column.
        basicInfoPanel.add(getMenuPanel());
        // The first call creates lanFabricGeneralInfoPropertyTable, so it must come before that
        // field is added on the next line.
        loadGeneralInformationTable();
        basicInfoPanel.add(lanFabricGeneralInfoPropertyTable);

        add(basicInfoPanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.3;

        // The zone count decides the whole lower layout. Any zones builds the three tables, and
        // none shows a warning. Later refreshes never revisit this choice.
        if (m_lsanfabric.getLsanZones(true).size() > 0) {

            // m_viewMode is a static field of LSANZoneTablePanel, set here just before
            // construction.
            LSANZoneTablePanel.m_viewMode = LSANFABRICVIEW;
            lsanZoneTablePanel = new LSANZoneTablePanel(m_lsanfabric.getLsanZones(true));
            lsanZoneTablePanel.getTable().setRowSelectionAllowed(true);
            CollapsiblePanel pnl2 = new CollapsiblePanel(lsanZoneTablePanel, "LSAN Zones", true);
            detailPanel.add(pnl2);

            // m_deviceType and m_viewMode are static and shared by every LSANDeviceTablePanel, so
            // each is reassigned right before each construction: the physical header here, the
            // proxy header below.
            LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
            LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
            physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getPhysicalDevices(false));
            physicalLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
            CollapsiblePanel pnl3 = new CollapsiblePanel(physicalLsanDeviceTablePanel, "Physical LSAN Devices", true);
            detailPanel.add(pnl3);

            LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
            LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
            proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getProxyDevices(false));
            proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
            CollapsiblePanel pnl4 = new CollapsiblePanel(proxyLsanDeviceTablePanel, "Proxy LSAN Devices", true);
            detailPanel.add(pnl4);

        } else {
            JLabel msglabel = new JLabel();
            // Any fabric type other than backbone gets the edge message.
            if (m_lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE) {
                msglabel.setText(BACKBONE_FABRIC_MISSING_LSANZONE_WARN_MSG);
            } else {
                msglabel.setText(EDGE_FABRIC_MISSING_LSANZONE_WARN_MSG);
            }
            JPanel panel = new JPanel();
            panel.add(msglabel,BorderLayout.NORTH);
            detailPanel.add(panel,gbc);
        }
        // The detail area is added with weighty 1.0 against 0.3 for the basic info; gridy is
        // already 1 from the earlier assignment.
        gbc.weighty = 1.0;
        gbc.gridy = 1;
        add(detailPanel, gbc);
    }

    private JPanel getMenuPanel() throws Exception{
        // Each entry is a String array of five fields in the order label, tooltip, mnemonic,
        // action command and enabled flag, as the notes on viewInfo1 mark.
        ArrayList menuButtonsInfo = new ArrayList();


        String[] viewInfo1 = {"Manage LSAN Fabric", //label
                              "Launch Fabric Switch Manager", //tooltip
                              "M", //mnemonic
                              "ManageLSANFabric", //action command
                              "true"}; //enabled

        menuButtonsInfo.add(viewInfo1);

        //Create the UI.
        MenuItemPanel buttonPanel = new MenuItemPanel(menuButtonsInfo, m_menulistener);

        // Only the foldable action bar of the MenuItemPanel is placed in the layout.
        return buttonPanel.getBFoldableActionBar();
    }

    /**
     * Table for general information
     *
     * @throws Exception
     */

    private void loadGeneralInformationTable() throws Exception{
        // The first call constructs the table from the property array; later calls push fresh
        // values into the same table.
        if (lanFabricGeneralInfoPropertyTable == null) {
            lanFabricGeneralInfoPropertyTable = new BPropertyTable("General",getGeneralProperties(),true);
        } else {
            vec.clear();
            // updateData receives a Vector holding one element, the whole property array, not one
            // element per row.
            vec.add(getGeneralProperties());
            lanFabricGeneralInfoPropertyTable.updateData(vec);
        }
        lanFabricGeneralInfoPropertyTable.updateUI();
    }

    private Object[][] getGeneralProperties() {

        // The label is "Backbone" only for FABRIC_TYPE_BACKBONE, and "Edge" for every other type.
        String fabricType = m_lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE ? "Backbone" : "Edge";
        Object[][] propVals = ((Object[][])null);

        if (m_lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE) {
            // Backbone fabrics get six rows of switch data and no router rows.
            propVals = new Object[][] {
                                       {"ID", String.valueOf(m_lsanfabric.getFabricId())},
                                       {"Type", fabricType},
                                       {"Fabric Switch Name", m_lsanfabric.getSwitchName()},
                                       {"Switch WWN", m_lsanfabric.getSwitchWwn().toString()},
                                       {"Switch IPv4", m_lsanfabric.getSwitchIpAddress().toString()},
                                       {"Switch IPv6", m_lsanfabric.getSwitchIpV6Address()}

            };
        } else {
            WWN routerWWN = m_lsanfabric.getRouterWWN();
            // For edge fabrics the router is looked up by the fabric's router WWN. Each call then
            // registers this panel on that router, and the call runs on every general-table
            // refresh, so router changes also reach modelChanged.
            RouterImpl router = (RouterImpl)RouterFactory.getInstance().getRouter(routerWWN, false);
            router.addModelChangeListener(this);

            // Eleven rows: the same six as the backbone case plus five router rows. The ID text
            // matches String.valueOf, so a fabric id of 3 shows as "3".
            propVals = new Object[][] {
                                       {"ID",  new Integer(m_lsanfabric.getFabricId()).toString()},
                                       {"Type", fabricType},
                                       {"Fabric Switch Name", m_lsanfabric.getSwitchName()},
                                       {"Switch WWN", m_lsanfabric.getSwitchWwn().toString()},
                                       {"Switch IPv4", m_lsanfabric.getSwitchIpAddress().toString()},
                                       {"Switch IPv6", m_lsanfabric.getSwitchIpV6Address()},
                                       {"Router WWN", routerWWN.toString()},
                                       {"Router DomainID", new Integer(router.getDomainID()).toString()},
                                       {"Router Switch Name", router.getRouterSwitchName()},
                                       {"Router IPv6 Address", router.getIPV6Address()},
                                       {"Router IPv4 Address", router.getIPV4Address()}
            };
        }
        return propVals;
    }

    private void loadLsanZoneTable() throws Exception {
        // Places a zone table directly on this panel at grid row 3 with no vertical weight,
        // outside the collapsible detail area.
        GridBagConstraints gC = new GridBagConstraints();
        gC.weightx = 0.1;
        gC.weighty = 0.0;
        gC.gridx = 0;
        gC.gridy = 3;
        gC.gridwidth = 1;
        gC.gridheight = 1;
        gC.insets = new Insets(0, 0, 0, 0);
        LSANZoneTablePanel.m_viewMode = LSANFABRICVIEW;
        lsanZoneTablePanel = new LSANZoneTablePanel(m_lsanfabric.getLsanZones(true));
        add(lsanZoneTablePanel, gC);
    }

    private void loadPhysicalLsanDeviceTable() throws Exception {
        GridBagConstraints gC = new GridBagConstraints();
        gC.weightx = 0.1;
        gC.weighty = 0.0;
        gC.gridx = 0;
        // Same pattern as loadLsanZoneTable, for physical devices at grid row 5, with the static
        // header set first.
        gC.gridy = 5;
        gC.gridwidth = 1;
        gC.gridheight = 1;
        gC.insets = new Insets(0, 0, 0, 0);
        LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE_HEADER;
        LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
        physicalLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getPhysicalDevices(false));
        add(physicalLsanDeviceTablePanel, gC);
    }

    private void loadProxyLsanDeviceTable() throws Exception {
        GridBagConstraints gC = new GridBagConstraints();
        gC.weightx = 0.1;
        gC.weighty = 0.0;
        gC.gridx = 0;
        // Same pattern again, for proxy devices at grid row 7.
        gC.gridy = 7;
        gC.gridwidth = 1;
        gC.gridheight = 1;
        gC.insets = new Insets(0, 0, 0, 0);
        LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE_HEADER;
        LSANDeviceTablePanel.m_viewMode = LSANFABRICVIEW;
        proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(m_lsanfabric.getProxyDevices(false));
        add(proxyLsanDeviceTablePanel, gC);
    }
}
