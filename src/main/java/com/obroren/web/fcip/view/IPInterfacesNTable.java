/*
 * Shows IP interface rows from an IPInterfacesNTableModel in a sorted table. The constructor
 * stores the editing flag and then calls initialize. initialize sets the print header, shares one
 * renderer across Integer, Boolean and String cells, and puts the fixed column indexes on the
 * table before installing TableColumnChooser. It then sets each column's starting sort state.
 * Status is a fixed column only in editing mode.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.common.gui.table.BasicTableCellRenderer;

public class IPInterfacesNTable extends BSortedTable {
    public static final String DefaultHeader_Text = "IP Interfaces";
    
    private boolean editing;
    
    public IPInterfacesNTable(IPInterfacesNTableModel model, boolean editing) {
        super(model);
        // Set before initialize runs, because initialize picks the fixed columns from this flag.
        this.editing = editing;
        initialize();
    }
    
    public IPInterfacesNTable(IPInterfacesNTableModel model) {
        // Defaults to editing mode, so Status is among the fixed columns.
        this(model,true);
    }
    
    protected void initialize() {
        
        setPrintHeader(DefaultHeader_Text);
        // use default renderer.
        BasicTableCellRenderer bc = new BasicTableCellRenderer();
        setDefaultRenderer(Integer.class, bc);
        setDefaultRenderer(Boolean.class, bc);
        setDefaultRenderer(String.class, bc);
        int[] fixedCols = null;
        if(editing){
            // Column indexes are enum ordinals, which line up with the model because its
            // getColumnName indexes Column.values() by the same number.
            fixedCols = new int[]{IPInterfacesNTableModel.Column.IPAddr.ordinal(),
                 IPInterfacesNTableModel.Column.SubnetMask.ordinal(),
                 IPInterfacesNTableModel.Column.MTU.ordinal(),
                 IPInterfacesNTableModel.Column.Tunnels.ordinal(),
                 IPInterfacesNTableModel.Column.Status.ordinal()};
        }else{
            fixedCols = new int[]{IPInterfacesNTableModel.Column.IPAddr.ordinal(),
                    IPInterfacesNTableModel.Column.SubnetMask.ordinal(),
                    IPInterfacesNTableModel.Column.MTU.ordinal(),
                    IPInterfacesNTableModel.Column.Tunnels.ordinal()};
        }
        // Stored as a client property under "FixedColumns" before TableColumnChooser.install is
        // called on this table.
        putClientProperty("FixedColumns", fixedCols);
        TableColumnChooser.install(this);
        
        //sorting
        BTableSorter sorter = getTableSorter();
        sorter.setColumnComparator(IpAddress.class, new NaturalOrderComparator());
        sorter.setSortingStatus(IPInterfacesNTableModel.Column.IPAddr.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(IPInterfacesNTableModel.Column.SubnetMask.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(IPInterfacesNTableModel.Column.MTU.ordinal(), BTableSorter.ASCENDING);
        // Tunnels starts unsorted; IP address, mask, MTU and status start ascending.
        sorter.setSortingStatus(IPInterfacesNTableModel.Column.Tunnels.ordinal(), BTableSorter.NOT_SORTED);
        sorter.setSortingStatus(IPInterfacesNTableModel.Column.Status.ordinal(), BTableSorter.ASCENDING);
       
    }

}
