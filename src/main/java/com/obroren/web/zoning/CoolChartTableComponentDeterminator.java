package com.obroren.web.zoning;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Decides what CoolChartTable shows for each cell and label. Rows and columns are always in the
 * caller's order, whether or not the table flips its axis.
 */
public interface CoolChartTableComponentDeterminator
{
    /**
     * Icon of a set cell in view mode.
     */
    public ImageIcon getImageIcon(int row, int col);

    /**
     * @return the tooltip of a set cell in view mode, or null for the default "[row,col]"
     */
    public String getImageIconToolTipText(int row, int col);

    /**
     * @return the check box state of a cell in edit mode: 1 selected/enabled, 2 selected/disabled,
     *         3 unselected/enabled, 4 unselected/disabled; 5 to 8 the same on a red background
     */
    public int getCheckBoxState(int row, int col);

    /**
     * @return the tooltip of a check box in edit mode, or null for the default "[row,col]"
     */
    public String getCheckBoxToolTipText(int row, int col);

    /**
     * @return the colour of a row label, or null for the default colour
     */
    public Color getRowLabelColor(int row);

    public String getRowLabelToolTipText(int row);

    /**
     * @return the colour of a column label, or null for the default colour
     */
    public Color getColLabelColor(int col);

    public String getColLabelToolTipText(int col);
}
