/*
 * Configures a sortable, read-only table view over FCIPTunnelsNTableModel. It sets the print
 * header and shares one cell renderer across the Integer, Boolean and String columns. It then
 * publishes a list of fixed column indexes chosen by the editing flag, installs the column
 * chooser, and starts sorting on the first four Column ordinals.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.common.gui.table.BasicTableCellRenderer;

public class FCIPTunnelsNTable extends BSortedTable {
    public final static String DefaultHeader_Text = "FCIP Tunnels";
    
    /**
     * Chooses which fixed-column index list initialize publishes.
     */
    private boolean editing;
    
    public FCIPTunnelsNTable(FCIPTunnelsNTableModel model, boolean editing) {
        super(model);
        // Assigned before initialize() because initialize branches on it; if initialize ran first
        // it would read the field's default of false.
        this.editing = editing;
        initialize();
    }
    
    public FCIPTunnelsNTable(FCIPTunnelsNTableModel model) {
        // Defaults to the editing layout.
        this(model,true);
    }
    
    protected void initialize() {
        setPrintHeader(DefaultHeader_Text);
        
        BasicTableCellRenderer bc = new BasicTableCellRenderer();
        setDefaultRenderer(Integer.class,bc);
        setDefaultRenderer(Boolean.class,bc);
        setDefaultRenderer(String.class,bc);
        
        
        int[] fixedCols = null;
        // In editing mode the list holds the TunnelID, LocalIP, RemoteIP and TunnelStatus ordinals
        // (0 to 3) plus the literal 4. Otherwise it lists every Column from TunnelID through
        // PresKey, leaving out only Status.
        if(editing) {
            fixedCols = new int[] {
                    FCIPTunnelsNTableModel.Column.TunnelID.ordinal(),
                    FCIPTunnelsNTableModel.Column.LocalIP.ordinal(),
                    FCIPTunnelsNTableModel.Column.RemoteIP.ordinal(),
                    FCIPTunnelsNTableModel.Column.TunnelStatus.ordinal(),
                    4};
            
        } else {
            fixedCols = new int[] {
                FCIPTunnelsNTableModel.Column.TunnelID.ordinal(),
                FCIPTunnelsNTableModel.Column.LocalIP.ordinal(),
                FCIPTunnelsNTableModel.Column.RemoteIP.ordinal(),
                FCIPTunnelsNTableModel.Column.TunnelStatus.ordinal(),
                FCIPTunnelsNTableModel.Column.BandWidth.ordinal(),
                FCIPTunnelsNTableModel.Column.Compression.ordinal(),
                FCIPTunnelsNTableModel.Column.Fastwrite.ordinal(),
                FCIPTunnelsNTableModel.Column.Tapepipe.ordinal(),
                FCIPTunnelsNTableModel.Column.RemoteWWN.ordinal(),
                FCIPTunnelsNTableModel.Column.IKEPolicy.ordinal(),
                FCIPTunnelsNTableModel.Column.IPSecPolicy.ordinal(),
                FCIPTunnelsNTableModel.Column.PresKey.ordinal()};
        }
        // Stored under the "FixedColumns" client property key before the column chooser is
        // installed on this table.
        this.putClientProperty("FixedColumns", fixedCols);
        
        TableColumnChooser.install(this);
        
        BTableSorter sorter = getTableSorter();
        // Columns reporting IpAddress as their class sort with a natural-order comparator instead
        // of the sorter's default for that class.
        sorter.setColumnComparator(IpAddress.class, new NaturalOrderComparator());

        // The four calls set ascending status on TunnelID, LocalIP, RemoteIP and TunnelStatus, in
        // that order.
        sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.TunnelID.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.LocalIP.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.RemoteIP.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(FCIPTunnelsNTableModel.Column.TunnelStatus.ordinal(), BTableSorter.ASCENDING);
    }
}
