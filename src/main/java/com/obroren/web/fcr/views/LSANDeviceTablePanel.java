/*
 * Shows a single-selection table of LSAN devices built from a device map and keeps it in step with
 * a device container. The constructor stores the map and builds the table model from it and the
 * two static settings m_deviceType and m_viewMode. It then places the table, with its header, in
 * the panel's center. Callers register the panel with an LsanDevicesContainer. Change events that
 * arrive while the panel is on screen reload the map for the current device type, refresh the
 * model and restore the prior selection on the event thread.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This is the main class for the display panel of LSAN device table
 *
 *
 */
public class LSANDeviceTablePanel extends JPanel implements ModelChangeListener
{
    /**
     * Static and public, so one value is shared by every panel. It must be set before a panel is
     * constructed, because the table model receives it then, and modelChanged compares it with
     * PHYSICAL_DEVICE to choose which map to reload.
     */
    public static String m_deviceType = null;
    public static String m_viewMode = null;

    private static final boolean DEBUG = true;

    private static final String PHYSICAL_DEVICE = "Physical Device";
    private static final String PROXY_DEVICE = "Proxy Device";
    private LsanDevicesContainer deviceContainer = null;
    private HashMap domainObj = null;
    private FCRAdminApplet parentApplet;
    private LSANDeviceTable lsanDeviceTable;
    private LSANDeviceTableModel lsanDeviceTableModel;

    /**
     * @param modelObject
     * @throws Exception
     */
    public LSANDeviceTablePanel(Object modelObject) throws Exception
    {
        setLayout(new BorderLayout());
        if (modelObject == null)
        {
            throw new Exception("The domain model received is null.");
        }
        // The argument must be a HashMap; any other type throws ClassCastException here.
        this.setModel((HashMap) modelObject);
        buildLSANDeviceTable();
        parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
    }

    /**
     * builds the device table using the data model.
     *
     * @throws Exception
     * - Caught exception with appended error message.
     */
    private void buildLSANDeviceTable() throws Exception
    {
        try
        {
            // The guard makes the table get built only once, so a later setModel never rebuilds
            // it.
            if (lsanDeviceTable == null)
            {
                lsanDeviceTableModel = new LSANDeviceTableModel(this.domainObj, LSANDeviceTablePanel.m_deviceType,
                        LSANDeviceTablePanel.m_viewMode);
                createTable();
                this.add(lsanDeviceTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        }
        catch (Exception ex)
        {
            // Keeps the original exception as the cause and adds a context line to its message.
            throw new Exception(ex.getMessage() + "\n" + "Error encountered in building LSANZone table.", ex);
        }
    }

    /**
     * creates the device Table.
     */
    private void createTable()
    {
        try
        {
            lsanDeviceTable = new LSANDeviceTable(lsanDeviceTableModel);
            ListSelectionModel lsm = lsanDeviceTable.getSelectionModel();
            lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lsanDeviceTable.setSelectionModel(lsm);
        }
        catch (Exception ex)
        {
            parentApplet.handleError(ex);
        }
    }

    public LSANDeviceTable getTable() throws Exception
    {
        return lsanDeviceTable;
    }

    public LSANDeviceTable getLSANDeviceTable()
    {
        return lsanDeviceTable;
    }

    public LSANDeviceTableModel getLSANDeviceTableModel()
    {
        return lsanDeviceTableModel;
    }

    /**
     *
     * Sets the model to this class Reflects only when the table is not
     * instantiated
     *
     * @param modelObject
     * Domain Model
     * @throws Exception
     */
    public void setModel(HashMap modelObject) throws Exception
    {
        // Only replaces the reference; the table model keeps the map it was built with until
        // modelChanged calls its setModel.
        domainObj = modelObject;
    }

    /**
     * Retrieves the selected device value using getSelectedRow() from JTable
     *
     * @return Object - instance of LsanProxyDevicePortImpl or
     * LsanPhysicalDevicePortImpl.
     */
    public Object getSelectedRow() throws Exception
    {
        Object selectedObject = null;

        try
        {
            int row = lsanDeviceTable.getSelectedRow();
            // With nothing selected, row 0 is used, so an empty selection still returns the first
            // row's device when the table has rows.
            if (row == -1)
            {
                row = 0;
            }

            // The column index passed is getColumnCount(), one past the counted columns. Any
            // exception from the model makes the method return null.
            selectedObject = lsanDeviceTableModel.getValueAt(row, lsanDeviceTableModel.getColumnCount());
        }
        catch (Exception ex)
        {
            selectedObject = null;
        }
        return selectedObject;
    }

    public void addTableSelectionListener(ListSelectionListener l)
    {
        // Before the table exists, the listener is ignored.
        if (lsanDeviceTable != null)
        {
            ListSelectionModel lsm = lsanDeviceTable.getSelectionModel();
            lsm.addListSelectionListener(l);
        }
    }

    public void removeTableSelectionListener(ListSelectionListener l)
    {
        if (lsanDeviceTable != null)
        {
            ListSelectionModel lsm = lsanDeviceTable.getSelectionModel();
            lsm.removeListSelectionListener(l);
        }
    }


    /**
     * register to listen to model changes.
     */
    public void registerWithDomainObject(LsanDevicesContainer _domainModel)
    {
        deviceContainer = _domainModel;
        // A null argument clears the reference, so removeNotify then has nothing to unregister.
        if (deviceContainer != null)
        {
            deviceContainer.addModelChangeListener(this);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Container#removeNotify()
     */
    public void removeNotify()
    {
        // Unregistering when the panel leaves its parent stops the container from calling a
        // detached panel.
        if (deviceContainer != null)
        {
            deviceContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public void modelChanged(final ModelChangeEvent mce)
    {
        // if we're not on screen, don't do anything
        if (!isShowing())
        {
            return;
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // EVENT_TYPE_CHANGED events skip the reload and only repaint; every other type
                    // reloads the map.
                    if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED)
                    {
                        if (m_deviceType.equalsIgnoreCase(PHYSICAL_DEVICE))
                        {
                            domainObj = deviceContainer.getPhysicalDevices();
                        }
                        else
                        {
                            domainObj = deviceContainer.getProxyDevices();
                        }

                        ListSelectionModel lsm = lsanDeviceTable.getSelectionModel();
                        // Selected indices are captured before fireTableDataChanged clears the
                        // JTable selection, and they are reapplied by index afterwards. If row 3
                        // was selected and a device is inserted above it, row 3 is reselected but
                        // now holds a different device.
                        int[] selectedRows = lsanDeviceTable.getSelectedRows();

                        lsanDeviceTableModel.setModel(domainObj);
                        lsanDeviceTableModel.fireTableDataChanged();
                        lsanDeviceTable.updateUI();

                        for (int i = 0; i < selectedRows.length; i++)
                        {
                            lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
                        }
                    }
                    lsanDeviceTable.updateUI();
                }
                catch (Exception ex)
                {
                    parentApplet.handleError(ex);
                }
            }
        });
        // Runs at once on the calling thread, before the queued refresh has executed.
        this.validate();
    }
}
