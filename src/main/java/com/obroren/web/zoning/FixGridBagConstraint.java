/*
 * Holds one component's fixed place for FixedGridLayout: its starting row and column, how many
 * rows and columns it spans, and a padding in pixels. The values are set once in the constructor
 * and read through package-private getters.
 */
package com.obroren.web.zoning;

/*
 * GridBagConstraint with fixed values for each field.
 * Used in FixedGridLayout.
 */
public class FixGridBagConstraint
{
    private int row = 0;
    private int col = 0;
    private int rowSpan = 1;
    private int columnSpan = 1;
    private int padding = 0;

    public FixGridBagConstraint(int row,
                                int column,
                                int rowSpan,
                                int columnSpan,
                                int padding) {
        this.row = row;
        this.col = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
        this.padding = padding;
    }

    int getRow () {
        return row;
    }

    int getColumn () {
        return col;
    }

    int getRowSpan () {
        return rowSpan;
    }

    int getColumnSpan () {
        return columnSpan;
    }

    int getPadding () {
        return padding;
    }
}
