/*
 * Renders each table header cell as a new panel that holds the title and a sort arrow on its east
 * side. In multi-line mode the title is wrapped into several label rows to fit the cell width.
 * Sort state is a Hashtable from column index to DOWN or UP. setSelectedColumn toggles a column's
 * state and clears all other columns, so only one arrow is left, and getState reports it. For
 * SortFilterTable headers the title alignment comes through the table's view-to-model column
 * mapping. A tooltip with the full title appears when the cell is narrower than the title.
 */
package com.obroren.web.common.gui.table;

import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.ColorAndFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class SortPanelRenderer implements TableCellRenderer
{

    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int UP = 2;

    private BevelArrowIcon normalDownIcon = null;
    private BevelArrowIcon pressedDownIcon = null;
    private BevelArrowIcon normalUpIcon = null;
    private BevelArrowIcon pressedUpIcon = null;
    private boolean isMultiLine = false;
    private Color fgColor = ColorAndFont.TABLE_NO_HYPERLINK_FG;
    private Color bgColor = ColorAndFont.TABLE_COL_HEADER_BG;
    /**
     * Column index stored by setPressedColumn; it starts at -1, which matches no column.
     */
    int pushedColumn;
    /**
     * Maps a column index (Integer) to its sort direction (Integer DOWN or UP); a column with no
     * entry counts as NONE.
     */
    Hashtable state;

    public SortPanelRenderer(boolean multiLine)
    {
        isMultiLine = multiLine;
        pushedColumn = -1;
        state = new Hashtable();

        // first argument is the arrow direction: 1 points down, 0 points up
        normalDownIcon = new BevelArrowIcon(1, false,
                false);
        pressedDownIcon = new BevelArrowIcon(1, false,
                true);
        normalUpIcon = new BevelArrowIcon(0, false, false);
        pressedUpIcon = new BevelArrowIcon(0, false, true);

    }


    /**
     * Builds a one-column grid with one row per header line and adds one label per line, top to
     * bottom; the caller passes the size of headerLines as the row count.
     */
    private void setTitleLayout(BrcdJPanel panel, Vector headerLines, int lines,
            int alignment)
    {

        panel.setLayout(new GridLayout(lines, 1));

        for (int i = 0; i < headerLines.size(); i++)
        {
            JLabel l = makeHeaderLabel((String) headerLines.get(i), alignment,
                    fgColor, bgColor);
            panel.add(l);
        }
        panel.setBackground(bgColor);
    }

    /**
     * A new component tree is built on every call, so nothing from an earlier cell carries over;
     * the cell rectangle sets the width used both for wrapping and for the tooltip check.
     */
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        int totalLines = 1;
        Vector lines = getMultipleLineOfHeader(value == null ? "" : value.toString(), table
                .getCellRect(row, column, true));
        totalLines = lines.size();

        BrcdJPanel titlePanel = new BrcdJPanel();
        int alignment = SwingConstants.CENTER;
        // The row-header column 0 is left-aligned; any other column maps its view index to the
        // sort-filter column and then to the model column, and the table gives that column's
        // alignment. Other tables keep CENTER.
        if (table instanceof SortFilterTable)
        {
            SortFilterTable sft = (SortFilterTable)table;
            SortFilterTableModel sftm = sft.getSortFilterTableModel();
            sftm.getEncapsulatedModel();
            if (sftm.hasRowHeader() && (column == 0))
                alignment = SwingConstants.LEFT;
            else{
                int actualSFTMCol = sft.getActualSftmColumnNum(column);
                int actualTableModelColumn = sftm.getActualModelColNum( actualSFTMCol );
                alignment = sft.getColumnAlignment( actualTableModelColumn );
            }
        }
        setTitleLayout(titlePanel, lines, totalLines,
                alignment);

        BrcdJPanel arrowPanel = new BrcdJPanel(new GridLayout(1, 1));
        JLabel arrowLabel = new JLabel("");
        arrowLabel.setBorder(new EmptyBorder(1, 1, 1, 1));
        arrowLabel.setBackground(bgColor);
        arrowLabel.setForeground(fgColor);
        // Only a column with a state entry gets an icon; any value other than DOWN shows the up
        // arrow, and other columns show an empty label.
        Object obj = state.get(new Integer(column));
        if (obj != null)
        {
            if (((Integer) obj).intValue() == DOWN)
                arrowLabel.setIcon(normalDownIcon);
            else
                arrowLabel.setIcon(normalUpIcon);
        }
        arrowPanel.add(arrowLabel);
        arrowPanel.setBackground(bgColor);

        BrcdJPanel mainPanel = new BrcdJPanel(new BorderLayout());
        mainPanel.add(titlePanel, BorderLayout.CENTER);
        mainPanel.add(arrowPanel, BorderLayout.EAST);

        {
            Dimension lblDim = titlePanel.getMinimumSize();
            String text = (value == null) ? "" : value.toString();
            Rectangle cell = table.getCellRect(row, column, true);
            // The title panel's minimum width is what its labels need; for example, a 60-pixel
            // cell with a title that needs 90 gets the full title as its tooltip, otherwise the
            // tooltip is cleared.
            if (cell.getWidth() < (int) lblDim.getWidth())
            {
                mainPanel.setToolTipText(text);

            }
            else
            {
                mainPanel.setToolTipText(null);

            }

        }

        mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        boolean isPressed = (column == pushedColumn);

        return mainPanel;

    }

    public void setPressedColumn(int col)
    {
        pushedColumn = col;
    }

    /**
     * Toggles the direction of col: a column with no entry or with DOWN becomes UP, and one with
     * UP becomes DOWN. Because the table is cleared first, clicking column 2 twice gives UP then
     * DOWN, and clicking column 3 next gives column 3 UP while column 2 returns to NONE. Negative
     * indexes are ignored.
     */
    public void setSelectedColumn(int col)
    {
        Integer value = null;
        if (col < 0)
            return;
        Object obj = state.get(new Integer(col));
        if (obj == null){
            value = new Integer(UP);
        }
        else
        {
            if (((Integer) obj).intValue() == DOWN){
                value = new Integer(UP);
            }
            else{
                value = new Integer(DOWN);
            }
        }
        state.clear();
        state.put(new Integer(col), value);
    }

    /**
     * Returns NONE for a column without an entry; any stored value other than DOWN is reported as
     * UP.
     */
    public int getState(int col)
    {
        int retValue;
        Object obj = state.get(new Integer(col));
        if (obj == null)
            retValue = NONE;
        else
        {
            if (((Integer) obj).intValue() == DOWN)
                retValue = DOWN;
            else
                retValue = UP;
        }
        return retValue;
    }

    /*
     * use the available width of the cell to adjust how many lines the cell
     * should be to show all the cell value
     */
    private Vector getMultipleLineOfHeader(String headerTitle,
            Rectangle headerRect)
    {
        Vector lines = new Vector();
        // Without multi-line mode the whole title, even an empty one, becomes a single line.
        if (isMultiLine == false)
        {
            lines.add(headerTitle);
            return lines;
        }

        // Greedy wrap on spaces: each word is tried on the current line, measured as a JLabel's
        // minimum width plus 11, and the line is flushed when that sum exceeds the cell width.
        // Example: in a 100-pixel cell, if "Port Name" measures 70 (81 fits) and "Port Name Long"
        // measures 95 (106 does not), the result is "Port Name" then "Long". A title that is empty
        // or all spaces gives no lines.
        StringTokenizer tokens = new StringTokenizer(headerTitle, " ");
        StringBuffer currLine = null;
        while (tokens.hasMoreTokens())
        {
            String token = tokens.nextToken();
            JLabel testLbl = null;
            if (currLine == null)
            {
                testLbl = new JLabel(token);
            }
            else
            {
                testLbl = new JLabel(currLine.toString() + " " + token);
            }
            Dimension lblDim = testLbl.getMinimumSize();
            if (headerRect.getWidth() < (lblDim.getWidth() + 11))
            {
                // A first word that is already too wide becomes a line of its own without being
                // broken, so it can still overflow; currLine stays null, so the next word starts
                // fresh.
                if (currLine == null)
                {
                    lines.add(token);
                }
                else
                {
                    lines.add(currLine.toString());
                    // The word that did not fit starts the next line without being measured on its
                    // own.
                    currLine = new StringBuffer(token);
                }
            }
            else
            {
                if (currLine == null)
                {
                    currLine = new StringBuffer(token);
                }
                else
                {
                    currLine.append(" ").append(token);
                }
            }
        }
        // Adds the last, partly filled line, which the loop itself never adds.
        if (currLine != null)
        {
            lines.add(currLine.toString());
        }
        return lines;
    }

    /**
     * Left-aligned labels get a 2-pixel left inset and others get -1 on every side; both use the
     * colours passed in.
     */
    private JLabel makeHeaderLabel(String text, int alignment, Color fgColor,
            Color bgColor)
    {
        JLabel l = new JLabel(text, alignment);
        if (alignment == SwingConstants.LEFT)
            l.setBorder(new EmptyBorder(-1, 2, -1, -1));
        else
            l.setBorder(new EmptyBorder(-1, -1, -1, -1));
        l.setForeground(fgColor);
        l.setBackground(bgColor);
        return l;
    }
}
