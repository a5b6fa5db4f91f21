/*
 * Swing table model that lists switches reporting an event exception, one row per switch, with its
 * latest reason kept at the same index in a parallel list. foundEventException adds or updates a
 * row and clearEventException removes one, each firing the matching table event; all access to
 * both lists is synchronized on exceptions so the indexes stay paired.
 */
package com.obroren.web.switchexplorer.model;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class EventExceptionModel extends AbstractTableModel implements EventExceptionListener
{
    private String[] columnNames = { "Switch Name" };
    ArrayList exceptions = new ArrayList();
    ArrayList exceptionsReason = new ArrayList();


    public void foundEventException(SwitchModel switchModel, String reason)
    {
        synchronized (exceptions)
        {
            if (exceptions.contains(switchModel))
            {
                // update row
                int updatedRowIndex = exceptions.indexOf(switchModel);
                // A repeat report for a switch already listed replaces only its reason, keeping
                // one row per switch as judged by equals.
                exceptionsReason.set(updatedRowIndex, reason);
                fireTableRowsUpdated(updatedRowIndex, updatedRowIndex);
            }
            else
            {
                exceptions.add(switchModel);
                exceptionsReason.add(reason);
                fireTableRowsInserted(exceptions.size() - 1, exceptions.size() - 1);
            }
        }
    }

    public void clearEventException(SwitchModel switchModel)
    {
        synchronized (exceptions)
        {
            if (exceptions.contains(switchModel))
            {
                int clearedRowIndex = exceptions.indexOf(switchModel);
                // Removing from both lists at the same index keeps each reason aligned with its
                // switch.
                exceptions.remove(clearedRowIndex);
                exceptionsReason.remove(clearedRowIndex);
                fireTableRowsDeleted(clearedRowIndex, clearedRowIndex);
            }
        }
    }

    public int getRowCount()
    {
        synchronized (exceptions)
        {
            return exceptions.size();
        }
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int column)
    {
        if (column < columnNames.length)
        {
            return columnNames[column];
        }

        // Indexes past the end get this placeholder name, but a negative index still reaches the
        // array and throws.
        return "Column # not recognized";
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        synchronized (exceptions)
        {
            switch (columnIndex)
            {
                case 0:
                    return ((SwitchModel)exceptions.get(rowIndex)).getSwitchName();
                case 1:
                    return exceptionsReason.get(rowIndex);
            }
        }

        return "Unknown";
    }
}
