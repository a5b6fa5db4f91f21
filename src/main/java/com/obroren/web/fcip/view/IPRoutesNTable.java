/*
 * Sets up a sorted table over an IPRoutesNTableModel. The constructor passes the model to
 * BSortedTable and then runs initialize. That method sets the print header, the cell renderers and
 * the fixed columns, installs the column chooser menu and sets the initial sort on the
 * superclass's sorter.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.web.common.gui.table.BasicTableCellRenderer;

public class IPRoutesNTable extends BSortedTable {

    public static final String DefaultHeader_Text = "IP Routes";

    public IPRoutesNTable(IPRoutesNTableModel model) {
        super(model);
        initialize();
    }

    protected void initialize() {

        setPrintHeader(DefaultHeader_Text);

        // set the default renders for all tables.
        BasicTableCellRenderer bc = new BasicTableCellRenderer();
        // A single renderer instance is shared by the Integer, Boolean and String classes. The
        // model reports String for every column, so every cell goes through it.
        setDefaultRenderer(Integer.class, bc);
        setDefaultRenderer(Boolean.class, bc);
        setDefaultRenderer(String.class, bc);

        // define columnns that will be fixed.
        final int fixedCols[] = { IPRoutesNTableModel.Column.DestIP.ordinal(),
                IPRoutesNTableModel.Column.SubnetMask.ordinal(),
                IPRoutesNTableModel.Column.GwIP.ordinal(), IPRoutesNTableModel.Column.Status.ordinal() };
        // Stores ordinals 0, 1, 2 and 4, leaving Flag (ordinal 3) as the only column not listed as
        // fixed. The values follow the declaration order of IPRoutesNTableModel.Column.
        this.putClientProperty("FixedColumns", fixedCols);

        // install column chooser default context menu item
        TableColumnChooser.install(this);

        BTableSorter sorter = getTableSorter();
        sorter.setColumnComparator(IpAddress.class, new NaturalOrderComparator());

        // 1 = ascending
        sorter.setSortingStatus(IPRoutesNTableModel.Column.DestIP.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(IPRoutesNTableModel.Column.SubnetMask.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(IPRoutesNTableModel.Column.GwIP.ordinal(), BTableSorter.ASCENDING);
        sorter.setSortingStatus(IPRoutesNTableModel.Column.Status.ordinal(), BTableSorter.ASCENDING);

    }

}
