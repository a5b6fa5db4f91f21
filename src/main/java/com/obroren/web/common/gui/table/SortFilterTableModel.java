package com.obroren.web.common.gui.table;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * An implementation of an AbstractTableModel which adds sorting functionality.
 *
 * Usage:
 *   SortFilterTableModel sftm = new SortFilterTableModel(myTableModel);
 *   JTable table = new JTable(sftm);
 *   table.setAutoCreateColumnsFromModel(false);
 */
public class SortFilterTableModel extends AbstractTableModel implements TableCellUIDeterminator
{
    /**
     * Sort order codes stored per column in sortOrders; reverseSortOrder maps any other value to
     * SORT_NONE.
     */
    public static final int SORT_NONE = 0;
    public static final int SORT_DESCENDING = 1;
    public static final int SORT_ASCENDING = 2;

    private TableModel model;
    private int sortColumn;
    /**
     * One entry per view column, including the row header column; entry 0 stays SORT_NONE when the
     * header is present.
     */
    private int[] sortOrders;
    /** an array of Row objects referencing the "rows" which have been wrapped. */
    private Row[] rows;

    private boolean m_hasRowHeader;
    private boolean m_allowSorting;


    /**
     * Creates a table model for the model passed in with the row header column added and sorting enabled.
     */
    public SortFilterTableModel(TableModel m)
    {
        this.model = m;
        m_hasRowHeader = true;
        m_allowSorting = true;
        setup();
    }

    /**
     * Creates a table model for the table model passed in.  use the addRowHeader and allowSorting parameters
     * to decide if these features should be enabled.
     *
     * @param m The TableModel to encapsulate
     * @param addRowHeader Decides if the row header column should be added to the table model.
     * @param allowSorting Decides if sorting should be enabled.
     */
    public SortFilterTableModel(TableModel m, boolean addRowHeader, boolean allowSorting)
    {
        this.model = m;
        m_hasRowHeader = addRowHeader;
        m_allowSorting = allowSorting;
        setup();
    }

    /**
     * When the SortFilterTableModel adorns the source table with sort functionality, the column numbers used
     * by the SortFilterTableModel and the source table may not match (i.e. SortFilterTableModel might have the
     * row header column added where the source does not).  This method returns the true column number used by
     * the source table given the column number of the SFTM.
     *
     * @param sftmColNum The column number in the SortFilterTableModel that we want to translate into the actual
     *                   column number transformation in the source table model.
     *
     * @return The translated column number.
     */
    public int getActualModelColNum(int sftmColNum)
    {
        // View columns run from 0 to getColumnCount()-1; anything outside throws
        // IllegalArgumentException.
        if(sftmColNum >= 0 && sftmColNum < getColumnCount())
        {
            int retval;
            if(m_hasRowHeader)
            {
                // With a row header, view column 2 maps to model column 1; view column 0 has no
                // model column and throws.
                retval = sftmColNum - 1;
                if(retval < 0)
                    throw new RuntimeException("Converting colNum " + sftmColNum + " from SFTM to Actual Model causes a negative column no???");
            }
            else
                retval = sftmColNum;


            return retval;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Performs the opposite transformation as getActualModelColNum().
     */
    public int getSFTMColNum(int modelColNum)
    {
        // Only the upper bound is checked, so a negative column passes through shifted.
        if(modelColNum >= model.getColumnCount())
            throw new IllegalArgumentException();

        return (m_hasRowHeader ? modelColNum + 1 : modelColNum);
    }


    /**
     * Used internally to organize the SortFilterTableModel and get everything set up.
     */
    private void setup()
    {
        // Sized from the model at this moment; getRowCount reads the model live, so the two can
        // differ until updateRows runs.
        rows = new Row[model.getRowCount()];

        // getColumnCount depends on m_hasRowHeader, so both flags must be set before setup runs.
        sortOrders = new int[getColumnCount()];

        if(m_hasRowHeader)
        {
            sortColumn = 1;
            sortOrders[0] = SORT_NONE;
        }
        else
        {
            sortColumn = 0;
        }

        // set the default sort order on all columns
        for(int cols = sortColumn; cols < sortOrders.length; cols++)
            sortOrders[cols] = SORT_ASCENDING;

        for(int i = 0; i < rows.length; i++)
        {
            rows[i] = new Row();
            rows[i].index = i;
        }

        if(m_allowSorting)
        {
            // Set to descending because sort() flips the order when given the current column, so
            // the first sort runs ascending. Sorting needs at least one model column, or this
            // index is out of range.
            sortOrders[sortColumn] = SORT_DESCENDING;
            sort(sortColumn);
        }

    }

    public boolean hasRowHeader()
    {
        return m_hasRowHeader;
    }

    public boolean allowSorting()
    {
        return m_allowSorting;
    }

    /**
     * Replaces the encapsulated TableModel and rebuilds the rows, keeping the current sort order.
     */
    public void updateRows(TableModel m)
    {
        // sortOrders is not rebuilt here, so the new model is expected to have the same column
        // count.
        model = m;

        rows = new Row[model.getRowCount()];

        for(int i = 0; i < rows.length; i++)
        {
            rows[i] = new Row();
            rows[i].index = i;
        }

        if(m_allowSorting)
        {
            if( (m_hasRowHeader && sortColumn >= 1) || (!m_hasRowHeader && sortColumn >= 0))
            {
                // Pre-flipped because sort() flips it again for the same column, so the current
                // order is kept.
                sortOrders[sortColumn] = reverseSortOrder(sortOrders[sortColumn]);
                sort(sortColumn);
            }
        }

        fireTableDataChanged();
    }

    /**
     * Sorts the items in column col.
     */
    public void sort(int col)
    {
        if(!m_allowSorting)
            return;

        // The row header column is never sorted.
        if(m_hasRowHeader && col <= 0)
            return;

        // Repeating the current column toggles its order; a new column starts ascending, and the
        // old column keeps its stored order.
        if(sortColumn == col)
        {
            sortOrders[sortColumn] = reverseSortOrder(sortOrders[sortColumn]);
        }
        else
        {
            sortColumn = col;
            sortOrders[sortColumn] = SORT_ASCENDING;
        }

        // Row.compareTo reads sortColumn and sortOrders, so both must be set first. Arrays.sort on
        // objects is stable, so rows comparing equal keep their previous order.
        Arrays.sort(rows);

        fireTableDataChanged();
    }

    /*
        TableModel interface methods.
     */

    public Object getValueAt(int row, int col)
    {
        // if row header and column 0 return the row header object
        if(m_hasRowHeader && col == 0)
            return new RowHeader(row + 1);

        // Rows past the end are clamped to the last row; with no rows this gives -1 and the call
        // returns null.
        if (row >= rows.length)
            row = rows.length - 1;

        try
        {
            if(row < 0)
                return null;
            else
            {
                // rows[row].index maps the view row to the model row.
                return model.getValueAt(rows[row].index, getActualModelColNum(col));
            }
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            System.out.println("exception: " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if model doesn't implement TableCellUIDeterminator.  otherwise returns
     * decoded row and column numbers from the model and says if isSelected and hasFocus.
     *
     * @return null if model doesn't determine cell background color otherwise returns the background color
     *          for the selected cell.
     */
    public Color getBackground(int row, int col, boolean isSelected, boolean hasFocus)
    {
        // The row header column never has a background of its own.
        if(m_hasRowHeader && col == 0)
            return null;

        if (row >= rows.length)
            row = rows.length - 1;

        try
        {
            if(row < 0)
                return null;
            else
            {
               // null when the model does not implement TableCellUIDeterminator.
               if(model instanceof TableCellUIDeterminator)
               {
                   return ((TableCellUIDeterminator)model).getBackground(rows[row].index, getActualModelColNum(col), isSelected, hasFocus);
               }
            }
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            System.out.println("exception: " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * No cell is editable.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object aValue, int row, int col)
    {
        if(m_hasRowHeader && col == 0)
            return;

        // No clamping here, so a row outside rows throws.
        model.setValueAt(aValue, rows[row].index, getActualModelColNum(col));
    }


    public int getColSortOrder(int col)
    {
        // col is a view column index.
        return sortOrders[col];
    }


    public int getSortColNum()
    {
        // This is a view column number; convert with getActualModelColNum before asking the model.
        return sortColumn;
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    public int getColumnCount()
    {
        return m_hasRowHeader ? model.getColumnCount() + 1 : model.getColumnCount();
    }

    public String getColumnName(int col)
    {
        if(m_hasRowHeader && col == 0)
            return "";
        return model.getColumnName(getActualModelColNum(col));
    }

    public Class getColumnClass(int col)
    {
        // The RowHeader class lets a renderer be registered for this column. getValueAt numbers it
        // by view row from 1, so the numbers stay 1..n after sorting.
        if(m_hasRowHeader && col == 0)
            return RowHeader.class;
        return model.getColumnClass(getActualModelColNum(col));
    }


    /**
     * Use this method to retrieve the TableModel that this SFTM wraps up.  this is useful if your row/column
     * data is a POJO which implements TableModel and you don't want to hand calculate sums, aggregates, etc.
     *
     * Example:
     *
     * public void setup()
     * {
     *     Container contentPane = getContentPane();
     *     m_model = new POJOTableModel();
     *     m_sftm = new SortFilterTableModel(m_model);
     *     m_table = new JTable(getModel());
     *     m_table.setAutoCreateColumnsFromModel(false);
     *
     *     contentPane.add(m_table);
     * }
     *
     * public TableModel getModel() { return m_sftm; }
     * public TableModel getPOJOModel() { return ((POJOTableModel)((SortFilterTableModel)getModel()).getEncapsulatedModel()); }
     *
     * @return The TableModel encapsulated by this SFTM.
     */
    public TableModel getEncapsulatedModel()
    {
        return model;
    }


    public int convertSFTMRowNumToActualModelRowNum(int sftmRowNum)
    {
        // View row to model row, e.g. after a descending sort of 3 rows, view row 0 may map to
        // model row 2.
        return rows[sftmRowNum].index;
    }

    public int getSFTMRowNum(int actualRowNum)
    {
        // Linear scan. An index that is not found gives 0, which looks the same as view row 0.
        int sftRowNum = 0;
        for(int i = 0; i < rows.length; i++)
        {
            if(rows[i].index == actualRowNum)
            {
                sftRowNum = i;
                break;
            }
        }

        return sftRowNum;
    }


    /**
     * A small utility class for storing the "rows" of the table model.  A row is a pointer
     * to the data source's row.  This allows for rows in the data source to be sorted
     * arbitrarily.  Source data can effectively be re-ordered into the desired view by adjusting
     * the "row" indexes stored in each Row object.
     */
    private class Row implements Comparable
    {
        public int index;

        public int compareTo(Object other)
        {
            // A null argument sorts after this row.
            if(other == null)
                return -1;

            Row otherRow = (Row)other;
            // sortColumn is a view column, so it is converted before reading the model.
            int modelSortCol = getActualModelColNum(sortColumn);
            Object value = model.getValueAt(index, modelSortCol);
            Object otherValue = model.getValueAt(otherRow.index, modelSortCol);

            int retval = 0;
            if(value != null && otherValue != null)
            {
                if(value instanceof Comparable)
                {
                    // Descending swaps the operands rather than negating the result. Values of
                    // different classes compare as text, e.g. 10 and "9" give "10" < "9".
                    if(sortOrders[sortColumn] == SORT_ASCENDING)
                    {
                        // use equivalent classes in comparison, otherwise do comparison on toString()
                        if(value.getClass().isInstance(otherValue))
                            retval = ((Comparable)value).compareTo(otherValue);
                        else
                            retval = value.toString().compareTo(otherValue.toString());
                    }
                    else if(sortOrders[sortColumn] == SORT_DESCENDING)
                    {
                        // use equivalent classes in comparison, otherwise do comparison on toString()
                        if(otherValue.getClass().isInstance(value))
                            retval = ((Comparable)otherValue).compareTo(value);
                        else
                            retval = otherValue.toString().compareTo(value.toString());
                    }
                    else
                        retval = -1;

                }
                else
                {
                    // Values that are not Comparable fall back to model row order, reversed for
                    // descending. The subtraction cannot overflow because both indexes are
                    // non-negative.
                    if(sortOrders[sortColumn] == SORT_ASCENDING)
                        retval = this.index - otherRow.index;
                    else if(sortOrders[sortColumn] == SORT_DESCENDING)
                        retval = otherRow.index - this.index;
                    else
                        retval = -1;

                }
            }
            else if(value == null && otherValue != null)
            {
                // Ascending puts nulls first and descending puts them last; two nulls compare as
                // 0.
                if(sortOrders[sortColumn] == SORT_DESCENDING)
                    return 1;
                else
                    return -1;
            }
            else if(value != null && otherValue == null)
            {
                if(sortOrders[sortColumn] == SORT_ASCENDING)
                    return 1;
                else
                    return -1;
            }

            return retval;
        }
    }

    private int reverseSortOrder(int currentSortOrder)
    {
        if(currentSortOrder == SORT_ASCENDING)
            return SORT_DESCENDING;

        if(currentSortOrder == SORT_DESCENDING)
            return SORT_ASCENDING;

        return SORT_NONE;
    }
}
