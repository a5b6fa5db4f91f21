/*
 * Wraps one display row number; the sorting table model builds it one-based for column zero.
 */
package com.obroren.web.common.gui.table;

public class RowHeader
{
    private int m_rowNo;

    public RowHeader(int rowNo)
    {
        m_rowNo = rowNo;
    }

    public int getRowNo()
    {
        return m_rowNo;
    }

    /**
     * Plain digits, so row 3 shows as "3".
     */
    public String toString()
    {
        return m_rowNo + "";
    }
}
